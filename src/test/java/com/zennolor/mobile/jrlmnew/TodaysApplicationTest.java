/*
 * Checks the defaults and setters for TodaysApplication's night mode and its push and recommend
 * flags, on the application Robolectric builds, with the system's night qualifier set per test.
 * Each test gets a fresh application, so one test's setters don't reach the other.
 */
package com.zennolor.mobile.jrlmnew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TodaysApplicationTest {

    @Test
    @Config(qualifiers = "night")
    public void nightModeRulesAndDefaults() {
        TodaysApplication app = (TodaysApplication) RuntimeEnvironment.getApplication();
        // Push and recommend both default to on before anything is set.
        assertTrue(app.isCanPush());
        assertTrue(app.isCanRecomm());
        assertTrue(app.isDark()); // follows the system, which is in night mode here
        // An explicit mode overrides the system's night setting in both directions.
        app.setNightMode(TodaysApplication.DARK_NO);
        assertFalse(app.isDark());
        app.setNightMode(TodaysApplication.DARK_YES);
        assertTrue(app.isDark());
        app.setCanPush(false);
        assertFalse(app.isCanPush());
    }

    @Test
    @Config(qualifiers = "notnight")
    public void followSystemInDayIsLight() {
        assertFalse(((TodaysApplication) RuntimeEnvironment.getApplication()).isDark());
    }
}
