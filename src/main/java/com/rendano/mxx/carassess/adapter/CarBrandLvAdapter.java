/*
 * Feeds a ListView with one TextView row per string in letters, such as an alphabet index beside a
 * brand list. Every row is inflated anew and given a fixed height of 70 pixels.
 */
package com.rendano.mxx.carassess.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendano.mcc.R;

import java.util.List;

/**
 * One text row per index letter. The list must be non-null before the list view asks for a count.
 */
public class CarBrandLvAdapter extends BaseAdapter {
    private List<String> letters;
    private Context context;

    public CarBrandLvAdapter(Context context, List<String> letters) {

        this.context = context;
        this.letters = letters;

    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list view to
     * redraw.
     */
    public final void setLetters(List<String> letters) {
        this.letters = letters;
    }

    @Override
    public int getCount() {
        return letters.size();
    }

    @Override
    public Object getItem(int position) {
        return letters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, since the strings carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call and convertView is not reused; with a null parent
        // the layout root's own layout params are dropped.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.citylist_item, null);
        // Sets the params the inflate call dropped: content width and a height of 70 pixels, as
        // AbsListView.LayoutParams takes pixel sizes.
        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 70));
        textView.setText(letters.get(position));
        return textView;
    }
}
