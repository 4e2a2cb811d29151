/*
 * Full-screen variant of the ad dialog. The window is stretched over the whole screen, including
 * the status bar and any display cutout, the image is center-cropped to fill it, and a spacer the
 * height of the status bar is sized at runtime. Tapping the image opens the ad URL in a web view,
 * reports the click and dismisses; the close control only dismisses. The class also offers a
 * helper that sets or clears System UI visibility flags on a view.
 */
package com.zennolor.mobile.jrlmnew.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.entity.AdInfo;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;

import spa.lyh.cn.ft_webview.webview.WebViewActivity;
import spa.lyh.cn.lib_image.app.ImageLoadUtil;
import spa.lyh.cn.lib_utils.PixelUtils;
import spa.lyh.cn.lib_utils.translucent.TranslucentUtils;

public class AdFullDialog extends Dialog {

    private Activity activity;
    private ViewGroup contentView;
    private ImageView ad_img;
    private LinearLayout ad_close;
    private View top_line;

    private AdInfo adInfo;

    public AdFullDialog(Activity context, AdInfo ad_info) {
        this(context, R.style.CommonDialog, ad_info);
    }

    public AdFullDialog(Activity context, int themeResId, AdInfo ad_info) {
        super(context, themeResId);
        this.activity = context;
        this.adInfo = ad_info;
        initDialogStyle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initDialogStyle() {
        setContentView(createDialogView(R.layout.dialog_ad_full));
        // All window settings are skipped if the dialog has no window.
        if (null != getWindow()) {
            getWindow().setGravity(Gravity.TOP);
            // A ColorDrawable with no color is transparent, which removes the theme's dialog
            // background.
            getWindow().setBackgroundDrawable(new ColorDrawable());
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 沉浸式
            TranslucentUtils.setTranslucentBoth(getWindow());
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Cutout mode exists from Android 9 onward; short-edges mode lets the window draw
                // into the notch area.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            // getAttributes hands back the params, but setAttributes is the call that applies the
            // changes to the window.
            getWindow().setAttributes(lp);
        }

        ad_img = (ImageView) contentView.findViewById(R.id.ad_img);
        ad_close = (LinearLayout) contentView.findViewById(R.id.ad_close);
        top_line = (View) contentView.findViewById(R.id.top_line);

        // The height equals the status bar height in pixels, so this view reserves that strip.
        // Because these are LinearLayout params, top_line's parent must be a LinearLayout.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, PixelUtils.getStatusBarHeight(activity));
        top_line.setLayoutParams(layoutParams);

        // CenterCrop
        // 将图片按照原比例缩放至完全覆盖至ImageView，可能会部分超出屏幕外
        RequestOptions options = new RequestOptions().transform(new CenterCrop());

        // Uses the same local-path image source as the centered ad dialog, with the center-crop
        // options applied.
        ImageLoadUtil.displayImage(activity, adInfo.getLocalPath(), ad_img, options);

        ad_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty or null URL means the tap is ignored and the dialog stays open.
                if (!TextUtils.isEmpty(adInfo.getUrl())) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", adInfo.getUrl());
                    activity.startActivity(intent);
                    RequestCenter.countAD(activity, adInfo.getId());
                    dismiss();
                }
            }
        });

        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private ViewGroup createDialogView(int dialogResId) {
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(dialogResId, null);
        return contentView;
    }


    @Override
    public void show() {
        super.show();
    }

    /**
     * 设置SystemUi
     *
     * @param decor      window 的顶层布局
     * @param systemUiVs SystemUi 的类型
     * @param hide       true 加上标志位， false 去掉标志位
     */
    public void setSystemUiVisibility(View decor, int systemUiVs, boolean hide) {
        // Example: current 0x0100, systemUiVs 0x0004 and hide true give 0x0104. With hide false
        // and current 0x0104 the result is 0x0100, and all other bits stay unchanged.
        int uiVisibility = decor.getSystemUiVisibility(); // 当前的System Ui状态
        // hide 为真时加上这个标志位，否则去掉这个标志位。
        if (hide) uiVisibility |= systemUiVs;
        else uiVisibility &= ~systemUiVs;

        // 如果新的uiVisibility跟老的不一样 ，就set进去。
        if (uiVisibility != decor.getSystemUiVisibility()) {
            decor.setSystemUiVisibility(uiVisibility);
        }
    }
}
