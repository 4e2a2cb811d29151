/*
 * Drives SearchActivity, opened from the main screen's search area, against the local backend. It
 * covers hot words, typed search with paging and keyword highlighting, opening results of each
 * kind, and fragment bookkeeping across clear and recreate. Results live in the RecyclerView of
 * the visible ResultPage. row() scrolls to a position and waits, so that the holder exists before
 * it is read. search() gives focus to the edit field by hand before pressing enter.
 */
package com.zennolor.mobile.jrlmnew.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.mobile.jrlmnew.AppDriver;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.NewsDetail;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.WebViewMainActivity;
import com.zennolor.mobile.jrlmnew.adapter.search.ResultAdapter;
import com.zennolor.mobile.jrlmnew.entity.News;
import com.zennolor.mobile.jrlmnew.fragment.search.DefaultPage;
import com.zennolor.mobile.jrlmnew.fragment.search.ResultPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import spa.lyh.cn.ft_webview.webview.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchActivityTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    private void openSearch() {
        app.toMain();
        // Polls for up to ten seconds until MainActivity is on top.
        for (int i = 0; i < 10 && !(app.top() instanceof MainActivity); i++) app.waitMs(1000); // 开屏倒计时在广告请求回来后才开始
        app.tap("click_search_area");
        app.find("华人"); // 热词
    }

    /** 在搜索框里输入并按回车（Robolectric 的 getCurrentFocus 要手动给出焦点） */
    private void search(String word) {
        app.type("edit_search", word);
        // Typing does not move Robolectric's current focus, so the edit field is set as the focus
        // by hand before enter is sent.
        shadowOf(app.top()).setCurrentFocus(app.find("edit_search"));
        app.enter("edit_search").waitMs(300);
    }

    private ResultPage page() {
        for (Fragment f : ((SearchActivity) app.top()).getSupportFragmentManager().getFragments())
            if (f instanceof ResultPage && f.isVisible()) return (ResultPage) f;
        throw new AssertionError("no result page on " + app.describe());
    }

    private RecyclerView results() {
        return (RecyclerView) page().getView().findViewById(R.id.item_recy);
    }

    private int pages(Class<? extends Fragment> type) {
        int n = 0;
        for (Fragment f : ((SearchActivity) app.top()).getSupportFragmentManager().getFragments()) if (type.isInstance(f)) n++;
        return n;
    }

    private View row(int pos) {
        RecyclerView rv = results();
        // Scrolling comes first: findViewHolderForAdapterPosition returns null for a row that has
        // not been laid out.
        rv.scrollToPosition(pos);
        app.waitMs(300);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private CharSequence title(int pos) {
        return ((TextView) row(pos).findViewById(R.id.title)).getText();
    }

    private static News opened(Activity a) {
        return a.getIntent().getParcelableExtra("item");
    }

    @Test
    public void hotWordAndTypedSearchLoadMoreAndOpen() {
        openSearch();
        app.tap("拉美").waitMs(300);
        Spanned t = (Spanned) title(0);
        assertEquals("拉美多国推进区域贸易合作", t.toString());
        // The hot word is highlighted with a single colour span over characters 0–2, where it sits
        // in the title.
        ForegroundColorSpan[] spans = t.getSpans(0, t.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, t.getSpanStart(spans[0]));
        assertEquals(2, t.getSpanEnd(spans[0]));

        search("新"); // 11 篇：第一页 10 篇，上拉再来 1 篇
        assertEquals(11, results().getAdapter().getItemCount()); // 10 + 加载更多
        // Reaching row 10 is what loads the next page, after which that row holds the eleventh
        // story.
        assertEquals("萨尔瓦多新年音乐会举行", title(10).toString());

        // 第 6 行是图集：点它的图片打开这一行
        ((ViewGroup) row(5).findViewById(R.id.pager)).getChildAt(0).performClick();
        app.settle();
        assertTrue(app.top() instanceof NewsDetail);
        assertEquals("巴塞罗那港口吞吐量创新高", opened(app.top()).getContentTitle());
        app.back();

        search("秘鲁"); // 1104：网页
        ResultAdapter a = (ResultAdapter) results().getAdapter();
        // Calling the adapter's item listener directly starts a plain WebViewActivity. Tapping the
        // row's click_area instead opens WebViewMainActivity with the page's url and title, so the
        // two routes are checked separately.
        a.getOnItemClickListener().onItemClick(a, row(0), 0); // 适配器的 item 点击
        Intent web = shadowOf(app.top()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("秘鲁马丘比丘门票预约指南", web.getStringExtra("title"));
        row(0).findViewById(R.id.click_area).performClick();
        app.settle();
        assertTrue(app.top() instanceof WebViewMainActivity);
        assertTrue(app.top().getIntent().getStringExtra("url").endsWith("/cms/page/5005.html"));
        assertEquals("秘鲁马丘比丘门票预约指南", app.top().getIntent().getStringExtra("title"));
    }

    @Test
    public void searchAgainAndRecreateKeepOnePageOfEach() {
        openSearch();
        app.tap("拉美").waitMs(300);
        app.tap("ico_clear");
        search("新");
        // The clear button removed the old result page, so a new search leaves only one.
        assertEquals(1, pages(ResultPage.class)); // 清空后的旧结果页已移除
        app.top().recreate();
        app.settle();
        // After recreation only the restored default page exists, so onCreate must not add a
        // second one.
        assertEquals(1, pages(DefaultPage.class)); // 只有恢复的那个默认页
    }

    @Test
    public void galleryTapWithoutListenerAndFragmentBuiltAdapter() {
        openSearch();
        search("新");
        ResultAdapter a = (ResultAdapter) results().getAdapter();
        // With the listener removed, a tap on a gallery image must neither crash nor leave the
        // search screen.
        a.setMyItemClickListener(null);
        ((ViewGroup) row(5).findViewById(R.id.pager)).getChildAt(0).performClick(); // 不崩，也不打开
        assertTrue(app.top() instanceof SearchActivity);
        // An adapter built with the fragment as its owner still loads the gallery row's image.
        results().setAdapter(new ResultAdapter(page(), a.getData()));
        assertEquals(1, ((ViewGroup) row(5).findViewById(R.id.pager)).getChildCount()); // 图集行的图片载入
    }

    @Test
    public void emptyKeywordDoesNothingAndNoResultSaysSo() {
        openSearch();
        search("");
        // An empty keyword produces no toast and leaves the hot word page in place.
        assertNull(ShadowToast.getTextOfLatestToast());
        app.find("华人"); // 仍是热词页
        search("火星");
        // A word with no results toasts the no-data text.
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }
}
