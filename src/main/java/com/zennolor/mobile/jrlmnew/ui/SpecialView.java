/*
 * Card for a recommended special: a header image and title that open the special's web page, above
 * a list of its articles. Callers must call setData before loadData. setData only stores the
 * values, while loadData binds the title and image and builds a new NewsListAdapter over the
 * stored articles. Tapping an article opens URL and SPECIAL items in WebViewMainActivity and every
 * other type in NewsDetail. The header click opens the web page with the values from the latest
 * setData.
 */
package com.zennolor.mobile.jrlmnew.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.NewsDetail;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.WebViewMainActivity;
import com.zennolor.mobile.jrlmnew.adapter.NewsListAdapter;
import com.zennolor.mobile.jrlmnew.entity.News;
import com.zennolor.mobile.jrlmnew.listener.MyItemClickListener;
import com.zennolor.mobile.jrlmnew.util.GlideOption;

import java.util.ArrayList;

import spa.lyh.cn.lib_image.app.ImageLoadUtil;

/**
 * 推荐专题卡片：专题头图 + 标题，下面是专题内的文章
 */
public class SpecialView extends RelativeLayout {

    /**
     * Kept as an Activity because startActivity is called on it directly.
     */
    private Activity mContext;
    private ImageView special_img;
    private TextView special_title;
    private RecyclerView special_recy;
    private ArrayList<News> articles;
    private String titleImg, title, staticPageUrl, shareUrl;

    public SpecialView(Activity context) {
        this(context, null);
    }

    public SpecialView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_special, this);
        special_img = findViewById(R.id.special_img);
        special_title = findViewById(R.id.special_title);
        special_recy = findViewById(R.id.special_recy);
        special_recy.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is off, so the article list does not scroll on its own inside an outer
        // scrolling parent.
        special_recy.setNestedScrollingEnabled(false);
        findViewById(R.id.special_head).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 专题页
                openWebPage(staticPageUrl, title, shareUrl, titleImg);
            }
        });
    }

    public void setData(ArrayList<News> articles, String titleImg, String title, String staticPageUrl, String shareUrl) {
        // A null list becomes an empty one, so loadData builds the adapter over an empty list
        // rather than null.
        this.articles = articles != null ? articles : new ArrayList<News>();
        this.titleImg = titleImg;
        this.title = title;
        this.staticPageUrl = staticPageUrl;
        this.shareUrl = shareUrl;
    }

    public void loadData() {
        special_title.setText(title);
        // With no header image URL, the bundled pic_big drawable is shown instead.
        ImageLoadUtil.displayImage(mContext, titleImg != null ? titleImg : R.drawable.pic_big, special_img, GlideOption.getInstance().getOption());
        NewsListAdapter adapter = new NewsListAdapter(mContext, articles, false);
        adapter.setMyItemClickListener(new MyItemClickListener() {
            @Override
            public void OnMyClick(View view, int position) {
                News news = articles.get(position);
                if (news.getItemType() == News.URL || news.getItemType() == News.SPECIAL) {
                    // The first list image URL, if there is one, becomes the page image; an empty
                    // or null list gives null.
                    String img = news.getContentListImg() != null && news.getContentListImg().size() > 0 ? news.getContentListImg().get(0) : null;
                    openWebPage(news.getContentStaticPage(), news.getContentTitle(), news.getShareUrl(), img);
                } else {
                    Intent intent = new Intent(mContext, NewsDetail.class);
                    Bundle args = new Bundle();
                    // The whole News object goes to NewsDetail as a Parcelable under the key item.
                    args.putParcelable("item", news);
                    intent.putExtras(args);
                    mContext.startActivity(intent);
                }
            }
        });
        special_recy.setAdapter(adapter);
    }

    private void openWebPage(String url, String title, String shareUrl, String imgpath) {
        Intent intent = new Intent(mContext, WebViewMainActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("shareurl", shareUrl);
        // imgpath is left out when null, so the receiving page finds no such extra rather than a
        // null one.
        if (imgpath != null)
            intent.putExtra("imgpath", imgpath);
        mContext.startActivity(intent);
    }
}
