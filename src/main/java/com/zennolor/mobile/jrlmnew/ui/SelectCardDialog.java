/*
 * Bottom sheet with one relabelled action and a cancel row, reused for different actions on list
 * items. Each show(label, position) stores the item position, which the action click passes to the
 * MyItemClickListener after dismissing; cancel only dismisses.
 */
package com.zennolor.mobile.jrlmnew.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.listener.MyItemClickListener;

/**
 * 底部操作卡片：一个操作项（删除、举报、取消收藏…）和取消。点操作项时把show传入的位置交给监听
 */
public class SelectCardDialog extends Dialog {

    private TextView tv_action;
    /**
     * Set on every show(label, position) and read at click time, so the callback receives the
     * position from the most recent show.
     */
    private int position;
    private MyItemClickListener listener;

    public SelectCardDialog(Activity activity) {
        super(activity, R.style.CommonDialog);
        setContentView(R.layout.dialog_select_card);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_action = findViewById(R.id.tv_action);
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the listener may open a new dialog or refresh the list.
                dismiss();
                if (listener != null) listener.OnMyClick(v, position);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(String label, int position) {
        this.position = position;
        tv_action.setText(label);
        show();
    }

    public void setOnSelectClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }
}
