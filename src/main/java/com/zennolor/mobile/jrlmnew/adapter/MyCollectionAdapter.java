/*
 * Adapter for the user's saved-news list, which mixes content rows with an empty or error
 * placeholder. All five content types share item_my_collection: TEXT rows hide the picture and the
 * others show the title image, while EMPTY and ERROR use their own default layouts. Each content
 * row reports taps on its body and on its delete menu to listeners set from outside, with the
 * row's position, and the error row reports retry taps.
 */
package com.zennolor.mobile.jrlmnew.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.entity.News;
import com.zennolor.mobile.jrlmnew.listener.MyItemClickListener;
import com.zennolor.mobile.jrlmnew.util.GlideOption;

import java.util.List;

import spa.lyh.cn.lib_image.app.ImageLoadUtil;
import spa.lyh.cn.lib_utils.TimeUtils;

public class MyCollectionAdapter extends BaseMultiItemQuickAdapter<News, BaseViewHolder> {
    private Activity activity;
    private MyItemClickListener delete_listener; //删除收藏

    private MyItemClickListener listener; //item点击事件
    private MyItemClickListener errorListener; //加载失败重试点击事件

    public MyCollectionAdapter(Activity activity, List<News> data) {
        super(data);
        this.activity = activity;
        setTypeView();
    }

    /**
     * Called from the constructor, so every type is mapped to a layout before the first bind.
     */
    private void setTypeView() {
        addItemType(News.TEXT, R.layout.item_my_collection);// 不显示图片的item样式
        addItemType(News.SMALLIMG, R.layout.item_my_collection);// 含有一个图片的item样式
        addItemType(News.VIDEO, R.layout.item_my_collection);// 含有一个图片的item样式
        addItemType(News.TEXT_THREE_PIC, R.layout.item_my_collection);// 含有一个图片的item样式
        addItemType(News.BIGIMG, R.layout.item_my_collection);// 含有一个图片的item样式
        // EMPTY and ERROR rows use the shared default placeholder layouts instead of the
        // collection row.
        addItemType(News.EMPTY, R.layout.default_empty_view);// 没有数据的样式
        addItemType(News.ERROR, R.layout.default_error_view);// 加载失败的样式
    }

    @Override
    protected void convert(BaseViewHolder helper, News item) {
        // Every type other than TEXT, EMPTY and ERROR, including any unlisted one through default,
        // is bound by initItem with the picture shown.
        switch (item.getItemType()) {
            case News.SMALLIMG:// 含有一个图片的item样式
            case News.VIDEO:// 含有一个图片的item样式
            case News.TEXT_THREE_PIC:// 含有一个图片的item样式
            case News.BIGIMG:// 含有一个图片的item样式
            default:
                initItem(helper, item);
                break;
            case News.TEXT:// 不显示图片的item样式
                ImageView collectionPic = helper.getView(R.id.collection_pic);
                // TEXT rows bind the same fields as initItem, but they keep the picture view
                // hidden and load no image.
                collectionPic.setVisibility(View.GONE);
                helper.setText(R.id.collection_title, item.getContentTitle());
                helper.setText(R.id.collection_author, item.getContentChannelName());
                helper.setText(R.id.collection_time, TimeUtils.getShowTime(item.getContentReleaseTime()));
                LinearLayout menu_delete=helper.getView(R.id.menu_delete);
                LinearLayout click_area=helper.getView(R.id.click_area);
                click_area.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The listener field is read when the tap happens, so a listener set
                            // after binding is still used.
                            listener.OnMyClick(v, helper.getLayoutPosition());
                        }
                    }
                });

                menu_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delete_listener != null) {
                            // The delete tap passes getAdapterPosition, the holder's current
                            // position in the adapter, while body taps pass getLayoutPosition.
                            delete_listener.OnMyClick(v, helper.getAdapterPosition());
                        }
                    }
                });
                break;
            case News.EMPTY:// 没有数据的样式
                break;
            case News.ERROR:// 加载失败的样式
                TextView textRefresh = helper.getView(R.id.refresh);
                // Unlike the other listeners, this one is checked at bind time:
                // setErrorClickListener must be called before the error row binds, or its retry
                // text gets no click handler.
                if (errorListener != null) {
                    textRefresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorListener.OnMyClick(v, helper.getLayoutPosition());
                        }
                    });
                }
                break;
        }

    }

    /**
     * Item 内容初始化
     */
    private void initItem(BaseViewHolder helper, News item) {
        helper.setText(R.id.collection_title, item.getContentTitle());
        helper.setText(R.id.collection_author, item.getContentChannelName());
        helper.setText(R.id.collection_time, TimeUtils.getShowTime(item.getContentReleaseTime()));
        LinearLayout click_area=helper.getView(R.id.click_area);

        click_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnMyClick(v, helper.getLayoutPosition());
                }
            }
        });
        ImageView collectionPic = helper.getView(R.id.collection_pic);
        // Loads the title image, not the list image, into the picture view with the shared Glide
        // options.
        collectionPic.setVisibility(View.VISIBLE);
        ImageLoadUtil.displayImage(activity, item.getContentTitleImg(),
                collectionPic, GlideOption.getInstance().getOption());
        final LinearLayout menu_delete=helper.getView(R.id.menu_delete);
        menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delete_listener != null) {
                    delete_listener.OnMyClick(v, helper.getAdapterPosition());
                }
            }
        });

    }


    //删除收藏
    public void setDeleteClickListener(MyItemClickListener listener) {
        // Also takes effect on rows already bound, since their click handlers read this field at
        // tap time.
        this.delete_listener = listener;
    }
    // 跳转详情页
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }


    //加载失败重试
    public void setErrorClickListener(MyItemClickListener Listener) {
        // Only rows bound after this call get the retry handler.
        this.errorListener = Listener;
    }

}
