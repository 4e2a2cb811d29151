/*
 * A picture selector style whose only change from the default is the window animation: its screens
 * slide up on entering and down on leaving.
 */
package com.zennolor.mobile.jrlmnew.pic;

import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.zennolor.mobile.jrlmnew.R;

public class UpPictureSelectorStyle extends PictureSelectorStyle {

    public UpPictureSelectorStyle() {
        PictureWindowAnimationStyle animationStyle = new PictureWindowAnimationStyle();
        animationStyle.setActivityEnterAnimation(R.anim.ps_anim_up_in);
        animationStyle.setActivityExitAnimation(R.anim.ps_anim_down_out);
        setWindowAnimationStyle(animationStyle);
    }

}
