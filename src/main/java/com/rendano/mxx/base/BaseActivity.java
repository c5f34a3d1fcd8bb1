/*
 * Base screen that wraps each subclass layout in a shared frame with a title bar, status-bar
 * spacing, a reusable toast, a loading dialog and an error view. onCreate builds the frame and
 * binds its views, then creates the presenter T. It calls the presenter's onCreate with the intent
 * extras, hands the content view to the subclass through onViewCreated, and only then calls the
 * presenter's onAttach. Resume and pause are forwarded to the presenter and to TCAgent page
 * tracking. onDestroy detaches the presenter, runs and clears the destroy callbacks, unbinds the
 * views and marks the screen as dropped. Subclasses shape the bar by overriding the title, icon,
 * text and click hooks.
 */
package com.rendano.mxx.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rendano.mcc.R;
import com.rendano.mxx.account.view.UserInfoAct;
import com.rendano.mxx.callback.ViewDestroyCallback;
import com.rendano.mxx.callback.ViewLifecycleCallback;
import com.rendano.mxx.carassess.view.CarBrandSelectActivity;
import com.rendano.mxx.carassess.view.CarSeriesSelectActivity;
import com.rendano.mxx.carassess.view.CarTypeActivity;
import com.rendano.mxx.cityselect.view.CitySelectActivity;
import com.rendano.mxx.dialog.LoadingDialog;
import com.rendano.mxx.utils.ActivityUtil;
import com.rendano.mxx.web.view.OtherWebActivity;
import com.rendano.viewcomponent.autolayout.AutoConstraintLayout;
import com.rendano.viewcomponent.autolayout.AutoRadioGroup;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tendcloud.tenddata.TCAgent;
import com.norvario.common.utils.NetworkUtil;
import com.norvario.common.utils.RxUtils;
import com.norvario.common.utils.TUtils;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public abstract class BaseActivity<T extends BasePresenter> extends AutoLayoutActivity
        implements BaseView<T> {
    /**
     * Matched by exact string in onCreateView, so a ConstraintLayout tag is swapped only when it
     * is written with this full class name; the RadioGroup tag arrives under its short framework
     * name.
     */
    public static final String LAYOUT_CONSTRAINT = "android.support.constraint.ConstraintLayout";
    public static final String LAYOUT_RADIOGROUP = "RadioGroup";
    /**
     * One Toast shared by every showToast call, so later messages update the same toast;
     * cancelToast drops it and the next call builds and styles a new one.
     */
    private Toast toast;
    private View contentView;
    /**
     * Inflated on the first showErrorContent call and reused after that; it stays null until then,
     * which is why hideContentView and showContent check it.
     */
    private View error_content;
    @BindView(R.id.app_bar)
    FrameLayout appBarLayout;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.root_view)
    ViewGroup rootView;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.right_action)
    TextView rightAction;
    @BindView(R.id.icon_navigation)
    ImageView navigation;
    @BindView(R.id.ll_prompt)
    LinearLayout ll_prompt;
    @BindView(R.id.tv_prompt)
    TextView tv_prompt;
    @BindView(R.id.img_prompt)
    ImageView img_prompt;
    /**
     * Set in onCreate from createPresenter and may be null; onCreate, onResume, onPause and
     * onDestroy check for null before calling it.
     */
    public T mPresenter;
    @BindView(R.id.header_divider)
    View head_divider;
    private ImageView closeAll;
    /**
     * Pixel height of the system status bar, read in onCreate on KitKat and later; on older
     * releases it stays 0, so any padding built from it is 0 as well.
     */
    public int statusBarHeight;
    /**
     * The net_error_Layout view inside the subclass layout, or null when that layout has none;
     * onRequestError makes it visible.
     */
    public View netErrorView;

    protected abstract String title();

    protected List<ViewLifecycleCallback> lifecycleCallbacks = new ArrayList<>();
    protected List<ViewDestroyCallback> destroyCallbacks = new ArrayList<>();
    private LoadingDialog progressDialog;
    private Unbinder bind;
    /**
     * Set to true in onDestroy and read through isDropped, so delayed work can skip a screen whose
     * views are already unbound.
     */
    private boolean mDestroyed = false;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    protected String getTitleText() {
        return toolbar_title.getText().toString();
    }

    protected Drawable navigationIcon() {
        return getResources().getDrawable(R.drawable.arrow_back);
    }

    protected Drawable rightIcon() {
        return null;
    }

    protected String rightText() {
        return null;
    }

    protected void onRightAction() {

    }

    protected void onNavigationClicked() {
        onBackPressed();
    }

    protected int titleTextColor() {
        return getResources().getColor(R.color.colorTitle);
    }

    /**
     * The argument goes straight to setBackgroundColor, so it must be a resolved color value and
     * not a resource id; setContentFullScreen passes one obtained from getColor.
     */
    protected void setTitleBgColor(int resId) {
        appBarLayout.setBackgroundColor(resId);
    }

    /**
     * Like setTitleBgColor, this expects a resolved color value; onTitleBarCreated passes
     * titleTextColor().
     */
    protected void setTitleTextColor(int resId) {
        toolbar_title.setTextColor(resId);
    }

    protected View getContentView() {
        return contentView;
    }

    public abstract void onViewCreated(View view, @Nullable Bundle saveInstanceState);

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = null;
        if (name.equals(LAYOUT_CONSTRAINT))
            view = new AutoConstraintLayout(context, attrs);
        if (name.equals(LAYOUT_RADIOGROUP))
            view = new AutoRadioGroup(context, attrs);
        if (view != null)
            return view;
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        ActivityUtil.getInstance();
        // Registers the screen with ActivityUtil; onDestroy removes it again.
        ActivityUtil.push(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The shared frame holds the title bar and root_view, and the subclass layout is placed
        // inside root_view.
        setContentView(R.layout.base_view);
        rootView = (ViewGroup) findViewById(R.id.root_view);
        closeAll = (ImageView) rootView.findViewById(R.id.close_all);
        // Inflated against rootView but not attached; it is added next at index 0 with fresh
        // params that place it below header_divider, ahead of rootView's other children in drawing
        // order.
        contentView = getLayoutInflater().inflate(getLayoutId(), rootView, false);
        netErrorView = contentView.findViewById(R.id.net_error_Layout);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, R.id.header_divider);
        rootView.addView(contentView, 0, lp);
        // Binding has to happen after setContentView and before toolbar and head_divider are used
        // below, because those fields are null until then; it also reassigns rootView to the same
        // root_view view.
        bind = ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Resources resources = this.getResources();
            // Reads the platform's own status bar height dimension by name; if it resolves to 72
            // px, statusBarHeight becomes 72 and the toolbar gets a 72 px top margin.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
            // With a translucent status bar the window draws beneath it, so either the toolbar or
            // root_view must be pushed down by statusBarHeight.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            applyStatusBarColor();
            if (isTitleEnable()) {
                // push the toolbar below the translucent status bar
                FrameLayout.LayoutParams toolbarParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
                toolbarParams.topMargin = statusBarHeight;
                toolbar.setLayoutParams(toolbarParams);
            } else {
                // With no title bar, the divider is hidden and root_view is padded instead, so the
                // content still starts below the status bar.
                head_divider.setVisibility(View.GONE);
                rootView.setPadding(0, statusBarHeight, 0, 0);
            }
        } else {
            // On these older releases the window is not extended under the status bar, so the
            // toolbar's top margin is reset to 0.
            FrameLayout.LayoutParams toolbarParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
            toolbarParams.topMargin = 0;
            toolbar.setLayoutParams(toolbarParams);

        }
        // Runs after binding, so the title hooks can write to the bar's views.
        onTitleBarCreated(appBarLayout);

        // Extras may be null when the intent carries none; the presenter receives them before the
        // subclass's onViewCreated runs.
        Bundle bundle = getIntent().getExtras();
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.onCreate(bundle);
        }

        // The subclass wires its views here, and the presenter's onAttach follows so it finds a
        // finished view.
        onViewCreated(contentView, saveInstanceState);

        if (mPresenter != null) {
            mPresenter.onAttach();
        }
        Observable
                .from(lifecycleCallbacks)
                .subscribe(viewLifecycleCallback -> {

                });
    }

    public void setToolbarVisibility(int visible) {
        toolbar.setVisibility(visible);
    }

    public void hideToolBar() {
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Tints both bar areas with one fixed color value; onCreate calls it on KitKat and later,
     * after the translucent flag has been set.
     */
    public void applyStatusBarColor() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(0x7F999999);
        tintManager.setNavigationBarTintColor(0x7F999999);

    }

    /**
     * Override to return false to hide the whole app bar; onCreate then pads root_view instead of
     * offsetting the toolbar.
     */
    public boolean isTitleEnable() {
        return true;
    }

    public void onTitleBarCreated(FrameLayout appBarLayout) {
        if (isTitleEnable()) {
            // The navigation icon and its click are set only when navigationIcon() is non-null. A
            // null rightText or rightIcon leaves that part of the right action blank, yet its
            // click handler is still attached.
            if (navigationIcon() != null) {
                navigation.setOnClickListener(view -> onNavigationClicked());
                navigation.setImageDrawable(navigationIcon());
                navigation.setVisibility(View.VISIBLE);
            }
            setTitleTextColor(titleTextColor());
            // Resolves to the setTitle(String) overload declared here, which writes toolbar_title,
            // rather than the framework's setTitle(CharSequence).
            setTitle(title());
            rightAction.setText(rightText());
            rightAction.setCompoundDrawablesWithIntrinsicBounds(rightIcon(), null, null, null);
            rightAction.setOnClickListener(view -> onRightAction());
        } else {
            appBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
        // Page start and end are both keyed by the class name, so this call pairs with the one in
        // onPause.
        TCAgent.onPageStart(this, this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
        TCAgent.onPageEnd(this, this.getClass().getName());

    }

    @Override
    protected void onDestroy() {
        // The presenter is detached first, while the views are still bound.
        T presenter = getPresenter();
        if (presenter != null) {
            presenter.onDetach();
        }
        Observable
                .from(lifecycleCallbacks)
                .subscribe(viewLifecycleCallback -> {

                });
        lifecycleCallbacks.clear();

        // Destroy callbacks run in registration order and the list is then cleared, so no listener
        // is kept past this screen.
        Observable
                .from(destroyCallbacks)
                .subscribe(ViewDestroyCallback::onViewDestroy);
        destroyCallbacks.clear();
        // bind is null if onCreate never reached the binding step; unbinding nulls the bound view
        // fields, so nothing may touch them afterward.
        if (bind != null) {
            bind.unbind();
        }
        // Set after unbinding, so isDropped already reports true before the framework's own
        // teardown runs.
        mDestroyed = true;
        ActivityUtil.getInstance();
        ActivityUtil.removeActivity(this);
        super.onDestroy();
    }

    public void registerViewLifecycleCallback(ViewLifecycleCallback callback) {
        // A callback equal to one already registered is ignored.
        if (!lifecycleCallbacks.contains(callback)) {
            lifecycleCallbacks.add(callback);
        }
    }

    @Override
    public void registerViewDestroyCallback(ViewDestroyCallback destroyCallback) {
        if (!destroyCallbacks.contains(destroyCallback)) {
            destroyCallbacks.add(destroyCallback);
        }
    }

    public final T createPresenter() {
        // Unchecked cast of whatever TUtils.newTypeInstance builds for this activity; a null
        // result is allowed and leaves the screen without a presenter.
        return (T) TUtils.newTypeInstance(this);
    }

    @Nullable
    public T getPresenter() {
        return mPresenter;
    }

    private void showToast(String text, int duration) {
        // The message is wrapped in a font tag so it renders in that color over the toast's custom
        // background.
        Spanned styledText = Html.fromHtml("<font color='#ffffff'>" + text + "</font>");
        // Centering, padding and the background are applied only when the toast is first built;
        // later calls just swap the text and duration.
        if (this.toast == null) {
            this.toast = Toast.makeText(getContext(), styledText, duration);
            this.toast.setGravity(Gravity.CENTER, 0, 0);
            View toastView = this.toast.getView();
            int padding = AutoUtils.getPercentWidthSize(40);
            int vPadding = AutoUtils.getPercentHeightSize(40);
            toastView.setPadding(padding, vPadding, padding, vPadding);
            toastView.setBackgroundResource(R.drawable.round_4_corner_toast);
        }
        this.toast.setDuration(duration);
        this.toast.setText(styledText);
        this.toast.show();
    }

    public void cancelToast() {
        if (this.toast != null) {
            this.toast.cancel();
            // Dropping the reference makes the next showToast build and style a new toast.
            this.toast = null;
        }
    }

    @Override
    public void showToast(@NonNull String toast) {
        showToast(toast, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String toast) {
        showToast(toast, Toast.LENGTH_LONG);
    }

    /**
     * The toast shows at once. The error view and title change after 500 ms, unless the screen
     * is destroyed by then. The no-argument Handler binds to the calling thread's looper, so this
     * must run on a looper thread.
     */
    @Override
    public void onRequestError(int code, String msg) {
        showToast(msg);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // isDropped matters here because after onDestroy the bound title view is null,
                // while netErrorView is not cleared.
                if (netErrorView != null && !isDropped()) {
                    netErrorView.setVisibility(View.VISIBLE);
                    // 请求失败，显示标题为“网络异常”
                    setTitle("网络异常");
                }
            }
        }, 500);
    }


    /**
     * Changes only the bar's label; it does not call the framework's setTitle.
     */
    public void setTitle(String title) {
        toolbar_title.setText(title);
    }

    public void setHeadDividerVisibility(int visibility) {
        head_divider.setVisibility(visibility);
    }

    public void setRightActionVisibility(int visible) {
        rightAction.setVisibility(visible);
    }

    public void showLoading(@Nullable String message) {
        showLoading(message, true);
    }

    @Override
    public void showLoading(@Nullable String message, boolean cancelable) {
        // A single dialog is built on first use and reused. The cancelable flag is applied only at
        // that first build, and a call made while the dialog is showing changes nothing, including
        // the message.
        if (progressDialog == null) {
            progressDialog = (LoadingDialog) LoadingDialog.newInstance()
                    .setMessage(message).setDimAmount(0.0f)
                    .setOutCancel(false)
                    .setDialogCancelable(cancelable).show(getSupportFragmentManager());
        } else if (!progressDialog.isShowing()) {
            progressDialog.setMessage(message)
                    .show(getSupportFragmentManager());
        }
    }

    @Override
    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Allows dismissing even after the activity state has been saved, without throwing.
            progressDialog.dismissAllowingStateLoss();
        }
    }

    public void setRightDrawable(Drawable drawable) {
        rightAction.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setRightText(String text) {
        rightAction.setText(text);
    }

    public void setCloseAll(boolean visible) {
        // Each call attaches the finish click again through RxUtils, whichever visibility is
        // chosen.
        RxUtils.onViewClick(closeAll, view -> finish());
        if (visible) {
            closeAll.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout.
            closeAll.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isDropped() {
        return mDestroyed;
    }

    public void setContentFullScreen(boolean isFullScreen) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        if (isFullScreen) {
            // A subject of 0 removes the BELOW rule, so the content starts at the top of rootView,
            // and the title background is made transparent over it.
            lp.addRule(RelativeLayout.BELOW, 0);
            contentView.setLayoutParams(lp);
            setTitleBgColor(getResources().getColor(R.color.transparent));
        } else {
            lp.addRule(RelativeLayout.BELOW, R.id.header_divider);
            contentView.setLayoutParams(lp);
        }
    }

    public void hideHeadPrompt() {

    }

    public void showHeadPrompt(String message, int icon) {

    }

    /**
     * 隐藏
     */
    public void hideContentView() {
        if (error_content != null) {
            error_content.setVisibility(View.GONE);
        }
        // INVISIBLE keeps the content's layout space, unlike showErrorContent, which uses GONE.
        contentView.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示
     */
    public void showContent() {
        if (error_content != null) {
            error_content.setVisibility(View.GONE);
        }
        if (contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示
     *
     * @param errorMessage 错误的文字
     */
    @Override
    public void showErrorContent(String errorMessage) {
        if (error_content == null) {
            // Built once and appended to rootView, so it is drawn over the content view added at
            // index 0; later calls reuse it.
            error_content = getLayoutInflater().inflate(R.layout.error_content, rootView, false);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.BELOW, R.id.header_divider);
            error_content.setLayoutParams(lp);
            rootView.addView(error_content, lp);
        }
        contentView.setVisibility(View.GONE);
        error_content.setVisibility(View.VISIBLE);
        TextView button = (TextView) error_content.findViewById(R.id.btn_refresh);
        // The error layout has its own navigation icon, which finishes the screen; this listener
        // and the refresh one are attached again on each call.
        RxUtils.onViewClick((ImageView) error_content.findViewById(R.id.icon_navigation), view -> finish());
        // For these screens the toolbar is hidden while the error shows, and the error view is
        // padded by statusBarHeight so it clears the status bar.
        if (this instanceof CarSeriesSelectActivity
                || this instanceof CarBrandSelectActivity
                || this instanceof CarTypeActivity
                || this instanceof CitySelectActivity
                || this instanceof OtherWebActivity
                || this instanceof UserInfoAct
                ) {
            toolbar.setVisibility(View.GONE);
            error_content.setPadding(0, statusBarHeight, 0, 0);
        }
        RxUtils.onViewClick(button, view -> {
            // With no connection the error view stays and a toast is shown; otherwise the content
            // and toolbar are restored and the presenter reloads its initial data.
            if (!NetworkUtil.isConnected(this)) {
                showToast("网络异常,请检查网络状况");
            } else {
                contentView.setVisibility(View.VISIBLE);
                error_content.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                mPresenter.fetchInitData();
            }

        });
        TextUtils.isEmpty(errorMessage);
    }
}
