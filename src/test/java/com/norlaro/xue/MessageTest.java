/*
 * Tests of the messages tab on the home page, the system notification list and the message detail
 * page, using messages the server makes when a job is applied for. Each test logs in and applies
 * through the AppTestBase post helper, then drives the pages and waits on their asynchronous
 * loads. The row helper idles the main looper for a short time first, because RecyclerView lays
 * out on frame callbacks. The list tests check titles, dates, the unread red point and paging,
 * while the detail tests check the clipboard copy and the early exit on an empty id.
 */
package com.norlaro.xue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lormevan.jxzp.R;
import com.norlaro.xue.adapter.MessageListAdapter;
import com.norlaro.xue.page.common.EmptyPageActivity;
import com.norlaro.xue.page.home.HomePageActivity;
import com.norlaro.xue.page.home.MessageFragment;
import com.norlaro.xue.page.message.MessageDetailPageActivity;
import com.norlaro.xue.page.message.SystemNotifyMsgPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * The messages tab, the system notifications page and the message detail. Messages
 * come from applying to jobs (order/order_create leaves one per application).
 */
public class MessageTest extends AppTestBase {

    /**
     * Logs in, then applies to each pid in order; every application must return 1001, so a failed
     * one stops the test here and not in a later check of the list.
     */
    private static void loginAndApply(String phone, int... pids) {
        login(phone);
        for (int pid : pids) {
            assertEquals("1001", post("order/order_create", "pid", "" + pid).model.getCode());
        }
    }

    /**
     * The messages tab's view, chosen through its tab button.
     */
    private static View messagesTab(HomePageActivity home) {
        // The idle lets the fragment switch finish before the fragments are searched; the
        // AssertionError fails the test with a clear reason if the tab is missing.
        click(home, R.id.btTab2);
        idle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no messages tab");
    }

    /**
     * Row i once the list is laid out (layout runs on frame callbacks).
     */
    private static View row(RecyclerView list, int i) {
        // Gives the pending frame callbacks 50 ms to lay the list out; the result is null if
        // position i has not been laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.getLayoutManager().findViewByPosition(i);
    }

    /**
     * Reads the text of a TextView below any view, which lets the same call work on a list row as
     * well as on a page.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void tabListsTheApplicationMessageAndARowMarksItReadAndOpensItsJob() throws Exception {
        // One application, to pid 2, gives exactly one message.
        loginAndApply("13800016001", 2);
        HomePageActivity home = start(HomePageActivity.class);
        RecyclerView list = messagesTab(home).findViewById(R.id.recyclerView);
        MessageListAdapter adapter = (MessageListAdapter) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 1);
        View row = row(list, 0);
        assertEquals("报名成功：快递分拣员", text(row, R.id.tvJobName));
        // The message was made just now, so its shown time is today's date in the same yyyy/MM/dd
        // pattern.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(row, R.id.tvMsgTime));
        // A visible red point marks the message as unread before the row is clicked.
        assertEquals(View.VISIBLE, row.findViewById(R.id.redPointTip).getVisibility());

        row.performClick();
        // The row click opens the detail, which must then load the job behind the message.
        Activity detail = startNext(home);
        assertTrue(detail instanceof MessageDetailPageActivity);
        waitFor(() -> text(detail, R.id.tvJobName).length() > 0);
        assertEquals("快递分拣员", text(detail, R.id.tvJobName));
        // The row posted member/msgsave: the server now holds the message as read.
        waitFor(() -> post("member/memmsgLog", "page", "1").model.getData().getAsJsonArray()
                .get(0).getAsJsonObject().get("status").getAsInt() == 1);
    }

    @Test
    public void noMessagesShowsTheEmptyTipAndTheHeadButtonsOpenTheirPages() throws Exception {
        login("13800016002");
        HomePageActivity home = start(HomePageActivity.class);
        View tab = messagesTab(home);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // The empty-tip tag appears only once the load has ended with no data, so waiting on it is
        // not satisfied by a list that simply has not loaded yet.
        waitFor(() -> list.getTag(R.id.RecyclerViewEmptyTip) != null);
        assertEquals(0, ((MessageListAdapter) list.getAdapter()).getData().size());
        // With no data, position 0 holds the empty view, and its first child carries the tip text.
        assertEquals("暂无数据", ((TextView) ((ViewGroup) row(list, 0)).getChildAt(0)).getText().toString());

        tab.findViewById(R.id.btMsgHeadType1).performClick();
        assertEquals("工作邀请", text(startNext(home), R.id.tvTitle));

        // Resetting first makes the latest dialog the one this click opens.
        ShadowDialog.reset();
        tab.findViewById(R.id.btMsgHeadType2).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("联系方式", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("400-800-1234", ((TextView) dialog.findViewById(R.id.tvDesc)).getText().toString());
        // The confirm button of the contact dialog only closes it.
        dialog.findViewById(R.id.btConfirm).performClick();
        assertFalse(dialog.isShowing());

        tab.findViewById(R.id.btMsgHeadType3).performClick();
        assertEquals(SystemNotifyMsgPageActivity.class.getName(), startedPage(home));
    }

    @Test
    public void systemNotifyPageLoadsEveryPageAndReloadsOnResume() {
        // Eleven applications, more than one page; the list comes out newest first, so index 10
        // holds the message for pid 1.
        loginAndApply("13800017001", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
        // The controller is kept so that the page can be paused and resumed later in the test.
        ActivityController<SystemNotifyMsgPageActivity> page = Robolectric.buildActivity(SystemNotifyMsgPageActivity.class).setup();
        RecyclerView list = page.get().findViewById(R.id.recyclerView);
        MessageListAdapter adapter = (MessageListAdapter) list.getAdapter();
        // Binding rows asks for page 2; the empty page 3 ends the paging.
        waitFor(() -> row(list, 0) != null && adapter.getData().size() == 11);
        // One more layout pass after the wait, so that a further page request would have shown up
        // in the count checked next.
        row(list, 0);
        assertEquals(11, adapter.getData().size());
        assertEquals("报名成功：收银员", adapter.getData().get(0).getTitle());
        assertEquals("报名成功：奶茶店店员", adapter.getData().get(10).getTitle());

        // Read elsewhere meanwhile: coming back to the page shows it read.
        post("member/msgsave", "id", adapter.getData().get(0).getId());
        // Pausing and resuming reloads the list, and the reload picks up the read status set on
        // the server.
        page.pause().resume();
        waitFor(() -> adapter.getData().get(0).getStatus() == 1);
        assertNotEquals(View.VISIBLE, row(list, 0).findViewById(R.id.redPointTip).getVisibility());
    }

    @Test
    public void detailShowsTheJobAndCopiesItsContact() {
        // Opens the detail for message id 3 and waits until the job name has loaded.
        MessageDetailPageActivity page = start(MessageDetailPageActivity.class, new Intent().putExtra("id", "3"));
        waitFor(() -> text(page, R.id.tvJobName).length() > 0);
        assertEquals("软件测试助理", text(page, R.id.tvTitle));
        assertEquals("月结-招5人", text(page, R.id.tvJobTime));

        click(page, R.id.btCopy);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the job's contact number, followed by a confirming toast.
        assertEquals("312456704", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("联系方式已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyIdClosesTheDetailWithoutARequest() {
        // Dialogs are reset so that the final null check covers only this start.
        ShadowDialog.reset();
        MessageDetailPageActivity page = start(MessageDetailPageActivity.class, new Intent().putExtra("id", ""));
        assertEquals("消息不存在", ShadowToast.getTextOfLatestToast());
        // With an empty id the page warns and finishes during start, and no dialog is shown.
        assertTrue(page.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
