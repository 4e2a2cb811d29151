/*
 * Pager adapter for a full-size image viewer. Each page is a plain ImageView built in code from
 * one URL in the list, loaded through ImageLoadUtil with the shared Glide options and stretched to
 * fill the page. There is no holder: the view itself is the page key, which is why matching and
 * removal compare views directly. Taps go to the listener with the page index.
 */
package com.zennolor.mobile.jrlmnew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.listener.MyItemListener;
import com.zennolor.mobile.jrlmnew.util.GlideOption;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

import spa.lyh.cn.lib_image.app.ImageLoadUtil;

/**
 * ViewPager大图适配器
 */


public class BigImageAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mData;//图片链接
    private MyItemListener listener;//图片点击

    public BigImageAdapter(Context mContext, List<String> list, MyItemListener listener) {
        this.mContext = mContext;
        this.mData = list;
        this.listener = listener;
    }


    @Override
    public int getCount() {
        // A null list counts as zero pages, so an adapter built without data shows nothing instead
        // of failing.
        return null == mData || mData.size() <= 0 ? 0 : mData.size();//图片数量
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView image_view = new ImageView(mContext);
        // The skin-aware pic_big drawable sits in the background, so it shows while the image
        // loads or when the URL is empty.
        image_view.setBackground(SkinCompatResources.getDrawable(mContext,R.drawable.pic_big));
        image_view.setScaleType(ImageView.ScaleType.FIT_XY);
        if (mData.size() > 0 && !TextUtils.isEmpty(mData.get(position))) {
            ImageLoadUtil.displayImage(mContext, mData.get(position), image_view, GlideOption.getInstance().getOption());//大图
        } else {
            image_view.setImageResource(0);
        }
        image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnMyClick(v, position);//点击图片
            }
        });
        container.addView(image_view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return image_view;
    }


}
