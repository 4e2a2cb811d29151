// Stand-in for the maker's lib_utils (not served): sizes the placeholder views that stand in for the system bars.
package spa.lyh.cn.lib_utils.translucent;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import spa.lyh.cn.lib_utils.PixelUtils;
import spa.lyh.cn.lib_utils.translucent.listener.OnNavHeightListener;

public class BarUtils {

    /** 状态栏透明，并把占位 view 设成状态栏高度 */
    public static void autoFitStatusBar(Activity activity, int statusBarViewId) {
        autoFitStatusBar(activity, activity.findViewById(statusBarViewId));
    }

    public static void autoFitStatusBar(Activity activity, View statusBarView) {
        TranslucentUtils.apply(activity.getWindow(), true, false);
        setHeight(statusBarView, PixelUtils.getStatusBarHeight(activity));
    }

    /** 导航栏透明，并把占位 view 设成导航栏高度 */
    public static void autoFitNavBar(Activity activity, int navBarViewId) {
        TranslucentUtils.apply(activity.getWindow(), false, true);
        fitNavBar(activity, activity.findViewById(navBarViewId));
    }

    public static void autoFitBothBar(Activity activity, int statusBarViewId, int navBarViewId) {
        TranslucentUtils.apply(activity.getWindow(), true, true);
        setHeight(activity.findViewById(statusBarViewId), PixelUtils.getStatusBarHeight(activity));
        fitNavBar(activity, activity.findViewById(navBarViewId));
    }

    /** 隐藏状态栏（全屏） */
    public static void hideStatusBar(Window window) {
        if (window != null) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** 布局后回调状态栏高度（barType=1）和导航栏高度（barType=2） */
    public static void NavbarHeightCallback(final Activity activity, final OnNavHeightListener listener) {
        final View decor = activity.getWindow().getDecorView();
        decor.post(new Runnable() {
            @Override
            public void run() {
                listener.getHeight(PixelUtils.getStatusBarHeight(activity), 1);
                listener.getHeight(getNavBarHeight(activity, decor), 2);
            }
        });
    }

    private static void fitNavBar(final Activity activity, final View navBarView) {
        if (navBarView == null) return;
        final View decor = activity.getWindow().getDecorView();
        decor.post(new Runnable() {
            @Override
            public void run() {
                setHeight(navBarView, getNavBarHeight(activity, decor));
            }
        });
    }

    /** 导航栏高度：优先取窗口 insets，取不到时用系统资源 */
    private static int getNavBarHeight(Context context, View decor) {
        if (Build.VERSION.SDK_INT >= 23) {
            WindowInsets insets = decor.getRootWindowInsets();
            if (insets != null) return insets.getStableInsetBottom();
        }
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static void setHeight(View view, int height) {
        if (view == null) return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
