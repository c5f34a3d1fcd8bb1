package com.rendano.mxx.more.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.more.presenter.MessagePresenter;
import com.rendano.mxx.utils.HtmlUtils;
import com.rendano.mxx.web.view.JsWebActivity;
import com.norvario.common.utils.RxUtils;

import rx.functions.Action1;

/**
 * Message-centre screen with like and comment badges and a list of system messages; the presenter
 * supplies the list adapter and the counts.
 */
public class MessageActivity extends BaseActivity<MessagePresenter> {

    @BindView(R.id.view_zan) View view_zan;
    @BindView(R.id.view_comment) View view_comment;
    @BindView(R.id.rc_system_message) RecyclerView rc_system_message;
    @BindView(R.id.tv_zan_count) TextView tv_zan_count;
    @BindView(R.id.tv_comment_count) TextView tv_comment_count;


    @Override
    protected String title() {
        return "消息中心";
    }

    /**
     * Shows counts of 1 to 99 as digits on the narrow background and anything larger as "99+" on
     * the wide one. Zero or a negative count hides the badge, e.g. 5 gives "5", 150 gives "99+", 0
     * gives nothing.
     */
    public void setZanCount(int count){
        if(count > 0){
            tv_zan_count.setVisibility(View.VISIBLE);
            if(count > 99){
                tv_zan_count.setText("99+");
                tv_zan_count.setBackgroundResource(R.drawable.new_bg_more);
            } else {
                tv_zan_count.setText(String.valueOf(count));
                tv_zan_count.setBackgroundResource(R.drawable.new_bg_one);
            }
        } else {
            tv_zan_count.setVisibility(View.GONE);
        }
    }

    public void setMessageAdapter(RecyclerView.Adapter adapter){
        rc_system_message.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_message;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setHeadDividerVisibility(View.VISIBLE);
        // The badge is cleared locally as soon as the page opens; it only reappears when the
        // presenter calls setZanCount again with a positive count.
        RxUtils.onViewClick(view_zan, new Action1() {
            @Override
            public void call(Object o) {
                String url = HtmlUtils.buildUrl("dianzan", null);
                JsWebActivity.startSelf(getContext(), url);
                setZanCount(0);
            }
        });

        RxUtils.onViewClick(view_comment, new Action1() {
            @Override
            public void call(Object o) {
                String url = HtmlUtils.buildUrl("comments", null);
                JsWebActivity.startSelf(getContext(), url);
                setCommentCount(0);
            }
        });

        // RecyclerView lays out no items until it has a layout manager, whenever the adapter
        // arrives.
        rc_system_message.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Same rules as setZanCount, applied to the comment badge.
     */
    public void setCommentCount(int count) {
        if(count > 0){
            tv_comment_count.setVisibility(View.VISIBLE);
            if(count > 99){
                tv_comment_count.setText("99+");
                tv_comment_count.setBackgroundResource(R.drawable.new_bg_more);
            } else {
                tv_comment_count.setText(String.valueOf(count));
                tv_comment_count.setBackgroundResource(R.drawable.new_bg_one);
            }
        } else {
            tv_comment_count.setVisibility(View.GONE);
        }
    }
}
