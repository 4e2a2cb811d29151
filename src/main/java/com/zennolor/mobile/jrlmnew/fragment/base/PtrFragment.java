/*
 * Base for list fragments that pair a RecyclerView with a pull-to-refresh frame and an adapter's
 * load-more module. onCreateView inflates the subclass layout, finds the list and the frame, hooks
 * a pull-down to getPulldownData, and starts a refresh on its own when CanDoAutoRefresh allows.
 * Subclasses call setBaseAdapter to route load-more to getPullupData. The subclass then reports
 * each request's outcome through the completion methods, which close the header and reset
 * load-more on the main thread.
 */
package com.zennolor.mobile.jrlmnew.fragment.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lyh.spa.ptr.PtrClassicFrameLayout;
import cn.lyh.spa.ptr.PtrDefaultHandler;
import cn.lyh.spa.ptr.PtrFrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.ui.CarouselView;
import com.zennolor.mobile.jrlmnew.ui.ptrview.HeaderView;

/**
 * 描    述：Fragment中使用PtrFrame的基类
 */
public abstract class PtrFragment extends BaseFragment {
    /**
     * Public so subclasses can reach them; both stay null until initView runs inside onCreateView.
     */
    public RecyclerView item_recy;
    public PtrClassicFrameLayout mPtrFrame;
    private HeaderView header;
    private View ptrView;
    public static final String START_REFRESH = "start";
    /**
     * Null until setBaseAdapter is called; the completion methods check for that before touching
     * load-more.
     */
    private BaseQuickAdapter BQadapter;
    /**
     * Bound to the main looper, so the delayed completion work in refreshComplete and
     * pullDownrefreshFailure runs on the UI thread.
     */
    public Handler handler;
    public CarouselView carouselView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStatus) {
        // The subclass layout must contain item_recy and rotate_header_list_view_frame, because
        // initView casts both lookups directly.
        ptrView = inflater.inflate(LayoutResId(), container, false);
        // initView must run before loadData, which uses item_recy, mPtrFrame and header.
        initView();
        loadData();
        return ptrView;
    }

    private void initView() {
        item_recy = (RecyclerView) ptrView.findViewById(R.id.item_recy);
        mPtrFrame = (PtrClassicFrameLayout) ptrView.findViewById(R.id.rotate_header_list_view_frame);
        header = new HeaderView(mActivity);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 加载数据
     */
    private void loadData() {
        //设置RecyclerView模式
        item_recy.setLayoutManager(new LinearLayoutManager(mActivity));

        // 下拉刷新
        mPtrFrame.setHeaderView(header);
        // The header is both the drawn view and a UI handler, so it gets the frame's pull and
        // refresh state changes.
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPulldownData();
            }

            /**
             * 判断是否可以下拉刷新
             */
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The subclass can veto; only when CanDoRefresh is true does the default check
                // decide whether the content allows a pull.
                if (CanDoRefresh())
                    return super.checkCanDoRefresh(frame, content, header);
                else return false;

            }
        });
        //自动下拉刷新
        if (CanDoAutoRefresh()) {
            DoRefresh();
        }
    }

    //绑定adapter并设置上拉配置
    public void setBaseAdapter(BaseQuickAdapter adapter) {
        this.BQadapter = adapter;
        //设置上拉加载功能
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getPullupData();
            }
        });

        // Load-more starts off, so no next-page request can fire before the first refresh reports
        // back through checkLoadMore.
        BQadapter.getLoadMoreModule().setEnableLoadMore(false);
    }

    /**
     * 设置能否上拉加载--为了在请求完成后能够再次判断是否可以加载
     */
    private void checkLoadMore() {
        // With no adapter bound there is no load-more module to toggle.
        if (BQadapter != null) {
            if (CanDoLoadMore()) {
                BQadapter.getLoadMoreModule().setEnableLoadMore(true);
            } else {
                BQadapter.getLoadMoreModule().setEnableLoadMore(false);
            }
        }
    }

    /**
     * 主动调用刷新
     */
    public void DoRefresh() {
        // Posted with a 100 ms delay instead of called directly, so autoRefresh runs later on the
        // UI thread, after onCreateView has returned the view.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    /**
     * 刷新成功后调用
     */
    public void refreshComplete() {
        // The success state is shown first; the frame collapses 50 ms later.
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
        //检查能否在请求完成之后进行上拉加载
        checkLoadMore();
    }

    /**
     * 刷新失败后调用
     */
    public void pullDownrefreshFailure() {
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
        // Runs at once, not inside the delayed runnable, so load-more is re-enabled or kept off
        // before the frame collapses.
        checkLoadMore();
    }

    /**
     * 上拉加载失败
     */
    public void pullUprefreshFailure() {
        // Puts the load-more module into its failed state.
        if (BQadapter != null) {
            BQadapter.getLoadMoreModule().loadMoreFail();
        }
    }

    /**
     * 上拉刷新结束:没有更多数据
     */
    public void pullUprefreshEnd() {
        // Marks that there is no more data to load.
        if (BQadapter != null) {
            BQadapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * 获取布局ID
     */
    public abstract int LayoutResId();

    /**
     * 刷新数据
     */
    public abstract void getPulldownData();

    /**
     * 加载更多数据
     */
    public abstract void getPullupData();


    /**
     * 是否可以自动刷新
     */
    public abstract boolean CanDoAutoRefresh();

    /**
     * 是否可以下拉刷新
     */
    public abstract boolean CanDoRefresh();

    /**
     * 是否可以上拉加载
     */
    public abstract boolean CanDoLoadMore();
}
