/*
 * Drives MainActivity against the local backend: the bottom tabs, the update dialog, the pop-up
 * ad, and closing or recreating before the pop-up shows. LocalServer.put changes what the backend
 * answers before the app asks. close() restores those answers so no test depends on another's
 * order. dialog() reads Robolectric's latest dialog and counts it only while it is showing.
 */
package com.zennolor.mobile.jrlmnew.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zennolor.mobile.jrlmnew.AppDriver;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.fragment.index.IndexNewsFragment;
import com.zennolor.mobile.jrlmnew.fragment.index.MyFragment;
import com.zennolor.mobile.jrlmnew.fragment.index.NoticiasFragment;
import com.zennolor.mobile.jrlmnew.fragment.index.PaperFragment;
import com.zennolor.mobile.jrlmnew.fragment.index.VideoFragment;
import com.zennolor.mobile.jrlmnew.ui.AdCenterDialog;
import com.zennolor.mobile.jrlmnew.ui.AdFullDialog;
import com.zennolor.mobile.jrlmnew.ui.NewVerDialog;
import com.zennolor.mobile.jrlmnew.util.store.StoreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;
import spa.lyh.cn.ft_webview.webview.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void start() {
        // Starts the backend before each test, so the puts in the test body take effect on it.
        AppDriver.backend();
    }

    @After
    public void close() {
        // Restores the version answer, forced-update flag and pop-up style that the other tests
        // expect, before closing the app.
        LocalServer.put("version", "appVersionCode", 38);
        LocalServer.put("version", "forceUpdate", 0);
        LocalServer.put("ads:7104", "advPopFull", 0);
        app.close();
    }

    private Fragment shown() {
        Fragment out = null;
        for (Fragment f : ((MainActivity) app.top()).getSupportFragmentManager().getFragments()) {
            // Only fragments in the fl_change container that are added and not hidden count.
            // Finding a second one fails the test, which proves that tabs are swapped by hiding
            // rather than by stacking visible fragments.
            if (f.getId() == R.id.fl_change && f.isAdded() && !f.isHidden()) {
                assertTrue("one tab at a time", out == null);
                out = f;
            }
        }
        return out;
    }

    private static Dialog dialog() {
        // getLatestDialog still returns a dialog after it has been dismissed, so a dialog that is
        // not showing is reported as none.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Report reasons cached at start; each tab shows its fragment in fl_change and keeps it. */
    @Test
    public void tabsSwapFragments() {
        app.toMain();
        // The "reportCMS" reasons are fetched at start and cached on the application; this checks
        // the first reason against the backend's data.
        assertEquals("垃圾广告", TodaysApplication.getInstance().getReportReasonList("reportCMS").get(0).getCommReportName());
        Fragment news = shown();
        assertTrue(news instanceof IndexNewsFragment);
        assertTrue(app.find("news_img").isSelected());
        Object[][] tabs = {{R.id.naticias_img, "资讯", NoticiasFragment.class}, {R.id.pager_img, "电子报", PaperFragment.class},
                {R.id.video_img, "视频", VideoFragment.class}, {R.id.my_img, "我的", MyFragment.class}};
        // The label's grandparent is the tab bar, and ids are looked up only within it.
        View bar = (View) app.find("新闻").getParent().getParent(); // by label: the tab contents reuse some tab ids
        for (Object[] t : tabs) {
            app.tap((String) t[1]);
            assertEquals(t[2], shown().getClass());
            assertTrue(bar.findViewById((Integer) t[0]).isSelected());
            assertFalse(bar.findViewById(R.id.news_img).isSelected());
        }
        app.tap("新闻");
        // Going back to the first tab returns the same instance, so the fragment was kept and not
        // rebuilt.
        assertSame(news, shown());
    }

    /** A newer version shows the red point and the dialog; cancel goes on to the pop-up ad. */
    @Test
    public void updateCancelGoesOnToPopup() {
        // A version code above the app's makes the update check find a newer version.
        LocalServer.put("version", "appVersionCode", 39);
        app.toMain();
        assertEquals(View.VISIBLE, app.find("red_point").getVisibility());
        assertTrue(dialog() instanceof NewVerDialog);
        // The pop-up follows the update dialog only after its delay, hence the wait after cancel.
        app.tap("cancel").waitMs(3000);
        assertTrue(dialog() instanceof AdCenterDialog);
    }

    /** A forced update has no cancel, outlives back, and confirm opens the store (here its web page). */
    @Test
    public void forcedUpdateConfirmOpensStore() {
        LocalServer.put("version", "appVersionCode", 39);
        LocalServer.put("version", "forceUpdate", 1);
        app.toMain();
        Dialog d = dialog();
        assertTrue(d instanceof NewVerDialog);
        assertFalse(d.findViewById(R.id.cancel).isShown());
        app.back();
        assertTrue(d.isShowing());
        // "comfirm" is the confirm button's id as the layout spells it.
        d.findViewById(R.id.comfirm).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent's data is StoreUtil's default web site.
        assertEquals(StoreUtil.defaultWebSite, store.getDataString());
        app.waitMs(3000);
        // While the forced dialog stays up, the pop-up never shows, even after its delay.
        assertSame(d, dialog()); // still there, and no pop-up ad
    }

    /** Closed before the pop-up's delay: no pop-up. Turned: the restored tabs are reused, one shown at a time. */
    @Test
    public void closeAndRecreateBeforePopup() {
        app.toMain();
        // Recreating 1100 ms in makes the new activity restore its tab fragments from saved state.
        app.waitMs(1100).top().recreate(); // after the location tip
        app.settle();
        app.tap("我的");
        // shown() would fail if both a restored fragment and a newly added one were visible.
        assertTrue(shown() instanceof MyFragment);
        // Back closes the main screen, and waiting past the pop-up's delay shows that the pending
        // pop-up did not outlive it.
        app.back().waitMs(3100);
        assertNull(dialog());
    }

    /** Same version: no update; the pop-up shows after its delay, closes after its duration; full style; a tap opens and counts. */
    @Test
    public void popupAd() {
        app.toMain();
        // red_point is looked up from the root view and must not be shown when the versions match.
        assertFalse(app.find("news").getRootView().findViewById(R.id.red_point).isShown());
        assertNull(dialog()); // not before its delay
        // 3100 ms passes the pop-up's delay; the later 5100 ms passes its display time, after
        // which it has closed.
        app.waitMs(3100);
        assertTrue(dialog() instanceof AdCenterDialog);
        app.waitMs(5100);
        assertNull(dialog());

        app.close();
        // advPopFull 1 switches to the full-screen style. The app is relaunched so it fetches the
        // ad anew, and the click count is read before it.
        LocalServer.put("ads:7104", "advPopFull", 1);
        int clicks = LocalServer.adClicks("7104");
        app.launch();
        // The first wait covers the splash countdown, the second the pop-up's delay.
        app.waitMs(3500).waitMs(3100);
        assertTrue(dialog() instanceof AdFullDialog);
        app.tap("ad_img");
        assertTrue(app.top() instanceof WebViewActivity);
        assertTrue(app.top().getIntent().getStringExtra("url").endsWith("/cms/ad/7104.html"));
        // The tap reports exactly one click for this ad to the backend.
        assertEquals(clicks + 1, LocalServer.adClicks("7104"));
    }
}
