/*
 * Provides a DialogFragment base for dialogs that follow the MVP pattern. In onCreate it creates a
 * presenter and then passes create, attach, resume, pause and detach events to it. The class also
 * acts as the view side through BaseView. Builder-style setters store size, gravity, dim, cancel
 * and animation options in fields, and onStart applies them to the dialog window each time it
 * starts. onSaveInstanceState and onCreate carry most of these options across recreation.
 * Subclasses supply the layout through getLayoutId and fill it in convertView, which receives a
 * ViewHolder around the inflated root; loading and head-prompt calls go to the host activity when
 * it is a BaseActivity.
 */
package com.rendano.mxx.dialog;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.base.BaseView;
import com.rendano.mxx.callback.ViewDestroyCallback;
import com.rendano.mxx.callback.ViewLifecycleCallback;
import com.norvario.common.utils.TUtils;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * Function：自定义dialog基类，使用MVP模式
 */
public abstract class BaseNiceDialog<V extends BasePresenter> extends DialogFragment implements BaseView<V> {
    /**
     * Bundle keys under which onSaveInstanceState stores the layout options so that onCreate can
     * read them back.
     */
    private static final String MARGIN = "margin";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String LAYOUT = "layout_id";
    private static final String DIM = "dim_amount";
    private static final String BOTTOM = "show_bottom";
    private static final String CANCEL = "out_cancel";
    private static final String ANIM = "anim_style";
    private static final String WEIGHT = "weight";

    /**
     * Set by createPresenter in onCreate and may be null, so every lifecycle forwarding checks it
     * before calling.
     */
    protected V mPresenter;

    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it.
     */
    private Unbinder bind;

    /**
     * A value of 0 in height, width or weight means "not set"; initParams then falls back to
     * WRAP_CONTENT (for the width, to the margin first when one is set).
     */
    private float dimAmount = 0.5f;
    private int height;
    private int width;
    private float weight;
    /**
     * When true, initParams puts the window at the bottom and uses R.style.EnterExitAnimation if
     * no animation was set.
     */
    private boolean showBottom;
    /**
     * outCancel is applied with setCanceledOnTouchOutside, while cancelable goes through
     * DialogFragment.setCancelable, which also covers the back key; of the two, only outCancel is
     * saved in onSaveInstanceState.
     */
    private boolean outCancel = true;
    private boolean cancelable = true;
    /**
     * Read by subclasses; setDismissAuto is its only writer here.
     */
    protected boolean dismissAuto = true;
    @StyleRes
    private int animStyle;

    /**
     * Set to true by each show overload before the transaction runs and cleared in onDismiss, so
     * it can read true while the commit is still pending.
     */
    private boolean isShowing;
    /**
     * Reused across showToast calls, so a new message replaces the text of the existing toast
     * instead of stacking toasts; cancelToast clears it.
     */
    private Toast toast;
    private ProgressDialog progressDialog;

    /**
     * Pixels left free on each side when the width is derived from the margin.
     */
    private int margin;

    private OnDialogDismiss onDialogDismiss;

    public BaseNiceDialog() {
        // Empty constructor required for DialogFragment
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is created: STYLE_NO_TITLE drops the title bar and
        // R.style.NiceDialog supplies the theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NiceDialog);
        //创建Presenter
        mPresenter = createPresenter();
        // The fragment arguments are passed to the presenter and are null if none were set.
        Bundle bundle = getArguments();
        if (mPresenter != null) {
            mPresenter.onCreate(bundle);//初始化Presenter
        }
        // Restoring overwrites the field defaults, including dimAmount and outCancel; cancelable
        // and dismissAuto are not in the bundle, so they start again at true.
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(MARGIN);
            weight = savedInstanceState.getFloat(WEIGHT);
            height = savedInstanceState.getInt(HEIGHT);
            width = savedInstanceState.getInt(WIDTH);
            dimAmount = savedInstanceState.getFloat(DIM);
            showBottom = savedInstanceState.getBoolean(BOTTOM);
            outCancel = savedInstanceState.getBoolean(CANCEL);
            animStyle = savedInstanceState.getInt(ANIM);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MARGIN, margin);
        outState.putFloat(WEIGHT, weight);
        outState.putInt(HEIGHT, height);
        outState.putInt(WIDTH, width);
        outState.putFloat(DIM, dimAmount);
        outState.putBoolean(BOTTOM, showBottom);
        outState.putBoolean(CANCEL, outCancel);
        outState.putInt(ANIM, animStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with attachToRoot false, because DialogFragment attaches the returned view
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before convertView so subclasses can use their bound fields there.
        bind = ButterKnife.bind(this, view);
        AutoUtils.auto(view);
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attach happens only after the view exists, so the presenter can call view methods from
        // then on.
        if (mPresenter != null) {
            mPresenter.onAttach();//Attach View
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied here because getDialog() is available by onStart; this
        // repeats on every start, so setter changes made after showing take effect on the next
        // start.
        initParams();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter detaches and the bindings are released before super.onDestroyView, while
        // the views still exist.
        if (mPresenter != null) {
            mPresenter.onDetach();//Detach View
        }
        if (bind != null) {
            bind.unbind();
        }
        super.onDestroyView();
    }

    private void initParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            if (showBottom) {
                params.gravity = Gravity.BOTTOM;
                // The default bottom animation is filled in only when none was set, and it is
                // written back to the field, so it is also saved on recreation.
                if (this.animStyle == 0) {
                    this.animStyle = R.style.EnterExitAnimation;
                }
            }
            // weight takes precedence over width. For example, on a 1080 px wide screen a weight
            // of 0.8 gives 864 px. width is used only when weight is 0 or less, and margin (px on
            // each side) only when neither is set.
            int w = getContext().getResources().getDisplayMetrics().widthPixels;
            if (this.weight > 0) {  // 根据百分比计算弹框大小
                params.width = (int) (w * this.weight);
            } else if (width > 0) { //具体的值
                params.width = width;
            } else if (margin > 0) {
                // For example, a margin of 40 on a 1080 px screen gives 1080 - 2*40 = 1000 px.
                params.width = w - 2 * margin;
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // Any nonzero height is used as given, including negative layout constants such as
            // MATCH_PARENT (-1).
            if (height == 0) {
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = height;
            }
            window.setWindowAnimations(animStyle);
            window.setAttributes(params);
        }
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(outCancel);
        }
        setCancelable(cancelable);
    }

    //设置 弹框框的显示位置，默认居中，可设置在底部，一般配合动画一起使用
    public <T extends BaseNiceDialog> T setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        // The unchecked cast to T lets chained calls keep the caller's subclass type; asking for a
        // type this dialog is not throws ClassCastException at the caller's assignment.
        return (T) this;
    }

    /**
     * Returns the base type, so chaining after this call loses the subclass type, unlike the
     * generic setters.
     */
    public BaseNiceDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    //设置弹框弹出时背景的变暗程度
    public <T extends BaseNiceDialog> T setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return (T) this;
    }

    //设置弹框宽度占屏幕的百分比
    public <T extends BaseNiceDialog> T setWeight(float weight) {
        this.weight = weight;
        return (T) this;
    }

    //设置弹框的具体宽度
    public BaseNiceDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    //设置弹框的具体高度
    public <T extends BaseNiceDialog> T setHeight(int height) {
        this.height = height;
        return (T) this;
    }

    //设置点击弹框外部时是否关闭
    public <T extends BaseNiceDialog> T setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return (T) this;
    }

    /**
     * Stored only; initParams applies it through setCancelable, which controls the back key as
     * well as outside touches.
     */
    public <T extends BaseNiceDialog> T setDialogCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return (T) this;
    }

    /**
     * 当前的触发事件是否会导致弹出框消失，默认为true
     */
    public <T extends BaseNiceDialog> T setDismissAuto(boolean auto) {
        this.dismissAuto = auto;
        return (T) this;
    }

    public <T extends BaseNiceDialog> T setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return (T) this;
    }

    public BaseNiceDialog setOnDialogDismiss(OnDialogDismiss onDialogDismiss) {
        this.onDialogDismiss = onDialogDismiss;
        return this;
    }

    public interface OnDialogClickListener {
    }

    //该弹框是否已经显示到屏幕上
    public boolean isShowing() {
        return isShowing;
    }

    public interface OnDialogDismiss {
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // The flag is set before super.show, so isShowing returns true before the dialog appears.
        isShowing = true;
        return super.show(transaction, tag);
    }

    /**
     * Adds this dialog under a tag taken from the current time in milliseconds and commits
     * allowing state loss, so it can run after the host has saved its state; in that case the add
     * is not kept when state is restored.
     */
    public BaseNiceDialog show(FragmentManager manager) {
        isShowing = true;
        FragmentTransaction transaction = manager.beginTransaction();
        // When the dialog is already added, the removal is committed in its own transaction before
        // the add transaction commits.
        if (isAdded()) {
            // 单独的事务移除，避免对已提交的事务再次提交
            manager.beginTransaction().remove(this).commit();
        }
        // Two calls within the same millisecond produce the same tag.
        String tag = String.valueOf(System.currentTimeMillis());
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        isShowing = true;
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cleared after super, which covers dismissal by the back key, an outside touch or
        // dismiss().
        isShowing = false;
    }

    public boolean isDropped() {
        // Reports DialogFragment.isDetached, which is true after a detach transaction, not after
        // dismissal.
        return isDetached();
    }

    /**
     * Called from onCreateView after binding, once per view creation, with this dialog as the
     * second argument.
     */
    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    public void hideContentView() {
    }

    public void showContent() {
    }

    @Override
    public void showErrorContent(String message) {
    }

    @Override
    public void onRequestError(int code, String message) {
        // Request errors are shown only as a short toast of the message.
        showToast(message);
    }

    public void showHeadPrompt(String error, int action) {
        FragmentActivity activity = getActivity();
        // The call does anything only when the host is a BaseActivity; otherwise it is ignored.
        if (null != activity && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showHeadPrompt(error, action);
        }
    }

    public void hideHeadPrompt() {
        FragmentActivity activity = getActivity();
        if (null != activity && activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideHeadPrompt();
        }
    }

    /**
     * toast
     *
     * @param msg：显示文本
     * @param duration：显示时长
     */
    private void showToast(String msg, int duration) {
        // The message is wrapped in a white font tag and parsed as HTML, so any markup inside msg
        // is also interpreted.
        String s = "<font color='#ffffff'>" + msg + "</font>";
        Spanned styledText = Html.fromHtml(s);

        // The toast view's padding and background are set up once, and later calls change only its
        // duration and text.
        if (null == toast) {
            toast = Toast.makeText(getContext(), styledText, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            View view = toast.getView();
            // 40 in the autolayout design units, converted to pixels separately for width and
            // height.
            int hPadding = AutoUtils.getPercentWidthSize(40);
            int vPadding = AutoUtils.getPercentHeightSize(40);
            view.setPadding(hPadding, vPadding, hPadding, vPadding);
            view.setBackgroundResource(R.drawable.round_4_corner_toast);
        }
        toast.setDuration(duration);
        toast.setText(styledText);
        toast.show();
    }

    /**
     * 取消toast
     */
    public void cancelToast() {
        if (null != toast) {
            toast.cancel();
            // Nulling the field makes the next showToast build a new toast instead of reusing the
            // cancelled one.
            toast = null;
        }
    }

    /**
     * 显示长时间toast
     */
    public void showLongToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    @Override
    public void showToast(@NonNull String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public void showLoading(@Nullable String msg) {
        // Loading shown through this overload can be cancelled by default.
        showLoading(msg, true);
    }

    @Override
    public void showLoading(@Nullable String msg, boolean cancelable) {
        FragmentActivity activity = getActivity();
        // instanceof is false for null, so a missing activity simply skips the call.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading(msg, cancelable);
        }
    }

    /**
     * 取消加载框
     */
    @Override
    public void dismissLoading() {
        FragmentActivity activity = getActivity();
        if (null != activity && activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        }
    }

    /**
     * Callback types for subclasses; each receives the dialog so the handler can act on it, for
     * example dismiss it.
     */
    public interface OnCancelListener {
        void onCancel(BaseNiceDialog dialog);
    }

    public interface OnConfirmListener {
        void onConfirm(BaseNiceDialog dialog);
    }

    public interface OnSelectListener {
        void onSelect(int pos, BaseNiceDialog dialog);
    }

    public void registerViewLifecycleCallback(ViewLifecycleCallback callback) {

    }

    @Override
    public void registerViewDestroyCallback(ViewDestroyCallback callback) {

    }

    @Nullable
    public V getPresenter() {
        return mPresenter;
    }

    @Nullable
    public V createPresenter() {
        // Delegates to TUtils.newTypeInstance with this dialog and casts the result to V without a
        // check. Overriding this method lets a subclass supply its own presenter or return null,
        // which every lifecycle call tolerates.
        return (V) TUtils.newTypeInstance(this);
    }
}
