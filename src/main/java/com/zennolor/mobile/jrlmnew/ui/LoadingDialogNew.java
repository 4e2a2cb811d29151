/*
 * Wraps the dialog_loading_new layout in a CommonDialog-styled dialog; the caller shows and
 * dismisses it.
 */
package com.zennolor.mobile.jrlmnew.ui;

import android.app.Activity;
import android.app.Dialog;

import com.zennolor.mobile.jrlmnew.R;

/**
 * 网络请求时的加载转圈
 */
public class LoadingDialogNew extends Dialog {

    public LoadingDialogNew(Activity context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_loading_new);
    }
}
