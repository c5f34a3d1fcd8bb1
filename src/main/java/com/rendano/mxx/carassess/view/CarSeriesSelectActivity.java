/*
 * Shows the series list for one brand, taking the brand name and a logo URL from the launching
 * Intent. onCreate reads both extras, asks the presenter to load the series for that brand name,
 * and fills the brand labels and image. It also makes the brand button close this screen and
 * finally gives the RecyclerView its layout manager. The URL and the RecyclerView are exposed
 * through getters.
 */
package com.rendano.mxx.carassess.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.carassess.presenter.CarSeriesSelectPresenter;
import com.norvario.common.image.ImageUtils;
import com.norvario.common.utils.RxUtils;

public class CarSeriesSelectActivity extends BaseActivity<CarSeriesSelectPresenter> {

    @BindView(R.id.brandBtn)
    TextView brandBtn;
    @BindView(R.id.brand_image)
    ImageView brandImage;
    @BindView(R.id.brand_name)
    TextView brandName;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    /**
     * The default is always overwritten in onCreate by the "brandName" extra, which is null if the
     * Intent lacks it.
     */
    private String brandTitle = "奥迪";
    private String url;

    public String getUrl() {
        return url;
    }

    public RecyclerView getRecycle() {
        return recycle;
    }

    private LinearLayoutManager layoutManager;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brandTitle = getIntent().getStringExtra("brandName");
        url = getIntent().getStringExtra("url");
        // Passes the brand name as read from the Intent, including null when the extra is absent.
        mPresenter.loadSeries(brandTitle);

        brandName.setText(brandTitle);
        brandBtn.setText(brandTitle);
        ImageUtils.loadBannerImage(this, brandImage,url);

        // Clicking the brand button finishes this activity, returning to whatever screen started
        // it.
        RxUtils.onViewClick(brandBtn, aVoid -> {
            finish();
        });

        layoutManager = new LinearLayoutManager(this);
        recycle.setLayoutManager(layoutManager);

    }

    @Override
    public int getLayoutId() {
        return R.layout.car_series_layout;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Left empty; all setup for this screen happens in onCreate.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    protected String title() {
        return getResources().getString(R.string.car_series);
    }
}
