/*
 * Robolectric tests that open pages 4, 5 and 6 of the main news pager through AppDriver and
 * NewsFragmentTest.page, then check what the 专题, 中国 and travel channels show and what they request
 * from LocalServer. Text checks compare the strings AppDriver.texts builds from a view tree, so
 * they test both what appears and what must not. The recreation cases use shown() to require that
 * exactly one child fragment stays visible in a container.
 */
package com.zennolor.mobile.jrlmnew.fragment.special;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zennolor.mobile.jrlmnew.AppDriver;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.travel.TravelActivity;
import com.zennolor.mobile.jrlmnew.fragment.NewsFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Pins the screen size and density so that layouts, and with them which rows are shown, come out
 * the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SpecialChannelsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own driver, and
     * close() releases it afterwards.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    /** The fragments shown in container {@code id} of {@code fm}'s host. */
    private static int shown(androidx.fragment.app.FragmentManager fm, int id) {
        // Counts only fragments attached to container id that are not hidden. A restored fragment
        // plus a newly added one in the same container would give 2.
        int n = 0;
        for (Fragment f : fm.getFragments()) if (f.getId() == id && !f.isHidden()) n++;
        return n;
    }

    private void tapIn(View page, int id) {
        page.findViewById(id).performClick();
        // Lets the click take effect before the caller reads the page again.
        app.settle();
    }

    /** The 专题 channel: each special page's row shows its title, source and release time. */
    @Test
    public void specialChannelRowsShowSourceAndTime() {
        app.toMain();
        View page = NewsFragmentTest.page(app, 4);
        String times = "";
        // Only views that are shown count: every visible author must read 专题, and the visible
        // times are joined with a trailing | in tree order.
        for (View v : AppDriver.all(page)) {
            if (v.getId() == R.id.author && v.isShown()) assertEquals("专题", ((TextView) v).getText().toString());
            if (v.getId() == R.id.time && v.isShown()) times += ((TextView) v).getText() + "|";
        }
        // The first visible time must be the relative "6小时前", and none may contain 1970, as a time
        // formatted from a zero timestamp would.
        assertTrue(times, times.startsWith("6小时前|") && !times.contains("1970"));
    }

    @Test
    public void chinaChannelSubTabs() {
        app.toMain();
        View page = NewsFragmentTest.page(app, 5);
        String hot = AppDriver.texts(page);
        assertTrue(hot, hot.contains("中国与拉美经贸往来持续增长"));
        assertFalse(hot.contains("马德里举办中国文化周"));
        tapIn(page, R.id.rl_spain);
        String spain = AppDriver.texts(page);
        // The Spain tab replaces the list rather than adding to it.
        assertTrue(spain.contains("马德里举办中国文化周") && !spain.contains("中国与拉美经贸往来持续增长"));
        tapIn(page, R.id.rl_portugal);
        assertTrue(page.findViewById(R.id.rl_portugal).isSelected());
        assertTrue(AppDriver.texts(page).contains("葡萄牙葡萄酒出口再创纪录"));
        tapIn(page, R.id.rl_hot);
        assertEquals(hot, AppDriver.texts(page));
    }

    /** Recreated (e.g. turned), the 中国 channel takes up its restored sub-tabs: one shown. */
    @Test
    public void chinaChannelRecreated() {
        // Called only for its effect, since this test builds its own bare host instead of going
        // through toMain.
        AppDriver.backend();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow runs the transaction at once, so the fragment's rl_spain view exists for the
        // click below.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChinaFragment(), "china").commitNow();
        host.get().findViewById(R.id.rl_spain).performClick();
        app.settle();
        host.recreate();
        app.settle();
        // After recreate, the fragment is found again by its tag, and its child manager must show
        // just one sub-tab page.
        assertEquals(1, shown(host.get().getSupportFragmentManager().findFragmentByTag("china").getChildFragmentManager(), R.id.fl_china));
        host.pause().stop().destroy();
    }

    @Test
    public void travelGridOpensASubChannel() {
        app.toMain();
        View page = NewsFragmentTest.page(app, 6);
        String all = AppDriver.texts(page);
        assertTrue(all, all.contains("美食|住宿|景点|") && all.contains("阿根廷烤肉的十种吃法") && all.contains("伊瓜苏大瀑布旅行攻略"));
        app.tap("住宿");
        assertEquals(TravelActivity.class, app.top().getClass());
        String sub = AppDriver.texts(app.root());
        assertTrue(sub, sub.contains("住宿") && sub.contains("巴塔哥尼亚特色民宿推荐") && !sub.contains("阿根廷烤肉的十种吃法"));
        // Refresh must send exactly one list request, counted against this baseline.
        int lists = LocalServer.hits(NewsFragmentTest.LIST);
        app.tap("ll_shuaxin").waitMs(300);
        assertEquals(lists + 1, LocalServer.hits(NewsFragmentTest.LIST));
        app.top().recreate(); // turned: the restored list stays alone and is the one refreshed
        app.settle();
        assertEquals(1, shown(((FragmentActivity) app.top()).getSupportFragmentManager(), R.id.fl_main));
        lists = LocalServer.hits(NewsFragmentTest.LIST);
        app.tap("ll_shuaxin").waitMs(300);
        assertEquals(lists + 1, LocalServer.hits(NewsFragmentTest.LIST));
        app.tap("rl_back");
        assertFalse(app.top() instanceof TravelActivity);
    }
}
