/*
 * Vertical letter index that spaces its entries evenly down its height. While touched, it shows
 * the letter under the finger in an optional TextView and scrolls a LinearLayoutManager to the
 * first source item with that tag. Setters chain; setNeedRealIndex must come before
 * setmSourceDatas. The header count, TextView and layout manager are read only at touch time.
 */
package com.zennolor.mobile.jrlmnew.ui.indexBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 右侧A-Z索引栏：按下时显示提示TextView，并把列表滚动到该字母的第一项（加上头部数量）。
 */
public class IndexBar extends View {
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private boolean isNeedRealIndex;//只显示数据里实际存在的字母
    /**
     * Entries drawn and hit-tested: the full A-Z plus # by default, or only letters from the data
     * in real-index mode.
     */
    private List<String> mIndexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mPressedBackground = 0x33000000;
    private final IIndexBarDataHelper mDataHelper = new IndexBarDataHelperImpl();

    private TextView mPressedShowTextView;
    private boolean isSourceDatasAlreadySorted;
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private LinearLayoutManager mLayoutManager;
    /**
     * Rows that sit above the first source item in the list; this count is added to the source
     * index when scrolling.
     */
    private int mHeaderViewCount;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public IndexBar setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    public IndexBar setSourceDatasAlreadySorted(boolean sorted) {
        isSourceDatasAlreadySorted = sorted;
        return this;
    }

    public IndexBar setmPressedShowTextView(TextView textView) {
        mPressedShowTextView = textView;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /**
     * 要在setmSourceDatas之前调用
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        // Switching modes replaces the list, so letters from an earlier setmSourceDatas call are
        // discarded.
        mIndexDatas = needRealIndex ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(INDEX_STRING));
        return this;
    }

    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        // An empty or null list is stored but leaves the index letters and layout unchanged.
        if (sourceDatas == null || sourceDatas.isEmpty()) return this;
        if (isSourceDatasAlreadySorted) {
            mDataHelper.convert(sourceDatas).fillInexTag(sourceDatas);
        } else {
            mDataHelper.sortSourceDatas(sourceDatas);
        }
        if (isNeedRealIndex) {
            mIndexDatas.clear();
            mDataHelper.getSortedIndexDatas(sourceDatas, mIndexDatas);
        }
        requestLayout();
        return this;
    }

    private float gapHeight() {
        // Splits the padded height evenly: 540 px of content over 27 entries gives 20 px per
        // entry. With no entries, the gap is 0.
        return mIndexDatas.isEmpty() ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / mIndexDatas.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (mPaint.measureText("W") + getPaddingLeft() + getPaddingRight());
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int h = (int) ((fm.bottom - fm.top) * mIndexDatas.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = gapHeight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            // The baseline sits gap/2 - (top + bottom)/2 below the slot's top, which puts the
            // middle of the font box at the slot's middle.
            float baseline = getPaddingTop() + gap * i + (gap - fm.bottom - fm.top) / 2;
            canvas.drawText(mIndexDatas.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundColor(mPressedBackground);
            // ACTION_DOWN has no break, so a press falls through to this case and the letter under
            // the first touch is handled at once.
            case MotionEvent.ACTION_MOVE:
                if (mIndexDatas.isEmpty()) break;
                // With a 20 px gap and no top padding, y = 65 gives entry 3. Math.max keeps the
                // divisor at least 1 when the view has no height yet.
                int i = (int) ((event.getY() - getPaddingTop()) / Math.max(gapHeight(), 1));
                // Touches dragged above or below the bar clamp to the first or last entry.
                i = Math.max(0, Math.min(i, mIndexDatas.size() - 1));
                onIndexPressed(mIndexDatas.get(i));
                break;
            default:
                setBackgroundColor(Color.TRANSPARENT);
                if (mPressedShowTextView != null) mPressedShowTextView.setVisibility(View.GONE);
                break;
        }
        // Always consumes the event, so the view keeps receiving the following MOVE and UP events.
        return true;
    }

    private void onIndexPressed(String tag) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(tag);
        }
        if (mLayoutManager == null || mSourceDatas == null) return;
        // Linear search for the first source item whose tag equals the letter; if none matches,
        // the list does not move.
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (tag.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                // Header rows shift the adapter position: source index 5 with 2 headers scrolls to
                // 7, aligned to the top with offset 0.
                mLayoutManager.scrollToPositionWithOffset(i + mHeaderViewCount, 0);
                return;
            }
        }
    }
}
