/*
 * ViewHolder that exposes getLayoutPosition as getItemPosition, so the value counts adapter header
 * rows as well as data rows.
 */
package com.zennolor.mobile.newsyun.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * BaseViewHolder that also tells its row position (headers included).
 */
public class NBViewHolder extends BaseViewHolder {

    public NBViewHolder(@NonNull View view) {
        super(view);
    }

    /**
     * 当前绑定的位置，包含头部
     */
    public int getItemPosition() {
        return getLayoutPosition();
    }
}
