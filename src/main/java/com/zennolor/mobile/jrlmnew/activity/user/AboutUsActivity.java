/*
 * Shows the about screen: a titled header with a back button, a version label and four agreement
 * rows. Each row opens RegisterAgreementActivity with a localized "title" extra and a "url" extra
 * taken from HttpConstants, so all four documents open in the same viewer. The back button goes
 * through the activity's own onClick, while each row has its own anonymous listener. No network
 * call is made here; every document is loaded by the viewer screen.
 */
package com.zennolor.mobile.jrlmnew.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.base.AutoTextColorActivity;

import spa.lyh.cn.ft_requestcenter.network.HttpConstants;
import spa.lyh.cn.lib_utils.translucent.BarUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends AutoTextColorActivity implements View.OnClickListener{
	
	private RelativeLayout rl_back;
	private TextView title;
	private TextView tv_versionname;
	private LinearLayout ll_privacyagreement;
	private LinearLayout ll_regagreement;
	private LinearLayout ll_useragreement;
	private LinearLayout ll_cancelagreement;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initView();
	}
	
	private void initView(){
		// Adjusts the status bar view in this layout before the remaining views are looked up and
		// bound.
		BarUtils.autoFitStatusBar(this, R.id.status_bar);
		rl_back = findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		title = findViewById(R.id.title);
		title.setText(getString(R.string.aboutus));
		
		tv_versionname = findViewById(R.id.tv_versionname);
		// The version text is a fixed literal, so it has to be edited by hand to match a new
		// release.
		tv_versionname.setText("v3.3.1");
		
		ll_privacyagreement = findViewById(R.id.ll_privacyagreement);
		ll_privacyagreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// All four rows build the same explicit Intent; only the title string resource and
				// the URL constant differ between them.
				intent.setClass(AboutUsActivity.this,RegisterAgreementActivity.class);
				intent.putExtra("title",getResources().getString(R.string.manual_agreement_title));
				intent.putExtra("url", HttpConstants.PRIVACY_AGREEMENT);
				startActivity(intent);
			}
		});
		ll_regagreement = findViewById(R.id.ll_regagreement);
		ll_regagreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AboutUsActivity.this,RegisterAgreementActivity.class);
				intent.putExtra("title",getResources().getString(R.string.regagreement));
				intent.putExtra("url",HttpConstants.REG_AGREEMENT);
				startActivity(intent);
			}
		});
		ll_useragreement = findViewById(R.id.ll_useragreement);
		ll_useragreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AboutUsActivity.this,RegisterAgreementActivity.class);
				intent.putExtra("title",getResources().getString(R.string.useragreement));
				intent.putExtra("url",HttpConstants.USER_AGREEMENT);
				startActivity(intent);
			}
		});
		ll_cancelagreement = findViewById(R.id.ll_cancelagreement);
		ll_cancelagreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AboutUsActivity.this,RegisterAgreementActivity.class);
				intent.putExtra("title",getResources().getString(R.string.cancelagreement));
				intent.putExtra("url",HttpConstants.CANNELLATION_AGREEMENT);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Only rl_back is registered with this listener, so any other id falls through and nothing
		// happens.
		if(view.getId() == R.id.rl_back){
			finish();
		}
	}
}
