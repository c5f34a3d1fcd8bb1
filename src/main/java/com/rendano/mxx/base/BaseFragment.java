/*
 * Base fragment for the MVP screens. onCreate builds the presenter with TUtils.newTypeInstance and
 * gives it the fragment arguments. onViewCreated binds views with ButterKnife and then attaches
 * the presenter. onDestroyView detaches the presenter, runs and clears the destroy callbacks,
 * unbinds views and drops the error view. Resume, pause and show are passed on to the presenter
 * when one exists, and loading dialogs and head prompts go to the host activity only when it is a
 * BaseActivity. Toasts and the error/content swap are handled here, with one Toast per fragment
 * and one error view per created view.
 */
package com.rendano.mxx.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rendano.mcc.R;
import com.rendano.mxx.callback.ViewDestroyCallback;
import com.rendano.mxx.callback.ViewLifecycleCallback;
import com.norvario.common.utils.TUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView<T> {

    /**
     * One Toast is kept and reused so a new message replaces the shown text instead of stacking;
     * cancelToast nulls it so the next call builds and styles a fresh one.
     */
    private Toast toast;
    /**
     * Set in onCreate from createPresenter and may be null, so every lifecycle forward below
     * checks it first.
     */
    public T mPresenter;

    // 根布局
    protected View root_view;

    private Unbinder bind;
    /**
     * Inflated lazily by showErrorContent into the root view's parent; removed and nulled in
     * onDestroyView.
     */
    private View error_view;
    /**
     * Filled by registerViewLifecycleCallback without duplicates and cleared in onDestroyView.
     */
    protected List<ViewLifecycleCallback> lifecycleCallbacks = new ArrayList<>();

    /**
     * Each entry gets onViewDestroy once, in registration order, when the view is destroyed; the
     * list is then cleared so it does not fire again for a later view.
     */
    protected List<ViewDestroyCallback> destroyCallbacks = new ArrayList<>();

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public void showToast(@NonNull String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String text){
        showToast(text, Toast.LENGTH_LONG);
    }

    /**
     * The text is wrapped in a white font tag and parsed as HTML, so the message shows white on
     * the rounded toast background.
     */
    private void showToast(String text, int duration) {
        CharSequence result = Html.fromHtml("<font color='#ffffff'>" + text + "</font>");
        // Gravity, padding and background are set only when the Toast is created; later calls
        // change just duration and text.
        if (toast == null) {
            toast = Toast.makeText(getContext(), result, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            View toastView = toast.getView();
            // 40 design units, scaled by AutoUtils to the screen's width and height, give the
            // horizontal and vertical padding.
            int w = AutoUtils.getPercentWidthSize(40);
            int h = AutoUtils.getPercentHeightSize(40);
            toastView.setPadding(w, h, w, h);
            toastView.setBackgroundResource(R.drawable.round_4_corner_toast);
        }
        toast.setDuration(duration);
        toast.setText(result);
        toast.show();
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public T getPresenter() {
        return mPresenter;
    }

    /**
     * Creates the presenter for this view.
     */
    public final T createPresenter() {
        // The object TUtils.newTypeInstance returns for this fragment is cast to T; the cast is
        // unchecked because T is erased, and callers here handle a null result.
        return (T) TUtils.newTypeInstance(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        // The presenter exists before any view; it receives the arguments Bundle, which is null
        // when none were set.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.onCreate(bundle);
        }
        Observable.from(lifecycleCallbacks).subscribe(callback -> {
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself; the
        // root is kept for getRootView and showErrorContent.
        root_view = inflater.inflate(getLayoutId(), container, false);
        return root_view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only when a subclass returns false from isTitleEnable on API 19+, the view is padded
        // down by the system status_bar_height; setPadding also sets left, right and bottom to 0,
        // e.g. a 72 px status bar gives padding (0, 72, 0, 0).
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isTitleEnable()){
            Resources r = getResources();
            int resourceId = r.getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = r.getDimensionPixelSize(resourceId);
            view.setPadding(0, statusBarHeight, 0, 0);
        }
        // Views are bound before the presenter attaches, because BasePresenter.onAttach calls
        // fetchInitData, which may touch them.
        bind = ButterKnife.bind(this, view);
        if (mPresenter != null) {
            mPresenter.onAttach();
        }
    }

    /**
     * Default true means no status bar padding; override with false to get it.
     */
    public boolean isTitleEnable(){
        return true;
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached first (the base presenter unsubscribes its requests there) so
        // no result arrives after the views are unbound below.
        T presenter = getPresenter();
        if (presenter != null) {
            presenter.onDetach();
        }
        Observable.from(lifecycleCallbacks).subscribe(callback -> {
        });
        lifecycleCallbacks.clear();
        Observable.from(destroyCallbacks).subscribe(ViewDestroyCallback::onViewDestroy);
        destroyCallbacks.clear();
        // bind stays null if onViewCreated never ran for this view.
        if (bind != null) {
            bind.unbind();
        }
        // The error view belongs to this view; a recreated view gets its own.
        if (error_view != null && error_view.getParent() instanceof ViewGroup) {
            ((ViewGroup) error_view.getParent()).removeView(error_view);
        }
        // Nulled so the next created view gets its own error view in showErrorContent.
        error_view = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onBackPressed() {
        finish();
    }

    public void finish() {
        // Finishes only when there is a host activity that is not already finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    public void onShow() {
        if (mPresenter != null) {
            mPresenter.onShow();
        }
    }

    public boolean isDropped() {
        // Fragment.isDetached is true after a FragmentTransaction detaches the fragment from the
        // UI.
        return super.isDetached();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void showLoading(@Nullable String message) {
        // Loading shown this way can be cancelled by the user.
        showLoading(message, true);
    }


    private ProgressDialog progressDialog;

    @Override
    public void showLoading(@Nullable String message, final boolean cancelable) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity base = (BaseActivity) activity;
            base.showLoading(message, cancelable);
        }
    }

    @Override
    public void dismissLoading() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            BaseActivity base = (BaseActivity) activity;
            base.dismissLoading();
        }
    }

    public void showHeadPrompt(String message){
        // Passes 3 as the timeout to the host's head prompt.
        showHeadPrompt(message, 3);
    }

    public void showHeadPrompt(String message, int timeout) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            BaseActivity base = (BaseActivity) activity;
            base.showHeadPrompt(message, timeout);
        }
    }

    public void hideHeadPrompt() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            BaseActivity base = (BaseActivity) activity;
            base.hideHeadPrompt();
        }
    }


    /**
     * 描  述：返回根布局
     */
    public View getRootView() {
        return root_view;
    }

    // 错误视图每个视图只创建一次，之后重复使用
    @Override
    public void showErrorContent(String errorMessage) {
        // The root view is hidden with GONE and the error view shown in its place within the same
        // parent; if the root has no ViewGroup parent, no error view is made and the root is still
        // hidden.
        View view = getRootView();
        if (view != null) {
            ViewParent root = view.getParent();
            if (root instanceof ViewGroup) {
                // 第一次加载后面的内容时需要添加到父控件中去
                if(error_view == null){
                    // The parent supplies layout params but attach is false; addView then appends
                    // the error view after the root in that parent.
                    error_view = getActivity().getLayoutInflater().inflate(R.layout.error_content, (ViewGroup) root, false);
                    ((ViewGroup) root).addView(error_view);
                }
            }
            view.setVisibility(View.GONE);
            if(error_view != null){
                error_view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showContent() {
        // Restores the fragment's view and hides the error view, undoing showErrorContent.
        View view = getView();
        if(view != null){
            view.setVisibility(View.VISIBLE);
        }
        if(error_view != null && error_view.getVisibility() != View.GONE){
            error_view.setVisibility(View.GONE);
        }
    }

    public void hideContentView() {
        View view = getView();
        if(view != null){
            // INVISIBLE keeps the view's layout space, unlike the GONE used by showErrorContent.
            view.setVisibility(View.INVISIBLE);
        }
        if(error_view != null && error_view.getVisibility() != View.GONE){
            error_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mPresenter != null){
            mPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mPresenter != null){
            mPresenter.onPause();
        }
    }

    @Override
    public void onRequestError(int messageId, String message) {
        // Request errors are shown as a short toast of the message.
        showToast(message);
    }

    public void registerViewLifecycleCallback(ViewLifecycleCallback callback) {
        // Registering the same callback twice, by equals, keeps a single entry.
        if(!lifecycleCallbacks.contains(callback)){
            lifecycleCallbacks.add(callback);
        }
    }

    @Override
    public void registerViewDestroyCallback(ViewDestroyCallback callback) {
        if(!destroyCallbacks.contains(callback)){
            destroyCallbacks.add(callback);
        }
    }
}
