package com.rendano.mxx.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.rendano.mcc.R;
import com.rendano.mxx.AppProcess;
import com.rendano.mxx.account.view.UserInfoAct;
import com.rendano.mxx.setting.Steps;
import com.rendano.mxx.web.presenter.JsWebPresenter;
import com.rendano.mxx.web.view.JsWebActivity;
import com.rendano.mxx.widget.PreferenceView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AppServer;

/** The comment input an H5 page asks for, and the bottom list picker "my card" uses. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class InputDialogsTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        AppProcess.fresh();
        server = AppProcess.server(null);
        RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aCommentTypedForThePageIsHandedToItsCallback() throws Exception {
        Steps.h5Bundle();
        JsWebActivity page = (JsWebActivity) AppProcess.start(new Intent(RuntimeEnvironment.getApplication(), JsWebActivity.class)
                .putExtra("web_url", "file:///android_asset/index.html"));
        ((JsWebPresenter) page.mPresenter).openComment(new JSONObject("{\"placeHolder\":\"说点什么\"}"), "onComment");
        CommentDialog dialog = Steps.shown(page, CommentDialog.class);
        EditText input = dialog.getView().findViewById(R.id.et_comment);
        assertEquals("说点什么", input.getHint().toString());
        assertTrue(dialog.getDialog() instanceof HideKeyboardDialog);
        input.setText("写得好");
        dialog.getView().findViewById(R.id.img_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadowOf((WebView) page.findViewById(R.id.js_web)).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:window.onComment(") && js.contains("写得好"));
        assertFalse(page.getSupportFragmentManager().getFragments().contains(dialog));
    }

    @Test
    public void theOrganisationPickerListsTheServersTypesAndTakesOne() throws Exception {
        Steps.login(server, "13600000001");
        UserInfoAct card = Steps.open(UserInfoAct.class);
        PreferenceView organisation = card.findViewById(R.id.pv_organization);
        AppProcess.await(() -> ReflectionHelpers.getField(card.mPresenter, "industryList") != null, 10); // the dictionary has arrived
        organisation.performClick();
        UsageDialog picker = Steps.shown(card, UsageDialog.class);
        RecyclerView list = picker.getView().findViewById(R.id.list_usage);
        shadowOf(Looper.getMainLooper()).idle();
        int rows = list.getAdapter().getItemCount();
        TextView first = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.text_usage);
        String chosen = first.getText().toString();
        list.getLayoutManager().findViewByPosition(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows > 1);
        assertFalse(card.getSupportFragmentManager().getFragments().contains(picker));
        assertTrue(find(organisation, chosen));
    }

    private static boolean find(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (find(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
