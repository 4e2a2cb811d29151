/*
 * Covers the main screen's noticias, video and paper tabs. list finds the RecyclerView shown in
 * the current tab by walking the root view. titles reads the adapter's data, not the screen, so
 * rows off screen are counted too. The paper test waits on two loads in a row, journals then
 * issues. It then changes the journal through NewspaperSelectActivity and opens an issue, checking
 * the ids passed in the intent.
 */
package com.zennolor.mobile.jrlmnew.fragment.index;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.mobile.jrlmnew.AppDriver;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.NewsDetail;
import com.zennolor.mobile.jrlmnew.activity.paper.NewspaperSelectActivity;
import com.zennolor.mobile.jrlmnew.entity.News;
import com.zennolor.mobile.jrlmnew.fragment.NewsFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import spa.lyh.cn.ft_newspaper.activity.NewspaperDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The noticias, video and paper tabs of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TabsTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    /** The list of the tab fragment now shown. */
    private RecyclerView list(String tabTitle) {
        // Several tab fragments can hold an item_recy. Only the shown one is returned, so the tab
        // has to be selected first.
        for (View v : AppDriver.all(app.root()))
            if (v instanceof RecyclerView && v.getId() == R.id.item_recy && v.isShown()) return (RecyclerView) v;
        // tabTitle is used only in this failure message.
        throw new AssertionError("no list on " + tabTitle);
    }

    @Test
    public void noticiasAndVideoTabs() {
        app.toMain();
        // The id naticias is used exactly as the layout names it.
        app.tap("naticias");
        RecyclerView rv = list("noticias");
        assertEquals("马德里举办中国文化周|巴塞罗那港口吞吐量创新高|里斯本电车线路恢复运营|葡萄牙葡萄酒出口再创纪录|", titles(rv));
        NewsFragmentTest.tapRow(app, rv, 0, R.id.click_area);
        assertEquals(NewsDetail.class, app.top().getClass());
        assertEquals("马德里举办中国文化周", ((News) app.top().getIntent().getParcelableExtra("item")).getContentTitle());
        app.back();

        app.tap("video");
        rv = list("video");
        assertEquals("安第斯山脉航拍|探戈舞蹈入门教学|", titles(rv));
        // The first video row's view type is read straight from the adapter.
        assertEquals(1300, rv.getAdapter().getItemViewType(0));
        NewsFragmentTest.tapRow(app, rv, 1, R.id.click_area);
        assertEquals("探戈舞蹈入门教学", ((News) app.top().getIntent().getParcelableExtra("item")).getContentTitle());
    }

    private static String titles(RecyclerView rv) {
        StringBuilder s = new StringBuilder();
        // Goes through the data list, not the laid-out views, so every loaded row is included.
        for (Object n : ((com.zennolor.mobile.jrlmnew.adapter.NewsListAdapter) rv.getAdapter()).getData())
            s.append(((News) n).getContentTitle()).append('|');
        return s.toString();
    }

    @Test
    public void paperTabJournalsAndIssues() {
        app.toMain();
        app.tap("电子报"); // the paper tab (a carousel also has id "pager")
        RecyclerView rv = list("paper");
        assertEquals("拉美周报", ((TextView) app.find("paper_title")).getText().toString());
        // Polls every 100 ms, up to 30 times, until 12 rows have loaded.
        for (int i = 0; i < 30 && rv.getAdapter().getItemCount() < 12; i++) app.waitMs(100); // journals, then issues
        app.waitMs(100); // the refresh header closes before a person scrolls on
        assertEquals(12, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        app.waitMs(300);
        // Scrolling to the end loads one more issue, taking the rows from 12 to 13.
        assertEquals(13, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());

        app.tap("paper_select");
        assertEquals(NewspaperSelectActivity.class, app.top().getClass());
        assertEquals("当前选择刊物 - 拉美周报", ((TextView) app.find("title")).getText().toString());
        app.tap("华人社区报");
        assertEquals("华人社区报", ((TextView) app.find("paper_title")).getText().toString());
        // The issue list reloads for the new journal, and the poll waits until its first row is a
        // 2024 date.
        for (int i = 0; i < 30 && !AppDriver.texts(rv).startsWith("2024"); i++) app.waitMs(100);
        assertTrue(AppDriver.texts(rv).startsWith("20240117|20240110|"));

        app.tap("20240110");
        assertEquals(NewspaperDetailActivity.class, app.top().getClass());
        // getLongExtra returns 0 when the extra is missing, so both ids must really have been
        // passed.
        assertEquals(6002L, app.top().getIntent().getLongExtra("journalId", 0));
        assertEquals(60021L, app.top().getIntent().getLongExtra("issueId", 0));
    }
}
