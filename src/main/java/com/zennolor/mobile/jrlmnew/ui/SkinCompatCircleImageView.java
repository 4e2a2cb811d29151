/*
 * Circular image view that remembers the drawable resource id it shows and reloads that id through
 * SkinCompatResources whenever applySkin runs, so a skin switch swaps the image. Images set from
 * XML or by setImageResource follow the skin; drawables set directly do not.
 */
package com.zennolor.mobile.jrlmnew.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;
import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

/**
 * 圆形头像，换肤时按当前皮肤重新取图片资源
 */
public class SkinCompatCircleImageView extends CircleImageView implements SkinCompatSupportable {

    /**
     * 0 means no skinnable resource, and applySkin then leaves the current image alone.
     */
    private int mSrcResId;

    public SkinCompatCircleImageView(Context context) {
        this(context, null);
    }

    public SkinCompatCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads android:src from the XML attributes; getResourceId returns 0 when it is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src}, defStyle, 0);
        mSrcResId = a.getResourceId(0, 0);
        a.recycle();
        applySkin();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mSrcResId = resId;
        applySkin();
    }

    /**
     * 外部设置的图片（如网络头像）不随皮肤替换
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        mSrcResId = 0;
        super.setImageDrawable(drawable);
    }

    @Override
    public void applySkin() {
        if (mSrcResId != 0) {
            // Calls super.setImageDrawable so the override that resets mSrcResId to 0 is bypassed.
            super.setImageDrawable(SkinCompatResources.getDrawable(getContext(), mSrcResId));
        }
    }
}
