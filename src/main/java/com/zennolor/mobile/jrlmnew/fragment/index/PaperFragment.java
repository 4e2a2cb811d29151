/*
 * Lists the issues of one publication in a three-column grid and lets the user switch
 * publications. On resume, while no publications are loaded, it fetches the publication list,
 * selects entry 0 and loads page 1 of that entry's issues. Pull-down reloads page 1, or the
 * publication list if none has arrived, and pull-up appends pageIndex + 1. The select button sends
 * the whole list to NewspaperSelectActivity; on its result, the fragment switches current and
 * reloads from page 1. kanwuList and current must be filled before any issue request, since
 * getMeiqiList reads the journal id from them.
 */
package com.zennolor.mobile.jrlmnew.fragment.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.paper.NewspaperSelectActivity;
import com.zennolor.mobile.jrlmnew.entity.paper.NewspaperSelect;
import com.zennolor.mobile.jrlmnew.entity.paper.PaperList;
import com.zennolor.mobile.jrlmnew.fragment.base.PtrFragment;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;
import com.zennolor.mobile.jrlmnew.ui.ptrview.FooterView;
import com.zennolor.mobile.jrlmnew.util.GlideOption;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.ft_newspaper.activity.NewspaperDetailActivity;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_image.app.ImageLoadUtil;
import spa.lyh.cn.lib_utils.translucent.BarUtils;

/**
 * 电子报：当前刊物的各期列表，可切换刊物
 */
public class PaperFragment extends PtrFragment {

    /**
     * Used both as the request code and as the result code the selector must return for the choice
     * to be applied.
     */
    private static final int SELECT_KANWU = 555;
    private List<NewspaperSelect> kanwuList = new ArrayList<>(); // 刊物
    private List<PaperList.Issue> issueList = new ArrayList<>(); // 期数
    private IssueAdapter adapter;
    private TextView paper_title;
    /**
     * Index into kanwuList; only meaningful while that list is non-empty.
     */
    private int current; // 当前刊物位置
    private int pageIndex = 1;
    /**
     * Starts at 0, so CanDoLoadMore stays false until the first page reply sets it.
     */
    private int totalPage;

    @Override
    public int LayoutResId() {
        return R.layout.fragment_paper;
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
    public boolean CanDoLoadMore() {
        return pageIndex < totalPage;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BarUtils.autoFitStatusBar(getActivity(), view.findViewById(R.id.status_bar));
        paper_title = view.findViewById(R.id.paper_title);
        view.findViewById(R.id.paper_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the publication list has loaded, the button does nothing.
                if (kanwuList.size() > 0) {
                    Intent intent = new Intent(mActivity, NewspaperSelectActivity.class);
                    intent.putExtra("name", kanwuList.get(current).getJournalName());
                    // The full list is sent as fastjson text, together with the current
                    // publication's name.
                    intent.putExtra("listString", JSONObject.toJSONString(kanwuList));
                    startActivityForResult(intent, SELECT_KANWU);
                }
            }
        });
        item_recy.setLayoutManager(new GridLayoutManager(mActivity, 3));
        adapter = new IssueAdapter(issueList);
        setBaseAdapter(adapter);
        adapter.getLoadMoreModule().setLoadMoreView(new FooterView());
        adapter.setEmptyView(View.inflate(mActivity, R.layout.default_list_view, null));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> a, @NonNull View v, int position) {
                // No header is added here, so the click position indexes issueList directly.
                PaperList.Issue issue = issueList.get(position);
                Intent intent = new Intent(mActivity, NewspaperDetailActivity.class);
                intent.putExtra("journalId", kanwuList.get(current).getJournalId());
                intent.putExtra("issueId", issue.getIssueId());
                intent.putExtra("issueTitle", issue.getIssueTitle());
                startActivity(intent);
            }
        });
        item_recy.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched only until a list arrives; later resumes keep the chosen publication and its
        // issues.
        if (kanwuList.size() < 1)
            getKanwuList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with any other code, such as a plain back press, leaves the current choice
        // untouched.
        if (requestCode == SELECT_KANWU && resultCode == SELECT_KANWU) {
            current = data.getIntExtra("position", 0);
            paper_title.setText(kanwuList.get(current).getJournalName());
            // Old issues are cleared before the request, so the grid never mixes two publications.
            issueList.clear();
            adapter.notifyDataSetChanged();
            getMeiqiList(1);
        }
    }

    // 刊物列表，取第一种
    private void getKanwuList() {
        // Success needs code 200 and a non-empty list. It then resets the choice to entry 0 and
        // loads that entry's first page; anything else fails the pull-down.
        RequestCenter.getKanwuList(mActivity, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers header, Object responseObj) {
                JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                List<NewspaperSelect> list = (List<NewspaperSelect>) jsonFromServer.info;
                if (jsonFromServer.code == 200 && list != null && list.size() > 0) {
                    kanwuList.clear();
                    kanwuList.addAll(list);
                    current = 0;
                    paper_title.setText(kanwuList.get(0).getJournalName());
                    getMeiqiList(1);
                } else {
                    pullDownrefreshFailure();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                pullDownrefreshFailure();
            }
        });
    }

    // 当前刊物的第page页
    private void getMeiqiList(final int page) {
        // Requests 12 issues per page, which fills four rows of the three-column grid.
        RequestCenter.getMeiqiList(mActivity, kanwuList.get(current).getJournalId(), 12, page, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers header, Object responseObj) {
                JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                if (jsonFromServer.code == 200) {
                    PaperList paperList = (PaperList) jsonFromServer.info;
                    pageIndex = paperList.getPageNum();
                    totalPage = paperList.getPages();
                    // Page 1 replaces the rows and later pages append. Clearing waits for the
                    // reply, so the old grid stays visible in the meantime.
                    if (page == 1)
                        issueList.clear();
                    issueList.addAll(paperList.getList());
                    adapter.notifyDataSetChanged();
                    refreshComplete();
                } else if (page > 1) {
                    // On a non-200 reply, a later page ends paging, while page 1 only completes
                    // the refresh below and keeps the rows already there.
                    pullUprefreshEnd();
                } else {
                    refreshComplete();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // The page number picks between the pull-up and the pull-down failure call.
                if (page > 1)
                    pullUprefreshFailure();
                else
                    pullDownrefreshFailure();
            }
        });
    }

    @Override
    public void getPulldownData() {
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without a publication list there is no journal id yet, so pull-down retries that
                // list instead.
                if (kanwuList.size() > 0)
                    getMeiqiList(1);
                else
                    getKanwuList();
            }
        }, 200);
    }

    @Override
    public void getPullupData() {
        // Example: pageIndex 2 of totalPage 5 requests page 3, while 5 of 5 ends without a
        // request.
        if (pageIndex >= totalPage)
            pullUprefreshEnd();
        else
            getMeiqiList(pageIndex + 1);
    }

    /**
     * 换肤
     */
    public void changeSkin() {
        // Rebinds every row so convert runs again for each issue.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * An inner class, so convert can reach mActivity. Implementing LoadMoreModule is what gives
     * getLoadMoreModule() a module to return in onViewCreated.
     */
    private class IssueAdapter extends BaseQuickAdapter<PaperList.Issue, BaseViewHolder> implements LoadMoreModule {

        IssueAdapter(List<PaperList.Issue> data) {
            super(R.layout.item_paper_issue, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, PaperList.Issue item) {
            holder.setText(R.id.issue_title, item.getIssueTitle());
            ImageView cover = holder.getView(R.id.issue_cover);
            // Only a null cover falls back to the bundled pic_big drawable; any other string is
            // passed to the loader as is.
            ImageLoadUtil.displayImage(mActivity, item.getIssueCover() != null ? item.getIssueCover() : R.drawable.pic_big, cover, GlideOption.getInstance().getOption());
        }
    }
}
