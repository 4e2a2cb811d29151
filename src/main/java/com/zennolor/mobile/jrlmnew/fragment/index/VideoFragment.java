/*
 * Video tab that reuses NewsPageFragment for loading and paging and only sets its layout, title
 * text, request and the audio switch.
 */
package com.zennolor.mobile.jrlmnew.fragment.index;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.fragment.base.NewsPageFragment;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;

import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_utils.translucent.BarUtils;

/**
 * 视频标签页：视频栏目的列表（1300 视频行），点击进入文章详情
 */
public class VideoFragment extends NewsPageFragment {

    @Override
    public int LayoutResId() {
        return R.layout.fragment_tab_news_list;
    }

    @Override
    protected boolean isShowAudio() {
        // Turns off the listen button on every row, since the adapter reads this once when it is
        // built.
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BarUtils.autoFitStatusBar(getActivity(), view.findViewById(R.id.status_bar));
        ((TextView) view.findViewById(R.id.tab_title)).setText("视频");
    }

    @Override
    protected void requestPage(int page, DisposeDataListener listener) {
        // Asks for 10 per page, matching the 10-row threshold at which NewsPageFragment offers
        // load-more.
        RequestCenter.getVideoList(mActivity, page, 10, listener);
    }

    /**
     * 换肤
     */
    public void changeSkin() {
        // Rebinds all rows so they redraw; adapter is null before onViewCreated, hence the check.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
