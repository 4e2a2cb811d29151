package com.zennolor.mobile.jrlmnew.webview.listener;

/**
 * 页面加载结果监听（XwebView.setUrlLoadResult的参数类型）
 */
public interface OnPageFinishListener {
}
