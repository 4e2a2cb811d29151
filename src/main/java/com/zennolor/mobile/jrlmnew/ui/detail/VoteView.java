/*
 * Shows a vote as a title line, a participation line and a RecyclerView of options backed by a
 * VoteAdapter. The constructor builds the option list, divider and adapter from the given entity.
 * Only setList fills the title and info texts, so it must be called before they show anything.
 * setList refills the same option list in place and notifies the adapter. Item taps are passed to
 * the listener from setOnCommentClickListener only when the vote status is 3.
 */
package com.zennolor.mobile.jrlmnew.ui.detail;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.adapter.VoteAdapter;
import com.zennolor.mobile.jrlmnew.entity.VoteEntity;
import com.zennolor.mobile.jrlmnew.entity.VoteProgress;
import com.zennolor.mobile.jrlmnew.listener.MyItemClickListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

import spa.lyh.cn.lib_utils.TimeUtils;

public class VoteView extends RelativeLayout {

    private Activity mContext;
    private RelativeLayout mRootView;

    private RecyclerView item_recy;

    /**
     * Option list given to the adapter; setList refills it in place and the field is never
     * reassigned.
     */
    private List<VoteProgress> list;

    private VoteEntity entity;

    private VoteAdapter adapter;
    private HorizontalDividerItemDecoration itemDecoration;

    private TextView tv_vote_title;
    private TextView tv_vote_info;

    private MyItemClickListener myItemClickListener;

    public VoteView(Activity context, VoteEntity entity) {
        this(context, null,entity);
    }

    public VoteView(Activity context, AttributeSet attrs,VoteEntity entity) {
        this(context, attrs, 0,entity);
    }

    public VoteView(Activity context, AttributeSet attrs, int defStyleAttr,VoteEntity entity) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.entity = entity;
        initView();
    }

    private void initView() {
        mRootView = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.view_vote, this);
        item_recy = mRootView.findViewById(R.id.item_recy);

        item_recy.setLayoutManager(new LinearLayoutManager(mContext));
        list = new ArrayList<>();
        // A null entity or null tag list leaves the view with no options.
        if (entity != null && entity.getVoteTagDTOs() != null){
            list.addAll(entity.getVoteTagDTOs());
        }

        adapter = new VoteAdapter(mContext,list);

        //分隔线设置
        itemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .color(SkinCompatResources.getColor(mContext, R.color.gray_five))
                .sizeResId(R.dimen.ptr_divider_1dp)
                .build();
        item_recy.addItemDecoration(itemDecoration);

        item_recy.setAdapter(adapter);

        tv_vote_title = mRootView.findViewById(R.id.tv_vote_title);
        tv_vote_info = mRootView.findViewById(R.id.tv_vote_info);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Reads the current entity, so a tap needs a non-null entity with vote info, and a
                // listener must already be set when the status is 3.
                if (entity.getVoteInfo().getVoteStatus() == 3){
                    myItemClickListener.OnMyClick(view,position);
                }
            }
        });
    }

    public void setList(VoteEntity entity){
        this.entity = entity;
        tv_vote_title.setText(entity.getVoteInfo().getTitle());
        // Formatted as yyyy-MM-dd even in the branch that does not use it.
        String time = TimeUtils.getCurrentTimeToString(entity.getVoteInfo().getEndTime(),"yyyy-MM-dd");
        // A time limit flag of 1 shows only the participant count; any other value also appends
        // the end date.
        if (entity.getVoteInfo().getIsTimeLimit() == 1){
            tv_vote_info.setText(entity.getVoteRealCount()+"人参与");
        }else{
            tv_vote_info.setText(entity.getVoteRealCount()+"人参与  与"+time+"结束");
        }
        // Requires non-null vote info and a non-null tag list.
        list.clear();
        list.addAll(entity.getVoteTagDTOs());
        adapter.notifyDataSetChanged();
    }

    public void setOnCommentClickListener(MyItemClickListener listener){
        this.myItemClickListener = listener;
    }

}
