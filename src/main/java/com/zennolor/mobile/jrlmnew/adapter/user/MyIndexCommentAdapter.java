/*
 * Lists the user's comments using item types 1 (comment row), 6 (error view with a refresh button)
 * and 0 (empty view). A comment row shows the comment's time and text and the title of the article
 * it was made on, or a fixed notice when that article is gone. Three listeners, set through the
 * setters, handle row taps, delete taps and error refresh taps. Each one reports
 * holder.getLayoutPosition() read at click time.
 */
package com.zennolor.mobile.jrlmnew.adapter.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.entity.MyCommentEntrty;
import com.zennolor.mobile.jrlmnew.listener.MyItemClickListener;

import java.util.List;

import spa.lyh.cn.lib_utils.TimeUtils;

public class MyIndexCommentAdapter extends BaseMultiItemQuickAdapter<MyCommentEntrty, BaseViewHolder> implements LoadMoreModule {
    Fragment fragment;

    public MyIndexCommentAdapter(Fragment fragment, List<MyCommentEntrty> data) {
        super(data);
        this.fragment = fragment;
        setTypeView();
    }

    private void setTypeView() {
        addItemType(1, R.layout.item_user_answer_comment);
        addItemType(6, R.layout.default_error_view);
        addItemType(0, R.layout.default_empty_view);
    }

    /**
     * Row and delete handlers are always attached and check their listener when clicked, so those
     * listeners can be set at any time. The refresh handler is attached only if errorListener is
     * already set at bind time.
     */
    private MyItemClickListener listener;
    private MyItemClickListener deleteListener;
    private MyItemClickListener errorListener;
    @Override
    protected void convert(BaseViewHolder holder, MyCommentEntrty item) {
        switch (item.getItemType()) {
            case 6:
                TextView textView = holder.getView(R.id.refresh);
                if (errorListener != null){
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read when clicked, so it reflects any moves made
                            // after binding.
                            errorListener.OnMyClick(v, holder.getLayoutPosition());
                        }
                    });
                }
                break;
            case 1:
                holder.setText(R.id.time, TimeUtils.getShowTime(item.getCommTime()));
                holder.setText(R.id.comment, item.getCommContent());
                // A missing article gives a fixed deleted-article title, and the row tap below is
                // then ignored.
                if (item.getBaseContentslist() == null){
                    holder.setText(R.id.title,"文章已删除");
                }else {
                    holder.setText(R.id.title, item.getBaseContentslist().getContentTitle());
                }


                RelativeLayout relativeLayout = holder.getView(R.id.click_area);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps reach the listener only when the row still has its article.
                        if (listener != null && item.getBaseContentslist() != null) {
                            listener.OnMyClick(v, holder.getLayoutPosition());
                        }
                    }
                });


                // The delete tap fires whether or not the article still exists.
                RelativeLayout delete = holder.getView(R.id.delete);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deleteListener != null){
                            deleteListener.OnMyClick(v, holder.getLayoutPosition());
                        }
                    }
                });
            // Case 1 has no break and falls through to default, which only breaks.
            default:
                break;
        }
    }

    public void setMyItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnDeleteClickListener(MyItemClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setErrorClickListener(MyItemClickListener errorListener){
        this.errorListener = errorListener;
    }
}
