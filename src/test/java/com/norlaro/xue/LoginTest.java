/*
 * Tests of the phone login page under Robolectric: sending a code and its 60 s countdown, the
 * input patterns that enable the buttons, refusal of a bad phone or a wrong code, and the single
 * relogin dialog after the server drops the token. Each test drives real pages through the
 * AppTestBase helpers against the test server, and reads back the code that server made through
 * server.smsCode. The events list fills only while this instance is registered on the default
 * EventBus, which the first test does just around the login step.
 */
package com.norlaro.xue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lormevan.base.app.BaseEvent;
import com.lormevan.jxzp.R;
import com.lzy.okgo.OkGo;
import com.norlaro.xue.application.App;
import com.norlaro.xue.application.BaseConst;
import com.norlaro.xue.page.common.EmptyPageActivity;
import com.norlaro.xue.page.common.JobDetailPageActivity;
import com.norlaro.xue.page.common.LoginByPhonePageActivity;
import com.norlaro.xue.page.home.HomePageActivity;
import com.norlaro.xue.utils.ExcUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Logging in by SMS code, and the relogin dialog when the token no longer works.
 */
public class LoginTest extends AppTestBase {

    /**
     * Event types in the order they arrive; JUnit makes a new instance for each test, so the list
     * starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BaseEvent event) {
        events.add(event.getEventType());
    }

    /**
     * The code button turning disabled is the sign that the countdown has begun, so callers can
     * rely on the code having been sent before they read it or move the clock.
     */
    private static void sendCode(Activity page, String phone) {
        type(page, R.id.etPhoneNum, phone);
        click(page, R.id.btGetCheckCode);
        waitFor(() -> !page.findViewById(R.id.btGetCheckCode).isEnabled());
    }

    @Test
    public void loginSavesTheUserSetsTheTokenAndLeavesOnlyHome() throws Exception {
        // Home is opened first so the login can be seen to keep it, while the extra page above it
        // must be finished.
        HomePageActivity home = start(HomePageActivity.class);
        Activity other = start(EmptyPageActivity.class);
        LoginByPhonePageActivity.start(home);
        Activity page = startNext(home);
        String phone = "13800007001";
        sendCode(page, phone);
        assertEquals("已发送", ShadowToast.getTextOfLatestToast());
        // The code can be asked for again after 60 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Either 29 or 30 is accepted, since the first tick may fall on either side of the 30 s
        // mark.
        assertTrue(text(page, R.id.btGetCheckCode).matches("(29|30) s"));
        assertFalse(page.findViewById(R.id.btGetCheckCode).isEnabled());
        // Another 30 s makes the full 60 s, so the label returns to its default text and the
        // button works again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("获取验证码", text(page, R.id.btGetCheckCode));
        assertTrue(page.findViewById(R.id.btGetCheckCode).isEnabled());

        // Registered only around the login so onEvent sees the login event; the finally block
        // unregisters even when waitFor fails, so no test leaves this object on the shared bus.
        EventBus.getDefault().register(this);
        try {
            type(page, R.id.etCheckCode, server.smsCode(phone));
            click(page, R.id.btNext);
            waitFor(App::isLogin);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The one token has to reach every store: the preference, the cached user info JSON, and
        // both the common headers and the common params of OkGo, so that later requests carry it.
        String token = App.getUserInfo().getToken();
        assertFalse(token.isEmpty());
        assertEquals(token, ExcUtils.getStrBySP("token"));
        assertTrue(ExcUtils.getStrBySP(BaseConst.CACHE_USERINFO).contains(token));
        assertEquals(token, OkGo.getInstance().getCommonHeaders().headersMap.get("token"));
        assertEquals(token, OkGo.getInstance().getCommonParams().urlParamsMap.get("token"));
        assertTrue(events.contains(BaseConst.EVENT_LOGIN));
        assertTrue(page.isFinishing() && other.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void phoneAndCodePatternsEnableNextAndTheClearButton() {
        LoginByPhonePageActivity page = start(LoginByPhonePageActivity.class);
        View next = page.findViewById(R.id.btNext), clear = page.findViewById(R.id.btClear);
        type(page, R.id.etCheckCode, "1234");
        type(page, R.id.etPhoneNum, "13812345678");
        // A valid phone and a 4-digit code enable the next button and show the clear button.
        assertTrue(next.isEnabled());
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Too short, a prefix outside the pattern, not starting with 1.
        for (String phone : new String[]{"1381234567", "14412345678", "23812345678"}) {
            type(page, R.id.etPhoneNum, phone);
            assertFalse(phone, next.isEnabled());
            // The clear button follows phone validity, not emptiness: each of these numbers is
            // non-empty, yet it stays hidden.
            assertEquals(phone, View.GONE, clear.getVisibility());
        }
        // A valid phone is restored first, so this loop tests only the code pattern, and the clear
        // button stays visible throughout.
        type(page, R.id.etPhoneNum, "13812345678");
        // Too short, not only digits.
        for (String code : new String[]{"123", "12a4"}) {
            type(page, R.id.etCheckCode, code);
            assertFalse(code, next.isEnabled());
            assertEquals(View.VISIBLE, clear.getVisibility());
        }
        click(page, R.id.btClear);
        assertEquals("", text(page, R.id.etPhoneNum));
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void aBadPhoneGetsNoCodeAndAWrongCodeIsRefused() {
        LoginByPhonePageActivity page = start(LoginByPhonePageActivity.class);
        type(page, R.id.etPhoneNum, "1380000700");
        click(page, R.id.btGetCheckCode);
        // Refused on the page: the button stays usable and no code was made.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(page.findViewById(R.id.btGetCheckCode).isEnabled());
        // No code stored for this number means the request never reached the server.
        assertNull(server.smsCode("1380000700"));

        String phone = "13800007002";
        sendCode(page, phone);
        // The server's codes have 6 digits, so a 4-digit one is wrong.
        type(page, R.id.etCheckCode, "1234");
        click(page, R.id.btNext);
        // The refusal comes back from the server, so the test waits for the toast instead of
        // checking it at once.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(App.isLogin());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aDeadTokenAsksOnceToLoginAgain() throws Exception {
        login("13800007003");
        Activity page = start(JobDetailPageActivity.class, new Intent().putExtra("jobId", "5"));
        // A non-empty job name shows that the detail request has finished before the token is
        // ended.
        waitFor(() -> !text(page, R.id.tvJobName).isEmpty());
        // The token is ended on the server only, so the app still holds it.
        assertEquals("1001", post("member/loginout").model.getCode());

        // Several replies with 1000, two of them at once.
        for (int i = 0; i < 2; i++) {
            // Both buttons are clicked back to back so that two requests fail together; the wait
            // on both buttons being enabled again means both replies have been handled.
            click(page, R.id.btCollect);
            click(page, R.id.btSubmit);
            waitFor(() -> page.findViewById(R.id.btCollect).isEnabled() && page.findViewById(R.id.btSubmit).isEnabled());
        }
        idle();
        // Only dialogs carrying the relogin text are counted; exactly one must appear for all the
        // failed replies, and the app stays logged in until it is confirmed.
        List<Dialog> relogin = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView desc = d.findViewById(R.id.tvDesc);
            if (desc != null && "未登录，需要重新登录".equals(desc.getText().toString())) {
                relogin.add(d);
            }
        }
        assertEquals(1, relogin.size());
        assertTrue(App.isLogin());

        // Confirming closes the dialog, logs out and empties the stored token.
        relogin.get(0).findViewById(R.id.btConfirm).performClick();
        assertFalse(relogin.get(0).isShowing());
        assertFalse(App.isLogin());
        assertEquals("", ExcUtils.getStrBySP("token"));
        // The login page opens after a delay of between 300 and 400 ms of looper time: nothing has
        // started at 300 ms, and it has started 100 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(startedPage(page));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LoginByPhonePageActivity.class.getName(), startedPage(page));
    }
}
