/*
 * Item decoration that reserves space after each item and draws a divider drawable in it, except
 * after the last adapter item. getItemOffsets and onDraw both use isLast and the orientation, so
 * the space reserved and the divider drawn stay in step.
 */
package com.zennolor.mobile.jrlmnew.ui.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分隔线，最后一项后面不画
 */
public class DividerBottomNoItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    /**
     * Stays null until setDrawable is called; while null, no space is reserved and nothing is
     * drawn.
     */
    private Drawable divider;

    public DividerBottomNoItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
    }

    public void setDrawable(Drawable drawable) {
        divider = drawable;
    }

    private boolean isLast(View view, RecyclerView parent) {
        return parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || isLast(view, parent)) {
            outRect.setEmpty();
        } else if (orientation == DividerItemDecoration.VERTICAL) {
            // Vertical lists reserve the divider's intrinsic height under each item; horizontal
            // ones reserve its intrinsic width on the right.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Skipping the last item here matches the empty offset it gets in getItemOffsets.
            if (isLast(child, parent)) continue;
            if (orientation == DividerItemDecoration.VERTICAL) {
                // Adding the translation keeps the divider attached to items that an animation is
                // moving.
                int top = child.getBottom() + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
