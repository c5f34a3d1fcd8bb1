/*
 * Shows search results as a flat list of city display names. A tapped row reports only its
 * position through itemClickListener, and getCity maps that position back to the bean in the
 * current list. setCities swaps the list without a notify call, so the owner must refresh the
 * adapter.
 */
package com.rendano.mxx.cityselect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendano.mcc.R;
import com.rendano.mxx.cityselect.CityBean;

import java.util.List;

/**
 * 搜索城市的Adapter
 *
 */

public class SearchCityRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<CityBean> cities;
    OnItemClickListener itemClickListener;

    public SearchCityRecyclerAdapter(List<CityBean> cities, Context context) {
        this.cities = cities;
        inflater = LayoutInflater.from(context);
    }

    /**返回当前索引城市*/
    public final CityBean getCity(int position){
        // Returns null when no list is set; an out-of-range position throws from the list's get.
        return cities == null ? null : cities.get(position);
    }

    /**设置条目的点击事件*/
    public final void setItemClickListener(OnItemClickListener l){
        itemClickListener = l;
    }

    /**设置搜索的Cities*/
    public final void setCities(List<CityBean> data){
        cities = data;
    }

    @Override
    public int getItemCount() {
        // Unlike getCity, this needs a non-null list.
        return cities.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.search_city_list_view_layout,viewGroup,false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        CityViewHolder holder = (CityViewHolder) viewHolder;
        holder.cityText.setText(cities.get(position).displayName);
        // A new listener is set on each bind and captures that bind's position, so a tap reports
        // the position from this row's latest bind.
        holder.cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    //条目的点击事件接口
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    class CityViewHolder extends RecyclerView.ViewHolder{

        TextView cityText;

        public CityViewHolder(View itemView) {
            super(itemView);
            cityText = itemView.findViewById(R.id.search_city);
        }
    }
}
