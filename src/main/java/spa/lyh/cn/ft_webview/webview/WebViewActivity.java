package spa.lyh.cn.ft_webview.webview;

import com.zennolor.mobile.jrlmnew.activity.newsdetail.WebViewMainActivity;

/**
 * 应用内网页（广告等外链）。extras："url"，可选"title"、"shareurl"、"imgpath"；
 * 页面、标题、进度、复制链接和分享都与WebViewMainActivity相同
 */
public class WebViewActivity extends WebViewMainActivity {
}
