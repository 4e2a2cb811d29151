// Stand-in for skin-support's SkinLayoutInflater (not served): builds the views of one family so the skin can record their attributes.
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface SkinLayoutInflater {
    /** 不属于本类控件时返回 null */
    View createView(Context context, String name, AttributeSet attrs);
}
