// Stand-in for kingja's SwitchMultiButton (not served): a row of outlined tabs from app:switchTabs, one selected, reported to its listener.
package lib.kingja.switchbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * This stub is a LinearLayout of TextView children, whereas kingja's SwitchMultiButton is a single
 * View that draws its tabs on a canvas.
 */
public class SwitchMultiButton extends LinearLayout {
    private CharSequence[] tabTexts = {};
    private int selectedColor = 0xFFE0393E;
    private int selectedTab;
    private OnSwitchListener onSwitchListener;

    public interface OnSwitchListener {
        void onSwitch(int position, String tabText);
    }

    public SwitchMultiButton(Context context) {
        this(context, null);
    }

    public SwitchMultiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Only switchTabs, selectedColor and selectedTab are read; corner radius, stroke width and
        // text size are fixed below, whereas the library also reads strokeRadius, strokeWidth and
        // textSize.
        TypedArray a = obtain(context, attrs, "switchTabs");
        if (a.getTextArray(0) != null) {
            tabTexts = a.getTextArray(0);
        }
        a.recycle();
        a = obtain(context, attrs, "selectedColor");
        selectedColor = a.getColor(0, selectedColor);
        a.recycle();
        a = obtain(context, attrs, "selectedTab");
        selectedTab = a.getInt(0, 0);
        a.recycle();
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(4 * density);
        frame.setStroke((int) density, selectedColor);
        setBackground(frame);
        setPadding((int) density, (int) density, (int) density, (int) density);
        for (int i = 0; i < tabTexts.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(tabTexts[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setPadding(0, (int) (6 * density), 0, (int) (6 * density));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != selectedTab) {
                        setSelectedTab(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    // 属性定义在应用资源中（res/values/attrs.xml 的 declare-styleable SwitchMultiButton）
    private static TypedArray obtain(Context context, AttributeSet attrs, String attr) {
        int id = context.getResources().getIdentifier(attr, "attr", context.getPackageName());
        return context.obtainStyledAttributes(attrs, new int[]{id});
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == selectedTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? Color.WHITE : selectedColor);
            tab.setBackgroundColor(selected ? selectedColor : Color.TRANSPARENT);
        }
    }

    public SwitchMultiButton setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
        updateTabs();
        if (onSwitchListener != null) {
            onSwitchListener.onSwitch(selectedTab, tabTexts[selectedTab].toString());
        }
        return this;
    }

    public SwitchMultiButton setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
        return this;
    }
}
