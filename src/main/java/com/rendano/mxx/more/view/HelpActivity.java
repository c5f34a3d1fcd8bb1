/*
 * Help screen made of a question list with a WeChat header row and a category radio group as its
 * footer row, plus a second category group bound from the layout. It asks the presenter for FAQ
 * data on creation, and the presenter then calls showHeaderTypes, showFooterTypes and
 * showQuestions. A pick in questionGroup filters the list again. A pick in rg_faker only checks
 * the same id in questionGroup, which then runs the filter. Tapping the WeChat header copies a
 * name to the clipboard and offers to open WeChat through a dialog.
 */
package com.rendano.mxx.more.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.more.adapter.CommonQuestionAdapter;
import com.rendano.mxx.more.presenter.HelpPresenter;
import com.rendano.mxx.widget.dialog.CommonDialog;
import com.rendano.viewcomponent.autolayout.AutoBreakRadioGroup;
import com.norvario.common.utils.RxUtils;
import com.norvario.common.utils.Utils;

import java.util.List;

import rx.functions.Action1;

import www.fen360.com.data.model.local.other.QuestionItem;

public class HelpActivity extends BaseActivity<HelpPresenter> {

    @BindView(R.id.list_question)
    RecyclerView list_question;

    @BindView(R.id.header_faker)
    View header_faker;

    /**
     * Not bound by Butter Knife but taken from the inflated questionHeader. It is a different view
     * from rg_faker even though both use the id rg_question_.
     */
    AutoBreakRadioGroup questionGroup;

    @BindView(R.id.rg_question_)
    AutoBreakRadioGroup rg_faker;

    @BindView(R.id.view_divider)
    View view_divider;

    private View wechatHeader;
    private View shadowView;
    private View questionHeader;

    @Override
    protected String title() {
        return "帮助中心";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_help;
    }

    private CommonQuestionAdapter adapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        list_question.setLayoutManager(new LinearLayoutManager(getContext()));
        view_divider.setVisibility(View.GONE);

        // Inflated with list_question only for layout params and not attached; the adapter adds it
        // later as the header row.
        wechatHeader = LayoutInflater.from(this).inflate(R.layout.layout_help_wechat_header, list_question, false);
        shadowView = wechatHeader.findViewById(R.id.view_shadow);
        wechatHeader.findViewById(R.id.img_wechat);
        wechatHeader.findViewById(R.id.tv_wechat);

        questionHeader = LayoutInflater.from(this).inflate(R.layout.layout_help_question_header, list_question, false);
        questionGroup = (AutoBreakRadioGroup) questionHeader.findViewById(R.id.rg_question_);

        // Called only after both headers are inflated, since its callbacks add buttons to
        // questionGroup and pass the headers to the adapter.
        mPresenter.loadFaq();


        RxUtils.onViewClick(shadowView, new WechatHeaderClickAction(this));


    }

    /**
     * The name is copied before the dialog opens, so it is already on the clipboard when the user
     * confirms; confirming goes through WechatConfirmListener to the presenter.
     */
    final void showWechatDialog() {
        // 复制公众号名称到剪贴板
        Utils.copyTextToClipboard(getContext(), "示例应用");
        CommonDialog.init()
                .setContent("已复制微信公众号，是否立即去微信添加")
                .confirmStr("立即去")
                .cancelStr("取消")
                .setSelectionMode(2).confirmOn(new WechatConfirmListener(this))
                .setOutCancel(false)
                .show(getSupportFragmentManager());

    }

    final void onWechatClick() {
        mPresenter.openWechatOfficialAccount();
    }

    /**
     * The first button is checked and filtered directly before the listener is set, so that check
     * fires no listener and the first filter runs exactly once.
     */
    public final void showHeaderTypes(@NonNull List<RadioButton> radioButtons) {
        for (RadioButton radioButton : radioButtons) {
            questionGroup.addView(radioButton);
        }

        if (radioButtons.size() != 0) {
            radioButtons.get(0).setChecked(true);
            mPresenter.filterByType(radioButtons.get(0).getId());
        }

        questionGroup.setOnCheckedChangeListener(new HeaderTypeListener(this));
    }

    /**
     * The first button is only checked, because showHeaderTypes has already run the filter; later
     * picks are mirrored into questionGroup.
     */
    public final void showFooterTypes(@NonNull List<RadioButton> radioButtons) {
        for (RadioButton radioButton : radioButtons) {
            rg_faker.addView(radioButton);
        }

        if (radioButtons.size() != 0) {
            radioButtons.get(0).setChecked(true);
        }

        rg_faker.setOnCheckedChangeListener(new FooterTypeMirrorListener(this));
    }

    /**
     * A null list is ignored. The first list creates the adapter with the WeChat header and the
     * category footer, and later lists replace the items and refresh.
     */
    public final void showQuestions(List<QuestionItem> questionItems) {
        if (questionItems == null) {
            return;
        }

        if (adapter == null) {
            adapter = new CommonQuestionAdapter(this, questionItems);
            adapter.setHeaderView(wechatHeader);
            adapter.setFooterView(questionHeader);
            list_question.setAdapter(adapter);
        } else {
            adapter.setItems(questionItems);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflated with questionGroup for layout params only; the same method also makes the buttons
     * added to rg_faker.
     */
    public final RadioButton createRadioButton() {
        return (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.item_question, questionGroup, false);
    }

    static final class WechatHeaderClickAction implements Action1 {
        private final HelpActivity activity;

        WechatHeaderClickAction(HelpActivity helpActivity) {
            this.activity = helpActivity;
        }

        @Override
        public final void call(Object obj) {
            this.activity.showWechatDialog();
        }
    }

    static final class WechatConfirmListener implements BaseNiceDialog.OnConfirmListener {
        private final HelpActivity activity;

        WechatConfirmListener(HelpActivity helpActivity) {
            this.activity = helpActivity;
        }

        @Override
        public final void onConfirm(BaseNiceDialog baseNiceDialog) {
            this.activity.onWechatClick();
        }
    }

    static final class FooterTypeMirrorListener implements RadioGroup.OnCheckedChangeListener {
        private final HelpActivity activity;

        FooterTypeMirrorListener(HelpActivity helpActivity) {
            this.activity = helpActivity;
        }

        /**
         * RadioGroup.check notifies its listener only when the id changes, so a new footer pick
         * reaches HeaderTypeListener and filters the list.
         */
        @Override
        public final void onCheckedChanged(RadioGroup group, int checkedId) {
            this.activity.questionGroup.check(checkedId);
        }
    }

    static class HeaderTypeListener implements RadioGroup.OnCheckedChangeListener {
        private HelpActivity activity;

        HeaderTypeListener(HelpActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            activity.mPresenter.filterByType(checkedId);
        }
    }
}
