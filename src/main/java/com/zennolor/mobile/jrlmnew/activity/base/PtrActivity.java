/*
 * Base activity for a list that has pull-down refresh and pull-up load-more. Its setContentView
 * override finds the RecyclerView and the PtrClassicFrameLayout by fixed ids, wires in a
 * HeaderView and a refresh handler, and may start an automatic refresh. Subclasses answer abstract
 * hooks that decide whether refresh, auto refresh and load-more are allowed, and fetch the data.
 * They then report the outcome through refreshComplete, pullDownrefreshFailure,
 * pullUprefreshFailure or pullUprefreshEnd. Load-more works only after setBaseAdapter registers an
 * adapter; it starts disabled and is re-enabled after each refresh according to CanDoLoadMore.
 */
package com.zennolor.mobile.jrlmnew.activity.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lyh.spa.ptr.PtrClassicFrameLayout;
import cn.lyh.spa.ptr.PtrDefaultHandler;
import cn.lyh.spa.ptr.PtrFrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.ui.ptrview.FooterView;
import com.zennolor.mobile.jrlmnew.ui.ptrview.HeaderView;

/**
 * 作用：有刷新和加载的Activity
 */
public abstract class PtrActivity extends AutoTextColorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Setup runs inside this call, so the subclass layout must contain item_recy and
     * rotate_header_list_view_frame. CanDoAutoRefresh is also called here, before any subclass
     * code that follows setContentView.
     */
    @Override
    public void setContentView(int id) {
        super.setContentView(id);
        initView();
        loadData();
    }

    public PtrClassicFrameLayout mPtrFrame;

    public RecyclerView item_recy;
    public Handler handler;

    private void initView() {
        item_recy = (RecyclerView) findViewById(
                R.id.item_recy);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        header = new HeaderView(this);
        // Main-looper handler used to delay the end of a refresh.
        handler = new Handler(Looper.getMainLooper());
    }

    private HeaderView header;

    private void loadData() {
        item_recy.setLayoutManager(new LinearLayoutManager(this));
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPulldownData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The subclass can veto first; only when it allows refresh does the default check
                // decide.
                if (CanDoRefresh()) {
                    return super.checkCanDoRefresh(frame, content, header);
                } else {
                    return false;
                }
            }
        });

        if (CanDoAutoRefresh()) {
            // An automatic refresh goes through onRefreshBegin and so ends in getPulldownData,
            // like a manual pull.
            DoRefresh();
        }
    }

    private BaseQuickAdapter BQadapter;

    public void setBaseAdapter(BaseQuickAdapter adapter) {
        BQadapter = adapter;
        // Reaching the end of the list calls getPullupData through this listener.
        BQadapter.getLoadMoreModule().setLoadMoreView(new FooterView());
        BQadapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getPullupData();
            }
        });
        // Load-more stays off until the first refresh finishes and checkLoadMore turns it on.
        BQadapter.getLoadMoreModule().setEnableLoadMore(false);
    }

    public abstract boolean CanDoAutoRefresh();

    public abstract boolean CanDoRefresh();

    public abstract boolean CanDoLoadMore();

    public abstract void getPulldownData();

    public abstract void getPullupData();

    /**
     * Does nothing until setBaseAdapter has been called. Otherwise it enables or disables
     * load-more based on the current CanDoLoadMore answer.
     */
    private void checkLoadMore() {
        if (BQadapter != null) {
            if (CanDoLoadMore()) {
                BQadapter.getLoadMoreModule().setEnableLoadMore(true);
            } else {
                BQadapter.getLoadMoreModule().setEnableLoadMore(false);
            }
        }
    }


    public void DoRefresh() {
        // autoRefresh is posted on the frame 100 ms later instead of being called at once.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    /**
     * 刷新成功
     */
    public void refreshComplete() {
        // The header shows the result first; the frame collapses 50 ms later. checkLoadMore runs
        // right away, before that delayed collapse.
        header.showResult(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.refreshComplete();
                if (BQadapter != null) {
                    BQadapter.getLoadMoreModule().loadMoreComplete();
                }
            }
        }, 50);
        checkLoadMore();
    }

    /**
     * 刷新失败并回弹
     */
    public void pullDownrefreshFailure() {
        // Same steps as refreshComplete; only the result shown in the header differs.
        header.showResult(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.refreshComplete();
                if (BQadapter != null) {
                    BQadapter.getLoadMoreModule().loadMoreComplete();
                }
            }
        }, 50);
        checkLoadMore();
    }

    /**
     * 加载错误
     */
    public void pullUprefreshFailure() {
        // Only the load-more footer changes; the pull-down header is left alone. Nothing happens
        // without an adapter.
        if (BQadapter != null) {
            BQadapter.getLoadMoreModule().loadMoreFail();
        }
    }

    /**
     * 加载结束
     */
    public void pullUprefreshEnd() {
        if (BQadapter != null) {
            BQadapter.getLoadMoreModule().loadMoreEnd();
        }
    }
}
