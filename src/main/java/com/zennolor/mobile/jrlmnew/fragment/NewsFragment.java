/*
 * Shows one channel's paged news list in a pull-to-refresh list and keeps it in step with the
 * server. A refresh runs getMainList for page 1. A full page of 10 then goes through
 * getRecommendTopics (isType 4) or getAdList, and each page that arrives ends in handleData,
 * notifyDataSetChanged and refreshComplete. Load-more fetches the next page through getPullupData
 * until pageIndex reaches totalPage, appending instead of clearing. The callbacks share topList,
 * specialList, pageIndex and totalPage, so the latest page-1 response decides what later pages
 * merge; EventBus events are received from onCreate to onDestroy.
 */
package com.zennolor.mobile.jrlmnew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.MainActivity;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.NewsDetail;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.WebViewMainActivity;
import com.zennolor.mobile.jrlmnew.adapter.NewsListAdapter;
import com.zennolor.mobile.jrlmnew.audio.app.AudioHelper;
import com.zennolor.mobile.jrlmnew.entity.AdInfo;
import com.zennolor.mobile.jrlmnew.entity.ListPage;
import com.zennolor.mobile.jrlmnew.entity.News;
import com.zennolor.mobile.jrlmnew.entity.RecommendTopics;
import com.zennolor.mobile.jrlmnew.entity.SpecialList;
import com.zennolor.mobile.jrlmnew.entity.eventbus.MessageEvent;
import com.zennolor.mobile.jrlmnew.fragment.base.PtrFragment;
import com.zennolor.mobile.jrlmnew.fragment.index.IndexNewsFragment;
import com.zennolor.mobile.jrlmnew.listener.MyItemClickListener;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;
import com.zennolor.mobile.jrlmnew.ui.CarouselView;
import com.zennolor.mobile.jrlmnew.ui.ptrview.FooterView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.ft_requestcenter.network.HttpConstants;
import spa.lyh.cn.ft_webview.webview.WebViewActivity;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_utils.AppUtils;

public class NewsFragment extends PtrFragment {

    /**
     * Page count from the latest page response; getPullupData stops requesting once pageIndex
     * equals it.
     */
    private long totalPage;
    /**
     * Starts as the "channelId" argument; onViewCreated replaces it with the parent's id for this
     * position unless it matches HttpConstants' HOT, SPAIN or PORTUGAL id.
     */
    private String channelId;
    /**
     * Position of this page among the parent's channels, read from arguments; stays -1 until
     * onViewCreated.
     */
    private int index = -1;
    /**
     * Pinned items from the last successful page-1 response; addTopping puts them first, and
     * addSpecialData checks them when building page 2.
     */
    private List<News> topList;
    /**
     * Recommended topics, assigned only when getRecommendTopics gets code 200; a later failed
     * fetch leaves the earlier list for addTopping to use.
     */
    private List<SpecialList> specialList;
    /**
     * Rows the adapter shows, in adapter order after any header; besides articles it may hold
     * pinned items, topic rows, ads, or a lone EMPTY or ERROR placeholder.
     */
    private List<News> newNewsList; // 所有文章信息
    private NewsListAdapter adapter;
    private IndexNewsFragment parentFragment;
    /**
     * Page number the server last returned, not the one requested; starts at 1.
     */
    private int pageIndex = 1; //页码
    /**
     * Stays 0 unless the current country's channel name is "全部" and the channel name matches; sent
     * with every list request, and 4 routes page 1 through getRecommendTopics.
     */
    private int isType = 0; // 1 拉美  2  生活  3 华人  4 推荐 5 专题
    /**
     * True from a drag or fling until the next idle state, so Glide is resumed only after this
     * listener paused it.
     */
    private boolean sIsScrolling;
    private String channelName;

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
        // Ten or more rows allow load-more; a short first page, e.g. 7 articles, or a single
        // placeholder row turns it off.
        return newNewsList.size() >= 10 ? true : false;
    }

    @Override
    public int LayoutResId() {
        return R.layout.fragment_news_list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only non-private skin-change events count; every row is redrawn, and the banner is reset
        // only if one is shown.
        if (!messageEvent.privateMsg && messageEvent.flag == MainActivity.SKIN_CHANGE) {
            adapter.notifyDataSetChanged();
            if (carouselView != null)
                carouselView.reset();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs arguments holding "index", "channelId" and "channelName"; channelName must be
        // non-null when the country check below passes.
        index = getArguments().getInt("index");
        channelId = getArguments().getString("channelId");
        channelName = getArguments().getString("channelName");
        // Created before the adapter and before onResume and CanDoLoadMore read it.
        newNewsList = new ArrayList<News>();
        //根据频道名称确定类型
        if (TodaysApplication.getInstance().getCountry() != null && TodaysApplication.getInstance().getCountry().getChannelCountryName().equals("全部")) {
            if (channelName.equals("拉美")) {
                isType = 1;
            } else if (channelName.equals("生活")) {
                isType = 2;
            } else if (channelName.equals("华人")) {
                isType = 3;
            } else if (channelName.equals("推荐")) {
                isType = 4;
            } else if (channelName.equals("专题")){
                isType = 5;
            }
        }
        // The adapter is built over newNewsList; every later change to the list is followed by
        // notifyDataSetChanged.
        adapter = new NewsListAdapter(getActivity(), newNewsList, true);
        setBaseAdapter(adapter);
        item_recy.setAdapter(adapter);

        // Inflated without a parent and handed to the adapter as its empty view.
        View view1 = View.inflate(getActivity(), R.layout.default_list_view, null);
        adapter.setEmptyView(view1);
        adapter.getLoadMoreModule().setLoadMoreView(new FooterView());
        item_recy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        sIsScrolling = true;
                        // Glide is not called while the fragment is being removed.
                        if (!isRemoving()) {
                            Glide.with(NewsFragment.this)
                                    .pauseRequests();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (sIsScrolling && !isRemoving()) {
                            Glide.with(NewsFragment.this)
                                    .resumeRequests();
                        }
                        sIsScrolling = false;
                        break;

                }

            }

        });


        // Opens a screen chosen by row type; pos is used directly as the index into newNewsList.
        adapter.setMyItemClickListener(new MyItemClickListener() {
            @Override
            public void OnMyClick(View view, int pos) {
                News news = newNewsList.get(pos);
                int typeId = newNewsList.get(pos).getItemType();
                switch (typeId) {
                    // An ad opens only when its URL is non-empty, and that URL doubles as the
                    // share URL; countAD reports the click after the screen is started.
                    case News.AD_TEXT:
                    case News.AD_TEXT_PIC:
                        if (!TextUtils.isEmpty(news.getAdInfo().getUrl())) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("url", news.getAdInfo().getUrl());
                            intent.putExtra("shareurl", news.getAdInfo().getUrl());
                            if (!TextUtils.isEmpty(news.getAdInfo().getImg()))
                                intent.putExtra("imgpath", news.getAdInfo().getImg());
                            startActivity(intent);
                            RequestCenter.countAD(mActivity, news.getAdInfo().getId());
                        }

                        break;
                    // URL and SPECIAL rows open the same web screen with the static page, title,
                    // share URL and, when present, the first list image.
                    case News.URL:
                        Intent intent1 = new Intent(getActivity(), WebViewMainActivity.class);
                        intent1.putExtra("url", news.getContentStaticPage());
                        intent1.putExtra("title", news.getContentTitle());
                        intent1.putExtra("shareurl", news.getShareUrl());
                        if (news.getContentListImg() != null && news.getContentListImg().size() > 0)
                            intent1.putExtra("imgpath", news.getContentListImg().get(0));
                        startActivity(intent1);
                        break;
                    case News.SPECIAL:
                        Intent intent2 = new Intent(getActivity(), WebViewMainActivity.class);
                        intent2.putExtra("url", news.getContentStaticPage());
                        intent2.putExtra("title", news.getContentTitle());
                        intent2.putExtra("shareurl", news.getShareUrl());
                        if (news.getContentListImg() != null && news.getContentListImg().size() > 0)
                            intent2.putExtra("imgpath", news.getContentListImg().get(0));
                        startActivity(intent2);
                        break;
                    // Every other row type passes the whole News as the parcelable "item" to
                    // NewsDetail.
                    default:
                        Intent intent = new Intent(mActivity, NewsDetail.class);
                        Bundle args = new Bundle();
                        args.putParcelable("item", news);
                        intent.putExtras(args);
                        startActivity(intent);
                        break;
                }
            }
        });

        // Tapping the error row retries page 1.
        adapter.setErrorClickListener(new MyItemClickListener() {
            @Override
            public void OnMyClick(View view, int position) {
                getMainList();
            }
        });

        adapter.setOnAudioClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // With a banner header, position 0 is the header and rows sit one ahead of
                // newNewsList, so a tap at position 3 plays newNewsList.get(2); without a banner
                // the position is used as is.
                if (carouselView == null)
                    AudioHelper.startMusicService(newNewsList.get(position));
                else
                    AudioHelper.startMusicService(newNewsList.get(position - 1));
                Log.e("TAG", newNewsList.get(carouselView == null ? position : position - 1).getContentTitle());
            }
        });


        // A missing id becomes "" so the equals checks below cannot throw.
        if (TextUtils.isEmpty(channelId))
            channelId = "";
        if (channelId.equals(HttpConstants.getHOT_ID()) || channelId.equals(HttpConstants.getSPAIN_ID()) || channelId.equals(HttpConstants.getPORTUGAL_ID())){
        } else {
            // Any other channel needs an IndexNewsFragment parent, and the cast fails otherwise;
            // the id is then taken from it by index.
            parentFragment = (IndexNewsFragment) getParentFragment();
            channelId = parentFragment.getChannelId(index);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the list is empty, so returning to a filled page, or to one showing a
        // placeholder, does not refetch.
        if(newNewsList.size()<1)
            getMainList();
    }

    // 获取新闻列表
    private void getMainList() {
        // With the network back and only the error placeholder showing, that row is cleared first
        // so it does not stay up while loading.
        if(AppUtils.isNetworkAvailable(mActivity)&&newNewsList.size()==1&&newNewsList.get(0).getItemType()==News.ERROR) {
            newNewsList.clear();
            adapter.notifyDataSetChanged();
        }

        // Always page 1 with 10 per page, for this channel and isType.
        RequestCenter.getMainList(mActivity, channelId, isType, 1, 10, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers header, Object responseObj) {
                JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                int code = jsonFromServer.code;
                switch (code) {
                    case 200:
                        ListPage newsList = (ListPage) jsonFromServer.info;
                        totalPage = newsList.getArticleList().getPages();
                        pageIndex = newsList.getArticleList().getPageNum();
                        // Replaced on each code-200 page 1, so pinned items follow the newest
                        // response.
                        topList = newsList.getTopList();
                        // Exactly 10 articles means more may follow, so ads are fetched, but
                        // isType 4 fetches topics and no ads. Example: 10 articles, two pinned
                        // items, no topics: the list grows to 12 and getAdList inserts ads at
                        // index 10, after the eighth article.
                        if (newsList.getArticleList().getList().size() == 10) {
                            if(isType==4){
                                getRecommendTopics(newsList, true);
                            }else {
                                ListPage listPage = addTopping(newsList);
                                getAdList(listPage, true,1);
                            }

                        } else {
                            if (isType == 4) {
                                getRecommendTopics(newsList, false);
                            } else {
                                addTopping(newsList);
                                handleData(newsList, true);
                                adapter.notifyDataSetChanged();
                                refreshComplete();
                            }
                        }
                        break;
                    // Code 201 replaces every row with a single EMPTY placeholder.
                    case 201:
                        newNewsList.clear();
                        News news1 = new News();
                        news1.setContentTypeId(News.EMPTY);
                        newNewsList.add(news1);
                        adapter.notifyDataSetChanged();
                        refreshComplete();
                        break;
                    // Any other code replaces every row with a single ERROR placeholder.
                    default:
                        newNewsList.clear();
                        News news = new News();
                        news.setContentTypeId(News.ERROR);
                        newNewsList.add(news);
                        adapter.notifyDataSetChanged();
                        refreshComplete();
                        break;
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                // Existing articles stay on screen after a failed refresh; only an empty list or
                // one starting with a placeholder becomes the error row, and
                // pullDownrefreshFailure runs either way.
                if(newNewsList.size()==0||newNewsList.get(0).getContentTypeId()==News.EMPTY||newNewsList.get(0).getRealContentTypeId()==News.ERROR) {
                newNewsList.clear();
                News news1 = new News();
                news1.setContentTypeId(News.ERROR);
                newNewsList.add(news1);
                adapter.notifyDataSetChanged();
                }
                pullDownrefreshFailure();
            }
        });
    }

    /**
     * Topics are fetched before page 1 is merged, since addTopping reads specialList. Each outcome
     * runs addTopping, handleData with clearing and refreshComplete, so the refresh indicator
     * stops even on failure.
     */
    private void getRecommendTopics(final ListPage newsList,final boolean isClear) {
        RequestCenter.getRecommendTopics(getActivity(), new DisposeDataListener() {
            @Override
            public void onSuccess(Headers header, Object responseObj) {
                JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                int code = jsonFromServer.code;
                switch (code) {
                    case 200:
                        RecommendTopics recommendTopics = (RecommendTopics) jsonFromServer.info;
                        specialList = recommendTopics.getRecommendTopicList();
                        addTopping(newsList);
                        handleData(newsList, true);
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        addTopping(newsList);
                        handleData(newsList, true);
                        adapter.notifyDataSetChanged();
                }
                refreshComplete();
            }

            @Override
            public void onFailure(Object reasonObj) {
                addTopping(newsList);
                refreshComplete();
                handleData(newsList, true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Merges ads into a page of at least 10 rows, then calls handleData with isClear: true
     * replaces rows for page 1, false appends for load-more. Non-200 codes and failures skip the
     * ads but still show the page and call refreshComplete.
     */
    private void getAdList(final ListPage newsList, final boolean isClear, int typeId) {
        RequestCenter.getAD(mActivity, 2, typeId, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers header, Object responseObj) {
                JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                int code = jsonFromServer.code;
                switch (code) {
                    case 200:
                        List<AdInfo> adInfoList = (List<AdInfo>) jsonFromServer.info;
                        // Each ad goes in at index 10, pushing earlier ads down, so they end up
                        // reversed: ads A then B leave B at 10 and A at 11. Index 10 needs at
                        // least 10 rows, which callers ensure by checking the page size first.
                        for (AdInfo adInfo : adInfoList) {
                            News news = new News();
                            news.setAdInfo(adInfo);
                            // Type 1 becomes a text ad; every other type is shown as text with
                            // picture.
                            if (adInfo.getType() == 1) {
                                news.setContentTypeId(News.AD_TEXT);
                            } else {
                                news.setContentTypeId(News.AD_TEXT_PIC);
                            }
                            newsList.getArticleList().getList().add(10, news);
                        }
                        handleData(newsList, isClear);
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        handleData(newsList, isClear);
                        adapter.notifyDataSetChanged();
                }
                refreshComplete();
            }

            @Override
            public void onFailure(Object reasonObj) {
                handleData(newsList, isClear);
                adapter.notifyDataSetChanged();
                refreshComplete();
            }
        });
    }

    // 下拉刷新
    @Override
    public void getPulldownData() {
        // Page 1 is reloaded 200 ms after the pull, posted on the pull-to-refresh frame.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMainList();
            }
        }, 200);
    }

    // 上拉加载更多
    @Override
    public void getPullupData() {
        // 判断是否是最后一页
        if (pageIndex == totalPage) {
            // When the last reported page is already shown, load-more ends after 200 ms with no
            // request; the int pageIndex is widened to compare with the long totalPage.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullUprefreshEnd();
                }
            }, 200);
        } else {
            // This local holds the requested page number and shadows the field index inside the
            // callback below.
            final int index = pageIndex + 1;
            RequestCenter.getMainList(mActivity, channelId, isType, index, 10, new DisposeDataListener() {
                @Override
                public void onSuccess(Headers header, Object responseObj) {
                    JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                    int code = jsonFromServer.code;
                    switch (code) {
                        case 200:
                            ListPage newsList = (ListPage) jsonFromServer.info;
                            totalPage = newsList.getArticleList().getPages();
                            // Following the server's pageNum means the next load-more asks for the
                            // page after the one actually received.
                            pageIndex = newsList.getArticleList().getPageNum();
                            if (newsList.getArticleList().getList().size() == 10) {
                                // Only page 2 gets the third topic via addSpecialData, before ads
                                // or handleData; later pages get no topics.
                                if (index == 2) {
                                    ListPage listPage = addSpecialData(newsList);
                                    getAdList(listPage, false,1);
                                } else {
                                    getAdList(newsList, false,1);
                                }


                            } else {
                                if (index == 2) {
                                    ListPage listPage = addSpecialData(newsList);
                                    handleData(listPage, false);
                                    adapter.notifyDataSetChanged();
                                    refreshComplete();
                                } else {
                                    handleData(newsList, false);
                                    adapter.notifyDataSetChanged();
                                    refreshComplete();
                                }
                            }
                            break;
                        // Code 201 means no more rows, so load-more ends. Other codes and failures
                        // report load-more failure and leave pageIndex unchanged, so the same page
                        // is asked for again.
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


    private void hideHeaderView() {
        // Removes every header, not just the banner; clearing carouselView makes audio clicks use
        // unshifted positions and skips the banner reset on skin changes.
        adapter.removeAllHeaderView();
        carouselView = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime; unregistering in onDestroy stops
        // onMessageEvent calls after the fragment is destroyed.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public void handleData(ListPage newsList, boolean isClear) {
        // The old header is removed before the new carousel is added, so repeated refreshes never
        // stack banners. A refresh without banners removes it; a load-more page keeps it.
        if (newsList.getBannerList() != null && newsList.getBannerList().size() > 0) {
            hideHeaderView();
            carouselView = new CarouselView(mActivity, this, newsList.getBannerList());
            adapter.addHeaderView(carouselView);
        } else if (isClear)
            hideHeaderView();
        // True empties the rows first for a page-1 load; false keeps them and appends for
        // load-more.
        if (isClear == true)
            newNewsList.clear();
        // The page's own list is appended as is, carrying any pinned items, topics and ads already
        // merged into it.
        newNewsList.addAll(newsList.getArticleList().getList());
    }

    /**
     * Merges pinned items and up to three recommended topics into the page in place and returns
     * the same ListPage. Positions count from the start of the already-grown list. For example,
     * with two pinned items, those take slots 0 and 1, and the topics land at 2, 8 and 14, with
     * five articles between each pair. A page too short for a slot gets that topic at its end.
     */
    private ListPage addTopping(ListPage newsList) {
        if (topList != null && topList.size() > 0) {
            // Inserting at 0 from last to first keeps the server's order: for [A, B], B goes to 0,
            // then A to 0, giving A, B.
            for (int i = topList.size() - 1; i >= 0; i--) {
                newsList.getArticleList().getList().add(0, topList.get(i));
            }
            // With pinned items, the first topic goes right after them; no bound is needed there
            // because the list already holds at least topList.size() rows.
            if (specialList != null && specialList.size() > 0) {
                News topNews = new News();
                topNews.setContentTypeId(News.TOPICS);
                topNews.setContentTitleImg(specialList.get(0).getChannelImage());
                topNews.setContentTitle(specialList.get(0).getChannelName());
                topNews.setContentStaticPage(specialList.get(0).getChannelIndexPath());
                topNews.setNewsList(specialList.get(0).getContentList());
                topNews.setShareUrl(specialList.get(0).getShareUrl());
                newsList.getArticleList().getList().add(topList.size(), topNews);
                if (specialList.size() > 1) {
                    topNews = new News();
                    topNews.setContentTypeId(News.TOPICS);
                    topNews.setContentTitleImg(specialList.get(1).getChannelImage());
                    topNews.setContentTitle(specialList.get(1).getChannelName());
                    topNews.setContentStaticPage(specialList.get(1).getChannelIndexPath());
                    topNews.setNewsList(specialList.get(1).getContentList());
                    topNews.setShareUrl(specialList.get(1).getShareUrl());
                    newsList.getArticleList().getList().add(Math.min(topList.size() + 6, newsList.getArticleList().getList().size()), topNews);
                }

                if (specialList.size() > 2) {
                    topNews = new News();
                    topNews.setContentTypeId(News.TOPICS);
                    topNews.setContentTitleImg(specialList.get(2).getChannelImage());
                    topNews.setContentTitle(specialList.get(2).getChannelName());
                    topNews.setContentStaticPage(specialList.get(2).getChannelIndexPath());
                    topNews.setNewsList(specialList.get(2).getContentList());
                    topNews.setShareUrl(specialList.get(2).getShareUrl());
                    newsList.getArticleList().getList().add(Math.min(topList.size() + 12, newsList.getArticleList().getList().size()), topNews);
                }
            }
        } else {
            // Without pinned items only two topics are placed here; the third is left for page 2
            // through addSpecialData. Example: 10 articles give the first topic at 2 (list now 11)
            // and the second at 8, with five articles between.
            if (specialList != null && specialList.size() > 0) {
                News topNews = new News();
                topNews.setContentTypeId(News.TOPICS);
                topNews.setContentTitleImg(specialList.get(0).getChannelImage());
                topNews.setContentTitle(specialList.get(0).getChannelName());
                topNews.setContentStaticPage(specialList.get(0).getChannelIndexPath());
                topNews.setNewsList(specialList.get(0).getContentList());
                topNews.setShareUrl(specialList.get(0).getShareUrl());
                // For a page of one article, the first topic lands at 1 and the second at 2.
                newsList.getArticleList().getList().add(Math.min(2, newsList.getArticleList().getList().size()), topNews);
                if (specialList.size() > 1) {
                    topNews = new News();
                    topNews.setContentTypeId(News.TOPICS);
                    topNews.setContentTitleImg(specialList.get(1).getChannelImage());
                    topNews.setContentTitle(specialList.get(1).getChannelName());
                    topNews.setContentStaticPage(specialList.get(1).getChannelIndexPath());
                    topNews.setNewsList(specialList.get(1).getContentList());
                    topNews.setShareUrl(specialList.get(1).getShareUrl());
                    newsList.getArticleList().getList().add(Math.min(8, newsList.getArticleList().getList().size()), topNews);
                }
            }
        }
        return newsList;
    }

    /**
     * Places the third topic on page 2 at index 2, or at the end of a shorter page, only when
     * there are no pinned items, because with pinned items addTopping already placed it on page 1.
     * Returns the same ListPage.
     */
    private ListPage addSpecialData(ListPage newsList) {
        if (specialList != null && specialList.size() > 2) {
            News topNews = new News();
            topNews.setContentTypeId(News.TOPICS);
            topNews.setContentTitleImg(specialList.get(2).getChannelImage());
            topNews.setContentTitle(specialList.get(2).getChannelName());
            topNews.setContentStaticPage(specialList.get(2).getChannelIndexPath());
            topNews.setNewsList(specialList.get(2).getContentList());
            topNews.setShareUrl(specialList.get(2).getShareUrl());
            if (topList == null || topList.size() <= 0)
                newsList.getArticleList().getList().add(Math.min(2, newsList.getArticleList().getList().size()), topNews);
        }
        return newsList;
    }

}
