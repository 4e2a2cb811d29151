/*
 * Shows the agreement page in an XwebView, using the url and title extras that RegisterActivity
 * supplies, and the back row closes the screen.
 */
package com.zennolor.mobile.jrlmnew.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.base.AutoTextColorActivity;
import com.zennolor.mobile.jrlmnew.webview.XwebView;

public class RegisterAgreementActivity extends AutoTextColorActivity {

    private RelativeLayout rl_back;
    private TextView title;
    private XwebView webview;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_agreement);

        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = findViewById(R.id.title);

        url = getIntent().getStringExtra("url");
        title.setText(getIntent().getStringExtra("title"));
        webview = findViewById(R.id.webview);
        // In dark mode the page is requested with night=true added as a query, for example
        // url?night=true; otherwise the address is loaded unchanged.
        if (TodaysApplication.getInstance().isDark()) {
            webview.loadUrl(url + "?night=true");
        } else {
            webview.loadUrl(url);
        }
    }
}
