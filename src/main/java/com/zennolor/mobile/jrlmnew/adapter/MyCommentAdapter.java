/*
 * Adapter for the user's comment list, which mixes comment rows with an empty or error
 * placeholder. Types 1100, 1101, 1300, 1103 and 1200 all inflate item_my_comment and are bound the
 * same way by initItem; 100 uses the empty layout and 102 the error layout. Comment rows report
 * body taps and delete taps to listeners set from outside, with getLayoutPosition, and the error
 * row reports retry taps.
 */
package com.zennolor.mobile.jrlmnew.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.entity.Comment;
import com.zennolor.mobile.jrlmnew.listener.MyItemClickListener;
import com.zennolor.mobile.jrlmnew.util.GlideOption;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import spa.lyh.cn.lib_image.app.ImageLoadUtil;
import spa.lyh.cn.lib_utils.TimeUtils;

public class MyCommentAdapter extends BaseMultiItemQuickAdapter<Comment, BaseViewHolder> {
    private Activity activity;
    private MyItemClickListener listener; //item点击事件

    private MyItemClickListener deleteListener; //删除评论监听

    private MyItemClickListener errorListener; //加载失败重试点击事件

    public MyCommentAdapter(Activity activity, List<Comment> data) {
        super(data);
        this.activity = activity;
        setTypeView();
    }

    /**
     * Called from the constructor, so every numeric type has its layout before the first bind;
     * these values must match what Comment.getItemType returns.
     */
    private void setTypeView() {
        addItemType(1100, R.layout.item_my_comment);// 评论item样式
        addItemType(1101, R.layout.item_my_comment);// 评论item样式
        addItemType(1300, R.layout.item_my_comment);// 评论item样式
        addItemType(1103, R.layout.item_my_comment);// 评论item样式
        addItemType(1200, R.layout.item_my_comment);// 评论item样式
        addItemType(100, R.layout.default_empty_view);// 没有数据的样式
        addItemType(102, R.layout.default_error_view);// 加载失败的样式
    }

    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        // The 1200 case shares its branch with default, so any type not matched here is also bound
        // as a comment row.
        switch (item.getItemType()) {
            case 1100:// 评论item样式
            case 1101:// 评论item样式
            case 1300:// 评论item样式
            case 1103:// 评论item样式
                initItem(helper, item);
                break;
            case 1200:// 评论item样式
            default:
                initItem(helper, item);
                break;
            case 100:// 没有数据的样式
                break;
            case 102:// 加载失败的样式
                TextView tvRefresh = helper.getView(R.id.refresh);
                // Checked at bind time, so setErrorClickListener has to run before the error row
                // binds, or retry taps do nothing.
                if (errorListener != null) {
                    tvRefresh.setOnClickListener(new View.OnClickListener() {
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
    private void initItem(BaseViewHolder helper, Comment item) {

        // The same user name fills both nick_name and author, and the comment content goes into
        // the title view.
        helper.setText(R.id.nick_name, item.getCommUsername()); //用户名
        helper.setText(R.id.time, TimeUtils.getShowTime(item.getCommTime())); //时间
        helper.setText(R.id.comment, item.builder); //评论字符
        helper.setText(R.id.title,item.getCommContent());
        helper.setText(R.id.author,item.getCommUsername());
        LinearLayout click_area=helper.getView(R.id.click_area);
        // Wires the body tap through the private helper below; the public listener is read at tap
        // time.
        setOnItemClickListener(helper,item,click_area);
        TextView delete=helper.getView(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    // Like the body tap, delete reads its listener field when tapped and passes
                    // the layout position.
                    deleteListener.OnMyClick(v, helper.getLayoutPosition());
                }
            }
        });
        CircleImageView arcImageView = helper.getView(R.id.user_head);
        // Made visible on each bind, so the avatar view shows whether or not there is an image.
        arcImageView.setVisibility(View.VISIBLE);
        // An empty image URL cancels the reused holder's pending load and clears the avatar, so it
        // does not keep the previous user's picture.
        if (!TextUtils.isEmpty(item.getImage())) {
            if (activity != null) {
                ImageLoadUtil.displayImage(activity, item.getImage(), arcImageView, GlideOption.getInstance().getOption()); //用户头像
            }
        } else {
            Glide.with(arcImageView).clear(arcImageView);
            arcImageView.setImageResource(0);
        }
    }

    /**
     * 新闻item点击事件
     *
     * @param helper RecyclerView关联的ViewHolder
     * @param itemView ViewHolder中需要设置点击事件的View
     */
    private void setOnItemClickListener(final BaseViewHolder helper, final Comment item, View itemView) {
        // Replaces any handler left from the holder's previous item, so each rebind leaves exactly
        // one click handler.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnMyClick(v, helper.getLayoutPosition());
                }
            }
        });
    }

    //跳转详情页
    public void setOnItemClickListener(MyItemClickListener listener) {
        // Holders already bound pick this up, because their handlers read the field on each tap.
        this.listener = listener;
    }
    //删除评论
    public void setOnDeleteClickListener(MyItemClickListener listener) {this.deleteListener=listener;}

    //加载失败重试
    public void setErrorClickListener(MyItemClickListener Listener) {
        // Affects only error rows bound after this call.
        this.errorListener = Listener;
    }

}
