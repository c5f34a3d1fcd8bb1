/*
 * Runnable that opens the "url" parameter in an outside app through an ACTION_VIEW intent limited
 * to the BROWSABLE category.
 */
package com.rendano.mxx.web.presenter;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

final class OpenBrowserTask implements Runnable {
    private final BaseJsWebPresenter presenter;
    private final JSONObject params;

    OpenBrowserTask(BaseJsWebPresenter baseJsWebPresenter, JSONObject params) {
        this.presenter = baseJsWebPresenter;
        this.params = params;
    }

    @Override
    public final void run() {
        Uri uri = Uri.parse(this.params.optString("url"));
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Clearing the component and selector makes the intent resolve only by action, category
        // and data, not to an explicit target.
        intent.setComponent(null);
        intent.setSelector(null);
        // startActivity throws ActivityNotFoundException when no installed app handles the URI.
        this.presenter.getBaseView().getActivity().startActivity(intent);
    }
}
