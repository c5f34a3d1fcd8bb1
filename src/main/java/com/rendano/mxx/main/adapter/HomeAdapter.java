/*
 * Shows a list of integer feature codes, each turned into a HomeFeature to pick its icon and name.
 * The cell at position 0 is taller, with the big icon and bold, larger text; all other cells use
 * the small icon and normal text. A click passes the cell's feature to the registered listener. A
 * code with no matching feature gets a blank cell that does not respond to clicks.
 */
package com.rendano.mxx.main.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendano.mcc.R;
import com.rendano.mxx.main.HomeFeature;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Feature codes resolved with HomeFeature.getFeatureByCode at bind time. The list must be
     * non-null, because getItemCount calls size on it.
     */
    private List<Integer> items;
    private OnItemClickListener itemClickListener;
    private boolean loaded = false;


    public HomeAdapter(Context context, List<Integer> items) {
        this.context = context;
        this.items = items;
    }

    public final void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only replaces the reference. The caller must notify the adapter for rows to redraw.
     */
    public final void setItems(List<Integer> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HomeItemViewHolder homeItemViewHolder = (HomeItemViewHolder) holder;
        final HomeFeature feature = HomeFeature.getFeatureByCode(items.get(position));
        // The tag is set even when feature is null, so a recycled view never keeps the feature of
        // its earlier row.
        holder.itemView.setTag(feature);
        if (feature != null) {
            if (position == 0) {
                ViewGroup.LayoutParams layoutParams = homeItemViewHolder.itemView.getLayoutParams();
                // The design height of 484 for the first cell and 395 for the others is scaled to
                // the screen by AutoUtils. Text sizes use 48 and 43 as width-based pixel values.
                layoutParams.height = AutoUtils.getPercentHeightSize(484);
                homeItemViewHolder.itemView.setLayoutParams(layoutParams);
                homeItemViewHolder.img_item.setImageResource(feature.bigIconId);
                homeItemViewHolder.tv_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(48));
                homeItemViewHolder.tv_item.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                ViewGroup.LayoutParams layoutParams = homeItemViewHolder.itemView.getLayoutParams();
                layoutParams.height = AutoUtils.getPercentHeightSize(395);
                homeItemViewHolder.itemView.setLayoutParams(layoutParams);
                homeItemViewHolder.tv_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(43));
                homeItemViewHolder.tv_item.setTypeface(Typeface.DEFAULT);
                homeItemViewHolder.img_item.setImageResource(feature.smallIconId);
            }
            homeItemViewHolder.tv_item.setText(feature.name);
            // The listener field is read at click time, so a listener set after binding still gets
            // the click.
            homeItemViewHolder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, feature);
                }
            });
        } else {
            // Clears the icon, text and click handler, so a reused holder shows nothing from the
            // row it last displayed.
            homeItemViewHolder.img_item.setImageDrawable(null);
            homeItemViewHolder.tv_item.setText(null);
            homeItemViewHolder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false inflates with the parent's layout params but leaves attaching to
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home, parent, false);
        return new HomeItemViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, HomeFeature feature);
    }

    public class HomeItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_item)
        ImageView img_item;
        @BindView(R.id.tv_item)
        TextView tv_item;

        public HomeItemViewHolder(View containerView) {
            super(containerView);
            // AutoUtils rescales the inflated layout before ButterKnife binds the image and text
            // views.
            AutoUtils.auto(containerView);

            ButterKnife.bind(this, containerView);
        }
    }
}
