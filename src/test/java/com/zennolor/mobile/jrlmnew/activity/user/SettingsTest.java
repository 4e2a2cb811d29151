/*
 * Tests of the settings screen and the pages it opens check rows that depend on login, logout, and
 * the push switch. They cover day, night and system display modes, cache clearing, the version
 * check with and without a backend, and password change. They also cover WeChat binding through a
 * stubbed platform user, account cancellation, feedback and the about page's agreement pages. Each
 * test builds its own user through the Account helpers against LocalServer. After each test, close
 * also clears the WeChat user set through ShareManager's static call, so that stub cannot reach
 * other tests.
 */
package com.zennolor.mobile.jrlmnew.activity.user;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.mobile.jrlmnew.AppDriver;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.MainActivity;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import skin.support.SkinCompatManager;
import spa.lyh.cn.share_sdk.ShareManager;
import spa.lyh.cn.share_sdk.share.ShareUserData;

import static com.zennolor.mobile.jrlmnew.activity.user.Account.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {
    private AppDriver app;

    @After
    public void close() {
        app.close();
        ShareManager.setPlatformUser(ShareManager.PlatformType.Wechat, null);
    }

    /**
     * Resolves the id by name in the top activity at run time; only VISIBLE counts, so INVISIBLE
     * and GONE are both false, and an unknown id name throws.
     */
    private boolean shown(String id) {
        View v = app.top().findViewById(app.top().getResources().getIdentifier(id, "id", app.top().getPackageName()));
        return v.getVisibility() == View.VISIBLE;
    }

    @Test
    public void accountRowsFollowLoginOthersStayHidden() {
        app = my().tap("setting");
        // Logged out, every account row is hidden.
        for (String id : new String[]{"modify_password", "bind_phone", "bind_email", "logout", "cancellation", "bind_weixin"})
            assertFalse(id, shown(id));
        // Back to the "my" tab, log in with the demo account, and reopen settings.
        login(app.back(), PHONE, PWD).tap("setting");
        for (String id : new String[]{"modify_password", "bind_phone", "bind_email", "logout", "cancellation", "bind_weixin"})
            assertTrue(id, shown(id));
        // These two rows stay hidden even when logged in.
        for (String id : new String[]{"rl_recommend", "msg"}) assertFalse(id, shown(id));
    }

    @Test
    public void logoutShowsLoggedOutMyTab() {
        app = login(my(), PHONE, PWD).tap("setting").tap("logout").tap("comfirm");
        on(app, MainActivity.class);
        assertEquals("点击登录", text(app, "click_login"));
    }

    @Test
    public void pushSwitchIsStored() {
        app = my().tap("setting").tap("push_info");
        // One tap on push_info leaves the stored flag false and the next makes it true; the flag
        // is read from the application object.
        assertFalse(TodaysApplication.getInstance().isCanPush());
        app.tap("push_info");
        assertTrue(TodaysApplication.getInstance().isCanPush());
    }

    @Test
    public void displayModeSwitchesSkinAndRedrawsLists() {
        app = main();
        // An array, so the anonymous observer can change the count.
        final int[] redrawn = {0};
        // The observer is attached to the news list before the skin switch, so the count shows the
        // list was told to redraw.
        RecyclerView news = app.top().findViewById(R.id.item_recy);
        news.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redrawn[0]++;
            }
        });
        // 400 ms lets the skin change and the redraw happen.
        app.tap("my").tap("setting").tap("夜间").waitMs(400);
        assertTrue(TodaysApplication.getInstance().isDark());
        assertEquals("night", SkinCompatManager.getInstance().getCurSkinName());
        assertTrue(redrawn[0] > 0);
        app.tap("日间").waitMs(400);
        assertFalse(TodaysApplication.getInstance().isDark());
        // Day mode leaves SkinCompatManager with an empty skin name.
        assertEquals("", SkinCompatManager.getInstance().getCurSkinName());
    }

    @Test
    public void followSystemAfterDarkTabWhileSystemIsDarkStaysDimmed() {
        app = my().tap("setting").tap("夜间").waitMs(400);
        // Robolectric's "+night" qualifier turns the device configuration dark.
        RuntimeEnvironment.setQualifiers("+night"); // the system turns dark
        app.tap("跟随系统").waitMs(400).back().tap("setting");
        // With a dark system, the mode switch is expected at alpha 0.6, compared exactly.
        assertEquals(0.6f, app.find("switchmultibutton").getAlpha(), 0f);
    }

    @Test
    public void cacheSizeShownAndCleared() {
        // The 500 ms wait lets the news lists load their images into the cache first.
        app = main().waitMs(500).tap("my").tap("setting"); // the news lists' images are in Glide's disk cache
        assertFalse(text(app, "used_cache").isEmpty() || text(app, "used_cache").equals("0K"));
        app.tap("clear_cache").tap("comfirm");
        toast(app, "清除成功");
        // A second clear with nothing cached gives the "no cache" toast.
        toast(app.tap("clear_cache"), "没有缓存");
    }

    @Test
    public void versionCheckSaysNewest() {
        toast(app = my().tap("setting").tap("rlver"), "已经是最新版本");
    }

    @Test
    public void versionCheckWithoutNetworkSaysItFailed() {
        app = my().tap("setting");
        toast(offline(app, "rlver"), "检查更新失败");
    }

    @Test
    public void changePasswordThenLoginWithNewOne() {
        app = newUser("13900000601").tap("setting").tap("modify_password");
        // A wrong old password is tried first and must be refused.
        on(app, ModifyPasswordActivity.class).type("old_password", "wrong1").type("input_password", "xyz789").type("confirm_password", "xyz789").tap("save_modify");
        toast(app, "原密码错误").type("old_password", "abc123").tap("save_modify");
        // Success returns to settings; logging out then proves that the new password works.
        on(toast(app, "保存成功"), SettingActivity.class).tap("logout").tap("comfirm");
        on(login(on(app, MainActivity.class), "13900000601", "xyz789"), MainActivity.class);
        assertEquals("新用户", text(app, "click_login"));
    }

    @Test
    public void socialAccountBindAndUnbind() {
        // The stubbed WeChat user must exist before bind_weixin is tapped.
        ShareManager.setPlatformUser(ShareManager.PlatformType.Wechat, new ShareUserData("wx-602", "微信用户", null));
        app = newUser("13900000602").tap("setting");
        assertEquals("未绑定", text(app, "tv_weixin_bangding"));
        // The 300 ms wait lets the row's label update after the toast.
        toast(app.tap("bind_weixin"), "绑定成功").waitMs(300);
        assertEquals("已绑定", text(app, "tv_weixin_bangding"));
        // Unbinding asks for confirmation first.
        toast(app.tap("bind_weixin").tap("comfirm"), "解绑成功").waitMs(300);
        assertEquals("未绑定", text(app, "tv_weixin_bangding"));
    }

    @Test
    public void cancellationWithCodeLogsOutAndRemovesAccount() {
        app = newUser("13900000603").tap("setting").tap("cancellation");
        on(app, CancelLationActivity.class).tap("receive_verification_code").tap("cancellation");
        toast(app, "验证码不能为空").type("verification_code", code(app, "13900000603")).tap("cancellation");
        // The agreement check comes only after the code check has passed.
        toast(app, "请先阅读并同意账号注销协议");
        ((android.widget.CheckBox) app.find("checkbox")).setChecked(true);
        app.tap("cancellation");
        on(toast(app, "账号已注销"), SettingActivity.class);
        on(app.back(), MainActivity.class);
        assertEquals("点击登录", text(app, "click_login"));
        // After cancellation the old phone and password are refused because the account no longer
        // exists.
        login(app, "13900000603", "abc123");
        toast(app, "账号不存在");
    }

    @Test
    public void feedbackWithTypeAndTextIsSent() {
        app = my().tap("setting").tap("feedback");
        // The 300 ms wait lets the feedback types load; the first submit has no type chosen.
        on(app, FeedbackActivity.class).waitMs(300).tap("submit");
        app.item("recy_type", 1).tap("submit");
        toast(app, "请填写反馈内容").type("et_content", "字体太小").tap("submit");
        toast(app, "提交成功，感谢您的反馈");
        // LocalServer records each feedback; the newest one's "opinion" holds the typed text.
        assertEquals("字体太小", LocalServer.feedbacks().get(LocalServer.feedbacks().size() - 1).get("opinion"));
    }

    @Test
    public void aboutUsShowsVersionAndFourAgreements() {
        app = my().tap("setting").tap("aboutus");
        assertEquals("v3.3.1", text(app, "tv_versionname"));
        // Each row holds the id to tap, the expected page title, and the file name the agreement
        // URL must end with.
        String[][] rows = {{"ll_privacyagreement", "隐私政策", "userPrivacyAgreement"}, {"ll_regagreement", "用户注册协议", "registerAgreement"},
                {"ll_useragreement", "用户服务协议", "userAgreement"}, {"ll_cancelagreement", "账号注销协议", "userCancelAgreement"}};
        for (String[] row : rows) {
            Activity page = on(app.tap(row[0]), RegisterAgreementActivity.class).top();
            assertEquals(row[1], text(app, "title"));
            String url = null;
            // The WebView is searched for under R.id.webview; if there are several, the last one
            // found wins.
            for (View v : AppDriver.all(page.findViewById(R.id.webview))) if (v instanceof WebView) url = ((WebView) v).getUrl();
            assertTrue(url, url.endsWith("/jrlm/" + row[2] + ".html"));
            // Going back to AboutUsActivity before the next row keeps every row starting from the
            // same page.
            on(app.back(), AboutUsActivity.class);
        }
    }
}
