/*
 * Shows system messages in a RecyclerView, with one item_system_message row per SystemMessageItem
 * showing its title, content and update time. The dot before the title is visible only while
 * notifyNumber is above zero. Its colour comes from notifyColour, or is black when that is empty.
 * A row tap goes to the optional OnItemClickListener with the row view, the item and the position
 * captured at bind.
 */
package com.rendano.mxx.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendano.mcc.R;
import com.rendano.mxx.listener.OnItemClickListener;
import com.norvario.common.utils.RxUtils;

import java.util.List;

import www.fen360.com.data.model.local.message.SystemMessageItem;

/**
 * 系统消息列表；未读消息标题前显示 notifyColour 颜色的圆点
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SystemMessageItem> items;
    private OnItemClickListener<SystemMessageItem> onItemClickListener;

    public MessageAdapter(Context context, List<SystemMessageItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list without notifying the adapter, so the caller must call
     * notifyDataSetChanged or similar for rows to update.
     */
    public final void setItems(List<SystemMessageItem> items) {
        this.items = items;
    }

    public final void setOnItemClickListener(OnItemClickListener<SystemMessageItem> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_system_message, parent, false);
        // A plain anonymous holder; views are looked up by id on every bind.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SystemMessageItem item = items.get(position);
        View itemView = holder.itemView;
        ((TextView) itemView.findViewById(R.id.tv_message_title)).setText(item.title);
        ((TextView) itemView.findViewById(R.id.tv_message_content)).setText(item.content);
        ((TextView) itemView.findViewById(R.id.tv_message_time)).setText(item.updateTime);
        View notify = itemView.findViewById(R.id.view_message_notify);
        boolean unread = item.notifyNumber > 0;
        // INVISIBLE, unlike GONE, keeps the dot's space in the layout for read items.
        notify.setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
        if (unread) {
            // Color.parseColor accepts forms like "#FF0000" and throws IllegalArgumentException on
            // text it cannot parse. A null or empty value falls back to black.
            notify.setBackgroundColor(TextUtils.isEmpty(item.notifyColour) ? Color.BLACK : Color.parseColor(item.notifyColour));
        }
        // The listener field is read at click time, so a listener set after binding still receives
        // taps.
        RxUtils.onViewClick(itemView, v -> {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(itemView, item, position);
        });
    }
}
