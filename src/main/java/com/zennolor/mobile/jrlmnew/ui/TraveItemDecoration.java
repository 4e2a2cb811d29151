/*
 * Gives every RecyclerView item the same pixel gap on its left, right and top, leaving the bottom
 * at zero so only the top gaps separate the rows.
 */
package com.zennolor.mobile.jrlmnew.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TraveItemDecoration extends RecyclerView.ItemDecoration {


    private int space;


    public TraveItemDecoration(int space) {
        this.space = space;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


        outRect.left = space;
        outRect.right = space;
        outRect.top= space;

    }
}
