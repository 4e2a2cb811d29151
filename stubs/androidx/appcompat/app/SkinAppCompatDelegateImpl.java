// Stand-in for skin-support-appcompat's SkinAppCompatDelegateImpl (not served): an AppCompat delegate whose view factory lets SkinCompatManager build and record skinnable views.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import skin.support.SkinCompatManager;

public class SkinAppCompatDelegateImpl extends AppCompatDelegateImpl {
    private static final Map<Context, AppCompatDelegate> sDelegateMap = new WeakHashMap<>();
    private final Activity host;

    private SkinAppCompatDelegateImpl(Activity activity, AppCompatCallback callback) {
        super(activity, callback);
        host = activity;
    }

    /** 每个 Activity 只创建一个 delegate */
    public static AppCompatDelegate get(Context context, AppCompatCallback callback) {
        // Delegates are cached per context in a weak map and dropped in onDestroy, so a later get
        // for that activity builds a new delegate.
        AppCompatDelegate delegate = sDelegateMap.get(context);
        if (delegate == null) {
            delegate = new SkinAppCompatDelegateImpl((Activity) context, callback);
            sDelegateMap.put(context, delegate);
        }
        return delegate;
    }

    @Override
    public View createView(View parent, String name, Context context, AttributeSet attrs) {
        View view = super.createView(parent, name, context, attrs);
        SkinCompatManager manager = SkinCompatManager.getInstance();
        return manager == null ? view : manager.onCreateView(view, context, name, attrs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sDelegateMap.remove(host);
    }
}
