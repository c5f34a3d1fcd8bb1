/*
 * Loads the open-city list from the server and flattens it into the row list and letter list that
 * the city-select screen's adapters show. It also answers the screen's search and location
 * requests. onAttach starts the fetch and then the location lookup. fetchInitData fills cityBeans,
 * cityShortNames and letters, which filterCities and getLetterAt read, so those calls rely on a
 * completed fetch. The adapters are built on the first result and reused by later ones; the search
 * adapter is built on the first search.
 */
package com.rendano.mxx.cityselect.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.cityselect.CityBean;
import com.rendano.mxx.cityselect.CitySelectList;
import com.rendano.mxx.cityselect.adapter.CityListviewAdapter;
import com.rendano.mxx.cityselect.adapter.CityRecyclerAdapter;
import com.rendano.mxx.cityselect.adapter.SearchCityRecyclerAdapter;
import com.rendano.mxx.cityselect.view.CitySelectActivity;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.rendano.systemservice.address.AddressManager;
import com.rendano.systemservice.address.LocationInfo;
import com.norvario.network.HttpClient;

import java.util.ArrayList;
import java.util.List;

import www.fen360.com.data.utils.DBUtil;

/**
 * @ClassName CitySelectPresenter
 * @Description 获取城市数据并显示
 */
public class CitySelectPresenter extends BasePresenter<CitySelectActivity> {

    /**
     * Short names of the open cities in fetch order, rebuilt on each successful fetch.
     */
    List cityShortNames;
    CityRecyclerAdapter cityAdapter;
    /**
     * Rows for the main list: a type 2 hot-city header first, then for each letter group a type 0
     * letter row followed by its type 1 city rows.
     */
    List<CityBean> cityBeans;
    CityListviewAdapter listAdapter;
    SearchCityRecyclerAdapter searchAdapter;
    /**
     * Group letters in server order, one per group, shared with the letter list adapter and the
     * view's index.
     */
    List letters;
    private String currentCity; // 当前城市

    public CitySelectPresenter(CitySelectActivity baseView) {
        super(baseView);
    }

    @Override
    public void onAttach() {
        super.onAttach();
        fetchInitData();
        locateCity();
    }

    /**
     * Returns the group letter at that position, or "" when the stored entry is null; the position
     * must fall within letters, which exists only after a fetch.
     */
    public final String getLetterAt(int itemPosition) {
        return (String) letters.get(itemPosition) == null ? "" : (String) letters.get(itemPosition);
    }


    /**
     * Get open city list for view
     */
    @Override
    public void fetchInitData() {
        super.fetchInitData();
        HttpClient.request("MXX_api/app/v1/system/getOpenCityList").build().subscribe(new SimpleSubscriber<CitySelectList>(getBaseView()) {
            @Override
            public final void handleResult(CitySelectList cityListBack) throws Exception {
                if (cityListBack == null) {
                    CitySelectPresenter.this.getBaseView().showToast("暂时无城市开通");
                    return;
                }
                // Example: groups A with two cities and B with one give letters [A, B] and, after
                // the header insert below, rows [hot header, A, city, city, B, city].
                letters = new ArrayList();
                for (int i = 0; i < cityListBack.resultList.size(); i++) {
                    letters.add(cityListBack.resultList.get(i).getLetter());
                }
                cityBeans = new ArrayList<>();
                cityShortNames = new ArrayList();
                for (CitySelectList.CitySelect citySelect : cityListBack.resultList) {
                    cityBeans.add(new CityBean(0, "", "", citySelect.getLetter(), ""));
                    for (CitySelectList.CitySelect.CityList list : citySelect.getCityList()) {
                        cityBeans.add(new CityBean(1, list.getCityId(), "", list.getCityName(), list.getCityShortName()));
                        cityShortNames.add(list.getCityShortName());
                    }
                }
                // Inserted after the loop so the header sits at index 0, above every letter group.
                cityBeans.add(0, new CityBean(2, "", "", "热门城市", ""));
                // A repeat fetch refills the existing adapters in place; the first result instead
                // creates them and hands them, with the letters, to the view.
                if (cityAdapter != null && listAdapter != null) {
                    cityAdapter.setHotCities(cityListBack.hotCity);
                    cityAdapter.setCities(cityBeans);
                    listAdapter.setCities(letters);
                    cityAdapter.notifyDataSetChanged();
                    listAdapter.notifyDataSetChanged();
                } else {
                    cityAdapter = new CityRecyclerAdapter(CitySelectPresenter.this.getBaseView(), cityBeans);
                    cityAdapter.setHotCities(cityListBack.hotCity);
                    listAdapter = new CityListviewAdapter(CitySelectPresenter.this.getBaseView(), letters);
                    CitySelectPresenter.this.baseView.setCityAdapter(cityAdapter);
                    CitySelectPresenter.this.baseView.setIndexLetters(letters);
                    CitySelectPresenter.this.baseView.setLetterAdapter(listAdapter);
                }
            }
        });
    }

    /**
     * Get location result
     */
    public final void locateCity() {
        // An incomplete location goes straight to the failure state without touching the address
        // table.
        LocationInfo info = AddressManager.getInstance(baseView.getContext()).getLocationInfo();
        if (info.isIncomplete()) {
            baseView.showLocationFailed();
            return;
        }
        // If the lookup throws, as for a city the address table lacks, it is logged and the
        // failure state is shown instead.
        try {
            currentCity = info.getCity();
            String cityNo = String.valueOf(DBUtil.getAddressByName(currentCity).CITY_ID);
            baseView.showLocation(currentCity, cityNo);
        } catch (Exception e) {
            e.printStackTrace();
            baseView.showLocationFailed();
        }
    }


    /**
     * Get filtered city list for view
     */
    public final void filterCities(RecyclerView searchRelCV, String cityNameKey) {
        // Only the city rows (type 1) of cityBeans are tested. That needs a successful fetch
        // first, and an empty key matches every city.
        List<CityBean> matches = new ArrayList();
        for (CityBean city : cityBeans) {
            if (city.type == 1 && city.name.contains(cityNameKey)) {
                matches.add(city);
            }
        }
        // The first search builds the adapter, layout manager and click listener; later searches
        // only swap the list and refresh.
        if (searchAdapter == null) {
            searchAdapter = new SearchCityRecyclerAdapter(matches, baseView.getContext());
            searchRelCV.setLayoutManager(new LinearLayoutManager(baseView.getContext()));
            searchRelCV.setAdapter(searchAdapter);
            searchAdapter.setItemClickListener(new SearchCityRecyclerAdapter.OnItemClickListener() {
                @Override
                public final void onItemClick(int position) {
                    // The position indexes the adapter's current list, so it refers to the latest
                    // search results; the view gets the city before onCitySelected runs.
                    CityBean cityBean = searchAdapter.getCity(position);
                    baseView.selectCity(cityBean);
                    baseView.onCitySelected();
                }
            });
        } else {
            searchAdapter.setCities(matches);
            searchAdapter.notifyDataSetChanged();
        }
        // The no-city tip is shown for an empty result and hidden otherwise.
        if (matches.size() == 0) {
            baseView.showNoCityTips(true);
        } else {
            baseView.showNoCityTips(false);
        }
    }

    /**
     * Check if target city in open city list
     */
    public final boolean isCityOpen(String city) {
        for (Object shortName : cityShortNames) {
            if (!cityShortNames.contains(city)) {
                return false;
            }
        }
        return true;
    }
}
