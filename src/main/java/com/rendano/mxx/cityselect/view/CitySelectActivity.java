/*
 * Lets the user pick an open city and returns it to the caller. The pick can come from the indexed
 * list, the hot-city list, a search or the located city. The presenter fills the screen through
 * setCityAdapter, setLetterAdapter, setIndexLetters and showLocation. Every pick path builds a
 * CityBean, stores it with selectCity and then calls onCitySelected. That method takes the
 * province from the address table, caches the city in shared preferences when asked, sets the
 * result and finishes. The index bar and the letter list both scroll the city list through
 * onIndexTouched, and a search key swaps that list for filtered results.
 */
package com.rendano.mxx.cityselect.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.cityselect.CityBean;
import com.rendano.mxx.cityselect.adapter.CityListviewAdapter;
import com.rendano.mxx.cityselect.adapter.CityRecyclerAdapter;
import com.rendano.mxx.cityselect.presenter.CitySelectPresenter;
import com.norvario.common.sp.SharePreferenceHelper;
import com.norvario.common.utils.RxUtils;

import java.util.List;

import www.fen360.com.data.db.AddressModel;
import www.fen360.com.data.utils.DBUtil;

/**
 * Open-city picker. The chosen city goes back to the caller as the result extras cityId, cityName,
 * provinceName and callback, and is kept as the current city when the extra saveCache is true.
 */
public class CitySelectActivity extends BaseActivity<CitySelectPresenter> implements AdapterView.OnItemClickListener,
        SideIndexBar.OnIndexTouchedChangedListener, CityRecyclerAdapter.OnClickItemListener,
        CityRecyclerAdapter.OnClickHotItemListener, TextWatcher {

    @BindView(R.id.rcy_select_city)
    RecyclerView rcy_select_city;
    @BindView(R.id.lv_cityselect)
    ListView lv_cityselect;
    @BindView(R.id.cp_side_index_bar)
    SideIndexBar cp_side_index_bar;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.ll_bar)
    LinearLayout ll_bar;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.more_city_tips)
    TextView more_city_tips;
    @BindView(R.id.search_list_view)
    RecyclerView search_list_view;
    @BindView(R.id.no_city_tips)
    TextView no_city_tips;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rl_location)
    RelativeLayout rl_location;

    /**
     * onIndexTouched needs both of these, so setCityAdapter must run before any index touch or
     * letter tap.
     */
    private LinearLayoutManager layoutManager;
    private CityRecyclerAdapter cityAdapter;
    /**
     * selectedCity is the pick that onCitySelected reads. locatedCity stays null until
     * showLocation runs.
     */
    private CityBean selectedCity;
    private CityBean locatedCity;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        layoutManager = new LinearLayoutManager(this);
        rcy_select_city.setLayoutManager(layoutManager);
        lv_cityselect.setOnItemClickListener(this);
        cp_side_index_bar.setOnIndexTouchedChangedListener(this);
        et_search.addTextChangedListener(this);
        // Reads the cityName preference that onCitySelected writes when saveCache is set; an empty
        // value shows no text.
        String currentCity = new SharePreferenceHelper(this).getString("cityName");
        tv_city.setText(TextUtils.isEmpty(currentCity) ? "" : "当前城市：" + currentCity);
        RxUtils.onViewClick(iv_back, aVoid -> finish());
        RxUtils.onViewClick(iv_clear, aVoid -> et_search.setText(""));
        // Taps on the location row do nothing until a location has arrived. Cities the presenter
        // reports as not open are refused, matched by the SHORT_NAME of the address row for the
        // located code.
        RxUtils.onViewClick(rl_location, aVoid -> {
            if (locatedCity == null) return;
            // locatedCity.id is the cityNo passed to showLocation. It must parse as an integer
            // code that has an address row.
            AddressModel address = DBUtil.getAddressByCode(Integer.parseInt(locatedCity.id));
            if (!getPresenter().isCityOpen(address.SHORT_NAME)) {
                showToast("当前城市暂未开通");
                return;
            }
            selectCity(locatedCity);
            onCitySelected();
        });
    }

    public void setCityAdapter(CityRecyclerAdapter adapter) {
        cityAdapter = adapter;
        adapter.setItemListener(this);
        adapter.setHotItemListener(this);
        rcy_select_city.setAdapter(adapter);
    }

    public void setLetterAdapter(CityListviewAdapter adapter) {
        lv_cityselect.setAdapter(adapter);
    }

    public void setIndexLetters(List<String> letters) {
        cp_side_index_bar.updateIndexes(this, letters);
    }

    public void showLocation(String city, String cityNo) {
        // Type 1 marks a city. The province is left empty because onCitySelected fills it in from
        // the address table.
        locatedCity = new CityBean(1, cityNo, "", city, city);
        tv_location.setText(city);
    }

    public void showLocationFailed() {
        tv_location.setText("定位失败");
    }

    public void showNoCityTips(boolean show) {
        no_city_tips.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void selectCity(CityBean city) {
        selectedCity = city;
    }

    /** Keeps the chosen city when asked to, hands it back to the caller and closes. */
    public void onCitySelected() {
        // the open-city list names no province: it is the parent of the city's address row
        AddressModel city = DBUtil.getAddressByCode(Integer.parseInt(selectedCity.id));
        // Uses the NAME of the parent row of the city's address row. The id must parse as an int,
        // and both rows must exist.
        selectedCity.provinceName = DBUtil.getAddressByCode(city.PARENT_ID).NAME;
        // Only callers passing saveCache true update the stored current city; the result extras
        // are set either way.
        if (getIntent().getBooleanExtra("saveCache", false)) {
            SharePreferenceHelper helper = new SharePreferenceHelper(this);
            helper.putString("cityId", selectedCity.id);
            helper.putString("cityName", selectedCity.name);
            helper.putString("provinceName", selectedCity.provinceName);
        }
        Intent data = new Intent();
        data.putExtra("cityId", selectedCity.id);
        data.putExtra("cityName", selectedCity.name);
        data.putExtra("provinceName", selectedCity.provinceName);
        // The caller's callback extra is echoed back unchanged, and is null if the caller gave
        // none.
        data.putExtra("callback", getIntent().getStringExtra("callback"));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onCityClick(String city) {
        // the row's tag is "name/id"
        String[] nameAndId = city.split("/");
        // For example, "Beijing/110100" splits into the name Beijing at index 0 and the id 110100
        // at index 1. A tag with no slash has no index 1 and throws.
        selectCity(new CityBean(1, nameAndId[1], "", nameAndId[0], nameAndId[0]));
        onCitySelected();
    }

    @Override
    public void onHotCityClick(String hotCity) {
        // A hot city arrives only as a name, so its id is the CITY_ID of the address row found by
        // that name.
        AddressModel address = DBUtil.getAddressByName(hotCity);
        selectCity(new CityBean(1, String.valueOf(address.CITY_ID), "", hotCity, hotCity));
        onCitySelected();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The letter list reuses the index-bar path, so a list position is taken as an index into
        // the presenter's letters.
        onIndexTouched(position);
    }

    // Scrolls the city list to the header of the touched index letter.
    @Override
    public void onIndexTouched(int index) {
        // Maps the index to its letter through the presenter, finds that letter's header row in
        // the adapter, and scrolls it to the top with zero offset.
        int position = cityAdapter.findWordPosition(getPresenter().getLetterAt(index));
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** A non-empty key swaps the city list for the search results. */
    @Override
    public void afterTextChanged(Editable s) {
        String key = s.toString().trim();
        // The key is trimmed, so a key of only spaces counts as empty and brings back the full
        // list.
        boolean searching = key.length() > 0;
        iv_clear.setVisibility(searching ? View.VISIBLE : View.GONE);
        // While a search runs, the index bar area is hidden and the result list is shown; the
        // clear button follows the same flag.
        ll_bar.setVisibility(searching ? View.GONE : View.VISIBLE);
        search_list_view.setVisibility(searching ? View.VISIBLE : View.GONE);
        if (searching) {
            getPresenter().filterCities(search_list_view, key);
        } else {
            // Clearing the key also hides any no-city tip that an earlier search showed.
            showNoCityTips(false);
        }
    }

    @Override
    public boolean isTitleEnable() {
        return false;
    }

    @Override
    protected String title() {
        return "选择城市";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_select_city;
    }
}
