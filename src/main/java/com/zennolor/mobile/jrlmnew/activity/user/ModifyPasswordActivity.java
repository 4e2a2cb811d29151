/*
 * Password change. modify checks the fields in a fixed order and stops at the first failure with
 * its own toast. It then sends the old and new password to RequestCenter.changePassword. The
 * screen closes only on a 200 reply; otherwise the server message or a generic failure toast is
 * shown and the input stays.
 */
package com.zennolor.mobile.jrlmnew.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.base.AutoTextColorActivity;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;
import com.zennolor.mobile.jrlmnew.util.Utils;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_utils.TextDetailUtils;

/**
 * 修改密码：原密码 + 新密码（6-18位字母数字）+ 确认
 */
public class ModifyPasswordActivity extends AutoTextColorActivity {

    private EditText old_password;
    private EditText input_password;
    private EditText confirm_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        ((TextView) findViewById(R.id.title)).setText(R.string.acct_modify_password_title);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        old_password = findViewById(R.id.old_password);
        input_password = findViewById(R.id.input_password);
        confirm_password = findViewById(R.id.confirm_password);
        // Spaces are blocked at input, which is why the passwords below are read without trimming.
        TextDetailUtils.setEditTextInhibitInputSpace(old_password);
        TextDetailUtils.setEditTextInhibitInputSpace(input_password);
        TextDetailUtils.setEditTextInhibitInputSpace(confirm_password);
        findViewById(R.id.save_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextDetailUtils.closeKeybord(ModifyPasswordActivity.this);
                modify();
            }
        });
    }

    private void modify() {
        String oldPwd = old_password.getText().toString();
        String newPwd = input_password.getText().toString();
        String again = confirm_password.getText().toString();
        // The confirmation is checked last, so an empty confirmation is reported only after the
        // new password passes the length and character checks.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            showToast(getString(R.string.password_cant_null));
            return;
        }
        // Both bounds are inclusive: 6 and 18 characters pass, 5 and 19 fail.
        if (newPwd.length() < 6 || newPwd.length() > 18) {
            showToast(getString(R.string.password_length));
            return;
        }
        if (!Utils.isLetterDigit(newPwd)) {
            showToast(getString(R.string.password_wrong));
            return;
        }
        if (TextUtils.isEmpty(again)) {
            showToast(getString(R.string.password_again));
            return;
        }
        // Compared exactly and case-sensitively; e.g. "abc123" against "ABC123" is rejected.
        if (!newPwd.equals(again)) {
            showToast(getString(R.string.password_buyizhi));
            return;
        }
        RequestCenter.changePassword(this, oldPwd, newPwd, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer json = (JsonFromServer) responseObj;
                if (json.code == 200) {
                    showToast(getString(R.string.save_success));
                    finish();
                } else {
                    showToast(json.msg);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast(getString(R.string.save_wrong));
            }
        });
    }
}
