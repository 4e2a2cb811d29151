/*
 * Tab that shows the Noticias news list. It supplies only its layout, header text and per-page
 * request; NewsPageFragment does the loading, refreshing and row clicks.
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

import spa.lyh.cn.ft_requestcenter.network.HttpConstants;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_utils.translucent.BarUtils;

/**
 * Noticias 标签页：西班牙、葡萄牙栏目的新闻列表
 */
public class NoticiasFragment extends NewsPageFragment {

    @Override
    public int LayoutResId() {
        return R.layout.fragment_tab_news_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BarUtils.autoFitStatusBar(getActivity(), view.findViewById(R.id.status_bar));
        ((TextView) view.findViewById(R.id.tab_title)).setText("Noticias");
    }

    @Override
    protected void requestPage(int page, DisposeDataListener listener) {
        // Asks for 10 per page, the same row count at which NewsPageFragment enables load-more;
        // the channel ids come from HttpConstants.getNoticiasIds().
        RequestCenter.getNoticiasList(mActivity, page, 10, HttpConstants.getNoticiasIds(), listener);
    }
}
