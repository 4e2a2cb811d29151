/*
 * Binds an email address to the signed-in user in two steps: request a code mailed to the address,
 * then submit the address and the code together. Requesting a code also starts a one-second
 * countdown on the request button, driven by handler and runnable through the shared seconds
 * field, which keeps the button unclickable until it runs out. A successful bind writes the new
 * address into the application's cached UserInfo before the screen closes. onDestroy cancels any
 * countdown tick still pending.
 */
package com.zennolor.mobile.jrlmnew.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.base.AutoTextColorActivity;
import com.zennolor.mobile.jrlmnew.entity.UserInfo;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;
import com.zennolor.mobile.jrlmnew.util.Utils;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_utils.TextDetailUtils;

public class BindEmailActivity extends AutoTextColorActivity implements View.OnClickListener{
	
	private RelativeLayout rl_back;//返回
	
	private TextView title;
	private TextView receive_verification_code;
	private EditText email;
	private EditText verification_code;
	private TextView save_modify;
	
	/**
	 * Seconds left on the countdown; the runnable puts it back to 60 once it hits zero, so the
	 * next request starts from the full count.
	 */
	private int seconds = 60;
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Worked timing from a click at seconds=60: after 1s the label reads "59s", after 60s
			// it reads "0s", and the tick at 61s takes the zero branch, restoring the label and
			// clickability.
			if(seconds != 0){
				seconds--;
				receive_verification_code.setText(String.valueOf(seconds)+"s");
				handler.postDelayed(this,1000);
			}else{
				receive_verification_code.setText(getString(R.string.receive_verification_code));
				receive_verification_code.setClickable(true);
				seconds = 60;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_email);
		initView();
	}
	
	private void initView(){
		rl_back = findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		title = findViewById(R.id.title);
		title.setText(getString(R.string.setting));
		receive_verification_code = findViewById(R.id.receive_verification_code);
		receive_verification_code.setOnClickListener(this);
		save_modify = findViewById(R.id.save_modify);
		save_modify.setOnClickListener(this);
		
		email = findViewById(R.id.email);
		verification_code = findViewById(R.id.verification_code);
		TextDetailUtils.setEditTextInhibitInputSpace(email);
		TextDetailUtils.setEditTextInhibitInputSpace(verification_code);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.rl_back:
				finish();
				break;
			case R.id.receive_verification_code://获取验证码
				TextDetailUtils.closeKeybord(this);
				final String email_str = email.getText().toString();
				if(TextUtils.isEmpty(email_str)){
					showToast(getString(R.string.input_email));
					return;
				}
				if (!Utils.isEmail(email_str)) {
					showToast(getString(R.string.email_wrong));
					return;
				}
				// The request is sent first and the countdown starts at once without waiting for
				// its outcome, so the button stays locked for the full count even if sending
				// fails.
				getMailVerificationCode();
				receive_verification_code.setText(String.valueOf(seconds)+getString(R.string.s));
				receive_verification_code.setClickable(false);
				handler.postDelayed(runnable, 1000);
				
				break;
			case R.id.save_modify://绑定
				bind();
				break;
		}
	}

	/**
	 * 绑定邮箱
	 */
	private void bind() {
		// Checks run in order: empty address, then address format, then empty code; the first
		// failure shows its toast and nothing is sent.
		final String email_str = email.getText().toString().trim();
		String code_str = verification_code.getText().toString().trim();
		
		if(TextUtils.isEmpty(email_str)){
			showToast(getString(R.string.input_email));
			return;
		}
		if (!Utils.isEmail(email_str)) {
			showToast(getString(R.string.email_wrong));
			return;
		}
		if(TextUtils.isEmpty(code_str)){
			showToast(getString(R.string.code_cant_null));
			return;
		}
		
		RequestCenter.bindEmail(BindEmailActivity.this, email_str, code_str, new DisposeDataListener() {
			@Override
			public void onSuccess(Headers backHeader,Object responseObj) {
				JsonFromServer result = (JsonFromServer) responseObj;
				// A response that arrives with any code other than 200 is reported using the
				// server's own message, and the screen stays open so the user can retry.
				if(result.code != 200){
					showToast(result.msg);
				}
				else {
					showToast(getString(R.string.bind_success));
					// The cached user object is changed in place and passed back through setUser
					// so the stored user carries the newly bound email.
					TodaysApplication instance = TodaysApplication.getInstance();
					UserInfo user = instance.getUserInfo();
					user.setFrontUserEmail(email_str);
					instance.setUser(user);
					finish();
				}
			}
			
			@Override
			public void onFailure(Object reasonObj) {
				showToast(getString(R.string.bind_failure));
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Dropping pending ticks here stops the runnable from touching the label after the
		// activity is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	/**
	 * 获取邮件验证码
	 */
	private void getMailVerificationCode() {
		// Reads the address field again at send time; onClick has already checked that it is
		// non-empty and passes Utils.isEmail.
		RequestCenter.getMailVerificationCode(BindEmailActivity.this, email.getText().toString(), new DisposeDataListener() {
			@Override
			public void onSuccess(Headers backHeader,Object responseObj) {
				showToast(getString(R.string.code_send));
			}
			
			@Override
			public void onFailure(Object reasonObj) {
				showToast(getString(R.string.code_no_send));
			}
		});
	}

}
