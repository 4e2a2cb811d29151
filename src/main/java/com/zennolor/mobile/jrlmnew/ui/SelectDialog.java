/*
 * Bottom-anchored list of choices under a title, rebuilt from the caller's SelectItem list each
 * time show runs. Clicking a row makes it the only selected item, both in the list data and in the
 * row views. It then passes the row's index to the OnSingleSelectItemListener, and the dialog
 * stays open until cancel is pressed or the caller dismisses it.
 */
package com.zennolor.mobile.jrlmnew.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.entity.select.SelectItem;
import com.zennolor.mobile.jrlmnew.listener.OnSingleSelectItemListener;

import java.util.List;

/**
 * 选项列表对话框（如举报原因）。mode 0为单选：点一项即标记选中并回调它的下标
 */
public class SelectDialog extends Dialog {

    /**
     * The caller's list is held, not copied, and its isSelected flags are rewritten on click, so
     * the last choice is still marked the next time show runs.
     */
    private List<SelectItem> list;
    private LinearLayout ll_items;
    private OnSingleSelectItemListener singleListener;

    public SelectDialog(Activity activity, List<SelectItem> list, String title, int mode) {
        super(activity, R.style.CommonDialog);
        this.list = list;
        setContentView(R.layout.dialog_select);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ll_items = findViewById(R.id.ll_items);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setSingleSelectItemListener(OnSingleSelectItemListener listener) {
        singleListener = listener;
    }

    /**
     * @param position 调用方所操作的条目位置（本对话框不用，回调只给出选项下标）
     */
    public void show(int position) {
        // Rows are rebuilt on every show, which keeps child index j equal to list index j for the
        // click handler below.
        ll_items.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final int which = i;
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_select, ll_items, false);
            tv.setText(list.get(i).name);
            tv.setSelected(list.get(i).isSelected);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < list.size(); j++) {
                        list.get(j).isSelected = j == which;
                        ll_items.getChildAt(j).setSelected(j == which);
                    }
                    // The dialog is not dismissed here.
                    if (singleListener != null) singleListener.onClick(v, which);
                }
            });
            ll_items.addView(tv);
        }
        show();
    }
}
