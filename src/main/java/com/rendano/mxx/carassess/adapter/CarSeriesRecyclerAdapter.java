/*
 * Shows car series in a RecyclerView in which each CarSeriesTwo's type picks its row: 0 is a
 * tappable series entry and 1 is a section title. Both layouts put the text in a view with id
 * name. A tap on an entry passes its position to the OnItemClickListener, and the caller reads the
 * series list at that index.
 */
package com.rendano.mxx.carassess.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendano.mcc.R;
import com.rendano.mxx.carassess.model.CarSeriesTwo;

import java.util.List;

public class CarSeriesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null, since getItemCount calls size on it directly.
     */
    private List<CarSeriesTwo> series;
    private LayoutInflater inflater;
    OnItemClickListener itemClickListener;

    public CarSeriesRecyclerAdapter(Context context, List<CarSeriesTwo> series) {
        this.series = series;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The listener is checked at click time, so setting it after binding still works.
     */
    public final void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }


    @Override
    public int getItemCount() {
        return series.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the model's type, so onCreateViewHolder only has to handle 0 and 1.
        return series.get(position).type;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The position is stored as the row's tag; nothing in this adapter reads it back.
        holder.itemView.setTag(position);
        // type 0: clickable series entry, type 1: section title
        if (series.get(position).type == 0) {
            ((NormalViewHolder) holder).nameText.setText(series.get(position).name);
            // Only type-0 rows get a click listener, so title rows ignore taps.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A missing listener makes the tap do nothing rather than throw.
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(position);
                }
            });
        } else if (series.get(position).type == 1) {
            ((TitleViewHolder) holder).nameText.setText(series.get(position).name);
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
