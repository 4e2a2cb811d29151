/*
 * Robolectric tests bind a phone number or an email to a freshly registered account from settings.
 * Each test steps through the validation toasts before reaching success. Reopening the bind row
 * then reports the bound value. A third test opens both bind screens directly, starts the code
 * countdown and leaves, then checks that no countdown callback is left on either activity's
 * handler.
 */
package com.zennolor.mobile.jrlmnew.activity.user;

import android.content.Intent;

import com.zennolor.mobile.jrlmnew.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.zennolor.mobile.jrlmnew.activity.user.Account.*;
import static org.junit.Assert.assertFalse;

/**
 * A fixed 360×640 dp xhdpi screen keeps the layout the same for every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BindAccountTest {
    private AppDriver app;

    @After
    public void close() {
        app.close();
    }

    @Test
    public void bindPhoneWithCodeThenShownAsBound() {
        // The account is registered by email, so the phone number bound here is new to it.
        app = newUser("bind501@example.com").tap("setting").tap("bind_phone");
        on(app, BindPhoneActivity.class).type("phone", "13900000501").tap("receive_verification_code").tap("save_modify");
        // The checks run in order: an empty code, then a wrong code, then the real one, which is
        // looked up by the number it was sent to.
        toast(app, "验证码不能为空").type("verification_code", "000000").tap("save_modify");
        toast(app, "验证码错误").type("verification_code", code(app, "13900000501")).tap("save_modify");
        // Success closes the bind screen back to SettingActivity, and tapping the row again only
        // reports the bound number.
        on(toast(app, "绑定成功"), SettingActivity.class).tap("bind_phone");
        toast(app, "已绑定：13900000501");
    }

    @Test
    public void bindEmailWithCodeThenShownAsBound() {
        app = newUser("13900000502").tap("setting").tap("bind_email");
        // An address with nothing after "@" is refused before any code is sent, so the code is
        // requested again after correcting it.
        on(app, BindEmailActivity.class).type("email", "bind502@").tap("receive_verification_code");
        toast(app, "邮箱格式不正确").type("email", "bind502@example.com").tap("receive_verification_code");
        app.type("verification_code", code(app, "bind502@example.com")).tap("save_modify");
        on(toast(app, "绑定成功"), SettingActivity.class).tap("bind_email");
        toast(app, "已绑定：bind502@example.com");
    }

    @Test
    public void leavingDuringCodeCountdownStopsIt() {
        app = new AppDriver();
        // The screen is opened straight from an Intent with no logged-in user, since only the
        // countdown is under test.
        BindPhoneActivity phone = (BindPhoneActivity) app.open(new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class));
        app.type("phone", "13900000503").tap("receive_verification_code").back();
        BindEmailActivity email = (BindEmailActivity) app.open(new Intent(RuntimeEnvironment.getApplication(), BindEmailActivity.class));
        app.type("email", "bind503@example.com").tap("receive_verification_code").back();
        // handler and runnable are read as fields of the activities that were left, which this
        // package can see.
        assertFalse(phone.handler.hasCallbacks(phone.runnable));
        assertFalse(email.handler.hasCallbacks(email.runnable));
    }
}
