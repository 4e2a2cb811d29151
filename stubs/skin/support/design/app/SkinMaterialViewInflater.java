// Stand-in for skin-support-design's SkinMaterialViewInflater (not served): builds the material design family.
package skin.support.design.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinAppCompatViewInflater;
import skin.support.app.SkinLayoutInflater;

public class SkinMaterialViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        // Accepts any class under these two packages; skin-support-design instead switches on a
        // fixed list of widget names and returns null otherwise.
        return name.startsWith("com.google.android.material.") || name.startsWith("androidx.coordinatorlayout.widget.")
                ? SkinAppCompatViewInflater.newView(context, name, attrs) : null;
    }
}
