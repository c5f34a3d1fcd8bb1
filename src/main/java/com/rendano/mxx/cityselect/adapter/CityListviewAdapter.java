/*
 * Adapts a plain list of city name strings to a ListView and shows each one as a single text row.
 * The list is held by reference, and the position doubles as the item id.
 */
package com.rendano.mxx.cityselect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendano.mcc.R;

import java.util.List;

public class CityListviewAdapter extends BaseAdapter {

    private List<String> cities;
    private Context context;

    public CityListviewAdapter(Context mContext,List<String> data){
        context = mContext;
        cities = data;
    }

    /**
     * Replaces the list reference only; the owner must call notifyDataSetChanged for the view to
     * update.
     */
    public final void setCities(List<String> data){
        cities = data;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of citylist_item must be a TextView, or the cast below throws; each row gets a
        // fixed height of 65 pixels.
        convertView = LayoutInflater.from(context).inflate(R.layout.citylist_item,null);
        TextView chars = (TextView)convertView;
        chars.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,65));
        chars.setText(cities.get(position));
        return chars;
    }
}
