/*
 * Checks the index screen's channel tabs. The tab titles follow the chosen region, the channel
 * dialog switches the pager, and a one-time location tip shows in a popup window. The tip's shown
 * flag is kept in TodaysApplication: it is set when the tip is tapped and stays clear if the
 * screen closes before the tip appears. tabs reads the pager adapter's titles, and popup searches
 * every window root rather than only the activity.
 */
package com.zennolor.mobile.jrlmnew.fragment.index;

import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zennolor.mobile.jrlmnew.AppDriver;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.SearchActivity;
import com.zennolor.mobile.jrlmnew.ui.ChannelDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IndexNewsFragmentTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    private String tabs() {
        ViewPager vp = app.top().findViewById(R.id.vp);
        StringBuilder s = new StringBuilder();
        // Each title is followed by a bar, so the expected strings end with one.
        for (int i = 0; i < vp.getAdapter().getCount(); i++) s.append(vp.getAdapter().getPageTitle(i)).append('|');
        return s.toString();
    }

    /** A shown view of that id in a window other than the activity's (a popup). */
    private static View popup(int id) {
        // Searches every window root WindowManagerGlobal knows and returns the first shown match,
        // or null when none is shown.
        for (String n : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View v = WindowManagerGlobal.getInstance().getRootView(n).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    @Test
    public void channelsFollowTheChosenRegion() {
        app.toMain();
        assertEquals("推荐|拉美|生活|华人|专题|中国|旅游|", tabs());

        app.waitMs(1100); // the one-time location tip
        View tip = popup(R.id.rl_location_tip);
        assertNotNull(tip);
        tip.performClick();
        app.settle();
        // After the tip is tapped, no shown view with its id remains in any window.
        assertNull(popup(R.id.rl_location_tip));
        assertEquals(1, TodaysApplication.getInstance().getIsLocationTipShow());

        app.tap("all_channel"); // more than five channels
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChannelDialog);
        app.tap("华人");
        // Tapping 华人 in the dialog selects pager index 3, its place in the tab list above.
        assertEquals(3, ((ViewPager) app.top().findViewById(R.id.vp)).getCurrentItem());

        app.tap("click_search_area");
        assertEquals(SearchActivity.class, app.top().getClass());
        app.back();

        TodaysApplication.getInstance().setRecommendAD(false); // as the settings switch stores it
        app.tap("location").tap("阿根廷");
        assertEquals("阿根廷", ((TextView) app.top().findViewById(R.id.locationing)).getText().toString());
        // The region decides the tab set. Argentina has four tabs and no 推荐 tab.
        assertEquals("阿根廷|拉美|旅游|视频|", tabs());
        // With four channels the all-channels button is hidden.
        assertEquals(View.GONE, app.top().findViewById(R.id.all_channel).getVisibility());
    }

    @Test
    public void leavingBeforeTheLocationTip() {
        app.toMain();
        app.back(); // the main screen closes before the tip's second is up
        app.waitMs(1100);
        assertEquals(0, TodaysApplication.getInstance().getIsLocationTipShow()); // still to show on the next start
    }
}
