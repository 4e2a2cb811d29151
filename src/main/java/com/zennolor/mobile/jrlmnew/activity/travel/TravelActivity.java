/*
 * Hosts one TravelFragment in fl_main under a title taken from the launching Intent's "titlename"
 * extra. The fragment gets the Intent's "type" extra plus ishow=true as its arguments. onCreate
 * sets the layout, wires the header, then loads data, and the refresh row forwards clicks to the
 * fragment's getPulldownData.
 */
package com.zennolor.mobile.jrlmnew.activity.travel;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.base.AutoTextColorActivity;
import com.zennolor.mobile.jrlmnew.fragment.special.TravelFragment;

public class TravelActivity extends AutoTextColorActivity {
	
	private TextView title;
	private RelativeLayout rl_back;
	private LinearLayout ll_shuaxin;
	
	private TravelFragment travelFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel);
		initView();
		// Runs after initView because loadData writes into the title view that initView looks up.
		loadData();
	}

	private void initView() {
		
		title = findViewById(R.id.title);
		
		rl_back = findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TravelActivity.this.finish();
			}
		});
		
		ll_shuaxin = findViewById(R.id.ll_shuaxin);
		ll_shuaxin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// travelFragment is set only once loadData has run, so the check keeps an early
				// click from reaching a null reference.
				if (travelFragment != null)
					travelFragment.getPulldownData();
			}
		});
		
	}

	/**
	 * Extras missing from the launching Intent come through as null and are passed on unchanged.
	 * A TravelFragment is added to fl_main unless one was restored there after a recreate.
	 */
	private void loadData() {
		String type = getIntent().getStringExtra("type");
		String titlename = getIntent().getStringExtra("titlename");
		title.setText(titlename);
		travelFragment = (TravelFragment) getSupportFragmentManager().findFragmentById(R.id.fl_main);
		if (travelFragment != null)
			return;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		travelFragment = new TravelFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		// From this screen "ishow" is always true; only "type" varies with the Intent.
		bundle.putBoolean("ishow", true);
		travelFragment.setArguments(bundle);
		transaction.add(R.id.fl_main, travelFragment);
		// commit schedules the add rather than running it at once, but the field already points at
		// the new fragment, so the refresh row can reach it.
		transaction.commit();
	}

}
