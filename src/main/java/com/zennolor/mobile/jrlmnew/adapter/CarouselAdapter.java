/*
 * Pager adapter for a news carousel. One ImageView per News item shows the item's first list
 * image, and a tap opens either the article screen or a web page, by item type. The returned
 * ImageView is itself the page key, which is why matching and removal compare views directly. The
 * list is used as given, so it must be non-null.
 */
package com.zennolor.mobile.jrlmnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.NewsDetail;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.WebViewMainActivity;
import com.zennolor.mobile.jrlmnew.entity.News;
import com.zennolor.mobile.jrlmnew.util.GlideOption;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

import spa.lyh.cn.lib_image.app.ImageLoadUtil;

/**
 * Viewpager轮播图适配器
 */
public class CarouselAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Supplies the activity that image loading is tied to, while mContext builds the views and
     * starts activities.
     */
    private Fragment fragment;
    private List<News> mData;//新闻列表

    public CarouselAdapter(Context context, Fragment fragment, List<News> mData) {
        this.mContext = context;
        this.fragment = fragment;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();//轮播数量
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView image_view = new ImageView(mContext);
        image_view.setBackground(SkinCompatResources.getDrawable(mContext, R.drawable.pic_big));
        image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read when tapped, using the position captured at instantiation, so
                // it reflects the list contents at click time.
                News news = mData.get(position);
                // Any type other than News.URL goes to NewsDetail with the whole item as a
                // Parcelable under "item". URL items open the web view, with their static page,
                // title and share link as separate string extras.
                if (mData.get(position).getItemType()!=News.URL) {
                    // 跳转新闻详情页
                    Intent intent = new Intent(mContext, NewsDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("item", news);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }else {
                    // 跳转网页
                    Intent intent = new Intent(mContext, WebViewMainActivity.class);
                    intent.putExtra("url",news.getContentStaticPage());
                    intent.putExtra("title",news.getContentTitle());
                    intent.putExtra("shareurl",news.getShareUrl());
                    // imgpath is set only when there is a first list image; otherwise the web
                    // screen gets no such extra.
                    if (news.getContentListImg()!=null&&news.getContentListImg().size()>0)
                        intent.putExtra("imgpath",news.getContentListImg().get(0));
                    mContext.startActivity(intent);
                }
            }
        });
        // Clearing the drawable on a missing image leaves only the skinned pic_big background
        // visible.
        if (mData.get(position).getContentListImg().size() > 0 && !TextUtils.isEmpty(mData.get(position).getContentListImg().get(0))) {
            ImageLoadUtil.displayImage(fragment.getActivity(), mData.get(position).getContentListImg().get(0), image_view, GlideOption.getInstance().getOption());//大图
        } else {
            image_view.setImageResource(0);
        }
        container.addView(image_view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return image_view;
    }



}
