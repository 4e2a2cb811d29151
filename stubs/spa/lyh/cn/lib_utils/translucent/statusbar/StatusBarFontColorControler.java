// Stand-in for the maker's lib_utils (not served): dark or light status-bar icons over the light-status-bar flag.
package spa.lyh.cn.lib_utils.translucent.statusbar;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class StatusBarFontColorControler {

    /** darkFont 为 true 时状态栏文字和图标为深色（浅色背景用） */
    public static void setStatusBarMode(Window window, boolean darkFont) {
        if (window == null || Build.VERSION.SDK_INT < 23) return;
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
