/*
 * Draws letter group titles for an indexed list. getItemOffsets leaves a gap of mTitleHeight above
 * each item that starts a group, and onDraw fills that gap with the group's tag. onDrawOver paints
 * a pinned title for the first visible item's group on top of the list. Group starts come from
 * comparing each item's suspension tag with the previous item's in mDatas, so the data must be
 * sorted by tag and kept in step with the adapter through setmDatas. Positions are shifted by
 * mHeaderViewCount, so header rows map to negative positions and get no title.
 */
package com.zennolor.mobile.jrlmnew.ui.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.mobile.jrlmnew.ui.indexBar.ISuspensionInterface;

import java.util.List;

/**
 * 分组标题（字母）的ItemDecoration：每组第一项上方画标题，列表顶部画悬停标题，下一组顶上来时把它推走。
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<? extends ISuspensionInterface> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private final int mTitleHeight;
    private final int mTextLeft;
    private int mColorTitleBg = Color.parseColor("#FFDFDFDF");
    private int mColorTitleFont = Color.parseColor("#FF999999");
    private int mHeaderViewCount = 0;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        // Strip height of 30dp, text inset of 15dp and text size of 14sp, each converted to pixels
        // once with the construction context's metrics.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mTextLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setColorTitleBg(int colorTitleBg) {
        mColorTitleBg = colorTitleBg;
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int colorTitleFont) {
        mColorTitleFont = colorTitleFont;
        return this;
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        return this;
    }

    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    /**
     * 数据位置（已减去头部）是否是一组的第一项
     */
    private boolean isGroupFirst(int pos) {
        // Out-of-range positions, header rows, a null list and items that hide their suspension
        // never start a group.
        if (mDatas == null || pos < 0 || pos >= mDatas.size() || !mDatas.get(pos).isShowSuspension()) return false;
        String tag = mDatas.get(pos).getSuspensionTag();
        // The first data item always starts a group, and after it a change of tag does: tags A, A,
        // B give a title only above the third item. A null tag never starts a group after position
        // 0.
        return pos == 0 || (tag != null && !tag.equals(mDatas.get(pos - 1).getSuspensionTag()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Layout position minus the header count gives the index into mDatas.
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() - mHeaderViewCount;
        outRect.set(0, isGroupFirst(pos) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int pos = params.getViewLayoutPosition() - mHeaderViewCount;
            if (isGroupFirst(pos)) {
                // The title fills the gap reserved by getItemOffsets, ending just above the
                // child's top margin.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, bottom, mDatas.get(pos).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The first visible position is read through LinearLayoutManager, so other layout managers
        // get no pinned title.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager) || mDatas == null) return;
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int pos = first - mHeaderViewCount;
        if (pos < 0 || pos >= mDatas.size() || !mDatas.get(pos).isShowSuspension()) return;
        String tag = mDatas.get(pos).getSuspensionTag();
        // Holder of the first visible row; if it is null, the title simply stays pinned at the top
        // padding.
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(first);
        int top = parent.getPaddingTop();
        // 下一组的标题顶上来时，悬停标题随之上移
        if (holder != null && isGroupFirst(pos + 1)) {
            View child = holder.itemView;
            int rest = child.getTop() + child.getHeight();
            // Push-up example: with a 90 px title, a first row whose bottom is at 40 px and a next
            // row that starts a new group, top becomes paddingTop minus 50. The pinned title thus
            // slides up as the next group's title arrives.
            if (rest < mTitleHeight) top += rest - mTitleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, top + mTitleHeight, tag);
    }

    private void drawTitle(Canvas c, int left, int right, int top, int bottom, String tag) {
        mPaint.setColor(mColorTitleBg);
        c.drawRect(left, top, right, bottom, mPaint);
        if (tag == null) return;
        mPaint.setColor(mColorTitleFont);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The baseline is placed so text of the measured height sits centred in the strip: with a
        // 90 px strip and text bounds 30 px high, the baseline is at bottom minus 30.
        c.drawText(tag, left + mTextLeft, bottom - (mTitleHeight - mBounds.height()) / 2f, mPaint);
    }
}
