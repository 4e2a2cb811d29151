/*
 * Shows the signed-in user's own comments in a pull-to-refresh list, fetched from
 * RequestCenter.getMyComment in pages of 10. Every result is written into the shared list field
 * and then announced with notifyDataSetChanged on the adapter that was given that list. A
 * pull-down always reloads page 1 and replaces the list contents, while load-more appends the next
 * page. A no-data result or a failure replaces the contents with a single placeholder entry.
 * Deleting takes two dialogs (a selection dialog, then a confirmation) and on success reloads page
 * 1.
 */
package com.zennolor.mobile.jrlmnew.fragment.user.comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.NewsDetail;
import com.zennolor.mobile.jrlmnew.adapter.user.MyIndexCommentAdapter;
import com.zennolor.mobile.jrlmnew.entity.MyCommentEntrty;
import com.zennolor.mobile.jrlmnew.entity.MyCommentList;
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

/**
 * 评论
 */
public class NewsCommentFragment extends PtrFragment{

    /**
     * Backing data for the adapter: comment entries marked with item type 1, or a single
     * placeholder entry of type 0 (no data) or type 6 (error).
     */
    private List<MyCommentEntrty> list;
    private MyIndexCommentAdapter adapter;
    /**
     * Both paging fields are copied from the server's reply and are compared in getPullupData to
     * decide whether more pages exist.
     */
    private int pageIndex = 1;
    private int totalPage;
    /**
     * Records that a scroll pause was issued, so that Glide requests are resumed only after an
     * actual pause.
     */
    private boolean sIsScrolling;
    /**
     * Created once per view; show(text, position) passes the row position on to the selection
     * listener set below.
     */
    private SelectCardDialog dialog;

    @Override
    public int LayoutResId() {
        return R.layout.fragment_news_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is built before the adapter is constructed with it, and every later change to
        // it is followed by notifyDataSetChanged.
        list = new ArrayList<>();
        dialog = new SelectCardDialog(getActivity());
        // A selection only opens a confirmation. The comment at that position is read from the
        // list and deleted only when the user confirms; the confirm index is not used.
        dialog.setOnSelectClickListener(new MyItemClickListener() {
            @Override
            public void OnMyClick(View itemView, int position) {
                AlertDialog dialog = new AlertDialog(mActivity);
                dialog.setTitle("提示");
                dialog.setConfirmText("确定");
                dialog.setCancelText("取消");
                dialog.show("是否删除？");
                dialog.setOnConfirmClickListener(new AlertDialog.DialogClickListener() {
                    @Override
                    public void onDialogClick(int index) {
                        delComment(list.get(position));
                    }
                });
            }
        });
        adapter = new MyIndexCommentAdapter(this,list);
        setBaseAdapter(adapter);
        View mEmptyView = View.inflate(getActivity(), R.layout.default_empty_comment_view, null);
        adapter.setEmptyView(mEmptyView);
        // The footer is what the load-more module shows while getPullupData runs.
        adapter.getLoadMoreModule().setLoadMoreView(new FooterView());

        item_recy.setAdapter(adapter);
        // Image loading is paused while the list is dragged or settling and resumed when it
        // becomes idle. Both calls are skipped while the fragment is being removed.
        item_recy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 滚动停止，恢复图片任务
                        if (sIsScrolling && !isRemoving()) {
                            Glide.with(NewsCommentFragment.this).resumeRequests();
                        }
                        sIsScrolling = false;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 滚动中，暂停图片加载任务
                        sIsScrolling = true;
                        if (!isRemoving()) {
                            Glide.with(NewsCommentFragment.this).pauseRequests();
                        }
                        break;
                }
            }
        });
        // Builds a News from the comment's base content and passes it to NewsDetail as the "item"
        // extra. The image list stays empty when the title image is empty. The static page comes
        // from the app page field, and the share URL comes from the plain static page field.
        adapter.setMyItemClickListener(new MyItemClickListener() {
            @Override
            public void OnMyClick(View view, int position) {
                Intent mIntent = new Intent(getActivity(), NewsDetail.class);
                List<String> imgs = new ArrayList<>();
                News mNews = new News();
                mNews.setContentStaticPage(list.get(position).getBaseContentslist().getContentStaticAppPage());
                mNews.setContentTitle(list.get(position).getBaseContentslist().getContentTitle());
                if(!TextUtils.isEmpty(list.get(position).getBaseContentslist().getContentTitleImg())){
                    imgs.add(list.get(position).getBaseContentslist().getContentTitleImg());
                }
                mNews.setContentListImg(imgs);
                mNews.setContentId(list.get(position).getContentId());
                mNews.setShareUrl(list.get(position).getBaseContentslist().getContentStaticPage());
                mIntent.putExtra("item", mNews);
                startActivity(mIntent);
            }
        });
        adapter.setOnDeleteClickListener(new MyItemClickListener() {
            @Override
            public void OnMyClick(View view, int position) {
                // Passes the row position so that the selection listener can find the comment.
                dialog.show(getString(R.string.delete), position);
            }
        });
        // Retry from the error placeholder reloads page 1.
        adapter.setErrorClickListener(new MyItemClickListener() {
            @Override
            public void OnMyClick(View view, int position) {
                getMainList();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the list is empty, so returning to the screen does not refetch. A
        // placeholder entry counts as content and is cleared only by a retry, a pull-down or a
        // delete.
        if(list.size()<1){
            getMainList();
        }
    }

    private void getMainList() {
        // 6 = error placeholder item, 0 = no-data placeholder item
        if (AppUtils.isNetworkAvailable(mActivity)&&list.size()==1&&list.get(0).getItemType()== 6){
            // When the network is back, the error item is dropped before the request starts, so it
            // is not shown while the reload is pending.
            list.clear();
            adapter.notifyDataSetChanged();
        }
        // Always asks for page 1 with 10 items, whatever pageIndex holds.
        RequestCenter.getMyComment(mActivity, TodaysApplication.getInstance().getUserInfo().getFrontUserId(),1,10,new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers,Object responseObj) {
                JsonFromServer data = (JsonFromServer) responseObj;
                // 200 replaces the list with the page, 201 replaces it with the no-data
                // placeholder, and any other code replaces it with the error placeholder.
                switch (data.code) {
                    case 200:
                        MyCommentList commentList = (MyCommentList) data.info;
                        // Example: a reply with pages 3 and pageNum 1 allows two further load-more
                        // requests.
                        totalPage = commentList.getPages();
                        pageIndex = commentList.getPageNum();
                        list.clear();
                        // Each entry is marked as a real comment row before it joins the list.
                        for (int i = 0;i < commentList.getList().size();i++){
                            commentList.getList().get(i).setItemType(1);
                        }
                        list.addAll(commentList.getList());
                        adapter.notifyDataSetChanged();
                        break;
                    case 201:
                        list.clear();
                        MyCommentEntrty mCommentEntrty = new MyCommentEntrty();
                        mCommentEntrty.setItemType(0);
                        list.add(mCommentEntrty);
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        list.clear();
                        MyCommentEntrty mCommentEntrty1 = new MyCommentEntrty();
                        mCommentEntrty1.setItemType(6);
                        list.add(mCommentEntrty1);
                        adapter.notifyDataSetChanged();
                        break;
                }
                // Ends the refresh for every code, including 201 and error codes.
                refreshComplete();
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Swaps in the error placeholder only if the list is empty or already holds a
                // placeholder. Example: with 10 loaded comments the list is kept and only the
                // pull-down is marked failed.
                if (list.size() == 0||list.get(0).getItemType()==0|list.get(0).getItemType()==6){
                    list.clear();
                    MyCommentEntrty mCommentEntrty = new MyCommentEntrty();
                    mCommentEntrty.setItemType(6);
                    list.add(mCommentEntrty);
                    adapter.notifyDataSetChanged();
                }
                pullDownrefreshFailure();
            }
        });
    }


    /**
     * On code 200, shows a toast and reloads page 1, which also resets paging to that page. Any
     * other code shows the server's message. A null response produces no feedback.
     */
    private void delComment(final MyCommentEntrty comment) {
        RequestCenter.delComment(getActivity(),comment.getId(), new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers,Object responseObj) {
                if(responseObj!=null){
                    JsonFromServer data = (JsonFromServer) responseObj;
                    if (data.code == 200) {
                        showToast(getString(R.string.delete_success));
                        getMainList();
                    } else {
                        showToast(data.msg);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast(getString(R.string.delete_failed));
            }
        });
    }


    @Override
    public boolean CanDoLoadMore() {
        // Load-more is enabled only once the list holds at least a full first page. Example: 7
        // comments, or a single placeholder, gives false.
        return list.size() < 10 ? false : true;
    }

    @Override
    public boolean CanDoAutoRefresh() {
        return false;
    }

    @Override
    public boolean CanDoRefresh() {
        return true;
    }

    @Override
    public void getPulldownData() {
        getMainList();
    }

    @Override
    public void getPullupData() {
        // Example: pageIndex 3 with totalPage 3 ends load-more after a 200 ms delay. With
        // pageIndex 2 and totalPage 3, page 3 is requested.
        if (pageIndex == totalPage) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullUprefreshEnd();
                }
            }, 200);
        } else {
            // pageIndex itself moves only when a reply arrives with its pageNum, so after a
            // failure the next pull asks for the same page again.
            int tempPageIndex = pageIndex + 1;
            RequestCenter.getMyComment(mActivity, TodaysApplication.getInstance().getUserInfo().getFrontUserId(),tempPageIndex,10,new DisposeDataListener() {
                @Override
                public void onSuccess(Headers headers,Object responseObj) {
                    JsonFromServer data = (JsonFromServer) responseObj;
                    switch (data.code) {
                        case 200:
                            MyCommentList commentList = (MyCommentList) data.info;
                            totalPage = commentList.getPages();
                            pageIndex = commentList.getPageNum();
                            for (int i = 0;i < commentList.getList().size();i++){
                                commentList.getList().get(i).setItemType(1);
                            }
                            // Unlike getMainList, this appends to the existing rows.
                            list.addAll(commentList.getList());
                            adapter.notifyDataSetChanged();
                            refreshComplete();
                            break;
                        // A non-200 code marks load-more as failed and leaves the list unchanged.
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


}
