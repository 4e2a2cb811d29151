/*
 * Holds one shared set of Glide request options chosen by the night-mode flag. In dark mode,
 * images get a half-transparent black overlay before being center-cropped with rounded corners of
 * radius 2; otherwise only the crop and corners apply. initOption must run before getOption, which
 * returns null until then, and must run again after night mode changes.
 */
package com.zennolor.mobile.jrlmnew.util;

import android.graphics.Color;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zennolor.mobile.jrlmnew.TodaysApplication;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;

/**
 * 根据夜间模式切换状态更改图片加载选项（夜间模式叠加半透明黑色滤镜）
 * 32位颜色值，从00-FF（0-255）代表其透明度，FF不透明，00为透明 半透明效果为80
 * */

public class GlideOption {
    private static GlideOption instance;
    /**
     * Static, so every caller of getOption shares the options built by the last initOption call.
     */
    private static RequestOptions option;
    public static GlideOption getInstance() {
        if (null == instance) {
            synchronized (GlideOption.class) {
                if (null == instance) {
                    instance = new GlideOption();
                }
            }
        }
        return instance;
    }

    public void initOption(){
        if (TodaysApplication.getInstance().isDark()){
            option = new RequestOptions().transform(new ColorFilterTransformation(Color.argb(128, 0, 0, 0)), new CenterCrop(), new RoundedCorners(2));
        }else{
            option = new RequestOptions();
            option.transform(new CenterCrop(),new RoundedCorners(2));
        }
    }

    public RequestOptions getOption(){
        return option;
    }
}
