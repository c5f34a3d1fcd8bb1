/*
 * Loads the series of one brand and flattens the grouped reply into one list, with a heading row
 * before each group. Each reply gets a new recycler adapter. Tapping a row opens the model picker
 * with the brand name, the series name, slug and logo, and the view's url as the brand logo.
 */
package com.rendano.mxx.carassess.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.carassess.adapter.CarSeriesRecyclerAdapter;
import com.rendano.mxx.carassess.model.CarSeries;
import com.rendano.mxx.carassess.model.CarSeriesTwo;
import com.rendano.mxx.carassess.view.CarSeriesSelectActivity;
import com.rendano.mxx.carassess.view.CarTypeActivity;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.norvario.network.HttpClient;

import java.util.ArrayList;
import java.util.List;

public class CarSeriesSelectPresenter extends BasePresenter<CarSeriesSelectActivity> {
    public CarSeriesSelectPresenter(CarSeriesSelectActivity view) {
        super(view);
    }

    CarSeriesRecyclerAdapter seriesAdapter;
    ArrayList<CarSeriesTwo> seriesItems;
    /**
     * Set by loadSeries even when empty, and read when a row is tapped.
     */
    public String brandName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * Attaches the adapter to the view's recycler and sets the tap handler. pos indexes
     * seriesItems, which also holds the heading rows.
     */
    public final void bindAdapter(CarSeriesRecyclerAdapter seriesAdapter) {
        baseView.getRecycle().setAdapter(seriesAdapter);
        seriesAdapter.setOnItemClickListener(new CarSeriesRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent typeIntent = new Intent(getBaseView(), CarTypeActivity.class);
                // An empty brand name falls back to a fixed brand name before being passed on.
                if (TextUtils.isEmpty(brandName))
                    brandName = "奥迪";
                typeIntent.putExtra("brandName", brandName);
                typeIntent.putExtra("seriesName", seriesItems.get(pos).name);
                typeIntent.putExtra("slug", seriesItems.get(pos).slug);
                typeIntent.putExtra("seriesLogo", seriesItems.get(pos).logo);
                typeIntent.putExtra("brandLogo", baseView.getUrl());
                getBaseView().startActivity(typeIntent);
            }
        });
    }

    public final void loadSeries(String brand) {
        brandName = brand;
        // An empty brand stops here with no request, after brandName has already been stored.
        if (TextUtils.isEmpty(brand))
            return;

        HttpClient.request("/MXX_api/app/v1/car/series")
                .param("brandName", brand)
                .build()
                .subscribe(new SimpleSubscriber<CarSeries>(getBaseView()) {
                    @Override
                    public void handleResult(CarSeries series) throws Exception {
                        List<CarSeries.CarSeriesOne> list = series.resultList;

                        seriesItems = new ArrayList<>();
                        for (int i=0;i<list.size();i++){
                            CarSeriesTwo bean = new CarSeriesTwo();
                            // The heading row is type 1 and takes the group's mum value as its
                            // name.
                            bean.type = 1;
                            bean.name = list.get(i).mum;

                            List<CarSeriesTwo> data = list.get(i).list;
                            // Inserts the heading into the reply's own list, then appends it. For
                            // example, groups of 3 and 2 series give 7 rows: heading, 3, heading,
                            // 2.
                            data.add(0,bean);
                            seriesItems.addAll(data);
                        }

                        // Each reply replaces the adapter, and bindAdapter sets it on the recycler
                        // again.
                        seriesAdapter = new CarSeriesRecyclerAdapter(getBaseView(), seriesItems);
                        bindAdapter(seriesAdapter);
                    }
                });
    }
}
