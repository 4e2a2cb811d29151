/*
 * Supplies the load-more footer for a recycler adapter. getRootView inflates view_ptr_footer once
 * per footer holder, and the four getters hand back its child views for loading, complete, end and
 * fail. The base class switches between these four views by load state.
 */
package com.zennolor.mobile.jrlmnew.ui.ptrview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.jrlmnew.R;

/**
 * 上拉加载更多的底部视图
 */
public class FooterView extends BaseLoadMoreView {

    @Override
    public View getRootView(ViewGroup parent) {
        // Inflated with attachToRoot false so that the recycler, not the inflater, adds the view
        // to the parent.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ptr_footer, parent, false);
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        return holder.getView(R.id.footer_loading);
    }

    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        return holder.getView(R.id.footer_complete);
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        return holder.getView(R.id.footer_end);
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        return holder.getView(R.id.footer_fail);
    }
}
