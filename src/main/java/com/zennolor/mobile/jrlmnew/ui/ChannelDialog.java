/*
 * Shows every channel in a four-column grid inside a dialog pinned to the top of the window at a
 * caller-given vertical offset, with the current channel marked selected. Tapping a channel
 * dismisses the dialog and passes the tapped view and its adapter position to the
 * OnSingleSelectItemListener; the close button only dismisses. The listener may be set after
 * construction because the click handler reads the field at click time.
 */
package com.zennolor.mobile.jrlmnew.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.entity.Channel;
import com.zennolor.mobile.jrlmnew.listener.OnSingleSelectItemListener;

import java.util.List;

/**
 * 全部频道弹窗：显示在频道栏下方，选中后回传频道位置
 */
public class ChannelDialog extends Dialog {

    /**
     * Vertical offset in pixels from the window's top edge, applied as params.y on every show.
     */
    private int top;
    private OnSingleSelectItemListener listener;

    public ChannelDialog(Activity activity, List<Channel> channels, int top, final int currentIndex) {
        super(activity, R.style.CommonDialog);
        this.top = top;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_channel, null);
        RecyclerView channel_recy = contentView.findViewById(R.id.channel_recy);
        channel_recy.setLayoutManager(new GridLayoutManager(activity, 4));
        BaseQuickAdapter<Channel, BaseViewHolder> adapter = new BaseQuickAdapter<Channel, BaseViewHolder>(R.layout.item_channel_dialog, channels) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, Channel channel) {
                TextView name = holder.getView(R.id.channel_name);
                name.setText(channel.channelName);
                // 当前频道高亮
                name.setSelected(holder.getLayoutPosition() == currentIndex);
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Dismissed before the callback, so the listener can open another dialog or switch
                // pages without this one still showing.
                dismiss();
                if (listener != null) {
                    listener.onClick(view, position);
                }
            }
        });
        channel_recy.setAdapter(adapter);
        contentView.findViewById(R.id.channel_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
    }

    public void setSingleSelectItemListener(OnSingleSelectItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Window attributes are rewritten after super.show on every call. With Gravity.TOP,
        // params.y is measured downward from the window's top edge.
        super.show();
        // 铺满宽度，顶部对齐到频道栏下方
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        params.y = top;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }
}
