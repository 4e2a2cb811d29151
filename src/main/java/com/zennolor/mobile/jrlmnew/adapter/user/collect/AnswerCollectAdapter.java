/*
 * Binds the user's collected answers (AskBaseListItem) into a multi-type RecyclerView list with
 * load-more support. Its type numbers differ from the activity adapter's: 0 is the empty view, 1
 * is the content row and 2 is the error view. Content rows show a trimmed title and the item's
 * whole text. Delete and open clicks look up their listener when the click happens, but the
 * refresh listener is only attached when the row is bound.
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
import com.zennolor.mobile.jrlmnew.entity.ask.AskBaseListItem;
import com.zennolor.mobile.jrlmnew.listener.MyItemClickListener;

import java.util.List;

public class AnswerCollectAdapter extends BaseMultiItemQuickAdapter<AskBaseListItem, BaseViewHolder> implements LoadMoreModule {
    Fragment fragment;
    private MyItemClickListener listener;
    private MyItemClickListener delete_listener;
    private MyItemClickListener errorListener;

    public AnswerCollectAdapter(Fragment fragment, List<AskBaseListItem> list) {
        super(list);
        this.fragment = fragment;
        setTypeView();
    }

    /**
     * Type 1 is the content row here, so an item must report 1 to get a title, a time and
     * clickable areas. Reporting 0 gives the empty view.
     */
    private void setTypeView() {
        addItemType(1, R.layout.item_user_ask_collect);
        addItemType(0, R.layout.default_empty_view);
        addItemType(2, R.layout.default_error_view);
    }

    @Override
    protected void convert(BaseViewHolder holder, AskBaseListItem item) {
        switch (item.getItemType()) {
            default:
                // trim() removes whitespace around the answer title. A null title would throw at
                // this point, so every item that reaches this branch needs one.
                holder.setText(R.id.title, item.getAnswerTitle().trim());
                holder.setText(R.id.time, item.getWhole());
                RelativeLayout report = holder.getView(R.id.report);
                report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (delete_listener != null) {
                            // This reports the adapter position, which can be -1 (NO_POSITION)
                            // just after a removal. The open click below reports the layout
                            // position from the last layout pass.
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
            case 0:
                break;
            case 2:
                TextView refresh = holder.getView(R.id.refresh);
                // The refresh control is only wired if setErrorClickListener was called before
                // this error row was bound.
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
