/*
 * Adapter for feedback type options in which one row at a time shows as selected. The chosen index
 * is stored, and on each bind every row compares its own position with it.
 */
package com.zennolor.mobile.jrlmnew.adapter;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.entity.FeedBack;
import com.zennolor.mobile.newsyun.holder.NBViewHolder;

import java.util.List;

public class FeedbackAdapter extends BaseQuickAdapter<FeedBack, NBViewHolder> {
    private Activity activity;
    /**
     * Compared with the value from getItemPosition. It starts at 0, so the first row shows as
     * selected until setSelect is called.
     */
    private int selectId;//选中ID
    public FeedbackAdapter(Activity activity, @Nullable List<FeedBack> datas) {
        super(R.layout.item_feedback, datas);
        this.activity = activity;

    }
    public void setSelect(int selectId) {
        this.selectId = selectId;
        // Rebinds every row so that the old choice clears and the new one is marked.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(NBViewHolder helper, FeedBack item) {
        TextView textView = helper.getView(R.id.tv_quetype);

        if (selectId == helper.getItemPosition()) {
            textView.setSelected(true);
            textView.setText(item.getOpinionType());
        } else {
            textView.setSelected(false);
            textView.setText(item.getOpinionType());
            //退背景为默认背景
        }

    }

}
