// Stand-in for skin-support-appcompat's SkinAppCompatViewInflater (not served): builds the framework views named without a package.
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class SkinAppCompatViewInflater implements SkinLayoutInflater {
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};
    private static final Map<String, Constructor<? extends View>> CONSTRUCTORS = new HashMap<>();

    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        // Names without a package give plain framework views here, unlike skin-support-appcompat,
        // which builds its own SkinCompat widgets such as SkinCompatTextView.
        if (name.indexOf('.') >= 0) {
            return null;
        }
        for (String prefix : PREFIXES) {
            View view = newView(context, prefix + name, attrs);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** 以 (Context, AttributeSet) 构造方法创建控件，类不存在时返回 null */
    public static View newView(Context context, String className, AttributeSet attrs) {
        try {
            Constructor<? extends View> constructor = CONSTRUCTORS.get(className);
            if (constructor == null) {
                constructor = Class.forName(className, false, context.getClassLoader())
                        .asSubclass(View.class).getConstructor(Context.class, AttributeSet.class);
                constructor.setAccessible(true);
                CONSTRUCTORS.put(className, constructor);
            }
            return constructor.newInstance(context, attrs);
        } catch (ClassNotFoundException | NoSuchMethodException | ClassCastException e) {
            return null;
        } catch (Exception e) {
            throw new RuntimeException("Cannot inflate " + className, e);
        }
    }
}
