/*
 * Pull-to-refresh header driven by the PtrFrameLayout through PtrUIHandler callbacks. Reset and
 * prepare show the pull hint, and position changes switch to the release hint once the pull passes
 * the refresh offset. Refresh begin shows the spinner. The frame's complete callback does not set
 * the result text; callers set it through showResult after their refresh ends, and onUIReset later
 * restores the hint.
 */
package com.zennolor.mobile.jrlmnew.ui.ptrview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.R;

import cn.lyh.spa.ptr.PtrFrameLayout;
import cn.lyh.spa.ptr.PtrUIHandler;
import cn.lyh.spa.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新头部：提示下拉、松开、刷新中和刷新结果
 */
public class HeaderView extends LinearLayout implements PtrUIHandler {

    private TextView header_text;
    private ProgressBar header_progress;

    public HeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Minimum height of 56dp converted to pixels; at a density of 3.0, for example, this is
        // 168 px.
        setMinimumHeight((int) (56 * context.getResources().getDisplayMetrics().density));
        LayoutInflater.from(context).inflate(R.layout.view_ptr_header, this);
        header_text = findViewById(R.id.header_text);
        header_progress = findViewById(R.id.header_progress);
    }

    /**
     * 显示刷新结果
     */
    public void showResult(boolean success) {
        header_progress.setVisibility(View.GONE);
        // Hides the spinner that onUIRefreshBegin showed, so only the result text stays until
        // onUIReset restores the pull hint.
        header_text.setText(success ? "刷新成功" : "刷新失败");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        header_progress.setVisibility(View.GONE);
        header_text.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        header_progress.setVisibility(View.GONE);
        header_text.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        header_progress.setVisibility(View.VISIBLE);
        header_text.setText("正在刷新…");
    }

    /**
     * Nothing is changed here, so text set by showResult stays visible while the frame finishes.
     */
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // 拉动中：超过刷新距离提示松开
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            // Only while the finger is down and the frame is still preparing; after release the
            // refresh callbacks set the text.
            header_text.setText(ptrIndicator.isOverOffsetToRefresh() ? "松开刷新" : "下拉刷新");
        }
    }
}
