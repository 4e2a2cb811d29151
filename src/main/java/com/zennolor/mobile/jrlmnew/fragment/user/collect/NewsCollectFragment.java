/*
 * Lists the user's collected news with pull-down refresh and paged load-more through
 * RequestCenter.getCollectList, 20 items per page. Server results flow into one List that the
 * adapter shares. The first page replaces the list and later pages append to it, and the pageIndex
 * and totalPage values from each response decide whether another page is asked for. Results that
 * are not a success replace the list with one News placeholder marked EMPTY or ERROR, and a click
 * on the error row reloads. Removing an item goes through a select dialog, then a confirm dialog,
 * then cancelcollect, which reloads page 1 on success.
 */
package com.zennolor.mobile.jrlmnew.fragment.user.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.NewsDetail;
import com.zennolor.mobile.jrlmnew.adapter.user.collect.NewsCollectAdapter;
import com.zennolor.mobile.jrlmnew.entity.CollectList;
import com.zennolor.mobile.jrlmnew.entity.News;
import com.zennolor.mobile.jrlmnew.fragment.base.PtrFragment;
import com.zennolor.mobile.jrlmnew.listener.MyItemClickListener;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;
import com.zennolor.mobile.jrlmnew.ui.AlertDialog;
import com.zennolor.mobile.jrlmnew.ui.SelectCardDialog;
import com.zennolor.mobile.jrlmnew.ui.ptrview.FooterView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_utils.AppUtils;

public class NewsCollectFragment extends PtrFragment {
    private NewsCollectAdapter adapter;
    private List<News> list;
    private boolean sIsScrolling;
    /**
     * Page count from the last successful response; it is 0 until the first load finishes.
     */
    private long totalPage;
    /**
     * Taken from the server's pageNum in each response, not from the page that was asked for.
     */
    private int pageIndex = 1;
    /**
     * One dialog serves every row; the position given to show is handed back to the listener.
     */
    private SelectCardDialog dialog;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = new ArrayList<>();
        dialog = new SelectCardDialog(getActivity());
        dialog.setOnSelectClickListener(new MyItemClickListener() {
            @Override
            public void OnMyClick(View v, int position) {
                AlertDialog dialog = new AlertDialog(mActivity);
                dialog.setTitle("提示");
                dialog.setConfirmText("确定");
                dialog.setCancelText("取消");
                dialog.show("是否取消收藏？");
                dialog.setOnConfirmClickListener(new AlertDialog.DialogClickListener() {
                    @Override
                    public void onDialogClick(int which) {
                        // The row is read from the list only when the user confirms, at its state
                        // at that moment.
                        cancelcollect(list.get(position));
                    }
                });
            }
        });
        adapter = new NewsCollectAdapter(this, list);
        setBaseAdapter(adapter);
        View empty = View.inflate(getActivity(), R.layout.default_empty_answer_ask_collect_sign, null);
        adapter.setEmptyView(empty);
        adapter.getLoadMoreModule().setLoadMoreView(new FooterView());
        item_recy.setAdapter(adapter);
        item_recy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    sIsScrolling = true;
                    if (!isRemoving()){
                        Glide.with(NewsCollectFragment.this).pauseRequests();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (sIsScrolling) {
                        if (!isRemoving()){
                            Glide.with(NewsCollectFragment.this).resumeRequests();
                        }
                    }
                    sIsScrolling = false;
                }
            }
        });
        adapter.setMyItemClickListener(new MyItemClickListener() {
            @Override
            public void OnMyClick(View v, int position) {
                Intent intent = new Intent(mActivity, NewsDetail.class);
                // putExtra takes the News object, so News must be Serializable or Parcelable for
                // this call to compile.
                intent.putExtra("item", list.get(position));
                startActivity(intent);
            }
        });
        adapter.setDeleteClickListener(new MyItemClickListener() {
            @Override
            public void OnMyClick(View v, int position) {
                dialog.show(getString(R.string.cancel_collect), position);
            }
        });
        adapter.setErrorClickListener(new MyItemClickListener() {
            // Retries from page 1, replacing the error row on success.
            @Override
            public void OnMyClick(View v, int position) {
                getMainList();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the list is empty, so coming back keeps the loaded rows. A placeholder
        // row also counts as content, so it is not reloaded here.
        if(list.size() < 1){
            getMainList();
        }
    }

    // Placeholder item types: 100 = empty result, 102 = error
    private void getMainList(){
        // When the network is back and the only row is the error placeholder, it is removed before
        // the request, so it is not shown while loading.
        if(AppUtils.isNetworkAvailable(mActivity)){
            if(list.size() == 1 && list.get(0).getItemType() == News.ERROR){
                list.clear();
                adapter.notifyDataSetChanged();
            }
        }
        // Always asks for page 1 with 20 items; the pull-down path arrives here too.
        RequestCenter.getCollectList(mActivity, 1, 20, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer json = (JsonFromServer) responseObj;
                switch (json.code){
                    // For a response with pages=3 and pageNum=1, totalPage becomes 3 and pageIndex
                    // becomes 1, so the next pull-up asks for page 2.
                    case 200:
                        CollectList ls = (CollectList) json.info;
                        totalPage = ls.getPages();
                        pageIndex = ls.getPageNum();
                        list.clear();
                        list.addAll(ls.getContentList());
                        adapter.notifyDataSetChanged();
                        break;
                    // Code 201 is shown as no collected items: a single EMPTY row.
                    case 201:
                        list.clear();
                        News item3 = new News();
                        item3.setContentTypeId(News.EMPTY);
                        list.add(item3);
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        list.clear();
                        News item4 = new News();
                        item4.setContentTypeId(News.ERROR);
                        list.add(item4);
                        adapter.notifyDataSetChanged();
                        break;
                }
                // Called for every response code, so the refresh ends even on 201 or an error
                // code.
                refreshComplete();
            }

            @Override
            public void onFailure(Object reasonObj) {
                // The error row replaces the list only when no real rows are shown. If real rows
                // exist they stay, and only the pull-down failure is reported.
                if(list.size() == 0 || list.get(0).getContentTypeId() == News.EMPTY
                        || list.get(0).getContentTypeId() == News.ERROR) {
                    list.clear();
                    News item4 = new News();
                    item4.setContentTypeId(News.ERROR);
                    list.add(item4);
                    adapter.notifyDataSetChanged();
                }
                pullDownrefreshFailure();
            }
        });
    }
    /**
     * On code 200 the list is reloaded from page 1, so both the rows and the paging show the
     * removal. Other codes show the server's msg, and a null response shows nothing.
     */
    private void cancelcollect(News item){
        RequestCenter.cancelCollect(mActivity, item.getContentId(), new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                if (responseObj != null) {
                    JsonFromServer json = (JsonFromServer) responseObj;
                    if (json.code == 200) {
                        showToast(getString(R.string.shoucang_success));
                        getMainList();
                    } else {
                        showToast(json.msg);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast(getString(R.string.shoucang_failed));
            }
        });
    }

    @Override
    public int LayoutResId() {
        return R.layout.fragment_news_list;
    }

    @Override
    public void getPulldownData() {
        getMainList();
    }

    @Override
    public void getPullupData() {
        // After the last page, for example pageIndex 3 with totalPage 3, no request is sent;
        // load-more is ended through the base handler after 200 ms.
        if(pageIndex == totalPage){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullUprefreshEnd();
                }
            }, 200);
        }else{
            // Asks for the page after the one the server last reported; on success pageIndex takes
            // the new pageNum, which the next pull-up compares again.
            RequestCenter.getCollectList(mActivity, pageIndex + 1, 20, new DisposeDataListener() {
                @Override
                public void onSuccess(Headers headers, Object responseObj) {
                    JsonFromServer json = (JsonFromServer) responseObj;
                    switch (json.code){
                        case 200:
                            CollectList ls = (CollectList) json.info;
                            totalPage = ls.getPages();
                            pageIndex = ls.getPageNum();
                            // Appended rather than replaced, so earlier pages stay in the list.
                            list.addAll(ls.getContentList());
                            adapter.notifyDataSetChanged();
                            refreshComplete();
                            break;
                        // Any code but 200, 201 included, counts as a load-more failure and leaves
                        // the list unchanged.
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

    @Override
    public boolean CanDoLoadMore() {
        // Load-more is offered only once a full page of 20 rows is shown, so a single placeholder
        // row never enables it.
        return list.size() >= 20;
    }

    @Override
    public boolean CanDoAutoRefresh() {
        return false;
    }

    @Override
    public boolean CanDoRefresh() {
        return true;
    }
}
