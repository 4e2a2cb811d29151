// Stand-in for the maker's lib_utils (not served): dark or light navigation-bar icons over the light-navigation-bar flag.
package spa.lyh.cn.lib_utils.translucent.navbar;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class NavBarFontColorControler {

    /** darkFont 为 true 时导航栏按钮为深色（浅色背景用） */
    public static void setNavBarMode(Window window, boolean darkFont) {
        if (window == null || Build.VERSION.SDK_INT < 26) return;
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
