/*
 * Registration tests: a phone sign-up ends logged in under the default name, the email form is
 * taken through each refusal in turn until it succeeds, and leaving during the code countdown must
 * remove its pending callback.
 */
package com.zennolor.mobile.jrlmnew.activity.user;

import com.zennolor.mobile.jrlmnew.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.zennolor.mobile.jrlmnew.activity.user.Account.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegisterTest {
    private AppDriver app;

    @After
    public void close() {
        app.close();
    }

    @Test
    public void registerByPhoneThenLogIn() {
        app = newUser("13900000011");
        assertEquals("新用户", text(app, "click_login"));
    }

    @Test
    public void registerRefusesEmptyCodeBadEmailShortPassword() {
        app = my().tap("login").tap("register").tap("email_register");
        app.type("email", "new@mail").tap("register");
        // Register is tapped after a code was requested but before one is typed, so the empty-code
        // check fires.
        toast(app, "邮箱格式不正确").type("email", "new12@example.com").tap("receive_verification_code").tap("register");
        toast(app, "验证码不能为空");
        // "a1b2c" has five characters and is refused as too short, while the six-character
        // "a1b2c3" passes.
        fill(app, code(app, "new12@example.com"), "a1b2c");
        toast(app, "密码长度不正确");
        // With a valid password, a wrong code is refused next.
        fill(app, "000000", "a1b2c3");
        toast(app, "验证码错误");
        // fill re-types every field, so this last attempt pairs the real code with the valid
        // password.
        fill(app, code(app, "new12@example.com"), "a1b2c3");
        toast(app, "注册成功");
    }

    @Test
    public void leavingDuringCodeCountdownStopsIt() {
        app = my().tap("login").tap("register").type("phone", "13900000013").tap("receive_verification_code");
        // The activity is kept so its handler can be checked after it has gone.
        RegisterActivity page = (RegisterActivity) on(app, RegisterActivity.class).top();
        app.back();
        assertFalse(page.handler.hasCallbacks(page.runnable));
    }
}
