/*
 * RecyclerView adapter over a list of QuestionItem entries, each normally shown as a collapsible
 * question row. An item's negative questionType becomes its view type. When a header or footer
 * view has been supplied, -2 maps to the header view and -1 to the footer view, so those entries
 * must sit in the list themselves. Each bind shows a question collapsed, and tapping the question
 * flips a CheckedTextView whose checked state decides whether the answer and divider are shown.
 */
package com.rendano.mxx.more.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendano.mcc.R;
import com.norvario.common.utils.RxUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import www.fen360.com.data.model.local.other.QuestionItem;

public class CommonQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<QuestionItem> items;

    private View headerView;
    private View footerView;

    public CommonQuestionAdapter(Context context, List<QuestionItem> items) {
        this.context = context;
        this.items = items;
    }

    public final void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public final void setItems(List<QuestionItem> items) {
        this.items = items;
    }

    public final void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        QuestionItem item = items.get(position);
        // Non-negative types collapse to 0, so all ordinary questions share one recycled layout.
        // For example, questionType 3 gives 0 and -2 gives -2.
        return item.questionType < 0 ? item.questionType : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // If no header was set, a -2 item falls through to an ordinary question row filled from
        // that item's own title and content.
        if (viewType == -2 && headerView != null) {
            viewHolder = new ItemHeaderViewHolder(headerView);
        } else if (viewType == -1 && footerView != null) {
            // The footer reuses the header holder class, which only scales the view.
            viewHolder = new ItemHeaderViewHolder(footerView);
        } else {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_common_question, parent, false);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders get no data binding.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            QuestionItem item = items.get(position);
            itemHolder.tv_question.setText(item.questionTitle);
            itemHolder.tv_answer.setText(item.questionContent);
            // Holders are recycled, so every bind collapses the row. Without this, a row expanded
            // for one item would show expanded for another.
            itemHolder.tv_question.setChecked(false);
            itemHolder.tv_answer.setVisibility(View.GONE);
            itemHolder.view_divider.setVisibility(View.GONE);
            // The listener is set on every bind and captures the current holder, so a tap toggles
            // the row it was bound to.
            RxUtils.onViewClick(itemHolder.tv_question, aVoid -> toggleAnswer(itemHolder));
        }
    }

    class ItemHeaderViewHolder extends RecyclerView.ViewHolder {
        ItemHeaderViewHolder(View itemView) {
            super(itemView);
            // Rescales the view's dimensions through AutoLayout.
            AutoUtils.auto(itemView);
        }
    }

    /**
     * The checked state of tv_question is the only record of whether a row is expanded. The answer
     * and divider visibilities follow it after each toggle.
     */
    static final void toggleAnswer(ItemViewHolder itemHolder) {
        itemHolder.tv_question.toggle();
        boolean checked = itemHolder.tv_question.isChecked();
        itemHolder.tv_answer.setVisibility(checked ? View.VISIBLE : View.GONE);
        itemHolder.view_divider.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_question)
        CheckedTextView tv_question;

        @BindView(R.id.tv_answer)
        TextView tv_answer;

        @BindView(R.id.view_divider)
        View view_divider;

        ItemViewHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            // Views are bound after scaling. The fields stay null until this call.
            ButterKnife.bind(this, itemView);
        }
    }
}
