/*
 * Binds News search results to a list that picks a layout by item type, filling in the title,
 * source, release time and images in convert. Image loading uses either the Activity or the
 * Fragment passed to the constructor. One optional MyItemClickListener receives row clicks, using
 * the adapter position captured when the row was bound. BIGIMG rows hold an auto-scrolling pager
 * of images with left and right arrows and an "n/total" counter; only in that case is the reported
 * position lowered by one when the adapter has a header. Click handlers are attached only if the
 * listener is already set when a row is bound, so set it before data is shown.
 */
package com.zennolor.mobile.jrlmnew.adapter.search;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.lyh.spa.autoscrollviewpager.AutoScrollViewPager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.adapter.BigImageAdapter;
import com.zennolor.mobile.jrlmnew.entity.News;
import com.zennolor.mobile.jrlmnew.listener.MyItemClickListener;
import com.zennolor.mobile.jrlmnew.listener.MyItemListener;
import com.zennolor.mobile.jrlmnew.util.GlideOption;

import java.util.List;

import spa.lyh.cn.lib_image.app.ImageLoadUtil;
import spa.lyh.cn.lib_utils.TimeUtils;

public class ResultAdapter extends BaseMultiItemQuickAdapter<News, BaseViewHolder> implements LoadMoreModule {

    /**
     * Each constructor sets only one of activity and fragment; convert uses activity first and
     * falls back to the fragment's host.
     */
    private Activity activity;
    private Fragment fragment;
    /**
     * Read twice: at bind time, to decide whether to attach a row handler, and again at click time
     * inside the BIGIMG page callback.
     */
    private MyItemClickListener listener;

    public ResultAdapter(Activity activity, List<News> data) {
        super(data);
        this.activity = activity;
        setTypeView();
    }

    public ResultAdapter(Fragment fragment, List<News> data) {
        super(data);
        this.fragment = fragment;
        setTypeView();
    }

    /**
     * SMALLIMG, URL and AUDIO share the one-picture layout, and convert binds all three in a
     * single case.
     */
    private void setTypeView() {
        addItemType(News.TEXT, R.layout.item_text);
        addItemType(News.SMALLIMG, R.layout.item_text_one_pic);
        addItemType(News.VIDEO, R.layout.item_video);
        addItemType(News.TEXT_THREE_PIC, R.layout.item_text_three_pic);
        addItemType(News.BIGIMG, R.layout.item_pics);
        addItemType(News.URL, R.layout.item_text_one_pic);
        addItemType(News.AUDIO, R.layout.item_text_one_pic);
    }

    @Override
    protected void convert(BaseViewHolder holder, News item) {
        // Fixed when the row is bound; every click handler below reports this captured value, not
        // the holder's position at click time.
        final int position = holder.getAdapterPosition();
        // The host's activity, which the fragment gives only once it is attached.
        final Activity activity = this.activity != null ? this.activity : fragment.getActivity();
        switch (item.getItemType()) {
            case News.TEXT:
                // INVISIBLE hides the audio control but keeps its space in the layout.
                holder.getView(R.id.rl_audio_play).setVisibility(View.INVISIBLE);
                TextView title = holder.getView(R.id.title);
                // Every case except BIGIMG takes the title from getBuilder; BIGIMG uses the plain
                // content title.
                title.setText(item.getBuilder());
                holder.setText(R.id.author, item.getContentSource());
                holder.setText(R.id.time, TimeUtils.getShowTime(item.getContentReleaseTime()));
                // Recycled holders keep whatever handler was attached at their last bind, so a
                // listener set later reaches only rows bound after that.
                if (listener != null) {
                    LinearLayout linearLayout = holder.getView(R.id.click_area);
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike BIGIMG, this reports the raw adapter position even when a
                            // header is present.
                            listener.OnMyClick(v, position);
                        }
                    });
                }
                break;
            case News.SMALLIMG:
            case News.URL:
            case News.AUDIO:
                holder.getView(R.id.rl_audio_play).setVisibility(View.INVISIBLE);
                TextView title11 = holder.getView(R.id.title);
                title11.setText(item.getBuilder());
                holder.setText(R.id.author, item.getContentSource());
                holder.setText(R.id.time, TimeUtils.getShowTime(item.getContentReleaseTime()));

                ImageView img = holder.getView(R.id.one_pic);

                // Uses the first image if the list is non-null and non-empty; otherwise it shows
                // the pic_small placeholder.
                if (item.getContentListImg() != null && item.getContentListImg().size() > 0) {
                    ImageLoadUtil.displayImage(activity, item.getContentListImg().get(0), img, GlideOption.getInstance().getOption());
                } else {
                    ImageLoadUtil.displayImage(activity, R.drawable.pic_small, img, GlideOption.getInstance().getOption());
                }

                if (listener != null) {
                    LinearLayout linearLayou = holder.getView(R.id.click_area);
                    linearLayou.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.OnMyClick(v, position);
                        }
                    });
                }
                break;
            case News.TEXT_THREE_PIC:
                // This row has no author or time views and no audio control to hide.
                TextView title2 = holder.getView(R.id.title);
                title2.setText(item.getBuilder());
                ImageView imgOne = holder.getView(R.id.img_one);
                ImageView imgTwo = holder.getView(R.id.img_two);
                ImageView imgThree = holder.getView(R.id.img_three);
                // This case needs a non-null image list with at least three entries; a shorter
                // list throws IndexOutOfBoundsException.
                ImageLoadUtil.displayImage(activity, item.getContentListImg().get(0), imgOne, GlideOption.getInstance().getOption());
                ImageLoadUtil.displayImage(activity, item.getContentListImg().get(1), imgTwo, GlideOption.getInstance().getOption());
                ImageLoadUtil.displayImage(activity, item.getContentListImg().get(2), imgThree, GlideOption.getInstance().getOption());
                if (listener != null) {
                    LinearLayout linearLayout2 = holder.getView(R.id.click_area);
                    linearLayout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.OnMyClick(v, position);
                        }
                    });
                }
                break;
            case News.VIDEO:

                TextView title1 = holder.getView(R.id.title);
                title1.setText(item.getBuilder());
                holder.setText(R.id.author, item.getContentSource());
                holder.setText(R.id.time, TimeUtils.getShowTime(item.getContentReleaseTime()));
                ImageView videoImg = holder.getView(R.id.video_img);

                // The video cover falls back to the larger pic_big placeholder, not pic_small.
                if (item.getContentListImg() != null && item.getContentListImg().size() > 0) {
                    ImageLoadUtil.displayImage(activity, item.getContentListImg().get(0), videoImg, GlideOption.getInstance().getOption());
                } else {
                    ImageLoadUtil.displayImage(activity, R.drawable.pic_big, videoImg, GlideOption.getInstance().getOption());
                }
                if (listener != null) {
                    LinearLayout linearLayout = holder.getView(R.id.click_area);
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.OnMyClick(v, position);
                        }
                    });
                }
                break;
            case News.BIGIMG:
                TextView title3 = holder.getView(R.id.title);
                title3.setText(item.getContentTitle());
                holder.setText(R.id.author, item.getContentSource());
                holder.setText(R.id.time, TimeUtils.getShowTime(item.getContentReleaseTime()));
                // The arrow handlers below capture this pager and step it back or forward by one
                // page from its current page.
                AutoScrollViewPager mViewPager = holder.getView(R.id.pager);
                RelativeLayout rlLeft = holder.getView(R.id.rl_left);
                RelativeLayout rlRight = holder.getView(R.id.rl_right);

                rlLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                    }
                });

                rlRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                    }
                });
                ImageView picImg = holder.getView(R.id.pics_img);

                // With images, the pager replaces the single picture; with none, the static
                // placeholder is shown and the pager is hidden.
                if (item.getContentListImg() != null && item.getContentListImg().size() > 0) {
                    mViewPager.setVisibility(View.VISIBLE);
                    picImg.setVisibility(View.GONE);
                    // A new page adapter is built on each bind. A page tap ignores pagePosition
                    // and reports the row position to the row listener, which is checked at tap
                    // time.
                    mViewPager.setAdapter(new BigImageAdapter(activity, item.getContentListImg(), new MyItemListener() {
                        @Override
                        public void OnMyClick(View view, int pagePosition) {
                            if (listener == null) {
                                return;
                            }
                            // With a header, a row bound at adapter position 3 reports 2. Without
                            // one, it reports 3.
                            if (getHeaderLayoutCount() > 0){
                                listener.OnMyClick(view, position - 1);
                            }else {
                                listener.OnMyClick(view, position);
                            }
                        }
                    }));
                    // A recycled pager may still be on another item's page, so auto-scroll is
                    // stopped and the pager goes back to the first page before the counter is
                    // reset.
                    mViewPager.stopAutoScroll();
                    mViewPager.setCurrentItem(0);
                    // For example, a list of 4 images starts the counter at "1/4".
                    holder.setText(R.id.number_pic, "1/" + item.getContentListImg().size());
                    // Drops the listener of the item this pager was bound to before.
                    mViewPager.clearOnPageChangeListeners();
                    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Here position is the page index and hides the row position;
                            // selecting index 2 of 5 images shows "3/5".
                            String s = (position + 1) + "/" + item.getContentListImg().size();
                            holder.setText(R.id.number_pic, s);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                } else {
                    // Called without GlideOption, unlike the other image loads in this adapter.
                    ImageLoadUtil.displayImage(activity, R.drawable.pic_big, picImg);
                    mViewPager.setVisibility(View.GONE);
                    picImg.setVisibility(View.VISIBLE);
                }


                // Reports the same header-adjusted position as a page tap, so a tap on the row and
                // a tap on an image give the same value.
                if (listener != null) {
                    LinearLayout linearLayout2 = holder.getView(R.id.click_area);
                    linearLayout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getHeaderLayoutCount() > 0){
                                listener.OnMyClick(v, position - 1);
                            }else {
                                listener.OnMyClick(v, position);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    /**
     * Takes effect for rows bound after this call; BIGIMG page taps read the field when tapped.
     */
    public void setMyItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }
}
