/*
 * Auto-scrolling news carousel. A ViewPager fed by CarouselAdapter pages through the given list,
 * and on each page change the title text and a "current/total" counter are refreshed from that
 * same list. The list passed in is shared with the adapter and is the only data source; reset
 * rebuilds the adapter over it.
 */
package com.zennolor.mobile.jrlmnew.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.lyh.spa.autoscrollviewpager.AutoScrollViewPager;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.adapter.CarouselAdapter;
import com.zennolor.mobile.jrlmnew.entity.News;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * @describe 轮播图
 */

public class CarouselView extends RelativeLayout {

    private Context mContext;
    private Fragment fragment;
    private RelativeLayout mRootView;
    private AutoScrollViewPager mViewPager;
    private TextView title;
    private TextView indicator;
    private CarouselAdapter mAdapter;
    private List<News> mData;

    public CarouselView(Context context, Fragment fragment, List<News> data) {
        this(context, null, fragment, data);
    }

    public CarouselView(Context context, AttributeSet attrs, Fragment fragment, List<News> data) {
        this(context, attrs, 0, fragment, data);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyleAttr, Fragment fragment, List<News> data) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.fragment = fragment;
        this.mData = data;
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout to it and returns this view itself.
        mRootView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.carousel_view, this);

        mViewPager = (AutoScrollViewPager) mRootView.findViewById(R.id.pager);
        title = (TextView) mRootView.findViewById(R.id.carousel_title);
        indicator = (TextView) mRootView.findViewById(R.id.indicator);

        mAdapter = new CarouselAdapter(mContext, fragment, mData);

        mViewPager.setAdapter(mAdapter);
        mViewPager.startAutoScroll(5000);
        mViewPager.setCurrentItem(0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                setData(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // onPageSelected does not fire for the starting page, so the first title and counter are
        // filled in here.
        setData(mViewPager.getCurrentItem());
    }

    private void setData(int position) {

        // position indexes mData directly, so the list needs at least one item and the adapter's
        // positions must match list indices.
        title.setText(mData.get(position).getContentTitle());
        // Example: position 2 in a list of 5 gives "3/5".
        String max = (position + 1) + "/" + mData.size();
        SpannableStringBuilder fcsb = new SpannableStringBuilder(max);
        ForegroundColorSpan color = new ForegroundColorSpan(SkinCompatResources.getColor(mContext, R.color.main_color));
        // The span covers only index 0, the first character, so in "3/5" only the 3 takes the
        // skin's main color.
        fcsb.setSpan(color, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        indicator.setText(fcsb);
    }

    public void reset() {
        // A new adapter is built from the same mData reference, so list contents changed by the
        // caller are shown. The title and counter are not refreshed by this method.
        mAdapter = new CarouselAdapter(mContext, fragment, mData);
        mViewPager.setAdapter(mAdapter);
    }
}
