// Stand-in for the maker's lib_utils (not served): time formatting for list items.
package spa.lyh.cn.lib_utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** 显示时间：1分钟内“刚刚”，1小时内“N分钟前”，1天内“N小时前”，更早显示日期 yyyy-MM-dd */
    public static String getShowTime(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < 60 * 1000L) return "刚刚";
        if (diff < 60 * 60 * 1000L) return diff / (60 * 1000L) + "分钟前";
        if (diff < 24 * 60 * 60 * 1000L) return diff / (60 * 60 * 1000L) + "小时前";
        return getCurrentTimeToString(time, "yyyy-MM-dd");
    }

    /** 按给定格式把毫秒时间转成文字 */
    public static String getCurrentTimeToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
