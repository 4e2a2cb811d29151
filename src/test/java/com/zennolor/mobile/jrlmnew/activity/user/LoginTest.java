/*
 * Login tests use the backend's demo account. Logging in by phone shows the account name on the
 * "my" tab. With email, each bad input must produce its own toast, in order, before the correct
 * password gets through.
 */
package com.zennolor.mobile.jrlmnew.activity.user;

import com.zennolor.mobile.jrlmnew.AppDriver;
import com.zennolor.mobile.jrlmnew.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.zennolor.mobile.jrlmnew.activity.user.Account.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginTest {
    private AppDriver app;

    @After
    public void close() {
        app.close();
    }

    @Test
    public void loginByPhoneShowsUserOnMyTab() {
        app = on(login(my(), PHONE, PWD), MainActivity.class);
        assertEquals(NAME, text(app, "click_login"));
    }

    @Test
    public void emailLoginRefusesEmptyBadAndWrongInput() {
        // Tapping login with both fields empty should ask for an email first.
        app = my().tap("login").tap("email_register").tap("login");
        // An address without a top-level part fails the format check.
        toast(app, "请输入邮箱").type("email", "demo@example").tap("login");
        toast(app, "邮箱格式不正确").type("email", EMAIL).tap("login");
        toast(app, "密码不能为空").type("password", "654321").tap("login");
        toast(app, "密码错误");
        // A wrong password leaves the person on LoginActivity; the next attempt, with the right
        // password, reaches MainActivity.
        assertTrue(app.top() instanceof LoginActivity);
        on(app.type("password", PWD).tap("login"), MainActivity.class);
        assertEquals(NAME, text(app, "click_login"));
    }
}
