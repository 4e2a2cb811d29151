/*
 * Binds the user's collected activities into a multi-type RecyclerView list built on
 * BaseMultiItemQuickAdapter, with load-more support from LoadMoreModule. The constructor registers
 * a layout for each item type, and convert fills in each row when it is bound. Type 1 shows an
 * empty view, type 2 shows an error view with a refresh control, and type 0 shows a content row.
 * Clicks are passed to MyItemClickListener callbacks that are set from outside the adapter.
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
import com.zennolor.mobile.jrlmnew.entity.act.ActItem;
import com.zennolor.mobile.jrlmnew.listener.MyItemClickListener;

import java.util.List;

public class ActCollectAdapter extends BaseMultiItemQuickAdapter<ActItem, BaseViewHolder> implements LoadMoreModule {
    Fragment fragment;
    private MyItemClickListener listener;
    private MyItemClickListener delete_listener;
    private MyItemClickListener errorListener;

    public ActCollectAdapter(Fragment fragment, List<ActItem> list) {
        super(list);
        this.fragment = fragment;
        setTypeView();
    }

    /**
     * This must run in the constructor, before any row is bound, because the base adapter inflates
     * each row from the layout registered for its type. Type 0 is the content row here.
     */
    private void setTypeView() {
        addItemType(0, R.layout.item_user_ask_collect);
        addItemType(1, R.layout.default_empty_view);
        addItemType(2, R.layout.default_error_view);
    }

    @Override
    protected void convert(BaseViewHolder holder, ActItem item) {
        // Recycled holders get these listeners again on every bind. Each closure reads the
        // holder's position when the click happens, so it reports the row the holder shows at that
        // moment.
        switch (item.getItemType()) {
            default:
                holder.setText(R.id.title,item.getActTitle());
                holder.setText(R.id.time,item.getWhole());
                RelativeLayout report = holder.getView(R.id.report);
                report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (delete_listener != null) {
                            // The delete click reports the adapter position. That position counts
                            // pending list updates and can be RecyclerView.NO_POSITION (-1) if the
                            // row has just been removed.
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
            case 1:
                break;
            case 2:
                TextView refresh = holder.getView(R.id.refresh);
                // This check runs at bind time. An error listener set after an error row is bound
                // only takes effect once that row is bound again.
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
