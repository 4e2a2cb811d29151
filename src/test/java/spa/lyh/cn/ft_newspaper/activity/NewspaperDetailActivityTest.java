/*
 * Drives the paper tab into NewspaperDetailActivity and checks its pager, page-list panel,
 * hot-area fetching, share dialog and back handling in one ordered run. Hot-area requests are
 * counted on LocalServer against a baseline taken before the issue opens: one on entry, one more
 * for page two, and none for a page already fetched.
 */
package spa.lyh.cn.ft_newspaper.activity;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zennolor.mobile.jrlmnew.AppDriver;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;
import spa.lyh.cn.share_sdk.pop.ShareDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewspaperDetailActivityTest {
    /**
     * The path prefix whose requests LocalServer.hits counts.
     */
    private static final String HOT = "/cms/app/epms/hotarea/v1/list/";
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void readerPagesPanelHotAreasShareAndBack() {
        app.toMain();
        app.tap("电子报"); // the paper tab (a carousel also has id "pager")
        int hot = LocalServer.hits(HOT);
        app.tap("20240105");
        Activity a = app.top();
        assertEquals(NewspaperDetailActivity.class, a.getClass());
        ViewPager2 pager = a.findViewById(R.id.viewpager2);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(hot + 1, LocalServer.hits(HOT));
        // The reader must run with the fullscreen window flag set.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        app.tap("menu"); // the page-list panel
        View mock = a.findViewById(R.id.mock);
        assertEquals(View.VISIBLE, mock.getVisibility());
        assertTrue(app.texts(mock).contains("第二版 华人"));
        app.tap("第二版 华人");
        assertEquals(1, pager.getCurrentItem());
        // Choosing the second page in the panel moves the pager and fetches that page's hot areas.
        assertEquals(hot + 2, LocalServer.hits(HOT));
        pager.setCurrentItem(0, false); // back to page one: its hot areas are not fetched again
        app.settle();
        assertEquals(hot + 2, LocalServer.hits(HOT));

        // ViewPager2 holds its pages in an inner RecyclerView, which is its only child.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        pages.findViewHolderForAdapterPosition(0).itemView.performClick(); // a hot-area tap does nothing
        app.settle();
        assertEquals(a, app.top());

        app.tap("share");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        app.back();
        app.tap("back"); // closes the panel first
        assertEquals(View.GONE, mock.getVisibility());
        // With the panel closed, back leaves the reader for MainActivity.
        app.tap("back");
        assertTrue(app.top() instanceof MainActivity);
    }
}
