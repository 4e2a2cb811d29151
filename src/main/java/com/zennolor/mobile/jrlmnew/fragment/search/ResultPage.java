/*
 * Shows search results for a keyword, loads further pages as the user scrolls, and highlights each
 * occurrence of the keyword in the titles. The first page is not requested here: it arrives as a
 * private MessageEvent addressed to ResultPage, whose params hold the server reply and whose name
 * holds the keyword. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy. Both onMessageEvent and getPullupData pass article lists through handleData, which
 * rebuilds each News with a highlighted title before adding it to newsList, the list the adapter
 * shows. pageIndex and totalPage, taken from each reply, decide whether another page is requested.
 */
package com.zennolor.mobile.jrlmnew.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.NewsDetail;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.WebViewMainActivity;
import com.zennolor.mobile.jrlmnew.adapter.search.ResultAdapter;
import com.zennolor.mobile.jrlmnew.entity.ListPage;
import com.zennolor.mobile.jrlmnew.entity.MyStringBuilder;
import com.zennolor.mobile.jrlmnew.entity.News;
import com.zennolor.mobile.jrlmnew.entity.eventbus.MessageEvent;
import com.zennolor.mobile.jrlmnew.fragment.base.PtrFragment;
import com.zennolor.mobile.jrlmnew.listener.MyItemClickListener;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;
import com.zennolor.mobile.jrlmnew.ui.ptrview.FooterView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.ft_webview.webview.WebViewActivity;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;

public class ResultPage extends PtrFragment {

    private RecyclerView item_recy;
    private ResultAdapter adapter;
    /**
     * Initialised at construction, so the adapter built in onViewCreated and the event handler
     * share one list.
     */
    private List<News> newsList = new ArrayList<>();
    /**
     * Set by each incoming event. getPullupData reuses it for later pages, and handleData uses it
     * as the text to highlight.
     */
    private String keyWord;
    /**
     * pageIndex and totalPage hold the page number and the page count from the last successful
     * reply. When the two are equal, no further page is requested.
     */
    private int pageIndex;
    private long totalPage;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Events without privateMsg, or addressed to another class, are ignored, so one bus can
        // serve several screens.
        if (messageEvent.privateMsg && ResultPage.class == messageEvent.clazz) {
            keyWord = messageEvent.name;
            // params is cast without a check, so any event for this class must carry a
            // JsonFromServer.
            JsonFromServer j = (JsonFromServer) messageEvent.params;
            switch (j.code) {
                case 200:
                    pageIndex = ((ListPage) j.info).getArticleList().getPageNum();
                    totalPage = ((ListPage) j.info).getArticleList().getPages();

                    // Passing true makes handleData clear the old results first, so a new search
                    // replaces the list instead of extending it.
                    handleData(((ListPage) j.info).getArticleList().getList(), true);
                    break;
                // A code of 201 shows a toast saying there is no data and leaves the current list
                // unchanged. Other codes match no case.
                case 201:
                    Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_LONG).show();
                    break;
            }
            // Runs for every event addressed here, whatever the code, so the pull state is ended
            // in each case.
            refreshComplete();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        item_recy = view.findViewById(R.id.item_recy);

        // The adapter wraps newsList itself, so changes made by handleData appear after
        // notifyDataSetChanged.
        adapter = new ResultAdapter(getActivity(), newsList);
        setBaseAdapter(adapter);
        item_recy.setLayoutManager(new LinearLayoutManager(mActivity));
        // FooterView draws the load-more row at the end of the list.
        adapter.getLoadMoreModule().setLoadMoreView(new FooterView());
        item_recy.setAdapter(adapter);

        // Two click paths are set. This one opens URL items in WebViewMainActivity, while the
        // adapter's own item click below opens them in the library's WebViewActivity.
        // ResultAdapter decides which one it invokes.
        adapter.setMyItemClickListener(new MyItemClickListener() {
            @Override
            public void OnMyClick(View view, int pos) {
                // Items of any type other than News.URL open in NewsDetail, with the rebuilt News
                // from handleData passed as the extra "item".
                if (newsList.get(pos).getItemType() != News.URL) {
                    Intent intent = new Intent(getActivity(), NewsDetail.class);
                    intent.putExtra("item", newsList.get(pos));
                    startActivity(intent);
                } else {
                    // 创建 WebViewMainActivity
                    Intent intent = new Intent(getActivity(), WebViewMainActivity.class);
                    intent.putExtra("url", newsList.get(pos).getContentStaticPage());
                    intent.putExtra("title", newsList.get(pos).getContentTitle());
                    intent.putExtra("shareurl", newsList.get(pos).getShareUrl());
                    // Only the first list image is passed, and only when that list exists and is
                    // not empty.
                    if (newsList.get(pos).getContentListImg() != null && newsList.get(pos).getContentListImg().size() >
                        0) {
                        intent.putExtra("imgpath", newsList.get(pos).getContentListImg().get(0));
                    }
                    startActivity(intent);
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NotNull View view, int pos) {
                if (newsList.get(pos).getItemType() != News.URL) {
                    Intent intent = new Intent(getActivity(), NewsDetail.class);
                    intent.putExtra("item", newsList.get(pos));
                    startActivity(intent);
                } else {
                    // 创建 WebviewActivity
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", newsList.get(pos).getContentStaticPage());
                    intent.putExtra("title", newsList.get(pos).getContentTitle());
                    intent.putExtra("shareurl", newsList.get(pos).getShareUrl());
                    if (newsList.get(pos).getContentListImg() != null && newsList.get(pos).getContentListImg().size() >
                        0) {
                        intent.putExtra("imgpath", newsList.get(pos).getContentListImg().get(0));
                    }
                    startActivity(intent);
                }
            }
        });
    }

    private void handleData(List<News> data, boolean isPulldown) {
        // Each item is copied into a fresh News instead of being changed in place. Only the fields
        // set below carry over, together with the highlighted builder.
        List<News> newData = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            News news = new News();
            News item = data.get(i);
            MyStringBuilder builder = new MyStringBuilder(item.getContentTitle());
            // Pattern.quote makes the keyword match literally, so characters such as '.' or '+' in
            // a search are not read as regex syntax.
            Pattern pattern = Pattern.compile(Pattern.quote(keyWord));
            Matcher matcher = pattern.matcher(item.getContentTitle());
            while (matcher.find()) {
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.blue));
                // The span ends at the match start plus the keyword length. For the title "ab ab"
                // and the keyword "ab", the spans cover 0 to 2 and 3 to 5.
                builder.setSpan(span, matcher.start(), matcher.start() + keyWord.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            news.setBuilder(builder);
            news.setContentId(item.getContentId());
            news.setContentListImg(item.getContentListImg());
            news.setContentTitleImg(item.getContentTitleImg());
            news.setContentTypeId(item.getContentTypeId());
            news.setContentReleaseTime(item.getContentReleaseTime());
            news.setContentStaticPage(item.getContentStaticPage());
            news.setContentTitle(item.getContentTitle());
            news.setShareUrl(item.getShareUrl());
            news.setContentSource(item.getContentSource());
            newData.add(news);
        }
        // A true isPulldown replaces the list. false appends to it, which is how later pages are
        // added.
        if (isPulldown) {
            newsList.clear();
        }
        newsList.addAll(newData);
    }

    @Override
    public boolean CanDoAutoRefresh() {
        return false;
    }

    @Override
    public boolean CanDoRefresh() {
        return false;
    }

    @Override
    public boolean CanDoLoadMore() {
        // Load-more is offered only once the list holds at least 10 items, the page size requested
        // below. With fewer items, no further page can be requested.
        return newsList.size() >= 10;
    }

    @Override
    public void getPulldownData() {
    }

    @Override
    public int LayoutResId() {
        return R.layout.fragment_news_list;
    }

    @Override
    public void getPullupData() {
        // Equal page number and page count mean the last page is already loaded. pullUprefreshEnd
        // is then posted on the base class handler after 200 ms instead of being called at once.
        if (pageIndex == totalPage) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullUprefreshEnd();
                }
            }, 200);
        } else {
            // With an empty keyword, no request is sent and the load-more state is left untouched.
            if (!keyWord.equals("")) {
                // Asks for page pageIndex + 1 with 10 items per page. For page 2 of 5, page 3 is
                // requested.
                RequestCenter.hotWordSearch(mActivity, keyWord, pageIndex + 1, 10, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Headers headers, Object o) {
                        JsonFromServer server = (JsonFromServer) o;
                        switch (server.code) {
                            case 200:
                                // The page is appended with false. pageIndex and totalPage then
                                // advance to the values in the reply, so the next pull asks for
                                // the page after this one.
                                handleData(((ListPage) server.info).getArticleList().getList(), false);
                                adapter.notifyDataSetChanged();
                                pageIndex = ((ListPage) server.info).getArticleList().getPageNum();
                                totalPage = ((ListPage) server.info).getArticleList().getPages();
                                refreshComplete();
                                break;
                            // Any code other than 200, and a network failure, mark the load as
                            // failed without changing the list or the page counters.
                            default:
                                pullUprefreshFailure();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(@Nullable Object o) {
                        pullUprefreshFailure();
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, from onCreate to onDestroy, so events posted
        // while it exists reach onMessageEvent on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
