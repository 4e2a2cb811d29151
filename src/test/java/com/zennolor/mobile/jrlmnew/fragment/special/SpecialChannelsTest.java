package com.zennolor.mobile.jrlmnew.fragment.special;

import android.view.View;
import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.AppDriver;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.travel.TravelActivity;
import com.zennolor.mobile.jrlmnew.fragment.NewsFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SpecialChannelsTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    private void tapIn(View page, int id) {
        page.findViewById(id).performClick();
        app.settle();
    }

    /** The 专题 channel: each special page's row shows its title, source and release time. */
    @Test
    public void specialChannelRowsShowSourceAndTime() {
        app.toMain();
        View page = NewsFragmentTest.page(app, 4);
        String times = "";
        for (View v : AppDriver.all(page)) {
            if (v.getId() == R.id.author && v.isShown()) assertEquals("专题", ((TextView) v).getText().toString());
            if (v.getId() == R.id.time && v.isShown()) times += ((TextView) v).getText() + "|";
        }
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
        assertTrue(spain.contains("马德里举办中国文化周") && !spain.contains("中国与拉美经贸往来持续增长"));
        tapIn(page, R.id.rl_portugal);
        assertTrue(page.findViewById(R.id.rl_portugal).isSelected());
        assertTrue(AppDriver.texts(page).contains("葡萄牙葡萄酒出口再创纪录"));
        tapIn(page, R.id.rl_hot);
        assertEquals(hot, AppDriver.texts(page));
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
        int lists = LocalServer.hits(NewsFragmentTest.LIST);
        app.tap("ll_shuaxin").waitMs(300);
        assertEquals(lists + 1, LocalServer.hits(NewsFragmentTest.LIST));
        app.tap("rl_back");
        assertFalse(app.top() instanceof TravelActivity);
    }
}
