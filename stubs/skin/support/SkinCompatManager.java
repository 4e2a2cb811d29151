// Stand-in for skin-support's SkinCompatManager (not served): built-in skins ("<name>_<skin>" resources), re-skinning the views of live activities.
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import skin.support.app.SkinLayoutInflater;
import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

public class SkinCompatManager {
    public static final int SKIN_LOADER_STRATEGY_NONE = -1;
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private static volatile SkinCompatManager sInstance;
    private final SharedPreferences preferences;
    private final List<SkinLayoutInflater> inflaters = new ArrayList<>();
    private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    // 布局中可换肤的属性：background、textColor、src 的资源 id
    private final Map<View, int[]> skinAttrs = new WeakHashMap<>();
    private boolean skinWindowBackground = true;
    private String skinName = "";

    private SkinCompatManager(Application application) {
        preferences = application.getSharedPreferences("skin_support", Context.MODE_PRIVATE);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public static SkinCompatManager withoutActivity(Application application) {
        if (sInstance == null) {
            synchronized (SkinCompatManager.class) {
                if (sInstance == null) {
                    sInstance = new SkinCompatManager(application);
                }
            }
        }
        return sInstance;
    }

    public static SkinCompatManager getInstance() {
        return sInstance;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        inflaters.add(inflater);
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        skinWindowBackground = enable;
        return this;
    }

    /** 当前皮肤名，默认皮肤为 "" */
    public String getCurSkinName() {
        return skinName;
    }

    /** 加载上次保存的皮肤 */
    public void loadSkin() {
        loadSkin(preferences.getString("name", ""), preferences.getInt("strategy", SKIN_LOADER_STRATEGY_NONE));
    }

    /**
     * Only SKIN_LOADER_STRATEGY_BUILD_IN is honoured here, and any other strategy falls back to
     * the default skin, applied at once on the calling thread; skin-support also loads assets and
     * prefix build-in skins, and does the loading in the background.
     */
    public void loadSkin(String name, int strategy) {
        // 只有内置资源皮肤：资源名加 "_name" 后缀
        String target = strategy == SKIN_LOADER_STRATEGY_BUILD_IN && name != null ? name : "";
        preferences.edit().putString("name", target).putInt("strategy", target.isEmpty() ? SKIN_LOADER_STRATEGY_NONE : strategy).apply();
        if (!target.equals(skinName)) {
            skinName = target;
            notifyUpdateSkin();
        }
    }

    public void restoreDefaultTheme() {
        loadSkin("", SKIN_LOADER_STRATEGY_NONE);
    }

    private void notifyUpdateSkin() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (skinWindowBackground) {
                TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
                int id = a.getResourceId(0, 0);
                a.recycle();
                if (id != 0) {
                    activity.getWindow().setBackgroundDrawable(SkinCompatResources.getDrawable(activity, id));
                }
            }
            applySkin(activity.getWindow().peekDecorView());
            if (activity instanceof SkinCompatSupportable) {
                ((SkinCompatSupportable) activity).applySkin();
            }
        }
    }

    private void applySkin(View view) {
        if (view == null) {
            return;
        }
        int[] ids = skinAttrs.get(view);
        if (ids != null) {
            applyAttrs(view, ids);
        }
        if (view instanceof SkinCompatSupportable) {
            ((SkinCompatSupportable) view).applySkin();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i));
            }
        }
    }

    /**
     * 布局加载时由 SkinAppCompatDelegateImpl 调用：AppCompat 未创建的控件交给已注册的 inflater 创建，
     * 并记下其可换肤属性；已加载皮肤时立即应用。
     */
    public View onCreateView(View view, Context context, String name, AttributeSet attrs) {
        for (int i = 0; view == null && i < inflaters.size(); i++) {
            view = inflaters.get(i).createView(context, name, attrs);
        }
        if (view == null) {
            return null;
        }
        // Only android:background, android:textColor and android:src are recorded and re-skinned
        // in this stub, while skin-support's own widgets also re-skin further attributes such as
        // textColorHint and compound drawables.
        int[] ids = {skinRes(context, attrs, "background"),
                view instanceof TextView ? skinRes(context, attrs, "textColor") : 0,
                view instanceof ImageView ? skinRes(context, attrs, "src") : 0};
        if (ids[0] != 0 || ids[1] != 0 || ids[2] != 0) {
            skinAttrs.put(view, ids);
            if (!skinName.isEmpty()) {
                applyAttrs(view, ids);
            }
        }
        return view;
    }

    private static int skinRes(Context context, AttributeSet attrs, String attr) {
        int id = attrs.getAttributeResourceValue(ANDROID, attr, 0);
        if (id == 0) {
            return 0;
        }
        try {
            String type = context.getResources().getResourceTypeName(id);
            return type.equals("color") || type.equals("drawable") || type.equals("mipmap") ? id : 0;
        } catch (android.content.res.Resources.NotFoundException e) {
            return 0;
        }
    }

    private static void applyAttrs(View view, int[] ids) {
        Context context = view.getContext();
        if (ids[0] != 0) {
            int l = view.getPaddingLeft(), t = view.getPaddingTop(), r = view.getPaddingRight(), b = view.getPaddingBottom();
            view.setBackground(SkinCompatResources.getDrawable(context, ids[0]));
            view.setPadding(l, t, r, b);
        }
        if (ids[1] != 0) {
            ((TextView) view).setTextColor(SkinCompatResources.getColorStateList(context, ids[1]));
        }
        if (ids[2] != 0) {
            ((ImageView) view).setImageDrawable(SkinCompatResources.getDrawable(context, ids[2]));
        }
    }
}
