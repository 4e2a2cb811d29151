/*
 * Shows a full-width dialog with the selected text and sends one translation request from its
 * constructor; the request's callback fills the result view.
 */
package com.zennolor.mobile.jrlmnew.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;

/**
 * 文章选词翻译：显示原文，并向服务端请求译文（自动识别原文语言，译为中文）
 */
public class TranslateDialog extends Dialog {

    private TextView tv_result;

    public TranslateDialog(Activity activity, String text) {
        super(activity, R.style.CommonDialog);
        setContentView(R.layout.dialog_translate);
        // Set after setContentView, so the window spans the screen width and its height wraps the
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.tv_source)).setText(text);
        tv_result = findViewById(R.id.tv_result);
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The request starts as soon as the dialog is built, even before show(), and the result
        // view is filled whenever the reply arrives.
        RequestCenter.getFanYi(activity, text, "auto", "zh", new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object obj) {
                JsonFromServer jfs = (JsonFromServer) obj;
                // A reply counts as a translation only with code 200 and a non-empty info string;
                // otherwise the server's msg is shown, or the fixed failure text when msg is
                // empty.
                if (jfs.code == 200 && !TextUtils.isEmpty((String) jfs.info)) {
                    tv_result.setText((String) jfs.info);
                } else {
                    tv_result.setText(TextUtils.isEmpty(jfs.msg) ? "翻译失败" : jfs.msg);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                tv_result.setText("翻译失败");
            }
        });
    }
}
