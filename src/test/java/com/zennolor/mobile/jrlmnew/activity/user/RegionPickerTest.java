/*
 * Tests of the region chooser opened from the main screen check the country list, the sticky
 * letter headers and the side index bar. They also check how picking a region changes the main
 * screen's location label and channel tabs. A second test opens the chooser while the backend is
 * stopped and expects a load-failure toast.
 */
package com.zennolor.mobile.jrlmnew.activity.user;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.mobile.jrlmnew.AppDriver;
import com.zennolor.mobile.jrlmnew.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.zennolor.mobile.jrlmnew.activity.user.Account.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegionPickerTest {
    private AppDriver app;

    @After
    public void close() {
        app.close();
    }

    @Test
    public void indexBarStickyHeadersAndPickReloadChannels() {
        app = main().tap("location");
        // 300 ms gives the list time to load from the backend.
        on(app, ChoicePositionActivity.class).waitMs(300);
        RecyclerView list = (RecyclerView) app.find("recy_choice");
        assertEquals(9, list.getAdapter().getItemCount()); // "全部" and eight countries
        // a section title sits above the first country of each letter only: A 阿根廷, B 巴西, B 玻利维亚
        assertTrue(top(list, 1) > top(list, 3));
        assertTrue(top(list, 2) > top(list, 3));
        View bar = app.find("indexBar");
        long t = SystemClock.uptimeMillis();
        // With five letters sharing the bar's height, 3.5/5 falls in the middle of the fourth
        // fifth, which is M.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() * 3.5f / 5, 0));
        assertEquals("M", text(app, "tvSideBarHint")); // A B G M Z
        // The gesture is closed at the same point before the list is used.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() * 3.5f / 5, 0));
        // Position 2 is the first B country, the one the location label should then show.
        app.item("recy_choice", 2);
        on(app, MainActivity.class).waitMs(500);
        assertEquals("巴西", text(app, "locationing"));
        assertEquals("[推荐, 巴西, 生活, 中国]", tabs());
        // rl_all_content chooses "全部", which brings back the full set of tabs.
        app.tap("location").tap("rl_all_content");
        on(app, MainActivity.class).waitMs(500);
        assertEquals("全部", text(app, "locationing"));
        assertEquals("[推荐, 拉美, 生活, 华人, 专题, 中国, 旅游]", tabs());
    }

    @Test
    public void listFailureIsShown() {
        app = main();
        // The tap that opens the chooser runs with the backend stopped, and the test expects the
        // list load to fail and say so.
        toast(on(offline(app, "location"), ChoicePositionActivity.class), "加载失败");
    }

    private String tabs() {
        List<String> out = new ArrayList<>();
        // Only TextViews are kept, in the order AppDriver.all yields them, so the string lists the
        // tab titles in order.
        for (View v : AppDriver.all(app.find("tab"))) if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        return out.toString();
    }

    private static int top(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for an item that is not laid out, so the
        // asked positions must be on screen.
        return list.getLayoutManager().getTopDecorationHeight(list.findViewHolderForAdapterPosition(position).itemView);
    }
}
