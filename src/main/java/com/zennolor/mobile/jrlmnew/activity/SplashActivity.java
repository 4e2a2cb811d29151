/*
 * Runs the launch screen: it applies the system-following night skin, and on first launch it shows
 * a consent panel with clickable policy links that must be accepted before anything else runs.
 * After consent, or at once on later launches, it asks for the notification permission, then
 * fetches the splash and pop-up ad records in parallel. Each record is kept, downloaded or reset
 * to an id "0" placeholder. Only when both requests have reported through syncAd does the
 * three-second countdown start and the cached splash image show. The countdown, the skip button or
 * an ad tap then opens MainActivity and closes this screen.
 */
package com.zennolor.mobile.jrlmnew.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.BuildConfig;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.base.BaseActivity;
import com.zennolor.mobile.jrlmnew.activity.user.RegisterAgreementActivity;
import com.zennolor.mobile.jrlmnew.entity.AdInfo;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;
import com.zennolor.mobile.jrlmnew.util.GlideOption;
import com.zennolor.mobile.jrlmnew.util.JpushUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Headers;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.ft_requestcenter.network.HttpConstants;
import spa.lyh.cn.ft_webview.webview.WebViewActivity;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_https.listener.DisposeDownloadListener;
import spa.lyh.cn.lib_image.app.ImageLoadUtil;
import spa.lyh.cn.lib_lifecycle.ActivityLifecycleListener;
import spa.lyh.cn.lib_utils.SPUtils;
import spa.lyh.cn.lib_utils.translucent.BarUtils;
import spa.lyh.cn.lib_utils.translucent.navbar.NavBarFontColorControler;
import spa.lyh.cn.lib_utils.translucent.statusbar.StatusBarFontColorControler;
import spa.lyh.cn.share_sdk.ShareManager;

/**
 * Progress is tracked in instance fields shared by the async callbacks, which all run back into
 * syncAd. Those callbacks must all have fired before the timer or ad view is used.
 */
public class SplashActivity extends BaseActivity {
    /**
     * Consent sentence for the app's own privacy policy, built only while consent is still
     * pending.
     */
    private SpannableStringBuilder builder;
    private TextView cancel;
    /**
     * Set once the pop-up ad (request type 4) is resolved: kept, downloaded, failed or reset.
     * syncAd waits for this and finish_splash together.
     */
    private boolean finish_pop;
    /**
     * Set once the splash ad (request type 1) is resolved. Neither flag is ever cleared, so syncAd
     * can fire the timer only after both have been set.
     */
    private boolean finish_splash;
    private Handler handler;
    /**
     * Built from the text view's layout string rather than a literal, so its link positions are
     * found with indexOf.
     */
    private SpannableStringBuilder jpushBuilder;
    private TextView jpush_content;
    private ImageView ad_img;
    private RelativeLayout ad_area;
    private RelativeLayout bottomArea;
    private TextView argee;
    private TextView mob_content;
    private SpannableStringBuilder mobBuilder;
    private RelativeLayout manual_area;
    private TextView plz_argee;
    private TextView skip;
    /**
     * Assigned in initData; skip, checkAd and syncAd all dereference it, so none of them may run
     * before initData.
     */
    private CountDownTimer timer;
    /**
     * Countdown length in seconds; the timer multiplies it by 1000, so 3 gives a 3000 ms run.
     */
    private int time = 3;
    /**
     * Set when the countdown finishes even if no navigation happened, so onRestart can finish the
     * job when the user returns.
     */
    private boolean timeEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        BarUtils.autoFitStatusBar(this, R.id.status_bar);
        // The skin is reloaded only when the system dark state disagrees with the remembered
        // autoMode (1 = night skin applied, 2 = default applied). This avoids reloading and
        // resetting the image options on every launch.
        if (TodaysApplication.getInstance().getNightMode() == TodaysApplication.FOLLOW_SYSTEM) {
            if (TodaysApplication.getInstance().isDark()) {
                if (TodaysApplication.getInstance().getAutoMode() != 1) {
                    SkinCompatManager.getInstance().loadSkin("night", SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN);
                    TodaysApplication.getInstance().setAutoMode(1);
                    // Image load options are rebuilt after a skin switch, presumably so images
                    // pick up resources from the new skin.
                    GlideOption.getInstance().initOption();
                }
            } else if (TodaysApplication.getInstance().getAutoMode() != 2) {
                SkinCompatManager.getInstance().restoreDefaultTheme();
                TodaysApplication.getInstance().setAutoMode(2);
                GlideOption.getInstance().initOption();
            }
        }
        // bottomArea must be looked up before showNightMode, which dereferences it.
        this.bottomArea = (RelativeLayout) findViewById(R.id.bottomArea);
        showNightMode();
        this.skip = (TextView) findViewById(R.id.skip);
        this.ad_img = (ImageView) findViewById(R.id.ad_img);
        this.ad_area = (RelativeLayout) findViewById(R.id.ad_area);
        this.handler = new Handler(getMainLooper());
        this.manual_area = (RelativeLayout) findViewById(R.id.manual_area);
        // Consent flag absent or false means a first launch. The panel is shown and onCreate
        // returns early, so nothing after it runs until the user taps agree.
        if (!SPUtils.getBoolean(BuildConfig.SP_ISAGREE, false, this)) {
            this.manual_area.setVisibility(View.VISIBLE);
            String app_name = getString(R.string.app_name);
            this.plz_argee = (TextView) findViewById(R.id.plz_argee);
             // The link spans below use fixed offsets 7 to 17. Index 7 is the opening 《 after the
             // seven leading characters, so editing the sentence or the app name length means
             // recomputing them.
             builder = new SpannableStringBuilder("请您阅读并同意《" + app_name + "隐私政策》。");
            // The empty URL is never opened because onClick is overridden. LinkMovementMethod on
            // the text view is what routes taps to it.
            builder.setSpan(new URLSpan("") {
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, RegisterAgreementActivity.class);
                    intent.putExtra("title", SplashActivity.this.getResources().getString(R.string.manual_agreement_title));
                    // The agreement screen receives its title and address through the "title" and
                    // "url" extras.
                    intent.putExtra("url", HttpConstants.PRIVACY_AGREEMENT);
                    SplashActivity.this.startActivity(intent);
                }
            }, 7, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 7, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(this, R.color.black_font)), 7, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // append keeps any text the view already holds; the span offsets count from the start
            // of builder, not from the start of the view's text.
            this.plz_argee.append(this.builder);
            this.plz_argee.setMovementMethod(LinkMovementMethod.getInstance());
            this.mob_content = (TextView) findViewById(R.id.mob_content);
             mobBuilder = new SpannableStringBuilder("我们使用了第三方（上海游昆信息技术有限公司，以下称“MobTech”）MobTech ShareSDK服务为您提供社交分享、第三方登录社交分享、第三方登录功能。为了顺利实现该功能，您需要授权MobTechSDK提供对应的服务;在您授权后，MobTech将收集您相关的个人信息。关于MobTech所收集的信息种类、用途、个人信息保护的规则及退出机制等，详见MobTech官网（www.mob.com）上的隐私政策 （www.mob.com/about/policy）条款。");
            // Link ranges are the lengths of the text leading up to each address
            mobBuilder.setSpan(new URLSpan("") {
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://www.mob.com"));
                    SplashActivity.this.startActivity(intent);
                }
            }, "我们使用了第三方（上海游昆信息技术有限公司，以下称“MobTech”）MobTech ShareSDK服务为您提供社交分享、第三方登录社交分享、第三方登录功能。为了顺利实现该功能，您需要授权MobTechSDK提供对应的服务;在您授权后，MobTech将收集您相关的个人信息。关于MobTech所收集的信息种类、用途、个人信息保护的规则及退出机制等，详见MobTech官网（".length(), "我们使用了第三方（上海游昆信息技术有限公司，以下称“MobTech”）MobTech ShareSDK服务为您提供社交分享、第三方登录社交分享、第三方登录功能。为了顺利实现该功能，您需要授权MobTechSDK提供对应的服务;在您授权后，MobTech将收集您相关的个人信息。关于MobTech所收集的信息种类、用途、个人信息保护的规则及退出机制等，详见MobTech官网（www.mob.com".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Same pattern as the previous span, with the second parenthesised address as the
            // tappable range.
            mobBuilder.setSpan(new URLSpan("") {
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://www.mob.com/about/policy"));
                    SplashActivity.this.startActivity(intent);
                }
            }, "我们使用了第三方（上海游昆信息技术有限公司，以下称“MobTech”）MobTech ShareSDK服务为您提供社交分享、第三方登录社交分享、第三方登录功能。为了顺利实现该功能，您需要授权MobTechSDK提供对应的服务;在您授权后，MobTech将收集您相关的个人信息。关于MobTech所收集的信息种类、用途、个人信息保护的规则及退出机制等，详见MobTech官网（www.mob.com）上的隐私政策 （".length(), "我们使用了第三方（上海游昆信息技术有限公司，以下称“MobTech”）MobTech ShareSDK服务为您提供社交分享、第三方登录社交分享、第三方登录功能。为了顺利实现该功能，您需要授权MobTechSDK提供对应的服务;在您授权后，MobTech将收集您相关的个人信息。关于MobTech所收集的信息种类、用途、个人信息保护的规则及退出机制等，详见MobTech官网（www.mob.com）上的隐私政策 （www.mob.com/about/policy".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Colour spans reuse exactly the same start and end lengths as the two link spans so
            // the coloured text and the tappable text coincide.
            mobBuilder.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(this, R.color.colorAccent)), "我们使用了第三方（上海游昆信息技术有限公司，以下称“MobTech”）MobTech ShareSDK服务为您提供社交分享、第三方登录社交分享、第三方登录功能。为了顺利实现该功能，您需要授权MobTechSDK提供对应的服务;在您授权后，MobTech将收集您相关的个人信息。关于MobTech所收集的信息种类、用途、个人信息保护的规则及退出机制等，详见MobTech官网（".length(), "我们使用了第三方（上海游昆信息技术有限公司，以下称“MobTech”）MobTech ShareSDK服务为您提供社交分享、第三方登录社交分享、第三方登录功能。为了顺利实现该功能，您需要授权MobTechSDK提供对应的服务;在您授权后，MobTech将收集您相关的个人信息。关于MobTech所收集的信息种类、用途、个人信息保护的规则及退出机制等，详见MobTech官网（www.mob.com".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mobBuilder.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(this, R.color.colorAccent)), "我们使用了第三方（上海游昆信息技术有限公司，以下称“MobTech”）MobTech ShareSDK服务为您提供社交分享、第三方登录社交分享、第三方登录功能。为了顺利实现该功能，您需要授权MobTechSDK提供对应的服务;在您授权后，MobTech将收集您相关的个人信息。关于MobTech所收集的信息种类、用途、个人信息保护的规则及退出机制等，详见MobTech官网（www.mob.com）上的隐私政策 （".length(), "我们使用了第三方（上海游昆信息技术有限公司，以下称“MobTech”）MobTech ShareSDK服务为您提供社交分享、第三方登录社交分享、第三方登录功能。为了顺利实现该功能，您需要授权MobTechSDK提供对应的服务;在您授权后，MobTech将收集您相关的个人信息。关于MobTech所收集的信息种类、用途、个人信息保护的规则及退出机制等，详见MobTech官网（www.mob.com）上的隐私政策 （www.mob.com/about/policy".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.mob_content.append(mobBuilder);
            this.mob_content.setMovementMethod(LinkMovementMethod.getInstance());
            this.jpush_content = (TextView) findViewById(R.id.jpush_content);
            // Text comes from the layout resource, so if it is edited the indexOf searches below
            // still locate the addresses.
            String jpush_str = this.jpush_content.getText().toString();
            this.jpushBuilder = new SpannableStringBuilder(jpush_str);
            jpushBuilder.setSpan(new URLSpan("") {
                public void onClick(View widget) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://www.jiguang.cn"));
                        SplashActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, jpush_str.indexOf("(www.jiguang.cn)") + 1, jpush_str.indexOf("(www.jiguang.cn)") + 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            jpushBuilder.setSpan(new URLSpan("") {
                public void onClick(View widget) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://www.jiguang.cn/license/privacy"));
                        SplashActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, jpush_str.indexOf("(www.jiguang.cn/license/privacy)") + 1, jpush_str.indexOf("(www.jiguang.cn/license/privacy)") + 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            jpushBuilder.setSpan(new ForegroundColorSpan(getColor(R.color.colorAccent)), jpush_str.indexOf("(www.jiguang.cn)") + 1, jpush_str.indexOf("(www.jiguang.cn)") + 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            jpushBuilder.setSpan(new ForegroundColorSpan(getColor(R.color.colorAccent)), jpush_str.indexOf("(www.jiguang.cn/license/privacy)") + 1, jpush_str.indexOf("(www.jiguang.cn/license/privacy)") + 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setText replaces the layout text with the spanned copy, so the indices found on
            // jpush_str still line up.
            this.jpush_content.setText(jpushBuilder);
            this.jpush_content.setMovementMethod(LinkMovementMethod.getInstance());
            this.argee = (TextView) findViewById(R.id.argee);
            this.argee.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SplashActivity.this.manual_area.setVisibility(View.GONE);
                    // Consent is stored before the push setup, so the panel is skipped on the next
                    // launch.
                    SPUtils.putBoolean(BuildConfig.SP_ISAGREE, true, SplashActivity.this);
                    // Push initialisation and the "release" tag happen only here, on the tap that
                    // gives consent, not on later launches.
                    JpushUtil.init(SplashActivity.this);
                    JpushUtil.setTags(SplashActivity.this,"release");
                    SplashActivity.this.closeAgree();
                }
            });
            this.cancel = (TextView) findViewById(R.id.cancel);
            this.cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Declining closes the screen without storing consent, so the panel appears
                    // again next launch.
                    SplashActivity.this.finish();
                }
            });
            return;
        }
        // Consent was already given, so the flow goes straight to the permission step.
        this.manual_area.setVisibility(View.GONE);
        closeAgree();
    }

    protected void onResume() {
        super.onResume();
        // Both bar font modes are passed the inverse of checkNightMode, so they flip whenever the
        // night skin is active.
        StatusBarFontColorControler.setStatusBarMode(this.getWindow(), !checkNightMode());
        NavBarFontColorControler.setNavBarMode(this.getWindow(), !checkNightMode());
    }

    private void closeAgree() {
        // askForPermission is inherited; 3 is its request code. Its outcome returns through
        // permissionAllowed or permissionRejected.
        askForPermission(3, permissionList());
    }

    private String[] permissionList() {
        List<String> permissionList = new ArrayList<>();
        // Only the notification permission is requested; the array always has one entry.
        permissionList.add("android.permission.POST_NOTIFICATIONS");
        return permissionList.toArray(new String[permissionList.size()]);
    }

    @Override
    public void permissionAllowed() {
        initData();
    }

    @Override
    public void permissionRejected() {
        // A refusal takes the same path as a grant, so launch never blocks on this permission.
        permissionAllowed();
    }

    private void initData() {
        // submitPolicy(true) is called on every launch after consent, before any ad request.
        ShareManager.getInstance().submitPolicy(true);
        generateDeviceId();
        // Both ad requests start before the timer below is created. Their callbacks end in syncAd,
        // which calls timer.start, so they must arrive after initData returns.
        getAllAd();
        // Skipping cancels the timer, and onFinish does nothing once the splash is finishing, so
        // MainActivity cannot start a second time even when syncAd starts the timer later.
        this.skip.setOnClickListener(new View.OnClickListener() {
           @Override
            public void onClick(View v) {
                SplashActivity.this.timer.cancel();
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, MainActivity.class);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
            }
        });
        // Ticks every second but onTick does nothing; only onFinish acts, 3000 ms after start.
        this.timer = new CountDownTimer(this.time * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // timeEnd is set before the foreground check, so a countdown that ends while the
                // app is in the background is finished by onRestart on return. A splash already
                // left (skipped, closed or recreated) opens nothing.
                SplashActivity.this.timeEnd = true;
                if (!SplashActivity.this.isFinishing() && !SplashActivity.this.isDestroyed() && SplashActivity.this.checkCanGo()) {
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, MainActivity.class);
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                }
            }
        };
    }

    /**
     * Shows the cached splash image only when every condition holds: a non-empty id other than the
     * "0" placeholder, an end time still in the future, a stored path, and an existing file.
     * Otherwise the ad area stays hidden while the countdown runs.
     */
    private void checkAd() {
        final AdInfo ad = TodaysApplication.getInstance().getAdInfo();
        if (!TextUtils.isEmpty(ad.getId()) && !ad.getId().equals("0") && System.currentTimeMillis() < ad.getEnd_time() && !TextUtils.isEmpty(ad.getLocalPath())) {
            try {
                if (new File(ad.getLocalPath()).exists()) {
                    this.ad_area.setVisibility(View.VISIBLE);
                    ImageLoadUtil.displayImage(this, ad.getLocalPath(), this.ad_img, GlideOption.getInstance().getOption());
                    this.ad_img.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(ad.getUrl())) {
                                // Cancelling first stops onFinish from starting a second
                                // MainActivity.
                                SplashActivity.this.timer.cancel();
                                Intent in = new Intent(SplashActivity.this, MainActivity.class);
                                Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                                intent.putExtra("url", ad.getUrl());
                                intent.putExtra("shareurl", ad.getUrl());
                                intent.putExtra("imgpath", ad.getImg());
                                // Starting both at once puts MainActivity under the web page, so
                                // backing out of the ad lands in the main screen.
                                SplashActivity.this.startActivities(new Intent[]{in, intent});
                                // The click is counted after navigation starts; countAD is given
                                // only the ad id.
                                RequestCenter.countAD(SplashActivity.this, ad.getId());
                                SplashActivity.this.finish();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void generateDeviceId() {
        // A random UUID is generated only when no id is stored yet; later launches keep the first
        // one.
        if (TodaysApplication.getInstance().getDeviceIds().equals("")) {
            TodaysApplication.getInstance().setDeviceId(UUID.randomUUID().toString());
        }
    }

    /**
     * Used by onFinish so a countdown that ends in the background does not start an activity;
     * onRestart covers that case.
     */
    private boolean checkCanGo() {
        if (ActivityLifecycleListener.isApplicationInForeground()) {
            return true;
        }
        return false;
    }

    protected void onRestart() {
        super.onRestart();
        // On return from the background after the countdown ended, this opens MainActivity. Before
        // the countdown ends it does nothing and the timer continues.
        if (this.timeEnd) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private boolean checkNightMode() {
        int autoMode = application.getAutoMode();
        int night = application.getNightMode();
        // Forced dark always counts as night. Any mode other than forced light counts as night
        // only when autoMode is 1, the value onCreate stores after loading the night skin.
        if (night == TodaysApplication.DARK_YES) {
            return true;
        }
        if (night != TodaysApplication.DARK_NO && autoMode == 1) {
            return true;
        }
        return false;
    }

    private void showNightMode() {
        if (TodaysApplication.getInstance().getNightMode() == TodaysApplication.FOLLOW_SYSTEM) {
            // INVISIBLE rather than GONE keeps the area's space in the layout, so the rest of the
            // screen does not shift between modes.
            this.bottomArea.setVisibility(View.INVISIBLE);
        } else {
            this.bottomArea.setVisibility(View.VISIBLE);
        }
    }

    private void getAllAd() {
        // Type 1 is the splash ad; its result is stored with setAdInfo. The second request, type
        // 4, is the pop-up ad, stored with setAdPop, and is handled the same way.
        RequestCenter.getAD(this, 1, 1, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer json = (JsonFromServer) responseObj;
                if (json.code == 200) {
                    if (((List) json.info).size() > 0) {
                        AdInfo oldAd = TodaysApplication.getInstance().getAdInfo();
                        AdInfo newAd = (AdInfo) ((List) json.info).get(0);
                        // The new record inherits the old local path. When nothing changed, the
                        // file on disk is reused; when a download is needed, downloadPic knows
                        // which old file to delete.
                        newAd.setLocalPath(oldAd.getLocalPath());
                        // A different id or image address means the cached file is stale, so a
                        // download is needed. syncAd is then left to the download callback, hence
                        // the return.
                        if (!TextUtils.equals(oldAd.getId(), newAd.getId()) || !oldAd.getImg().equals(newAd.getImg())) {
                            SplashActivity.this.downloadPic(newAd);
                            return;
                        }
                        try {
                            if (new File(oldAd.getLocalPath()).exists()) {
                                // Same ad and file present: the refreshed record, with possibly
                                // new url or end time, replaces the old one but keeps the same
                                // file.
                                TodaysApplication.getInstance().setAdInfo(newAd);
                                SplashActivity.this.finish_splash = true;
                                SplashActivity.this.syncAd();
                                return;
                            }
                            // The record matches but its file is gone, so it is fetched again.
                            SplashActivity.this.downloadPic(newAd);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception on this path stores the placeholder id "0", which
                            // checkAd treats as no ad.
                            AdInfo adInfo = new AdInfo();
                            adInfo.setId("0");
                            TodaysApplication.getInstance().setAdInfo(adInfo);
                            SplashActivity.this.finish_splash = true;
                            SplashActivity.this.syncAd();
                        }
                    } else {
                        // An empty list means no ad is scheduled; the placeholder clears any
                        // earlier ad so it is not shown again.
                        AdInfo ad = new AdInfo();
                        ad.setId("0");
                        TodaysApplication.getInstance().setAdInfo(ad);
                        SplashActivity.this.finish_splash = true;
                        SplashActivity.this.syncAd();
                    }
                } else {
                    // A code other than 200 is handled like an empty list.
                    AdInfo ad = new AdInfo();
                    ad.setId("0");
                    TodaysApplication.getInstance().setAdInfo(ad);
                    SplashActivity.this.finish_splash = true;
                    SplashActivity.this.syncAd();
                }
            }

            @Override
            public void onFailure(Object error_info) {
                // Network failure also resets to the placeholder and still marks the ad resolved,
                // so the countdown is never held up.
                AdInfo ad = new AdInfo();
                ad.setId("0");
                TodaysApplication.getInstance().setAdInfo(ad);
                SplashActivity.this.finish_splash = true;
                SplashActivity.this.syncAd();
            }
        });
        RequestCenter.getAD(this, 4, 1, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer json = (JsonFromServer) responseObj;
                if (json.code == 200) {
                    if (((List) json.info).size() > 0) {
                        AdInfo oldAd = TodaysApplication.getInstance().getAdPop();
                        AdInfo newAd = (AdInfo) ((List) json.info).get(0);
                        newAd.setLocalPath(oldAd.getLocalPath());
                        // Same keep-or-download decision as the splash ad, applied to the pop-up
                        // record and its downloadPopPic path.
                        if (!TextUtils.equals(oldAd.getId(), newAd.getId()) || !oldAd.getImg().equals(newAd.getImg())) {
                            SplashActivity.this.downloadPopPic(newAd);
                            return;
                        }
                        try {
                            if (new File(oldAd.getLocalPath()).exists()) {
                                TodaysApplication.getInstance().setAdPop(newAd);
                                SplashActivity.this.finish_pop = true;
                                SplashActivity.this.syncAd();
                                return;
                            }
                            SplashActivity.this.downloadPopPic(newAd);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AdInfo adInfo = new AdInfo();
                            adInfo.setId("0");
                            TodaysApplication.getInstance().setAdPop(adInfo);
                            SplashActivity.this.finish_pop = true;
                            SplashActivity.this.syncAd();
                        }
                    } else {
                        AdInfo ad = new AdInfo();
                        ad.setId("0");
                        TodaysApplication.getInstance().setAdPop(ad);
                        SplashActivity.this.finish_pop = true;
                        SplashActivity.this.syncAd();
                    }
                } else {
                    AdInfo ad = new AdInfo();
                    ad.setId("0");
                    TodaysApplication.getInstance().setAdPop(ad);
                    SplashActivity.this.finish_pop = true;
                    SplashActivity.this.syncAd();
                }
            }

            @Override
            public void onFailure(Object error_info) {
                // Pop-up failure mirrors the splash case: placeholder stored, flag set, syncAd
                // called.
                AdInfo ad = new AdInfo();
                ad.setId("0");
                TodaysApplication.getInstance().setAdPop(ad);
                SplashActivity.this.finish_pop = true;
                SplashActivity.this.syncAd();
            }
        });
    }

    private void downloadPic(final AdInfo newAd) {
        try {
            // The path here was copied from the previous ad, so this deletes the old image before
            // the new one is downloaded. A delete failure is only logged.
            if (!TextUtils.isEmpty(newAd.getLocalPath())) {
                File oldFile = new File(newAd.getLocalPath());
                if (oldFile.exists()) {
                    oldFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Images go to the app's external "splash" folder. Where the callbacks run depends on
        // RequestCenter, and syncAd touches views and the timer.
        RequestCenter.downloadFile(getApplicationContext(), newAd.getImg(), getExternalFilesDir("splash").getAbsolutePath(), new DisposeDownloadListener() {
            @Override
            public void onSuccess(String local_url, String filename) {
                newAd.setLocalPath(local_url);
                // The record is stored only after the file exists, so checkAd never sees a path
                // without a file from this download.
                TodaysApplication.getInstance().setAdInfo(newAd);
                SplashActivity.this.finish_splash = true;
                SplashActivity.this.syncAd();
            }

            @Override
            public void onProgress(boolean flag, int trans_progress, String fileUrl, String filename) {
            }

            @Override
            public void onFailure(Object error_info) {
                // On failure the stored record is left as it was. If its old file was just
                // deleted, checkAd's exists check hides the ad. The flag is still set so the
                // countdown can start.
                SplashActivity.this.finish_splash = true;
                SplashActivity.this.syncAd();
            }
        });
    }

    private void downloadPopPic(final AdInfo newAd) {
        try {
            if (!TextUtils.isEmpty(newAd.getLocalPath())) {
                File oldFile = new File(newAd.getLocalPath());
                if (oldFile.exists()) {
                    oldFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pop-up images go to a separate "pop" folder, so deleting one kind never removes the
        // other's file.
        RequestCenter.downloadFile(getApplicationContext(), newAd.getImg(), getExternalFilesDir("pop").getAbsolutePath(), new DisposeDownloadListener() {
            @Override
            public void onSuccess(String local_url, String filename) {
                newAd.setLocalPath(local_url);
                // Unlike the splash ad, the pop-up record is only stored here; this screen never
                // displays it.
                TodaysApplication.getInstance().setAdPop(newAd);
                SplashActivity.this.finish_pop = true;
                SplashActivity.this.syncAd();
            }

            @Override
            public void onProgress(boolean flag, int trans_progress, String fileUrl, String filename) {
            }

            @Override
            public void onFailure(Object error_info) {
                // Failure still sets finish_pop so syncAd is not left waiting for the pop-up.
                SplashActivity.this.finish_pop = true;
                SplashActivity.this.syncAd();
            }
        });
    }

    // Starts the countdown once both the splash and pop-up ad requests are done
    private void syncAd() {
        // Whichever request resolves second passes this check. The first caller does nothing, and
        // neither flag is ever reset, so only that second call reaches timer.start.
        if (this.finish_splash && this.finish_pop) {
            this.timer.start();
            // checkAd runs after the timer starts, so the ad shows for the same three seconds the
            // countdown runs.
            checkAd();
        }
    }
}
