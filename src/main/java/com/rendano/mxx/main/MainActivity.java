/*
 * Main screen: a non-swiping pager of three pages tied to a bottom navigation bar. onCreate
 * registers with EventBus and starts location, and onViewCreated builds the pages and wires pager
 * and bar. A "tab" intent extra selects a page, and a "topicId" extra with it rebuilds all pages
 * so the home page loads that topic. Back presses go to the current page, finish only closes on a
 * second call within 1200 ms, and the activity also shows share results and a download progress
 * dialog.
 */
package com.rendano.mxx.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.base.BaseFragment;
import com.rendano.mxx.main.adapter.MainAdapter;
import com.rendano.mxx.main.view.DiscoverFragment;
import com.rendano.mxx.main.view.HomeFragment;
import com.rendano.mxx.main.view.MeFragment;
import com.rendano.mxx.utils.HtmlUtils;
import com.rendano.mxx.web.view.JsWebFragment;
import com.rendano.systemservice.address.AddressManager;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.norvario.common.utils.RxUtils;
import com.norvario.common.widget.NoScrollViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class MainActivity extends BaseActivity<MainPresenter> implements IUiListener {

    @BindView(R.id.pager_main)
    NoScrollViewPager pager_main;
    @BindView(R.id.main_navigation)
    BottomNavigationViewEx main_navigation;

    /**
     * Set by the first finish call and cleared by a timer 1200 ms later; while it is true, finish
     * really closes the activity.
     */
    private boolean exitPending = false;

    /**
     * Index matches pager position: home, discover, me.
     */
    List<BaseFragment> fragments;
    private ProgressDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.layout_main;
    }

    @Override
    protected String title() { //do not show title
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initFragments();
        pager_main.setScrollEnable(false);
        // A limit of 2 on each side keeps all three pages created whichever one is shown.
        pager_main.setOffscreenPageLimit(2);
        pager_main.setAdapter(new MainAdapter(getSupportFragmentManager(), fragments));
        pager_main.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 0, the pager's first page, so the first switch pauses page 0.
            private int currentPosition;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tells the outgoing page it is hidden and the new page it is shown, then
                // remembers the new position for the next switch.
                fragments.get(currentPosition).onPause();
                fragments.get(position).onShow();
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A null tint list keeps the icons' own colours; the following calls turn off the bar's
        // animation and shifting.
        main_navigation.setItemIconTintList(null);
        main_navigation.enableAnimation(false);
        main_navigation.enableShiftingMode(false);
        main_navigation.enableItemShiftingMode(false);
        main_navigation.setupWithViewPager(pager_main);
    }

    private void initFragments() {
        // Rebuilds when there is no list yet, when it doesn't hold three pages, or when a topic is
        // set; otherwise the existing pages are kept.
        if (fragments == null || fragments.size() != 3 || topicId != null) {
            fragments = new ArrayList<>();

            Bundle homeBundle = new Bundle();
            Log.d("CCC", "initFragment: " + topicId);
            if (topicId != null) {
                // Example: topicId 42 builds the home URL from "?topicId=42".
                homeBundle.putString("web_url", HtmlUtils.buildUrl("?topicId=" + topicId, null));

            } else {
                homeBundle.putString("web_url", HtmlUtils.buildUrl("", null));
            }
            Fragment.instantiate(this, JsWebFragment.class.getName());
            // Without the H5 bundle (its unpacking failed) the native home and discover pages take
            // the H5 pages' places.
            boolean h5 = new File(HtmlUtils.baseDir, "index.html").exists();
            fragments.add((BaseFragment) Fragment.instantiate(this, (h5 ? JsWebFragment.class : HomeFragment.class).getName(), homeBundle));

            Bundle topicBundle = new Bundle();
            topicBundle.putString("web_url", HtmlUtils.buildUrl("findout", null));
            fragments.add((BaseFragment) Fragment.instantiate(this, (h5 ? JsWebFragment.class : DiscoverFragment.class).getName(), topicBundle));

            // The me page receives the same bundle as discover.
            fragments.add((BaseFragment) Fragment.instantiate(this, MeFragment.class.getName(), topicBundle));
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tab tab = (Tab) intent.getSerializableExtra("tab");
        if (tab != null) {
            // topicId stays set afterwards, so every later initFragments call rebuilds the pages
            // again.
            topicId = intent.getStringExtra("topicId");
            if (topicId != null) {
                // The pager lets go of the pages in place, which are removed, so it asks its new
                // adapter for the rebuilt ones.
                pager_main.setAdapter(null);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (BaseFragment fragment : fragments) transaction.remove(fragment);
                // commitNow removes the old pages at once, before the new adapter adds pages of
                // the same classes.
                transaction.commitNow();
                initFragments();
                pager_main.setAdapter(new MainAdapter(getSupportFragmentManager(), fragments));
            }
            selectTab(tab);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no bus event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        try {
            // Ends the whole process along with this activity.
            System.exit(0);
        } catch (Exception e) {
        }

    }

    private String topicId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        /** 启动定位*/
        AddressManager.getInstance(this).startLocation();
    }

    public static void start(Context context) {
        startWithTab(context, null);
    }

    /**
     * With a null tab no extra is set, so onNewIntent selects no page.
     */
    public static void startWithTab(Context context, Tab tab) {
        Intent intent = new Intent(context, MainActivity.class);
        if (tab != null) intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    /**
     * EXIT has no case, so it leaves the selection unchanged.
     */
    public final void selectTab(Tab tab) {
        switch (tab) {
            case HOME:
                main_navigation.setSelectedItemId(R.id.action_home);
                break;
            case DISCOVER:
                main_navigation.setSelectedItemId(R.id.action_discover);
                break;
            case ME:
                main_navigation.setSelectedItemId(R.id.action_me);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the page on screen, not to the other two.
        fragments.get(pager_main.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        int currentItem = pager_main.getCurrentItem();
        // super.onBackPressed is not called, so the default back behaviour happens only through
        // the page's handling.
        fragments.get(currentItem).onBackPressed();
    }

    @Override
    public void onComplete(Object response) {
        showToast("分享成功");
    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onCancel() {
        showToast("取消分享");
    }

    /**
     * Created once as a horizontal bar from 0 to 100 and reused; back and outside touches don't
     * dismiss it.
     */
    public final void showProgressDialog(boolean cancel) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("下载中...");
            progressDialog.setMax(100);
        }
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing()) progressDialog.show();
    }


    /**
     * Ignored while the dialog doesn't exist or is hidden.
     */
    public final void updateProgress(int progress) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setProgress(progress);
        }
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Called by the timer started in finish.
     */
    final void resetExitPending() {
        exitPending = false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exit(Tab tab) {
        if (tab == Tab.EXIT) finish();
    }

    // 第一次按返回键只提示，1200 毫秒内再按一次才真正退出
    @Override
    public void finish() {
        if (exitPending) {
            cancelToast();
            super.finish();
        } else {
            // Every finish call counts here, not only back presses; the "stopShake" string is
            // posted on the bus for other subscribers.
            exitPending = true;
            EventBus.getDefault().post("stopShake");
            showToast("再按一次返回键退出");
            Subscription subscription = RxUtils.timer(1200, TimeUnit.MILLISECONDS).subscribe(time -> resetExitPending());
            mPresenter.addSubscription(subscription);
        }
    }

    //隐藏原来的标题栏
    @Override
    public void onTitleBarCreated(FrameLayout fl_titles) {
        fl_titles.setVisibility(View.GONE);
    }

    /**
     * Tabs to select through startWithTab or a new intent; EXIT is only used as a bus event that
     * calls finish.
     */
    public enum Tab {
        HOME, DISCOVER, ME, EXIT
    }
}
