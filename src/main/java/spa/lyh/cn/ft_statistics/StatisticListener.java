/*
 * Counts app launches from activity lifecycle callbacks once the listener is registered with the
 * Application. onActivityCreated marks a cold start, and onActivityStarted and onActivityStopped
 * count visible activities to detect moves between foreground and background. A cold start, or a
 * return after more than 30 seconds in the background, bumps a stored launch counter and reports a
 * boot statistic. All counters and flags are static, so every instance shares them, and the
 * background time persists through SPUtils.
 */
package spa.lyh.cn.ft_statistics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import spa.lyh.cn.lib_utils.SPUtils;

public class StatisticListener implements Application.ActivityLifecycleCallbacks {

    /**
     * Keeps one foreground entry and one background exit per cycle, even if the counts briefly
     * disagree.
     */
    private static boolean isForeground = false;
    private String flavor = "Default";

    public StatisticListener() {

    }

    public StatisticListener(String flavor) {
        // A null or empty flavor falls back to "Default"; the flavor is only passed on to the boot
        // statistic.
        this.flavor = TextUtils.isEmpty(flavor) ? "Default" : flavor;
    }

    /**
     * Reads, increments and writes "launchCount", so the first launch ever stores 1.
     */
    private static void addCount(Context context) {
        int launchCount = SPUtils.getInt("launchCount", 0, context);
        launchCount++;
        SPUtils.putInt("launchCount", launchCount, context);
    }

    /**
     * The number of started activities minus stopped ones; reaching 1 from 0 means the app just
     * became visible.
     */
    private static int countActivity = 0;
    private static int activityCreated = 0;
    private static boolean isBoot = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only the first activity created while none are alive, and not restored from saved state,
        // marks a cold start. That start is counted once, whatever background_time holds.
        if (activityCreated == 0 && savedInstanceState == null) {
            isBoot = true;
        } else {
            isBoot = false;
        }
        activityCreated++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++countActivity;
        // When moving from one activity to the next, the new one starts before the old one stops,
        // so the count never hits 0 and no launch is counted.
        if (countActivity == 1 && !isForeground) {
            isForeground = true;
            long backgroundTime = SPUtils.getLong("background_time", 0, activity);
            // For example, going to the background at 100000 ms and returning at 125000 ms gives
            // 25000, which is not counted; returning at 140000 ms is counted. With no stored time
            // (0), the gap is always large.
            if (System.currentTimeMillis() - backgroundTime > 30000 || isBoot) {
                isBoot = false;
                addCount(activity);
                // The "is_first_boot" flag defaults to true; this listener only reads it and never
                // writes it.
                StatisticUtils.AppBootStatistic(activity, SPUtils.getBoolean("is_first_boot", true, activity), flavor);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        countActivity--;
        if (countActivity <= 0 && isForeground) {
            isForeground = false;
            // This timestamp is what the next foreground start compares against.
            SPUtils.putLong("background_time", System.currentTimeMillis(), activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityCreated--;
    }
}
