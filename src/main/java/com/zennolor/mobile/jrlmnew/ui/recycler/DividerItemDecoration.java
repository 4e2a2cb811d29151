/*
 * Draws a divider after every RecyclerView child using the theme's listDivider drawable.
 * getItemOffsets reserves a strip size() pixels deep below each item (vertical) or to its right
 * (horizontal), and onDraw paints the drawable into that same strip. Both methods must therefore
 * agree on size and side.
 */
package com.zennolor.mobile.jrlmnew.ui.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线，使用主题的android:listDivider。orientation：0横向，1纵向。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;
    private final Drawable mDivider;
    private final int mOrientation;

    /**
     * Reads the theme attribute once at construction and recycles the TypedArray right after
     * taking the drawable; a ColorDrawable stands in when the theme gives none.
     */
    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        a.recycle();
        mDivider = divider != null ? divider : new ColorDrawable(0x1F000000);
        mOrientation = orientation;
    }

    private int size() {
        // A ColorDrawable has no intrinsic size and reports -1, so the result falls back to 1 px;
        // a drawable 2 px high in vertical mode gives 2. Any orientation other than VERTICAL_LIST
        // is treated as horizontal.
        int s = mOrientation == VERTICAL_LIST ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        return s > 0 ? s : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL_LIST) {
                // Starts past the child's bottom margin, which matches the offset added in
                // getItemOffsets, and spans the parent width inside its padding.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }
}
