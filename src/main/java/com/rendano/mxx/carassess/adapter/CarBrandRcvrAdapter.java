/*
 * Drives a RecyclerView of car brands whose row kind comes from each bean's type field: 0 is a
 * grid of hot brands at the top, 1 is a letter header and 2 is a brand row with a logo. Tapping a
 * hot brand starts CarSeriesSelectActivity with brandName and url extras. Tapping a brand row's
 * name passes its position to an OnItemClickListener. indexOfLetter gives the position of a letter
 * header so an index bar can scroll there. The setters only swap lists, so callers must notify the
 * adapter afterwards.
 */
package com.rendano.mxx.carassess.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendano.mcc.R;
import com.rendano.mxx.carassess.model.CarAssessBrandBean;
import com.rendano.mxx.carassess.view.CarSeriesSelectActivity;
import com.norvario.common.image.ImageUtils;

import java.util.List;

public class CarBrandRcvrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; position 0 is drawn as the head grid, so the bean at index 0 never
     * gets a row of its own.
     */
    private List<CarAssessBrandBean> beans;
    private final LayoutInflater inflater;
    final Context context;
    /**
     * Feeds the head grid; its click handler reads this field at click time rather than at bind
     * time.
     */
    List<CarAssessBrandBean> hotBrands;

    /**
     * Number of leading positions forced to view type 0; it stays 1 here, so only position 0 is
     * the head.
     */
    private int headCount = 1;

    public CarBrandRcvrAdapter(Context context, List<CarAssessBrandBean> beans, List<CarAssessBrandBean> hotBrands) {
        this.beans = beans;
        this.context = context;
        this.hotBrands = hotBrands;
        inflater = LayoutInflater.from(context);

    }

    // position of the first type-1 entry with the given name, 0 if none matches
    public final int indexOfLetter(String letter) {
        // Example: with beans [head, letter "A", Audi, letter "B"], indexOfLetter("B") finds the
        // letter row at index 3 and returns 3.
        int index = 0;
        for (CarAssessBrandBean bean : beans) {
            // Null entries are skipped, but a type-1 bean with a null name would throw here.
            if (bean != null && bean.type == 1 && bean.name.equals(letter)) {
                // indexOf returns the first element equal to bean.
                index = beans.indexOf(bean);
                break;
            }
        }
        return index;
    }

    OnItemClickListener itemClickListener;

    /**
     * The listener is read at click time, so it can be set after rows are bound.
     */
    public final void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public final void setBeans(List<CarAssessBrandBean> beans) {
        this.beans = beans;
    }

    public final void setHotBrands(List<CarAssessBrandBean> hotBrands) {
        this.hotBrands = hotBrands;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so getItemViewType and onBindViewHolder are never called.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // the first headCount positions show the hot brand grid
        if (headCount != 0 && position < headCount) {
            return 0;
        } else return beans.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Read for every position, head included, so beans must hold at least as many entries as
        // there are rows.
        final CarAssessBrandBean bean = beans.get(position);

        if (holder instanceof HeadHolder) {
            HeadHolder headHolder = (HeadHolder) holder;
            // A fresh GridViewAdapter is built on each bind from the current hotBrands list.
            headHolder.hotGrid.setAdapter(new GridViewAdapter(hotBrands, context));
            headHolder.hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent intent = new Intent(context, CarSeriesSelectActivity.class);
                    intent.putExtra("brandName", hotBrands.get(position).name);
                    intent.putExtra("url", hotBrands.get(position).url);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof BrandViewHolder) {
            BrandViewHolder brandHolder = (BrandViewHolder) holder;
            brandHolder.nameText.setText(bean.name);
            brandHolder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (itemClickListener != null) {
                        // Passes the position captured at bind time, which is an index into beans.
                        itemClickListener.onItemClick(position);
                    }
                }
            });

            ImageUtils.loadBannerImage(context, brandHolder.logoImage, bean.url);
        } else {
            ((LetterViewHolder) holder).letterText.setText(bean.name);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // View type 0 gives the head, 2 a brand row and 1 a letter header; any other value returns
        // a null holder.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_carassess_head, parent, false);
            holder = new HeadHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_select_carword, parent, false);
            holder = new BrandViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_commen_carassess, parent, false);
            holder = new LetterViewHolder(view);
        }

        return holder;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    public class HeadHolder extends RecyclerView.ViewHolder {
        GridView hotGrid;

        public HeadHolder(View itemView) {

            super(itemView);

            hotGrid = (GridView) itemView.findViewById(R.id.gv_hotlogo);


        }
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView logoImage;

        public BrandViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.textWord);
            logoImage = (ImageView) itemView.findViewById(R.id.carbrand_logo);
        }


    }

    public class LetterViewHolder extends RecyclerView.ViewHolder {

        TextView letterText;

        public LetterViewHolder(View itemView) {
            super(itemView);

            letterText = (TextView) itemView.findViewById(R.id.textWord_carname);
        }

    }

    /**
     * Lays out hot brands as grid cells that show a logo and a name.
     */
    class GridViewAdapter extends BaseAdapter {
        private List<CarAssessBrandBean> brands;
        private Context context;

        /**
         * Takes a raw List, so it is assigned to the typed field unchecked; elements must be
         * CarAssessBrandBean or getView fails when it reads them.
         */
        GridViewAdapter(List brands, Context context) {
            this.brands = brands;
            this.context = context;
        }

        @Override
        public int getCount() {
            return brands.size();
        }

        @Override
        public Object getItem(int position) {
            return brands.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Inflates a cell only when no recycled view is given; the holder is kept in the
            // view's tag so later calls skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_hotcarbrand, parent, false);
                holder = new ViewHolder();

                holder.logoImage = (ImageView) convertView.findViewById(R.id.hotcarbrand_image);
                holder.nameText = (TextView) convertView.findViewById(R.id.hotcarbrand_text);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The logo is loaded on every call because a recycled cell may still show the image of
            // another brand.
            ImageUtils.loadBannerImage(context, holder.logoImage, brands.get(position).url);

            holder.nameText.setText(brands.get(position).name);

            return convertView;
        }

        private class ViewHolder {

            ImageView logoImage;
            TextView nameText;
        }
    }
}
