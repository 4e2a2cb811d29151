/*
 * Drives third-party sign-in end to end on a fake share platform: each test plants a platform
 * identity in ShareManager, taps the matching login button, and then either links that identity to
 * an existing account or registers a new one. It then logs out and back in to show the link holds.
 * The helpers my, on, text and code come from the static import of Account. The per-test platform
 * user is shared static state, so close must clear it.
 */
package com.zennolor.mobile.jrlmnew.activity.user;

import com.zennolor.mobile.jrlmnew.AppDriver;
import com.zennolor.mobile.jrlmnew.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import spa.lyh.cn.share_sdk.ShareManager;
import spa.lyh.cn.share_sdk.share.ShareUserData;

import static com.zennolor.mobile.jrlmnew.activity.user.Account.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThirdLoginTest {
    /**
     * Assigned inside each test by the chain that starts at my(), not at construction, so close
     * relies on every test setting it first.
     */
    private AppDriver app;

    @After
    public void close() {
        app.close();
        // ShareManager keeps the planted user statically, so both platforms are reset here;
        // otherwise a later test would sign in as this identity.
        ShareManager.setPlatformUser(ShareManager.PlatformType.Wechat, null);
        ShareManager.setPlatformUser(ShareManager.PlatformType.Weibo, null);
    }

    @Test
    public void newIdentityLinkedToAccountThenLogsInDirectly() {
        // The identity id differs in every test so that a link made by one test is not found by
        // another.
        ShareManager.setPlatformUser(ShareManager.PlatformType.Wechat, new ShareUserData("wx-301", "微信昵称", null));
        app = my().tap("login").tap("login_weixin");
        // Linking happens on BundThirdPartActivity by signing in with the known account's phone
        // and password.
        on(app, BundThirdPartActivity.class).tap("connect_user").type("phone", PHONE).type("password", PWD).tap("login");
        on(app, MainActivity.class);
        assertEquals(NAME, text(app, "click_login"));
        app.tap("setting").tap("logout").tap("comfirm");
        // The second login with the same identity has to land on MainActivity at once, with no
        // linking page, because the identity is now linked.
        on(app, MainActivity.class).tap("login").tap("login_weixin");
        on(app, MainActivity.class);
        assertEquals(NAME, text(app, "click_login"));
    }

    @Test
    public void newIdentityRegistersAsNewUserAndIsLinked() {
        ShareManager.setPlatformUser(ShareManager.PlatformType.Weibo, new ShareUserData("wb-302", "微博昵称", null));
        app = my().tap("login").tap("login_weibo");
        // The registration path needs a fresh phone number, and the code sent to it is read back
        // through code(app, phone).
        on(app, BundThirdPartActivity.class).tap("first_login").type("phone", "13900000302").tap("receive_verification_code");
        app.type("verification_code", code(app, "13900000302")).type("input_password", "abc123").type("confirm_password", "abc123");
        ((android.widget.CheckBox) app.find("checkbox")).setChecked(true);
        on(app.tap("register"), MainActivity.class);
        assertEquals("微博昵称", text(app, "click_login"));
        app.tap("setting");
        // Set only when the registration above also linked the new account to the Weibo identity.
        assertEquals("已绑定", text(app, "tv_weibo_bangding")); // the new account is linked to that identity
        app.tap("logout").tap("comfirm");
        on(app, MainActivity.class).tap("login").tap("login_weibo");
        on(app, MainActivity.class);
        assertEquals("微博昵称", text(app, "click_login"));
    }

    @Test
    public void leavingDuringCodeCountdownStopsIt() {
        ShareManager.setPlatformUser(ShareManager.PlatformType.Weibo, new ShareUserData("wb-303", "微博昵称", null));
        app = my().tap("login").tap("login_weibo");
        on(app, BundThirdPartActivity.class).tap("first_login").type("phone", "13900000303").tap("receive_verification_code");
        // The activity is captured before leaving, so its handler and runnable can still be
        // inspected after it is gone.
        BundThirdPartActivity page = (BundThirdPartActivity) app.top();
        app.back().back();
        // Leaving during the countdown must remove the pending runnable; if it is still queued, it
        // would tick on a page that has closed.
        assertFalse(page.handler.hasCallbacks(page.runnable));
    }
}
