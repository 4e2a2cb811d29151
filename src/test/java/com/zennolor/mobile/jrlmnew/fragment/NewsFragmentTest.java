/*
 * Covers the news channel list: paging, the topic and ad rows mixed into it, refresh, the empty
 * and error rows, and audio rows under a header. The helpers page and tapRow are public static so
 * other test classes reuse them. Server traffic is measured by LocalServer.hits on the LIST path.
 * Two private merge methods of NewsFragment are called through reflection to check how topics fit
 * into short pages. The last test checks that rebinding a picture row adds no extra page listener.
 */
package com.zennolor.mobile.jrlmnew.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zennolor.mobile.jrlmnew.AppDriver;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.NewsDetail;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.WebViewMainActivity;
import com.zennolor.mobile.jrlmnew.adapter.NewsListAdapter;
import com.zennolor.mobile.jrlmnew.entity.ListPage;
import com.zennolor.mobile.jrlmnew.entity.News;
import com.zennolor.mobile.jrlmnew.entity.SpecialList;
import com.zennolor.mobile.newsyun.holder.NBViewHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import localserver.LocalServer;
import spa.lyh.cn.ft_webview.webview.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsFragmentTest {
    /**
     * The list endpoint whose request count shows how many page loads a scroll or refresh caused.
     */
    public static final String LIST = "/cms/app/content/latinAmerica/List";
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    /** Shows page i of the news tab, as tapping its channel does, and returns the page's view. */
    public static View page(AppDriver app, int i) {
        ViewPager vp = (ViewPager) app.top().findViewById(R.id.vp);
        vp.setCurrentItem(i);
        app.settle();
        // instantiateItem gives back the fragment already made for the current position, so the
        // returned view is the one shown.
        return ((Fragment) vp.getAdapter().instantiateItem(vp, i)).getView();
    }

    /** Taps view id of row pos (adapter position) of rv. */
    public static void tapRow(AppDriver app, RecyclerView rv, int pos, int id) {
        rv.scrollToPosition(pos);
        app.settle();
        // Scrolling and settling first makes sure the holder exists;
        // findViewHolderForAdapterPosition is null for a row that is not laid out.
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id).performClick();
        app.settle();
    }

    private static int find(NewsListAdapter a, String title) {
        for (int i = 0; i < a.getData().size(); i++)
            if (title.equals(a.getData().get(i).getContentTitle())) return i + a.getHeaderLayoutCount();
        throw new AssertionError("no row " + title);
    }

    private void scrollToEnd(RecyclerView rv) {
        // Scrolling to the last position, the footer, triggers load-more; the wait lets the next
        // page arrive.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        app.waitMs(300);
    }

    @Test
    public void recommendedChannelPagesRefreshesAndOpensRows() {
        app.toMain();
        View page = page(app, 0);
        RecyclerView rv = page.findViewById(R.id.item_recy);
        NewsListAdapter a = (NewsListAdapter) rv.getAdapter();
        TextView indicator = page.findViewById(R.id.indicator);
        assertEquals("1/2", indicator.getText().toString());
        // The indicator moves from 1/2 to 2/2 within 5.1 seconds without any input, so it turns on
        // a timer.
        app.waitMs(5100);
        assertEquals("2/2", indicator.getText().toString());
        // pinned first, then the recommended-topic cards at 2 and 8
        assertEquals("拉美多国推进区域贸易合作", a.getData().get(0).getContentTitle());
        assertEquals("拉美华人百年", a.getData().get(2).getContentTitle());
        assertEquals(1106, a.getData().get(8).getItemType());
        assertEquals(14, a.getData().size());

        tapRow(app, rv, 1, R.id.click_area);
        assertEquals(NewsDetail.class, app.top().getClass());
        app.back();
        tapRow(app, rv, find(a, "秘鲁马丘比丘门票预约指南"), R.id.click_area);
        assertEquals(WebViewMainActivity.class, app.top().getClass());
        app.back();

        // Baseline for counting the list requests made by the scrolls below.
        int lists = LocalServer.hits(LIST);
        scrollToEnd(rv);
        assertEquals(25, a.getData().size());
        assertEquals(12, a.getData().get(24).getItemType()); // the in-feed ad after a full page
        scrollToEnd(rv);
        assertEquals(34, a.getData().size()); // the last page: the rest of the feed
        scrollToEnd(rv);
        // Two pages were fetched, taking the list from 14 to 25 to 34. The third scroll sends no
        // request once the end is reached.
        assertEquals(lists + 2, LocalServer.hits(LIST));
        assertTrue(AppDriver.texts(rv).contains("没有更多了"));

        Set<Integer> drawn = new HashSet<>();
        // Skips the first and last adapter positions and collects the view type of every row in
        // between.
        for (int i = 1; i < a.getItemCount() - 1; i++) {
            rv.scrollToPosition(i);
            app.settle();
            drawn.add(rv.findViewHolderForAdapterPosition(i).getItemViewType());
        }
        assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList(1100, 1101, 1103, 1104, 1106, 1200, 1300, 1600, 2200, 12)));

        int clicks = LocalServer.adClicks("7102");
        // Position 25 is the in-feed ad at data index 24, shifted by one header. Tapping it must
        // open a web page and count one click for ad 7102 on the server.
        tapRow(app, rv, 25, R.id.click_area);
        assertEquals(WebViewActivity.class, app.top().getClass());
        assertEquals(clicks + 1, LocalServer.adClicks("7102"));
        app.back();

        rv.scrollToPosition(0);
        app.settle();
        // Pull-to-refresh only starts from the top, hence the scroll to 0. It sends one more list
        // request and brings the data back to the first page's 14 rows.
        app.pull(page.findViewById(R.id.rotate_header_list_view_frame));
        assertEquals(lists + 3, LocalServer.hits(LIST));
        assertEquals(14, a.getData().size());
    }

    @Test
    public void audioOnTheLastRowUnderABanner() {
        app.toMain();
        app.tap("location").tap("阿根廷");
        View page = page(app, 1);
        RecyclerView rv = page.findViewById(R.id.item_recy);
        NewsListAdapter a = (NewsListAdapter) rv.getAdapter();
        // One header and two data rows, so adapter position 2 is the last data row.
        assertEquals(1, a.getHeaderLayoutCount());
        assertEquals(2, a.getData().size());
        tapRow(app, rv, 2, R.id.rl_audio_play);
        app.waitMs(500);
        assertEquals("阿根廷小麦迎来丰收", ((TextView) app.top().findViewById(R.id.tv_audio_name)).getText().toString());
    }

    @Test
    public void emptyRowAndErrorRowWithRetry() {
        app.toMain();
        app.tap("location").tap("墨西哥");
        View page = page(app, 1);
        RecyclerView rv = page.findViewById(R.id.item_recy);
        assertEquals("暂无内容|", AppDriver.texts(rv));
        // Keeps only what follows the last colon: a base of host:8080 gives 8080, so the server
        // can be restarted on the same port.
        int port = Integer.parseInt(LocalServer.base().replaceAll(".*:", ""));
        LocalServer.stop();
        try {
            app.pull(page.findViewById(R.id.rotate_header_list_view_frame));
        } finally {
            // The server is restarted in finally so that a failed pull cannot leave it down for
            // the rest of the run.
            LocalServer.start(port);
        }
        assertTrue(AppDriver.texts(rv).contains("加载失败"));
        int lists = LocalServer.hits(LIST);
        app.tap("点击重试");
        // Each retry tap sends exactly one list request.
        assertEquals(lists + 1, LocalServer.hits(LIST));
        assertEquals("暂无内容|", AppDriver.texts(rv));
    }

    @Test
    public void audioUnderABannerAfterLoadingMore() {
        app.toMain();
        RecyclerView rv = page(app, 0).findViewById(R.id.item_recy);
        scrollToEnd(rv); // page two has no banners; the banner header stays
        tapRow(app, rv, find((NewsListAdapter) rv.getAdapter(), "早间新闻音频播报"), R.id.rl_audio_play);
        app.waitMs(500);
        assertEquals("早间新闻音频播报", ((TextView) app.top().findViewById(R.id.tv_audio_name)).getText().toString());
    }

    /** Merges three recommended topics (and pinned rows) into a page of that many articles by the named method. */
    private static int merge(String method, int pinned, int articles) throws Exception {
        NewsFragment f = new NewsFragment();
        set(f, "topList", Collections.nCopies(pinned, new News()));
        set(f, "specialList", Collections.nCopies(3, new SpecialList()));
        ListPage p = new ListPage();
        p.setArticleList(new ListPage.PageList());
        // nCopies gives a fixed-size list, so it is copied into an ArrayList the merge method can
        // add to.
        p.getArticleList().setList(new ArrayList<>(Collections.nCopies(articles, new News())));
        Method m = NewsFragment.class.getDeclaredMethod(method, ListPage.class);
        m.setAccessible(true);
        // invoke wraps any exception from the method in InvocationTargetException, which this
        // helper passes on.
        return ((ListPage) m.invoke(f, p)).getArticleList().getList().size();
    }

    private static void set(Object o, String field, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(o, value);
    }

    @Test
    public void topicsOnShortPages() throws Exception {
        // Five articles give seven rows and eight articles with one pinned give twelve, while
        // addSpecialData turns a single article into two rows.
        assertEquals(7, merge("addTopping", 0, 5));
        assertEquals(12, merge("addTopping", 1, 8));
        assertEquals(2, merge("addSpecialData", 0, 1));
    }

    @Test
    public void fragmentHostedAdapterBindsEveryRow() throws Exception {
        app.toMain();
        ViewPager vp = (ViewPager) app.top().findViewById(R.id.vp);
        RecyclerView rv = page(app, 0).findViewById(R.id.item_recy);
        List<News> rows = ((NewsListAdapter) rv.getAdapter()).getData();
        // A new adapter hosted by the shown fragment replaces the one in place, over the same row
        // list.
        NewsListAdapter a = new NewsListAdapter((Fragment) vp.getAdapter().instantiateItem(vp, 0), rows, true);
        rv.setAdapter(a);
        // Scrolling through every row makes the new adapter bind each one at least once.
        for (int i = 0; i < rows.size(); i++) {
            rv.scrollToPosition(i);
            app.settle();
        }
        int pics = 0;
        while (rows.get(pics).getItemType() != 1200) pics++;
        rv.scrollToPosition(pics);
        app.settle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pics);
        // Binding a holder that is already bound again must not register its carousel's page
        // listener a second time.
        a.bindViewHolder((NBViewHolder) h, pics); // bound again, as a recycled holder is
        // ViewPager keeps its listeners in a private field, read here through reflection to count
        // them.
        Field listeners = ViewPager.class.getDeclaredField("mOnPageChangeListeners");
        listeners.setAccessible(true);
        assertEquals(1, ((List<?>) listeners.get(h.itemView.findViewById(R.id.pager))).size());
    }
}
