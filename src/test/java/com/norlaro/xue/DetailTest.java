/*
 * Runs the job detail page, the simple web page and the empty page under Robolectric, against the
 * job server that AppTestBase starts. Each page is opened by calling its own static start method
 * from a bare Activity and then launching the Intent that call issued. The detail helper also
 * waits until the job name has been filled in from the server. Logged-out tests expect collect and
 * apply to open the login page without sending anything; logged-in tests confirm each change by
 * loading a fresh detail page for the same job.
 */
package com.norlaro.xue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevan.jxzp.R;
import com.norlaro.xue.bean.SimpleH5PageInfoModel;
import com.norlaro.xue.page.common.EmptyPageActivity;
import com.norlaro.xue.page.common.JobDetailPageActivity;
import com.norlaro.xue.page.common.LoginByPhonePageActivity;
import com.norlaro.xue.page.common.SimpleH5PageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/**
 * The job detail page (collect, apply), the simple web page and the empty page.
 */
public class DetailTest extends AppTestBase {

    /**
     * The class name that startedPage returns when a click redirects to the login page.
     */
    private static final String LOGIN = LoginByPhonePageActivity.class.getName();

    /**
     * Opens a page through its own start method, from a plain page, as the app does.
     */
    private static Activity open(Consumer<Activity> starter) throws Exception {
        // A bare Activity acts as the launcher, so the Intent that the start method issues can be
        // read from its shadow and replayed by startNext.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(from);
        return startNext(from);
    }

    private static JobDetailPageActivity detail(String jobId) throws Exception {
        Activity page = open(from -> JobDetailPageActivity.start(from, jobId));
        // A non-empty job name means the detail reply has arrived and been bound; text assertions
        // made before this would see an unfilled page.
        waitFor(() -> !text(page, R.id.tvJobName).isEmpty());
        return (JobDetailPageActivity) page;
    }

    private static long joinDialogs() {
        // Counts the shown dialogs that contain a btn_close view, which is how the dialog shown
        // after a successful apply is told apart from loading dialogs.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.btn_close) != null).count();
    }

    @Test
    public void detailShowsTheJobAndCopiesTheContact() throws Exception {
        // Read by a logged-out user, so collect is expected to be off and the button to offer
        // applying.
        JobDetailPageActivity page = detail("1");
        assertEquals("奶茶店店员", text(page, R.id.tvJobName));
        assertEquals("150元/天", text(page, R.id.tvJobPrice));
        assertEquals("日结 | 长期招聘", text(page, R.id.tvCycleInfo));
        assertEquals("联系方式：王经理 312456701", text(page, R.id.tvCallmeInfo));
        // The HTML content shows as text, without its tags.
        String content = text(page, R.id.tvJobDetailInfo);
        // The message on failure is the shown text itself, so a mismatch prints what the page
        // rendered.
        assertTrue(content, content.contains("负责点单、制作饮品和门店清洁。") && !content.contains("<p>"));
        assertEquals("星禾餐饮", text(page, R.id.tvCompanyName));
        ImageView logo = page.findViewById(R.id.ivCompanyCover);
        // The logo fades in over the placeholder once the image has arrived.
        waitFor(() -> logo.getDrawable() instanceof TransitionDrawable);
        // Layer 1 of a TransitionDrawable is the layer it fades to, here the downloaded bitmap;
        // layer 0 is the placeholder.
        assertTrue(((TransitionDrawable) logo.getDrawable()).getDrawable(1) instanceof BitmapDrawable);
        assertEquals("立即报名", text(page, R.id.btSubmit));
        assertFalse(page.findViewById(R.id.ivCollectTip).isSelected());

        assertEquals(View.VISIBLE, page.findViewById(R.id.btCopy).getVisibility());
        click(page, R.id.btCopy);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the number part of the contact line is copied, not its label or the name.
        assertEquals("312456701", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("联系方式已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectAndApplyAskForLoginFirst() throws Exception {
        JobDetailPageActivity page = detail("2");
        // A baseline count, so that a loading dialog opened by any request would show up as an
        // increase.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(page, R.id.btCollect);
        // getNextStartedActivity removes the Intent it returns, so each click's redirect is
        // checked on its own.
        assertEquals(LOGIN, startedPage(page));
        click(page, R.id.btSubmit);
        assertEquals(LOGIN, startedPage(page));
        // Nothing was sent: no loading dialog, nothing changed.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(page.findViewById(R.id.ivCollectTip).isSelected());
        assertEquals("立即报名", text(page, R.id.btSubmit));
    }

    @Test
    public void collectFlipsTheIconAndTheServerKeepsIt() throws Exception {
        // Logged in, so collect sends a request instead of opening the login page.
        login("13800006101");
        JobDetailPageActivity page = detail("3");
        View tip = page.findViewById(R.id.ivCollectTip);
        click(page, R.id.btCollect);
        waitFor(tip::isSelected);
        // A second page loaded fresh from the server also shows the job as collected, so the state
        // lives on the server and not only in the icon.
        assertTrue(detail("3").findViewById(R.id.ivCollectTip).isSelected());

        click(page, R.id.btCollect);
        waitFor(() -> !tip.isSelected());
        // Collecting again clears it, and a fresh load agrees.
        assertFalse(detail("3").findViewById(R.id.ivCollectTip).isSelected());
    }

    @Test
    public void applyMarksTheJobOnceAndLaterAppliesAreRefused() throws Exception {
        login("13800006102");
        // stale is loaded before the apply, so it still shows the job as not applied and sends its
        // own request when clicked.
        JobDetailPageActivity page = detail("4"), stale = detail("4");
        click(page, R.id.btSubmit);
        waitFor(() -> "已报名".equals(text(page, R.id.btSubmit)));
        // The applied button is dimmed to 0.7 alpha; the 0.001 tolerance absorbs float rounding.
        assertEquals(0.7f, page.findViewById(R.id.btSubmit).getAlpha(), 0.001f);
        Dialog joined = ShadowDialog.getLatestDialog();
        assertTrue(joined.isShowing());
        assertEquals("QQ：312456703", ((TextView) joined.findViewById(R.id.tvCallmeInfo)).getText().toString());
        joined.findViewById(R.id.btn_close).performClick();
        assertFalse(joined.isShowing());

        // A page loaded before the application asks the server, which answers 1002.
        ShadowToast.reset();
        click(stale, R.id.btSubmit);
        // The button stays disabled while the request runs, so waiting for it to be enabled waits
        // for the refused reply.
        waitFor(() -> stale.findViewById(R.id.btSubmit).isEnabled());
        assertEquals("已经投递过了", ShadowToast.getTextOfLatestToast());
        assertEquals("立即报名", text(stale, R.id.btSubmit));
        // Still the one dialog from the first apply: the refused request opens no second one.
        assertEquals(1, joinDialogs());

        // Already applied: only a toast, no request (no loading dialog, the button is not locked).
        ShadowToast.reset();
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(page, R.id.btSubmit);
        assertEquals("已经投递过了", ShadowToast.getTextOfLatestToast());
        assertTrue(page.findViewById(R.id.btSubmit).isEnabled());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // No login page either, since the user is logged in.
        assertNull(startedPage(page));
        // A freshly loaded page also reports the job as applied.
        assertEquals("已报名", text(detail("4"), R.id.btSubmit));
    }

    @Test
    public void webPageShowsTheTitleLoadsTheUrlAndMayTakeThePageTitle() throws Exception {
        // The server's own base URL, so the loaded address can be compared exactly.
        String url = server.baseUrl() + "index/agreement?type=user";
        Activity page = open(from -> SimpleH5PageActivity.start(from, new SimpleH5PageInfoModel(true, url)));
        WebView web = page.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The model carries no title, so the bar starts empty until the web page reports one.
        assertEquals("", text(page, R.id.tvTitle));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "用户协议");
        assertEquals("用户协议", text(page, R.id.tvTitle));
        // An empty web page title is ignored and the previous title is kept.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "");
        assertEquals("用户协议", text(page, R.id.tvTitle));

        // Not asked to take the page title: no title client.
        Activity plain = open(from -> SimpleH5PageActivity.start(from, new SimpleH5PageInfoModel(false, url)));
        assertNull(shadowOf((WebView) plain.findViewById(R.id.webView)).getWebChromeClient());

        // An Intent with no model extra: the page only toasts and loads no URL.
        Activity lost = start(SimpleH5PageActivity.class, new Intent());
        assertEquals("页面信息丢失", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) lost.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void emptyPageShowsItsTitle() throws Exception {
        // The title passed to start is shown in the title bar.
        Activity page = open(from -> EmptyPageActivity.start(from, "已到岗"));
        assertEquals("已到岗", text(page, R.id.tvTitle));
    }
}
