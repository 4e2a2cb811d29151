/*
 * Helpers walk the app through the account screens and hand the same AppDriver back, so tests can
 * chain steps. They cover reaching the main screen, registering and logging in, reading the
 * verification code that LocalServer recorded, and switching the backend off for one tap. Every
 * wait polls in 100 ms steps up to 100 times, about 10 s, and then asserts. A slow screen
 * therefore fails with a message and does not hang the test.
 */
package com.zennolor.mobile.jrlmnew.activity.user;

import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.AppDriver;

import com.zennolor.mobile.jrlmnew.activity.MainActivity;

import localserver.LocalServer;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Steps a person takes in the account screens, shared by the account tests. */
final class Account {
    /**
     * An account the backend must already know; LoginTest expects NAME on the "my" tab after
     * logging in with PHONE and PWD.
     */
    static final String PHONE = "13800000000", EMAIL = "demo@example.com", PWD = "123456", NAME = "演示用户";

    private Account() {
    }

    /** From the launcher to the main screen. */
    static AppDriver main() {
        AppDriver app = new AppDriver();
        app.toMain();
        return on(app, MainActivity.class);
    }

    /** From the launcher to the "my" tab. */
    static AppDriver my() {
        return main().tap("my");
    }

    /** From the "my" tab to the login screen, logged in by phone. */
    static AppDriver login(AppDriver app, String phone, String pwd) {
        // Waiting for LoginActivity first makes the typing land in the login fields. The result of
        // tapping login is not awaited; callers wait for a screen or a toast.
        return on(app.tap("login"), LoginActivity.class).type("phone", phone).type("password", pwd).tap("login");
    }

    /** A new account registered by phone or email (name 新用户, password abc123), logged in, on the "my" tab. */
    static AppDriver newUser(String account) {
        // Any value with "@" is treated as an email, anything else as a phone number.
        String field = account.contains("@") ? "email" : "phone";
        AppDriver app = my().tap("login").tap("register");
        // The email form sits behind a tab on both the register and the login screens, so it is
        // switched again at the login step below.
        if (field.equals("email")) app.tap("email_register");
        app.type(field, account).tap("receive_verification_code");
        fill(app, code(app, account), "abc123");
        // A successful registration returns to LoginActivity, where the same account logs in with
        // abc123.
        on(app, LoginActivity.class);
        if (field.equals("email")) app.tap("email_register");
        app.type(field, account).type("password", "abc123").tap("login");
        return on(app, MainActivity.class);
    }

    /**
     * Re-types every field and ticks the agreement box directly, then submits without waiting for
     * the answer. Returns the code so calls can nest.
     */
    static String fill(AppDriver app, String code, String pwd) {
        app.type("verification_code", code).type("user_name", "新用户").type("input_password", pwd).type("confirm_password", pwd);
        ((android.widget.CheckBox) app.find("checkbox")).setChecked(true);
        app.tap("register");
        return code;
    }

    /** The code the backend sent to {@code account}, once it has. */
    static String code(AppDriver app, String account) {
        // If no code is recorded within the polls, the final lookup's result is returned as is.
        for (int i = 0; i < 100 && LocalServer.lastCode(account) == null; i++) app.waitMs(100);
        return LocalServer.lastCode(account);
    }

    static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** Waits (the backend answers in real time) until the activity shown is a {@code cls}. */
    static AppDriver on(AppDriver app, Class<?> cls) {
        // app.describe() is the failure message, so a timeout shows what is on screen.
        for (int i = 0; i < 100 && !cls.isInstance(app.top()); i++) app.waitMs(100);
        assertTrue(app.describe(), cls.isInstance(app.top()));
        return app;
    }

    /** Taps {@code id} while the backend is down, as with no network. */
    static AppDriver offline(AppDriver app, String id) {
        // The port is whatever follows the last colon of base(): a base ending in ":8080" gives
        // 8080.
        int port = Integer.parseInt(LocalServer.base().replaceAll(".*:", ""));
        LocalServer.stop();
        try {
            return app.tap(id);
        } finally {
            // The restart sits in finally, so the backend returns on that port even if the tap
            // throws.
            LocalServer.start(port);
        }
    }

    /** Waits until the latest toast says {@code text}. */
    static AppDriver toast(AppDriver app, String text) {
        // Only the latest toast counts, so an earlier toast with the same text already matches.
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) app.waitMs(100);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        return app;
    }
}
