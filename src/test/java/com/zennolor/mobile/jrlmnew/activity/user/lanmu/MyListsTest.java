/*
 * Exercises the signed-in user's collection and comment lists. It seeds server state directly over
 * HTTP, as another device of the same user would, and then checks paging, opening rows and
 * cancelling or deleting from the UI. The helpers title, row and tapIn scroll the list so that a
 * row's view holder exists before they read or tap it. opened asserts that a detail page is on top
 * and backs out of it. close undoes what the tests wrote on the shared local server and then signs
 * out, so the tests can run in any order.
 */
package com.zennolor.mobile.jrlmnew.activity.user.lanmu;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennolor.mobile.jrlmnew.AppDriver;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.MainActivity;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.NewsDetail;
import com.zennolor.mobile.jrlmnew.entity.News;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 我的收藏、我的评论：登录后从"我的"进入 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyListsTest {
    /**
     * One driver per test instance, which JUnit creates anew for every test method.
     */
    private final AppDriver app = new AppDriver();

    /** 收回本测试留在服务端的收藏和评论，并退出登录 */
    @After
    public void close() throws Exception {
        // The app is closed first. The cleanup that follows goes straight to the server and does
        // not need the UI.
        app.close();
        clearCollects();
        // Lists user 10001's comments, up to 100, and removes only those whose text starts with
        // 评论, the prefix this class writes.
        JSONObject mine = call("/ctms/app/comm/dtluserid", "userid", "10001", "pageSize", "100");
        if (mine.getIntValue("code") == 200)
            for (Object c : mine.getJSONObject("info").getJSONArray("list"))
                if (((JSONObject) c).getString("commContent").startsWith("评论"))
                    call("/ctms/app/comm/del", "id", ((JSONObject) c).getString("id"));
        // Clears the server-side sign-in so the next test starts logged out.
        LocalServer.signIn(null);
    }

    /**
     * Uncollects every collected item by re-sending userCollect with collectType 0; the tests send
     * 1 to collect. Nothing happens unless the list call answers with code 200.
     */
    private static void clearCollects() throws Exception {
        JSONObject old = call("/cms/app/collect/collectList", "pageSize", "100");
        if (old.getIntValue("code") == 200)
            for (Object n : old.getJSONObject("info").getJSONArray("contentList"))
                call("/cms/app/collect/userCollect", "contentId", ((JSONObject) n).getString("contentId"), "collectType", "0");
    }

    private void login() {
        app.toMain();
        for (int i = 0; i < 10 && !(app.top() instanceof MainActivity); i++) app.waitMs(1000); // 开屏倒计时在广告请求回来后才开始
        app.tap("my").tap("login");
        // The fixed half-second wait gives the login request time to return before the screen is
        // checked.
        app.type("phone", "13800000000").type("password", "123456").tap("login").waitMs(500);
        assertTrue(app.describe(), app.top() instanceof MainActivity);
    }

    /** 另一台设备上的同一用户：直接请求本地服务 */
    private static JSONObject call(String path, String... kv) throws Exception {
        // kv holds alternating keys and values; an odd count makes kv[i + 1] run past the end and
        // throw.
        FormBody.Builder b = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        // Every request carries the same fixed appKey and appToken headers, whatever the path.
        Request r = new Request.Builder().url(LocalServer.base() + path).post(b.build())
                .header("appKey", "k").header("appToken", "t").build();
        // The response is executed synchronously and parsed whole as JSON; a non-JSON body makes
        // the parse fail.
        return JSON.parseObject(new OkHttpClient().newCall(r).execute().body().string());
    }

    private String title(int pos) {
        RecyclerView rv = (RecyclerView) app.find("item_recy");
        // The short wait after scrolling lets layout run. Without it,
        // findViewHolderForAdapterPosition can return null for a row that was off screen.
        rv.scrollToPosition(pos);
        app.waitMs(300);
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.title)).getText().toString();
    }

    private View row(int pos, int id) {
        // Called only for its scroll and wait, so the holder at pos is laid out before the child
        // view is fetched.
        title(pos);
        return ((RecyclerView) app.find("item_recy")).findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    private void tapIn(int pos, int id) {
        row(pos, id).performClick();
        // settle lets the click's navigation or dialog finish before the caller checks the result.
        app.settle();
    }

    private String opened() {
        assertTrue(app.top() instanceof NewsDetail);
        // The title comes from the News parcel the detail page was started with, not from its
        // views. It is read before going back, while the page is still on top.
        String t = ((News) app.top().getIntent().getParcelableExtra("item")).getContentTitle();
        app.back();
        return t;
    }

    @Test
    public void collectionsPageOpenAndCancel() throws Exception {
        login();
        clearCollects();
        // 5001 to 5023 is 23 ids; skipping 5005 and 5006 leaves 21. With 21 rows, title(20) is the
        // last one, reached by paging.
        for (long id = 5001; id <= 5023; id++) // 21 篇（不含 1104 与专题）；最后收藏的排最前
            if (id != 5005 && id != 5006) call("/cms/app/collect/userCollect", "contentId", "" + id, "collectType", "1");

        app.tap("click_collect");
        assertEquals("安第斯山脉航拍", title(0));
        assertEquals("拉美多国推进区域贸易合作", title(20)); // 第二页，上拉加载
        tapIn(0, R.id.click_area);
        assertEquals("安第斯山脉航拍", opened());

        tapIn(0, R.id.report);
        app.tap("取消收藏").tap("确定");
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // The list reloads after a cancel, so the next collected item moves to position 0.
        assertEquals("伊瓜苏大瀑布旅行攻略", title(0)); // 重新加载
        // Checked on the server: 21 collected minus the one cancelled leaves 20.
        assertEquals(20, call("/cms/app/collect/collectList", "pageSize", "100").getJSONObject("info").getIntValue("total"));
    }

    /** 在 fl_main 中的列表数 */
    private int lists() {
        int n = 0;
        // Counts every fragment the manager holds in the fl_main container. More than one means a
        // recreate added a list on top of the restored one.
        for (Fragment f : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) if (f.getId() == R.id.fl_main) n++;
        return n;
    }

    /** 收藏的链接与专题也列出；页面重建（如旋转）后仍只有一个列表 */
    @Test
    public void linkAndSpecialCollectedAndRecreate() throws Exception {
        login();
        clearCollects();
        // These are the two ids left out of the first test, seeded on their own here.
        for (String id : new String[]{"5005", "5006"}) call("/cms/app/collect/userCollect", "contentId", id, "collectType", "1");
        app.tap("click_collect");
        assertEquals("秘鲁马丘比丘门票预约指南", title(1));
        app.top().recreate();
        app.settle();
        assertEquals(1, lists());
        assertEquals("专题：拉美华人百年", title(0));
        // The comments page is checked in the same way: recreate it and make sure the container
        // still holds a single list.
        app.back().tap("click_pinglun").top().recreate();
        app.settle();
        assertEquals(1, lists());
    }

    @Test
    public void commentsPageOpenAndDelete() throws Exception {
        login();
        // Nine comments on article 5003. The newest is listed first, so row 0 shows 评论9.
        for (int k = 1; k <= 9; k++)
            call("/ctms/ct/add", "contentId", "5003", "commContent", "评论" + k, "commUserid", "10001");

        app.tap("click_pinglun");
        assertEquals("评论9", ((TextView) row(0, R.id.comment)).getText().toString());
        assertEquals("巴西狂欢节筹备工作全面展开", title(0));
        // Only a non-empty title is required here, since rows past the first page depend on what
        // other comments the server holds.
        assertTrue(title(10).length() > 0); // 第二页，上拉加载
        tapIn(0, R.id.click_area);
        assertEquals("巴西狂欢节筹备工作全面展开", opened());

        tapIn(0, R.id.delete);
        app.tap("删除").tap("确定");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the newest comment is deleted, the next newest, 评论8, moves up to row 0.
        assertEquals("评论8", ((TextView) row(0, R.id.comment)).getText().toString());
    }
}
