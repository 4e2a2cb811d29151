/*
 * Boots the app through AppDriver, screenshots and describes the first screen, then replays each
 * step from the "steps" system property against that same driver. A screenshot and a description
 * follow every step. All steps share one AppDriver and run in order, so each one acts on whatever
 * screen the previous step left on top.
 */
package com.zennolor.mobile.jrlmnew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app from its manifest in Robolectric (the host) against the local backend, prints
 * the screen and saves target/screen-N.png; then does each step of -Dsteps, separated by ";":
 * tap:ID_OR_TEXT, type:ID=TEXT, enter:ID, item:ID=POSITION, wait:MS, back.
 * Not a test: run with  mvn -q test -Dtest=AppStart -Dsteps="tap:agree"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        show(app, 0, "start");
        // With no -Dsteps the default empty string splits into one empty entry, which is skipped,
        // so only screen-0 is taken.
        String steps = System.getProperty("steps", "");
        int n = 0;
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            // The verb is the text before the first colon and the arg is everything after it, so
            // an arg may itself hold colons. Only the first '=' splits key from value:
            // "type:edit_search=a=b" gives key "edit_search" and value "a=b".
            String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            String key = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
            String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
            switch (verb) {
                case "tap": app.tap(arg); break;
                case "type": app.type(key, value); break;
                case "enter": app.enter(arg); break;
                // A position or wait that is not a number throws NumberFormatException, and the
                // remaining steps never run.
                case "item": app.item(key, Integer.parseInt(value)); break;
                case "wait": app.waitMs(Long.parseLong(arg)); break;
                case "back": app.back(); break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            // n counts only the steps that ran, so skipped blanks leave no gaps in the file
            // numbers; screen-0 is always the launch.
            show(app, ++n, step);
        }
    }

    private static void show(AppDriver app, int n, String step) throws Exception {
        // The path is relative to the JVM's working directory.
        String png = "target/screen-" + n + ".png";
        app.shot(png);
        System.out.println("== " + step + " -> " + png + "\n" + app.describe());
    }
}
