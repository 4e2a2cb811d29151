/*
 * Binds the user's collected news items into a multi-type RecyclerView list with load-more
 * support. Every News content type shares one row layout, which shows the title and the release
 * time formatted by TimeUtils. News.EMPTY shows an empty view, and News.ERROR shows a view whose
 * refresh control calls the error listener. Delete and open clicks look up their listeners when
 * the click happens, while the refresh listener is read once at bind time.
 */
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
        // Registration has to happen before binding, because the base adapter creates each view
        // holder from the layout registered for the item's type. A new News type needs its own
        // line here to get a layout; convert already handles it through default.
        addItemType(News.TEXT, R.layout.item_user_ask_collect);
        addItemType(News.SMALLIMG, R.layout.item_user_ask_collect);
        addItemType(News.VIDEO, R.layout.item_user_ask_collect);
        addItemType(News.TEXT_THREE_PIC, R.layout.item_user_ask_collect);
        addItemType(News.BIGIMG, R.layout.item_user_ask_collect);
        addItemType(News.AUDIO, R.layout.item_user_ask_collect);
        addItemType(News.URL, R.layout.item_user_ask_collect);
        addItemType(News.SPECIAL, R.layout.item_user_ask_collect);
        addItemType(News.TOPICS, R.layout.item_user_ask_collect);
        addItemType(News.AD_TEXT, R.layout.item_user_ask_collect);
        addItemType(News.AD_TEXT_PIC, R.layout.item_user_ask_collect);
        addItemType(News.RELATIVE_HEAD, R.layout.item_user_ask_collect);
        addItemType(News.WRONG, R.layout.item_user_ask_collect);
        addItemType(News.EMPTY, R.layout.default_empty_view);
        addItemType(News.ERROR, R.layout.default_error_view);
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
                            // This is the adapter position, which includes pending updates and can
                            // be -1 (NO_POSITION) if the row was removed before the click.
                            delete_listener.OnMyClick(view, holder.getAdapterPosition());
                        }
                    }
                });
                RelativeLayout click_area = holder.getView(R.id.click_area);
                // Listeners are attached again on every bind because holders are recycled. The
                // closure captures the holder rather than a fixed position.
                click_area.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // The layout position is where the row sat in the last layout pass, so
                            // it can lag behind the adapter position while updates are pending.
                            listener.OnMyClick(view, holder.getLayoutPosition());
                        }
                    }
                });
                break;
            case News.EMPTY:
                break;
            case News.ERROR:
                TextView refresh = holder.getView(R.id.refresh);
                // This is read at bind time. If the listener is set after an error row has been
                // bound, that row stays inert until it is bound again.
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
