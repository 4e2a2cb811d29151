// Stand-in for the maker's pull-to-refresh library (not served): the frame that layouts name; the header is given with setHeaderView.
package cn.lyh.spa.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
