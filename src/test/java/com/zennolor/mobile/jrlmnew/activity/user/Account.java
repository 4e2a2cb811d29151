package com.zennolor.mobile.jrlmnew.activity.user;

import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.AppDriver;

import localserver.LocalServer;

import org.robolectric.shadows.ShadowToast;

/** Steps a person takes in the account screens, shared by the account tests. */
final class Account {
    static final String PHONE = "13800000000", EMAIL = "demo@example.com", PWD = "123456", NAME = "演示用户";

    private Account() {
    }

    /** From the launcher to the "my" tab. */
    static AppDriver my() {
        AppDriver app = new AppDriver();
        app.toMain();
        return app.tap("my");
    }

    /** From the "my" tab to the login screen, logged in by phone. */
    static AppDriver login(AppDriver app, String phone, String pwd) {
        return app.tap("login").type("phone", phone).type("password", pwd).tap("login");
    }

    /** Registers a new account by email on the register screen (opened from the login screen); returns the email. */
    static String registerByEmail(AppDriver app, String email, String pwd) {
        app.tap("email_register").type("email", email).tap("receive_verification_code");
        return fill(app, LocalServer.lastCode(email), pwd);
    }

    static String fill(AppDriver app, String code, String pwd) {
        app.type("verification_code", code).type("input_password", pwd).type("confirm_password", pwd);
        ((android.widget.CheckBox) app.find("checkbox")).setChecked(true);
        app.tap("register");
        return code;
    }

    static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
