/*
 * Drives the home fragment's banner carousel and feature list from two HTTP requests started when
 * the presenter attaches. Banners pass through showAds. It caches every non-empty list in shared
 * preferences, falls back to that cache when a list is null or empty, and finally substitutes a
 * single blank ADInfo, so the carousel never gets an empty list. The banner request also reports
 * success or failure to the fragment's refresh control, while the product request only updates the
 * feature list.
 */
package com.rendano.mxx.main.presenter;

import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.main.view.HomeFragment;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.norvario.common.sp.SharePreferenceHelper;
import com.norvario.network.HttpClient;

import java.util.ArrayList;
import java.util.List;

import www.fen360.com.data.model.local.main.ADInfo;
import www.fen360.com.data.model.local.main.ADResult;
import www.fen360.com.data.model.local.main.FeatureResult;

public class HomePresenter extends BasePresenter<HomeFragment> {

    public HomePresenter(HomeFragment baseView) {
        super(baseView);
    }

    /**
     * Null or empty input reads the cache, while a non-empty list is saved first and shown as is.
     * Example: onAttach passes null, so the cached banners, or one placeholder, appear before the
     * network answers.
     */
    final void showAds(List<ADInfo> resultList) {
        List<ADInfo> resultadvertising = resultList;
        if (resultadvertising == null || resultadvertising.size() == 0) {
            // Fall back to the banners cached by the last successful load
            try {
                resultadvertising = (List<ADInfo>) SharePreferenceHelper.getObject(getBaseView().getContext(), "key_ad");
            } catch (Exception e) {
                // A failed read or cast leaves the null or empty input, which the placeholder step
                // below then replaces.
                resultadvertising = resultList;
            }
        } else {
            SharePreferenceHelper.putObject(getBaseView().getContext(), "key_ad", resultList);
        }

        // Always show at least one (placeholder) banner
        if (resultadvertising == null || resultadvertising.size() == 0) {
            resultadvertising = new ArrayList<>();
            resultadvertising.add(new ADInfo());
        }
        baseView.setupBanner(resultadvertising);
    }

    public final void loadBanner() {
        HttpClient.request("MXX_api/app/v1/system/getBanner")
                .build()
                .subscribe(new SimpleSubscriber<ADResult>(getBaseView()) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Ends the refresh as failed; the success path ends it only after showAds
                        // has run.
                        baseView.finishRefresh(false);
                    }

                    @Override
                    public final void handleResult(ADResult result) throws Exception {
                        showAds(result.resultList);
                        baseView.finishRefresh(true);
                    }

                    // Empty loading hooks: this subscriber runs no loading UI of its own.
                    @Override
                    public final void dismissLoading() {
                    }

                    @Override
                    public final void scheduleLoading() {
                    }
                });

    }

    public final void loadProductInfo() {
        HttpClient.request("MXX_api/app/v1/system/getProductInfo")
                .build()
                .subscribe(new SimpleSubscriber<FeatureResult>(getBaseView()) {
                    @Override
                    public final void handleResult(FeatureResult result) throws Exception {
                        baseView.updateFeatures(result.resultList);
                    }

                    @Override
                    public final void dismissLoading() {
                    }

                    @Override
                    public final void scheduleLoading() {
                    }
                });
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Shows cached or placeholder banners at once, before the two requests below complete.
        showAds(null);
        loadBanner();
        loadProductInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onShow() {
        super.onShow();
    }
}
