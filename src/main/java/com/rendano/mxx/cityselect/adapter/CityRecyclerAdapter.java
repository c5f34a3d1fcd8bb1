/*
 * Drives the city picker list: one flat list of CityBean rows where type 0 is a letter header,
 * type 1 is a city and any other type is a block holding a grid of hot cities. The constructor and
 * setCities precompute, per city name, whether the divider under that row shows, and binding reads
 * that map. findWordPosition maps a letter to its header row. Clicks on city rows go to
 * itemListener with a name/id tag; clicks in the hot grid go to hotItemListener with the hot
 * city's full name.
 */
package com.rendano.mxx.cityselect.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendano.mcc.R;
import com.rendano.mxx.cityselect.CityBean;
import com.rendano.mxx.cityselect.CitySelectList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市的Adapter
 *
 */

public class CityRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //数据集合
    private List<CityBean> cities;
    /**
     * Starts empty and must be set through setHotCities before the hot block's holder is created,
     * because that holder hands this reference to its inner adapter only once.
     */
    List<CitySelectList.HotCity> hotCities = new ArrayList<>();
    final Context context;
    final LayoutInflater inflater;
    //线条的可见性
    private HashMap<String,Boolean> lineVisibility = new HashMap<>();
    OnClickItemListener itemListener;
    OnClickHotItemListener hotItemListener;

    /**
     * Line visibility is computed from datas, and again from each list given to setCities.
     */
    public CityRecyclerAdapter(Context context,List<CityBean> datas) {
        this.cities = datas;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // datas must be non-null, since initLines reads its size.
        initLines(datas);
    }

    /**
     * 计算 i和i+1 两个item类型相同的，是否需要显示边界线
     */
    private void initLines(List<CityBean> list){
        // Item i shows its divider when the next item has the same type, i.e. another city follows
        // in the same letter group. The loop starts at 1, so the hot city header at 0 gets no
        // entry; the last item has no next one and hides its divider. Entries are keyed by name,
        // so a later duplicate name overwrites an earlier one.
        for (int i = 1; i < list.size() ; i++) {
            // For rows [hot, A, Anqing, Anshan, B, Baotou], this gives Anqing true because Anshan
            // follows, and Anshan false because the next row is header B. A, B and the last row,
            // Baotou, are all false.
            if (i + 1 < list.size() && list.get(i).type == list.get(i+1).type){
                lineVisibility.put(list.get(i).name,true);
            }else {
                lineVisibility.put(list.get(i).name,false);
            }
        }
    }

    /**
     * 根据首字母找当前字母的索引位置
     * @param word 首字母
     */
    public final int findWordPosition(String word){
        // Defaults to 0 when no header matches, which is also the first row. Only type 0 rows are
        // checked, so a city with the same name is skipped. For the rows above, "B" returns 4.
        int position = 0;
        for (CityBean cb: cities) {
            if (cb.type == 0 && cb.name.equals(word)){
                position = cities.indexOf(cb);
                break;
            }
        }
        return position;
    }

    /**
     * 设置热门城市的条目点击接口
     * */
    public final void setHotItemListener(OnClickHotItemListener l){
        hotItemListener = l;
    }

    /**
     * 设置普通城市的条目点击接口
     * */
    public final void setItemListener(OnClickItemListener l){
        itemListener = l;
    }

    /**
     * 设置热门城市
     * */
    public final void setHotCities(List<CitySelectList.HotCity> list){
        // Only holders created afterwards see the new list; an existing hot grid keeps the list it
        // was given.
        hotCities = list;
    }

    /**
     * 设置数据集合
     * */
    public final void setCities(List<CityBean> list){
        // Swaps the reference and recomputes lineVisibility for it; no notify call.
        cities = list;
        // Entries from earlier lists stay in lineVisibility; a name present in the new list gets
        // its value recomputed.
        initLines(list);
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is the view type, so onCreateViewHolder and onBindViewHolder branch on
        // the same values.
        return cities.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0){
            View view = inflater.inflate(R.layout.item_select_word,viewGroup,false);
            holder = new WordViewHolder(view);
        }else if(viewType == 1){
            View view = inflater.inflate(R.layout.item_commen_textview,viewGroup,false);
            holder = new CityViewHolder(view);
        }else {
            //其他，此处为热门城市
            View view = inflater.inflate(R.layout.item_hot_list_layout,viewGroup,false);
            holder = new HotViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Rows of any type other than 0 or 1 are left as created, because the hot block fills
        // itself in its holder's constructor.
        final CityBean bean = cities.get(position);
        //获取item类型进行不同的Item的bindViewHolder
        int type = bean.type;
        if (type == 0){
            WordViewHolder holder = (WordViewHolder)viewHolder;
            holder.wordText.setText(bean.name);
        }else if (type == 1){
            CityViewHolder holder = (CityViewHolder) viewHolder;
            holder.cityText.setText(bean.displayName);
            // The tag joins name and id with a slash, for example "Anqing/12", and is what the
            // click listener reports.
            holder.cityText.setTag(bean.name+"/"+bean.id);
            //根据之前线条的可见性，设置线条是否可见
            Boolean visibility = lineVisibility.get(cities.get(position).name);
            // With no entry for the name, the line keeps whatever visibility the recycled view
            // last had.
            if (visibility != null){
                if (visibility){
                    holder.lineView.setVisibility(View.VISIBLE);
                }else {
                    holder.lineView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**城市条目的点击事件接口*/
    public interface OnClickItemListener{
        /**
         * Receives the clicked row's tag, in name/id form.
         */
        void onCityClick(String city);
    }

    /**头部热门条目的条目点击事件接口*/
    public interface OnClickHotItemListener{
        /**
         * Receives the hot city's cityName, not the short name shown on screen.
         */
        void onHotCityClick(String hotCity);
    }

    /**Word的ViewHolder*/
    public class WordViewHolder extends RecyclerView.ViewHolder{
        TextView wordText;
        public WordViewHolder(View itemView) {
            super(itemView);
            wordText = itemView.findViewById(R.id.textWord);
        }
    }

    /**Item的ViewHolder*/
    public class CityViewHolder extends RecyclerView.ViewHolder{
        TextView cityText;
        View lineView;
        final CityRecyclerAdapter adapter;

        public CityViewHolder(View itemView) {
            super(itemView);
            this.adapter = CityRecyclerAdapter.this;
            cityText = itemView.findViewById(R.id.textCity);
            lineView = itemView.findViewById(R.id.view_line);

            // The listener is attached once and reads the tag at click time, so it follows
            // whatever bean the holder was last bound to.
            cityText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.itemListener != null){
                        adapter.itemListener.onCityClick((String) v.getTag());
                    }
                }
            });
        }
    }

    /**热门城市的ViewHolder*/
    public class HotViewHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private RecyclerView hotRecycler;
        final CityRecyclerAdapter adapter;

        public HotViewHolder(View itemView) {
            super(itemView);
            adapter = CityRecyclerAdapter.this;
            hotRecycler = itemView.findViewById(R.id.hot_review);
            title = itemView.findViewById(R.id.tv_hot);
            title.setText("热门城市");
            // Three columns. The grid's adapter is built once here, so the hot list is not rebound
            // when this holder is reused.
            hotRecycler.setLayoutManager(new GridLayoutManager(adapter.context,3));
            hotRecycler.setAdapter(new HotListAdapter(adapter.context,adapter.hotCities));
        }

        public class HotListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            private List<CitySelectList.HotCity> hotCities;
            final HotViewHolder holder;

            /**
             * Keeps the given list by reference.
             */
            public HotListAdapter(Context context,List list) {
                this.holder = HotViewHolder.this;
                hotCities = list;
            }

            @Override
            public int getItemCount() {
                return hotCities.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflates through the outer adapter's shared inflater.
                View view = holder.adapter.inflater.inflate(R.layout.hot_list_item_layout,parent,false);
                return new HotCityHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder hotViewHolder, final int position) {
                HotCityHolder hotCityHolder = (HotCityHolder) hotViewHolder;
                hotCityHolder.cityText.setText(hotCities.get(position).cityShortName);
                hotCityHolder.cityText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.adapter.hotItemListener != null){
                            // position is the one captured when this row was bound.
                            holder.adapter.hotItemListener.onHotCityClick(hotCities.get(position).cityName);
                        }
                    }
                });
            }
        }

        public class HotCityHolder extends RecyclerView.ViewHolder{
            TextView cityText;
            public HotCityHolder(View itemView) {
                super(itemView);
                cityText = itemView.findViewById(R.id.tv_hot_city);
            }
        }
    }
}
