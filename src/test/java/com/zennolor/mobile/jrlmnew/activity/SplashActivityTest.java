/*
 * Walks SplashActivity against the local backend through first-run agreement, the notification
 * permission, fetching and caching the splash and pop-up ads, skip and countdown, and ad taps. The
 * agreement flag stored through SPUtils decides whether the agreement shows, and it persists
 * across close and launch within one test. Every path checked here must open at most one
 * MainActivity: skip, the countdown, and recreation.
 */
package com.zennolor.mobile.jrlmnew.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.zennolor.mobile.jrlmnew.AppDriver;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.entity.AdInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import localserver.LocalServer;
import skin.support.SkinCompatManager;
import spa.lyh.cn.ft_webview.webview.WebViewActivity;
import spa.lyh.cn.lib_utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashActivityTest {
    private final AppDriver app = new AppDriver();
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        app.close();
    }

    /** Agreement on first run (cancel closes, agree goes on), permission, ads cached and shown, skip opens exactly one main screen. */
    @Test
    public void agreementAdsAndSkip() {
        assertTrue(app.launch() instanceof SplashActivity);
        app.find("argee");
        app.tap("cancel");
        // Cancel closes the app, so no activity is left and the agreement flag stays unset.
        assertNull(app.top());
        assertFalse(SPUtils.getBoolean("isArgee20220421", false, ctx));

        app.launch();
        app.tap("argee");
        assertTrue(SPUtils.getBoolean("isArgee20220421", false, ctx));
        // Agreeing leads to the notification permission being granted.
        assertEquals(PackageManager.PERMISSION_GRANTED, ctx.checkSelfPermission("android.permission.POST_NOTIFICATIONS"));
        AdInfo splash = TodaysApplication.getInstance().getAdInfo(), pop = TodaysApplication.getInstance().getAdPop();
        assertEquals("7101", splash.getId());
        assertEquals("7104", pop.getId());
        // Both ad images are stored as local files, and their paths are kept on the ad info.
        assertTrue(new File(splash.getLocalPath()).exists());
        assertTrue(new File(pop.getLocalPath()).exists());
        assertEquals(View.VISIBLE, app.find("ad_area").getVisibility());

        app.tap("skip");
        Activity main = app.top();
        assertTrue(main instanceof MainActivity);
        app.waitMs(4000);
        // After a skip, the countdown's end must not start a second MainActivity, so the same
        // instance is still on top.
        assertSame(main, app.top()); // the countdown does not open a second main screen

        app.close(); // next launch: no agreement, the stored ad shows, the countdown goes on
        app.launch();
        assertEquals(View.VISIBLE, app.find("ad_area").getVisibility());
        // The manual area is gone because the agreement was already given on an earlier start.
        assertEquals(View.GONE, app.top().findViewById(com.zennolor.mobile.jrlmnew.R.id.manual_area).getVisibility());
        app.waitMs(3500);
        assertTrue(app.top() instanceof MainActivity);
    }

    /** Skip before the ads are answered, or the splash turned while counting down: still one main screen. */
    @Test
    public void skipOrTurnOpensOneMainScreen() {
        // Granted up front, so agreeing has no permission to ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        app.launch();
        app.find("argee").performClick(); // the ads are asked for, not yet answered
        Activity main = app.tap("skip").top();
        app.waitMs(4000);
        assertSame(main, app.top());
        app.close();
        app.launch();
        // The turn comes 1500 ms into the countdown. Another 2000 ms passes the point where the
        // first splash's countdown would have ended.
        app.waitMs(1500).top().recreate(); // turned halfway through the countdown
        app.waitMs(2000);
        assertTrue(app.top() instanceof SplashActivity); // the first splash's countdown opened nothing
    }

    @Test
    public void adTapOpensItsPageAndCounts() {
        // The backend counts clicks per ad id, so the count is read before the tap.
        int before = LocalServer.adClicks("7101");
        app.launch();
        app.tap("argee");
        app.tap("ad_img");
        assertTrue(app.top() instanceof WebViewActivity);
        assertTrue(app.top().getIntent().getStringExtra("url").endsWith("/cms/ad/7101.html"));
        assertEquals(before + 1, LocalServer.adClicks("7101"));
        app.back();
        assertTrue(app.top() instanceof MainActivity);
    }

    @Test
    @Config(qualifiers = "night")
    public void followsSystemNight() {
        app.launch();
        // Following the system into night mode sets the "night" skin and an auto mode of 1.
        assertEquals("night", SkinCompatManager.getInstance().getCurSkinName());
        assertEquals(1, TodaysApplication.getInstance().getAutoMode());
    }
}
