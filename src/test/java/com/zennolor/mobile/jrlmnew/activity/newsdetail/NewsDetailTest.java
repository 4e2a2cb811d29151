/*
 * Tests the NewsDetail article screen, opened from the recommended list on the main screen,
 * against the local backend. The static helpers here are also used by DetailPagesTest. open() goes
 * through main() and tapInList(). login() signs in whenever an action has sent the reader to
 * LoginActivity. comment() seeds a comment on the backend as READER, and text() and count() read
 * what is on screen. Most checks tap by id or by visible text through AppDriver and compare
 * against LocalServer's stats and reports.
 */
package com.zennolor.mobile.jrlmnew.activity.newsdetail;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.zennolor.mobile.jrlmnew.AppDriver;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.user.LoginActivity;
import com.zennolor.mobile.jrlmnew.adapter.detail.CommentAdapter;
import com.zennolor.mobile.jrlmnew.audio.app.AudioHelper;
import com.zennolor.mobile.jrlmnew.entity.Comment;
import com.zennolor.mobile.jrlmnew.ui.detail.HeadCommentView;
import com.zennolor.mobile.jrlmnew.webview.browse.BridgeWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article screen, opened from the recommended list, against the local backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsDetailTest {
    /**
     * The user id that comment() posts under on the backend.
     */
    static final String READER = "10099";
    final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    /** From the launcher to the article with this title in the recommended list. */
    static void open(AppDriver app, String title) {
        main(app);
        tapInList(app, title);
        assertTrue(app.describe(), app.top() instanceof NewsDetail);
    }

    /** Scrolls the list on screen down, as a reader does, until the row with this title shows, and taps it. */
    static void tapInList(AppDriver app, String title) {
        RecyclerView rv = null;
        // Takes the first shown RecyclerView among the top screen's views; if none is shown, rv
        // stays null and the next line throws.
        for (View v : AppDriver.all(app.root())) if (rv == null && v instanceof RecyclerView && v.isShown()) rv = (RecyclerView) v;
        // Stops as soon as describe() lists the title as a whole value, ending in a newline.
        // Otherwise it scrolls one row further each pass, up to the adapter's count, and then
        // tries the tap anyway.
        for (int p = 0; p < rv.getAdapter().getItemCount() && !app.describe().contains(": " + title + "\n"); p++) {
            rv.scrollToPosition(p);
            app.settle();
        }
        app.tap(title);
    }

    /** To the main screen, waiting out the splash ad when one was saved on an earlier start. */
    static void main(AppDriver app) {
        app.toMain();
        // Polls for up to ten seconds while the splash is still on top.
        for (int i = 0; i < 10 && app.top() instanceof com.zennolor.mobile.jrlmnew.activity.SplashActivity; i++) app.waitMs(1000);
    }

    /** On the login screen the app sent us to: the demo user signs in and comes back. */
    static void login(AppDriver app) {
        assertTrue(app.describe(), app.top() instanceof LoginActivity);
        // The assert after the taps checks that signing in closed the login screen.
        app.type("phone", "13800000000").type("password", "123456").tap("login");
        assertFalse(app.top() instanceof LoginActivity);
    }

    /** Another reader's comment on the article, made on the backend. */
    static long comment(long contentId, String text) {
        // Starts the backend first, since comments may be seeded before any screen is open; the
        // comment's id comes from LocalServer.
        AppDriver.backend();
        return LocalServer.comment(contentId, READER, text);
    }

    static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    static int count(String screen, String part) {
        // The limit -1 keeps trailing empty strings, so pieces minus one always equals the number
        // of occurrences, even one at the very end. count("a(b(", "(") splits into ["a", "b", ""]
        // and gives 2. Pattern.quote makes the part match literally.
        return screen.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    private View view(int id) {
        return app.top().findViewById(id);
    }

    @Test
    public void pageLoadsCommentsRelatedAndAd() {
        for (int i = 1; i <= 6; i++) comment(5003, "第" + i + "条读者评论");
        open(app, "巴西狂欢节筹备工作全面展开");
        assertEquals(View.GONE, view(R.id.alert_area).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.main_area).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.write_pinglun).getVisibility()); // comments are on for this article
        String s = app.describe();
        // Of the six seeded comments, the article shows five with names: the oldest is left out
        // and show_all appears instead.
        assertEquals(s, 5, count(s, "nickName ("));
        assertTrue(s, s.contains("第6条读者评论") && !s.contains("第1条读者评论") && s.contains("show_all"));
        assertTrue(s, s.contains("详情广告：特价机票"));
        RecyclerView list = (RecyclerView) app.find("item_recy");
        int related = list.getAdapter().getItemCount();
        list.scrollToPosition(related - 1); // the related list loads its next page at the end
        app.settle();
        assertTrue(list.getAdapter().getItemCount() > related);
    }

    @Test
    public void errorThenRetryAndMissingPage() {
        // pageStatus sets how the driver answers the article page: -1 makes the load fail and
        // shows the failure text, 200 loads it, and 404 shows the missing-page text.
        app.pageStatus = -1;
        open(app, "阿根廷央行公布最新利率决定");
        assertTrue(app.describe().contains("加载失败"));
        app.pageStatus = 200;
        app.tap("refresh");
        assertEquals(View.VISIBLE, view(R.id.main_area).getVisibility());
        assertFalse(app.describe().contains("加载失败"));
        app.pageStatus = 404;
        // Back to the list and reopen, so the page is asked for again under the 404 status.
        app.back();
        app.tap("阿根廷央行公布最新利率决定");
        assertTrue(app.describe().contains("该网页不存在或已被删除"));
    }

    @Test
    public void commentsSwitchedOffHideTheWriteBar() {
        open(app, "墨西哥城地铁新线路开通");
        // The write bar is INVISIBLE, not GONE, when comments are switched off for the article.
        assertEquals(View.INVISIBLE, view(R.id.write_pinglun).getVisibility());
    }

    @Test
    public void likeAsDevice() {
        open(app, "华人商会组织慈善捐赠活动");
        int before = Integer.parseInt(text(app, "like_count"));
        app.tap("like_click");
        assertEquals(before + 1, Integer.parseInt(text(app, "like_count")));
        app.back();
        app.tap("华人商会组织慈善捐赠活动"); // the server kept it: the count stays, a second tap adds nothing
        app.tap("like_click");
        assertEquals(before + 1, Integer.parseInt(text(app, "like_count")));
    }

    @Test
    public void collectNeedsLoginThenCollectAndUncollect() {
        open(app, "圣保罗咖啡文化节开幕");
        // The stat is read first. Collecting raises it by one and uncollecting does not lower it,
        // so it counts collect actions.
        int stat = LocalServer.stat("collect:5008");
        app.tap("collect_click");
        login(app);
        int likes = Integer.parseInt(text(app, "like_count"));
        app.tap("like_click"); // liked as the user now
        assertEquals(likes + 1, Integer.parseInt(text(app, "like_count")));
        app.tap("collect_click");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(stat + 1, LocalServer.stat("collect:5008"));
        app.tap("collect_click");
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(stat + 1, LocalServer.stat("collect:5008"));
    }

    @Test
    public void shareCountsOnTheServer() {
        open(app, "里约热内卢海滩清洁志愿活动");
        int stat = LocalServer.stat("share:5010");
        app.tap("click_share").tap("Wechat");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(stat + 1, LocalServer.stat("share:5010"));
    }

    @Test
    public void writeDeleteAndReplyToComments() {
        comment(5001, "读者的看法");
        open(app, "拉美多国推进区域贸易合作");
        app.tap("write_pinglun");
        login(app);
        // Sending an empty comment toasts the empty-content message and posts nothing.
        app.tap("write_pinglun").tap("tv_send");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        app.type("et_comment", "我的新评论").tap("tv_send");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("我的新评论", text(app, "comment")); // newest first
        app.tap("report").tap("删除").tap("确认");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(app.describe().contains("我的新评论"));
        assertEquals("读者的看法", text(app, "comment"));
        app.tap("click_reply");
        // Replying puts the replied reader's name into the input's hint.
        assertEquals("回复：读者小王", ((TextView) app.find("et_comment")).getHint().toString());
        app.type("et_comment", "赞同").tap("tv_send");
        assertEquals("赞同//@读者小王:读者的看法", text(app, "comment"));
    }

    @Test
    public void reportAnothersCommentWithCachedReason() {
        long id = comment(5009, "广告链接");
        open(app, "早间新闻音频播报");
        app.tap("report");
        login(app);
        app.tap("report").tap("举报").tap("其他"); // the fourth reason, for the first comment
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> r = LocalServer.reports().get(LocalServer.reports().size() - 1);
        assertEquals(String.valueOf(id), r.get("commId"));
        // "其他" is sent as reason id "4".
        assertEquals("4", r.get("commReportId"));
        assertEquals("10001", r.get("commUserId"));
    }

    @Test
    public void voteMultiNeedingLoginThenSingleWithCancel() {
        open(app, "里约热内卢海滩清洁志愿活动"); // login needed, up to three choices, no cancel
        app.tap("航运");
        login(app);
        app.tap("航运").tap("物流");
        assertTrue(app.find("航运").isSelected() && app.find("物流").isSelected());
        app.tap("航运");
        assertEquals("已投过该选项", ShadowToast.getTextOfLatestToast());
        app.tap("rl_back");
        tapInList(app, "智利阿塔卡马沙漠迎来罕见花海"); // one choice, cancel allowed
        assertTrue(app.describe().contains("你最想去的拉美城市"));
        // tv_vote_info begins with the voter count followed by "人参与"; the regex drops everything
        // from there on to leave the number.
        int voters = Integer.parseInt(text(app, "tv_vote_info").replaceAll("人参与.*", ""));
        app.tap("墨西哥城");
        assertTrue(app.find("墨西哥城").isSelected());
        // Everything after two spaces is cut, leaving the count part. Voting adds one voter and
        // cancelling takes that voter away again.
        assertEquals(voters + 1 + "人参与", text(app, "tv_vote_info").replaceAll("  .*", ""));
        String shown = app.describe();
        // Percentages appear on screen, and none has two or more decimal places.
        assertTrue(shown, shown.matches("(?s).*\\d%.*") && !shown.matches("(?s).*\\.\\d\\d+%.*")); // shares show one decimal at most
        app.tap("墨西哥城");
        assertFalse(app.find("墨西哥城").isSelected());
        assertEquals(voters + "人参与", text(app, "tv_vote_info").replaceAll("  .*", ""));
    }

    @Test
    public void translateSelectedText() {
        open(app, "阿根廷央行公布最新利率决定");
        WebView web = ((com.zennolor.mobile.jrlmnew.webview.XwebView) app.find("web")).getWebView();
        // the page's part: the selection goes to android.getFanYi, then the "翻译" menu item reports back
        ((com.zennolor.mobile.jrlmnew.ui.detail.HeadWebView.JavaScriptInterface) shadowOf(web).getJavascriptInterface("android")).getFanYi("Hola mundo");
        ((BridgeWebView.SelectBridge) shadowOf(web).getJavascriptInterface("bridgeSelect")).onSelect("翻译", "Hola mundo");
        // The selection result is shown once the main thread has run.
        app.settle();
        assertEquals("Hola mundo", text(app, "tv_source"));
        assertEquals("[未翻译 auto→zh] Hola mundo", text(app, "tv_result"));
    }

    @Test
    public void openedWithoutItemToastsAndFinishes() {
        AppDriver.backend();
        // Only create() is called: an intent without an item makes the screen toast and finish at
        // once.
        ActivityController<NewsDetail> page = Robolectric.buildActivity(NewsDetail.class, new Intent()).create();
        assertTrue(page.get().isFinishing());
        assertEquals(page.get().getString(R.string.wrong_url), ShadowToast.getTextOfLatestToast());
        page.destroy();
    }

    @Test
    public void commentButtonScrollsPastTheVoteBox() {
        open(app, "里约热内卢海滩清洁志愿活动");
        // The page is made 3000 px tall so the comments sit below the fold and the tap has to
        // scroll.
        app.find("web").getLayoutParams().height = 3000; // a long article, as a phone lays it out
        app.find("web").requestLayout();
        app.tap("comment_click").waitMs(50);
        View comments = null, list = app.find("item_recy");
        for (View v : AppDriver.all(list)) if (v instanceof HeadCommentView) comments = v;
        int[] c = new int[2], l = new int[2];
        comments.getLocationInWindow(c);
        list.getLocationInWindow(l);
        // After the tap, the comment header's bottom edge lines up with the list's bottom edge.
        assertEquals(l[1] + list.getHeight(), c[1] + comments.getHeight()); // the comments' bottom at the list's
    }

    @Test
    public void speakerFollowsOnlyThisArticlesAudio() {
        open(app, "圣保罗咖啡文化节开幕");
        // Keeps the first article's speaker drawable to check that it does not animate when
        // another article plays.
        AnimationDrawable earlier = (AnimationDrawable) app.top().findViewById(R.id.voice).getBackground();
        tapInList(app, "早间新闻音频播报");
        app.tap("voice_click");
        assertFalse(earlier.isRunning()); // the page below does not play
        AnimationDrawable speaker = (AnimationDrawable) app.find("voice").getBackground();
        // A pause and resume must leave the speaker animating while this article's audio plays.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(app.top()); // another screen, then back
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(app.top());
        assertTrue(speaker.isRunning());
        // AudioHelper is static, so playback is stopped here before the next test.
        AudioHelper.stop();
    }

    @Test
    public void rowWithoutImageDropsTheRecycledRowsPendingAvatar() {
        open(app, "墨西哥城地铁新线路开通");
        Comment withImage = new Comment(), without = new Comment();
        withImage.setItemType(1);
        without.setItemType(1);
        withImage.setImage(AppDriver.backend() + "/media/img/120x120/16a085.png");
        CommentAdapter adapter = new CommentAdapter(app.top(), Arrays.asList(withImage, without));
        // One holder is bound twice, first with an image and then without, as RecyclerView does
        // when it recycles a row.
        CommentAdapter.ViewHolder row = adapter.createViewHolder((ViewGroup) app.find("item_recy"), 1);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1); // recycled for a comment without an image before the avatar came
        ImageView head = row.getView(R.id.user_head);
        // Waits up to 20 × 100 ms for a late avatar. None may appear, because the second bind must
        // drop the first row's pending image load.
        for (int i = 0; i < 20 && head.getDrawable() == null; i++) app.waitMs(100);
        assertNull(head.getDrawable());
    }
}
