/*
 * Drives a paged article list for subclasses that only implement requestPage: page 1 loads on
 * resume while the list is empty and again on pull-down or error retry, and pull-up appends
 * pageIndex + 1. newNewsList is the one list the adapter renders, so every change goes to it and
 * is followed by notifyDataSetChanged. pageIndex and totalPage change only on 200 replies.
 */
package com.zennolor.mobile.jrlmnew.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.NewsDetail;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.WebViewMainActivity;
import com.zennolor.mobile.jrlmnew.adapter.NewsListAdapter;
import com.zennolor.mobile.jrlmnew.audio.app.AudioHelper;
import com.zennolor.mobile.jrlmnew.entity.ListPage;
import com.zennolor.mobile.jrlmnew.entity.News;
import com.zennolor.mobile.jrlmnew.listener.MyItemClickListener;
import com.zennolor.mobile.jrlmnew.ui.ptrview.FooterView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;

/**
 * 分页文章列表（NewsListAdapter + 下拉刷新/上拉加载），子类只给出每页的请求
 */
public abstract class NewsPageFragment extends PtrFragment {

    /**
     * The same instance is handed to NewsListAdapter, so it must be changed in place and never
     * reassigned.
     */
    protected List<News> newNewsList = new ArrayList<>(); // 所有文章信息
    protected NewsListAdapter adapter;
    /**
     * Stays 0 until the first page arrives, so a pull-up before then ends at once because
     * pageIndex 1 >= 0.
     */
    private long totalPage;
    private int pageIndex = 1; //页码

    /**
     * 请求第page页（每页10条），回调里是JsonFromServer<ListPage>
     */
    protected abstract void requestPage(int page, DisposeDataListener listener);

    /**
     * 是否显示收听按钮
     */
    protected boolean isShowAudio() {
        // Read only once, when the adapter is built in onViewCreated, so the answer should not
        // change afterwards.
        return true;
    }

    @Override
    public int LayoutResId() {
        return R.layout.fragment_news_list;
    }

    @Override
    public boolean CanDoRefresh() {
        return true;
    }

    @Override
    public boolean CanDoAutoRefresh() {
        return false;
    }

    @Override
    public boolean CanDoLoadMore() {
        // Counts all rows, pinned ones included: 3 top items plus 7 articles gives 10 and enables
        // load-more, while a lone empty or error row (size 1) disables it.
        return newNewsList.size() >= 10;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new NewsListAdapter(mActivity, newNewsList, isShowAudio());
        setBaseAdapter(adapter);
        item_recy.setAdapter(adapter);
        adapter.setEmptyView(View.inflate(mActivity, R.layout.default_list_view, null));
        adapter.getLoadMoreModule().setLoadMoreView(new FooterView());
        adapter.setMyItemClickListener(new MyItemClickListener() {
            @Override
            public void OnMyClick(View view, int pos) {
                openNews(newNewsList.get(pos));
            }
        });
        adapter.setErrorClickListener(new MyItemClickListener() {
            @Override
            public void OnMyClick(View view, int position) {
                getFirstPage();
            }
        });
        // Example: with one header view, adapter position 3 maps to newNewsList index 2.
        adapter.setOnAudioClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> a, @NonNull View view, int position) {
                // 收听回传的是含头部的位置
                AudioHelper.startMusicService(newNewsList.get(position - adapter.getHeaderLayoutCount()));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A placeholder row counts as content here, so an empty or error row is not refetched on
        // resume; only pull-down or the error row's retry reloads it.
        if (newNewsList.size() < 1)
            getFirstPage();
    }

    private void openNews(News news) {
        // URL and SPECIAL items open in the web view with their static page address, title, share
        // URL and first list image; every other type is passed whole to NewsDetail.
        switch (news.getItemType()) {
            case News.URL:
            case News.SPECIAL:
                Intent web = new Intent(mActivity, WebViewMainActivity.class);
                web.putExtra("url", news.getContentStaticPage());
                web.putExtra("title", news.getContentTitle());
                web.putExtra("shareurl", news.getShareUrl());
                if (news.getContentListImg() != null && news.getContentListImg().size() > 0)
                    web.putExtra("imgpath", news.getContentListImg().get(0));
                startActivity(web);
                break;
            default:
                Intent intent = new Intent(mActivity, NewsDetail.class);
                Bundle args = new Bundle();
                args.putParcelable("item", news);
                intent.putExtras(args);
                startActivity(intent);
                break;
        }
    }

    // 只有一行占位（100空 / 102错误）
    private void showPlaceholder(int type) {
        // Replaces every row with one bare News that carries only its content type id; because the
        // list then has a single row, CanDoLoadMore stays false.
        newNewsList.clear();
        News news = new News();
        news.setContentTypeId(type);
        newNewsList.add(news);
        adapter.notifyDataSetChanged();
    }

    // 获取第一页
    protected void getFirstPage() {
        // Always asks for page 1. A 200 reply rebuilds the list as pinned items followed by
        // articles, 201 shows the empty row and any other code shows the error row;
        // refreshComplete runs in all three cases.
        requestPage(1, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers header, Object responseObj) {
                JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                switch (jsonFromServer.code) {
                    case 200:
                        ListPage page = (ListPage) jsonFromServer.info;
                        // Paging state comes from the reply, not from the requested page, so
                        // pull-up continues from pageNum + 1.
                        totalPage = page.getArticleList().getPages();
                        pageIndex = page.getArticleList().getPageNum();
                        // Cleared only once the reply is in, so the old rows stay visible while
                        // the request is pending.
                        newNewsList.clear();
                        if (page.getTopList() != null)
                            newNewsList.addAll(page.getTopList());
                        newNewsList.addAll(page.getArticleList().getList());
                        adapter.notifyDataSetChanged();
                        break;
                    case 201:
                        showPlaceholder(News.EMPTY);
                        break;
                    default:
                        showPlaceholder(News.ERROR);
                        break;
                }
                refreshComplete();
            }

            @Override
            public void onFailure(Object reasonObj) {
                // 已有文章时保留，只有空白或占位时才显示错误行
                if (newNewsList.size() == 0 || newNewsList.get(0).getRealContentTypeId() == News.EMPTY || newNewsList.get(0).getRealContentTypeId() == News.ERROR)
                    showPlaceholder(News.ERROR);
                pullDownrefreshFailure();
            }
        });
    }

    // 下拉刷新
    @Override
    public void getPulldownData() {
        // Posted on mPtrFrame, so the request starts 200 ms after the pull, on the UI thread.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                getFirstPage();
            }
        }, 200);
    }

    // 上拉加载更多
    @Override
    public void getPullupData() {
        // 判断是否是最后一页
        if (pageIndex >= totalPage) {
            // Example: pageIndex 3 with totalPage 3 sends no request and just ends the footer
            // after 200 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullUprefreshEnd();
                }
            }, 200);
            return;
        }
        // pageIndex only advances on a successful reply, so after a failure the next pull-up asks
        // for the same page again.
        requestPage(pageIndex + 1, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers header, Object responseObj) {
                JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                switch (jsonFromServer.code) {
                    case 200:
                        ListPage page = (ListPage) jsonFromServer.info;
                        totalPage = page.getArticleList().getPages();
                        pageIndex = page.getArticleList().getPageNum();
                        newNewsList.addAll(page.getArticleList().getList());
                        adapter.notifyDataSetChanged();
                        refreshComplete();
                        break;
                    // A 201 on a later page ends paging without touching the rows already shown.
                    case 201:
                        pullUprefreshEnd();
                        break;
                    default:
                        pullUprefreshFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                pullUprefreshFailure();
            }
        });
    }
}
