/*
 * Shows a bottom-anchored dialog that lists BottomData items. The caller creates it with init and
 * sets it up through the chainable setters. convertView later reads those fields to fill in the
 * title, the optional subtitle and the list. Picking a row sends its position and item to the
 * listener, if one is set, and then dismisses the dialog. The close icon only dismisses. The
 * setters only store fields, so values set after the view is built do not show up in it.
 */
package com.rendano.mxx.widget.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendano.mcc.R;
import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.dialog.ViewHolder;
import com.rendano.mxx.widget.dialog.adapter.BottomSelectAdapter;
import com.norvario.common.utils.StringUtils;

import java.util.List;

import www.fen360.com.data.model.base.BottomData;

/**
 * @desc    使用弹窗
 */
public class UsageDialog extends BaseNiceDialog{

    /**
     * Handed to the adapter as is. A null list shows no rows, because the adapter counts null as
     * zero items.
     */
    private List<BottomData> data;
    private OnItemSelectedListener onSelectListener;
    private String title, secTitle;

    /**
     * Gets the adapter position and the picked item, and is called just before the dialog
     * dismisses itself.
     */
    public interface OnItemSelectedListener{
        void onItemSelected(int position,BottomData data);
    }

    public static UsageDialog init(){
        UsageDialog dialog = new UsageDialog();
        // Sets weight 1 and bottom display on the base dialog before the caller adds any content.
        dialog.setWeight(1f).setShowBottom(true);
        return dialog;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        ImageView imgClose = holder.findView(R.id.img_close);
        TextView tvTitle = holder.findView(R.id.title);
        TextView tvSecTitle = holder.findView(R.id.sec_title);
        //如果设置了标题
        if(!StringUtils.isEmpty(title))
            tvTitle.setText(title);
        //如果设置了副标题
        if(!StringUtils.isEmpty(secTitle)){
            tvSecTitle.setText(secTitle);
            tvSecTitle.setVisibility(View.VISIBLE);
        }else {
            // An empty subtitle is set to GONE rather than left blank, so it takes no space in the
            // layout.
            tvSecTitle.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = holder.findView(R.id.list_usage);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is built each time convertView runs, over whatever list was stored last by
        // setUsageData.
        BottomSelectAdapter adapter = new BottomSelectAdapter(getContext(),data);
        adapter.setOnItemClickListener((view, data, position) -> {
            if(onSelectListener != null){
                onSelectListener.onItemSelected(position,data);
            }
            // The dialog dismisses on every selection, whether or not a listener is set.
            dismissAllowingStateLoss();
        });
        recyclerView.setAdapter(adapter);
        imgClose.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_for_bottom_select;
    }

    public UsageDialog setOnSelectListener(OnItemSelectedListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }

    public UsageDialog setSecTitle(String secTitle) {
        this.secTitle = secTitle;
        return this;
    }

    public UsageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public UsageDialog setUsageData(List<BottomData> data){
        this.data = data;
        return this;
    }
}
