package com.rendano.mxx.more.presenter;

import android.support.v4.util.ArrayMap;
import android.widget.RadioButton;

import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.more.view.HelpActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norvario.network.HttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.internal.operators.OperatorToObservableList;

import www.fen360.com.data.model.local.other.QuestionItem;

/**
 * questionItems always holds the full list, including the two negative-type placeholder items.
 * Filtering reads from it and never changes it, so filters don't stack.
 */
public class HelpPresenter extends BasePresenter<HelpActivity> {

    List<QuestionItem> questionItems = new ArrayList<>();
    private IWXAPI wxApi;

    public HelpPresenter(HelpActivity baseView) {
        super(baseView);
    }

    /**
     * Every call inflates new buttons. A View can belong to only one parent, so each radio group
     * needs its own list.
     */
    static List<RadioButton> buildRadioButtons(HelpPresenter presenter, Map<Integer, String> typeNames) {
        List<RadioButton> radioButtons = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : typeNames.entrySet()) {
            RadioButton radioButton = presenter.baseView.createRadioButton();
            // The button id is the question type, so a checked id can be passed straight to
            // filterByType.
            radioButton.setId(entry.getKey());
            radioButton.setText(entry.getValue());
            radioButtons.add(radioButton);
        }
        return radioButtons;
    }

    /**
     * If several items share a type, the name of the first one wins. Because ArrayMap iterates in
     * key-hash order, Integer types come out in ascending order, not in the order they first
     * appear.
     */
    static Map<Integer, String> buildTypeNameMap(HelpPresenter presenter, List<QuestionItem> items) {
        Map<Integer, String> typeNames = new ArrayMap<>();
        for (QuestionItem item : items) {
            if (!typeNames.containsKey(item.questionType)) {
                typeNames.put(item.questionType, item.questionTypeNewName);
            }
        }
        return typeNames;
    }

    public final void loadFaq() {
        HttpClient.get("MXX_api/app/v1/system/getCommonFAQ")
                .execute()
                .subscribe(new HelpPresenter$1(this, getBaseView()));
    }

    /**
     * Types that no real question uses match nothing, leaving only the placeholders.
     */
    public final void filterByType(int checkedId) {
        // 类型为负数的是列表头部占位项，始终保留
        Observable.from(questionItems)
                .filter(questionItem -> {
                    return questionItem.questionType == checkedId || questionItem.questionType < 0;
                })
                .lift(OperatorToObservableList.instance())
                .subscribe(HelpPresenter$$Lambda$1.create(baseView));
    }

    @Override
    public void onAttach() {
        super.onAttach();

        // openWechatOfficialAccount relies on this having run first.
        wxApi = WXAPIFactory.createWXAPI(baseView.getContext(), "YOUR_WECHAT_APP_ID");
    }

    public final void openWechatOfficialAccount() {
        if (wxApi.isWXAppInstalled()) {
            wxApi.openWXApp();
        } else {
            baseView.showToast("未安装微信");
        }
    }
}
