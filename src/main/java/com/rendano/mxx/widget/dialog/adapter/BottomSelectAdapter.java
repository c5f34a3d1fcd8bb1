/*
 * Fills a RecyclerView with one item_usage row per BottomData, showing each item's toString text.
 * Clicks go through RxUtils.onViewClick, which passes the row view, the item and the bound
 * position to the listener from setOnItemClickListener. Clicks made while no listener is set are
 * dropped.
 */
package com.rendano.mxx.widget.dialog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendano.mcc.R;
import com.rendano.mxx.listener.OnItemClickListener;
import com.norvario.common.utils.RxUtils;

import java.util.List;

import www.fen360.com.data.model.base.BottomData;

/**
 * @desc    底部选择弹窗
 */
public class BottomSelectAdapter extends RecyclerView.Adapter{

    private List<BottomData> data;
    private Context context;
    private OnItemClickListener<BottomData> onItemClickListener;

    public BottomSelectAdapter(Context context, List<BottomData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_usage,parent,false);
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract. Rows are
        // looked up with findViewById on every bind instead of being cached in the holder.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a dialog opened without setUsageData shows zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BottomData data = this.data.get(position);
        TextView tvUsage = holder.itemView.findViewById(R.id.text_usage);
        tvUsage.setText(data.toString());
        // The click handler is set again on every bind, so a recycled row points at its new item
        // and position.
        RxUtils.onViewClick(holder.itemView,v -> {
            if(onItemClickListener != null)
                onItemClickListener.onItemClick(holder.itemView,data,position);
        });
    }

    public void setOnItemClickListener(OnItemClickListener<BottomData> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
