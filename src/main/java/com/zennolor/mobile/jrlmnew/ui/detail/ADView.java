/*
 * Displays one advertisement. initView sets the item type from the ad's type, inflates the
 * matching layout into this view and then calls setInfo. setInfo fills in the title and, in the
 * picture layout, the image. It also makes the click area open WebViewActivity with the ad URL and
 * report the click through RequestCenter.countAD. The constructors only store the Activity, so
 * nothing is shown until initView is called.
 */
package com.zennolor.mobile.jrlmnew.ui.detail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.entity.AdInfo;
import com.zennolor.mobile.jrlmnew.entity.News;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;
import com.zennolor.mobile.jrlmnew.util.GlideOption;

import spa.lyh.cn.ft_webview.webview.WebViewActivity;
import spa.lyh.cn.lib_image.app.ImageLoadUtil;

public class ADView extends RelativeLayout {

    private Activity mContext;
    private RelativeLayout mRootView;
    private TextView title;
    private ImageView img;
    private RelativeLayout click_area;

    private AdInfo ad;

    public ADView(Activity context) {
        this(context, null);
    }

    public ADView(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADView(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void initView(AdInfo ad) {
        this.ad = ad;
        // Type 2 selects the text-and-picture layout; any other value, e.g. 1 or 3, selects the
        // text-only layout.
        if (ad.getType() == 2) {
            ad.setItemType(News.AD_TEXT_PIC);
        } else {
            ad.setItemType(News.AD_TEXT);
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (ad.getItemType()) {
            case News.AD_TEXT:
                // Inflating with this as root attaches the layout and returns this view, so
                // mRootView is the ADView itself.
                mRootView = (RelativeLayout) inflater.inflate(R.layout.item_ad_text, this);
                click_area = mRootView.findViewById(R.id.click_area);
                title = mRootView.findViewById(R.id.title);
                break;
            case News.AD_TEXT_PIC:
                // Only this layout provides an image view, so img stays null for text-only ads.
                mRootView = (RelativeLayout) inflater.inflate(R.layout.item_ad_text_pic, this);
                click_area = mRootView.findViewById(R.id.click_area);
                title = mRootView.findViewById(R.id.title);
                img = mRootView.findViewById(R.id.image);
                break;
            default:
                break;

        }

        setInfo();
    }

    private void setInfo() {
        if (ad != null) {
            // The null checks let one method serve both layouts, since the text-only layout leaves
            // img unset.
            if (title != null) title.setText(ad.getTitle());
            if (img != null)
                ImageLoadUtil.displayImage(mContext, ad.getImg(), img, GlideOption.getInstance().getOption());

            if (click_area != null) {
                click_area.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With an empty URL a click does nothing at all and is not counted.
                        if (!TextUtils.isEmpty(ad.getUrl())) {
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("url", ad.getUrl());
                            // The ad URL doubles as the share URL.
                            intent.putExtra("shareurl", ad.getUrl());
                            // The image path is sent only when the ad has one.
                            if (!TextUtils.isEmpty(ad.getImg())) {
                                intent.putExtra("imgpath", ad.getImg());
                            }
                            mContext.startActivity(intent);
                            // The click is reported only after the browser activity has been
                            // started.
                            RequestCenter.countAD(mContext, ad.getId());
                        }
                    }
                });
            }
        }
    }
}
