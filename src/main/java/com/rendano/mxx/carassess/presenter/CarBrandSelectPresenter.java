/*
 * Loads car brands for the brand picker and feeds two adapters: a recycler of brand rows and a
 * list of index letters. loadBrands fires two independent requests. The hot-brand reply fills
 * hotBrandItems, and the full-brand reply rebuilds firstLetters, brandNames and brandItems. Both
 * replies write into lists made at the start of loadBrands, so whichever reply arrives first, the
 * recycler adapter ends up holding the same hotBrandItems list. Tapping a brand row opens the
 * series picker with that row's name and url.
 */
package com.rendano.mxx.carassess.presenter;

import android.content.Intent;

import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.carassess.adapter.CarBrandLvAdapter;
import com.rendano.mxx.carassess.adapter.CarBrandRcvrAdapter;
import com.rendano.mxx.carassess.model.CarAssessBrandBean;
import com.rendano.mxx.carassess.model.CarAssessBrandList;
import com.rendano.mxx.carassess.model.CarHotBrandList;
import com.rendano.mxx.carassess.view.CarBrandSelectActivity;
import com.rendano.mxx.carassess.view.CarSeriesSelectActivity;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.norvario.network.HttpClient;

import java.util.ArrayList;
import java.util.List;

public class CarBrandSelectPresenter extends BasePresenter<CarBrandSelectActivity> {
    public CarBrandSelectPresenter(CarBrandSelectActivity view) {
        super(view);
    }

    /**
     * Created on the first full-brand reply and reused on later loads; null until then.
     */
    CarBrandRcvrAdapter brandAdapter;
    CarBrandLvAdapter letterAdapter;
    List<CarAssessBrandBean> brandItems;
    List<CarAssessBrandBean> hotBrandItems;
    /**
     * Index 0 is the hot marker, and index i+1 is the letter of brand group i.
     */
    ArrayList<String> firstLetters;
    ArrayList<String> brandNames;

    /**
     * Reads firstLetters, which stays null until the full-brand reply arrives, so this must only
     * be called after that. A null entry yields "" instead of null.
     */
    public final String getLetterAt(int pos) {
        String first = firstLetters.get(pos);
        if (first == null) return "";
        return firstLetters.get(pos);
    }

    public final void loadBrands(){
        // Fresh lists on every call, so each reply appends to this load's lists and never to a
        // previous load's.
        brandItems = new ArrayList<>();
        hotBrandItems = new ArrayList<>();

        HttpClient.request("/MXX_api/app/v1/car/brand/hot")
                .build()
                .subscribe(new SimpleSubscriber<CarHotBrandList>(getBaseView()){
                    @Override
                    public void handleResult(CarHotBrandList resp) throws Exception {
                        if(resp!=null){
                            // Each hot brand becomes a type-0 bean, the kind the header's hot grid
                            // shows.
                            for (CarHotBrandList.CarBrand brand : resp.resultList) {
                                hotBrandItems.add(new CarAssessBrandBean(0,brand.logo,brand.name));
                            }
                            // the hot grid is built when its header row binds, so rebind it
                            if (brandAdapter != null) brandAdapter.notifyItemChanged(0);
                        }
                    }
                });

        HttpClient.request("/MXX_api/app/v1/car/brand")
                .build()
                .subscribe(new SimpleSubscriber<CarAssessBrandList>(getBaseView()) {
                    @Override
                    public void handleResult(CarAssessBrandList assessBrandList) throws Exception {
                        // A null reply only shows a toast and leaves the letters, items and
                        // adapters as they were.
                        if (assessBrandList == null) {
                            getBaseView().showToast("暂时无品牌");
                            return;
                        }

                        firstLetters = new ArrayList<>();
                        firstLetters.add("热");
                        for (int i = 0; i < assessBrandList.resultList.size(); i++) {
                            firstLetters.add(assessBrandList.resultList.get(i).getFirstLetter());
                        }

                        brandNames = new ArrayList<>();
                        // Slot 0 is a null placeholder for the hot header row. For example, one
                        // group "A" with two brands gives [null, A header (type 1), brand (type
                        // 2), brand (type 2)].
                        brandItems.add(0,null);
                        for (CarAssessBrandList.CarAssessBrand brand : assessBrandList.resultList) {
                            brandItems.add(new CarAssessBrandBean(1, "", brand.getFirstLetter()));
                            for (CarAssessBrandList.CarAssessBrand.Brand b : brand.getList()) {
                                brandItems.add(new CarAssessBrandBean(2, b.getLogo(), b.getName()));
                                brandNames.add(b.getName());
                            }
                        }


                        // The first load creates both adapters and hands them to the view. Later
                        // loads swap in the new lists and redraw all rows.
                        if (brandAdapter == null) {
                            brandAdapter = new CarBrandRcvrAdapter(getBaseView(), brandItems,hotBrandItems);
                            letterAdapter = new CarBrandLvAdapter(getBaseView(), firstLetters);
                            baseView.setRecyclerAdapter(brandAdapter);
                            baseView.showIndexLetters(firstLetters);
                            baseView.setListAdapter(letterAdapter);
                        } else {
                            brandAdapter.setBeans(brandItems);
                            brandAdapter.setHotBrands(hotBrandItems);
                            letterAdapter.setLetters(firstLetters);
                            brandAdapter.notifyDataSetChanged();
                            letterAdapter.notifyDataSetChanged();
                        }

                        // pos is used directly as an index into brandItems, so it has to be the
                        // adapter position of a type-2 brand row.
                        brandAdapter.setOnItemClickListener(new CarBrandRcvrAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int pos) {
                                Intent seriesIntent = new Intent(getBaseView(), CarSeriesSelectActivity.class);
                                seriesIntent.putExtra("brandName", brandItems.get(pos).name);
                                seriesIntent.putExtra("url", brandItems.get(pos).url);
                                getBaseView().startActivity(seriesIntent);
                            }
                        });

                    }
                });
    }
}
