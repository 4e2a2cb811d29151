/*
 * Routes an incoming push or external link to a news detail screen. onCreate takes a JSON string
 * from the "data" extra, or else from the "data" query parameter of the intent URI, and parses it
 * into a News item. The private startActivity then picks the target and closes this activity.
 * Missing data, a parse failure or any exception falls back to opening SplashActivity.
 */
package com.zennolor.mobile.jrlmnew;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.zennolor.mobile.jrlmnew.activity.SplashActivity;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.NewsDetail;
import com.zennolor.mobile.jrlmnew.entity.News;

public class OpenPageController extends AppCompatActivity {
    private static final String TAG = "OpenPageController";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // 推送深度链接中传递过来的data字符串
            String dataString = getIntent().getStringExtra("data");
            // The push extra wins, and the URI is read only when the extra is null or empty.
            if (TextUtils.isEmpty(dataString)) {
                // 外部链接中传递过来的data字符串
                Uri uri = getIntent().getData();
                if (uri != null) {
                    dataString = uri.getQueryParameter("data");
                } else {
                    Log.e(TAG, "uri为空");
                }
            }
            if (!TextUtils.isEmpty(dataString)) {
                News item = JSONObject.parseObject(dataString, News.class);
                if (item != null) {
                    Intent intent = new Intent(this, NewsDetail.class);
                    intent.putExtra("item", item);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(this, intent);
                } else {
                    Log.e(TAG, "json解析错误");
                    startActivity(this, null);
                }
            } else {
                Log.e(TAG, "得到json数据为空");
                startActivity(this, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(this, null);
        }
    }

    /**
     * A null intent means there is nothing to show, so the splash screen opens. When other
     * activities sit below this one, the detail page is started on top of them. When this is the
     * task root, splash and detail are started together, so the detail shows first with the splash
     * beneath it.
     */
    private void startActivity(Activity activity, Intent intent) {
        if (intent == null) {
            Intent launchIntent = new Intent(activity, SplashActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(launchIntent);
        } else if (!isTaskRoot()) {
            activity.startActivity(intent);
        } else {
            Intent launchIntent = new Intent(activity, SplashActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivities(new Intent[]{launchIntent, intent});
        }
        // Runs on every branch, so this routing screen never stays in the back stack.
        finish();
    }
}
