/*
 * Tells image loaders whether a Context can still be used, by checking whether the Activity behind
 * it is finishing or destroyed.
 */
package com.zennolor.mobile.jrlmnew.pic;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * @describe 图片加载工具  判断Activiety是否结束
 */

public class ImageLoaderUtils {

    /**
     * 检测 Context 是否可用
     */

    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            return !isDestroy((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            // Only one wrapper level is unwrapped; a wrapper around another wrapper falls through
            // to true.
            if (contextWrapper.getBaseContext() instanceof Activity) {
                return !isDestroy((Activity) contextWrapper.getBaseContext());
            }
        }
        // Contexts not backed by an Activity, such as the application context, are always treated
        // as usable.
        return true;
    }

    private static boolean isDestroy(Activity activity) {
        if (activity == null) {
            return true;
        } else {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return false;
            } else {
                return true;
            }
        }

    }
}
