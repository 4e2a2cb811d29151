/*
 * Shows a web page passed in the launching intent inside a WebView, under a bar with close, copy
 * and share buttons. onCreate reads the intent extras, sets up the WebView with initWebview,
 * setWebviewClient and setWebChromeClient in that order, then loads the address with a night-mode
 * query parameter worked out from the "config" preferences. Page scripts call back through the
 * bridge registered as "android" to hand over image lists and open an image viewer. Sharing asks
 * the page for its share data through evaluateJavascript and falls back to the intent values.
 */
package com.zennolor.mobile.jrlmnew.activity.newsdetail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import spa.lyh.cn.lib_utils.translucent.BarUtils;
import spa.lyh.cn.lib_utils.translucent.TranslucentUtils;
import spa.lyh.cn.lib_utils.translucent.navbar.NavBarFontColorControler;
import spa.lyh.cn.lib_utils.translucent.statusbar.StatusBarFontColorControler;
import spa.lyh.cn.share_sdk.interfaces.SharePlatformListener;
import spa.lyh.cn.share_sdk.pop.ShareDialog;

public class WebViewMainActivity extends AppCompatActivity {

    private WebView web_view;
    private String url;
    private ProgressBar progressBar;
    private String title;
    private String shareUrl;
    private String imgPath;
    /**
     * Filled by the page through getPicUrl and read by getPicIndex; it is created in initWebview,
     * so it stays null until onCreate reaches that call.
     */
    private ArrayList<String> imgUrls;
    private RelativeLayout close, copy, share;
    private TextView title_tv;
    /**
     * Opened in onCreate before the first isNightMode call, which reads from it.
     */
    SharedPreferences sp_config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_webview);
        TranslucentUtils.setTranslucentBoth(getWindow());
        sp_config = this.getSharedPreferences("config", Context.MODE_PRIVATE);
        StatusBarFontColorControler.setStatusBarMode(getWindow(), !isNightMode());
        NavBarFontColorControler.setNavBarMode(getWindow(), !isNightMode());
        BarUtils.autoFitBothBar(this, R.id.status_bar, R.id.nav_bar);
        close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close behaves like back: it walks back through the WebView history and only
                // finishes the activity when there is no earlier page.
                if (web_view.canGoBack()) {
                    web_view.goBack();
                } else {
                    finish();
                }
            }
        });
        copy = findViewById(R.id.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is on the address from the intent, but the clipboard receives
                // web_view.getUrl(), the page shown now, which can differ after in-page
                // navigation.
                if (!TextUtils.isEmpty(url)) {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("url", web_view.getUrl());
                    clipboardManager.setPrimaryClip(clipData);
                    showToast("已复制到剪贴板");
                } else {
                    showToast("没有链接数据");
                }
            }
        });
        share = findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareApp();
            }
        });
        title_tv = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        shareUrl = intent.getStringExtra("shareurl");
        imgPath = intent.getStringExtra("imgpath");
        // The share button starts hidden when no share address was passed in; getShareApp makes it
        // visible again once the page returns share data.
        if (TextUtils.isEmpty(shareUrl)) {
            share.setVisibility(View.GONE);
        }
        // web_view is assigned in initWebview, so that call must come before the clients are
        // attached and before loadUrl.
        initWebview();
        setWebviewClient();
        setWebChromeClient();
        if (!TextUtils.isEmpty(url)) {
            // Only addresses starting with "http" (which includes https) are loaded; anything else
            // shows a toast and leaves the WebView empty.
            if (url.startsWith("http")) {
                // The joiner is "&" when the address already has a query and "?" otherwise, so
                // "page?id=3" becomes "page?id=3&night=false" and "page" becomes
                // "page?night=false".
                web_view.loadUrl(url + (url.contains("?") ? "&" : "?") + "night=" + isNightMode());
            } else {
                showToast("无效网页链接");
            }
        } else {
            showToast("网页链接为空");
        }
    }

    /**
     * ShareDialog takes a list, so a null or empty image address gives an empty list rather than a
     * list holding an empty entry.
     */
    private void showShare(String imgUrl, String title, String url) {
        ArrayList<String> imgPathList = new ArrayList<>();
        if (!TextUtils.isEmpty(imgUrl)) {
            imgPathList.add(imgUrl);
        }
        ShareDialog shareDialog = new ShareDialog(this, title, imgPathList, url);
        // Success shows a toast, cancel does nothing, and an error shows the message the share
        // library passes back.
        shareDialog.setShareResultListener(new SharePlatformListener() {
            @Override
            public void onComplete() {
                Toast.makeText(WebViewMainActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String e) {
                Toast.makeText(WebViewMainActivity.this, e, Toast.LENGTH_SHORT).show();
            }
        });
        shareDialog.show();
    }

    private void initWebview() {
        web_view = findViewById(R.id.web);
        WebSettings settings = web_view.getSettings();
        settings.setSupportZoom(false); //不支持缩放

        //设置加载进来的页面自适应手机屏幕
        //自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);//设置localStorage
        settings.setCacheMode(settings.LOAD_DEFAULT);
        // JavaScript must be on for the "android" bridge and for the shareApp() call in
        // getShareApp to run.
        settings.setJavaScriptEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        JavaScriptInterface javaScriptInterface = new JavaScriptInterface(this);
        // Page scripts reach JavaScriptInterface as window.android; only its @JavascriptInterface
        // methods can be called from the page.
        web_view.addJavascriptInterface(javaScriptInterface, "android");
        imgUrls = new ArrayList<>();

        // The third-party cookie and mixed-content settings exist only from API 21.
        // MIXED_CONTENT_NEVER_ALLOW blocks HTTP resources on an HTTPS page.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(web_view, true);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // This replaces the whole user-agent string, so pages see only this value and not the
        // default WebView agent.
        settings.setUserAgentString("cnsAndroid");
    }

    private void setWebviewClient() {
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links starting with "http" get the default handling and load in this WebView.
                // Any other scheme returns true, so that navigation is dropped without opening
                // another app.
                if (url.startsWith("http")) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
    }

    private void setWebChromeClient() {
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                // The page title goes into both the bar and the title field, which getShareApp
                // uses as the fallback share title. An empty title keeps the value from the
                // intent.
                if (!TextUtils.isEmpty(t)) {
                    title_tv.setText(t);
                    title = t;
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides only at exactly 100. Any lower value shows it again, so each new
                // navigation brings it back.
                if (newProgress == 100) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key follows the same history-first rule as the close button.
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Exceptions from showing a toast are caught and printed, so they do not reach the click
     * handlers or onCreate.
     */
    private void showToast(String s) {
        try {
            Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public AppCompatDelegate getDelegate() {
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    /**
     * An explicit DARK_YES or DARK_NO wins. Any other value, including the FOLLOW_SYSTEM default,
     * falls back to autoMode, where only 1 means night. For example, both keys unset gives
     * FOLLOW_SYSTEM and autoMode 0, so the result is false.
     */
    public boolean isNightMode() {
        int autoMode = sp_config.getInt("autoMode", 0);
        int nightMode = sp_config.getInt("nightMode", TodaysApplication.FOLLOW_SYSTEM);
        if (nightMode == TodaysApplication.DARK_YES) {
            return true;
        } else if (nightMode == TodaysApplication.DARK_NO) {
            return false;
        } else {
            return autoMode == 1;
        }
    }

    /**
     * Its annotated methods are called by page scripts on a WebView background thread, not on the
     * UI thread.
     */
    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void getPicUrl(String stringURL) {
            // The page sends image addresses as one comma-joined string, so "a.jpg,b.jpg" replaces
            // the list with two entries. An empty string gives a single empty entry.
            String imgArray[] = stringURL.split(",");
            imgUrls.clear();
            for (String url : imgArray) {
                imgUrls.add(url);
            }
        }

        @JavascriptInterface
        public void getFanYi(String stringvalue) {
            Log.e("TAG", "stringvalue= " + stringvalue);
        }

        @JavascriptInterface
        public void stopAudio() {
        }

        @JavascriptInterface
        public void getPicIndex(String index) {
            Intent intent = new Intent();
            intent.setClass(mContext, ShowImageFromWebActivity.class);
            intent.putStringArrayListExtra("images", imgUrls);
            // The viewer gets whatever list the last getPicUrl call left, so the page must send
            // the list first. The index must be a decimal integer string, or parseInt throws
            // NumberFormatException.
            intent.putExtra("index", Integer.parseInt(index));
            mContext.startActivity(intent);
        }
    }

    public void getShareApp() {
        // Runs the page's shareApp() and receives its result as JSON text. If the page has no such
        // function, the text is "null", which fails to parse as an object and takes the fallback
        // path.
        web_view.evaluateJavascript("javascript:shareApp()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.e("TAG", value);
                if (!TextUtils.isEmpty(value)) {
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        String shareTitle = jsonObject.getString("shareTitle");
                        String shareUrl = jsonObject.getString("shareUrl");
                        String shareImg = jsonObject.getString("shareImg");
                        // The shareDec value is not used, but it must be present: getString throws
                        // when a key is missing, which sends the whole result to the fallback.
                        jsonObject.getString("shareDec");
                        share.setVisibility(View.VISIBLE);
                        showShare(shareImg, shareTitle, shareUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The local shareUrl is scoped to the try block, so here title and
                        // shareUrl are the activity fields: the intent values, with title possibly
                        // replaced by onReceivedTitle.
                        showShare(imgPath, title, shareUrl);
                    }
                } else {
                    // An empty result hides the share button.
                    share.setVisibility(View.GONE);
                }
            }
        });
    }
}
