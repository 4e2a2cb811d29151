/*
 * Prompts the user about a new app version with a title, a description, a confirm button and, for
 * optional updates, a cancel button. The force flag is fixed in the constructor and decides three
 * things together: the cancel button is hidden, the dialog cannot be cancelled, and confirming
 * leaves it open. Button clicks go through onClick to separate confirm and cancel listeners.
 */
package com.zennolor.mobile.jrlmnew.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.R;

/**
 * 新版本提示。forceUpdate 为 1 时强制更新：没有取消按钮，返回键也关不掉。
 */
public class NewVerDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives DialogInterface.BUTTON_POSITIVE from the confirm button or BUTTON_NEGATIVE from the
     * cancel button.
     */
    public interface DialogClickListener {
        void onDialogClick(int which);
    }

    private ViewGroup contentView;
    private TextView version_title;
    private TextView new_version_prompt;
    private TextView comfirm;
    private TextView cancel;
    private boolean force;
    private DialogClickListener confirmListener;
    private DialogClickListener cancelListener;

    public NewVerDialog(Activity context, int forceUpdate) {
        super(context, R.style.CommonDialog);
        // Only the value 1 forces the update; 0 or any other number gives an optional prompt.
        force = forceUpdate == 1;
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_new_version, null);
        setContentView(contentView);
        version_title = (TextView) contentView.findViewById(R.id.version_title);
        new_version_prompt = (TextView) contentView.findViewById(R.id.new_version_prompt);
        comfirm = (TextView) contentView.findViewById(R.id.comfirm);
        cancel = (TextView) contentView.findViewById(R.id.cancel);
        comfirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        cancel.setVisibility(force ? View.GONE : View.VISIBLE);
        setCancelable(!force);
    }

    /**
     * @param version     新版本名
     * @param description 更新说明
     */
    public void show(String version, String description) {
        // A null version shows only the fixed prefix, with nothing appended.
        version_title.setText("发现新版本 " + (version == null ? "" : version));
        new_version_prompt.setText(description);
        super.show();
    }

    public void setOnConfirmClickListener(DialogClickListener listener) {
        confirmListener = listener;
    }

    public void setOnCancelClickListener(DialogClickListener listener) {
        cancelListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comfirm:
                // 强制更新时对话框一直留着，从商店回来仍须更新
                if (!force) {
                    dismiss();
                }
                if (confirmListener != null) {
                    confirmListener.onDialogClick(DialogInterface.BUTTON_POSITIVE);
                }
                break;
            case R.id.cancel:
                // Cancel always dismisses before notifying. It can only be clicked when force is
                // false, because the button is hidden otherwise.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onDialogClick(DialogInterface.BUTTON_NEGATIVE);
                }
                break;
        }
    }
}
