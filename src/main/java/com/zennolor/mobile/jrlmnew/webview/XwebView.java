/*
 * Wraps a BridgeWebView in a RelativeLayout, sets it up for JavaScript pages, and reports the load
 * result of the main page over EventBus. The report is a MessageEvent named "net" whose flag holds
 * an HTTP-like status. loadUrl records the URL and resets the shared code field to 200. The
 * clients installed by setWebviewClient and setWebChromeClient overwrite code on errors, and they
 * post success only if code is still 200 when that same URL finishes. Both setters must be called
 * after construction and before loading.
 */
package com.zennolor.mobile.jrlmnew.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.base.BaseActivity;
import com.zennolor.mobile.jrlmnew.entity.eventbus.MessageEvent;
import com.zennolor.mobile.jrlmnew.listener.ActionSelectListener;
import com.zennolor.mobile.jrlmnew.webview.browse.BridgeWebView;
import com.zennolor.mobile.jrlmnew.webview.browse.js.CustomWebChromeClient;
import com.zennolor.mobile.jrlmnew.webview.listener.OnPageFinishListener;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义Webview
 */
public class XwebView extends RelativeLayout {

    private BridgeWebView mWebView;
    private CustomWebChromeClient client;
    private View xCustomView;
    private RelativeLayout defaultView;
    ActionSelectListener mActionSelectListener;
    /**   * 全屏时view的回调   */
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    private FrameLayout video;
    /** * 是否允许横屏 */
    private boolean canLandscape;
    /**
     * URL of the last loadUrl call. Only events for exactly this URL are reported, so sub-resource
     * failures and pages finishing under another URL are ignored.
     */
    private String loadedUrl;
    /**
     * Status of the current main load. loadUrl resets it to 200, the clients set it to an error
     * status, and onPageFinished reads it to decide whether to post success.
     */
    private int code = 200;


    public void canLandscape(boolean canLandscape) {
        this.canLandscape = canLandscape;
    }

    public XwebView(Context context) {
        super(context);
        init(context, null);
    }

    public XwebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public XwebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {

        // In the layout editor nothing is built, so mWebView stays null.
        if (!isInEditMode()) {

            if (mWebView == null) {
                mWebView = new BridgeWebView(context);
                mWebView.setOverScrollMode(OVER_SCROLL_NEVER);
            }
            mWebView.linkJSInterface();
            //禁用JS断点调试
            WebView.setWebContentsDebuggingEnabled(false);
            WebSettings settings = mWebView.getSettings();
            // Network images stay blocked until onPageFinished lifts the block, so the text
            // renders first.
            settings.setBlockNetworkImage(true);
            settings.setSupportZoom(false); // 说否支持缩放
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setAllowFileAccess(true);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView,true);
                // Pages loaded over https may not pull in http resources.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            // Replaces the whole user agent, so servers see only this string.
            settings.setUserAgentString("cnsAndroid");
            mWebView.setFocusableInTouchMode(true);
            mWebView.setBackgroundColor(Color.TRANSPARENT);
            addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The forwarder reads mActionSelectListener at click time, so a listener set later
            // through setActionSelectListener still receives selections.
            mWebView.setActionSelectListener(new ActionSelectListener() {
                @Override
                public void onClick(String title, String text) {
                    if (mActionSelectListener != null){
                        mActionSelectListener.onClick(title,text);
                    }
                }
            });
        }

    }

    public void setDefaultView(RelativeLayout defaultView){
        this.defaultView = defaultView;
    }

    /**
     * Without this call no link routing is applied and no status events are posted.
     */
    public void setWebviewClient(Activity activity){
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links containing "jrlmCMS" go to the default handler, which lets the WebView
                // load them itself.
                if (url.contains("jrlmCMS"))
                    return super.shouldOverrideUrlLoading(view, url);
                else if (url.contains(".")){
                    // 图片链接不跳转，其余链接交给外部应用打开
                    boolean openOutside = true;
                    // The extension is the text after the last dot, compared case-sensitively.
                    // ".../a.png" gives "png" and is neither loaded nor opened. ".../page.html"
                    // gives "html" and goes to an outside app. ".../a.png?x=1" gives "png?x=1" and
                    // also goes outside.
                    String extension = url.substring(url.lastIndexOf(".")+1);
                    String[] pics = {"jpg","jpeg","png","bmp","svg","gif","webp"};
                    for (String s : pics) {
                        if (extension.equals(s)) {
                            openOutside = false;
                            break;
                        }
                    }

                    if (openOutside) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("jrlm","错误的url格式");
                        }
                    }
                    // Returns true for every link in this branch, so the WebView never loads them
                    // itself.
                    return true;
                }else{
                    // Links with no dot at all, such as "tel:123", go to whatever app handles
                    // ACTION_VIEW for them; a failed start is only logged.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("jrlm","错误的url格式");
                    }
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Success is posted only for the main URL, and only if no error has set code
                // first. For example, an earlier 404 leaves code at 404 and no success event is
                // posted.
                if (url.equals(loadedUrl)){
                    if (code == 200){
                        MessageEvent message = new MessageEvent();
                        message.privateMsg = false;
                        message.name = "net";
                        message.flag =200;
                        code = 200;
                        EventBus.getDefault().post(message);
                    }
                }

                // Lifts the image block set in init now that the page is done.
                mWebView.getSettings().setBlockNetworkImage(false);
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                // The real status, e.g. 404 or 503, is posted and kept in code so the later
                // onPageFinished posts no success.
                if (request.getUrl().toString().equals(loadedUrl)){
                MessageEvent message = new MessageEvent();
                message.privateMsg = false;
                message.name = "net";
                message.flag =errorResponse.getStatusCode();
                code = errorResponse.getStatusCode();
                EventBus.getDefault().post(message);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (failingUrl.equals(loadedUrl)){
                    MessageEvent message = new MessageEvent();
                    message.privateMsg = false;
                    message.name = "net";
                    message.flag = 500;
                    code = 500;
                    EventBus.getDefault().post(message);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Newer form of the same failure report, matched against the request URL instead
                // of failingUrl.
                if (request.getUrl().toString().equals(loadedUrl)){
                    MessageEvent message = new MessageEvent();
                    message.privateMsg = false;
                    message.name = "net";
                    message.flag = 500;
                    code = 500;
                    EventBus.getDefault().post(message);
                }
            }

        });
    }
    /**   * 为webview设置webchromeclient   */
    public void setWebChromeClient(BaseActivity activity) {
        client =  new CustomWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {

                // The HTTP error callback is not delivered below M, so there errors are guessed
                // from the page title. Not-found titles post 404, and unavailable titles post 500.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    if (title.contains("404") || title.contains("页面找不到") || title.contains("Webpage not found") || title.contains("page not found") || title.contains("Page not found")){
                        MessageEvent message = new MessageEvent();
                        message.privateMsg = false;
                        message.name = "net";
                        message.flag =404;
                        code = 404;
                        EventBus.getDefault().post(message);
                    }else if (title.contains("网页无法打开") || title.contains("找不到网页") || title.contains("Webpage not available")){
                        MessageEvent message = new MessageEvent();
                        message.privateMsg = false;
                        message.name = "net";
                        message.flag =500;
                        code = 500;
                        EventBus.getDefault().post(message);
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // The placeholder given by setDefaultView is hidden once progress reaches 100,
                // whether or not the load succeeded.
                if (newProgress == 100) {
                   if (defaultView != null)
                       defaultView.setVisibility(GONE);
                }
            }
        };
        mWebView.setWebChromeClient(client);
    }

    public void setVideoView(FrameLayout video){
        this.video = video;
    }

    public BridgeWebView getWebView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        // Order matters: code and loadedUrl must be set before loading starts, because the client
        // callbacks compare against them.
        code = 200;
        loadedUrl = url;
        mWebView.loadUrl(url, headers);
    }

    /**
     * Leaves loadedUrl and code unchanged, so status events still follow the URL of the last
     * loadUrl call.
     */
    public void loadDataWithURL(String baseUrl,String data, String mimeType, String encoding, String historyUrl) {
        mWebView.loadDataWithBaseURL(baseUrl,data, mimeType, encoding, historyUrl);
    }

    /**
     * 根据夜间模式设置判断是否使用深色模式，未指定时取自动模式的设置
     */
    private boolean checkDarkStatusFont(){
        // nightMode 1 forces dark and 2 forces light. Any other value follows autoMode, which
        // gives dark only when it is 1.
        int autoMode = TodaysApplication.getInstance().getAutoMode();
        int nightMode = TodaysApplication.getInstance().getNightMode();
        boolean b;
        if(nightMode == 1){
            b = true;
        }else if(nightMode == 2){
            b = false;
        }else{
          b = autoMode == 1;
        }
        return b;
    }

    public void setActionSelectListener(ActionSelectListener listener){
        mActionSelectListener = listener;
    }

    /**
     * 页面加载结果监听
     */
    public void setUrlLoadResult(OnPageFinishListener finishListener){

    }
}
