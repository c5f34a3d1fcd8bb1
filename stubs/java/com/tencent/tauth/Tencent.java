// Stand-in for the QQ open SDK's Tencent (not served): shares go to the QQ app as a plain send intent; without QQ the listener gets onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QZONE_SHARE);
    }

    /** The result comes back to the activity's onActivityResult, which hands it to onActivityResultData. */
    private void share(Activity activity, Bundle params, IUiListener listener, int requestCode) {
        // Only title and targetUrl go to QQ, as plain text, while the SDK's share also sends the
        // bundle's summary and image.
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.getString("title"))
                .putExtra(Intent.EXTRA_TEXT, params.getString("targetUrl"))
                .putExtra("appId", appId);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError(-1, "QQ is not installed", null));
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            // QQ's answer: the extras of its result, as JSON.
            JSONObject response = new JSONObject();
            Bundle extras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
            try {
                for (String key : extras.keySet()) {
                    response.put(key, JSONObject.wrap(extras.get(key)));
                }
            } catch (JSONException e) {
                listener.onError(new UiError(-4, e.getMessage(), null));
                return true;
            }
            listener.onComplete(response);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(resultCode, "QQ returned result " + resultCode, null));
        }
        return true;
    }
}
