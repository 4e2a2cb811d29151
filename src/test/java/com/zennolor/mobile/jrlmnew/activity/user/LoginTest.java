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
        app = login(my(), PHONE, PWD);
        assertTrue(app.top() instanceof MainActivity);
        assertEquals(NAME, text(app, "click_login"));
    }

    @Test
    public void emailLoginRefusesEmptyBadAndWrongInput() {
        app = my().tap("login").tap("email_register").tap("login");
        assertEquals("请输入邮箱", toast());
        app.type("email", "demo@example").tap("login");
        assertEquals("邮箱格式不正确", toast());
        app.type("email", EMAIL).tap("login");
        assertEquals("密码不能为空", toast());
        app.type("password", "654321").tap("login");
        assertEquals("密码错误", toast());
        assertTrue(app.top() instanceof LoginActivity);
        app.type("password", PWD).tap("login");
        assertEquals(NAME, text(app, "click_login"));
    }
}
