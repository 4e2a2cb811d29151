/*
 * Shows a list of related news items in a vertical RecyclerView using NewsListAdapter. Unlike the
 * comment view, it keeps the caller's list object rather than copying it, so the caller and the
 * adapter share one list. Item clicks reported by the adapter are forwarded, position unchanged,
 * to the listener set through setOnItemClickListener. That listener must be set before any item is
 * tapped.
 */
package com.zennolor.mobile.jrlmnew.ui.detail;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.adapter.NewsListAdapter;
import com.zennolor.mobile.jrlmnew.entity.News;
import com.zennolor.mobile.jrlmnew.listener.MyItemClickListener;

import java.util.List;

public class HeadRalativeView extends RelativeLayout {

    private Activity mContext;
    private NewsListAdapter adapter;
    private RelativeLayout mRootView;
    private RecyclerView item_recy;

    private MyItemClickListener myItemClickListener;

    List<News> list;

    public HeadRalativeView(Activity context, List<News> list) {
        this(context, null,list);
    }

    public HeadRalativeView(Activity context, AttributeSet attrs, List<News> list) {
        this(context, attrs, 0,list);
    }

    public HeadRalativeView(Activity context, AttributeSet attrs, int defStyle, List<News> list) {
        super(context, attrs, defStyle);
        mContext = context;
        // The caller's list is stored by reference and handed to the adapter as is.
        this.list = list;


        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Inflating with this as root attaches the layout and returns this view.
        mRootView = (RelativeLayout) inflater.inflate(R.layout.detail_relative, this);
        item_recy = mRootView.findViewById(R.id.item_recy);
        item_recy.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new NewsListAdapter(mContext, list,false);

        item_recy.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Passes the adapter's position straight through; the listener is called without a
                // null check.
                myItemClickListener.OnMyClick(view,position);
            }
        });
    }



    public void setOnItemClickListener(MyItemClickListener myItemClickListener){
        this.myItemClickListener = myItemClickListener;
    }



}
