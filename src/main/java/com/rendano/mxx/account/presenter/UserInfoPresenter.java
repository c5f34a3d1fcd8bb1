/*
 * Drives a user profile screen. It fills the view from the session's cached user info or from the
 * server, offers an industry picker built from a server dictionary plus a custom entry with code
 * 0, and offers a province/city picker. It also runs a business-card image flow and saves the
 * profile back. Location, industry, real-name flags and image paths live in fields shared across
 * these calls. The image flow runs in order: openImageSource, then the view's activity result,
 * then cropImage, which sets imagePath, then uploadImage. The industry picker only has data once
 * onAttach's dictionary request has returned.
 */
package com.rendano.mxx.account.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.rendano.mcc.R;
import com.rendano.mxx.account.view.UserInfoAct;
import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.dialog.NiceDialog;
import com.rendano.mxx.dialog.ViewConvertListener;
import com.rendano.mxx.dialog.ViewHolder;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.rendano.mxx.utils.HtmlUtils;
import com.rendano.mxx.web.view.JsWebActivity;
import com.rendano.mxx.widget.dialog.UsageDialog;
import com.rendano.systemservice.address.AddressManager;
import com.rendano.systemservice.address.LocationInfo;
import com.google.gson.JsonObject;
import com.norvario.common.image.ImageUtils;
import com.norvario.common.keyboard.SoftKeyBoardManager;
import com.norvario.common.utils.FileUtils;
import com.norvario.common.utils.RegexUtils;
import com.norvario.common.utils.RxUtils;
import com.norvario.common.utils.StringUtils;
import com.norvario.network.HttpClient;
import com.norvario.network.RequestData;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.db.BaseDictionaryModel;
import www.fen360.com.data.model.base.BottomData;
import www.fen360.com.data.model.local.account.SessionInfo;
import www.fen360.com.data.model.local.account.UserInfo;
import www.fen360.com.data.utils.DBUtil;

public class UserInfoPresenter extends BasePresenter<UserInfoAct> {
    /**
     * Stays null until the dictionary response in onAttach arrives; each response rebuilds it and
     * appends the custom entry (code 0) last.
     */
    List<BottomData> industryList;
    /**
     * Starts at 0, and only enableRealNameEdit sets it to 1. Nothing here resets it, so every save
     * after that call sends isReal 1.
     */
    private int realNameStatus;
    private String cityName;
    private String provinceName;
    /**
     * Kept as a string and taken from userInfo.serviceArea, a picked city's area id, or a city
     * lookup by location name.
     */
    private String serviceAreaCode;
    /**
     * While true, saveUserInfo keeps the view in edit mode, and its success handler only clears
     * this flag instead of toasting and finishing.
     */
    boolean realNameEditing;
    /**
     * The current selection, copied from the picked item; code 0 means the user typed a custom
     * name.
     */
    BottomData industry;
    /**
     * Created only for the camera request 30102, so the capture is written to a known location
     * that getImageUri hands back.
     */
    private Uri imageUri;
    /**
     * Set in cropImage and read by uploadImage.
     */
    private String imagePath;


    public UserInfoPresenter(UserInfoAct baseView) {
        super(baseView);
        realNameStatus = 0;
    }

    /**
     * The province name takes two lookups: serviceAreaCode gives the city record, and that
     * record's PARENT_ID gives the province record whose NAME is used. Whatever happens,
     * setLocation receives some city name at the end.
     */
    private void fillUserInfo(UserInfo userInfo) {
        if (userInfo != null && !userInfo.isEmpty()) {
            int visibility;
            if (userInfo.personalDataSwitch == 1) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            baseView.setIdCardVisibility(visibility);
            industry = new BottomData(userInfo.industryType, userInfo.industryName);
            cityName = userInfo.cityName;
            serviceAreaCode = String.valueOf(userInfo.serviceArea);
            provinceName = DBUtil.getAddressByCode(DBUtil.getAddressByCode(Integer.valueOf(serviceAreaCode)).PARENT_ID).NAME;
            baseView.bindUserInfo(userInfo);
            // This branch only runs for non-empty info, so false is passed here and the fields
            // start read-only.
            baseView.setEditable(userInfo.isEmpty());
            baseView.setRightDrawable(baseView.getResources().getDrawable(R.drawable.icon_edit));
            if (userInfo.isReal == 1) {
                baseView.setFaceAuthState(false);
            } else {
                baseView.setFaceAuthState(true);
            }
        }
        // If no city is known (no info, or info without a city name), the device location is used.
        // When that location is incomplete, a fixed default city, province and area code are
        // applied. Otherwise the area code comes from looking up the city name.
        if (StringUtils.isEmpty(cityName)) {
            LocationInfo local = AddressManager.getInstance(baseView.getContext()).getLocationInfo();
            if (local.isIncomplete()) {
                cityName = "深圳市";
                serviceAreaCode = "440300";
                provinceName = "广东省";
            } else {
                cityName = local.getCity();
                provinceName = local.getProvince();
                serviceAreaCode = String.valueOf(DBUtil.getAddressByName(cityName).CITY_ID);
            }
        }
        baseView.setLocation(cityName);
    }

    /**
     * The name is checked before the ID number, so only the first failure is toasted. Returns true
     * only when both pass, and both openValidateGuide and saveUserInfo stop on false.
     */
    private boolean checkNameAndIdCard(String userName, String idCardNo) {
        if (!RegexUtils.isValidName(userName)) {
            baseView.showToast("姓名输入有误");
            return false;
        } else if (!RegexUtils.isIdCard(idCardNo)) {
            baseView.showToast("“身份证号输入有误");
            return false;
        }
        return true;
    }

    /**
     * Stores the fetched info in UserManager before filling the view, so a later onAttach can use
     * the cached copy.
     */
    final void loadPersonalData() {
        HttpClient.get("MXX_api/app/v1/information/getPersonalData")
                .execute()
                .subscribe(new SimpleSubscriber<UserInfo>(getBaseView()) {
                    @Override
                    public final void handleResult(UserInfo userInfo) throws Exception {
                        UserManager.getInstance().setUserInfo(userInfo);
                        fillUserInfo(userInfo);
                    }
                });
    }

    /**
     * Hides the keyboard first so the bottom dialog is not covered, then passes industryList
     * exactly as it currently stands.
     */
    public final void showIndustryPicker() {
        SoftKeyBoardManager.hideSoftKeyBoard(baseView.getActivity());
        UsageDialog.init()
                .setUsageData(industryList)
                .setTitle("请选择机构类型")
                .setOnSelectListener((position, rel) -> {
                    onIndustrySelected(rel);
                }).setHeight(AutoUtils.getPercentHeightSize(900))
                .show(baseView.getSupportFragmentManager());
    }


    /**
     * Request code 30101 opens a gallery picker. Code 30102 launches the camera with output set to
     * a fresh imageUri and return-data false, so the JPEG lands at that URI rather than in the
     * result extras. Any other code does nothing.
     */
    public final void openImageSource(int requestCode) {
        if (30101 == requestCode) {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            baseView.startActivityForResult(intent, requestCode);
            return;
        }
        if (30102 == requestCode) {
            imageUri = ImageUtils.insertImageUri(getBaseView().getContext());
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", imageUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("return-data", false);
            baseView.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Only the city's area id becomes serviceAreaCode; the province contributes just its name.
     */
    final void onAddressPicked(Province province, City city) {
        provinceName = province.getAreaName();
        province.getAreaId();
        cityName = city.getAreaName();
        serviceAreaCode = city.getAreaId();
        baseView.setLocation(cityName);
    }

    /**
     * File existence is checked synchronously. The crop intent is then launched from the
     * main-thread observer, and its output URI is the same as its input, so the cropped image
     * overwrites the file at imagePath.
     */
    public final void cropImage(String fileName) {
        if (!FileUtils.isFileExists(fileName)) {
            baseView.showToast("文件不存在!");
            return;
        }
        Observable.just(fileName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Action1<String>) (path) -> {
                    imagePath = path;
                    File f = new File(path);
                    Uri croppedFileUri = FileUtils.getFileUri(baseView.getContext(), f);
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(croppedFileUri, "image/*");
                    intent.putExtra("crop", "true");//可裁剪
                    // The 176:100 frame matches the 634x360 output: 634 / 360 ≈ 1.761, against 176
                    // / 100 = 1.76.
                    intent.putExtra("aspectX", 176);//裁剪框比例
                    intent.putExtra("aspectY", 100);
                    intent.putExtra("outputX", 634);//输出图片大小
                    intent.putExtra("outputY", 360);
                    intent.putExtra("return-data", false);
                    intent.putExtra("output", croppedFileUri);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", true);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // The crop result comes back to the view under request code 30103.
                    baseView.startActivityForResult(intent, 30103);
                });
    }

    /**
     * Maps dictionaryCode to code and dictionaryName to showStr, and relies on onAttach having
     * created industryList just before.
     */
    private void addIndustryItem(final BaseDictionaryModel model) {
        final BottomData one = new BottomData();
        one.code = model.dictionaryCode;
        one.showStr = model.dictionaryName;
        industryList.add(one);
    }

    final void onIndustrySelected(BottomData data) {
        // A fresh copy, so that typing a custom name changes only this selection and not the entry
        // in industryList.
        industry = new BottomData(data.code, data.showStr);
        if (data.code == 0) {
            // code 0 is the custom entry: let the user type the industry name
            NiceDialog.newInstance().setLayoutId(R.layout.dialog_enter_industry)
                    .setConvertListener(new ViewConvertListener() {
                        @Override
                        protected final void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                            View cancel = holder.findView(R.id.tv_cancel);
                            View confirm = holder.findView(R.id.tv_confirm);
                            EditText input = (EditText) holder.findView(R.id.et_enter_industry);
                            // Cancel dismisses the dialog and leaves industry with code 0 and the
                            // custom entry's label as showStr, which saveUserInfo would then send.
                            RxUtils.onViewClick(cancel, v -> dialog.dismissAllowingStateLoss());
                            RxUtils.onViewClick(confirm, v -> {
                                String text = input.getText().toString();
                                // Empty text only shows a toast and keeps the dialog open.
                                // Non-empty text replaces showStr, updates the view and dismisses
                                // the dialog.
                                if (StringUtils.isEmpty(text)) {
                                    baseView.showToast("请输入机构类型");
                                } else {
                                    industry.showStr = text;
                                    baseView.setOrganization(text);
                                    dialog.dismissAllowingStateLoss();
                                }
                            });
                            // Hides the soft keyboard for the input field 200 ms after the
                            // dialog's views are bound.
                            Observable.timer(200L, TimeUnit.MILLISECONDS, Schedulers.io())
                                    .subscribe((Action1<Long>) l -> {
                                        SoftKeyBoardManager.hideSoftKeyBoard(input);
                                    });
                        }
                    })
                    .setWeight(1.0F)
                    .setOutCancel(false)
                    .setShowBottom(true)
                    .show(baseView.getSupportFragmentManager());
        } else {
            baseView.setOrganization(industry.showStr);
        }
    }

    /**
     * Nothing opens if validation fails. Otherwise the ID number, type 1 and the name are appended
     * to the validateGuide URL, which opens in JsWebActivity.
     */
    public final void openValidateGuide(String idCardNo, String userName) {
        if (!checkNameAndIdCard(userName, idCardNo)) {
            return;
        }
        Map<String, Object> params = new ArrayMap<>();
        params.put("idCardNo", idCardNo);
        params.put("type", 1);
        params.put("userName", userName);
        String url = HtmlUtils.buildUrl("validateGuide?", params);
        JsWebActivity.startSelf(baseView.getContext(), url);
    }

    /**
     * Outside real-name editing, the view leaves edit mode before the request, and onError
     * restores edit mode so the user can retry. The ID number is sent only when non-empty,
     * industry fields only when a selection exists, and isReal only once realNameStatus is 1.
     */
    public final void saveUserInfo(String userName, String idCardNo, String logoUrl) {

        if (!checkNameAndIdCard(userName, idCardNo)) {
            return;
        }
        if (!realNameEditing) {
            baseView.setEditMode(false);
        }
        Map<String, Object> params = new ArrayMap<>();
        params.put("userName", userName);
        if (!StringUtils.isEmpty(idCardNo)) {
            params.put("idCardNo", idCardNo);
        }
        if (industry != null) {
            params.put("industryName", industry.showStr);
            params.put("industryType", industry.code);
        }
        // Location fields come from whatever fillUserInfo or onAddressPicked last set.
        params.put("serviceArea", serviceAreaCode);
        params.put("cityName", cityName);
        if (realNameStatus == 1) {
            params.put("isReal", realNameStatus);
        }
        params.put("visitingCardUrl", logoUrl);

        HttpClient.post("MXX_api/app/v1/information/addPersonalData")
                .addParam("data", RequestData.create(params))
                .execute()
                .subscribe(new SimpleSubscriber<Object>(getBaseView()) {
                    @Override
                    public void onError(Throwable e) {
                        baseView.setEditMode(true);
                        super.onError(e);
                    }

                    @Override
                    public final void handleResult(Object data) throws Exception {
                        // A save made during real-name editing ends here silently; the flag is
                        // cleared so the next save takes the normal path.
                        if (realNameEditing) {
                            realNameEditing = false;
                            return;
                        }
                        baseView.showToast("保存成功");
                        baseView.setEditable(false);
                        // Refreshes the cached user info from the server right before the screen
                        // finishes.
                        loadPersonalData();
                        baseView.finish();
                    }
                });
    }


    public final Uri getImageUri() {
        return imageUri;
    }

    /**
     * Compresses imagePath into a new file with ImageUtils arguments 600, 800 and 100. On success
     * the original is deleted and the compressed file is uploaded; on failure the original is
     * uploaded. The local variable shadows the field, so this.imagePath is left unchanged.
     */
    public final void uploadImage() {
        String imagePath = this.imagePath;
        String newImagePath = ImageUtils.createImageFilePath(baseView.getContext());
        if (ImageUtils.compressImageFile(imagePath, newImagePath,
                600, 800, 100)) {
            FileUtils.deleteFile(imagePath);
            imagePath = newImagePath;
        }
        final String uploadPath = imagePath;
        HttpClient.upload("MXX_api/app/v1/information/uploadImage")
                .addFile("imgFile", new File(uploadPath))
                .execute()
                .subscribe(new SimpleSubscriber<JsonObject>(getBaseView()) {
                    @Override
                    public final void handleResult(JsonObject jsonObject) throws Exception {
                        // The server's imageUrl is handed to the view together with the local path
                        // of the uploaded file.
                        String imageUrl = jsonObject.get("imageUrl").getAsString();
                        baseView.showBusinessCard(uploadPath, imageUrl);
                    }
                });

    }

    /**
     * Both flags are needed: realNameEditing changes the save flow, and realNameStatus makes saves
     * send isReal.
     */
    public final void enableRealNameEdit() {
        realNameEditing = true;
        realNameStatus = 1;
    }

    /**
     * Provinces for argument 2 are read on an io thread and the picker is built on the main
     * thread. The county column is hidden, so the picker's third argument is ignored. The current
     * provinceName and cityName are preselected, and the height is one third of the screen, for
     * example 640 px on a 1920 px display.
     */
    public final void showAddressPicker() {
        SoftKeyBoardManager.hideSoftKeyBoard(baseView.getActivity());
        Observable.just(2)
                .map(DBUtil::getProvinces)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Action1<ArrayList>) (addresses) -> {
                    AddressPicker picker = new AddressPicker(baseView.getActivity(), addresses);
                    picker.setOffset(2);
                    picker.setCancelText("  取消");
                    picker.setSubmitText("确定  ");
                    picker.setTopLineColor(0xFF4D8DFF);
                    picker.setDividerColor(0xFF4D8DFF);
                    picker.setCancelTextColor(0xFF4D8DFF);
                    picker.setSubmitTextColor(0xFF4D8DFF);
                    picker.setTopLineHeight(1);
                    picker.setHideCounty(true);
                    Province province = new Province(provinceName);
                    City city = new City(cityName);
                    picker.setSelectedItem(province, city, null);
                    picker.setTextColor(0xFF4D8DFF, 0xFF33333B);
                    DisplayMetrics dm = baseView.getResources().getDisplayMetrics();
                    picker.setSize(dm.widthPixels, dm.heightPixels / 3);
                    picker.setOnAddressPickListener((p, c, ci) -> {
                        onAddressPicked(p, c);
                    });
                    picker.show();
                });
    }

    @Override
    public void fetchInitData() {
        super.fetchInitData();
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Cached session info avoids a request; without it the data is fetched. The industry
        // dictionary is requested on every attach regardless.
        SessionInfo session = UserManager.getInstance().getSessionInfo();
        baseView.setBusinessCardTip(UserManager.getInstance().getSessionInfo().userPhone);
        if (session.userInfo != null) {
            fillUserInfo(session.userInfo);
        } else {
            loadPersonalData();
        }
        HttpClient.get("MXX_api/app/v1/system/getDictionary")
                .addParam("typeCode", "INDUSTRY_TYPE_CODE")
                .execute()
                .subscribe(new SimpleSubscriber<List<BaseDictionaryModel>>(getBaseView()) {
                    @Override
                    public final void handleResult(List<BaseDictionaryModel> list) throws Exception {
                        // Rebuilt per response, and the custom entry is appended after the
                        // dictionary items so it always shows last.
                        industryList = new ArrayList<>();
                        Observable.from(list).subscribe((Action1<BaseDictionaryModel>) model -> {
                            addIndustryItem(model);
                        });
                        industryList.add(new BottomData(0, "自定义"));
                    }
                });
    }
}
