/*
 * Binds each VoteProgress to the Vote view in its row, passing the percentage, the tag name and
 * whether the user voted for it. A missing tag is shown with an empty name.
 */
package com.zennolor.mobile.jrlmnew.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.entity.VoteProgress;
import com.zennolor.mobile.jrlmnew.ui.Vote;

import java.util.List;

/**
 * 投票选项列表：每行一个Vote进度条，已投的选项高亮
 */
public class VoteAdapter extends BaseQuickAdapter<VoteProgress, BaseViewHolder> {

    public VoteAdapter(Activity activity, List<VoteProgress> data) {
        super(R.layout.item_vote, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VoteProgress item) {
        Vote vote = holder.getView(R.id.vote);
        vote.setData(item.getPercentage(), item.getVoteTag() == null ? "" : item.getVoteTag().getTagName(), item.isVoted());
    }
}
