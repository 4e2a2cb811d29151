package com.zennolor.mobile.jrlmnew.webview.browse.js;

import android.webkit.WebChromeClient;

/**
 * XwebView用的WebChromeClient基类，标题和进度由XwebView覆写处理
 */
public class CustomWebChromeClient extends WebChromeClient {
}
