/*
 * Abstract base for content detail pages. During setContentView it reads the News item from the
 * intent, takes the page address, builds the share dialog and binds the back, like, collect and
 * share controls. It then loads the comment count and the like state. The like state request goes
 * through one of two paths: an account user id when isLoginNoLogin() is true, otherwise a device
 * id stored in SPUtils. Shared views and fields (xweb, error_view, empty_view, rParams, tv_error,
 * url, comment_click) are left for subclasses to place and fill. onActivityResult reloads counts
 * after a login or a comment change.
 */
package com.zennolor.mobile.jrlmnew.activity.newsdetail;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.BuildConfig;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.base.AutoTextColorActivity;
import com.zennolor.mobile.jrlmnew.activity.user.LoginActivity;
import com.zennolor.mobile.jrlmnew.entity.ListComment;
import com.zennolor.mobile.jrlmnew.entity.News;
import com.zennolor.mobile.jrlmnew.entity.detail.AddCount;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;
import com.zennolor.mobile.jrlmnew.webview.XwebView;

import okhttp3.Headers;

import skin.support.content.res.SkinCompatResources;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_utils.SPUtils;
import spa.lyh.cn.share_sdk.interfaces.SharePlatformListener;
import spa.lyh.cn.share_sdk.pop.ShareDialog;

/**
 * 作用：内容详情
 */
public abstract class BaseDetail extends AutoTextColorActivity {

    /**
     * Content passed in as the parcelable extra "item"; null makes the page finish.
     */
    public News item;

    private TextView title_tv;
    private RelativeLayout rl_back;

    public ShareDialog share;

    public View error_view, empty_view;
    /**
     * Match-parent layout params that subclasses use to add error_view or empty_view into their
     * own containers.
     */
    public RelativeLayout.LayoutParams rParams;

    /**
     * Refresh control inside error_view; subclasses attach their retry action to it.
     */
    public TextView tv_error;

    /**
     * Static page address of the content; subclasses may append query parameters before loading
     * it.
     */
    public String url;

    public XwebView xweb;

    public ImageView like_ico, collect_ico;

    @Override
    public void setContentView(int layoutResID) {
        // initView then ReadCount run inside setContentView, so item, url and the shared views are
        // ready for whatever the subclass does after this call. Without an item the page finishes.
        super.setContentView(layoutResID);
        initView();
        // item is null only when initView finished the activity early, so the network calls in
        // ReadCount are skipped.
        if (item != null) {
            ReadCount();
        }
    }

    public Handler handler;

    private void initView() {
        rParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        error_view = View.inflate(this, R.layout.default_error_view, null);
        empty_view = View.inflate(this, R.layout.default_empty_webpage, null);
        tv_error = error_view.findViewById(R.id.refresh);
        handler = new Handler(BaseDetail.this.getMainLooper());

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        like_ico = (ImageView) findViewById(R.id.like_ico);
        collect_ico = (ImageView) findViewById(R.id.collect_ico);
        like_count = (TextView) findViewById(R.id.like_count);
        comment_count = (TextView) findViewById(R.id.comment_count);
        title_tv = (TextView) findViewById(R.id.title);
        // The title bar always shows the app name, not the content title.
        title_tv.setText(getString(R.string.app_name));

        item = getIntent().getParcelableExtra("item");

        if (item != null) {
            if (!TextUtils.isEmpty(item.getContentStaticPage())) {
                url = item.getContentStaticPage();
            } else {
                showToast(getString(R.string.wrong_url));
                finish();
            }
        } else {
            showToast(getString(R.string.wrong_url));
            finish();
            // Returning here keeps the code below from dereferencing a null item.
            return;
        }

        // The share title is the content title followed by the app name in brackets; for example
        // "Budget news" with app name "Today" becomes "Budget news【Today】".
        share = new ShareDialog(BaseDetail.this,
                item.getContentTitle() + "【" + getString(R.string.app_name) + "】",
                item.getContentListImg(),
                item.getShareUrl());
        click_share = (LinearLayout) findViewById(R.id.click_share);
        click_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!share.isShowing()) {
                    share.show();
                }
            }
        });

        like_click = (LinearLayout) findViewById(R.id.like_click);
        like_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likes work with or without an account, each through its own request. Taps after
                // a like has been recorded are ignored, and no path removes a like.
                if (isLoginNoLogin()) {
                    if (!isLike) {
                        dianzan();
                    }
                } else {
                    if (!isLike) {
                        dianzanNoLogin();
                    }
                }
            }
        });

        collect_click = (LinearLayout) findViewById(R.id.collect_click);
        collect_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collecting needs isLogin(). The tap toggles the state by isCollect.
                if (isLogin()) {
                    if (isCollect) {
                        collect(false);
                    } else {
                        collect(true);
                        // The collect statistic is sent right after the collect request, without
                        // waiting for its reply, and only when collecting, not when uncollecting.
                        statisticsCollect();
                    }
                }
            }
        });

        share.setShareResultListener(new SharePlatformListener() {

            @Override
            public void onComplete() {
                showToast("分享成功");

                // Share statistics are reported only after a share succeeds; the result is just
                // logged.
                RequestCenter.shareCollect(BaseDetail.this,
                        item.getContentId(), new DisposeDataListener() {
                            @Override
                            public void onSuccess(Headers responseHeaders, Object userObj) {
                                Log.e(TAG, "分享统计成功");
                            }

                            @Override
                            public void onFailure(Object userObj) {
                                Log.e(TAG, "分享统计失败");
                            }
                        });
            }

            @Override
            public void onError(String error) {
                showToast(error);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public LinearLayout comment_click;

    private TextView like_count, comment_count;

    /**
     * Reloads the comment count, then the like state and like count. Both branches render the
     * reply the same way: code 200 sets the icon, color, isLike and count, any other code shows
     * the server message, and a failure changes nothing on screen.
     */
    private void ReadCount() {
        loadData();
        if (isLoginNoLogin()) {
            // The logged-in path identifies the user by front user id; the other path sends the
            // stored device id, or an empty string if none is stored.
            RequestCenter.ReadCount(BaseDetail.this, item.getContentId(), TodaysApplication.getInstance().getUserInfo().getFrontUserId(), new DisposeDataListener() {
                @Override
                public void onSuccess(Headers responseHeaders, Object userObj) {
                    JsonFromServer jfs = (JsonFromServer) userObj;
                    if (jfs.code == 200) {
                        AddCount count = (AddCount) jfs.info;
                        if (count.isContentLikeStatus()) {
                            like_ico.setImageDrawable(SkinCompatResources.getDrawable(BaseDetail.this, R.drawable.ico_like));
                            like_count.setTextColor(SkinCompatResources.getColor(BaseDetail.this, R.color.main_color));
                            isLike = true;
                        } else {
                            like_ico.setImageDrawable(SkinCompatResources.getDrawable(BaseDetail.this, R.drawable.ico_like_gray));
                            like_count.setTextColor(SkinCompatResources.getColor(BaseDetail.this, R.color.gray_one));
                            isLike = false;
                        }
                        like_count.setText(count.getContentLikeNum() + "");
                    } else {
                        showToast(jfs.msg);
                    }
                }

                @Override
                public void onFailure(Object userObj) {
                }
            });
        } else {
            RequestCenter.ReadCountNoLogin(BaseDetail.this, item.getContentId(), SPUtils.getString(BuildConfig.SP_DEVICEID, "", BaseDetail.this), new DisposeDataListener() {
                @Override
                public void onSuccess(Headers responseHeaders, Object userObj) {
                    JsonFromServer jfs = (JsonFromServer) userObj;
                    if (jfs.code == 200) {
                        AddCount count = (AddCount) jfs.info;
                        if (count.isContentLikeStatus()) {
                            like_ico.setImageDrawable(SkinCompatResources.getDrawable(BaseDetail.this, R.drawable.ico_like));
                            like_count.setTextColor(SkinCompatResources.getColor(BaseDetail.this, R.color.main_color));
                            isLike = true;
                        } else {
                            like_ico.setImageDrawable(SkinCompatResources.getDrawable(BaseDetail.this, R.drawable.ico_like_gray));
                            like_count.setTextColor(SkinCompatResources.getColor(BaseDetail.this, R.color.gray_one));
                            isLike = false;
                        }
                        like_count.setText(count.getContentLikeNum() + "");
                    } else {
                        showToast(jfs.msg);
                    }
                }

                @Override
                public void onFailure(Object userObj) {
                    Log.e("TAG", userObj.toString());
                }
            });
        }

    }

    /**
     * 获取总评论
     */
    private void loadData() {
        //获取所有评论
        RequestCenter.getAllComment(BaseDetail.this, item.getContentId(), 1, 1, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers responseHeaders, Object userObj) {
                JsonFromServer jfs = (JsonFromServer) userObj;
                switch (jfs.code) {
                    case 200:
                        ListComment lc = (ListComment) jfs.info;
                        comment_count.setText(lc.getTotal() + "");
                        break;
                    case 201:
                        comment_count.setText("0");
                        break;
                }
            }

            @Override
            public void onFailure(Object userObj) {

            }
        });
    }

    /**
     * Set from the server's like status or from a successful like; while true, like taps do
     * nothing.
     */
    private boolean isLike;

    /**
     * 点赞
     */
    private void dianzan() {
        RequestCenter.contentLike(BaseDetail.this, item.getContentId(), new DisposeDataListener() {
            @Override
            public void onSuccess(Headers responseHeaders, Object userObj) {
                JsonFromServer jfs = (JsonFromServer) userObj;
                if (jfs.code == 200) {
                    like_ico.setImageDrawable(SkinCompatResources.getDrawable(BaseDetail.this, R.drawable.ico_like));
                    like_count.setTextColor(SkinCompatResources.getColor(BaseDetail.this, R.color.main_color));
                    isLike = true;
                    // The count is raised locally from the displayed text rather than fetched
                    // again; for example "12" becomes "13".
                    int like = Integer.parseInt(like_count.getText().toString());
                    like = like + 1;
                    like_count.setText(like + "");
                } else {
                    showToast(jfs.msg);
                }
            }

            @Override
            public void onFailure(Object userObj) {
                showToast("点赞失败");
            }
        });
    }

    /**
     * 不登录点赞
     */
    private void dianzanNoLogin() {
        RequestCenter.contentLikeNoLogin(BaseDetail.this, item.getContentId(), SPUtils.getString(BuildConfig.SP_DEVICEID, "", BaseDetail.this), new DisposeDataListener() {
            @Override
            public void onSuccess(Headers responseHeaders, Object userObj) {
                JsonFromServer jfs = (JsonFromServer) userObj;
                if (jfs.code == 200) {
                    like_ico.setImageDrawable(SkinCompatResources.getDrawable(BaseDetail.this, R.drawable.ico_like));
                    like_count.setTextColor(SkinCompatResources.getColor(BaseDetail.this, R.color.main_color));
                    isLike = true;
                    // Same local increment as in dianzan.
                    int like = Integer.parseInt(like_count.getText().toString());
                    like = like + 1;
                    like_count.setText(like + "");
                } else {
                    showToast(jfs.msg);
                }
            }

            @Override
            public void onFailure(Object userObj) {
                showToast("点赞失败");
            }
        });
    }

    public LinearLayout click_share, like_click, collect_click;

    /**
     * Changed only by replies to collect(); it starts false.
     */
    public boolean isCollect;
    private void collect(boolean isCollecting) {
        // Captured so the callback knows whether the request was to collect or to uncollect.
        final boolean collecting = isCollecting;
        RequestCenter.collectOrNot(BaseDetail.this, item.getContentId(), isCollecting, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers responseHeaders, Object userObj) {
                JsonFromServer jfs = (JsonFromServer) userObj;
                if (jfs.code == 200) {
                    if (collecting) {
                        collect_ico.setImageDrawable(SkinCompatResources.getDrawable(BaseDetail.this, R.drawable.ico_fav_red));
                        isCollect = true;
                        showToast("收藏成功");
                    } else {
                        collect_ico.setImageDrawable(SkinCompatResources.getDrawable(BaseDetail.this, R.drawable.ico_fav));
                        isCollect = false;
                        showToast("已取消收藏");
                    }
                } else {
                    showToast(jfs.msg);
                }
            }

            @Override
            public void onFailure(Object userObj) {
                showToast("收藏异常");
            }
        });
    }

    /**
     * 直接收藏后统计
     */
    private void statisticsCollect() {
        RequestCenter.statisticsCollect(BaseDetail.this, item.getContentId(), new DisposeDataListener() {
            @Override
            public void onSuccess(Headers responseHeaders, Object userObj) {

            }

            @Override
            public void onFailure(Object userObj) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent userDataCallback) {
        super.onActivityResult(requestCode, resultCode, userDataCallback);
        // Branches on resultCode, not requestCode. A LOGIN result reloads both the like state and
        // the comment count; CHANGE from PinglunDetail reloads only the comment count.
        if (resultCode == LoginActivity.LOGIN) {
            ReadCount();
        } else if (resultCode == PinglunDetail.CHANGE) {
            loadData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reloads just the comment count, for example after a subclass posts a comment.
     */
    public void refresh() {
        loadData();
    }
}
