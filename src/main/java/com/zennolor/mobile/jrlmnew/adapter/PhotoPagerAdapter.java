/*
 * Shows a gallery of image URLs, one per ViewPager page. Each page is inflated from img_view and
 * loaded with Glide, with a round progress bar shown while the image downloads. Progress for each
 * URL arrives through a ProgressInterceptor listener registered when the page is created, and it
 * is stored in pro by index. A page recreated after being destroyed therefore starts its bar at
 * the last known value. The listener is removed when Glide finishes or fails.
 */
package com.zennolor.mobile.jrlmnew.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.listener.MyItemClickListener;
import com.zennolor.mobile.jrlmnew.ui.RoundProgressBar;

import java.util.ArrayList;

import spa.lyh.cn.lib_image.app.ProgressInterceptor;
import spa.lyh.cn.lib_image.interceptor.listener.ProgressListener;

/**
 * 大图浏览适配器
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private MyItemClickListener listener;

    private Context mContext;

    private ArrayList<String> mData;

    private boolean mIsMatch;

    /**
     * Holds the last reported progress for each page, sized to the data when the adapter is
     * constructed. A value of 0 means no progress has been seen yet.
     */
    private int[] pro;

    /**
     * @param context 上下文
     * @param data    图集数据
     */
    public PhotoPagerAdapter(Context context, ArrayList<String> data, boolean isMatch) {
        mContext = context;
        mData = data;
        mIsMatch = isMatch;
        pro = new int[data.size()];
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(mContext, R.layout.img_view, null);
        ImageView photoView = view.findViewById(R.id.photo);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports 0 as the position whichever page was tapped.
                    listener.OnMyClick(view, 0);
                }
            }
        });
        final RoundProgressBar bar = view.findViewById(R.id.bar);
        /* 图片加载进度监听 */
        if (pro[position] == 0) {
            bar.setProgress(1);
        } else {
            bar.setProgress(pro[position]);
        }
        // Keyed by the image URL. Each update moves the bar and records the value in pro for later
        // recreation.
        ProgressInterceptor.addListener(mData.get(position), new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                bar.setProgress(progress);
                pro[position] = progress;
            }
        });
        Glide.with(mContext).asDrawable().load(mData.get(position)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide carry on with its normal handling of the failure or
                // the loaded image.
                ProgressInterceptor.removeListener(mData.get(position));
                bar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                ProgressInterceptor.removeListener(mData.get(position));
                bar.setVisibility(View.GONE);
                return false;
            }
        }).into(photoView);
        // The page fills the container in both width and height.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check matches a
        // page to its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem for this position.
        container.removeView((View) object);
    }

    public void setOnImgClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }
}
