/*
 * Login screen with two local forms, chosen by type: phone plus an area code picked from
 * ChoicePhoneCodeActivity, or email. setView shows only the fields of the current mode. Both forms
 * are validated locally and reply to the shared loginListener. Third-party login first fetches the
 * profile from the platform through ShareManager, then sends it to the server, and an unlinked
 * account goes to BundThirdPartActivity. Every success ends in loginSuccess or in a LOGIN result
 * relayed from the bind page, so the caller always sees result code 9999.
 */
package com.zennolor.mobile.jrlmnew.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.base.AutoTextColorActivity;
import com.zennolor.mobile.jrlmnew.entity.UserInfo;
import com.zennolor.mobile.jrlmnew.entity.eventbus.MessageEvent;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;
import com.zennolor.mobile.jrlmnew.util.Utils;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_utils.TextDetailUtils;
import spa.lyh.cn.share_sdk.ShareManager;
import spa.lyh.cn.share_sdk.interfaces.UserPlatformListener;
import spa.lyh.cn.share_sdk.share.ShareUserData;

/**
 * 登录：手机（带区号）或邮箱 + 密码，或第三方登录。成功后保存用户、发送"vote"事件并返回9999。
 */
public class LoginActivity extends AutoTextColorActivity implements View.OnClickListener {

    /**
     * PHONE and EMAIL only serve as the two values of type.
     */
    public static final int PHONE = 233;
    public static final int EMAIL = 322;
    public static final int LOGIN = 9999;
    /**
     * Matches the result code ChoicePhoneCodeActivity returns; onActivityResult tests resultCode
     * against it.
     */
    private static final int CHOOSE_PHONE_COUNTRY = 300;

    /**
     * The screen opens in phone mode.
     */
    private int type = PHONE;
    private View phone_bar;
    private View email_bar;
    private LinearLayout phone_area;
    private TextView code;
    private EditText phone;
    private EditText email;
    private EditText password;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.title)).setText(R.string.acct_login_title);
        ((TextView) findViewById(R.id.tv_phone)).setText(R.string.phone_login);
        ((TextView) findViewById(R.id.tv_email)).setText(R.string.email_login);
        int[] clickIds = {R.id.rl_back, R.id.phone_register, R.id.email_register, R.id.select_country, R.id.login,
                R.id.register, R.id.login_weixin, R.id.login_weibo, R.id.login_tw, R.id.login_fb};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        phone_bar = findViewById(R.id.phone_bar);
        email_bar = findViewById(R.id.email_bar);
        phone_area = findViewById(R.id.phone_area);
        code = findViewById(R.id.code);
        phone = findViewById(R.id.phone);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        // Blocks spaces in email and password; the phone number is trimmed in login instead.
        TextDetailUtils.setEditTextInhibitInputSpace(email);
        TextDetailUtils.setEditTextInhibitInputSpace(password);
        setView();
    }

    /**
     * 切换手机/邮箱登录
     */
    private void setView() {
        phone_bar.setVisibility(type == PHONE ? View.VISIBLE : View.GONE);
        phone_area.setVisibility(type == PHONE ? View.VISIBLE : View.GONE);
        email_bar.setVisibility(type == EMAIL ? View.VISIBLE : View.GONE);
        email.setVisibility(type == EMAIL ? View.VISIBLE : View.GONE);
        // Switching modes wipes the password but keeps the typed phone number and email.
        password.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.phone_register:
                type = PHONE;
                setView();
                break;
            case R.id.email_register:
                type = EMAIL;
                setView();
                break;
            case R.id.select_country:
                Intent intent = new Intent(this, ChoicePhoneCodeActivity.class);
                intent.putExtra("type", 3001);
                // onActivityResult does not test this request code; the reply is recognised by its
                // result code.
                startActivityForResult(intent, 255);
                break;
            case R.id.login:
                TextDetailUtils.closeKeybord(this);
                login();
                break;
            case R.id.register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            // 第三方类型与设置页一致：1微博 3微信 4Facebook 5Twitter
            case R.id.login_weixin:
                thirdLogin(3, ShareManager.PlatformType.Wechat);
                break;
            case R.id.login_weibo:
                thirdLogin(1, ShareManager.PlatformType.Weibo);
                break;
            case R.id.login_tw:
                thirdLogin(5, ShareManager.PlatformType.Twitter);
                break;
            case R.id.login_fb:
                thirdLogin(4, ShareManager.PlatformType.Facebook);
                break;
        }
    }

    private void login() {
        // Not trimmed, unlike the phone and email, so the password is sent exactly as typed.
        String pwd = password.getText().toString();
        if (type == PHONE) {
            String phoneNumber = phone.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                showToast(getString(R.string.input_phone));
                return;
            }
            // Length is counted after trimming; e.g. " 1234 " becomes "1234", length 4, and is
            // rejected.
            if (phoneNumber.length() < 5) {
                showToast(getString(R.string.phone_length));
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                showToast(getString(R.string.password_cant_null));
                return;
            }
            // The area code is read from the label, which onActivityResult updates after a country
            // is picked.
            RequestCenter.loginByPhone(this, pwd, phoneNumber, code.getText().toString().trim(), loginListener);
        } else {
            String mail = email.getText().toString().trim();
            if (TextUtils.isEmpty(mail)) {
                showToast(getString(R.string.input_email));
                return;
            }
            if (!Utils.isEmail(mail)) {
                showToast(getString(R.string.email_wrong));
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                showToast(getString(R.string.password_cant_null));
                return;
            }
            RequestCenter.loginByEmail(this, pwd, mail, loginListener);
        }
    }

    /**
     * Shared by both forms; a null reply is ignored and shows nothing.
     */
    private final DisposeDataListener loginListener = new DisposeDataListener() {
        @Override
        public void onSuccess(Headers headers, Object responseObj) {
            if (responseObj == null) return;
            JsonFromServer json = (JsonFromServer) responseObj;
            if (json.code == 200) {
                loginSuccess((UserInfo) json.info);
            } else {
                showToast(json.msg);
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            showToast(getString(R.string.login_failure));
        }
    };

    /**
     * The user is stored before the "vote" event is posted, so subscribers that read the stored
     * user find it.
     */
    private void loginSuccess(UserInfo userInfo) {
        TodaysApplication.getInstance().setUser(userInfo);
        MessageEvent message = new MessageEvent();
        message.privateMsg = false;
        message.name = "vote";
        EventBus.getDefault().post(message);
        setResult(LOGIN);
        finish();
    }

    /**
     * 第三方授权拿到用户资料后登录；账号未绑定时去绑定/注册页
     */
    private void thirdLogin(final int userType, ShareManager.PlatformType platformType) {
        // The profile arrives asynchronously through the listener; a cancel does nothing and
        // leaves the screen as it is.
        ShareManager.getInstance().getUserInfo(platformType, handler, new UserPlatformListener() {
            @Override
            public void onComplete(ShareUserData data) {
                loginByThird(userType, data);
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void loginByThird(final int userType, final ShareUserData data) {
        RequestCenter.loginByThird(this, userType, data.getUserId(), data.getUserName(), data.getUserIcon(), new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                if (responseObj == null) return;
                JsonFromServer json = (JsonFromServer) responseObj;
                // Any other code, or a 200 with no info, is treated as an unlinked account rather
                // than an error, so no toast shows.
                if (json.code == 200 && json.info != null) {
                    loginSuccess((UserInfo) json.info);
                } else {
                    // 该第三方账号还没有关联用户
                    Intent intent = new Intent(LoginActivity.this, BundThirdPartActivity.class);
                    intent.putExtra("faceUrl", data.getUserIcon());
                    intent.putExtra("appId", data.getUserId());
                    intent.putExtra("userName", data.getUserName());
                    intent.putExtra("userType", userType);
                    // Started with request code LOGIN; the bind page's LOGIN result is relayed by
                    // onActivityResult below.
                    startActivityForResult(intent, LOGIN);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast(getString(R.string.login_failure));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is tested, so a country reply is accepted whatever request started it; a
        // cancelled pick returns neither data nor code 300.
        if (resultCode == CHOOSE_PHONE_COUNTRY && data != null) {
            code.setText(data.getStringExtra("countryId"));
        } else if (resultCode == LOGIN) {
            // 绑定页已保存用户并发送了"vote"事件
            setResult(LOGIN);
            finish();
        }
    }
}
