/*
 * Shows comments in a vertical RecyclerView separated by skin-coloured dividers. The constructor
 * copies the given list into its own ArrayList and builds the adapter over that copy. setList
 * later refills the same object and notifies the adapter. Item clicks from the adapter are passed
 * on to the listener set through setOnCommentClickListener, which must be set before any comment
 * is tapped.
 */
package com.zennolor.mobile.jrlmnew.ui.detail;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.adapter.detail.CommentAdapter;
import com.zennolor.mobile.jrlmnew.entity.Comment;
import com.zennolor.mobile.jrlmnew.listener.MyItemClickListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class HeadCommentView extends RelativeLayout {

    private Activity mContext;
    private CommentAdapter adapter;
    private RelativeLayout mRootView;
    private RecyclerView item_recy;

    private MyItemClickListener myItemClickListener;

    List<Comment> list;
    private HorizontalDividerItemDecoration itemDecoration;

    public HeadCommentView(Activity context, List<Comment> list) {
        this(context, null, list);
    }

    public HeadCommentView(Activity context, AttributeSet attrs, List<Comment> list) {
        this(context, attrs, 0, list);
    }

    public HeadCommentView(Activity context, AttributeSet attrs, int defStyle, List<Comment> list) {
        super(context, attrs, defStyle);
        mContext = context;

        // The adapter is built over this copy, so later changes to the caller's list do not reach
        // it; a null list throws in addAll.
        this.list = new ArrayList<Comment>();
        this.list.addAll(list);

        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Inflating with this as root attaches the layout and returns this view.
        mRootView = (RelativeLayout) inflater.inflate(R.layout.view_comment, this);
        item_recy = mRootView.findViewById(R.id.item_recy);
        item_recy.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommentAdapter(mContext, list);
        // The divider colour is looked up through the skin library when the view is built, and the
        // divider is one dimension resource thick.
        itemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .color(SkinCompatResources.getColor(mContext, R.color.gray_five))
                .sizeResId(R.dimen.ptr_divider_1dp).build();
        item_recy.addItemDecoration(itemDecoration);
        item_recy.setAdapter(adapter);

        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void OnMyClick(View view, int position) {
                // Forwards the adapter position unchanged, without checking the listener.
                myItemClickListener.OnMyClick(view, position);
            }
        });
    }

    public void setList(List<Comment> list) {
        // Clearing and refilling keeps the object the adapter was given, so notifyDataSetChanged
        // shows the new items.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void setOnCommentClickListener(MyItemClickListener myItemClickListener) {
        this.myItemClickListener = myItemClickListener;
    }

    /**
     * Returns the live internal list; any change a caller makes is shared with the adapter.
     */
    public List<Comment> getList() {
        return list;
    }
}
