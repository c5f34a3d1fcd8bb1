/*
 * Shows the types within one car series, reading the brand name, series name, slug and two logo
 * URLs from the launching Intent. onCreate fills the brand and series labels and the brand image,
 * then makes the brand button open the brand picker and the series button close this screen. It
 * attaches the list's layout manager and finally asks the presenter to load types by slug. Getters
 * expose the series logo, series name, brand name and RecyclerView.
 */
package com.rendano.mxx.carassess.view;

import android.content.Intent;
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
import com.rendano.mxx.carassess.presenter.CarTypePresenter;
import com.rendano.mxx.utils.ActivityUtil;
import com.norvario.common.image.ImageUtils;
import com.norvario.common.utils.RxUtils;

public class CarTypeActivity extends BaseActivity<CarTypePresenter> {

    @BindView(R.id.brandBtn)
    TextView brandBtn;
    @BindView(R.id.SeriesBtn)
    TextView SeriesBtn;
    @BindView(R.id.brand_image)
    ImageView brandImage;
    @BindView(R.id.brand_name)
    TextView brandName;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    /**
     * These empty defaults survive only when there is no Intent; if the Intent exists but lacks a
     * key, getStringExtra replaces the default with null.
     */
    private String brandTitle = "";
    private String seriesName = "";
    private String slug = "";
    /**
     * Read back only through getSeriesLogo; the image on this screen shows brandLogo instead.
     */
    private String seriesLogo = "";
    private String brandLogo = "";

    public String getSeriesLogo() {
        return seriesLogo;
    }


    public String getSeriesName() {
        return seriesName;
    }

    public String getBrandName() {
        return brandTitle;
    }

    public RecyclerView getRecycle() {
        return recycle;
    }


    private LinearLayoutManager layoutManager;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null){
            brandTitle = intent.getStringExtra("brandName");
            seriesName = intent.getStringExtra("seriesName");
            slug = intent.getStringExtra("slug");
            seriesLogo = intent.getStringExtra("seriesLogo");
            brandLogo = intent.getStringExtra("brandLogo");
        }
        brandBtn.setText(brandTitle);
        brandName.setText(brandTitle);
        SeriesBtn.setText(seriesName);
        ImageUtils.loadBannerImage(this, brandImage,brandLogo);
        RxUtils.onViewClick(brandBtn, aVoid -> {
            // Opens the brand picker on top instead of finishing, so this screen stays on the back
            // stack.
            ActivityUtil.startActivity(this, CarBrandSelectActivity.class);
        });
        RxUtils.onViewClick(SeriesBtn, aVoid -> {
            // The series button just finishes, going back to the previous screen.
            finish();
        });
        layoutManager = new LinearLayoutManager(this);
        recycle.setLayoutManager(layoutManager);
        // Types are loaded by the slug extra, not by the series name. This runs after the layout
        // manager is attached.
        mPresenter.loadTypes(slug);
    }

    @Override
    public int getLayoutId() {
        return R.layout.car_type_activity;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    protected String title() {
        return getResources().getString(R.string.car_type);
    }
}
