/*
 * Robolectric tests that call the app's RequestCenter and PaperCenter against LocalServer and
 * check the parsed replies. app.answer hands each call a DisposeDataListener and returns an Answer
 * with ok and body. json() then insists on success and casts the body to the JsonFromServer type
 * the caller names. Each test is one ordered chain on the shared main context: later calls reuse
 * ids, page counts or the logged-in user taken from earlier replies, so the steps can't be freely
 * reordered.
 */
package com.zennolor.mobile.jrlmnew.network;

import android.app.Activity;

import com.zennolor.mobile.jrlmnew.AppDriver;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.entity.AdInfo;
import com.zennolor.mobile.jrlmnew.entity.CollectList;
import com.zennolor.mobile.jrlmnew.entity.Comment;
import com.zennolor.mobile.jrlmnew.entity.ListComment;
import com.zennolor.mobile.jrlmnew.entity.ListPage;
import com.zennolor.mobile.jrlmnew.entity.News;
import com.zennolor.mobile.jrlmnew.entity.UserInfo;
import com.zennolor.mobile.jrlmnew.entity.VoteEntity;
import com.zennolor.mobile.jrlmnew.entity.VoteProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import localserver.LocalServer;
import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.ft_newspaper.PaperCenter;
import spa.lyh.cn.ft_newspaper.model.HotAreaList;
import spa.lyh.cn.ft_newspaper.model.NewspaperDetailBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** One call of each family through the local backend; the answers come from its store and from the request. */
@RunWith(RobolectricTestRunner.class)
public class RequestCenterTest {
    private final AppDriver app = new AppDriver();
    /**
     * Set from toMain() before each test and passed as the context of every request.
     */
    private Activity main;

    @Before
    public void start() {
        main = app.toMain();
    }

    @After
    public void close() {
        app.close();
    }

    @SuppressWarnings("unchecked")
    private <T> JsonFromServer<T> json(java.util.function.Consumer<spa.lyh.cn.lib_https.listener.DisposeDataListener> call) {
        AppDriver.Answer a = app.answer(call);
        assertTrue(String.valueOf(a.body), a.ok);
        return (JsonFromServer<T>) a.body;
    }

    @Test
    public void listPagingDetailAdAndNewspaper() {
        // 频道 101 每页 2 条：第 1 页带置顶，最后一页有数据，再往后是 201
        ListPage p1 = this.<ListPage>json(l -> RequestCenter.getMainList(main, "101", 0, 1, 2, l)).info;
        int pages = p1.getArticleList().getPages();
        assertEquals(1, p1.getArticleList().getPageNum());
        assertEquals(2, p1.getArticleList().getList().size());
        // More than one page is needed so that the last page and the page after it differ from
        // page 1.
        assertTrue(pages > 1);
        assertEquals("拉美多国推进区域贸易合作", p1.getTopList().get(0).getContentTitle());
        ListPage last = this.<ListPage>json(l -> RequestCenter.getMainList(main, "101", 0, pages, 2, l)).info;
        assertEquals(pages, last.getArticleList().getPageNum());
        // json() still passes here, so running past the end arrives as a successful answer
        // carrying a code, not through onFailure.
        assertEquals(201, json(l -> RequestCenter.getMainList(main, "101", 0, pages + 1, 2, l)).code);

        News first = p1.getArticleList().getList().get(0);
        News detail = this.<News>json(l -> RequestCenter.getNewsDetail(main, first.getContentId(), l)).info;
        assertEquals(first.getContentTitle(), detail.getContentTitle());
        // The detail's static page url is built from the content id.
        assertTrue(detail.getContentStaticPage().endsWith("/cms/page/" + first.getContentId() + ".html"));

        AdInfo splash = this.<List<AdInfo>>json(l -> RequestCenter.getAD(main, 1, 1, l)).info.get(0);
        assertEquals("开屏广告：拉美旅行季", splash.getTitle());
        int clicks = LocalServer.adClicks(splash.getId());
        RequestCenter.countAD(main, splash.getId());
        // countAD takes no listener, so the test polls for up to 40 settle rounds until the
        // server's count changes. If the request never arrives, the assertion below fails instead
        // of the test hanging.
        for (int i = 0; i < 40 && LocalServer.adClicks(splash.getId()) == clicks; i++) app.settle();
        assertEquals(clicks + 1, LocalServer.adClicks(splash.getId()));

        NewspaperDetailBean issue = this.<NewspaperDetailBean>json(l -> PaperCenter.getNewsPagerDetail(main, 60011, l)).info;
        assertEquals("20240105", issue.getIssueTitle());
        assertEquals(2, issue.getPageList().size());
        HotAreaList hot = this.<HotAreaList>json(l -> PaperCenter.getNewsPagerHotArea(main, 600111, l)).info;
        assertEquals(600111, hot.getPageId());
        assertTrue(hot.getHotareaList().get(0).getHotareaArticlePage().endsWith("/cms/page/5001.html"));
    }

    @Test
    public void loginCollectCommentAndVote() {
        JsonFromServer<UserInfo> wrong = json(l -> RequestCenter.loginByPhone(main, "bad", "13800000000", "86", l));
        // A refused login still comes back as a success answer; only code and msg carry the
        // refusal.
        assertNotEquals(200, wrong.code);
        assertEquals("密码错误", wrong.msg);
        UserInfo user = this.<UserInfo>json(l -> RequestCenter.loginByPhone(main, "123456", "13800000000", "86", l)).info;
        assertEquals("10001", user.getFrontUserId());
        // Must come before the calls below: the comment check expects this user's name.
        TodaysApplication.getInstance().setUser(user); // as LoginActivity keeps it
        // answer() is used directly here, because json() would fail the test on an answer that is
        // not ok.
        assertFalse(app.answer(l -> RequestCenter.modifyUserFace(main, main.getCacheDir().getPath(), l)).ok); // 读不出的头像文件

        assertEquals(200, json(l -> RequestCenter.collectOrNot(main, 5003, true, l)).code);
        CollectList collected = this.<CollectList>json(l -> RequestCenter.getCollectList(main, 1, 10, l)).info;
        assertEquals(5003, collected.getContentList().get(0).getContentId());

        assertEquals(200, json(l -> RequestCenter.addComment(main, 5003, "好消息", 0, l)).code);
        ListComment comments = this.<ListComment>json(l -> RequestCenter.getAllComment(main, 5003, 1, 10, l)).info;
        Comment mine = comments.getList().get(0).getParentBean();
        assertEquals("好消息", mine.getCommContent());
        assertEquals(user.getFrontUserName(), mine.getCommUsername());

        VoteEntity vote = this.<VoteEntity>json(l -> RequestCenter.getVoteList(main, 8001, l)).info;
        VoteProgress tag = vote.getVoteTagDTOs().get(1);
        // Tag 1 starts unvoted, so the first vote on it must succeed.
        assertFalse(tag.isVoted());
        assertEquals(200, json(l -> RequestCenter.voteItem(main, 5003, "8001", tag.getVoteTag().getId(), 7001, l)).code);
        assertNotEquals(200, json(l -> RequestCenter.voteItem(main, 5003, "8001", vote.getVoteTagDTOs().get(0).getVoteTag().getId(), 7001, l)).code); // 单选
        VoteEntity after = this.<VoteEntity>json(l -> RequestCenter.getVoteList(main, 8001, l)).info;
        // Both counts rise by exactly one, so the refused second vote was not counted. Tags are
        // matched by position, so their order must stay the same between the two reads.
        assertEquals(vote.getVoteRealCount() + 1, after.getVoteRealCount());
        assertEquals(tag.getTagRealCount() + 1, after.getVoteTagDTOs().get(1).getTagRealCount());
        assertTrue(after.getVoteTagDTOs().get(1).isVoted());
    }
}
