// Stand-in for the maker's lib_utils (not served): SharedPreferences helper over the "config" file that BaseApplicaion reads too.
package spa.lyh.cn.lib_utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static final String FILE = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def, Context context) {
        return sp(context).getString(key, def);
    }

    public static void putString(String key, String value, Context context) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def, Context context) {
        return sp(context).getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def, Context context) {
        return sp(context).getInt(key, def);
    }

    public static void putInt(String key, int value, Context context) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def, Context context) {
        return sp(context).getLong(key, def);
    }

    public static void putLong(String key, long value, Context context) {
        sp(context).edit().putLong(key, value).apply();
    }
}
