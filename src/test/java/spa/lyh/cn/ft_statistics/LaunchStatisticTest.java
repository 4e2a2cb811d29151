/*
 * Runs the app from launch while LocalServer records each reported launch as a map of fields, and
 * checks which starts and returns produce a record. away() imitates pressing home and coming back
 * after a set time, and record() waits for the n-th record. Counts are kept relative to the
 * records already stored when the test begins.
 */
package spa.lyh.cn.ft_statistics;

import android.app.Activity;
import android.app.Instrumentation;

import com.zennolor.mobile.jrlmnew.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import localserver.LocalServer;
import spa.lyh.cn.lib_utils.SPUtils;

import static org.junit.Assert.assertEquals;

/** A start from the launcher is reported; a return after more than 30 s in the background counts again, a short one or a rotation does not. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "spa.lyh.cn.ft_statistics") // its clock is the emulated one, so the 30 s can pass
public class LaunchStatisticTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    private Map<String, String> record(int n) {
        // Polls for up to 40 settle rounds. The equality check then also fails if more records
        // arrived than expected.
        for (int i = 0; i < 40 && LocalServer.launches().size() < n; i++) app.settle();
        assertEquals(n, LocalServer.launches().size());
        return LocalServer.launches().get(n - 1);
    }

    /** Home, then back to the app after {@code ms}. */
    private void away(Activity a, long ms) {
        // Calls the lifecycle methods in the order Android uses for leaving and returning, without
        // finishing the activity.
        Instrumentation ins = new Instrumentation();
        ins.callActivityOnPause(a);
        ins.callActivityOnStop(a);
        app.waitMs(ms);
        ins.callActivityOnRestart(a);
        ins.callActivityOnStart(a);
        ins.callActivityOnResume(a);
        app.settle();
    }

    @Test
    public void coldStartAndLongReturnAreReported() {
        AppDriver.backend();
        int before = LocalServer.launches().size();
        Activity splash = app.launch();
        Map<String, String> first = record(before + 1);
        assertEquals(SPUtils.getString("deviceId", "", splash), first.get("launchDeviceId"));
        assertEquals("1", first.get("launchTypeCode")); // 首次启动
        assertEquals("HuaWei", first.get("launchTwoLevelChannel"));

        away(splash, 10_000); // 冷启动后只有这一个页面时，短暂离开也不算
        // The 3.5 s wait lets the next activity come up before top() is read.
        Activity main = app.tap("argee").waitMs(3500).top();
        away(main, 10_000);
        // 31 s is past the 30 s limit, so only this return must produce the second record.
        away(main, 31_000);
        Map<String, String> again = record(before + 2); // 10 s 的那次不算
        assertEquals("2", again.get("launchTypeCode"));
        assertEquals(first.get("launchDeviceId"), again.get("launchDeviceId"));
        main.recreate(); // 转屏不算
        app.waitMs(1000);
        assertEquals(before + 2, LocalServer.launches().size());
    }
}
