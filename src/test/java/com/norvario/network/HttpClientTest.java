/*
 * Tests HttpClient against a MockWebServer that each test starts, with the client's base URL
 * pointed at it. The tests cover form POSTs and signed GETs, typed envelope reads, mapping of
 * non-zero response codes to BusinessErrorException, and raw downloads. Results arrive through
 * TestSubscribers, so each test calls await to pump the main looper before asserting. The server
 * replays queued responses in order, and takeRequest returns what the client actually sent. That
 * lets the tests check added common parameters, session fields and the md5 sign.
 */
package com.norvario.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.util.ArrayMap;

import com.norvario.common.utils.EncryptUtils;
import com.norvario.network.NRequest.download.DownloadResult;
import com.norvario.network.exception.BusinessErrorException;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rx.observers.TestSubscriber;
import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.account.SessionInfo;
import www.fen360.com.data.model.local.message.SystemMessage;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientTest {

    /**
     * JUnit creates a new test instance for each test, so every test gets its own server and
     * request queue.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // The server must be started before server.url can be read for the base URL.
        server.start();
        UserManager.init(RuntimeEnvironment.getApplication());
        // Clears any stored session so requests carry no token or uid unless a test sets one.
        UserManager.getInstance().clearUserInfo();
        HttpClient.getInstance().setBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // Clears again so a session set by one test cannot leak into the next.
        UserManager.getInstance().clearUserInfo();
        server.shutdown();
    }

    /**
     * Sends JSON bodies with a JSON content type.
     */
    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /** Idles the main looper until the io-thread request has delivered its end. */
    private static void await(TestSubscriber<?> subscriber) throws InterruptedException {
        // Stops after 200 rounds of 25 ms, about 5 seconds, without failing. A request that never
        // ends then shows up through the assertions that follow.
        for (int i = 0; i < 200 && subscriber.getCompletions() + subscriber.getOnErrorEvents().size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Splits a form body on "&" and then on the first "=" of each pair, URL-decoding both sides.
     */
    private static Map<String, String> decode(String encoded) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }

    @Test
    public void loginPostSendsDataWithCommonParamsAndSignAndHandsOnData() throws Exception {
        // A code of 0 makes the client hand the data object on, mapped into SessionInfo.
        server.enqueue(json("{\"code\":0,\"msg\":\"\",\"data\":{\"token\":\"tk1\",\"uid\":\"7\",\"loginPwdStatus\":1}}"));
        Map<String, Object> map = new ArrayMap<>();
        map.put("loginType", 1);
        map.put("userPhone", "13800000000");
        map.put("validateCode", "123456");
        String data = RequestData.build(map);

        TestSubscriber<SessionInfo> subscriber = new TestSubscriber<SessionInfo>() {};
        // The caller adds only "data"; the client adds the rest of the form.
        HttpClient.post("MXX_api/app/v1/login/userLogin").param("data", data).request().subscribe(subscriber);
        await(subscriber);

        subscriber.assertNoErrors();
        SessionInfo session = subscriber.getOnNextEvents().get(0);
        assertEquals("tk1", session.token);
        assertEquals("7", session.uid);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/MXX_api/app/v1/login/userLogin", request.getPath());
        Map<String, String> form = decode(request.getBody().readUtf8());
        assertEquals(data, form.get("data"));
        // id, version and device_no are common parameters the client adds to every POST form.
        assertEquals("10002", form.get("id"));
        assertEquals("1.3.7", form.get("version"));
        assertTrue(form.containsKey("device_no"));
        // The sign is the md5 of id, key, timestamp and data in that order. The timestamp is read
        // back from the request because the client generates it.
        assertEquals(EncryptUtils.md5("id=10002&key=YOUR_SIGN_KEY&timestamp=" + form.get("timestamp") + "&data=" + data),
                form.get("sign"));
    }

    @Test
    public void getCarriesSessionAndSignAndServerCodesBecomeBusinessErrors() throws Exception {
        SessionInfo session = new SessionInfo();
        session.token = "tk2";
        session.uid = "8";
        // A stored session makes the client add token and uid to the GET query.
        UserManager.getInstance().setSession(session);
        // The two responses are used in order: the first by the getValidateCode call, the second
        // by getPersonalData.
        server.enqueue(json("{\"code\":10401,\"msg\":\"密码已设置\",\"data\":null}"));
        server.enqueue(json("{\"code\":10204,\"msg\":\"token无效\",\"data\":null}"));

        TestSubscriber<Object> refused = new TestSubscriber<Object>() {};
        HttpClient.get("MXX_api/app/v1/system/getValidateCode").param("phoneNo", "13800000000").param("codeType", 4)
                .request().subscribe(refused);
        await(refused);
        TestSubscriber<Object> expired = new TestSubscriber<Object>() {};
        // A third way to build a request, here with no parameters at all.
        HttpClient.request("MXX_api/app/v1/information/getPersonalData").build().subscribe(expired);
        await(expired);

        BusinessErrorException error = (BusinessErrorException) refused.getOnErrorEvents().get(0);
        // For code 10401, the server's code and msg pass through unchanged.
        assertEquals(10401, error.errorCode);
        assertEquals("密码已设置", error.errorInfo);
        error = (BusinessErrorException) expired.getOnErrorEvents().get(0);
        // The server's 10204 reaches the subscriber as 10207 with the client's own re-login
        // message, not the server's msg.
        assertEquals(10207, error.errorCode);
        assertEquals("登录已失效，请重新登录", error.errorInfo);
        // takeRequest returns the earliest recorded request, which here is the getValidateCode
        // GET.
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("13800000000", request.getRequestUrl().queryParameter("phoneNo"));
        assertEquals("4", request.getRequestUrl().queryParameter("codeType"));
        assertEquals("tk2", request.getRequestUrl().queryParameter("token"));
        assertEquals("8", request.getRequestUrl().queryParameter("uid"));
        // Without a data parameter, the GET sign covers only id, key and timestamp.
        assertEquals(EncryptUtils.md5("id=10002&key=YOUR_SIGN_KEY&timestamp=" + request.getRequestUrl().queryParameter("timestamp")),
                request.getRequestUrl().queryParameter("sign"));
    }

    @Test
    public void typedRequestReadsTheWholeEnvelope() throws Exception {
        // A successful envelope followed by a failing one, for two identical typed calls.
        server.enqueue(json("{\"code\":0,\"msg\":\"\",\"data\":{\"unreadLikes\":3,\"resultList\":[]}}"));
        server.enqueue(json("{\"code\":10500,\"msg\":\"服务异常\",\"data\":null}"));

        TestSubscriber<SystemMessage> ok = new TestSubscriber<>();
        // withType maps the envelope's data straight into SystemMessage.
        HttpClient.withType(SystemMessage.class).get("MXX_api/app/v1/information/getUserSystemMsg").execute().subscribe(ok);
        await(ok);
        TestSubscriber<SystemMessage> failed = new TestSubscriber<>();
        HttpClient.withType(SystemMessage.class).get("MXX_api/app/v1/information/getUserSystemMsg").execute().subscribe(failed);
        await(failed);

        ok.assertNoErrors();
        assertEquals(3, ok.getOnNextEvents().get(0).unreadLikes);
        // The failing envelope's non-zero code surfaces as a BusinessErrorException carrying that
        // code.
        assertEquals(10500, ((BusinessErrorException) failed.getOnErrorEvents().get(0)).errorCode);
    }

    @Test
    public void downloadSavesTheBodyUntouched() throws Exception {
        // Bytes outside the text range, including 0xff, are compared byte for byte, so any change
        // made to the body would fail the test.
        byte[] zip = {'P', 'K', 3, 4, 0, 1, 2, (byte) 0xff};
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/zip").setBody(new Buffer().write(zip)));
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "guideImage.zip");

        TestSubscriber<DownloadResult> subscriber = new TestSubscriber<>();
        // The download takes a full URL rather than a path relative to the base URL, and writes to
        // the given file.
        HttpClient.downloadRequest(server.url("/files/guideImage.zip").toString(), target.getAbsolutePath()).subscribe(subscriber);
        await(subscriber);

        subscriber.assertNoErrors();
        List<DownloadResult> results = subscriber.getOnNextEvents();
        assertTrue(results.get(0).success);
        assertEquals(target.getAbsolutePath(), results.get(0).destFilePath);
        assertArrayEquals(zip, java.nio.file.Files.readAllBytes(target.toPath()));
        // Checks that the request went to the exact file path given in the URL.
        assertEquals("/files/guideImage.zip", server.takeRequest().getRequestUrl().encodedPath());
    }
}
