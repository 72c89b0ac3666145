package com.norlaro.xue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.lormevan.jxzp.R;
import com.norlaro.xue.bean.SimpleH5PageInfoModel;
import com.norlaro.xue.page.SplashActivity;
import com.norlaro.xue.page.common.SimpleH5PageActivity;
import com.norlaro.xue.page.home.HomePageActivity;
import com.norlaro.xue.utils.ExcUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The launcher's first-launch privacy notice, the permission and the way to the home page.
 */
public class StartTest extends AppTestBase {

    private SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        SplashActivity splash = start(SplashActivity.class, intent);
        idle();
        return splash;
    }

    @Test
    public void agreeStoresTheNoticeAsksThePermissionThenOpensHome() {
        SplashActivity splash = launch();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());

        notice.findViewById(R.id.btConfirm).performClick();
        assertEquals("over", ExcUtils.getStrBySP("firstTip"));
        assertFalse(notice.isShowing());
        // The permission is asked until it is granted.
        shadowOf(splash).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HomePageActivity.class.getName(), startedPage(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declineClosesAndALaterLaunchSkipsTheNotice() {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btCancel).performClick();
        assertTrue(splash.isFinishing());
        assertEquals("", ExcUtils.getStrBySP("firstTip"));

        ExcUtils.putStrBySP("firstTip", "over");
        ShadowDialog.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity again = launch();
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HomePageActivity.class.getName(), startedPage(again));
    }

    @Test
    public void noticeLinksOpenTheAgreements() throws Exception {
        launch();
        // The two links are the ClickableSpans of the notice text.
        TextView desc = ShadowDialog.getLatestDialog().findViewById(R.id.tvDesc);
        Spanned text = (Spanned) desc.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(desc);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimpleH5PageActivity.class.getName(), intent.getComponent().getClassName());
        SimpleH5PageInfoModel info = (SimpleH5PageInfoModel) intent.getSerializableExtra(intent.getExtras().keySet().iterator().next());
        assertTrue(info.getUrl().endsWith("index/agreement?type=privacy"));
    }
}
