// Stand-in for skin-support-constraint-layout's SkinConstraintViewInflater (not served): builds the ConstraintLayout family.
package skin.support.constraint.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinAppCompatViewInflater;
import skin.support.app.SkinLayoutInflater;

public class SkinConstraintViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        // Builds the plain ConstraintLayout classes, not skin-support's
        // SkinCompatConstraintLayout.
        return name.startsWith("androidx.constraintlayout.widget.")
                ? SkinAppCompatViewInflater.newView(context, name, attrs) : null;
    }
}
