/*
 * Bottom dialog with two actions: one starts MainActivity, the other closes the dialog. On each
 * show the content is widened to the display's full pixel width and the window is pinned to the
 * bottom.
 */
package com.zennolor.mobile.jrlmnew.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.MainActivity;

public class BackIndexDialog extends Dialog implements View.OnClickListener {
    private ViewGroup contentView;
    private Context context;
    private TextView back_index;
    private TextView cancel;

    public BackIndexDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public BackIndexDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initDialogStyle();
    }

    private void initDialogStyle() {
        setContentView(createDialogView(R.layout.dialog_back_index));
    }

    private ViewGroup createDialogView(int dialogResId) {
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(dialogResId, null);
        back_index = (TextView) contentView.findViewById(R.id.back_index);
        // The label text comes from R.string.back_index, set in code.
        back_index.setText(context.getString(R.string.back_index));
        back_index.setOnClickListener(this);

        cancel = (TextView) contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {

        // Both views share this listener, so the switch tells them apart by view id.
        switch (v.getId()) {

            case R.id.back_index:
                // This branch only starts MainActivity; it does not dismiss the dialog.
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
                break;

            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // The width is recomputed on every show, so it follows the display width at that moment,
        // for example after a rotation.
        android.view.ViewGroup.LayoutParams params = contentView.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        params.width = dm.widthPixels;
        contentView.setLayoutParams(params);
        // Bottom gravity combined with full width makes the dialog span the screen's lower edge.
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
