/*
 * Shows an ad image from a local file in a dialog. Tapping the image opens the ad's URL in a web
 * view, reports the click and closes the dialog, while the close button only dismisses.
 */
package com.zennolor.mobile.jrlmnew.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.entity.AdInfo;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;

import spa.lyh.cn.ft_webview.webview.WebViewActivity;
import spa.lyh.cn.lib_image.app.ImageLoadUtil;

public class AdCenterDialog extends Dialog {

    private Activity activity;
    private ViewGroup contentView;
    private ImageView ad_img;
    private ImageView ad_close;

    private AdInfo adInfo;

    public AdCenterDialog(Activity context, AdInfo ad_info) {
        this(context, R.style.CommonDialog, ad_info);
    }

    public AdCenterDialog(Activity context, int themeResId, AdInfo ad_info) {
        super(context, themeResId);
        this.activity = context;
        this.adInfo = ad_info;
        initDialogStyle();
    }

    private void initDialogStyle() {
        // createDialogView sets contentView, so this call must run before the findViewById calls
        // below.
        setContentView(createDialogView(R.layout.dialog_ad_center));

        ad_img = (ImageView) contentView.findViewById(R.id.ad_img);
        ad_close = (ImageView) contentView.findViewById(R.id.ad_close);

        // The image source is adInfo.getLocalPath(), loaded through ImageLoadUtil.
        ImageLoadUtil.displayImage(activity, adInfo.getLocalPath(), ad_img);

        ad_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With an empty or null URL a tap does nothing and the dialog stays open.
                if (!TextUtils.isEmpty(adInfo.getUrl())) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", adInfo.getUrl());
                    activity.startActivity(intent);
                    // The click is reported with the ad id after the web page has been launched.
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
        // Inflated with no parent, so the layout root's own width and height attributes are
        // dropped; setContentView then gives the view match-parent params.
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(dialogResId, null);
        return contentView;
    }
}
