/*
 * Bottom-anchored comment box that opens with the keyboard, checks the trimmed text and hands it,
 * with the current reply target, to an OnTextListener. The caller drives it in order: show(hint,
 * parentId) to open, then dismiss(true) after a successful send or dismiss(false) to keep the
 * draft.
 */
package com.zennolor.mobile.jrlmnew.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.listener.OnTextListener;

/**
 * 底部评论输入框。show时传入提示语和回复的评论id（0为直接评论），发送时回调OnTextListener
 */
public class CommentDialog extends Dialog {

    private EditText et_comment;
    private OnTextListener listener;
    private long parentId;

    public CommentDialog(Activity activity) {
        super(activity, R.style.CommonDialog);
        setContentView(R.layout.dialog_comment);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Asks for the soft keyboard to show and for the window to resize so the input row stays
        // above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        et_comment = findViewById(R.id.et_comment);
        TextView send = findViewById(R.id.tv_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty and triggers the toast.
                String text = et_comment.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(getContext(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
                } else if (listener != null) {
                    // Sending neither closes the dialog nor clears the text; both are left to
                    // dismiss(boolean).
                    listener.onReceivedText(text, parentId);
                }
            }
        });
    }

    public void setOnTextListener(OnTextListener listener) {
        this.listener = listener;
    }

    /**
     * 换了回复对象时清空上次没发出的内容
     */
    public void show(String hint, long parentId) {
        // parentId starts at 0, so a first show(hint, 0) keeps any text. Going from reply target
        // 12 to 0 clears the draft, while reopening for 12 keeps it.
        if (this.parentId != parentId) et_comment.setText("");
        this.parentId = parentId;
        et_comment.setHint(hint);
        show();
        et_comment.requestFocus();
    }

    /**
     * @param clear 发送成功后为true，清空输入框
     */
    public void dismiss(boolean clear) {
        if (clear) et_comment.setText("");
        dismiss();
    }
}
