/*
 * ListView adapter for collapsible question rows, using the same row layout and toggle logic as
 * CommonQuestionAdapter. getCount reports zero rows, so a list using this adapter shows no rows.
 * getView inflates a row only when none is offered for reuse. It then builds a holder that binds
 * the row's views, sets the question and answer texts, and wires a tap on the question to
 * toggleAnswer.
 */
package com.rendano.mxx.more.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendano.mcc.R;
import com.norvario.common.utils.RxUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import www.fen360.com.data.model.local.other.QuestionItem;

public class QuestionAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return ((List) null).get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    /**
     * The answer and divider are shown only while tv_question is checked.
     */
    static final void toggleAnswer(ItemViewHolder itemHolder) {
        itemHolder.tv_question.toggle();
        boolean checked = itemHolder.tv_question.isChecked();
        itemHolder.tv_answer.setVisibility(checked ? View.VISIBLE : View.GONE);
        itemHolder.view_divider.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(null).inflate(R.layout.item_common_question, parent, false);
        }
        // A new holder is made on every call instead of being stored on the row, so views are
        // bound again even for a reused convertView.
        ItemViewHolder holder = new ItemViewHolder(convertView);
        QuestionItem item = (QuestionItem) ((List) null).get(position);
        holder.tv_question.setText(item.questionTitle);
        holder.tv_answer.setText(item.questionContent);
        RxUtils.onViewClick(holder.tv_question, aVoid -> toggleAnswer(holder));
        return convertView;
    }

    class ItemViewHolder {
        @BindView(R.id.tv_question)
        CheckedTextView tv_question;

        @BindView(R.id.tv_answer)
        TextView tv_answer;

        @BindView(R.id.view_divider)
        View view_divider;

        ItemViewHolder(View itemView) {
            // Scaling is applied before binding, as in CommonQuestionAdapter's holders.
            AutoUtils.auto(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
