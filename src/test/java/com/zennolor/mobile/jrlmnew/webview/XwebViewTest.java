/*
 * Builds an XwebView in a bare activity, shows html from data with no base url, then calls its
 * WebViewClient's page-finished and error callbacks by hand. The test fails if either callback
 * throws, and it finally checks the WebSettings the view applied.
 */
package com.zennolor.mobile.jrlmnew.webview;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A secure page loads no insecure content; content shown from data, with no url loaded yet, finishes and fails quietly. */
@RunWith(RobolectricTestRunner.class)
public class XwebViewTest {

    @Test
    public void dataPageWithoutLoadedUrl() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        XwebView x = new XwebView(a);
        // The calls through shadowOf(w).getWebViewClient() below reach the client installed here.
        x.setWebviewClient(a);
        WebView w = x.getWebView();
        x.loadDataWithURL(null, "<p>新闻</p>", "text/html", "utf-8", null);
        shadowOf(w).getWebViewClient().onPageFinished(w, "about:blank");
        shadowOf(w).getWebViewClient().onReceivedError(w, -2, "offline", "about:blank");
        assertFalse(w.getSettings().getBlockNetworkImage());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, w.getSettings().getMixedContentMode());
    }
}
