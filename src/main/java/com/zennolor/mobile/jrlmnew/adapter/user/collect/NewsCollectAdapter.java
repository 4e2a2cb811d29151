package com.zennolor.mobile.jrlmnew.adapter.user.collect;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.entity.News;
import com.zennolor.mobile.jrlmnew.listener.MyItemClickListener;

import java.util.List;

import spa.lyh.cn.lib_utils.TimeUtils;

/**
 * Collection list of news items. Every content type shares one row layout; only 100 and 102 get
 * placeholder views.
 */
public class NewsCollectAdapter extends BaseMultiItemQuickAdapter<News, BaseViewHolder> implements LoadMoreModule {
    Fragment fragment;
    private MyItemClickListener listener;
    private MyItemClickListener delete_listener;
    private MyItemClickListener errorListener;

    public NewsCollectAdapter(Fragment fragment, List<News> list) {
        super(list);
        this.fragment = fragment;
        setTypeView();
    }

    /**
     * Every other type News.getItemType can return, unknown ones (2100) included, maps to the same
     * row layout. 100 is the empty view and 102 the error view.
     */
    private void setTypeView() {
        addItemType(1100, R.layout.item_user_ask_collect);
        addItemType(1101, R.layout.item_user_ask_collect);
        addItemType(1300, R.layout.item_user_ask_collect);
        addItemType(1103, R.layout.item_user_ask_collect);
        addItemType(1200, R.layout.item_user_ask_collect);
        addItemType(1600, R.layout.item_user_ask_collect);
        addItemType(1104, R.layout.item_user_ask_collect);
        addItemType(2200, R.layout.item_user_ask_collect);
        addItemType(1106, R.layout.item_user_ask_collect);
        addItemType(11, R.layout.item_user_ask_collect);
        addItemType(12, R.layout.item_user_ask_collect);
        addItemType(103, R.layout.item_user_ask_collect);
        addItemType(2100, R.layout.item_user_ask_collect);
        addItemType(100, R.layout.default_empty_view);
        addItemType(102, R.layout.default_error_view);
    }

    @Override
    protected void convert(BaseViewHolder holder, News news) {
        switch (news.getItemType()) {
            // Covers all content types alike. The time text is the release time passed through
            // TimeUtils.getShowTime.
            default:
                holder.setText(R.id.title, news.getContentTitle());
                holder.setText(R.id.time, TimeUtils.getShowTime(news.getContentReleaseTime()));
                RelativeLayout report = holder.getView(R.id.report);
                report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (delete_listener != null) {
                            // Delete passes the adapter position; the row click below passes the
                            // layout position.
                            delete_listener.OnMyClick(view, holder.getAdapterPosition());
                        }
                    }
                });
                RelativeLayout click_area = holder.getView(R.id.click_area);
                click_area.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.OnMyClick(view, holder.getLayoutPosition());
                        }
                    }
                });
                break;
            case 100:
                break;
            case 102:
                TextView refresh = holder.getView(R.id.refresh);
                // Attached only if the listener was set before this bind. Setting it later has no
                // effect on rows already shown until they rebind.
                if (errorListener != null) {
                    refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            errorListener.OnMyClick(view, holder.getLayoutPosition());
                        }
                    });
                }
                break;
        }
    }

    public void setDeleteClickListener(MyItemClickListener delete_listener) {
        this.delete_listener = delete_listener;
    }

    public void setMyItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }

    public void setErrorClickListener(MyItemClickListener errorListener) {
        this.errorListener = errorListener;
    }
}
