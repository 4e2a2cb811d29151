/*
 * Sets light or dark status-bar and navigation-bar icon colors every time the activity resumes,
 * based on the application's user night-mode choice and its automatic mode.
 */
package com.zennolor.mobile.jrlmnew.activity.base;

import com.zennolor.mobile.jrlmnew.TodaysApplication;

import spa.lyh.cn.lib_utils.translucent.navbar.NavBarFontColorControler;
import spa.lyh.cn.lib_utils.translucent.statusbar.StatusBarFontColorControler;

public class AutoTextColorActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        checkDarkStatusFont();
    }

    private void checkDarkStatusFont() {
        int mode = application.getAutoMode();
        int userMode = application.getNightMode();
        // DARK_YES always means night and DARK_NO always means day; any other user value falls
        // back to the automatic mode, where 1 means night.
        boolean nightMode = (userMode == TodaysApplication.DARK_YES || (userMode != TodaysApplication.DARK_NO && mode == 1));
        StatusBarFontColorControler.setStatusBarMode(getWindow(), !nightMode);
        NavBarFontColorControler.setNavBarMode(getWindow(), !nightMode);
    }

}
