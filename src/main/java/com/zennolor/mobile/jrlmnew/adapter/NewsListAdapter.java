/*
 * Binds a list of News entries into a multi-type list, picking a row layout from each entry's item
 * type and filling in titles, sources, release times, images and tap handlers in convert. Each
 * constructor registers the layouts through setTypeView. The adapter is built from either an
 * Activity or a Fragment, and image loading uses whichever one is set. Three listeners are set
 * after construction: row tap, error retry and audio button. Row and retry handlers are attached
 * only if their listener is already set when the row is bound. Row and retry callbacks subtract
 * one from the position when a header layout exists, so callers receive an index into the data
 * list.
 */
package com.zennolor.mobile.jrlmnew.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.lyh.spa.autoscrollviewpager.AutoScrollViewPager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.entity.News;
import com.zennolor.mobile.jrlmnew.listener.MyItemClickListener;
import com.zennolor.mobile.jrlmnew.listener.MyItemListener;
import com.zennolor.mobile.jrlmnew.ui.SpecialView;
import com.zennolor.mobile.jrlmnew.util.GlideOption;
import com.zennolor.mobile.newsyun.holder.NBViewHolder;

import java.util.List;

import spa.lyh.cn.lib_image.app.ImageLoadUtil;
import spa.lyh.cn.lib_utils.TimeUtils;

/**
 * 新闻适配器
 */
public class NewsListAdapter extends BaseMultiItemQuickAdapter<News, NBViewHolder> implements LoadMoreModule {

    /**
     * Set only by the Activity constructor. When the adapter is built from a Fragment it stays
     * null, and the fragment supplies the activity or context at bind time.
     */
    private Activity activity;
    private Fragment fragment;
    /**
     * Receives taps on content rows, ad rows and big-image pages, always with the header-adjusted
     * position.
     */
    private MyItemClickListener listener;
    /**
     * Receives taps on the refresh view of an ERROR row, with the same header-adjusted position as
     * row taps.
     */
    private MyItemClickListener errorListener;
    /**
     * Receives audio button taps as (this adapter, a view from the audio area, the raw holder
     * position), with no header adjustment.
     */
    private OnItemClickListener audioListener;
    /**
     * When false, the audio play area is hidden on every row, whatever the item's voice path.
     */
    private boolean isShowAudio;

    public NewsListAdapter(Activity context, List<News> data, boolean isShowAudio) {
        super(data);
        activity = context;
        this.isShowAudio = isShowAudio;
        setTypeView();
    }

    /**
     * Leaves activity null, so convert resolves it through fragment.getActivity() each time a row
     * is bound.
     */
    public NewsListAdapter(Fragment fragment, List<News> data, boolean isShowAudio) {
        super(data);
        this.fragment = fragment;
        this.isShowAudio = isShowAudio;
        setTypeView();
    }

    /**
     * Several types share one layout: WRONG and TEXT both use item_text, and SMALLIMG, URL and
     * AUDIO all use item_text_one_pic. That is why convert handles each shared group in a single
     * case. Every type registered here has a case in convert.
     */
    private void setTypeView() {
        addItemType(News.WRONG, R.layout.item_text);
        // 1100文本布局 1101文本1图 1300视频
        // 1103文本3图 1200图片
        addItemType(News.TEXT, R.layout.item_text);
        addItemType(News.SMALLIMG, R.layout.item_text_one_pic);
        addItemType(News.VIDEO, R.layout.item_video);
        addItemType(News.TEXT_THREE_PIC, R.layout.item_text_three_pic);
        addItemType(News.BIGIMG, R.layout.item_pics);
        addItemType(News.URL, R.layout.item_text_one_pic);
        addItemType(News.SPECIAL, R.layout.item_specials);
        addItemType(News.TOPICS, R.layout.item_news_view_container);
        addItemType(News.AUDIO, R.layout.item_text_one_pic);
        addItemType(News.EMPTY, R.layout.default_empty_view);
        addItemType(News.ERROR, R.layout.default_error_view);
        addItemType(News.AD_TEXT, R.layout.item_ad_text);
        addItemType(News.AD_TEXT_PIC, R.layout.item_ad_text_pic);
    }

    @Override
    protected void convert(NBViewHolder holder, News item) {
        // Read at bind time and captured by the handlers below, so a tap reports the position the
        // row had when it was last bound.
        final int position = holder.getItemPosition();
        // The host's activity, which the fragment gives only once it is attached.
        final Activity activity = this.activity != null ? this.activity : fragment.getActivity();
        switch (item.getItemType()) {
            case News.EMPTY:
                // The empty layout is shown as inflated; nothing in it is bound.
                break;
            case News.ERROR://加载失败
                final TextView refresh = holder.getView(R.id.refresh);
                if (errorListener != null) {
                    refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Holder positions count the header row. With one header, the first
                            // data row sits at position 1 and is reported as 0. Without a header
                            // it is reported as 1 unchanged.
                            if (getHeaderLayoutCount() > 0) {
                                errorListener.OnMyClick(v, position - 1);
                            } else {
                                errorListener.OnMyClick(v, position);
                            }
                        }
                    });
                }
                break;
            case News.WRONG:
            case News.TEXT:
                // 文本
                TextView title = holder.getView(R.id.title);
                title.setText(item.getContentTitle());
                holder.setText(R.id.author, item.getContentSource());
                holder.setText(R.id.time, TimeUtils.getShowTime(item.getContentReleaseTime()));
                if (listener != null) {
                    // In the content layouts click_area is a LinearLayout, while the ad layouts
                    // use a RelativeLayout. Each cast has to match the layout registered for its
                    // type.
                    final LinearLayout linearLayout = holder.getView(R.id.click_area);
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getHeaderLayoutCount() > 0) {
                                listener.OnMyClick(v, position - 1);
                            } else {
                                listener.OnMyClick(v, position);
                            }
                        }
                    });
                }
                final RelativeLayout rl_audio_play_text = holder.getView(R.id.rl_audio_play);
                // The area shows only when audio is enabled for the adapter and the item has a
                // non-empty voice path. Visibility is set on every bind because a recycled row
                // keeps whatever the previous item left.
                if (isShowAudio) {
                    if (TextUtils.isEmpty(item.getContentVoicePath())) {
                        rl_audio_play_text.setVisibility(View.GONE);
                    } else {
                        rl_audio_play_text.setVisibility(View.VISIBLE);
                    }
                } else {
                    rl_audio_play_text.setVisibility(View.GONE);
                }
                holder.setText(R.id.title, item.getContentTitle());
                // Attached whether or not the area is visible. The audio listener is checked at
                // tap time, so one set after binding still receives the tap.
                rl_audio_play_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (audioListener != null) {
                            audioListener.onItemClick(NewsListAdapter.this, rl_audio_play_text, position);
                        }
                    }
                });
                break;
            case News.AD_TEXT://广告-文本
                // AD_TEXT and AD_TEXT_PIC items must carry ad info, because getAdInfo() is
                // dereferenced without a check.
                holder.setText(R.id.title, item.getAdInfo().getTitle());
                if (listener != null) {
                    final RelativeLayout relativeLayout = holder.getView(R.id.click_area);
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getHeaderLayoutCount() > 0) {
                                listener.OnMyClick(v, position - 1);
                            } else {
                                listener.OnMyClick(v, position);
                            }
                        }
                    });
                }
                break;
            case News.AD_TEXT_PIC://广告-图片
                holder.setText(R.id.title, item.getAdInfo().getTitle());
                ImageView img = holder.getView(R.id.image);
                // This tests the local activity, which is the field or the fragment's activity. If
                // both are null, the fragment's context is used instead.
                if (activity != null) {
                    ImageLoadUtil.displayImage(activity, item.getAdInfo().getImg(), img, GlideOption.getInstance().getOption());
                } else {
                    ImageLoadUtil.displayImage(fragment.getContext(), item.getAdInfo().getImg(), img, GlideOption.getInstance().getOption());
                }
                if (listener != null) {
                    final RelativeLayout relativeLayout = holder.getView(R.id.click_area);
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getHeaderLayoutCount() > 0) {
                                listener.OnMyClick(v, position - 1);
                            } else {
                                listener.OnMyClick(v, position);
                            }
                        }
                    });
                }
                break;
            case News.SMALLIMG:// 文本标题+1图
            case News.URL:
            case News.AUDIO:
                TextView titleTextOnePic = holder.getView(R.id.title);
                titleTextOnePic.setText(item.getContentTitle());
                holder.setText(R.id.author, item.getContentSource());
                holder.setText(R.id.time, TimeUtils.getShowTime(item.getContentReleaseTime()));
                ImageView onePic = holder.getView(R.id.one_pic);
                // A null or empty image list falls back to the bundled pic_small drawable.
                // Otherwise only the first URL is shown.
                if (item.getContentListImg() != null && item.getContentListImg().size() > 0) {
                    ImageLoadUtil.displayImage(activity, item.getContentListImg().get(0), onePic, GlideOption.getInstance().getOption());
                } else {
                    ImageLoadUtil.displayImage(activity, R.drawable.pic_small, onePic, GlideOption.getInstance().getOption());
                }
                if (listener != null) {
                    final LinearLayout linearLayout = holder.getView(R.id.click_area);
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getHeaderLayoutCount() > 0) {
                                listener.OnMyClick(v, position - 1);
                            } else {
                                listener.OnMyClick(v, position);
                            }
                        }
                    });
                }
                // This follows the same visibility rule as the TEXT case: audio enabled and a
                // non-empty voice path.
                final RelativeLayout rl_audio_play = holder.getView(R.id.rl_audio_play);
                if (isShowAudio) {
                    if (TextUtils.isEmpty(item.getContentVoicePath())) {
                        rl_audio_play.setVisibility(View.GONE);
                    } else {
                        rl_audio_play.setVisibility(View.VISIBLE);
                    }
                } else {
                    rl_audio_play.setVisibility(View.GONE);
                }
                // In this case the audio listener receives the play icon as its view, not the
                // tapped area as the TEXT case does.
                final ImageView iv_audio_play_one_pic = holder.getView(R.id.iv_audio_play);
                rl_audio_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (audioListener != null) {
                            audioListener.onItemClick(NewsListAdapter.this, iv_audio_play_one_pic, position);
                        }
                    }
                });
                break;
            case News.TEXT_THREE_PIC:// 文本标题+多图
                TextView titleText = holder.getView(R.id.title);
                titleText.setText(item.getContentTitle());
                ImageView img_one = holder.getView(R.id.img_one);
                ImageView img_two = holder.getView(R.id.img_two);
                ImageView img_three = holder.getView(R.id.img_three);
                // TEXT_THREE_PIC items need at least three image URLs, because indexes 0, 1 and 2
                // are read without a size check.
                ImageLoadUtil.displayImage(activity, item.getContentListImg().get(0), img_one, GlideOption.getInstance().getOption());
                ImageLoadUtil.displayImage(activity, item.getContentListImg().get(1), img_two, GlideOption.getInstance().getOption());
                ImageLoadUtil.displayImage(activity, item.getContentListImg().get(2), img_three, GlideOption.getInstance().getOption());
                if (listener != null) {
                    final LinearLayout linearLayout = holder.getView(R.id.click_area);
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getHeaderLayoutCount() > 0) {
                                listener.OnMyClick(v, position - 1);
                            } else {
                                listener.OnMyClick(v, position);
                            }
                        }
                    });
                }
                break;
            case News.VIDEO:// 视频
                TextView titleVideo = holder.getView(R.id.title);
                titleVideo.setText(item.getContentTitle());
                holder.setText(R.id.author, item.getContentSource());
                holder.setText(R.id.time, TimeUtils.getShowTime(item.getContentReleaseTime()));
                ImageView videoImg = holder.getView(R.id.video_img);
                // With no images, the bundled pic_big drawable stands in as the video cover.
                if (item.getContentListImg() != null && item.getContentListImg().size() > 0) {
                    ImageLoadUtil.displayImage(activity, item.getContentListImg().get(0), videoImg, GlideOption.getInstance().getOption());
                } else {
                    ImageLoadUtil.displayImage(activity, R.drawable.pic_big, videoImg, GlideOption.getInstance().getOption());
                }
                if (listener != null) {
                    final LinearLayout linearLayout = holder.getView(R.id.click_area);
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getHeaderLayoutCount() > 0) {
                                listener.OnMyClick(v, position - 1);
                            } else {
                                listener.OnMyClick(v, position);
                            }
                        }
                    });
                }
                break;
            case News.BIGIMG:// 图
                final TextView titlePhoto = holder.getView(R.id.title);
                titlePhoto.setText(item.getContentTitle());
                holder.setText(R.id.author, item.getContentSource());
                holder.setText(R.id.time, TimeUtils.getShowTime(item.getContentReleaseTime()));
                // The pager holds this item's images. rl_left and rl_right step it one page back
                // or forward from the current one.
                final AutoScrollViewPager mViewPager = holder.getView(R.id.pager);
                RelativeLayout rl_left = holder.getView(R.id.rl_left);
                rl_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                    }
                });
                RelativeLayout rl_right = holder.getView(R.id.rl_right);
                rl_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                    }
                });
                ImageView picsImg = holder.getView(R.id.pics_img);
                if (item.getContentListImg() != null && item.getContentListImg().size() > 0) {
                    mViewPager.setVisibility(View.VISIBLE);
                    picsImg.setVisibility(View.GONE);
                    // A new BigImageAdapter is created on every bind, so a recycled pager shows
                    // this item's images rather than the previous item's.
                    mViewPager.setAdapter(new BigImageAdapter(activity, item.getContentListImg(), new MyItemListener() {
                        @Override
                        public void OnMyClick(View view, int pagePosition) {
                            // 点击大图时回传的是列表项位置
                            if (listener == null) {
                                return;
                            }
                            if (getHeaderLayoutCount() > 0) {
                                listener.OnMyClick(view, position - 1);
                            } else {
                                listener.OnMyClick(view, position);
                            }
                        }
                    }));
                    // Auto-scroll is stopped and the pager returned to the first page, so a
                    // recycled row does not resume at the old item's page. The counter starts at
                    // 1/N to match, for example 1/4 for four images.
                    mViewPager.stopAutoScroll();
                    mViewPager.setCurrentItem(0);
                    holder.setText(R.id.number_pic, "1" + "/" + item.getContentListImg().size());
                    // Drops the listener of the item this pager was bound to before.
                    mViewPager.clearOnPageChangeListeners();
                    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {//页面选择响应函数
                            // Converts the zero-based page to a one-based counter: selecting page
                            // 2 of 4 shows 3/4.
                            String number = (position + 1) + "/" + item.getContentListImg().size();
                            holder.setText(R.id.number_pic, number);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {//滑动状态改变

                        }
                    });
                } else {
                    // With no image list, the pager is hidden and a single pic_big placeholder is
                    // shown in its place.
                    ImageLoadUtil.displayImage(activity, R.drawable.pic_big, picsImg);
                    mViewPager.setVisibility(View.GONE);
                    picsImg.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    final LinearLayout linearLayout = holder.getView(R.id.click_area);
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getHeaderLayoutCount() > 0) {
                                listener.OnMyClick(v, position - 1);
                            } else {
                                listener.OnMyClick(v, position);
                            }
                        }
                    });
                }
                break;
            case News.SPECIAL://专栏
                TextView titleSpecial = holder.getView(R.id.title);
                titleSpecial.setText(item.getContentTitle());
                holder.setText(R.id.author, item.getContentSource());
                holder.setText(R.id.time, TimeUtils.getShowTime(item.getContentReleaseTime()));
                ImageView picsImgSpecial = holder.getView(R.id.pics_img);
                // Only the first image is used as the cover, with pic_big when the list is null or
                // empty.
                if (item.getContentListImg() != null && item.getContentListImg().size() > 0) {
                    ImageLoadUtil.displayImage(activity, item.getContentListImg().get(0), picsImgSpecial, GlideOption.getInstance().getOption());
                } else {
                    ImageLoadUtil.displayImage(activity, R.drawable.pic_big, picsImgSpecial, GlideOption.getInstance().getOption());
                }
                if (listener != null) {
                    final LinearLayout linearLayout = holder.getView(R.id.click_area);
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getHeaderLayoutCount() > 0) {
                                listener.OnMyClick(v, position - 1);
                            } else {
                                listener.OnMyClick(v, position);
                            }
                        }
                    });
                }
                break;
            case News.TOPICS:// 包含多文本
                RelativeLayout base_area = holder.getView(R.id.base_area);
                // A recycled row still holds the SpecialView of its previous item, so it is
                // removed before a fresh one is built and added.
                base_area.removeAllViews();
                SpecialView specialView = new SpecialView(activity);
                specialView.setData(item.getNewsList(), item.getContentTitleImg(), item.getContentTitle(), item.getContentStaticPage(), item.getShareUrl());
                // setData must run before loadData, which fills the view from the nested news
                // list, title image, title, static page and share URL.
                specialView.loadData();
                base_area.addView(specialView);
                break;
        }
    }

    /**
     * The listener is read at tap time, but the row handler is attached only when it is non-null
     * at bind. Rows bound while it was null get no handler until they are bound again.
     */
    public void setMyItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * This follows the same rule as the row listener: ERROR rows bound before it is set have no
     * retry handler.
     */
    public void setErrorClickListener(MyItemClickListener listener) {
        this.errorListener = listener;
    }

    /**
     * No bind-time check applies here, so the listener takes effect even for rows that are already
     * bound.
     */
    public void setOnAudioClickListener(OnItemClickListener listener) {
        this.audioListener = listener;
    }
}
