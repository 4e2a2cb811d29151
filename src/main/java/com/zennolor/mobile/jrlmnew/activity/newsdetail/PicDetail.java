/*
 * Picture news detail page. It shows the content page in an XwebView, with an ad-closing query and
 * a night flag in dark mode. An overlay area swaps between loading, empty and error views based on
 * "net" events received through EventBus. Comments are written through a CommentDialog and listed
 * in PinglunDetail. The page receives events only between onResume and onPause, when it is
 * registered.
 */
package com.zennolor.mobile.jrlmnew.activity.newsdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.entity.eventbus.MessageEvent;
import com.zennolor.mobile.jrlmnew.listener.OnTextListener;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;
import com.zennolor.mobile.jrlmnew.ui.CommentDialog;
import com.zennolor.mobile.jrlmnew.webview.XwebView;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;

/**
 * 作用：图片新闻详情
 */
public class PicDetail extends BaseDetail implements View.OnClickListener {

    private LinearLayout main_area, write_pinglun;

    private RelativeLayout alert_area;

    private View loading_view;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Private events and events not named "net" are ignored. Flag 200 shows the content, 404
        // shows the empty page, and any other flag shows the error view with its retry control.
        if (!event.privateMsg && event.name.equals("net")) {
            switch (event.flag) {
                case 200:
                    alert_area.setVisibility(View.GONE);
                    main_area.setVisibility(View.VISIBLE);
                    break;
                case 404:
                    alert_area.setVisibility(View.VISIBLE);
                    main_area.setVisibility(View.INVISIBLE);
                    // Clearing first removes the loading view and detaches a reused empty or error
                    // view. Android throws if a view that already has a parent is added again.
                    alert_area.removeAllViews();
                    alert_area.addView(empty_view, rParams);
                    break;
                default:
                    alert_area.setVisibility(View.VISIBLE);
                    main_area.setVisibility(View.INVISIBLE);
                    alert_area.removeAllViews();
                    alert_area.addView(error_view, rParams);
                    break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseDetail's setContentView runs first, so item, url, rParams and tv_error are ready
        // before initView uses them.
        setContentView(R.layout.activity_news_pics);
        initView();
    }

    private CommentDialog cDialog;

    private void initView() {
        alert_area = (RelativeLayout) findViewById(R.id.alert_area);
        loading_view = View.inflate(this, R.layout.default_page, null);
        // The loading view stays visible until the first "net" event replaces it.
        alert_area.addView(loading_view, rParams);

        main_area = (LinearLayout) findViewById(R.id.main_area);
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl();
            }
        });

        /**评论**/
        write_pinglun = (LinearLayout) findViewById(R.id.write_pinglun);
        write_pinglun.setOnClickListener(this);
        cDialog = new CommentDialog(PicDetail.this);
        cDialog.setOnTextListener(new OnTextListener() {
            @Override
            public void onReceivedText(String value, long userCommentId) {
                addComment(value, userCommentId);
            }
        });

        comment_click = (LinearLayout) findViewById(R.id.comment_click);
        comment_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PicDetail.this, PinglunDetail.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("item", item);
                intent.putExtras(bundle);
                // PinglunDetail returns resultCode CHANGE when comments change; BaseDetail then
                // reloads the count.
                startActivityForResult(intent, 1234);
            }
        });

        xweb = (XwebView) findViewById(R.id.web);
        xweb.setWebChromeClient(PicDetail.this);
        xweb.setWebviewClient(PicDetail.this);
        // Appended once here; loadUrl may add "&night=true", so "page.html" becomes
        // "page.html?closeAD=true&night=true" in dark mode.
        url += "?closeAD=true";

        loadUrl();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.write_pinglun:
                if (isLogin()) {
                    // A top-level comment uses userCommentId 0; the dialog passes the id back
                    // through onReceivedText to addComment.
                    showAddComment(getString(R.string.write_paper), 0);
                }
                break;
        }
    }

    private void showAddComment(String placeHolder, long userCommentId) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard while the dialog opens for typing.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        cDialog.show(placeHolder, userCommentId);
    }

    private void addComment(String comment, long userCommentId) {
        RequestCenter.addComment(PicDetail.this, item.getContentId(), comment, userCommentId, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers responseHeaders, Object userObj) {
                JsonFromServer jfs = (JsonFromServer) userObj;
                if (jfs.code == 200) {
                    showToast("发布成功");
                    if (cDialog.isShowing()) {
                        cDialog.dismiss(true);
                    }
                    // refresh reloads only the comment count from BaseDetail.
                    refresh();
                } else {
                    showToast(jfs.msg);
                }
            }

            @Override
            public void onFailure(Object userObj) {
                showToast("发布异常");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so net events sent while paused are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void loadUrl() {
        // Dark mode is read on each load, so a retry picks up the current theme.
        if (TodaysApplication.getInstance().isDark()) {
            xweb.loadUrl(url + "&night=true");
        } else {
            xweb.loadUrl(url);
        }
    }
}
