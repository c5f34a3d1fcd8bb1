/*
 * Loads the models of one series, flattens them by year with a heading row before each year, and
 * shows them in a new recycler adapter. A tap packs the chosen model, the brand and series details
 * from the view, and seriesSlug into a MessageEvent with code 1. It asks this screen and the
 * series and brand pickers to finish, then after 200 ms posts the event on the default EventBus
 * and calls finish again. seriesSlug is written by loadTypes and read only when a row is tapped.
 */
package com.rendano.mxx.carassess.presenter;

import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.carassess.adapter.CarTypeRecyclerAdapter;
import com.rendano.mxx.carassess.model.CarType;
import com.rendano.mxx.carassess.model.CarTypeTwo;
import com.rendano.mxx.carassess.view.CarBrandSelectActivity;
import com.rendano.mxx.carassess.view.CarSeriesSelectActivity;
import com.rendano.mxx.carassess.view.CarTypeActivity;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.rendano.mxx.utils.ActivityUtil;
import com.rendano.mxx.web.MessageEvent;
import com.norvario.network.HttpClient;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarTypePresenter extends BasePresenter<CarTypeActivity> {
    public CarTypePresenter(CarTypeActivity view) {
        super(view);
    }

    ArrayList<CarTypeTwo> typeItems;
    CarTypeRecyclerAdapter typeAdapter;
    /**
     * Stays "" until loadTypes receives a non-empty slug.
     */
    String seriesSlug = "";

    /**
     * pos indexes typeItems, which also holds the year heading rows.
     */
    public final void bindAdapter(CarTypeRecyclerAdapter typeAdapter) {
        baseView.getRecycle().setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new CarTypeRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Log.i("TEST", typeItems.get(pos).modelBrief);
                Map<String, Object> map = new ArrayMap<>();

                map.put("brandName", baseView.getBrandName());
                map.put("maxRegYear", typeItems.get(pos).maxRegYear);
                map.put("minRegYear", typeItems.get(pos).minRegYear);
                map.put("modelName", typeItems.get(pos).modelDetail);
                map.put("modelSlug", typeItems.get(pos).detailModelSlug);
                map.put("priceBn", typeItems.get(pos).priceBn);
                map.put("seriesLogo", baseView.getSeriesLogo());
                map.put("seriesName", baseView.getSeriesName());
                map.put("seriesSlug", seriesSlug);



                MessageEvent event = new MessageEvent(map);
                event.setCode(1);

                // The three closes are requested before the delayed post, so subscribers get the
                // event about 200 ms after the pickers are told to finish.
                getBaseView().finish();
                ActivityUtil.getInstance().finishActivity(CarSeriesSelectActivity.class);
                ActivityUtil.getInstance().finishActivity(CarBrandSelectActivity.class);

                // A no-argument Handler binds to the calling thread's looper, here the thread that
                // delivers the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(event);
                        getBaseView().finish();
                    }
                },200);


            }
        });
    }

    public final void loadTypes(final String slug) {
        // An empty slug returns before seriesSlug is written, so any earlier value is kept.
        if (TextUtils.isEmpty(slug))
            return;
        seriesSlug  = slug;
        HttpClient.request("/MXX_api/app/v1/car/model")
                .param("seriesSlug", slug)
                .build()
                .subscribe(new SimpleSubscriber<CarType>(getBaseView()) {
                    @Override
                    public void handleResult(CarType types) throws Exception {
                        List<CarType.CarTypeOne> list = types.resultList;

                        typeItems = new ArrayList<>();
                        for (int i=0;i<list.size();i++){
                            CarTypeTwo bean = new CarTypeTwo();
                            // Heading rows are type 1 and carry the year in modelBrief. For
                            // example, two years with 2 and 3 models give 7 rows.
                            bean.type = 1;
                            bean.modelBrief = list.get(i).year;

                            List<CarTypeTwo> data = list.get(i).list;
                            // Inserts the heading into the reply's own list, then appends it to
                            // typeItems.
                            data.add(0,bean);
                            typeItems.addAll(data);
                        }

                        // Each reply builds a new adapter over the rebuilt typeItems and sets it
                        // on the recycler again.
                        typeAdapter = new CarTypeRecyclerAdapter(getBaseView(), typeItems);
                        bindAdapter(typeAdapter);


                    }
                });
    }

}
