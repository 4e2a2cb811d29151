package com.zennolor.mobile.jrlmnew;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OpenPageControllerTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void linkOpensArticleOverSplash() {
        String base = AppDriver.backend();
        String json = "{\"contentId\":5004,\"contentTypeId\":1100,\"contentTitle\":\"T\",\"contentStaticPage\":\"" + base + "/cms/page/5004.html\"}";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jrlmnew://open?data=" + Uri.encode(json)));
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        android.content.pm.ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        System.out.println("RESOLVED " + (ri == null ? null : ri.activityInfo.name));
        link.setClassName(RuntimeEnvironment.getApplication(), ri.activityInfo.name);
        app.open(link);
        System.out.println(app.describe());
        app.back();
        System.out.println(app.describe());
    }
}
