/*
 * Shows car models in a RecyclerView in which each CarTypeTwo's type picks its row: 0 is a
 * tappable model whose text is its brief name and price, 1 is a section title that shows only the
 * brief name. The layouts are the same ones the series list uses. A tap passes the row's position
 * to the OnItemClickListener, so the caller looks the model up in the same types list.
 */
package com.rendano.mxx.carassess.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendano.mcc.R;
import com.rendano.mxx.carassess.model.CarTypeTwo;

import java.util.List;

public class CarTypeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null, since getItemCount calls size on it directly.
     */
    private List<CarTypeTwo> types;
    private LayoutInflater inflater;
    OnItemClickListener itemClickListener;

    public CarTypeRecyclerAdapter(Context context, List<CarTypeTwo> types) {
        this.types = types;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The listener is checked at click time, so it may be set after the rows are bound.
     */
    public final void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }


    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the model's type; only 0 and 1 map to holders.
        return types.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The position is stored as the row's tag; nothing in this adapter reads it back.
        holder.itemView.setTag(position);
        // type 0: clickable model entry with price, type 1: section title
        if (types.get(position).type == 0) {
            ((NormalViewHolder) holder).nameText.setText(types.get(position).modelBrief + types.get(position).
                    priceBn + "万");
            // Joins modelBrief, priceBn and a fixed suffix with no separator; for example,
            // modelBrief "Sport " and priceBn 9.98 show as "Sport 9.98" followed by the suffix.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A missing listener makes the tap do nothing; otherwise it receives the
                    // position captured when the row was bound.
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(position);
                }
            });
        } else if (types.get(position).type == 1) {
            ((TitleViewHolder) holder).nameText.setText(types.get(position).modelBrief);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // Types other than 0 and 1 fall through and return a null holder.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.car_series_normal, parent, false);
            holder = new NormalViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.car_series_title, parent, false);
            holder = new TitleViewHolder(view);
        }

        return holder;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holder for type-0 rows, built from car_series_normal.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public NormalViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * Same lookup as NormalViewHolder; only the inflated layout differs.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public TitleViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
