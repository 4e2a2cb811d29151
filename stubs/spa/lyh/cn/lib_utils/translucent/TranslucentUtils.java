// Stand-in for the maker's lib_utils (not served): lets the content draw under transparent system bars.
package spa.lyh.cn.lib_utils.translucent;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class TranslucentUtils {

    /** 状态栏和导航栏都透明，内容延伸到两者下面 */
    public static void setTranslucentBoth(Window window) {
        apply(window, true, true);
    }

    /** 导航栏透明，内容延伸到导航栏下面 */
    public static void setTranslucentBottom(Window window) {
        apply(window, false, true);
    }

    static void apply(Window window, boolean top, boolean bottom) {
        if (window == null) return;
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (top) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (bottom) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setNavigationBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        decor.setSystemUiVisibility(flags);
    }
}
