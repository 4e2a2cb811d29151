// Stand-in for the maker's lib_utils (not served): dp/px conversion and system bar sizes.
package spa.lyh.cn.lib_utils;

import android.content.Context;

public class PixelUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 状态栏高度（px），取系统资源，没有时按 24dp 计 */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dip2px(context, 24);
    }
}
