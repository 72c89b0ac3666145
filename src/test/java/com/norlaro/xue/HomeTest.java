/*
 * Runs the home page, the jobs-by-type page, the search page and the tab manager under
 * Robolectric, with every app request passing through a local HTTP recorder on its way to the job
 * server. The recorder runs on its own threads and adds each request's path and form fields to one
 * shared static list. Tests clear that list first, then query it by path and field to prove how
 * many pages, banners or searches were asked for. Replies arrive on network threads while the UI
 * runs on the paused main looper, so the helpers alternate looper time with real waits before
 * checking rows or requests.
 */
package com.norlaro.xue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lormevan.base.utils.ChooseFragmentByTagManager;
import com.lormevan.jxzp.R;
import com.norlaro.xue.page.common.JobDetailPageActivity;
import com.norlaro.xue.page.common.JobListByTypePageActivity;
import com.norlaro.xue.page.common.LoginByPhonePageActivity;
import com.norlaro.xue.page.common.SearchJobPageActivity;
import com.norlaro.xue.page.home.HomeFragment;
import com.norlaro.xue.page.home.HomePageActivity;
import com.norlaro.xue.page.home.MinePageFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

/**
 * The home page and its tabs, the home job list, jobs by type and search.
 */
public class HomeTest extends AppTestBase {
    /**
     * Every request the app sent, as its form fields; "" holds the path.
     */
    private static final List<Map<String, String>> sent = new CopyOnWriteArrayList<>();
    /**
     * Bound to loopback on a port the system picks; created once for the class and stopped after
     * it.
     */
    private static HttpServer recorder;
    /**
     * Set by one test to make the recorder answer banner requests with a 500; volatile because the
     * test thread writes it and the recorder's handler threads read it.
     */
    private static volatile boolean failBanner;

    /**
     * The app is pointed at a recorder that notes each request and passes it on to the job server.
     */
    @BeforeClass
    public static void startRecorder() throws Exception {
        // Read before the property is replaced below, so forwarding still reaches the job server
        // itself and not the recorder.
        String target = server.baseUrl();
        recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            // The raw query is still percent-encoded, which is why each value is decoded below;
            // for a request without a query it is null.
            String query = ex.getRequestURI().getRawQuery();
            Map<String, String> fields = new HashMap<>();
            // The path loses its leading slash, so a request to /index/bannerInfo is stored under
            // "" as "index/bannerInfo", the form the tests look up.
            fields.put("", ex.getRequestURI().getPath().substring(1));
            // Body and query are joined with "&" and parsed as one form; with no query the text
            // ends in "&null", a piece without "=" that the check below skips, as it skips empty
            // pieces.
            for (String pair : (new String(body, StandardCharsets.UTF_8) + "&" + query).split("&")) {
                int i = pair.indexOf('=');
                // Requiring "=" after the first character skips pieces with no name; a later
                // duplicate name overwrites an earlier one.
                if (i > 0) {
                    fields.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
            // Recorded before the reply is sent, so a test polling for a request sees it even
            // while the app still waits for the answer.
            sent.add(fields);
            // Only banner requests fail, and only while the flag is set; a length of -1 sends the
            // 500 with no body.
            if (failBanner && fields.get("").equals("index/bannerInfo")) {
                ex.sendResponseHeaders(500, -1);
                ex.close();
                return;
            }
            // The raw path and query, without their leading slash, are appended to the server's
            // base URL, so the request reaches the same path on the job server.
            HttpURLConnection c = (HttpURLConnection) new URL(target + ex.getRequestURI().toString().substring(1)).openConnection();
            c.setRequestMethod(ex.getRequestMethod());
            // Only the first value of each request header is copied across.
            ex.getRequestHeaders().forEach((k, v) -> c.setRequestProperty(k, v.get(0)));
            // A body is written only when one was sent; setDoOutput has to come before
            // getOutputStream.
            if (body.length > 0) {
                c.setDoOutput(true);
                c.getOutputStream().write(body);
            }
            byte[] reply = c.getInputStream().readAllBytes();
            // Content type and status are copied from the server, so the app parses the reply as
            // if it had called the server directly.
            ex.getResponseHeaders().set("Content-Type", c.getContentType());
            ex.sendResponseHeaders(c.getResponseCode(), reply.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
        });
        recorder.start();
        // Port 0 let the system choose, so the real port is read back from the bound address to
        // build the base URL.
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + recorder.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopRecorder() {
        // Restored to the job server's address, so tests run later in the same JVM do not depend
        // on the stopped recorder.
        System.setProperty("app.baseUrl", server.baseUrl());
        recorder.stop(0);
    }

    /**
     * The values of one field in the requests sent to a path, in order.
     */
    private static List<String> sent(String path, String field) {
        // A request that lacks the field adds null, so sent(path, "") gives one entry per request
        // and its size counts them, as in the single device-report check.
        List<String> values = new ArrayList<>();
        for (Map<String, String> fields : sent) {
            if (path.equals(fields.get(""))) {
                values.add(fields.get(field));
            }
        }
        return values;
    }

    /**
     * Runs the looper a little way so that pending layouts bind their rows.
     */
    private static void frame() {
        // Advances the paused main looper's clock by 20 ms and runs whatever came due, including
        // layout passes that attach and bind rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * The job names in the rows on screen.
     */
    private static List<String> rows(Activity page) {
        frame();
        // Only attached children are read, so rows scrolled off screen are missing, and the head
        // view, which has no job name, is skipped by the null check.
        RecyclerView list = page.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvJobName);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Runs the looper, with layouts, until the condition holds.
     */
    private static void until(BooleanSupplier condition) {
        // A frame runs on each poll; without it, posted layouts would never bind and a row-based
        // condition could stay false.
        waitFor(() -> {
            frame();
            return condition.getAsBoolean();
        });
    }

    /**
     * Lets the app and the server talk for a while, so that a request that should not go is seen
     * if it does.
     */
    private static void quiet() throws InterruptedException {
        // Fifteen rounds of 20 ms looper time plus 20 ms real sleep give about 300 ms for network
        // threads to answer and the app to react.
        for (int i = 0; i < 15; i++) {
            frame();
            Thread.sleep(20);
        }
    }

    private static Intent nextIntent(Activity from) {
        // getNextStartedActivity also takes the intent off the queue, so each call checks the next
        // page started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no page started", intent);
        return intent;
    }

    private static Class<?> shownTab(HomePageActivity home) {
        // The shown tab is the first fragment placed in the content holder that is not hidden, or
        // null if every one is hidden.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.contentHolderLayout && !fragment.isHidden()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    private static HomePageActivity loadedHome() {
        HomePageActivity home = start(HomePageActivity.class);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        SwipeRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        // 14 items are the head plus 13 jobs, 10 from page 1 and 3 from page 2, so this waits for
        // both pages and for the refresh indicator to stop.
        until(() -> list.getAdapter().getItemCount() == 14 && !refresh.isRefreshing());
        return home;
    }

    @Test
    public void homeTabsSwitchTheMessagesTabNeedsLoginAndTheDeviceIsReportedOnce() throws Exception {
        // The record is static and shared by all tests, so each test that counts requests clears
        // it first.
        sent.clear();
        HomePageActivity home = loadedHome();
        View tab1 = home.findViewById(R.id.btTab1), tab2 = home.findViewById(R.id.btTab2), tab3 = home.findViewById(R.id.btTab3);
        assertEquals(HomeFragment.class, shownTab(home));
        assertTrue(tab1.isSelected());

        tab3.performClick();
        assertEquals(MinePageFragment.class, shownTab(home));
        assertTrue(tab3.isSelected());
        assertFalse(tab1.isSelected());

        // Logged out, the messages tab opens the login page and the mine tab stays.
        tab2.performClick();
        // The login page is started, but the selection does not move to the messages tab.
        assertEquals(LoginByPhonePageActivity.class.getName(), nextIntent(home).getComponent().getClassName());
        assertEquals(MinePageFragment.class, shownTab(home));
        assertFalse(tab2.isSelected());
        tab1.performClick();
        assertEquals(HomeFragment.class, shownTab(home));

        // Gives any repeated device report time to be sent before the reports are counted.
        quiet();
        assertEquals(1, sent("index/useridfacheck", "").size());
        // The report carries a non-empty idfa field and the app's own name.
        assertFalse(sent("index/useridfacheck", "idfa").get(0).isEmpty());
        assertEquals(home.getString(R.string.app_name), sent("index/useridfacheck", "appname").get(0));
    }

    @Test
    public void backTwiceWithinTheIntervalExits() throws InterruptedException {
        HomePageActivity home = start(HomePageActivity.class);
        home.onBackPressed();
        // The first press only shows the hint and leaves the page open.
        assertEquals("再次点击返回退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A second press after the interval counts as a first one again.
        Thread.sleep(2100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // A press soon after the previous one finishes the page.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeListLoadsTheNextPageForARowTenFromTheEndAndStopsOnAnEmptyPage() throws Exception {
        sent.clear();
        HomePageActivity home = loadedHome();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Head and first row on screen: with head + 10 jobs the first row is 10 from the end.
        assertEquals(Arrays.asList("1", "2"), sent("product/dataList", "page"));
        assertEquals("10", sent("product/dataList", "limit").get(0));
        // One banner request went with the first load.
        assertEquals(1, sent("index/bannerInfo", "").size());

        // Of 14 items, row 3 is 11 from the end, row 4 is 10.
        list.scrollToPosition(3);
        // Eleven from the end is not close enough, so the page list is still 1 and 2.
        quiet();
        assertEquals(Arrays.asList("1", "2"), sent("product/dataList", "page"));
        list.scrollToPosition(4);
        // Position 4 is 14 − 4 = 10 from the end, which asks for page 3.
        until(() -> sent("product/dataList", "page").size() == 3);
        quiet();
        // Page 3 is empty: no more pages however the list is scrolled.
        for (int position : new int[]{13, 0, 13}) {
            list.scrollToPosition(position);
            quiet();
        }
        assertEquals(Arrays.asList("1", "2", "3"), sent("product/dataList", "page"));
        assertEquals(14, list.getAdapter().getItemCount());
        // After scrolling to the end, the last attached row is the last of the 13 jobs.
        assertEquals("同城配送员", rows(home).get(rows(home).size() - 1));

        // Pull to refresh: banner again, paging from page 1, the list replaced rather than doubled.
        list.scrollToPosition(0);
        frame();
        SwipeRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        pull(refresh);
        assertTrue(refresh.isRefreshing());
        // The refresh asks for page 1 again and, as its rows bind, page 2, making five page
        // requests in all.
        until(() -> sent("product/dataList", "page").size() == 5 && !refresh.isRefreshing());
        quiet();
        assertEquals(Arrays.asList("1", "2", "3", "1", "2"), sent("product/dataList", "page"));
        assertEquals(2, sent("index/bannerInfo", "").size());
        // Still 14: the refreshed head and 13 jobs replace the old items instead of being added to
        // them.
        assertEquals(14, list.getAdapter().getItemCount());
        // Back at the top on the default screen, one job row is attached beside the head.
        assertEquals(Arrays.asList("奶茶店店员"), rows(home));
    }

    @Test
    public void aRefreshDropsALateNextPageAndAFailedBannerLeavesNoOldRows() throws Exception {
        HomePageActivity home = start(HomePageActivity.class);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        SwipeRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        // The bound rows ask for page 2; its reply waits in the queue while the list refreshes.
        until(() -> list.getChildCount() > 1);
        // Real time passes while the looper stands still, so page 2's reply can come back but its
        // handling stays queued behind the pull.
        Thread.sleep(300);
        pull(refresh);
        until(() -> !refresh.isRefreshing());
        quiet();
        // 14 and not 17: the late page 2 reply is not added on top of the refreshed pages 1 and 2.
        assertEquals(14, list.getAdapter().getItemCount());

        // Without a banner the refresh shows the jobs alone, each once.
        failBanner = true;
        try {
            pull(refresh);
            until(() -> !refresh.isRefreshing());
            quiet();
        } finally {
            failBanner = false;
        }
        // 13 = 10 + 3 jobs with no head item, and nothing left over from the previous load.
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals("奶茶店店员", rows(home).get(0));
    }

    @Test
    public void homeListHeadAndRowsOpenTheirPages() {
        HomePageActivity home = loadedHome();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Position 0 is the head, so position 1 is the first job row.
        View row = list.getLayoutManager().findViewByPosition(1);
        assertEquals("奶茶店店员", ((TextView) row.findViewById(R.id.tvJobName)).getText().toString());
        assertEquals("杭州·西湖区", ((TextView) row.findViewById(R.id.tvJobAddress)).getText().toString());
        assertEquals("150元/天", ((TextView) row.findViewById(R.id.tvPriceInfo)).getText().toString());
        row.performClick();
        Intent detail = nextIntent(home);
        assertEquals(JobDetailPageActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("jobId"));

        // "Join now" opens the job of the banner on show, which turns every 4.5 s.
        click(home, R.id.btJoinNow);
        assertEquals("1", nextIntent(home).getStringExtra("jobId"));
        // 4600 ms of looper time is just past one 4.5 s turn, so the second banner is on show, and
        // its job id is 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4600));
        click(home, R.id.btJoinNow);
        assertEquals("5", nextIntent(home).getStringExtra("jobId"));

        int[] typeButtons = {R.id.btJobTypeTip1, R.id.btJobTypeTip2, R.id.btJobTypeTip3};
        // The three type buttons start the type page with types "1", "2" and "3" in order.
        for (int i = 0; i < 3; i++) {
            click(home, typeButtons[i]);
            Intent byType = nextIntent(home);
            assertEquals(JobListByTypePageActivity.class.getName(), byType.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), byType.getStringExtra("jobType"));
        }

        click(home, R.id.btSearch);
        assertEquals(SearchJobPageActivity.class.getName(), nextIntent(home).getComponent().getClassName());
    }

    private static JobListByTypePageActivity byType(String jobType) {
        // The job type travels as the "jobType" string extra, the same extra the home buttons set.
        JobListByTypePageActivity page = start(JobListByTypePageActivity.class, new Intent().putExtra("jobType", jobType));
        waitForList(page);
        return page;
    }

    /**
     * The 2000dp-tall screen lets every row of a short list be attached, so rows() sees the whole
     * list.
     */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void jobsByTypeShowTheTitleAndOnlyThatTypeAnEmptyTypeMeaningHot() {
        sent.clear();
        JobListByTypePageActivity page = byType("2");
        assertEquals("日结兼职", text(page, R.id.tvTitle));
        assertEquals(Arrays.asList("快递分拣员", "超市促销员", "餐厅传菜员", "理货员", "同城配送员"), rows(page));

        page = byType("");
        assertEquals("热门兼职", text(page, R.id.tvTitle));
        assertEquals(Arrays.asList("奶茶店店员", "小学数学家教", "在线客服", "收银员"), rows(page));
        // The empty type was sent to the server as type "1".
        assertEquals(Arrays.asList("2", "1"), sent("product/dataList", "type"));

        // A type with no jobs shows the empty tip.
        page = byType("4");
        frame();
        // innerText of the list reads the empty tip drawn in it.
        assertEquals("暂无数据", shadowOf((View) page.findViewById(R.id.recyclerView)).innerText());
    }

    private static void waitForList(Activity page) {
        // Waits only for the refresh indicator to go off, so callers use it after a load has
        // started.
        SwipeRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        until(() -> !refresh.isRefreshing());
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void searchButtonCancelsUntilTextIsTypedThenSearchesTheKeyword() throws Exception {
        HomePageActivity home = loadedHome();
        // Cleared after the home load, so only the search page's requests are counted.
        sent.clear();
        click(home, R.id.btSearch);
        Activity page = startNext(home);
        assertEquals("取消", text(page, R.id.btSearch));
        // Typing any text turns the cancel button into a search button.
        type(page, R.id.etSearchContent, "蓝鲸");
        assertEquals("搜索", text(page, R.id.btSearch));
        click(page, R.id.btSearch);
        waitForList(page);
        // The keyword matches the company: the three jobs of 蓝鲸物流, all on one page.
        assertEquals(Arrays.asList("快递分拣员", "仓储管理实习生", "同城配送员"), rows(page));
        // One list request carried the keyword exactly as typed.
        assertEquals(Arrays.asList("蓝鲸"), sent("product/dataList", "keyword"));

        type(page, R.id.etSearchContent, "");
        assertEquals("取消", text(page, R.id.btSearch));
        click(page, R.id.btSearch);
        // With the field empty again the button cancels, finishing the page instead of searching.
        assertTrue(page.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void blankKeyIsRefusedAndTheKeyboardSearchesOnePageOfResults() throws Exception {
        sent.clear();
        SearchJobPageActivity page = start(SearchJobPageActivity.class);
        EditText field = page.findViewById(R.id.etSearchContent);
        // Blank text still switches the button to search, but the search is refused with a toast
        // and the page stays open.
        type(page, R.id.etSearchContent, "   ");
        assertEquals("搜索", text(page, R.id.btSearch));
        click(page, R.id.btSearch);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        type(page, R.id.etSearchContent, " 员 ");
        // The keyboard's search action searches as the button does; the spaces around the keyword
        // are trimmed before sending.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForList(page);
        assertEquals(Arrays.asList("奶茶店店员", "快递分拣员", "超市促销员", "餐厅传菜员", "理货员", "收银员", "同城配送员"), rows(page));
        quiet();
        // Seven rows are fewer than a page: no next page is asked for.
        assertEquals(Arrays.asList("1"), sent("product/dataList", "page"));
        assertEquals(Arrays.asList("员"), sent("product/dataList", "keyword"));

        type(page, R.id.etSearchContent, "潜水员");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForList(page);
        // A keyword that matches no job shows the empty tip.
        assertEquals("暂无数据", shadowOf((View) page.findViewById(R.id.recyclerView)).innerText());
    }

    @Test
    public void tabManagerChoosesCreatesAndReportsFragmentsByView() {
        // A bare fragment activity hosts the manager, so it is tested apart from the home page.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout holder = new FrameLayout(host);
        holder.setId(View.generateViewId());
        host.setContentView(holder);
        View a = new View(host), b = new View(host), c = new View(host), d = new View(host);
        Map<View, String> tags = new HashMap<>();
        // Each view gets size + 1 as its id before its tag is put, so a, b and c get ids 1, 2 and
        // 3 and tags "A", "B" and "C"; d is not in this map.
        for (View view : new View[]{a, b, c}) {
            view.setId(tags.size() + 1);
            tags.put(view, "ABC".substring(tags.size(), tags.size() + 1));
        }
        List<View> asked = new ArrayList<>();
        List<Integer> changes = new ArrayList<>();
        ChooseFragmentByTagManager manager = new ChooseFragmentByTagManager(tags, holder.getId(),
                host.getSupportFragmentManager(), view -> {
            // The factory records each view it is asked for, which later shows that a fragment is
            // made once per view; for c it gives null.
            asked.add(view);
            return view == c ? null : new Fragment();
        }, null);
        // The values reported below equal the chosen views' ids.
        manager.setChangeCallBack(changes::add);
        FragmentManager fm = host.getSupportFragmentManager();

        // New fragment: true; the same view again: false and no change reported.
        assertTrue(manager.chooseTag(a));
        assertTrue(a.isSelected());
        assertTrue(manager.isInit(a));
        assertFalse(manager.isInit(b));
        assertFalse(manager.chooseTag(a));
        // Choosing a twice reported a single change, id 1.
        assertEquals(Arrays.asList(1), changes);

        // A click goes through chooseTag; only the chosen fragment is shown.
        b.performClick();
        assertTrue(b.isSelected());
        assertFalse(a.isSelected());
        assertTrue(fm.findFragmentByTag("A").isHidden());
        assertFalse(fm.findFragmentByTag("B").isHidden());
        // Back to an existing fragment: false, but the change is reported and it is shown again.
        assertFalse(manager.chooseTag(a));
        // Choosing b and then a again added 2 and 1.
        assertEquals(Arrays.asList(1, 2, 1), changes);
        assertFalse(fm.findFragmentByTag("A").isHidden());
        assertTrue(fm.findFragmentByTag("B").isHidden());
        // Only a and b were asked for; going back to a reused its fragment.
        assertEquals(2, asked.size());

        // A factory giving nothing: true, nothing added, nothing reported.
        assertTrue(manager.chooseTag(c));
        // c's null fragment leaves it uninitialised and reports no change, so the count stays at
        // 3.
        assertFalse(manager.isInit(c));
        assertEquals(3, changes.size());
        assertTrue(manager.chooseTag(null));

        // getFragmentByTagView returns the existing one, or creates one hidden behind the current.
        assertEquals(fm.findFragmentByTag("B"), manager.getFragmentByTagView(b));
        // The factory still gives null for c, so nothing is created.
        assertNull(manager.getFragmentByTagView(c));
        Map<View, String> more = new HashMap<>(tags);
        more.put(d, "D");
        List<Boolean> states = new ArrayList<>();
        // Shares the fragment manager and adds d under tag "D"; the select-state callback records
        // true only when d is the selected view.
        ChooseFragmentByTagManager second = new ChooseFragmentByTagManager(more, holder.getId(), fm,
                view -> new Fragment(), (selected, view) -> states.add(selected && view == d));
        Fragment created = second.getFragmentByTagView(d);
        // Created on request but hidden, and no select-state callback ran.
        assertTrue(created.isHidden());
        assertTrue(second.isInit(d));
        assertEquals(created, second.getFragmentByTagView(d));
        assertTrue(states.isEmpty());
        // With a select-state callback the views are left to it.
        assertFalse(second.chooseTag(d));
        assertFalse(created.isHidden());
        assertEquals(4, states.size());
        assertEquals(1, states.stream().filter(s -> s).count());
        assertFalse(d.isSelected());
    }
}
