/*
 * Tests the screens reached from the More and Me rows: MoreActivity's rows and logout, the H5
 * address, feedback, the help FAQ, the message centre and server selection. Each test resets the
 * process and starts the stub server; some log in first through Steps.login. Content loaded from
 * the server is awaited by polling text. text and find idle the main looper and then search the
 * window's whole view tree for an exact text match. The 500 ms sleeps space out repeated clicks on
 * the same control.
 */
package com.rendano.mxx.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rendano.mcc.R;
import com.rendano.mxx.AppProcess;
import com.rendano.mxx.dialog.NiceDialog;
import com.rendano.mxx.more.view.AboutUs;
import com.rendano.mxx.more.view.FeedbackActivity;
import com.rendano.mxx.more.view.HelpActivity;
import com.rendano.mxx.more.view.MessageActivity;
import com.rendano.mxx.more.view.MoreActivity;
import com.rendano.mxx.setting.Steps;
import com.rendano.mxx.setting.view.SecuritySettingActivity;
import com.rendano.mxx.test.SelectServerAct;
import com.rendano.mxx.utils.HtmlUtils;
import com.rendano.mxx.widget.dialog.CommonDialog;
import com.norvario.common.sp.SharePreferenceHelper;
import com.norvario.network.HttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import stubserver.AppServer;
import www.fen360.com.data.cache.manager.UserManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MoreScreensTest {
    /**
     * Created in setUp, used for logins and its port, and stopped in tearDown.
     */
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
    public void moreRowsOpenSecurityAboutAndContactAndTheVersionRowLogsOut() throws Exception {
        Steps.login(server, "13800000001");
        MoreActivity more = Steps.open(MoreActivity.class);
        more.findViewById(R.id.pv_safe_setting).performClick();
        // The security screen is kept so the test can later check that logging out finishes it
        // too.
        SecuritySettingActivity security = AppProcess.next(SecuritySettingActivity.class);
        more.findViewById(R.id.pv_about_us).performClick();
        AppProcess.next(AboutUs.class);
        more.findViewById(R.id.pv_business).performClick();
        CommonDialog contact = Steps.shown(more, CommonDialog.class);
        // The contact dialog shows its two contact lines joined by a newline.
        assertEquals("bd@company.example\nQQ：123456789", ((TextView) contact.getView().findViewById(R.id.str_content)).getText().toString());

        more.findViewById(R.id.pv_version).performClick();
        // The version row logs the user out. The test waits until the More screen finishes, then
        // checks the session and the earlier security screen.
        AppProcess.await(more::isFinishing, 5);
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(security.isFinishing());
    }

    @Test
    public void anH5AddressIsStoredOnlyWithItsScheme() throws Exception {
        MoreActivity more = Steps.open(MoreActivity.class);
        SharePreferenceHelper prefs = new SharePreferenceHelper(more);
        for (String typed : new String[]{"127.0.0.1:8000", "http://127.0.0.1:8000"}) {
            more.findViewById(R.id.pv_modify_h5_address).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_server_address)).setText(typed);
            dialog.findViewById(R.id.confirm).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(500); // the row takes one click per 500 ms
            // An address without a scheme is refused, so H5_ADDRESS stays empty.
            if (typed.startsWith("127")) assertEquals("", prefs.getString("H5_ADDRESS"));
        }
        // The accepted address is stored with "/#/" appended.
        assertEquals("http://127.0.0.1:8000/#/", prefs.getString("H5_ADDRESS"));
        assertEquals("the pages load from it", "http://127.0.0.1:8000/#/findout", HtmlUtils.buildUrl("findout", null));
    }

    @Test
    public void feedbackIsSentWithTheSessionPhone() throws Exception {
        Steps.login(server, "13800000002");
        FeedbackActivity feedback = Steps.open(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.btn_submit).performClick();
        Steps.toasted("提交成功");
        assertTrue(feedback.isFinishing());
        // the server thanks the sender in the message centre
        MessageActivity messages = Steps.open(MessageActivity.class);
        // The server's thank-you message reaches the message centre asynchronously, so the test
        // polls for its title.
        AppProcess.await(() -> text(messages, "意见反馈"), 10);
    }

    @Test
    public void feedbackNeedsTextAndAMobileContact() throws Exception {
        FeedbackActivity feedback = Steps.open(FeedbackActivity.class);
        feedback.findViewById(R.id.btn_submit).performClick();
        // Submitting with empty text gives the length prompt and sends nothing.
        Steps.toasted("请输入200字符以内的内容");
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("好用");
        ((EditText) feedback.findViewById(R.id.et_contact_info)).setText("12345");
        // Waits out the click spacing, so the second submit is not swallowed.
        Thread.sleep(500);
        feedback.findViewById(R.id.btn_submit).performClick();
        Steps.toasted(feedback.getString(R.string.tip_enter_mobile));
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void helpShowsTheFaqByTypeAndOffersTheOfficialAccount() throws Exception {
        HelpActivity help = Steps.open(HelpActivity.class);
        RecyclerView list = help.findViewById(R.id.list_question);
        AppProcess.await(() -> text(help, "如何注册？"), 10);
        // Only the first type's questions are listed at first.
        assertFalse(text(help, "评估结果准确吗？"));
        // Position 1 of the list holds the RadioGroup of question types. Clicking its second
        // button swaps in that type's questions.
        RadioGroup types = (RadioGroup) list.getLayoutManager().findViewByPosition(1);
        assertEquals("账号", ((RadioButton) types.getChildAt(0)).getText().toString());
        ((RadioButton) types.getChildAt(1)).performClick();
        AppProcess.await(() -> text(help, "评估结果准确吗？") && !text(help, "如何注册？"), 10);

        CheckedTextView question = find(help, "评估结果准确吗？");
        View answer = ((View) question.getParent()).findViewById(R.id.tv_answer);
        // Each answer starts hidden, and clicking its question shows it.
        assertEquals(View.GONE, answer.getVisibility());
        question.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());

        // The header at position 0 opens the official account dialog and copies the account name
        // to the clipboard.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.view_shadow).performClick();
        CommonDialog dialog = Steps.shown(help, CommonDialog.class);
        ClipboardManager clipboard = (ClipboardManager) help.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("示例应用", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        dialog.getView().findViewById(R.id.confirm).performClick();
        // WeChat is not installed in the test environment, so confirming shows the not-installed
        // toast.
        Steps.toasted("未安装微信");
    }

    @Test
    public void theMessageCentreListsTheUsersMessages() throws Exception {
        Steps.login(server, "13800000003");
        MessageActivity messages = Steps.open(MessageActivity.class);
        AppProcess.await(() -> text(messages, "注册成功，欢迎使用"), 10);
        // A new user has no likes or comments, so both count badges stay hidden.
        assertEquals(View.GONE, messages.findViewById(R.id.tv_zan_count).getVisibility());
        assertEquals(View.GONE, messages.findViewById(R.id.tv_comment_count).getVisibility());
    }

    @Test
    public void anAddedServerIsKeptAndPickingItSetsTheBaseUrl() throws Exception {
        // The added server is the stub server itself, so picking it later can be checked against
        // the real port.
        String loopback = "http://127.0.0.1:" + server.port();
        SelectServerAct select = Steps.open(SelectServerAct.class);
        ListView list = select.findViewById(R.id.list_server_address);
        int before = list.getAdapter().getCount();
        // The address without a scheme is rejected and the list count stays the same. The http
        // address is then added.
        for (String typed : new String[]{"127.0.0.1:" + server.port(), loopback}) {
            select.findViewById(R.id.right_action).performClick();
            NiceDialog dialog = Steps.shown(select, NiceDialog.class);
            ((EditText) dialog.getView().findViewById(R.id.et_server_address)).setText(typed);
            dialog.getView().findViewById(R.id.confirm).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(500);
            if (!typed.startsWith("http")) assertEquals(before, list.getAdapter().getCount());
        }
        assertEquals(before + 1, list.getAdapter().getCount());
        // The accepted address gains a trailing slash and is appended at the old end of the list.
        assertEquals(loopback + "/", list.getAdapter().getItem(before));
        assertTrue(new SharePreferenceHelper(select).getString("server_address").contains(loopback + "/"));

        // A different base URL is set first, so the item click visibly changes it.
        HttpClient.getInstance().setBaseUrl("http://10.0.0.1/");
        shadowOf(list).performItemClick(before);
        assertEquals(loopback + "/", HttpClient.getInstance().getBaseUrl());
        // the list is read back from storage, with the server in use checked
        ListView again = Steps.open(SelectServerAct.class).findViewById(R.id.list_server_address);
        assertEquals(before + 1, again.getAdapter().getCount());
        assertEquals(before, again.getCheckedItemPosition());
    }

    /**
     * True when any TextView in the activity's window shows exactly this text.
     */
    private static boolean text(android.app.Activity activity, String text) {
        return find(activity, text) != null;
    }

    private static <T extends TextView> T find(android.app.Activity activity, String text) {
        // Idling first lets posted updates, such as adapter refreshes, reach the views before the
        // search.
        shadowOf(Looper.getMainLooper()).idle();
        return find(activity.getWindow().getDecorView(), text);
    }

    @SuppressWarnings("unchecked")
    private static <T extends TextView> T find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (T) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
