/*
 * Account cancellation. onCreate fixes one account from the stored user: the mobile number when
 * present, otherwise the email. That account is used for both the code request and the final
 * submission, so the two endpoints always match. Tapping the code button sends a request and
 * starts a 60-second countdown driven by a Handler and a self-reposting Runnable, with the button
 * unclickable until it ends. Submitting checks the code and the agreement box, then calls the
 * matching cancellation endpoint.
 */
package com.zennolor.mobile.jrlmnew.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.base.AutoTextColorActivity;
import com.zennolor.mobile.jrlmnew.entity.UserInfo;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.ft_requestcenter.network.HttpConstants;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;

/**
 * 注销账号：向账号绑定的手机（优先）或邮箱发验证码，同意注销协议后提交。成功后清除用户并返回8888。
 */
public class CancelLationActivity extends AutoTextColorActivity implements View.OnClickListener {

    /**
     * Set as the result code, not a request code, so the caller must compare resultCode against
     * it.
     */
    public static final int CANCELLATION = 8888;
    private TextView receive_verification_code;
    private EditText verification_code;
    private CheckBox checkbox;
    /**
     * Fixed in onCreate; it chooses both the code endpoint and the cancellation endpoint.
     */
    private boolean byPhone;
    private String areaCode;
    /**
     * The bare mobile number or email, without area code; areaCode is sent separately for phone
     * requests.
     */
    private String account;
    /**
     * Value shown on the button during the countdown; it returns to 60 only when a countdown ends,
     * so every start counts from 60.
     */
    private int seconds = 60;
    private final Handler handler = new Handler();
    /**
     * Ticks once a second: after the initial "60" label it shows 59 down to 0. The next tick
     * restores the label, makes the button clickable and resets seconds, which is 61 ticks in all.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (seconds != 0) {
                seconds--;
                receive_verification_code.setText(seconds + getString(R.string.s));
                handler.postDelayed(this, 1000);
            } else {
                receive_verification_code.setText(getString(R.string.receive_verification_code));
                receive_verification_code.setClickable(true);
                seconds = 60;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_lation);
        ((TextView) findViewById(R.id.title)).setText(R.string.acct_cancellation_title);
        UserInfo user = TodaysApplication.getInstance().getUserInfo();
        // With no stored user there is nothing to cancel, so the screen closes before any view or
        // listener is set up.
        if (user == null) {
            finish();
            return;
        }
        byPhone = !TextUtils.isEmpty(user.getFrontUserMobile());
        account = byPhone ? user.getFrontUserMobile() : user.getFrontUserEmail();
        // Uses the string resource _86 as the area code when the user has none stored.
        areaCode = TextUtils.isEmpty(user.getAreaCode()) ? getString(R.string._86) : user.getAreaCode();
        ((TextView) findViewById(R.id.account)).setText(byPhone ? areaCode + " " + account : account);
        receive_verification_code = findViewById(R.id.receive_verification_code);
        verification_code = findViewById(R.id.verification_code);
        checkbox = findViewById(R.id.checkbox);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.cancel_agreement).setOnClickListener(this);
        findViewById(R.id.cancellation).setOnClickListener(this);
        receive_verification_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.cancel_agreement:
                Intent intent = new Intent(this, RegisterAgreementActivity.class);
                intent.putExtra("title", getString(R.string.cancelagreement));
                intent.putExtra("url", HttpConstants.CANNELLATION_AGREEMENT);
                startActivity(intent);
                break;
            case R.id.receive_verification_code:
                // Reached only when the user has neither a mobile number nor an email; the toast
                // asks for a phone number in both cases.
                if (TextUtils.isEmpty(account)) {
                    showToast(getString(R.string.input_phone));
                    return;
                }
                DisposeDataListener listener = new DisposeDataListener() {
                    @Override
                    public void onSuccess(Headers headers, Object responseObj) {
                        showToast(getString(R.string.code_send));
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        showToast(getString(R.string.code_no_send));
                    }
                };
                if (byPhone) {
                    RequestCenter.getPhoneVerificationCode(this, areaCode, account, listener);
                } else {
                    RequestCenter.getMailVerificationCode(this, account, listener);
                }
                // The countdown starts as soon as the request is sent, without waiting for the
                // reply, so a failed send still locks the button for the full count.
                receive_verification_code.setText(seconds + getString(R.string.s));
                receive_verification_code.setClickable(false);
                handler.postDelayed(runnable, 1000);
                break;
            case R.id.cancellation:
                cancellation();
                break;
        }
    }

    private void cancellation() {
        String code = verification_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.code_cant_null));
            return;
        }
        // The code is checked before the agreement box, so with both missing the user sees the
        // code message first.
        if (!checkbox.isChecked()) {
            showToast(getString(R.string.agree_cancel));
            return;
        }
        DisposeDataListener listener = new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer json = (JsonFromServer) responseObj;
                // Any other code shows the server's message and keeps the screen open for another
                // try.
                if (json.code == 200) {
                    showToast(getString(R.string.acct_cancellation_success));
                    // Clearing the user makes isLoginNoLogin report logged out from now on.
                    TodaysApplication.getInstance().setUser(null);
                    setResult(CANCELLATION);
                    finish();
                } else {
                    showToast(json.msg);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast(getString(R.string.acct_cancellation_failure));
            }
        };
        if (byPhone) {
            RequestCenter.cancellationByPhone(this, areaCode, account, code, listener);
        } else {
            RequestCenter.cancellationByEmail(this, account, code, listener);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending tick so the Runnable cannot update views after the screen is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
