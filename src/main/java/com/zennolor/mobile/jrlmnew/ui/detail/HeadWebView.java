/*
 * Wraps an XwebView in a relative layout that loads a detail page, links page scripts to the app
 * and reports actions through EventBus. The constructor inflates the layout, builds the URL, loads
 * it, sizes the placeholder view and registers a script object named android. Page scripts then
 * call that object to fill the image list, store selected text, open the image viewer or stop
 * audio. Stored text is posted as an event when a translate action is chosen, and setImageList
 * uses the first image's shape to decide whether landscape is allowed.
 */
package com.zennolor.mobile.jrlmnew.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.base.BaseActivity;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.NewsDetail;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.ShowImageFromWebActivity;
import com.zennolor.mobile.jrlmnew.entity.eventbus.MessageEvent;
import com.zennolor.mobile.jrlmnew.listener.ActionSelectListener;
import com.zennolor.mobile.jrlmnew.webview.XwebView;
import com.zennolor.mobile.jrlmnew.webview.browse.BridgeWebView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import spa.lyh.cn.lib_image.app.ImageLoadUtil;
import spa.lyh.cn.lib_utils.PixelUtils;

public class HeadWebView extends RelativeLayout {
    private Activity mContext;
    private XwebView xweb;
    private RelativeLayout mRootView;
    private List<String> imageList;

    /**
     * Image URLs last reported by the page script, handed to the image viewer intent and replaced
     * on each getPicUrl call.
     */
    private ArrayList<String> imgUrls;
    /**
     * Text last reported by getFanYi, emptied after it is posted so each text is posted at most
     * once.
     */
    private String value = "";
    ActionSelectListener mActionSelectListener;
    /**
     * Page address; initView appends the closeAD query once, so loadUrl can add its night
     * parameter with an ampersand.
     */
    private String url;
    private RelativeLayout defaultView;

    public HeadWebView(Activity context, String url) {
        this(context, null,url);
    }

    public HeadWebView(Activity context, AttributeSet attrs,String url) {
        this(context, attrs, 0,url);
    }

    public HeadWebView(Activity context, AttributeSet attrs, int defStyleAttr,String url) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.url = url;
        initView();
    }

    private void initView() {
        mRootView = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.detail_webview, this);
        xweb = mRootView.findViewById(R.id.web);
        defaultView = mRootView.findViewById(R.id.defaultView);
        // Full width with wrap-content height, so the web view grows with the page content.
        xweb.getWebView().setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        xweb.setDefaultView(defaultView);

        // Must run before loadUrl, which assumes a query string has already been started here.
        url = url + "?closeAD=true";
        loadUrl();

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        //获取屏幕的宽和高

        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);
        // Placeholder height is the screen height less the status bar, 41dp and 46dp; for example,
        // a 2000px screen with a 60px bar at density 3 gives 2000-60-123-138 = 1679px.
        int height =  outSize.y - PixelUtils.getStatusBarHeight(mContext)-
                PixelUtils.dip2px(mContext,41) - PixelUtils.dip2px(mContext,46);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
        defaultView.setLayoutParams(params);

        JavaScriptInterface jsInterface = new JavaScriptInterface(mContext);
        // Exposes the bridge to page scripts as window.android, so a page can call methods such as
        // android.getPicUrl(...).
        xweb.getWebView().addJavascriptInterface(jsInterface,"android");
        imgUrls = new ArrayList<>();

        xweb.setActionSelectListener(new ActionSelectListener() {
            @Override
            public void onClick(String key, String value) {
                // Only actions whose key contains the translate label post the stored text; all
                // other keys are ignored.
                if (key.contains("翻译")){
                    getWebViewText();
                }
            }
        });
    }

    /**
     * Night mode follows the app's dark setting at the moment of the call, so calling again after
     * a theme change reloads with the new flag.
     */
    public void loadUrl(){
        if (TodaysApplication.getInstance().isDark()){
            xweb.loadUrl(url+"&night=true");
        }else{
            xweb.loadUrl(url+"&night=false");
        }
    }

    /**
     * webview点击翻译后新文章
     */
    private void getWebViewText() {
        if (!TextUtils.isEmpty(value)) {
            // Posted as a non-private event named net that carries the stored text.
            MessageEvent<String> messageEvent = new MessageEvent<>();
            messageEvent.privateMsg = false;
            messageEvent.name = "net";
            messageEvent.flag = 707;
            messageEvent.params = value;
            EventBus.getDefault().post(messageEvent);
            // Cleared so that a second translate tap with no new text from the page posts nothing.
            value = "";
        }
    }

    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void getPicUrl(String str) {
            // For example, "a.jpg,b.jpg" gives two entries, and an empty string gives one empty
            // entry.
            String[] imgs = str.split(",");
            // Replaces the list rather than appending, so it matches the page's latest report.
            imgUrls.clear();
            for (String positionstr : imgs) {
                imgUrls.add(positionstr);
            }
        }

        @JavascriptInterface
        public void getFanYi(String stringvalue) {
            Log.e("TAG", "stringvalue= " + stringvalue);
            value = stringvalue;
        }

        @JavascriptInterface
        public void getPicIndex(String index) {
            Intent intent = new Intent();
            intent.setClass(mContext, ShowImageFromWebActivity.class);
            intent.putStringArrayListExtra("images", imgUrls);
            // The index must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException; it is the position in imgUrls to open first.
            intent.putExtra("index", Integer.parseInt(index));
            mContext.startActivity(intent);
        }

        /**
         * Lets the page stop app audio through the same event that stopMyAudio posts.
         */
        @JavascriptInterface
        public void stopAudio(){
            stopMyAudio();
        }
    }

    public void setImageList(List<String> imgUrl) {
        this.imageList = imgUrl;
        syncImg();
    }

    private void syncImg() {
        // No images, or a failed load below, leaves landscape disabled; only a first image wider
        // than it is tall enables it.
        if (imageList == null || imageList.size() == 0) {
            xweb.canLandscape(false);
        } else {
            // Only the first image is checked, and the result arrives later through the callbacks
            // below.
            ImageLoadUtil.getImageBitmap(mContext, imageList.get(0), new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (resource.getWidth() > resource.getHeight()) {
                        xweb.canLandscape(true);
                    } else {
                        xweb.canLandscape(false);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    xweb.canLandscape(false);
                }
            });
        }
    }

    public BridgeWebView getWebview() {
        return xweb.getWebView();
    }

    public void setWebChromeClient(Activity callback) {
        // The callback must be a BaseActivity, or the cast throws ClassCastException.
        xweb.setWebChromeClient((BaseActivity) callback);
    }

    public void setWebviewClient(Activity callback) {
        xweb.setWebviewClient(callback);
    }
    public void setVideoView(FrameLayout view) {
        xweb.setVideoView(view);
    }
    public void stopMyAudio() {
        // A private event addressed to NewsDetail with its STOP_AUDIO flag.
        MessageEvent videobeanMsgEvent = new MessageEvent();
        videobeanMsgEvent.flag = NewsDetail.STOP_AUDIO;
        videobeanMsgEvent.clazz = NewsDetail.class;
        videobeanMsgEvent.privateMsg = true;
        EventBus.getDefault().post(videobeanMsgEvent);
    }

    public void stopHtmlVideo(){
        // Posted to the web view's message queue so the script call runs on its UI thread from any
        // caller; it calls the page's onPause function.
        xweb.getWebView().post(new Runnable() {
            @Override
            public void run() {
                xweb.getWebView().loadUrl("javascript:onPause()");
            }
        });
    }
}
