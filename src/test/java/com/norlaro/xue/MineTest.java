/*
 * Tests of the mine tab and the pages it opens: applications, favourites, editing my info,
 * settings, about, contact and feedback. Server state is made with call, which posts through the
 * app's own NetUtils and base params, and pids reads a list back to check what the server kept.
 * Opened clears the activities already queued as started before clicking, so each check sees only
 * the page its click started. Row, find, pickerRoot and confirmPicker reach views inside lists and
 * picker dialogs, and callers wait with waitFor where a load is still pending.
 */
package com.norlaro.xue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.lormevan.base.app.BaseEvent;
import com.lormevan.base.utils.net.BaseModel;
import com.lormevan.base.utils.net.NetUtils;
import com.lormevan.base.utils.net.RequestCallback;
import com.lormevan.base.utils.net.RequestParams;
import com.lormevan.jxzp.R;
import com.norlaro.xue.application.App;
import com.norlaro.xue.application.BaseConst;
import com.norlaro.xue.bean.SimpleH5PageInfoModel;
import com.norlaro.xue.page.common.EmptyPageActivity;
import com.norlaro.xue.page.common.JobDetailPageActivity;
import com.norlaro.xue.page.common.LoginByPhonePageActivity;
import com.norlaro.xue.page.common.SimpleH5PageActivity;
import com.norlaro.xue.page.home.HomePageActivity;
import com.norlaro.xue.page.mine.EditMineInfoPageActivity;
import com.norlaro.xue.page.mine.MineAboutPageActivity;
import com.norlaro.xue.page.mine.MineCallmePageActivity;
import com.norlaro.xue.page.mine.MineCollectJobListPageActivity;
import com.norlaro.xue.page.mine.MineIdeaBackPageActivity;
import com.norlaro.xue.page.mine.MineJobJoinListPageActivity;
import com.norlaro.xue.page.mine.MineSettingPageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The mine tab and the pages it opens (applications, favourites, my info, settings,
 * about, contact and feedback).
 */
public class MineTest extends AppTestBase {

    /**
     * Returns the home page only once the mine tab is ready to be clicked; tests log in either
     * before or after calling it.
     */
    private static HomePageActivity mineTab() {
        HomePageActivity home = start(HomePageActivity.class);
        click(home, R.id.btTab3);
        // The home page closes the pages under it shortly after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The entries get their listeners once the tab's own request has finished.
        waitFor(() -> home.findViewById(R.id.btMineSetting).hasOnClickListeners());
        return home;
    }

    /**
     * Posts as the app does (applying, collecting, reading lists) and returns the reply's data list.
     */
    private static List<JsonElement> call(String url, String key, String value) {
        // The base params make the request look like one from the app, and the caller adds one
        // key, such as pid or page.
        Map<String, String> params = RequestParams.baseParams();
        params.put(key, value);
        List<JsonElement> data = new ArrayList<>();
        // A one-element array, since the anonymous callback can only change a final object; done
        // is set in onFinish, and the wait ends there.
        boolean[] done = {false};
        NetUtils.post(url, null, params, new RequestCallback<BaseModel<ArrayList<JsonElement>>>() {
            @Override
            public void onSuccess(BaseModel<ArrayList<JsonElement>> model) {
                // Data stays empty when the reply has no data list, so callers get an empty list
                // and never null.
                if (model.getData() != null) {
                    data.addAll(model.getData());
                }
            }

            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return data;
    }

    private static List<String> pids(String url) {
        List<String> pids = new ArrayList<>();
        // Reads only the first page, giving the pid of each entry as a string in the server's
        // order.
        call(url, "page", "1").forEach(e -> pids.add(e.getAsJsonObject().get("pid").getAsString()));
        return pids;
    }

    /**
     * The intent that a click on the view started (null when none).
     */
    private static Intent opened(Activity from, int id) {
        // Clearing first means getNextStartedActivity returns the intent from this click only, or
        // null if the click started nothing.
        shadowOf(from).clearNextStartedActivities();
        click(from, id);
        return shadowOf(from).getNextStartedActivity();
    }

    private static String page(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static View row(RecyclerView list, int position) {
        // The holder is null while the position is unbound; unlike MessageTest's row this does not
        // idle, so callers wait with waitFor.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that tests the view itself before its children and returns the first
     * match, or null when nothing under it matches.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View pickerRoot() {
        // The picker is the most recent dialog, so this must be read right after the click that
        // opened it.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void confirmPicker() {
        // Finds and clicks the confirm text inside the picker.
        find(pickerRoot(), v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText())).performClick();
    }

    @Test
    public void mineTabShowsTheUserAndCountAndOpensEveryEntry() {
        HomePageActivity home = mineTab();
        // Logged out: the login button shows and the nickname is hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.btLogin).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tvUserNickname).getVisibility());
        assertEquals(LoginByPhonePageActivity.class.getName(), page(opened(home, R.id.btLogin)));
        // Logged out, the entries for users open the login page; the others open their page.
        int[] userEntries = {R.id.btJobInfoType1Tip, R.id.btJobInfoType2Tip, R.id.btJobInfoType3Tip, R.id.btJobInfoType4Tip,
                R.id.btEditMineInfo, R.id.btMineInfo, R.id.btMineCollect, R.id.btMineSetting};
        for (int id : userEntries) {
            assertEquals(LoginByPhonePageActivity.class.getName(), page(opened(home, id)));
        }
        assertEquals(MineCallmePageActivity.class.getName(), page(opened(home, R.id.btMineCallme)));
        assertEquals(MineIdeaBackPageActivity.class.getName(), page(opened(home, R.id.btMineIdeaback)));
        assertEquals(MineAboutPageActivity.class.getName(), page(opened(home, R.id.btMineAbout)));

        // EVENT_LOGIN shows the nickname; EVENT_MINEPAGE_REFRESH reloads the joined count.
        login("13800009001");
        waitFor(() -> home.findViewById(R.id.tvUserNickname).getVisibility() == View.VISIBLE);
        assertEquals("用户9001", text(home, R.id.tvUserNickname));
        assertEquals(View.GONE, home.findViewById(R.id.btLogin).getVisibility());
        // Two applications followed by the refresh event raise the count shown from 0 to 2.
        call(BaseConst.jobJoin(), "pid", "1");
        call(BaseConst.jobJoin(), "pid", "2");
        EventBus.getDefault().post(new BaseEvent(BaseConst.EVENT_MINEPAGE_REFRESH));
        waitFor(() -> text(home, R.id.tvJobInfoType1).equals("2"));
        // The count event sets a number and ignores a message that is not one.
        EventBus.getDefault().post(new BaseEvent(BaseConst.EVENT_MINEPAGE_JOBTYPE1_TIP, "7"));
        assertEquals("7", text(home, R.id.tvJobInfoType1));
        EventBus.getDefault().post(new BaseEvent(BaseConst.EVENT_MINEPAGE_JOBTYPE1_TIP, "x"));
        assertEquals("7", text(home, R.id.tvJobInfoType1));

        // Logged in, every entry opens its own page.
        assertEquals(MineJobJoinListPageActivity.class.getName(), page(opened(home, R.id.btJobInfoType1Tip)));
        String[] titles = {"已录取", "已到岗", "已完成"};
        int[] emptyEntries = {R.id.btJobInfoType2Tip, R.id.btJobInfoType3Tip, R.id.btJobInfoType4Tip};
        for (int i = 0; i < titles.length; i++) {
            Intent intent = opened(home, emptyEntries[i]);
            assertEquals(EmptyPageActivity.class.getName(), page(intent));
            assertEquals(titles[i], intent.getStringExtra("tvTitle"));
        }
        assertEquals(EditMineInfoPageActivity.class.getName(), page(opened(home, R.id.btEditMineInfo)));
        assertEquals(EditMineInfoPageActivity.class.getName(), page(opened(home, R.id.btMineInfo)));
        assertEquals(MineCollectJobListPageActivity.class.getName(), page(opened(home, R.id.btMineCollect)));
        assertEquals(MineSettingPageActivity.class.getName(), page(opened(home, R.id.btMineSetting)));

        // EVENT_LOGOUT brings the login button and a count of 0 back.
        App.logout();
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.btLogin).getVisibility());
        assertEquals("0", text(home, R.id.tvJobInfoType1));
    }

    @Test
    public void applicationsOpenTheirJobAndDeleteCancelsOneAndUpdatesTheTab() throws Exception {
        HomePageActivity home = mineTab();
        login("13800009002");
        // The rows follow the order of the applications: pid 3 comes first, then pid 8.
        call(BaseConst.jobJoin(), "pid", "3");
        call(BaseConst.jobJoin(), "pid", "8");
        click(home, R.id.btJobInfoType1Tip);
        Activity page = startNext(home);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, 1) != null);
        View first = row(list, 0);
        assertEquals("软件测试助理", text(first, R.id.tvJobName));
        assertEquals("杭州·滨江区", text(first, R.id.tvJobAddress));
        assertEquals("月结", text(first, R.id.tvTagTip1));
        assertEquals("招5人", text(first, R.id.tvTagTip2));
        assertEquals("4000元/月", text(first, R.id.tvPriceInfo));
        // The loaded count goes to the mine tab.
        assertEquals("2", text(home, R.id.tvJobInfoType1));

        shadowOf(page).clearNextStartedActivities();
        // The click is on the row's content layout, and the started job page gets the pid as its
        // jobId extra, here "8".
        row(list, 1).findViewById(R.id.itemContentHolderLayout).performClick();
        Intent job = shadowOf(page).getNextStartedActivity();
        assertEquals(JobDetailPageActivity.class.getName(), page(job));
        assertEquals("8", job.getStringExtra("jobId"));

        // Deleting the second row cancels that application only.
        row(list, 1).findViewById(R.id.btDelete).performClick();
        // The idle after the row goes lets the tab's count update run before it is read.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        idle();
        assertEquals("软件测试助理", text(row(list, 0), R.id.tvJobName));
        assertEquals("1", text(home, R.id.tvJobInfoType1));
        // The server's list now holds only pid 3, so the delete reached the server and not just
        // the screen.
        assertEquals(List.of("3"), pids(BaseConst.mineJoinJobList()));
    }

    @Test
    public void favouritesShowAnyPlaceForAnEmptyAddressAndCancelRemovesTheRow() {
        login("13800009003");
        // Collected in the order 8, then 1, so pid 8 is row 0; its empty address shows as the
        // any-place text.
        call(BaseConst.jobCollect(true), "pid", "8");
        call(BaseConst.jobCollect(true), "pid", "1");
        MineCollectJobListPageActivity page = start(MineCollectJobListPageActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, 1) != null);
        assertEquals("在线客服", text(row(list, 0), R.id.tvJobName));
        assertEquals("不限地点", text(row(list, 0), R.id.tvJobAddress));
        assertEquals("杭州·西湖区", text(row(list, 1), R.id.tvJobAddress));
        assertEquals("取消", text(row(list, 0), R.id.btDelete));

        row(list, 0).findViewById(R.id.itemContentHolderLayout).performClick();
        assertEquals("8", shadowOf(page).getNextStartedActivity().getStringExtra("jobId"));

        // On this list the delete button reads 取消 and cancels the favourite.
        row(list, 0).findViewById(R.id.btDelete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        idle();
        assertEquals("奶茶店店员", text(row(list, 0), R.id.tvJobName));
        assertEquals(List.of("1"), pids(BaseConst.mineCollectJobList()));
    }

    @Test
    public void bothListsLoadTheNextPageAndARefreshDropsALateOne() throws Exception {
        // Twelve applications and twelve favourites, enough that each list needs a second page.
        login("13800009004");
        for (int id = 1; id <= 12; id++) {
            call(BaseConst.jobJoin(), "pid", String.valueOf(id));
            call(BaseConst.jobCollect(true), "pid", String.valueOf(id));
        }
        for (Class<? extends Activity> pageClass : List.of(MineJobJoinListPageActivity.class, MineCollectJobListPageActivity.class)) {
            Activity page = start(pageClass);
            RecyclerView list = page.findViewById(R.id.recyclerView);
            // The bound rows ask for page 2; its reply waits in the queue while the list refreshes.
            waitFor(() -> row(list, 0) != null);
            // A real sleep, because the server reply arrives off the main thread; it can then wait
            // in the queue while the refresh starts.
            Thread.sleep(300);
            pull(page.findViewById(R.id.refreshLayout));
            // After the refresh the list is back to all 12 rows.
            waitFor(() -> list.getAdapter().getItemCount() == 12);
            // The second sleep and idle give any late page reply time to land; the count must
            // still be 12, so rows that had been added twice would fail here.
            Thread.sleep(300);
            idle();
            assertEquals(12, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void editMyInfoSavesAndTheServerKeepsIt() {
        login("13800009005");
        EditMineInfoPageActivity page = start(EditMineInfoPageActivity.class);
        // A new user has no sex yet (0), which shows as 男.
        waitFor(() -> text(page, R.id.tvSex).equals("男"));
        type(page, R.id.etUsername, "张三");
        type(page, R.id.etAge, "20");
        type(page, R.id.etSchoolName, "杭州大学");
        type(page, R.id.etJobDetailInfo, "两年家教");
        type(page, R.id.etMineDetailInfo, "认真负责");

        click(page, R.id.tvSex);
        // Only the visible NumberPicker in the dialog is the sex picker, and its values are the
        // two shown in order.
        NumberPicker sex = find(pickerRoot(), v -> v instanceof NumberPicker && v.getVisibility() == View.VISIBLE);
        assertArrayEquals(new String[]{"男", "女"}, sex.getDisplayedValues());
        // Index 1 of the displayed values selects 女.
        sex.setValue(1);
        confirmPicker();
        assertEquals("女", text(page, R.id.tvSex));

        click(page, R.id.tvGoSchoolDate);
        DatePicker date = find(pickerRoot(), v -> v instanceof DatePicker);
        // Calendar months count from 0, so SEPTEMBER with day 1 shows as 2015-09-01.
        date.updateDate(2015, Calendar.SEPTEMBER, 1);
        confirmPicker();
        assertEquals("2015-09-01", text(page, R.id.tvGoSchoolDate));

        click(page, R.id.btSave);
        // The page finishes only after the save reply, so the toast checked next comes from it.
        waitFor(page::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // The saved values (女 sent as 2) fill the page again.
        EditMineInfoPageActivity again = start(EditMineInfoPageActivity.class);
        waitFor(() -> text(again, R.id.etUsername).equals("张三"));
        assertEquals("女", text(again, R.id.tvSex));
        assertEquals("20", text(again, R.id.etAge));
        assertEquals("2015-09-01", text(again, R.id.tvGoSchoolDate));
        assertEquals("杭州大学", text(again, R.id.etSchoolName));
        assertEquals("两年家教", text(again, R.id.etJobDetailInfo));
        assertEquals("认真负责", text(again, R.id.etMineDetailInfo));
        // 认真负责 has four characters, so its counter shows 4.
        assertEquals("4", text(again, R.id.tvMineDetailInfoTextCount));
    }

    @Test
    public void editMyInfoReportsTheFirstEmptyFieldInFormOrderAndBoundsTheSchoolDate() {
        login("13800009006");
        EditMineInfoPageActivity page = start(EditMineInfoPageActivity.class);
        waitFor(() -> text(page, R.id.tvSex).equals("男"));
        // The three arrays run in parallel, one index per field in form order.
        int[] fields = {R.id.etUsername, R.id.tvSex, R.id.etAge, R.id.tvGoSchoolDate, R.id.etSchoolName,
                R.id.etJobDetailInfo, R.id.etMineDetailInfo};
        String[] tips = {"填写姓名", "选择性别", "填写年龄", "选择入学年份", "填写学校名称", "填写工作经验", "填写个人简介"};
        String[] values = {"张三", "男", "20", "2015-09-01", "杭州大学", "两年家教", "认真"};
        // Blank counts as empty.
        for (int id : fields) {
            // A single space in every field makes all of them blank at the start.
            type(page, id, " ");
        }
        // Each save reports the first field still empty, then that field is filled, so the next
        // save reports the next field; the seventh tip is the last to be shown.
        for (int i = 0; i < fields.length; i++) {
            click(page, R.id.btSave);
            assertEquals(tips[i], ShadowToast.getTextOfLatestToast());
            type(page, fields[i], values[i]);
        }
        // None of the saves in the loop closed the page.
        assertFalse(page.isFinishing());
        // Live text counts.
        assertEquals("4", text(page, R.id.tvJobDetailInfoTextCount));
        // The counters follow the typed text: 两年家教 gives 4 and 认真 gives 2.
        assertEquals("2", text(page, R.id.tvMineDetailInfoTextCount));

        // The school date runs from 1900-01-01 to today and opens on today.
        click(page, R.id.tvGoSchoolDate);
        DatePicker date = find(pickerRoot(), v -> v instanceof DatePicker);
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(date.getMinDate());
        // The minimum date is 1 January 1900, with the month counted from 0.
        assertEquals(List.of(1900, 0, 1), List.of(min.get(Calendar.YEAR), min.get(Calendar.MONTH), min.get(Calendar.DAY_OF_MONTH)));
        Calendar today = Calendar.getInstance();
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(date.getMaxDate());
        // The maximum falls on today, and the picker opens on today's year, month and day.
        assertEquals(today.get(Calendar.DAY_OF_YEAR), max.get(Calendar.DAY_OF_YEAR));
        assertEquals(List.of(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)),
                List.of(date.getYear(), date.getMonth(), date.getDayOfMonth()));
    }

    @Test
    public void settingsShowVersionAndCacheClearItAndLogOutToHome() throws Exception {
        login("13800009007");
        HomePageActivity home = mineTab();
        // The file goes into the application's cache directory, which is what the settings page
        // measures.
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // 2 MB, so the small images that Glide keeps there do not change the shown size.
        File cached = new File(cache, "cached.bin");
        Files.write(cached.toPath(), new byte[2_000_000]);
        click(home, R.id.btMineSetting);
        Activity page = startNext(home);
        assertEquals("V 1.0.0", text(page, R.id.tvVersionName));
        // 2,000,000 bytes shows as 2.00 MB, which fits units of 1000 bytes; units of 1024 would
        // give about 1.91.
        assertEquals("2.00 MB", text(page, R.id.tvCacheValue));
        click(page, R.id.btClearCacheHolderLayout);
        // Clearing shows 0B and removes the file written above.
        waitFor(() -> "0B".equals(text(page, R.id.tvCacheValue)));
        assertFalse(cached.exists());

        // Logging out finishes the settings page but keeps home, where the login button is shown
        // again.
        click(page, R.id.btLogout);
        waitFor(() -> !App.isLogin());
        assertTrue(page.isFinishing());
        assertFalse(home.isFinishing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btLogin).getVisibility());
    }

    @Test
    public void aboutOpensBothAgreements() {
        MineAboutPageActivity page = start(MineAboutPageActivity.class);
        // Parallel arrays: each agreement button opens the H5 page at the server's base URL with
        // its own type.
        String[] types = {"user", "privacy"};
        int[] buttons = {R.id.btAgreement1, R.id.btAgreement2};
        for (int i = 0; i < buttons.length; i++) {
            Intent intent = opened(page, buttons[i]);
            assertEquals(SimpleH5PageActivity.class.getName(), page(intent));
            SimpleH5PageInfoModel info = (SimpleH5PageInfoModel) intent.getSerializableExtra("h5Info");
            assertEquals(server.baseUrl() + "index/agreement?type=" + types[i], info.getUrl());
        }
    }

    @Test
    public void contactAndFeedbackShowTheirQq() {
        MineCallmePageActivity contact = start(MineCallmePageActivity.class);
        // The contact page shows the bare number, while the feedback page shows a labelled one.
        waitFor(() -> text(contact, R.id.tvCallmeInfo).equals("800012345"));
        MineIdeaBackPageActivity feedback = start(MineIdeaBackPageActivity.class);
        waitFor(() -> text(feedback, R.id.tvCallmeInfo).equals("投诉QQ：800067890"));
    }
}
