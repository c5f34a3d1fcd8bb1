/*
 * Exposes methods to JavaScript in a WebView and turns each JSON string argument into calls on a
 * BaseJsWebPresenter, which does the real work. Most methods parse with org.json and silently drop
 * input that is not valid JSON, so the page gets no reply. Requests carry a callback name that the
 * presenter uses to answer the page. view, lifecycle and system all reuse business, and net
 * switches between GET, JSON POST and upload according to its action field. getAppData alone calls
 * back directly, after checking the action against a fixed list and invoking the presenter by
 * reflection.
 */
package com.rendano.mxx.web;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.rendano.mxx.web.presenter.BaseJsWebPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvario.common.annotation.NotProguard;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.norvario.common.utils.StringUtils;
import com.norvario.network.RequestData;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.fen360.com.data.js.JsData;
import www.fen360.com.data.js.PromptData;
import www.fen360.com.data.model.local.other.ShareData;

public class JSBridge {
    // getAppData 只调用这些读取数据的方法
    private static final List<String> APP_DATA_ACTIONS = Arrays.asList("getData", "getDeviceInfo", "getLogin", "getUser", "getVersion", "hasLogin");
    /**
     * Receives every bridged call; it is set once in the constructor and is not checked for null
     * here.
     */
    private BaseJsWebPresenter presenter;

    public JSBridge(BaseJsWebPresenter presenter) {
        this.presenter = presenter;
    }

    // region ○--------- 注解的方法, 方法名与js-sdk里的方法名一致, 参数为json格式的字符串 ---------○
    @JavascriptInterface
    @NotProguard
    public void showLoading(String jsonData) {
        // Invalid JSON is swallowed, so no loader is shown.
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            presenter.showLoading(jsonObject, null);
        } catch (JSONException e) {
        }
    }

    /**
     * No-argument form for when the page calls showLoading without a value; it passes null
     * options.
     */
    @JavascriptInterface
    @NotProguard
    public void showLoading() {
        presenter.showLoading(null, null);
    }

    @JavascriptInterface
    @NotProguard
    public void dismissLoading() {
        presenter.closeLoading(null, null);
    }

    @JavascriptInterface
    @NotProguard
    public void alert(String jsonData) {
        PromptData promptData = new Gson().fromJson(jsonData, PromptData.class);
        presenter.showPrompt(promptData);
    }

    @JavascriptInterface
    @NotProguard
    public void toast(String jsonData) {
        try {
            JSONObject mJsData = new JSONObject(jsonData);
            // optString yields an empty string when msg is missing.
            String msg = mJsData.optString("msg");
            presenter.showToast(msg);

        } catch (JSONException e) {
        }
    }

    @JavascriptInterface
    @NotProguard
    public void setRefreshEnable(String jsonData) {
        try {
            JSONObject mJsData = new JSONObject(jsonData);
            // A missing enable reads as false, which turns refresh off.
            boolean enable = mJsData.optBoolean("enable");
            presenter.setRefreshEnable(enable);

        } catch (JSONException e) {
        }
    }

    @JavascriptInterface
    @NotProguard
    public void refreshFinish(String jsonData) {
        try {
            JSONObject mJsData = new JSONObject(jsonData);
            // A missing success reads as false.
            boolean success = mJsData.optBoolean("success");
            presenter.finishRefresh(success);

        } catch (JSONException e) {
        }
    }

    @JavascriptInterface
    @NotProguard
    public void goBack() {
        // goBack and finish both just close the view.
        presenter.closeView();
    }

    @JavascriptInterface
    @NotProguard
    public void finish() {
        presenter.closeView();
    }

    /**
     * 解析 js 传来的 action、query、callback, 交给 presenter 处理
     * <pre>
     *  jsonData 格式：
     *  {
     *      "action":"...",
     *      "query":{...},
     *      "callback":"..."
     *  }
     * </pre>
     */
    @JavascriptInterface
    @NotProguard
    public void business(String jsonData) {
        // The result is null only when parsing failed, and then the call is dropped.
        JsData mJsData = parseJsData(jsonData);
        if (mJsData != null)
            presenter.invokeNativeMethod(mJsData.action, mJsData.query, mJsData.callback);
    }

    private static JsData parseJsData(String jsonData) {
        JSONObject jsonObject;
        JsData jsData = null;

        try {
            jsonObject = new JSONObject(jsonData);

            jsData = new JsData();
            // query stays null if absent, while action and callback default to empty strings.
            jsData.query = jsonObject.optJSONObject("query");
            jsData.action = jsonObject.optString("action");
            jsData.callback = jsonObject.optString("callback");

        } catch (Exception e) {
        }
        return jsData;
    }

    @JavascriptInterface
    @NotProguard
    public void view(String jsonData) {
        // view, lifecycle and system are aliases of business with identical handling.
        business(jsonData);
    }

    @JavascriptInterface
    @NotProguard
    public void lifecycle(String jsonData) {
        business(jsonData);
    }

    @JavascriptInterface
    @NotProguard
    public void system(String jsonData) {
        business(jsonData);
    }

    /**
     * 解析 js 传来的请求参数并交给 presenter 发起请求
     */
    @JavascriptInterface
    @NotProguard
    public void get(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String action = jsonObject.optString("action");
            String callBackName = jsonObject.optString("callBackName");
            JSONObject data = jsonObject.optJSONObject("data");

            // 默认显示加载View
            JSONObject prefix = jsonObject.optJSONObject("prefix");
            boolean isShowLoading = true;// 默认显示加载View
            int timeOut = 30;// 默认加载超时时间
            // A prefix with loading replaces both defaults, and timeout then falls back to 0
            // rather than 30 if it is absent; for example, {"loading":false} gives no loader and a
            // 0 timeout.
            if (prefix != null && prefix.has("loading")) {
                isShowLoading = prefix.optBoolean("loading");
                timeOut = prefix.optInt("timeout");
            }

            // Top-level data entries are copied as they are; nested objects stay JSONObject
            // values.
            Map<String, Object> params = new ArrayMap<>();
            if (data != null) {
                Iterator<String> it = data.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    params.put(key, data.opt(key));
                }
            }
            presenter.requestData(action, callBackName, params, isShowLoading, timeOut);
        } catch (JSONException e) {
        }
    }

    @JavascriptInterface
    @NotProguard
    public void post(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String action = jsonObject.optString("action");
            String callBackName = jsonObject.optString("callBackName");
            JSONObject data = jsonObject.optJSONObject("data");
            // A missing data object is sent as the text {}.
            if (data == null) data = new JSONObject();

            // 默认显示加载View
            JSONObject prefix = jsonObject.optJSONObject("prefix");
            boolean isShowLoading = true;// 默认显示加载View
            int timeOut = 30;// 默认加载超时时间
            if (prefix != null && prefix.has("loading")) {
                isShowLoading = prefix.optBoolean("loading");
                timeOut = prefix.optInt("timeout");
            }

            presenter.requestWithJson(action, callBackName, data.toString(), isShowLoading, timeOut);

        } catch (JSONException e) {
        }
    }

    /**
     * 通过反射调用 presenter 中与 action 同名且在 APP_DATA_ACTIONS 中的方法, 将其返回值回调给 js
     */
    @JavascriptInterface
    @NotProguard
    public void getAppData(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String action = jsonObject.optString("action");
            String callBackName = jsonObject.optString("callBackName");
            // Checked before reflection so that only the listed read methods can run; an unknown
            // or missing action gets no callback.
            if (!APP_DATA_ACTIONS.contains(action)) return;
            try {
                // getMethod finds only a public method taking (JSONObject, String), and the String
                // argument is passed as null. Lookup or invocation failures are swallowed, and JS
                // is not called back.
                Object result = presenter.getClass().getMethod(action, JSONObject.class, String.class).invoke(presenter, jsonObject, null);
                if (result != null) {
                    // Success replies with code 0 and the result converted to a JSON element; a
                    // null result replies with -1 and a message naming the action.
                    presenter.callJsWithArg(callBackName, BaseJsWebPresenter.buildResult(0, RequestData.toJsonElement(result), ""));
                } else {
                    presenter.callJsWithArg(callBackName, BaseJsWebPresenter.buildResult(-1, null, action + "获取数据失败"));
                }
            } catch (Exception e) {
            }
        } catch (JSONException e) {
        }
    }

    @JavascriptInterface
    @NotProguard
    public void intoPage(String jsonData) {
        try {
            JSONObject data;
            JSONObject jsonObject = new JSONObject(jsonData);
            // Defaults to 0 when absent.
            int pageLocation = jsonObject.optInt("pageLocation");
            data = jsonObject.optJSONObject("data");

            // Stays null when there is no data object.
            Bundle bundle = null;
            if (data != null) {
                bundle = new Bundle();
                Iterator<String> it = data.keys();
                while (it != null && it.hasNext()) {
                    String key = it.next();
                    Object obj = data.opt(key);
                    // Only string, int, float, long, double and boolean values are copied; arrays,
                    // nested objects and JSON nulls are dropped.
                    if (obj instanceof String) bundle.putString(key, (String) obj);
                    else if (obj instanceof Integer) bundle.putInt(key, (Integer) obj);
                    else if (obj instanceof Float) bundle.putFloat(key, (Float) obj);
                    else if (obj instanceof Long) bundle.putLong(key, (Long) obj);
                    else if (obj instanceof Double) bundle.putDouble(key, (Double) obj);
                    else if (obj instanceof Boolean) bundle.putBoolean(key, (Boolean) obj);
                }
            }
            String path = jsonObject.optString("path");
            presenter.openPage(pageLocation, path, bundle);

        } catch (JSONException e) {
        }
    }

    @JavascriptInterface
    @NotProguard
    public void appFun(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String action = jsonObject.optString("action");
            JSONObject data = jsonObject.optJSONObject("data");
            // No callback name is given, so the presenter receives null for it.
            presenter.invokeNativeMethod(action, data, null);

        } catch (JSONException e) {
        }
    }

    @JavascriptInterface
    @NotProguard
    public void share(String jsonData) {
        Gson gson = new Gson();
        ShareData shareData = gson.fromJson(jsonData, ShareData.class);
        // Types 0 and 1 share to a WeChat chat or timeline, 2 to QQ and 3 to Qzone; any other type
        // does nothing.
        switch (shareData.shareType) {
            case 0:
                presenter.shareLinkToWeChat(shareData, SendMessageToWX.Req.WXSceneSession);
                break;
            case 1:
                presenter.shareLinkToWeChat(shareData, SendMessageToWX.Req.WXSceneTimeline);
                break;
            case 2:
                presenter.shareLinkToQq(shareData);
                break;
            case 3:
                presenter.shareToQzone(shareData);
                break;
        }
    }

    @JavascriptInterface
    @NotProguard
    public void net(String jsonData) {
        Gson gson = new Gson();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonData);
            JSONObject query = jsonObject.optJSONObject("query");
            if (query == null) query = new JSONObject();
            String action = jsonObject.optString("action");
            String callback = jsonObject.optString("callback");
            // 默认显示加载View
            JSONObject prefix = jsonObject.optJSONObject("prefix");
            boolean isShowLoading = true;// 默认显示加载View
            // The default timeout here is 50, not the 30 used by get and post.
            int timeOut = 50;// 默认加载超时时间
            if (prefix != null) {
                if (prefix.has("loading")) {
                    isShowLoading = prefix.optBoolean("loading");
                    timeOut = prefix.optInt("timeout");
                }
            }

            // The url field, not action, names the endpoint; action picks the method.
            String baseUrl = jsonObject.optString("url");
            // The three checks are independent, so an action matching none of them sends nothing.
            if ("get".equals(action)) {
                TypeToken<Map<String, String>> typeToken = new TypeToken<Map<String, String>>() {
                };
                Type type = typeToken.getType();
                // Gson reads each value as a string; for example, {"page":1} becomes page → "1".
                Map<String, Object> queryMap = gson.fromJson(query.toString(), type);
                presenter.requestData(baseUrl, callback, queryMap, isShowLoading, timeOut);
            }
            if ("post".equals(action)) {
                presenter.requestWithJson(baseUrl, callback, query.toString(), isShowLoading, timeOut);
            }
            if ("upload".equals(action)) {
                String filePath = query.optString("filePath");// 文件路径
                String fileName = query.optString("fileName");// 文件名
                String base64Content = query.optString("base64Content");// base 64 数据
                JSONObject dataobj = query.optJSONObject("data");// 参数部分json数据
                Map<String, Object> dataMapTmp = null;
                // An empty or missing data object leaves the map null, and it is replaced below by
                // an empty ArrayMap. Gson reads numbers in this map as Double.
                if (dataobj != null && dataobj.length() > 0) {
                    TypeToken<Map<String, Object>> typeTokenTmp = new TypeToken<Map<String, Object>>() {
                    };
                    Type typeTmp = typeTokenTmp.getType();
                    dataMapTmp = gson.fromJson(dataobj.toString(), typeTmp);
                }
                if (dataMapTmp == null) {
                    dataMapTmp = new ArrayMap<>();
                }

                // A non-empty filePath takes priority: the file goes under the key file and
                // uploadFileRequest is used, which is not given the url.
                if (!StringUtils.isEmpty(filePath)) {
                    // 使用文件的方式
                    File file = new File(filePath);
                    dataMapTmp.put("file", file);
                    presenter.uploadFileRequest(dataMapTmp, callback, isShowLoading, timeOut);
                } else {
                    // 使用 base 64 的方式
                    String[] base64Ary = base64Content.split(",");
                    // A string with one comma splits into header and payload, and only the payload
                    // is decoded; text without a comma is decoded whole. An empty string splits
                    // into one empty part and decodes to an empty array. With more than one comma
                    // nothing is added, yet the post is still sent.
                    if (base64Ary.length == 2) {
                        byte[] decodeBytes = Base64.decode(base64Ary[1], Base64.DEFAULT);
                        // The bytes are stored under fileName, which is empty if that field was
                        // missing.
                        dataMapTmp.put(fileName, decodeBytes);
                    }
                    if (base64Ary.length == 1) {
                        byte[] decodeBytes = Base64.decode(base64Ary[0], Base64.DEFAULT);
                        dataMapTmp.put(fileName, decodeBytes);
                    }
                    presenter.postToUrl(baseUrl, dataMapTmp, callback, isShowLoading, timeOut);
                }
            }

        } catch (JSONException e) {
        }
    }
    // endregion
}
