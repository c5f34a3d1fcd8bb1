/*
 * Shows a car brand picker made of a RecyclerView of brands, a ListView of index letters and a
 * side index bar. onViewCreated attaches the layout manager and listeners, then asks the presenter
 * to load brands. The adapters and side bar letters arrive through the public setters and
 * showIndexLetters, none of which is called in this file. Tapping a letter in the list or touching
 * the side bar turns the position into a letter through the presenter. The brand list then scrolls
 * so that letter's first brand sits at the top.
 */
package com.rendano.mxx.carassess.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.carassess.adapter.CarBrandLvAdapter;
import com.rendano.mxx.carassess.adapter.CarBrandRcvrAdapter;
import com.rendano.mxx.carassess.presenter.CarBrandSelectPresenter;
import com.rendano.mxx.cityselect.view.SideIndexBar;

import java.util.List;

public class CarBrandSelectActivity extends BaseActivity<CarBrandSelectPresenter>
        implements AdapterView.OnItemClickListener, SideIndexBar.OnIndexTouchedChangedListener{

    @BindView(R.id.rcy_select_carbrand)
    RecyclerView rcy_select_carbrand;
    @BindView(R.id.lv_select_carbrand)
    ListView lv_select_carbrand;
    @BindView(R.id.cbs_side_index_bar)
    SideIndexBar cbs_side_index_bar;

    private LinearLayoutManager layoutManager;
    /**
     * Kept so both touch handlers can look up a letter's first position; it is only assigned in
     * setRecyclerAdapter, so it must be set before any tap or touch.
     */
    private CarBrandRcvrAdapter recyclerAdapter;


    public void setRecyclerAdapter(CarBrandRcvrAdapter adapter){
        recyclerAdapter = adapter;
        rcy_select_carbrand.setAdapter(adapter);
    }

    public void setListAdapter(CarBrandLvAdapter listAdapter){
        lv_select_carbrand.setAdapter(listAdapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Held in a field because the handlers call scrollToPositionWithOffset on it, which
        // RecyclerView itself does not offer.
        layoutManager = new LinearLayoutManager(this);
        rcy_select_carbrand.setLayoutManager(layoutManager);
        lv_select_carbrand.setOnItemClickListener(this);
        mPresenter.loadBrands();
        cbs_side_index_bar.setOnIndexTouchedChangedListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView row position is used directly as an index into the presenter's letters, so
        // the list rows must be in the same order as those letters.
        String firstLetter = getPresenter().getLetterAt(position);
        int firstPosition = recyclerAdapter.indexOfLetter(firstLetter);
        // Offset 0 puts the item's top at the list's top, whereas scrollToPosition would only
        // bring it into view.
        layoutManager.scrollToPositionWithOffset(firstPosition, 0);
    }

    // Scrolls the brand list to the first entry of the touched index letter.
    @Override
    public void onIndexTouched(int index) {
        // Same lookup as onItemClick; for example, side bar index 2 resolves to the presenter's
        // third letter and then to that letter's first row in the adapter.
        String firstLetter = getPresenter().getLetterAt(index);
        int firstPosition = recyclerAdapter.indexOfLetter(firstLetter);
        layoutManager.scrollToPositionWithOffset(firstPosition, 0);
    }

    public void showIndexLetters(List<String> indexLetters){
        cbs_side_index_bar.updateIndexes(getContext(), indexLetters);
    }


    @Override
    protected String title() {
        // A fixed literal, unlike the series and type screens, which read their titles from string
        // resources.
        return "选择品牌";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_select_carbrand;
    }
}
