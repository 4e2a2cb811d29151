/*
 * Binds a phone number to the signed-in user, with the dialing code chosen in
 * ChoicePhoneCodeActivity. The picker's reply reaches onActivityResult, which updates code_tv and
 * countryName. The code request sends code_tv and the number, while the bind sends those with
 * countryName and the entered code. Requesting a code starts a one-second countdown shared between
 * runnable and the seconds field. Binding shows a loading dialog that both callbacks dismiss, and
 * on success the number is stored in the cached UserInfo before the screen closes.
 */
package com.zennolor.mobile.jrlmnew.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.base.AutoTextColorActivity;
import com.zennolor.mobile.jrlmnew.entity.UserInfo;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;
import com.zennolor.mobile.jrlmnew.ui.LoadingDialogNew;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_utils.TextDetailUtils;

public class BindPhoneActivity extends AutoTextColorActivity implements View.OnClickListener{
	
	private RelativeLayout rl_back;//返回
	
	private TextView title;
	private LinearLayout select_country;
	private TextView code_tv;
	private EditText phone;
	private EditText verification_code;
	private TextView receive_verification_code;
	private TextView save_modify;
	
	/**
	 * Result code the country picker must return for its data to be applied; onActivityResult
	 * compares it against resultCode, not against the request code.
	 */
	public static final int CHOOSE_PHONE_COUNTRY = 300;
	
	private LoadingDialogNew loadingDialog;
	private int seconds = 60;
	/**
	 * Sent as the country name until a picker result replaces it; code_tv starts with whatever
	 * text the layout gives it.
	 */
	private String countryName = "中国";
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// From a click at seconds=60 the label counts from 59s down to 0s over sixty ticks,
			// and the sixty-first tick restores the text and makes the button clickable again.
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
		setContentView(R.layout.activity_bind_phone);
		initView();
	}
	
	private void initView(){
		loadingDialog = new LoadingDialogNew(this);
		// Touches outside the dialog don't dismiss it, so it stays up until one of the bind
		// callbacks closes it.
		loadingDialog.setCanceledOnTouchOutside(false);
		rl_back = findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		title = findViewById(R.id.title);
		title.setText(getString(R.string.setting));
		receive_verification_code = findViewById(R.id.receive_verification_code);
		receive_verification_code.setOnClickListener(this);
		save_modify = findViewById(R.id.save_modify);
		save_modify.setOnClickListener(this);
		select_country = findViewById(R.id.select_country);
		select_country.setOnClickListener(this);
		
		code_tv = findViewById(R.id.code);
		phone = findViewById(R.id.phone);
		verification_code = findViewById(R.id.verification_code);
	}

	/**
	 * 绑定手机
	 */
	private void bind() {
		final String phone_str = phone.getText().toString().trim();
		final String code_tv_str = code_tv.getText().toString().trim();
		String code_str = verification_code.getText().toString().trim();
		
		if(TextUtils.isEmpty(phone_str)){
			showToast(getString(R.string.input_phone));
			return;
		}
		// Only a minimum length is checked: "1234" is rejected, "12345" passes, and no digit or
		// format check is made here.
		if (phone_str.length()<5) {
			showToast(getString(R.string.phone_length));
			return;
		}
		if(TextUtils.isEmpty(code_str)){
			showToast(getString(R.string.code_cant_null));
			return;
		}
		//开始加载动画
		if (!loadingDialog.isShowing())
			loadingDialog.show();
		
		// Both the dialing code and the country name go with the number, so a picked country must
		// have updated both fields before this call.
		RequestCenter.bindPhone(BindPhoneActivity.this, code_tv_str, countryName,phone_str, code_str, new DisposeDataListener() {
			@Override
			public void onSuccess(Headers backHeader,Object responseObj) {
				// The dialog is closed before the result is examined, so it goes away on both the
				// error-code path and the success path.
				if (loadingDialog.isShowing())
					loadingDialog.dismiss();
				
				JsonFromServer result = (JsonFromServer) responseObj;
				if(result.code != 200){
					showToast(result.msg);
				}
				else {
					showToast(getString(R.string.bind_success));
					TodaysApplication instance = TodaysApplication.getInstance();
					UserInfo user = instance.getUserInfo();
					user.setFrontUserMobile(phone_str);
					instance.setUser(user);
					finish();
				}
			}
			
			@Override
			public void onFailure(Object reasonObj) {
				if (loadingDialog.isShowing())
					loadingDialog.dismiss();
				showToast(getString(R.string.bind_failure));
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.rl_back:
				finish();
				break;
			case R.id.select_country:
				Intent intent = new Intent(this, ChoicePhoneCodeActivity.class);
				intent.putExtra("type", 3001);
				// Request code 255 is never checked on return; the reply is matched by its result
				// code alone, and the picker is handed type 3001.
				startActivityForResult(intent, 255);
				break;
			case R.id.receive_verification_code://获取验证码
				TextDetailUtils.closeKeybord(this);
				String phone_str = phone.getText().toString();
				if(TextUtils.isEmpty(phone_str)){
					showToast(getString(R.string.input_phone));
					return;
				}
				if (phone_str.length()<5) {
					showToast(getString(R.string.phone_length));
					return;
				}
				// As on the email screen, the request goes out and the countdown starts at once,
				// whether or not the code is actually sent.
				getPhoneVerificationCode();
				receive_verification_code.setText(String.valueOf(seconds)+getString(R.string.s));
				receive_verification_code.setClickable(false);
				handler.postDelayed(runnable, 1000);
				break;
			case R.id.save_modify://绑定
				bind();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode,resultCode,intent);
		// Any other result code, including a cancelled picker, leaves the current dialing code and
		// country name as they were.
		switch (resultCode){
			case CHOOSE_PHONE_COUNTRY:
				String countryId = intent.getStringExtra("countryId");//电话国家代码
				countryName = intent.getStringExtra("countryName");//选择国家名称
				code_tv.setText(countryId);
				break;
		}
	}
	@Override
	protected void onDestroy() {
		// Cancels pending countdown ticks so the runnable never updates the label after the
		// activity is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	/**
	 * 获取手机验证码
	 */
	private void getPhoneVerificationCode() {
		String text = phone.getText().toString();
		// Sends the dialing code shown in code_tv along with the untrimmed number read again from
		// the field.
		RequestCenter.getPhoneVerificationCode(BindPhoneActivity.this,code_tv.getText().toString(), text, new DisposeDataListener() {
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
