// Stand-in for FlycoTabLayout's skin-aware SlidingTabLayout (not served): a scrolling strip with one TextView tab per page title of its ViewPager.
package com.flyco.tablayout.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

/**
 * This stub draws no indicator and reads only android:textColor, whereas FlycoTabLayout's
 * SlidingTabLayout draws an indicator and takes its tab colours, text size and padding from its
 * tl_ attributes.
 */
public class SkinSlidingTabLayout extends HorizontalScrollView implements SkinCompatSupportable {
    private final LinearLayout tabsContainer;
    // android:textColor 的资源 id（可为选中/未选中的 selector），换肤时重新取色
    private final int textColorResId;
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateTabSelection(position);
        }
    };

    public SkinSlidingTabLayout(Context context) {
        this(context, null);
    }

    public SkinSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        textColorResId = a.getResourceId(0, 0);
        a.recycle();
    }

    public void setViewPager(ViewPager vp) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = vp;
        viewPager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /** 按 ViewPager 的页标题重建标签 */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        ColorStateList colors = textColorResId == 0 ? null : SkinCompatResources.getColorStateList(getContext(), textColorResId);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(15);
            tab.setPadding(padding, 0, padding, 0);
            if (colors != null) {
                tab.setTextColor(colors);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabSelection(viewPager.getCurrentItem());
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            // The selected tab is always bold here; the library makes text bold only when
            // tl_textBold asks for it.
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        View selected = tabsContainer.getChildAt(position);
        if (selected != null) {
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
    }

    @Override
    public void applySkin() {
        if (viewPager != null) {
            notifyDataSetChanged();
        }
    }
}
