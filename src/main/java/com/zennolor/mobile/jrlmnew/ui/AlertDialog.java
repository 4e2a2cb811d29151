/*
 * Reusable prompt dialog that works in two modes: show displays confirm and cancel buttons,
 * showComfirm displays one full-width confirm button. Each show call stores an int tag, which the
 * click handlers pass back to the registered confirm or cancel listener after dismissing. Views
 * are found once in the constructor, so the text and title setters may be called before showing.
 */
package com.zennolor.mobile.jrlmnew.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.R;

public class AlertDialog extends Dialog {

    private Context context;
    private ViewGroup contentView;
    private TextView new_version_prompt;
    private TextView comfirm;
    private TextView cancel;
    private TextView dialog_title_value;
    private TextView comfirm_full;
    /**
     * Caller's tag for the current showing, 0 when none is given; every show or showComfirm call
     * overwrites it.
     */
    private int ResId;

    public AlertDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initDialogStyle();
    }

    @Override
    public void show() {
        // Plain show() falls back to the default content string, with tag 0, in two-button mode.
        show(context.getString(R.string.default_content), 0);
    }

    public void show(String content) {
        show(content, 0);
    }

    public void show(String content, int resId) {
        // Visibility is set on every call because the same instance may switch between the two
        // modes.
        comfirm.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.VISIBLE);
        comfirm_full.setVisibility(View.GONE);

        new_version_prompt.setText(content);
        ResId = resId;
        super.show();
    }

    public void showComfirm(String content) {
        showComfirm(content, 0);
    }

    public void showComfirm(String content, int resId) {
        comfirm.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        comfirm_full.setVisibility(View.VISIBLE);
        new_version_prompt.setText(content);
        ResId = resId;
        super.show();
    }

    private void initDialogStyle() {

        setContentView(createDialogView(R.layout.dialog_layout));
        new_version_prompt = (TextView) contentView.findViewById(R.id.new_version_prompt);
        comfirm = (TextView) contentView.findViewById(R.id.comfirm);
        cancel = (TextView) contentView.findViewById(R.id.cancel);
        comfirm_full = (TextView) contentView.findViewById(R.id.comfirm_full);
        dialog_title_value = (TextView) contentView.findViewById(R.id.dialog_title_value);

        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Dismissing first means a listener that calls show again reopens the dialog,
                // instead of having it closed right after.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onDialogClick(ResId);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
                // With no listener set, the button only dismisses the dialog.
                if (cancelListener != null) {
                    cancelListener.onDialogClick(ResId);
                }
            }
        });
        comfirm_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The single button reports through the same confirm listener as the two-button
                // confirm does.
                if (confirmListener != null) {
                    confirmListener.onDialogClick(ResId);
                }
            }
        });
    }

    private ViewGroup createDialogView(int dialogResId) {
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(dialogResId, null);
        return contentView;
    }

    /**
     * The values go straight into the window params, so they are pixels or LayoutParams constants
     * such as MATCH_PARENT.
     */
    public void setParams(int width, int height) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);
    }

    private DialogClickListener confirmListener;

    public void setOnConfirmClickListener(DialogClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    // listener
    private DialogClickListener cancelListener;

    public void setOnCancelClickListener(DialogClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmText(String confirmText) {
        this.comfirm.setText(confirmText);
    }

    public void setCancelText(String cancelText) {
        this.cancel.setText(cancelText);
    }

    /**
     * 设置Dialog的标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.dialog_title_value.setText(title);
    }

    public interface DialogClickListener {
        void onDialogClick(int resId);
    }
}
