/*
 * Checks that OpenPageController, the activity that receives the app's links and push intents,
 * passes an article's JSON on to NewsDetail and then steps aside. The JSON is fetched from the
 * local backend through RequestCenter while the app is on its main screen. It is then sent either
 * as the data query parameter of a link or as a "data" extra. AppDriver owns every activity it
 * starts, and close() after each test tears them down so the next test begins with nothing
 * running.
 */
package com.zennolor.mobile.jrlmnew;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennolor.mobile.jrlmnew.activity.MainActivity;
import com.zennolor.mobile.jrlmnew.activity.SplashActivity;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.NewsDetail;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A link or a push with an article's JSON opens that article; as the task's root the splash goes under it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OpenPageControllerTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    /** The article as the backend sends it, which is what a push or link carries. */
    private String article(long id) {
        // Needs a live activity as the request's context, so callers reach the main screen first.
        // app.answer runs the request and returns the listener's response, and the info object in
        // its body is turned back into JSON.
        Activity a = app.top();
        return JSON.toJSONString(((JsonFromServer<?>) app.answer(l -> RequestCenter.getNewsDetail(a, id, l)).body).info);
    }

    private void showsArticle(long id, String likes) {
        assertTrue(app.top() instanceof NewsDetail);
        boolean page = false;
        // Walks every view under the decor view, because the WebView sits deep inside the page
        // layout. The match is on the backend's page path for this article id.
        for (View v : AppDriver.all(app.top().getWindow().getDecorView()))
            page |= v instanceof WebView && String.valueOf(((WebView) v).getUrl()).contains("/cms/page/" + id + ".html");
        assertTrue(page);
        assertEquals(likes, ((TextView) app.find("like_count")).getText().toString()); // the backend's count for it
    }

    @Test
    public void linkOpensArticleOverSplash() {
        app.toMain();
        String json = article(5004);
        // Closing first makes this a cold start, so the controller arrives as the task root.
        app.close(); // the app is not running when the link is tapped
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jrlmnew://open?data=" + Uri.encode(json)));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager, instead of naming the class, proves that the
        // manifest's filter for this scheme and the BROWSABLE category leads to the controller.
        ResolveInfo to = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(OpenPageController.class.getName(), to.activityInfo.name); // the manifest's intent filter
        app.open(link.setClassName(to.activityInfo.packageName, to.activityInfo.name));
        showsArticle(5004, "15");
        app.back();
        // Back from the article lands on the splash, which the controller put beneath the article
        // because it was the task root.
        assertTrue(app.top() instanceof SplashActivity);
    }

    @Test
    public void pushExtraOpensArticleOverRunningApp() {
        app.toMain();
        String json = article(5001);
        ActivityController<OpenPageController> push = Robolectric.buildActivity(OpenPageController.class,
                new Intent(RuntimeEnvironment.getApplication(), OpenPageController.class).putExtra("data", json));
        // Robolectric otherwise treats a built activity as the task root; clearing that makes the
        // controller open the article alone over MainActivity.
        shadowOf(push.get()).setIsTaskRoot(false); // it opens over the app's own screens
        push.setup();
        app.settle();
        // The controller finishes itself once it has forwarded the article.
        assertTrue(push.get().isFinishing());
        showsArticle(5001, "8");
        app.back();
        assertTrue(app.top() instanceof MainActivity);
        push.destroy();
    }

    /** A link with data that is no article, or with no data, opens the app (splash, then main screen); the landing screen finishes. */
    @Test
    public void linkWithoutArticleOpensApp() {
        AppDriver.backend();
        // Two cases: data that does not parse as an article, and no data parameter at all. Both
        // must land on the splash.
        for (String link : new String[]{"jrlmnew://open?data=" + Uri.encode("no article"), "jrlmnew://open"}) {
            // Closing on each pass means every link arrives with no screens running.
            app.close();
            ActivityController<OpenPageController> landing = Robolectric.buildActivity(OpenPageController.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
            app.settle();
            assertTrue(landing.get().isFinishing());
            assertTrue(app.top() instanceof SplashActivity);
        }
        // After agreeing, the splash countdown runs; the loop then polls for up to 40 × 250 ms
        // more until the splash is gone.
        app.tap("argee").waitMs(3500);
        for (int i = 0; i < 40 && app.top() instanceof SplashActivity; i++) app.waitMs(250);
        assertTrue(app.top() instanceof MainActivity);
    }
}
