/*
 * Covers the screens reached from an article: picture news, the all-comments list, the in-app
 * browser and the image viewer. Navigation, login, text reading and comment seeding come from
 * NewsDetailTest's static helpers, so both classes rely on the same backend data. Where a page's
 * JavaScript would call the app, the test calls the WebView's JavaScript interface objects itself,
 * because Robolectric runs no page scripts.
 */
package com.zennolor.mobile.jrlmnew.activity.newsdetail;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zennolor.mobile.jrlmnew.AppDriver;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.ui.detail.HeadWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import localserver.LocalServer;

import static com.zennolor.mobile.jrlmnew.activity.newsdetail.NewsDetailTest.comment;
import static com.zennolor.mobile.jrlmnew.activity.newsdetail.NewsDetailTest.login;
import static com.zennolor.mobile.jrlmnew.activity.newsdetail.NewsDetailTest.open;
import static com.zennolor.mobile.jrlmnew.activity.newsdetail.NewsDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens reached from the article: picture news, all comments, the browser and the image viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailPagesTest {
    final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void picturePageAndComment() {
        open(app, "巴西狂欢节筹备工作全面展开");
        app.tap("智利阿塔卡马沙漠迎来罕见花海"); // a picture story in the related news
        assertTrue(app.describe(), app.top() instanceof PicDetail);
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.main_area).getVisibility());
        // The count is read before commenting so that it must rise by exactly one.
        int comments = Integer.parseInt(text(app, "comment_count"));
        // Nobody is signed in, so the first tap leads to login; the write bar is tapped again once
        // back.
        app.tap("write_pinglun");
        login(app);
        app.tap("write_pinglun").type("et_comment", "花海真美").tap("tv_send");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(comments + 1, Integer.parseInt(text(app, "comment_count")));
    }

    @Test
    public void allCommentsPagedReplyDeleteReportAndBack() {
        // Twelve seeded comments are more than the first page of the list holds. Newest first puts
        // "评论12" at the top.
        for (int i = 1; i <= 12; i++) comment(5002, "评论" + i);
        open(app, "阿根廷央行公布最新利率决定");
        app.tap("show_all");
        assertTrue(app.describe(), app.top() instanceof PinglunDetail);
        RecyclerView list = (RecyclerView) app.find("item_recy");
        assertEquals("评论12", text(app, "comment"));
        int rows = list.getAdapter().getItemCount();
        // Scrolling to the last row is what asks for the next page.
        list.scrollToPosition(rows - 1); // the next page at the end
        app.settle();
        assertTrue(list.getAdapter().getItemCount() > rows);
        list.scrollToPosition(0);
        app.tap("click_reply");
        login(app);
        app.tap("click_reply").type("et_comment", "同意").tap("tv_send");
        // A reply reads as its own text, then "//@", the replied user's name, a colon and their
        // comment.
        assertEquals("同意//@读者小王:评论12", text(app, "comment"));
        app.tap("report").tap("删除").tap("确认");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting the reply leaves the seeded comment on top again.
        assertEquals("评论12", text(app, "comment"));
        app.tap("report").tap("举报").tap("垃圾广告");
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The first cached reason, "垃圾广告", is sent with id "1".
        assertEquals("1", LocalServer.reports().get(LocalServer.reports().size() - 1).get("commReportId"));
        app.tap("rl_back"); // result 5000: the article reloads its comments
        assertTrue(app.top() instanceof NewsDetail);
        // The reply deleted on the list is gone from the reloaded article too.
        assertFalse(app.describe().contains("同意//@"));
    }

    @Test
    public void browserPageTitleProgressCopyAndShare() {
        NewsDetailTest.main(app);
        NewsDetailTest.tapInList(app, "秘鲁马丘比丘门票预约指南"); // an outside-link story opens in the browser
        assertTrue(app.describe(), app.top() instanceof WebViewMainActivity);
        assertEquals("秘鲁马丘比丘门票预约指南", text(app, "title"));
        assertEquals(View.GONE, app.top().findViewById(R.id.progressBar).getVisibility());
        // Once the page has loaded, the bar is hidden with its progress at 100.
        assertEquals(100, ((ProgressBar) app.top().findViewById(R.id.progressBar)).getProgress());
        app.tap("copy");
        ClipboardManager cm = (ClipboardManager) app.top().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link carries night=false, the day-mode flag the browser adds to the url.
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/cms/page/5005.html?night=false"));
        app.tap("share");
        WebView web = (WebView) app.find("web");
        // The share asks the page through evaluateJavascript. Answering "null" by hand makes the
        // app fall back to its own share panel.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("null"); // the page has no shareApp()
        app.settle();
        app.tap("Wechat");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageViewerSwipesSavesAndCloses() {
        open(app, "巴西狂欢节筹备工作全面展开");
        WebView web = ((com.zennolor.mobile.jrlmnew.webview.XwebView) app.find("web")).getWebView();
        HeadWebView.JavaScriptInterface page = (HeadWebView.JavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
        String base = AppDriver.backend() + "/media/img/";
        // getPicUrl takes the article's image urls joined by commas, and getPicIndex takes a
        // zero-based index as a string, so "1" shows as "2/3".
        page.getPicUrl(base + "240x180/e74c3c.png," + base + "240x180/f1c40f.png," + base + "240x180/9b59b6.png");
        page.getPicIndex("1"); // the reader taps the second picture in the article
        app.settle();
        assertTrue(app.describe(), app.top() instanceof ShowImageFromWebActivity);
        assertEquals("2/3", text(app, "tv_image_index"));
        ((ViewPager) app.find("vp_image_browser")).setCurrentItem(2);
        app.settle();
        assertEquals("3/3", text(app, "tv_image_index"));
        app.tap("tv_save");
        app.waitMs(500);
        assertEquals(app.top().getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        // The saved file goes to the Download folder under the url's file name.
        assertTrue(new File(Environment.getExternalStorageDirectory() + "/Download/", "9b59b6.png").exists());
        // Tapping the photo closes the viewer and returns to the article.
        app.tap("photo");
        assertTrue(app.top() instanceof NewsDetail);
    }

    @Test
    public void browserAddsNightToALinkWithAQuery() {
        String link = AppDriver.backend() + "/cms/page/5005.html?from=list";
        app.open(new Intent(RuntimeEnvironment.getApplication(), WebViewMainActivity.class).putExtra("url", link));
        // With a query already in the link, the night flag is joined with "&" rather than "?".
        assertEquals(link + "&night=false", shadowOf((WebView) app.find("web")).getLastLoadedUrl());
    }
}
