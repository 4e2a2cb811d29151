/*
 * Shows the app and account settings screen: it binds its views, seeds switches and tabs from
 * values stored on the application singleton, and writes user changes back there. onCreate creates
 * a main-looper handler and calls initView, which wires every listener and ends with checkUserUI.
 * checkUserUI runs again on each onResume; for a signed-in user it requests the bound third-party
 * account list, and changeThirdState turns that list into row labels and the
 * isWeiBo/isWeiXin/isFB/isTW flags that onClick reads to choose between binding and unbinding.
 * Theme changes reload the skin, recolor bar icons, reset image options and post a skin-change
 * event 300 ms later. Logout and account cancellation are reported to the caller through result
 * codes.
 */
package com.zennolor.mobile.jrlmnew.activity.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.MainActivity;
import com.zennolor.mobile.jrlmnew.activity.SplashActivity;
import com.zennolor.mobile.jrlmnew.activity.base.AutoTextColorActivity;
import com.zennolor.mobile.jrlmnew.entity.BandThird;
import com.zennolor.mobile.jrlmnew.entity.VersInfo;
import com.zennolor.mobile.jrlmnew.entity.eventbus.MessageEvent;
import com.zennolor.mobile.jrlmnew.fragment.index.MyFragment;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;
import com.zennolor.mobile.jrlmnew.ui.AlertDialog;
import com.zennolor.mobile.jrlmnew.ui.NewVerDialog;
import com.zennolor.mobile.jrlmnew.util.CleanCacheUtil;
import com.zennolor.mobile.jrlmnew.util.GlideOption;
import com.zennolor.mobile.jrlmnew.util.JpushUtil;
import com.zennolor.mobile.jrlmnew.util.Utils;
import com.zennolor.mobile.jrlmnew.util.store.StoreUtil;

import java.util.List;

import lib.kingja.switchbutton.SwitchMultiButton;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;

import skin.support.SkinCompatManager;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_utils.translucent.BarUtils;
import spa.lyh.cn.lib_utils.translucent.navbar.NavBarFontColorControler;
import spa.lyh.cn.lib_utils.translucent.statusbar.StatusBarFontColorControler;
import spa.lyh.cn.share_sdk.ShareManager;
import spa.lyh.cn.share_sdk.interfaces.UserPlatformListener;
import spa.lyh.cn.share_sdk.share.ShareUserData;

public class SettingActivity extends AutoTextColorActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView title;
    private RelativeLayout modify_password;
    private RelativeLayout aboutus;
    private RelativeLayout bind_phone;
    private RelativeLayout bind_email;
    private RelativeLayout msg;
    private RelativeLayout clear_cache;
    private SwitchButton push_info;
    private RelativeLayout feedback;
    private RelativeLayout rlver;
    private TextView logout;
    private TextView cancellation;
    private TextView used_cache;
    /**
     * Formatted cache size read once in initView. The string "0K" counts as no cache, both for the
     * label and for the clear_cache click. After a successful clear it is set to "0K", so a second
     * tap shows the no-cache toast instead of another dialog.
     */
    private String cacheSize;
    private SwitchButton night_mode;
    private SwitchMultiButton multiButton;
    private TextView display_mode;
    private TextView new_ver;
    /**
     * Set by onActivityResult when the cancellation screen returns CANCELLATION. onBackPressed
     * then passes that same result code on to this screen's caller.
     */
    private boolean isCancel;
    private View red_point;
    private RelativeLayout bind_weixin;
    private RelativeLayout bind_weibo;
    private RelativeLayout bind_fb;
    private RelativeLayout bind_tw;
    /**
     * Last list received by getBandThirdList. It is null until the first 200 response, and
     * changeThirdState then leaves every binding row shown as unbound.
     */
    private List<BandThird> bandThirdList;
    private TextView tv_weibo_bangding;
    private TextView tv_weixin_bangding;
    private TextView tv_fb_bangding;
    private TextView tv_tw_bangding;
    private ImageView iv_tw_arrow;
    private ImageView iv_weibo_arrow;
    private ImageView iv_fb_arrow;
    private ImageView iv_weixin_arrow;
    /**
     * Each of these four flags is true when its type id (1, 3, 4 or 5) appears in bandThirdList.
     * onClick uses the flag to choose between confirming an unbind and starting a bind.
     */
    private boolean isWeiBo;
    private boolean isWeiXin;
    private boolean isFB;
    private boolean isTW;
    /**
     * Main-looper handler created in onCreate before initView. It is only passed to
     * ShareManager.getUserInfo in getThirdPartyUserInfo.
     */
    private Handler handler;
    private SwitchButton push_ad;
    private RelativeLayout rl_recommend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The handler must exist before any binding row can be tapped, so it is created ahead of
        // initView.
        handler = new Handler(getMainLooper());
        initView();
    }

    private void initView() {
        BarUtils.autoFitStatusBar(this, R.id.status_bar);
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        title = findViewById(R.id.title);
        title.setText(getString(R.string.setting));
        modify_password = findViewById(R.id.modify_password);
        modify_password.setOnClickListener(this);
        aboutus = findViewById(R.id.aboutus);
        aboutus.setOnClickListener(this);
        bind_phone = findViewById(R.id.bind_phone);
        bind_phone.setOnClickListener(this);
        bind_email = findViewById(R.id.bind_email);
        bind_email.setOnClickListener(this);
        msg = findViewById(R.id.msg);
        msg.setOnClickListener(this);
        rlver = findViewById(R.id.rlver);
        rlver.setOnClickListener(this);
        // The version-check row is hidden when StoreUtil.channel_google equals the literal
        // compared here. The other version row, msg, is hidden by checkUserUI in every case.
        if ("HuaWei".equals(StoreUtil.channel_google)) {
            rlver.setVisibility(View.GONE);
        }
        clear_cache = findViewById(R.id.clear_cache);
        clear_cache.setOnClickListener(this);
        push_info = findViewById(R.id.push_info);
        rl_recommend = findViewById(R.id.rl_recommend);
        push_ad = findViewById(R.id.push_ad);
        logout = findViewById(R.id.logout);
        logout.setOnClickListener(this);
        cancellation = findViewById(R.id.cancellation);
        cancellation.setOnClickListener(this);
        feedback = findViewById(R.id.feedback);
        feedback.setOnClickListener(this);
        red_point = findViewById(R.id.red_point);
        new_ver = findViewById(R.id.new_version);
        multiButton = findViewById(R.id.switchmultibutton);
        display_mode = findViewById(R.id.display_mode);
        // The red point and the new-version label only ever change from hidden to visible here.
        // Nothing on this screen hides them again.
        if (TodaysApplication.getInstance().isHasNew()) {
            red_point.setVisibility(View.VISIBLE);
            new_ver.setVisibility(View.VISIBLE);
        }
        // The initial state is set before the listener is attached, so seeding the switch opens no
        // dialog.
        if (TodaysApplication.getInstance().isCanRecomm()) {
            push_ad.setCheckedImmediately(true);
        } else {
            push_ad.setCheckedImmediately(false);
        }
        push_ad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The isPressed check limits reactions to touches. The cancel handlers below flip
                // the switch back with setCheckedImmediately, and without this guard that revert
                // would re-enter the listener and open another dialog.
                if (compoundButton.isPressed()) {
                    // The switch has already toggled, so checked means the user just turned
                    // recommendations on. Confirming stores the flag, posts a "recommend" event,
                    // starts SplashActivity and finishes this screen.
                    if (push_ad.isChecked()) {
                        AlertDialog dialog = new AlertDialog(SettingActivity.this);
                        dialog.setTitle("提示");
                        dialog.setConfirmText("确认");
                        dialog.setCancelText("取消");
                        dialog.show("开启个性化推荐后，需要重新启动APP");
                        dialog.setOnConfirmClickListener(new AlertDialog.DialogClickListener() {
                            @Override
                            public void onDialogClick(int which) {
                                TodaysApplication.getInstance().setRecommendAD(true);
                                MessageEvent event = new MessageEvent();
                                event.privateMsg = false;
                                event.name = "recommend";
                                EventBus.getDefault().post(event);
                                Intent intent = new Intent(SettingActivity.this, SplashActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        dialog.setOnCancelClickListener(new AlertDialog.DialogClickListener() {
                            @Override
                            public void onDialogClick(int which) {
                                // Cancelling undoes the toggle by turning the switch back off. The
                                // isPressed guard keeps this programmatic change from reopening a
                                // dialog.
                                push_ad.setCheckedImmediately(false);
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // This is the mirror case: the user just turned recommendations off.
                        // Confirming stores false and restarts from SplashActivity, and cancelling
                        // turns the switch back on.
                        AlertDialog dialog = new AlertDialog(SettingActivity.this);
                        dialog.setTitle("提示");
                        dialog.setConfirmText("确认");
                        dialog.setCancelText("取消");
                        dialog.show("关闭个性化推荐后，需要重新启动APP");
                        dialog.setOnConfirmClickListener(new AlertDialog.DialogClickListener() {
                            @Override
                            public void onDialogClick(int which) {
                                TodaysApplication.getInstance().setRecommendAD(false);
                                MessageEvent event = new MessageEvent();
                                event.privateMsg = false;
                                event.name = "recommend";
                                EventBus.getDefault().post(event);
                                Intent intent = new Intent(SettingActivity.this, SplashActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        dialog.setOnCancelClickListener(new AlertDialog.DialogClickListener() {
                            @Override
                            public void onDialogClick(int which) {
                                push_ad.setCheckedImmediately(true);
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        });
        // The initial push state is seeded before the listener exists, so JpushUtil is not called
        // while the screen is set up.
        if (TodaysApplication.getInstance().isCanPush()) {
            push_info.setCheckedImmediately(true);
        } else {
            push_info.setCheckedImmediately(false);
        }
        push_info.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // There is no isPressed guard here, so any change of checked state, by touch or by
                // code, stores the flag and resumes or stops push through JpushUtil.
                if (push_info.isChecked()) {
                    TodaysApplication.getInstance().setCanPush(true);
                    JpushUtil.resume(SettingActivity.this);
                } else {
                    TodaysApplication.getInstance().setCanPush(false);
                    JpushUtil.stop(SettingActivity.this);
                }
            }
        });
        night_mode = findViewById(R.id.night_mode);
        // From API level 29 a three-tab selector replaces the on/off night switch. Only one of the
        // two controls is visible, but both are seeded below so their alpha stays consistent.
        if (Build.VERSION.SDK_INT >= 29) {
            display_mode.setText(getString(R.string.display_mode));
            multiButton.setVisibility(View.VISIBLE);
            night_mode.setVisibility(View.GONE);
        } else {
            display_mode.setText(getString(R.string.night_mode));
            multiButton.setVisibility(View.GONE);
            night_mode.setVisibility(View.VISIBLE);
        }
        // 0: follow system, 1: dark, 2: light
        int nightMode = TodaysApplication.getInstance().getNightMode();
        // Tab indices do not match mode values. Tab 0 is light, tab 1 follows the system and tab 2
        // is dark. For example, DARK_YES selects tab 2, turns the switch on and dims both the
        // controls and the selector to 0.6.
        switch (nightMode) {
            case TodaysApplication.FOLLOW_SYSTEM:
                night_mode.setCheckedImmediately(false);
                // setSelectButtonAlpha dims push_info and night_mode together. The value is 0.6 in
                // the dark look and 1 in the light look.
                setSelectButtonAlpha(1f);
                multiButton.setSelectedTab(1);
                // autoMode 1 is recorded by the tab 1 handler when following the system resolved
                // to dark. The selector then takes the dark alpha even though the mode is
                // FOLLOW_SYSTEM.
                if (TodaysApplication.getInstance().getAutoMode() == 1) {
                    multiButton.setAlpha(0.6f);
                } else {
                    multiButton.setAlpha(1f);
                }

                break;
            case TodaysApplication.DARK_YES:
                night_mode.setCheckedImmediately(true);
                setSelectButtonAlpha(0.6f);
                multiButton.setSelectedTab(2);
                multiButton.setAlpha(0.6f);
                break;
            case TodaysApplication.DARK_NO:
                night_mode.setCheckedImmediately(false);
                setSelectButtonAlpha(1f);
                multiButton.setSelectedTab(0);
                multiButton.setAlpha(1f);
                break;
        }
        // setSelectedTab ran before this listener was attached, so only later tab changes reach
        // onSwitch.
        multiButton.setOnSwitchListener(new SwitchMultiButton.OnSwitchListener() {
            @Override
            public void onSwitch(int position, String tabText) {
                switch (position) {
                    case 0:
                        // Light tab: the mode is stored first, so the application.isDark() call
                        // below already reflects the new choice when it sets the status bar icon
                        // mode.
                        TodaysApplication.getInstance().setNightMode(TodaysApplication.DARK_NO);
                        SkinCompatManager.getInstance().restoreDefaultTheme();
                        NavBarFontColorControler.setNavBarMode(getWindow(), true);
                        multiButton.setAlpha(1f);
                        GlideOption.getInstance().initOption();
                        StatusBarFontColorControler.setStatusBarMode(getWindow(), !application.isDark());
                        // The skin-change event goes to EventBus subscribers 300 ms after the skin
                        // call rather than right away. The new Handler uses the looper of the
                        // thread running this listener.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MessageEvent event = new MessageEvent();
                                event.flag = MainActivity.SKIN_CHANGE;
                                EventBus.getDefault().post(event);
                            }
                        }, 300);
                        break;
                    case 1:
                        // The previous mode is read before it is overwritten. For example, if the
                        // mode was DARK_YES and the system is dark, only autoMode 1 is recorded,
                        // because the night skin is already loaded.
                        int mode = TodaysApplication.getInstance().getNightMode();
                        TodaysApplication.getInstance().setNightMode(TodaysApplication.FOLLOW_SYSTEM);
                        // When following the system, isDark() picks the look. Dark loads the night
                        // skin and records autoMode 1; light restores the default theme and
                        // records autoMode 2. If the previous mode already matched (1 for dark, 2
                        // for light), only the stored mode and autoMode change.
                        if (TodaysApplication.getInstance().isDark()) {
                            TodaysApplication.getInstance().setAutoMode(1);
                            if (mode != TodaysApplication.DARK_YES) {
                                // This runs when the previous mode was FOLLOW_SYSTEM or DARK_NO.
                                // It applies the same steps as the dark tab, except that the
                                // stored mode stays FOLLOW_SYSTEM.
                                SkinCompatManager.getInstance().loadSkin("night", SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN);
                                NavBarFontColorControler.setNavBarMode(getWindow(), false);
                                multiButton.setAlpha(0.6f);
                                GlideOption.getInstance().initOption();
                                StatusBarFontColorControler.setStatusBarMode(getWindow(), !application.isDark());
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MessageEvent event = new MessageEvent();
                                        event.flag = MainActivity.SKIN_CHANGE;
                                        EventBus.getDefault().post(event);
                                    }
                                }, 300);
                            }

                        } else {
                            TodaysApplication.getInstance().setAutoMode(2);
                            if (mode != TodaysApplication.DARK_NO) {
                                // This runs when the previous mode was FOLLOW_SYSTEM or DARK_YES.
                                // It applies the light steps while keeping FOLLOW_SYSTEM stored.
                                SkinCompatManager.getInstance().restoreDefaultTheme();
                                NavBarFontColorControler.setNavBarMode(getWindow(), true);
                                multiButton.setAlpha(1f);
                                GlideOption.getInstance().initOption();
                                StatusBarFontColorControler.setStatusBarMode(getWindow(), !application.isDark());
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MessageEvent event = new MessageEvent();
                                        event.flag = MainActivity.SKIN_CHANGE;
                                        EventBus.getDefault().post(event);
                                    }
                                }, 300);
                            }
                        }
                        break;
                    case 2:
                        // Dark tab: it always reloads the built-in "night" skin, even if dark was
                        // already active. It also dims the selector to 0.6 and posts the delayed
                        // skin-change event.
                        TodaysApplication.getInstance().setNightMode(TodaysApplication.DARK_YES);
                        SkinCompatManager.getInstance().loadSkin("night", SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN);
                        NavBarFontColorControler.setNavBarMode(getWindow(), false);
                        multiButton.setAlpha(0.6f);
                        GlideOption.getInstance().initOption();
                        StatusBarFontColorControler.setStatusBarMode(getWindow(), !application.isDark());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MessageEvent event = new MessageEvent();
                                event.flag = MainActivity.SKIN_CHANGE;
                                EventBus.getDefault().post(event);
                            }
                        }, 300);
                        break;
                }
            }
        });
        // This is the pre-29 on/off control. Like push_info, it has no isPressed guard, so every
        // change of checked state rewrites the mode and the skin.
        night_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked means dark: store DARK_YES, load the night skin and dim both switches.
                // Unchecked stores DARK_NO, restores the default theme and sets both switches back
                // to full opacity.
                if (night_mode.isChecked()) {
                    TodaysApplication.getInstance().setNightMode(TodaysApplication.DARK_YES);
                    SkinCompatManager.getInstance().loadSkin("night", SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN);
                    NavBarFontColorControler.setNavBarMode(getWindow(), false);
                    setSelectButtonAlpha(0.6f);
                } else {
                    TodaysApplication.getInstance().setNightMode(TodaysApplication.DARK_NO);
                    SkinCompatManager.getInstance().restoreDefaultTheme();
                    NavBarFontColorControler.setNavBarMode(getWindow(), true);
                    setSelectButtonAlpha(1f);
                }
                // Both branches share this tail. Image options are reset, the status bar icon mode
                // is derived from the newly stored mode, and the skin-change event is posted after
                // 300 ms.
                GlideOption.getInstance().initOption();
                StatusBarFontColorControler.setStatusBarMode(getWindow(), !application.isDark());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MessageEvent event = new MessageEvent();
                        event.flag = MainActivity.SKIN_CHANGE;
                        EventBus.getDefault().post(event);
                    }
                }, 300);
            }
        });
        used_cache = findViewById(R.id.used_cache);
        cacheSize = CleanCacheUtil.getTotalCacheSize(this);
        // "0K" is shown as an empty label rather than as a size.
        if (cacheSize.equals("0K")) {
            used_cache.setText("");
        } else {
            used_cache.setText(cacheSize);
        }
        bind_weixin = findViewById(R.id.bind_weixin);
        bind_weixin.setOnClickListener(this);
        // All four binding rows start hidden. checkUserUI makes them visible only when a user is
        // signed in.
        bind_weixin.setVisibility(View.GONE);
        iv_weixin_arrow = findViewById(R.id.iv_weixin_arrow);
        tv_weixin_bangding = findViewById(R.id.tv_weixin_bangding);
        bind_weibo = findViewById(R.id.bind_weibo);
        bind_weibo.setOnClickListener(this);
        bind_weibo.setVisibility(View.GONE);
        iv_weibo_arrow = findViewById(R.id.iv_weibo_arrow);
        tv_weibo_bangding = findViewById(R.id.tv_weibo_bangding);
        bind_tw = findViewById(R.id.bind_tw);
        bind_tw.setOnClickListener(this);
        bind_tw.setVisibility(View.GONE);
        iv_tw_arrow = findViewById(R.id.iv_tw_arrow);
        tv_tw_bangding = findViewById(R.id.tv_tw_bangding);
        bind_fb = findViewById(R.id.bind_fb);
        bind_fb.setOnClickListener(this);
        bind_fb.setVisibility(View.GONE);
        iv_fb_arrow = findViewById(R.id.iv_fb_arrow);
        tv_fb_bangding = findViewById(R.id.tv_fb_bangding);
        // This call has to come after every account row has been found, because it changes their
        // visibility. onResume calls it again.
        checkUserUI();
        // The recommendation row is shown only when StoreUtil.channel_xiaomi equals the literal
        // compared here. Otherwise it stays hidden, and push_ad cannot be reached.
        if ("HuaWei".equals(StoreUtil.channel_xiaomi)) {
            rl_recommend.setVisibility(View.VISIBLE);
        } else {
            rl_recommend.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. Any child screen returning
        // CANCELLATION would set isCancel.
        switch (resultCode) {
            case CancelLationActivity.CANCELLATION:
                isCancel = true;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // setResult is called before finish so the caller receives CANCELLATION. Without a
        // cancellation, no result is set here.
        if (isCancel) {
            setResult(CancelLationActivity.CANCELLATION);
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched on the view id. Account rows are only visible to a signed-in user
        // because of checkUserUI, so their branches read getUserInfo() without a null check.
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.modify_password:
                Intent intent1 = new Intent();
                intent1.setClass(SettingActivity.this, ModifyPasswordActivity.class);
                startActivity(intent1);
                break;
            case R.id.bind_phone:
                // BindPhoneActivity opens only when no mobile number is stored. Otherwise a toast
                // shows the bound number after the already-bound text. The email row below follows
                // the same rule.
                if (TextUtils.isEmpty(TodaysApplication.getInstance().getUserInfo().getFrontUserMobile())) {
                    Intent intent2 = new Intent();
                    intent2.setClass(SettingActivity.this, BindPhoneActivity.class);
                    startActivity(intent2);
                } else {
                    showToast(getString(R.string.already_bind) + TodaysApplication.getInstance().getUserInfo().getFrontUserMobile());
                }

                break;
            case R.id.bind_email:
                if (TextUtils.isEmpty(TodaysApplication.getInstance().getUserInfo().getFrontUserEmail())) {
                    Intent intent3 = new Intent();
                    intent3.setClass(SettingActivity.this, BindEmailActivity.class);
                    startActivity(intent3);
                } else {
                    showToast(getString(R.string.already_bind) + TodaysApplication.getInstance().getUserInfo().getFrontUserEmail());
                }
                break;
            // Both msg and rlver start the same version check. checkUserUI keeps msg hidden for
            // both signed-in and signed-out users.
            case R.id.msg:
                getNewVersion();
                break;
            case R.id.rlver:
                getNewVersion();
                break;
            case R.id.aboutus:
                Intent intent5 = new Intent();
                intent5.setClass(SettingActivity.this, AboutUsActivity.class);
                startActivity(intent5);
                break;
            case R.id.clear_cache:
                // The confirm dialog appears only when cacheSize is not "0K". If clearAllCache
                // returns false, the label, the toast and cacheSize all stay unchanged.
                if (!cacheSize.equals("0K")) {
                    AlertDialog dialog = new AlertDialog(SettingActivity.this);
                    dialog.setTitle("提示");
                    dialog.setConfirmText("确认");
                    dialog.setCancelText("取消");
                    dialog.show("是否清除缓存？");
                    dialog.setOnConfirmClickListener(new AlertDialog.DialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            boolean res = CleanCacheUtil.clearAllCache(SettingActivity.this);
                            if (res) {
                                used_cache.setText("");
                                showToast("清除成功");
                                cacheSize = "0K";
                            }
                        }
                    });
                } else {
                    showToast("没有缓存");
                }
                break;
            case R.id.logout:
                AlertDialog dialog = new AlertDialog(SettingActivity.this);
                dialog.setTitle("提示");
                dialog.setConfirmText("确认");
                dialog.setCancelText("取消");
                dialog.show("是否退出账号？");
                // Confirming logout clears the stored user and returns MyFragment.LOGOUT to the
                // caller. Cancelling leaves everything as it was.
                dialog.setOnConfirmClickListener(new AlertDialog.DialogClickListener() {
                    @Override
                    public void onDialogClick(int which) {
                        TodaysApplication.getInstance().setUser(null);
                        setResult(MyFragment.LOGOUT);
                        finish();
                    }
                });
                break;
            case R.id.cancellation:
                Intent intent6 = new Intent();
                intent6.setClass(SettingActivity.this, CancelLationActivity.class);
                // CANCELLATION is passed as the request code here as well. onActivityResult only
                // compares the result code.
                startActivityForResult(intent6, CancelLationActivity.CANCELLATION);
                break;
            case R.id.feedback:
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, FeedbackActivity.class);
                startActivity(intent);
                break;
            // The numeric type ids are 3 for Wechat, 1 for Weibo, 5 for Twitter and 4 for
            // Facebook, and changeThirdState uses the same ids. A bound row asks for confirmation
            // and then calls unBandThird. An unbound row fetches the platform profile and then
            // calls bandThird.
            case R.id.bind_weixin:
                if (isWeiXin) {
                    AlertDialog dialog2 = new AlertDialog(SettingActivity.this);
                    dialog2.setTitle("提示");
                    dialog2.setConfirmText("确认");
                    dialog2.setCancelText("取消");
                    dialog2.show("是否解绑微信？");
                    dialog2.setOnConfirmClickListener(new AlertDialog.DialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            unBandThird(3);
                        }
                    });
                } else {
                    getThirdPartyUserInfo(3, ShareManager.PlatformType.Wechat);
                }
                break;
            case R.id.bind_weibo:
                if (isWeiBo) {
                    AlertDialog dialog3 = new AlertDialog(SettingActivity.this);
                    dialog3.setTitle("提示");
                    dialog3.setConfirmText("确认");
                    dialog3.setCancelText("取消");
                    dialog3.show("是否解绑微博？");
                    dialog3.setOnConfirmClickListener(new AlertDialog.DialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            unBandThird(1);
                        }
                    });
                } else {
                    getThirdPartyUserInfo(1, ShareManager.PlatformType.Weibo);
                }
                break;
            case R.id.bind_tw:
                if (isTW) {
                    AlertDialog dialog4 = new AlertDialog(SettingActivity.this);
                    dialog4.setTitle("提示");
                    dialog4.setConfirmText("确认");
                    dialog4.setCancelText("取消");
                    dialog4.show("是否解绑Twitter？");
                    dialog4.setOnConfirmClickListener(new AlertDialog.DialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            unBandThird(5);
                        }
                    });
                } else {
                    getThirdPartyUserInfo(5, ShareManager.PlatformType.Twitter);
                }
                break;
            case R.id.bind_fb:
                if (isFB) {
                    AlertDialog dialog5 = new AlertDialog(SettingActivity.this);
                    dialog5.setTitle("提示");
                    dialog5.setConfirmText("确认");
                    dialog5.setCancelText("取消");
                    dialog5.show("是否解绑Facebook？");
                    dialog5.setOnConfirmClickListener(new AlertDialog.DialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            unBandThird(4);
                        }
                    });
                } else {
                    getThirdPartyUserInfo(4, ShareManager.PlatformType.Facebook);
                }
                break;
        }
    }

    /**
     * 获取用户信息
     */
    private void getThirdPartyUserInfo(int type, ShareManager.PlatformType platformType) {
        // The platform profile comes back through ShareManager. onComplete forwards the user id,
        // name and icon with the numeric type to bandThird, onError shows the message, and
        // onCancel does nothing.
        ShareManager.getInstance().getUserInfo(platformType, handler, new UserPlatformListener() {
            @Override
            public void onComplete(ShareUserData data) {
                bandThird(data.getUserId(), type, data.getUserName(), data.getUserIcon());
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * The parameter order differs from the request. RequestCenter.bandThird takes headimg before
     * nickname, so the two are swapped when passed on.
     */
    private void bandThird(String openID, int typeid, String nickname, String headimg) {
        RequestCenter.bandThird(this, openID, typeid, headimg, nickname, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer fromserver = (JsonFromServer) responseObj;
                // A non-200 code only shows the server message. A 200 code first refreshes the
                // bound list, which relabels the rows when that response arrives, and then shows
                // the message. A transport failure shows R.string.bandf.
                if (fromserver.code != 200) {
                    showToast(fromserver.msg);
                } else {
                    getBandThirdList();
                    showToast(fromserver.msg);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast(getString(R.string.bandf));
            }
        });
    }

    /**
     * 解绑第三方
     */
    private void unBandThird(int typeid) {
        RequestCenter.unBandThird(this, typeid, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer fromserver = (JsonFromServer) responseObj;
                // This follows the same pattern as bandThird. On 200 the list is reloaded, so the
                // row flips back to unbound only once getBandThirdList succeeds. A failure shows
                // R.string.unbandf.
                if (fromserver.code != 200) {
                    showToast(fromserver.msg);
                } else {
                    getBandThirdList();
                    showToast(fromserver.msg);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast(getString(R.string.unbandf));
            }
        });
    }


    /**
     * 获取版本
     */
    private void getNewVersion() {
        // Compares the server's app version code with the installed one. With server 12 and
        // installed 12 the up-to-date toast shows; with server 13 the update dialog opens. A null
        // response or non-200 code shows nothing, and a request failure says the check failed.
        RequestCenter.getNewVer(this, true, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                if (responseObj != null) {
                    JsonFromServer fromserver = (JsonFromServer) responseObj;
                    if (fromserver.code == 200) {
                        int appVersionCode = Utils.getVersionCode(SettingActivity.this);
                        // fromserver.info is cast to VersInfo on every access. An equal or lower
                        // server code counts as up to date.
                        if (((VersInfo) fromserver.info).getAppVersionCode() <= appVersionCode) {
                            showToast("已经是最新版本");
                        } else {
                            // The forceUpdate value from the server goes to NewVerDialog. Touches
                            // outside the dialog do not dismiss it.
                            NewVerDialog dialog = new NewVerDialog(SettingActivity.this, ((VersInfo) fromserver.info).getForceUpdate());
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show(((VersInfo) fromserver.info).getAppVersion(), ((VersInfo) fromserver.info).getAppDescription());
                            dialog.setOnConfirmClickListener(new NewVerDialog.DialogClickListener() {
                                @Override
                                public void onDialogClick(int which) {
                                    // Confirming opens the app store through StoreUtil with the
                                    // fixed channel literal, whatever channel the build uses.
                                    StoreUtil.go2store(SettingActivity.this, "HuaWei");
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast("检查更新失败");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running checkUserUI on each resume refreshes row visibility after returning from login
        // or binding screens. Each resume while signed in also issues a new bound-list request.
        checkUserUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * With no user, every account row is hidden. With a user, they are shown, except msg, which
     * stays hidden in both branches. The bound list is then requested.
     */
    private void checkUserUI() {
        if (TodaysApplication.getInstance().getUserInfo() == null) {
            modify_password.setVisibility(View.GONE);
            bind_phone.setVisibility(View.GONE);
            bind_email.setVisibility(View.GONE);
            msg.setVisibility(View.GONE);
            logout.setVisibility(View.GONE);
            cancellation.setVisibility(View.GONE);
            bind_weixin.setVisibility(View.GONE);
            bind_weibo.setVisibility(View.GONE);
            bind_fb.setVisibility(View.GONE);
            bind_tw.setVisibility(View.GONE);
        } else {
            modify_password.setVisibility(View.VISIBLE);
            bind_phone.setVisibility(View.VISIBLE);
            bind_email.setVisibility(View.VISIBLE);
            msg.setVisibility(View.GONE);
            logout.setVisibility(View.VISIBLE);
            cancellation.setVisibility(View.VISIBLE);
            bind_weixin.setVisibility(View.VISIBLE);
            bind_weibo.setVisibility(View.VISIBLE);
            bind_fb.setVisibility(View.VISIBLE);
            bind_tw.setVisibility(View.VISIBLE);
            getBandThirdList();
        }
    }

    /**
     * 设置开关透明度
     */
    private void setSelectButtonAlpha(float alpha) {
        // Only these two switches change opacity. The multi-tab selector's alpha is set separately
        // by the night-mode code.
        push_info.setAlpha(alpha);
        night_mode.setAlpha(alpha);
    }

    private void changeThirdState() {
        // Every row is first reset to unbound, with selected set to true and all flags false, and
        // then the bound ones are marked. Because of this reset, an entry removed from the list
        // reverts to unbound on the next refresh.
        tv_weibo_bangding.setText(R.string.unbind);
        tv_weixin_bangding.setText(R.string.unbind);
        tv_fb_bangding.setText(R.string.unbind);
        tv_tw_bangding.setText(R.string.unbind);
        tv_weibo_bangding.setSelected(true);
        tv_weixin_bangding.setSelected(true);
        tv_fb_bangding.setSelected(true);
        tv_tw_bangding.setSelected(true);
        iv_weixin_arrow.setSelected(true);
        iv_weibo_arrow.setSelected(true);
        iv_fb_arrow.setSelected(true);
        iv_tw_arrow.setSelected(true);
        isWeiBo = isWeiXin = isFB = isTW = false;
        // A null list, meaning no successful response yet, leaves every row unbound.
        if (bandThirdList == null) return;
        int len = bandThirdList.size();
        int t;
        for (int i = 0; i < len; i++) {
            // For example, a list with type ids 3 and 5 marks the Wechat and Twitter rows as bound
            // and sets isWeiXin and isTW. Ids other than 1, 3, 4 and 5 are ignored, and a repeated
            // id sets the same state twice.
            t = bandThirdList.get(i).getTypeId();
            if (t == 1) {
                isWeiBo = true;
                tv_weibo_bangding.setText(R.string.alreadybind);
                tv_weibo_bangding.setSelected(false);
                iv_weibo_arrow.setSelected(false);
            } else if (t == 4) {
                isFB = true;
                tv_fb_bangding.setText(R.string.alreadybind);
                tv_fb_bangding.setSelected(false);
                iv_fb_arrow.setSelected(false);
            } else if (t == 3) {
                isWeiXin = true;
                tv_weixin_bangding.setText(R.string.alreadybind);
                tv_weixin_bangding.setSelected(false);
                iv_weixin_arrow.setSelected(false);
            } else if (t == 5) {
                isTW = true;
                tv_tw_bangding.setText(R.string.alreadybind);
                tv_tw_bangding.setSelected(false);
                iv_tw_arrow.setSelected(false);
            }
        }
    }

    /**
     * 获取banding列表
     */
    private void getBandThirdList() {
        RequestCenter.getBandThirdList(this, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer fromserver = (JsonFromServer) responseObj;
                // Only a 200 response replaces bandThirdList, with an unchecked cast of info. A
                // non-200 response or a failure keeps the previous list, labels and flags.
                if (fromserver.code == 200) {
                    bandThirdList = (List<BandThird>) fromserver.info;
                    changeThirdState();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }


}
