/*
 * Static helpers: the installed version code, whether the current configuration is in night mode,
 * and two string checks, one for email format and one for letter-and-digit input.
 */
package com.zennolor.mobile.jrlmnew.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class Utils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * 本机安装的版本号，取不到时为 0
     */
    public static int getVersionCode(Context context) {
        try {
            // Reads versionCode from the package's own PackageInfo; if the package is not found,
            // it prints the stack trace and returns 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 系统是否处于深色模式
     */
    public static boolean getDarkModeStatus(Context context) {
        // Masks out the night bits of uiMode so other mode flags do not affect the comparison.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isEmail(String email) {
        // Null or empty gives false before the pattern runs. The pattern needs a local part, an
        // "@", a domain and a final label of at least two letters.
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /**
     * 只含字母和数字，且两者都有
     */
    public static boolean isLetterDigit(String str) {
        boolean isDigit = false;
        boolean isLetter = false;
        // Any character that is not an ASCII letter or digit returns false at once. "abc123" gives
        // true, while "abc" gives false, and so does an empty string, since neither flag is set.
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                isDigit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                isLetter = true;
            } else {
                return false;
            }
        }
        return isDigit && isLetter;
    }
}
