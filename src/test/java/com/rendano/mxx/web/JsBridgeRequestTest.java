/*
 * Tests the page's get, post and net requests and its image actions from end to end, against one
 * AppServer started for the whole class and stopped after it. Each test gets a new JsWebActivity
 * and takes the JSBridge registered under "APPSDK". It calls a bridge method with a JSON string,
 * then waits in await until the WebView has loaded a javascript:window.<callback>(...) URL, and
 * parses that URL's argument. For get, post and net, inner then checks the bridge's outer code and
 * parses the server's own reply, which arrives as text in the data field.
 */
package com.rendano.mxx.web;

import static com.rendano.mxx.web.JsBridgeTest.business;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.rendano.mcc.R;
import com.rendano.mxx.AppProcess;
import com.rendano.mxx.web.view.JsWebActivity;

import java.io.File;
import java.nio.file.Files;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowWebView;

import stubserver.AppServer;

/** The page's get/post/net requests go through the server replacement and come back to its callbacks. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class JsBridgeRequestTest {
    /**
     * Static so that every test talks to the one server; the upload and image tests build their
     * expected URLs from its baseUrl().
     */
    private static AppServer server;
    private WebView view;
    private ShadowWebView web;
    private JSBridge bridge;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppProcess.server(null);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        AppProcess.fresh();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JsWebActivity.class)
                .putExtra("web_url", "http://h5.test/index.html");
        JsWebActivity activity = Robolectric.buildActivity(JsWebActivity.class, intent).setup().get();
        view = activity.findViewById(R.id.js_web);
        web = shadowOf(view);
        // The cast assumes the interface registered under "APPSDK", the name pages call, is a
        // JSBridge; each test drives this object directly instead of running page script.
        bridge = (JSBridge) web.getJavascriptInterface("APPSDK");
    }

    /** Waits (bounded) for window.&lt;callback&gt;(...) and returns its argument. */
    private JsonObject await(String callback) throws Exception {
        // A callback answer is a javascript: URL that the bridge loads into the WebView, for
        // example "javascript:window.onDict({...})".
        String head = "javascript:window." + callback + "(";
        // Bounded to 400 rounds with a 25 ms sleep each, roughly ten seconds of sleeping, before
        // the test fails with the last URL seen.
        for (int i = 0; i < 400; i++) {
            // Idling runs the tasks posted to the main looper, so a callback that the bridge
            // posted has been loaded by the time the URL is read.
            shadowOf(Looper.getMainLooper()).idle();
            String js = web.getLastLoadedUrl();
            if (js != null && js.startsWith(head)) {
                // After a match the WebView loads about:blank, so a later await, even for the same
                // callback name, cannot match this stale answer.
                view.loadUrl("about:blank");
                // Cuts off the head and the final ")" and keeps only the JSON argument, which must
                // be an object or the getAsJsonObject call fails.
                return new JsonParser().parse(js.substring(head.length(), js.length() - 1)).getAsJsonObject();
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no answer for " + callback + ", last: " + web.getLastLoadedUrl());
    }

    /** get/post answers carry the server's envelope as text in data. */
    private static JsonObject inner(JsonObject answer) throws Exception {
        // Only the bridge's outer code is checked here; the server's own code sits inside the
        // text, as the refusal test shows with 0 outside and 10001 inside.
        assertEquals(0, answer.get("code").getAsInt());
        return new JsonParser().parse(answer.get("data").getAsString()).getAsJsonObject();
    }

    @Test
    public void getPostAndNetRequestsAnswerThePage() throws Exception {
        // get takes the endpoint path in action, the callback name in callBackName and the request
        // fields in data.
        bridge.get("{\"action\":\"MXX_api/app/v1/system/getDictionary\",\"callBackName\":\"onDict\","
                + "\"data\":{\"typeCode\":\"INDUSTRY_TYPE_CODE\"}}");
        JsonObject dictionary = inner(await("onDict"));
        assertEquals(0, dictionary.get("code").getAsInt());
        assertEquals("金融行业", dictionary.getAsJsonArray("data").get(0).getAsJsonObject().get("dictionaryName").getAsString());

        bridge.post("{\"action\":\"MXX_api/app/v1/system/addFeedback\",\"callBackName\":\"onSent\","
                + "\"data\":{\"content\":\"好用\",\"phoneNo\":\"\"},\"prefix\":{\"loading\":false,\"timeout\":10}}");
        assertEquals(0, inner(await("onSent")).get("code").getAsInt());

        // net uses other keys than get and post: the HTTP method in action, the path in url, the
        // callback name in callback and the parameters in query.
        bridge.net("{\"action\":\"get\",\"url\":\"MXX_api/app/v1/system/getDictionary\",\"callback\":\"onNet\","
                + "\"query\":{\"typeCode\":\"INDUSTRY_TYPE_CODE\"}}");
        assertEquals(0, inner(await("onNet")).get("code").getAsInt());
        bridge.net("{\"action\":\"get\",\"url\":\"MXX_api/app/v1/system/getCommonFAQ\",\"callback\":\"onFaq\"}");
        assertEquals(0, inner(await("onFaq")).get("code").getAsInt());

        // The temp file holds three bytes, which is where the expected size of 3 in the upload
        // answer comes from.
        File photo = File.createTempFile("card", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The url field holds "ignored", yet the answer is still expected to point under the
        // server's files/ path.
        bridge.net("{\"action\":\"upload\",\"url\":\"ignored\",\"callback\":\"onUpload\","
                + "\"query\":{\"filePath\":\"" + photo.getAbsolutePath() + "\",\"data\":{\"kind\":\"card\"}}}");
        // The upload answer is read directly rather than through inner, because its data is an
        // object and not text.
        JsonObject upload = await("onUpload");
        assertEquals(0, upload.get("code").getAsInt());
        assertEquals(3, upload.getAsJsonObject("data").get("size").getAsInt());
        assertTrue(upload.getAsJsonObject("data").get("url").getAsString().startsWith(server.baseUrl() + "files/"));
    }

    @Test
    public void imagesFromTheServerReachThePageAsDataUrls() throws Exception {
        // business comes from JsBridgeTest and builds the {action, query, callback} envelope that
        // the business method reads.
        bridge.business(business("ImageToBase64", "{\"imageurl\":\"" + server.baseUrl() + "files/logo.png\"}", "onImg"));
        JsonObject image = await("onImg").getAsJsonObject("data");
        assertTrue(image.get("filepath").getAsString().endsWith("/logo.png"));
        assertTrue(image.get("img").getAsString().startsWith("data:image/png;base64,"));
        // download reads its URL from query.prefix.url, and its answer is expected to start with
        // data:image/jpg, whereas the ImageToBase64 answer above starts with data:image/png.
        bridge.business(business("download", "{\"prefix\":{\"url\":\"" + server.baseUrl() + "files/banner.png\"}}", "onFile"));
        assertTrue(await("onFile").getAsJsonObject("data").get("img").getAsString().startsWith("data:image/jpg;base64,"));
    }

    @Test
    public void requestTheServerRefusesReachesThePageWithItsCode() throws Exception {
        // The data object is empty, so the typeCode that the dictionary endpoint needs is missing.
        bridge.get("{\"action\":\"MXX_api/app/v1/system/getDictionary\",\"callBackName\":\"onDict\",\"data\":{}}");
        JsonObject refused = inner(await("onDict"));
        // inner has already checked that the outer code is 0; the refusal code and message come
        // through unchanged inside the server's reply.
        assertEquals(10001, refused.get("code").getAsInt());
        assertEquals("缺少参数 typeCode", refused.get("msg").getAsString());
    }
}
