/*
 * Shows a pull-to-refresh banner above a three-column grid of feature tiles. The tile order is a
 * list of feature codes, saved under "featureSort" and rebuilt from a role's default order when
 * nothing is saved. Tapping the move icon, or selecting a tile for drag, enters a shake mode
 * tracked by a Boolean tag on the grid. In that mode tiles wobble, show alternate icons and can be
 * dragged to reorder, while clicks and pull-to-refresh are off; a touch down or a "stopShake"
 * event leaves it. refreshData asks the presenter for banner and product data, and the public
 * setupBanner, updateFeatures and finishRefresh apply such results, while EventBus role changes
 * swap in a role's default order.
 */
package com.rendano.mxx.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.CacheDataManager;
import com.rendano.mxx.account.view.LoginBySmsActivity;
import com.rendano.mxx.base.BaseFragment;
import com.rendano.mxx.callback.CallbackItemTouch;
import com.rendano.mxx.callback.MyItemTouchHelperCallback;
import com.rendano.mxx.helper.ItemTouchHelper;
import com.rendano.mxx.main.HomeFeature;
import com.rendano.mxx.main.adapter.HomeAdapter;
import com.rendano.mxx.main.presenter.HomePresenter;
import com.rendano.mxx.utils.FragmentUtil;
import com.rendano.mxx.utils.HtmlUtils;
import com.rendano.mxx.web.view.BlockWebActivity;
import com.rendano.mxx.web.view.JsWebActivity;
import com.rendano.mxx.web.view.OtherWebActivity;
import com.rendano.mxx.widget.KDJKRefreshHeader;
import com.rendano.mxx.widget.banner.Banner;
import com.rendano.mxx.widget.banner.loader.ImageLoader;
import com.rendano.mxx.widget.dialog.ShareDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.norvario.common.image.ImageUtils;
import com.norvario.common.sp.SharePreferenceHelper;
import com.norvario.common.utils.RxUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.main.ADInfo;
import www.fen360.com.data.model.local.main.Feature;
import www.fen360.com.data.params.ECharacter;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment<HomePresenter> implements CallbackItemTouch {

    @BindView(R.id.refresh_header) KDJKRefreshHeader refresh_header;
    @BindView(R.id.refresh_view) SmartRefreshLayout refresh_view;
    @BindView(R.id.banner_home) Banner banner_home;
    @BindView(R.id.rc_home) RecyclerView rc_home;
    @BindView(R.id.img_move) ImageView img_move;

    /**
     * Drives drag reordering of the grid; the callback's drag flag is switched on by startShake
     * and off by stopShake.
     */
    private ItemTouchHelper itemTouchHelper;
    private MyItemTouchHelperCallback touchCallback;
    private HomeAdapter adapter;

    /**
     * Starting orders of feature codes. defaultOrder only seeds featureList's initializer, which
     * onViewCreated replaces; agentOrder and financeOrder are what updateFeatures resets the role
     * lists from.
     */
    private Integer[] defaultOrder = new Integer[]{1, 3, 2, 4};
    private Integer[] agentOrder = new Integer[]{1, 3, 2, 4};
    private Integer[] financeOrder = new Integer[]{3, 1, 2, 4};
    /**
     * featureList is the order shown and written to "featureSort"; onItemMove, updateFeatures and
     * checkCharacter change it in place before handing it to the adapter. agentList and
     * financeList are role defaults, pruned of disabled features and copied in by checkCharacter.
     */
    private ArrayList<Integer> featureList = new ArrayList<>(Arrays.asList(defaultOrder));
    private ArrayList<Integer> agentList = new ArrayList<>(Arrays.asList(agentOrder));
    private ArrayList<Integer> financeList = new ArrayList<>(Arrays.asList(financeOrder));

    @Override
    public int getLayoutId() {
        return R.layout.layout_home;
    }

    @Override
    public boolean isTitleEnable() {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDetach; both @Subscribe methods below depend on it.
        EventBus.getDefault().register(this);

        RxUtils.onViewClick(img_move, v -> toggleShake());

        // 获取本地缓存排序
        ArrayList<Integer> localOrder = (ArrayList<Integer>) SharePreferenceHelper.getObject(getContext(), "featureSort");
        int characterType = CacheDataManager.getCharacterType(getContext());
        // A saved order wins over role defaults; without one, the 地产中介 role gets a copy of
        // agentList and every other role a copy of financeList, so reordering never edits the role
        // lists themselves.
        if (localOrder != null) {
            featureList = localOrder;
        } else if (characterType == ECharacter.地产中介.code) {
            featureList = new ArrayList<>(agentList);
        } else {
            featureList = new ArrayList<>(financeList);
        }

        refresh_view.setOnRefreshListener(layout -> refreshData());

        // Both touch listeners only watch for ACTION_DOWN to leave shake mode, and they return
        // false so the touch still reaches the views and the drag helper.
        view.setOnTouchListener((v, event) -> onViewTouch(event));

        rc_home.setOnTouchListener((v, event) -> onListTouch(event));

        // Position 0 spans all three columns, so tiles 1, 2, 3 form the next row, 4, 5, 6 the one
        // after, and so on.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) return 3;
                return 1;
            }
        });
        rc_home.setLayoutManager(manager);
        // Margins follow that layout: position % 3 == 1 is the left column (outer left margin), 0
        // is the right column (outer right margin), and 2 is the middle (smaller margins on both
        // sides). For example, position 5 gives 5 % 3 == 2, the middle of the second tile row,
        // while position 0 is the wide tile with a larger top margin.
        rc_home.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.bottom = AutoUtils.getPercentHeightSize(13);
                    outRect.top = AutoUtils.getPercentHeightSize(27);
                    outRect.right = AutoUtils.getPercentWidthSize(56);
                    outRect.left = AutoUtils.getPercentWidthSize(56);
                } else {
                    if (position % 3 == 1) {
                        outRect.bottom = AutoUtils.getPercentHeightSize(13);
                        outRect.top = AutoUtils.getPercentHeightSize(13);
                        outRect.left = AutoUtils.getPercentWidthSize(56);
                    } else if (position % 3 == 0) {
                        outRect.bottom = AutoUtils.getPercentHeightSize(13);
                        outRect.top = AutoUtils.getPercentHeightSize(13);
                        outRect.right = AutoUtils.getPercentWidthSize(56);
                    } else {
                        outRect.bottom = AutoUtils.getPercentHeightSize(13);
                        outRect.top = AutoUtils.getPercentHeightSize(13);
                        outRect.right = AutoUtils.getPercentWidthSize(26);
                        outRect.left = AutoUtils.getPercentWidthSize(26);
                    }
                }
            }
        });
        // The adapter must exist before setItemClickEnabled, which installs its click listener.
        adapter = new HomeAdapter(getContext(), featureList);
        setItemClickEnabled(true);
        rc_home.setAdapter(adapter);
        // The fragment is handed to the callback as the CallbackItemTouch that onItemMove,
        // onItemSelected and onItemClear below belong to.
        touchCallback = new MyItemTouchHelperCallback(this);
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(rc_home);
    }

    /**
     * false removes the listener, so taps in shake mode do nothing; true installs a handler that
     * sends logged-out users to SMS login for any tile and otherwise acts on the tapped feature.
     */
    private void setItemClickEnabled(boolean enabled) {
        if (enabled) {
            adapter.setOnItemClickListener((view, feature) -> {
                if (!UserManager.getInstance().isLogin()) {
                    LoginBySmsActivity.launch(getContext());
                } else {
                    Bundle bundle = new Bundle();
                    switch (feature) {
                        // In-app pages are the shared base URL plus a path; INQUIRE_COMPANY opens
                        // an external site in BlockWebActivity with its own title, MORE only shows
                        // a toast, and other features do nothing.
                        case ASSESS_HOUSE:
                            bundle.putString("web_url", HtmlUtils.indexUrl + "assess");
                            FragmentUtil.startActivity(HomeFragment.this, JsWebActivity.class, bundle);
                            break;
                        case INQUIRE_HOUSE_RECORD:
                            bundle.putString("web_url", HtmlUtils.indexUrl + "check");
                            FragmentUtil.startActivity(HomeFragment.this, JsWebActivity.class, bundle);
                            break;
                        case INQUIRE_COMPANY:
                            bundle.putString("web_url", "http://m.qichacha.com/");
                            bundle.putString("web_title", "查企业");
                            FragmentUtil.startActivity(HomeFragment.this, BlockWebActivity.class, bundle);
                            break;
                        case MORE:
                            showLongToast("小萌紧急施工中，敬请期待哦~");
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            adapter.setOnItemClickListener(null);
        }
    }

    /**
     * Shake mode lives in the grid's tag: true while shaking, false after stopShake, and null
     * before the first start, which counts as not shaking.
     */
    final void toggleShake() {
        Boolean isShake = (Boolean) rc_home.getTag();
        if (isShake != null && isShake) {
            stopShake();
        } else {
            startShake();
        }
    }

    /**
     * Only holders the grid has laid out are found; other positions return null and are skipped,
     * so they neither shake nor switch icon. Even and odd positions get different animations, and
     * position 0 takes the big shake icon while the rest take the small one.
     */
    private void startShake() {
        int count = rc_home.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder viewHolder = rc_home.findViewHolderForAdapterPosition(i);
            if (viewHolder == null) continue;
            Animation animation = i % 2 == 0 ? AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim_0) : AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim_1);
            viewHolder.itemView.startAnimation(animation);
            // 处理图片响应
            HomeFeature feature = (HomeFeature) viewHolder.itemView.getTag();
            if (feature != null) {
                ImageView img = viewHolder.itemView.findViewById(R.id.img_item);
                int resId = i == 0 ? feature.bigShakeIconId : feature.smallShakeIconId;
                img.setImageResource(resId);
            }
        }

        // Entering the mode turns tile clicks off, turns drag on, records the mode in the tag and
        // blocks pull-to-refresh.
        setItemClickEnabled(false);
        touchCallback.setDragEnabled(true);
        rc_home.setTag(true);

        refresh_view.setEnableRefresh(false);
    }

    /**
     * Reverses startShake for the laid-out holders: clears their animations, restores the normal
     * big or small icons, then re-enables clicks and refresh and turns drag off.
     */
    private void stopShake() {
        int count = rc_home.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder viewHolder = rc_home.findViewHolderForAdapterPosition(i);
            if (viewHolder == null) continue;
            viewHolder.itemView.clearAnimation();
            // 处理图片响应
            HomeFeature feature = (HomeFeature) viewHolder.itemView.getTag();
            if (feature != null) {
                ImageView img = viewHolder.itemView.findViewById(R.id.img_item);
                int resId = i == 0 ? feature.bigIconId : feature.smallIconId;
                img.setImageResource(resId);
            }
        }

        setItemClickEnabled(true);

        rc_home.setTag(false);
        touchCallback.setDragEnabled(false);

        refresh_view.setEnableRefresh(true);
    }

    /**
     * Moves one code within featureList and saves it at once, so each step of a drag is persisted;
     * e.g. [1, 3, 2, 4] moved from 0 to 2 removes 1 to give [3, 2, 4], then inserts it at 2 to
     * give [3, 2, 1, 4].
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        ArrayList<Integer> order = featureList;
        order.add(toPosition, order.remove(fromPosition));
        SharePreferenceHelper.putObject(getContext(), "featureSort", order);
        adapter.setItems(order);
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Selecting a tile for drag enters shake mode if it is off and vibrates for 50 ms either way;
     * a missing vibrator service is skipped.
     */
    @Override
    public void onItemSelected() {
        Boolean isShake = (Boolean) rc_home.getTag();
        if (isShake == null || !isShake) {
            startShake();
        }
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(50);
        }
    }

    /**
     * The icon and animation depend on position (big icon only at 0, animation by even or odd), so
     * after a drop both are applied again by the tiles' new positions.
     */
    @Override
    public void onItemClear() {
        // 重新开始抖动，刷新各项的图标与动画
        stopShake();
        startShake();
    }

    /**
     * Returns false so the grid keeps handling the event, including drags; a touch down while
     * shaking ends the mode.
     */
    final boolean onListTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Boolean isShake = (Boolean) rc_home.getTag();
            if (isShake != null && isShake) {
                stopShake();
            }
        }
        return false;
    }

    /**
     * Same check for touches on the fragment's root view outside the grid.
     */
    final boolean onViewTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Boolean isShake = (Boolean) rc_home.getTag();
            if (isShake != null && isShake) {
                stopShake();
            }
        }
        return false;
    }

    /**
     * Banner autoplay stays stopped while loading; finishRefresh starts it again.
     */
    final void refreshData() {
        mPresenter.loadBanner();
        mPresenter.loadProductInfo();
        banner_home.stopAutoPlay();
    }

    /**
     * Ends the refresh indicator only if one is running, so a call with no refresh in progress
     * just restarts autoplay.
     */
    public final void finishRefresh(boolean success) {
        if (refresh_view.isRefreshing()) {
            refresh_view.finishRefresh(success);
        }
        banner_home.startAutoPlay();
    }

    /**
     * Applies feature states by code: status 1 removes the code from the shown order and both role
     * lists, and any other status appends it to featureList if absent. Role lists are first reset
     * from the arrays, so earlier removals don't carry over. Example: featureList [1, 3, 2, 4]
     * with code 3 at status 1 and code 5 at status 0 gives [1, 2, 4, 5].
     */
    public final void updateFeatures(List<Feature> features) {
        // 重置默认布局
        financeList = new ArrayList<>(Arrays.asList(financeOrder));
        agentList = new ArrayList<>(Arrays.asList(agentOrder));
        for (Feature feature : features) {
            // Kept as a boxed Integer so remove(id) removes by value; an int would select the
            // remove-by-index overload.
            Integer id = feature.productCode;
            if (feature.status == 1) {
                financeList.remove(id);
                agentList.remove(id);
                featureList.remove(id);
            } else if (!featureList.contains(id)) {
                featureList.add(id);
            }
        }
        adapter.setItems(featureList);
        adapter.notifyDataSetChanged();
        SharePreferenceHelper.putObject(getContext(), "featureSort", featureList);
    }

    public final void setupBanner(List<ADInfo> list) {
        // The images set below are the ADInfo objects themselves, so each path is cast back to
        // ADInfo and its faceImage is loaded.
        banner_home.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                ADInfo info = (ADInfo) path;
                ImageUtils.loadBannerImage(context, imageView, info.faceImage);
            }
        });
        banner_home.setImages(list);
        banner_home.setBannerStyle(1);
        banner_home.setDelayTime(5000);
        // Positions index the list passed to this call. Banners needing login send logged-out
        // users to SMS login; otherwise displayType 1 opens a share dialog, 2 opens faceLinkUrl in
        // OtherWebActivity titled with shareTitle, and other types do nothing.
        banner_home.setOnBannerListener(position -> {
            ADInfo info = list.get(position);
            if (!UserManager.getInstance().isLogin() && info.needLogin) {
                LoginBySmsActivity.launch(getContext());
            } else if (info.displayType == 1) { // 分享
                FragmentManager fm = getFragmentManager();
                ShareDialog dialog = ShareDialog.init()
                        .setShareUrl(info.shareUrl)
                        .setShareTitle(info.shareTitle)
                        .setShareContent(info.shareContent)
                        .setShareIcon(info.appIcon)
                        .setContentImage(info.contentImage);
                dialog.show(fm);
            } else if (info.displayType == 2) { // H5
                Bundle bundle = new Bundle();
                bundle.putString("web_title", info.shareTitle);
                bundle.putString("web_url", info.faceLinkUrl);
                FragmentUtil.startActivity(HomeFragment.this, OtherWebActivity.class, bundle);
            }
        });
        banner_home.setIndicatorGravity(6);
        banner_home.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        banner_home.startAutoPlay();
    }

    /**
     * Leaving the screen stops autoplay and ends shake mode, restoring clicks and refresh.
     */
    @Override
    public void onPause() {
        super.onPause();
        banner_home.stopAutoPlay();
        Boolean isShake = (Boolean) rc_home.getTag();
        if (isShake != null && isShake) {
            stopShake();
        }
    }

    /**
     * Restarts autoplay the same way onResume does.
     */
    @Override
    public void onShow() {
        super.onShow();
        banner_home.startAutoPlay();
    }

    /**
     * Unregisters before super, matching the registration in onViewCreated.
     */
    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * The host activity must implement IUiListener, since it is cast to one here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ's answer to the share card goes to the host activity, as the share card expects.
        Tencent.onActivityResultData(requestCode, resultCode, data, (IUiListener) getActivity());
    }

    /**
     * Every String posted on the default bus arrives here on the main thread; only "stopShake"
     * acts, ending shake mode if it is on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackPressed(String notice) {
        if ("stopShake".equals(notice)) {
            Boolean isShake = (Boolean) rc_home.getTag();
            if (isShake != null && isShake) {
                stopShake();
            }
        }
    }

    /**
     * Clears and refills featureList in place, caches the new role code and saves the role's
     * pruned default order over any custom order. For a role other than 金融从业者 or 地产中介, the list is
     * left empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkCharacter(ECharacter character) {
        featureList.clear();
        CacheDataManager.setCharacterType(getContext(), character.code);
        if (character == ECharacter.金融从业者) {
            featureList.addAll(financeList);
        } else if (character == ECharacter.地产中介) {
            featureList.addAll(agentList);
        }
        SharePreferenceHelper.putObject(getContext(), "featureSort", featureList);
        adapter.setItems(featureList);
        adapter.notifyDataSetChanged();
        showToast("已为您根据身份，切换专属页面布局");
    }
}
