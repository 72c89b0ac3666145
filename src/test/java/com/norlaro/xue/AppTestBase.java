package com.norlaro.xue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.lormevan.base.utils.net.BaseModel;
import com.lormevan.base.utils.net.NetUtils;
import com.lormevan.base.utils.net.RequestCallback;
import com.lormevan.base.utils.net.RequestParams;
import com.lormevan.jxzp.R;
import com.norlaro.xue.application.App;
import com.norlaro.xue.application.BaseConst;
import com.norlaro.xue.page.common.LoginByPhonePageActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import jobserver.JobServer;

/**
 * Runs the app under Robolectric against the job server from stubs/, started once and pointed at
 * through the base-URL setting; each test starts logged out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static JobServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Static and started once per JVM. Later test classes reuse the same server and base URL.
        if (server == null) {
            // Port 0 lets the system choose a free port.
            server = JobServer.start(0);
            // Must be set before the app builds any request URL.
            System.setProperty("app.baseUrl", server.baseUrl());
        }
    }

    @Before
    public void loggedOut() {
        App.logout();
        // Runs whatever the logout posted to the main looper, so the next step sees the logged-out
        // state.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds (replies arrive on OkHttp's threads).
     */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten seconds at most, then the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Callbacks posted from the network threads run only when the main looper is idled
            // here. Without this the condition never changes.
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> page) {
        return start(page, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> page, Intent intent) {
        // setClassName aims the intent at this class and keeps any extras the app put in it.
        return Robolectric.buildActivity(page, intent.setClassName(page.getPackage().getName(), page.getName())).setup().get();
    }

    /**
     * Opens the page that the given one started, as Android would.
     */
    protected static Activity startNext(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each started page can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no page started from " + from);
        }
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected static String startedPage(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // null when nothing was started since the last check. The intent is consumed like in
        // startNext.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static void type(Activity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    protected static void click(Activity page, int id) {
        View view = page.findViewById(id);
        // performClick returns false when no listener is set, so a click on a dead view fails the
        // test.
        if (!view.performClick()) {
            throw new AssertionError("nothing handles the click");
        }
    }

    /**
     * A pull on the list: the listener that the spinner calls once the drag is let go.
     */
    protected static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // Private field of SwipeRefreshLayout, read by reflection to call onRefresh directly
        // without a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    protected static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * One reply to {@link #post}: the model on onSuccess, the code on onError.
     */
    protected static class Reply {
        public BaseModel<JsonElement> model;
        public String code;
        /**
         * Set in onFinish, which runs on success and failure alike, so the wait ends either way.
         */
        boolean done;
    }

    /**
     * Posts key, value, … to the server path through the app's NetUtils and waits for the reply.
     */
    protected static Reply post(String path, String... keyValues) {
        Map<String, String> params = RequestParams.baseParams();
        // keyValues come in pairs, e.g. ("phone", "138…") gives one entry. An odd count throws on
        // the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        Reply reply = new Reply();
        // The anonymous subclass fixes T, which BaseModelCallBack reads from the generic
        // superclass.
        NetUtils.post(BaseConst.getBaseUrl() + path, null, params, new RequestCallback<BaseModel<JsonElement>>() {
            @Override
            public void onSuccess(BaseModel<JsonElement> data) {
                reply.model = data;
            }

            @Override
            public void onError(Throwable e, String code) {
                reply.code = code;
            }

            @Override
            public void onFinish() {
                reply.done = true;
            }
        });
        waitFor(() -> reply.done);
        return reply;
    }

    /**
     * Logs in through the login page, with the SMS code that the server "sent".
     */
    protected static void login(String phone) {
        LoginByPhonePageActivity page = start(LoginByPhonePageActivity.class);
        type(page, R.id.etPhoneNum, phone);
        click(page, R.id.btGetCheckCode);
        // Once the button is disabled the send request has been handled, so the server holds a
        // code for this phone.
        waitFor(() -> !page.findViewById(R.id.btGetCheckCode).isEnabled());
        type(page, R.id.etCheckCode, server.smsCode(phone));
        click(page, R.id.btNext);
        // Login finishes asynchronously. Wait until the app records it.
        waitFor(App::isLogin);
    }
}
