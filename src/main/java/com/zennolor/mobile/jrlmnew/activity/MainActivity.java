/*
 * Main tabbed screen: five tab views share one container, and changeFragment switches between them
 * by showing and hiding, so each tab keeps its state once created and the matching bottom icon is
 * marked selected. onCreate fetches report reasons and, unless the store channel matches a fixed
 * value, checks for a newer app version. Every path out of that check that does not offer an
 * update, and a cancel of the update dialog, leads to showAD, which may pop up a cached
 * advertisement after a delay and close it after a set time. EventBus delivers audio player events
 * that drive a mini player bar, and a "recommend" message that closes the screen. A country chosen
 * on another screen comes back through onActivityResult and reloads the news tab.
 */
package com.zennolor.mobile.jrlmnew.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.base.AutoTextColorActivity;
import com.zennolor.mobile.jrlmnew.audio.app.AudioHelper;
import com.zennolor.mobile.jrlmnew.audio.mediaplayer.events.AudioCompleteEvent;
import com.zennolor.mobile.jrlmnew.audio.mediaplayer.events.AudioErrorEvent;
import com.zennolor.mobile.jrlmnew.audio.mediaplayer.events.AudioLoadEvent;
import com.zennolor.mobile.jrlmnew.audio.mediaplayer.events.AudioPauseEvent;
import com.zennolor.mobile.jrlmnew.audio.mediaplayer.events.AudioPreparedEvent;
import com.zennolor.mobile.jrlmnew.audio.mediaplayer.events.AudioStartEvent;
import com.zennolor.mobile.jrlmnew.audio.mediaplayer.events.AudioStopEvent;
import com.zennolor.mobile.jrlmnew.entity.AdInfo;
import com.zennolor.mobile.jrlmnew.entity.CountryBean;
import com.zennolor.mobile.jrlmnew.entity.News;
import com.zennolor.mobile.jrlmnew.entity.VersInfo;
import com.zennolor.mobile.jrlmnew.entity.eventbus.MessageEvent;
import com.zennolor.mobile.jrlmnew.fragment.index.IndexNewsFragment;
import com.zennolor.mobile.jrlmnew.fragment.index.MyFragment;
import com.zennolor.mobile.jrlmnew.fragment.index.NoticiasFragment;
import com.zennolor.mobile.jrlmnew.fragment.index.PaperFragment;
import com.zennolor.mobile.jrlmnew.fragment.index.VideoFragment;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;
import com.zennolor.mobile.jrlmnew.ui.AdCenterDialog;
import com.zennolor.mobile.jrlmnew.ui.AdFullDialog;
import com.zennolor.mobile.jrlmnew.ui.NewVerDialog;
import com.zennolor.mobile.jrlmnew.ui.SkinCompatCircleImageView;
import com.zennolor.mobile.jrlmnew.util.GlideOption;
import com.zennolor.mobile.jrlmnew.util.Utils;
import com.zennolor.mobile.jrlmnew.util.store.StoreUtil;

import java.io.File;
import java.util.List;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.widget.SkinCompatSupportable;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_image.app.ImageLoadUtil;
import spa.lyh.cn.lib_utils.translucent.BarUtils;
import spa.lyh.cn.lib_utils.translucent.statusbar.StatusBarFontColorControler;

public class MainActivity extends AutoTextColorActivity implements SkinCompatSupportable {
    /**
     * Request code that onActivityResult checks; it only acts when this code comes back together
     * with CHOICE_POSITION_RESULT.
     */
    public static final int CHOICE_POSITION = 100;
    public static final int CHOICE_POSITION_RESULT_BACK = 200;
    public static final int CHOICE_POSITION_RESULT = 300;
    public static final int CAN_RECEIVE = 3000;
    public static final int SKIN_CHANGE = 5000;

    private ImageView news_img;
    private ImageView naticias_img;
    private ImageView pager_img;
    private ImageView video_img;
    private ImageView my_img;
    private View red_point;
    private FragmentManager fm;
    private IndexNewsFragment newsFragment;
    private NoticiasFragment noticiasFragment;
    private PaperFragment paperFragment;
    private VideoFragment videoFragment;
    private MyFragment myFragment;
    private AdCenterDialog adCenterDialog;
    private AdFullDialog adFullDialog;

    private LinearLayout ll_main_audio;

    private SkinCompatCircleImageView iv_audio_img;
    private ImageView iv_audio_playorpause;
    private TextView tv_audio_name;

    /**
     * Audio item from the latest AudioLoadEvent; while it is null, the play/pause icon's selected
     * state is left unchanged.
     */
    private News news;
    /**
     * Countdown that closes the ad pop-up after its display time; it is null until showAD builds
     * one, which happens only when that time is positive.
     */
    private CountDownTimer timer;
    /**
     * Main-thread handler that runs the delayed ad pop-up; onDestroy clears anything still queued
     * on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Current country, read from the application at creation and changed in place when another
     * country is chosen, then written back by setFragmentInit.
     */
    public CountryBean country;

    /**
     * Any event whose name is "recommend" closes this screen; an event with a null name is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.name != null) {
            if (event.name.equals("recommend")) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        country = TodaysApplication.getInstance().getCountry();
        // Registered here and unregistered in onDestroy; the audio and message subscribers below
        // receive events only between those two calls.
        EventBus.getDefault().register(this);
        initView();
        // The news tab is the start tab; after a recreate, initView has already found the restored
        // news fragment by tag, so it is shown rather than added anew.
        changeFragment(R.id.news);
        getCMSReportReason();
        // The version check runs only when StoreUtil.channel_google differs from the fixed channel
        // string; showAD is called only from within getNewVer, so skipping the check also skips
        // the ad pop-up.
        if (!"HuaWei".equals(StoreUtil.channel_google)) {
            getNewVer();
        }
    }

    private void initView() {
        BarUtils.autoFitNavBar(this, R.id.navigation_bar);
        fm = getSupportFragmentManager();
        // After a recreate the restored tabs are taken up again, so none is added a second time.
        newsFragment = (IndexNewsFragment) fm.findFragmentByTag("news");
        noticiasFragment = (NoticiasFragment) fm.findFragmentByTag("naticias");
        paperFragment = (PaperFragment) fm.findFragmentByTag("pager");
        videoFragment = (VideoFragment) fm.findFragmentByTag("video");
        myFragment = (MyFragment) fm.findFragmentByTag("my");
        news_img = findViewById(R.id.news_img);
        naticias_img = findViewById(R.id.naticias_img);
        pager_img = findViewById(R.id.pager_img);
        video_img = findViewById(R.id.video_img);
        my_img = findViewById(R.id.my_img);
        red_point = findViewById(R.id.red_point);

        ll_main_audio = findViewById(R.id.ll_main_audio);

        iv_audio_img = findViewById(R.id.iv_audio_img);
        iv_audio_playorpause = findViewById(R.id.iv_audio_playorpause);
        tv_audio_name = findViewById(R.id.tv_audio_name);

        // The button only forwards to AudioHelper; the icon's selected state changes later, when
        // the player posts start, pause or other events.
        iv_audio_playorpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioHelper.playOrPause();
            }
        });
    }

    /**
     * Click handler for the five tab buttons; any other view id falls through the switch and does
     * nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.news:
                changeFragment(R.id.news);
                break;
            case R.id.naticias:
                changeFragment(R.id.naticias);
                break;
            case R.id.pager:
                changeFragment(R.id.pager);
                break;
            case R.id.video:
                changeFragment(R.id.video);
                break;
            case R.id.my:
                changeFragment(R.id.my);
                break;
        }
    }

    /**
     * Builds one transaction per switch: the four other tabs are passed to hideFragment whether or
     * not they exist yet, the chosen tab is added under its tag on first use or shown afterwards,
     * and the transaction is committed before the icons are updated. For example, on the first tap
     * of the video tab, videoFragment is null, so a new VideoFragment is added as "video"; a later
     * tap only shows it. The tags must match those read back in initView.
     */
    private void changeFragment(int viewId) {
        FragmentTransaction transaction = fm.beginTransaction();
        switch (viewId) {
            case R.id.news:
                hideFragment(noticiasFragment, transaction);
                hideFragment(paperFragment, transaction);
                hideFragment(videoFragment, transaction);
                hideFragment(myFragment, transaction);
                if (newsFragment == null) {
                    newsFragment = new IndexNewsFragment();
                    transaction.add(R.id.fl_change, newsFragment, "news");
                } else {
                    transaction.show(newsFragment);
                }
                transaction.commit();
                naticias_img.setSelected(false);
                news_img.setSelected(true);
                pager_img.setSelected(false);
                video_img.setSelected(false);
                my_img.setSelected(false);
                break;
            case R.id.naticias:
                hideFragment(newsFragment, transaction);
                hideFragment(paperFragment, transaction);
                hideFragment(videoFragment, transaction);
                hideFragment(myFragment, transaction);
                if (noticiasFragment == null) {
                    noticiasFragment = new NoticiasFragment();
                    transaction.add(R.id.fl_change, noticiasFragment, "naticias");
                } else {
                    transaction.show(noticiasFragment);
                }
                transaction.commit();
                naticias_img.setSelected(true);
                news_img.setSelected(false);
                pager_img.setSelected(false);
                video_img.setSelected(false);
                my_img.setSelected(false);
                break;
            case R.id.pager:
                hideFragment(newsFragment, transaction);
                hideFragment(noticiasFragment, transaction);
                hideFragment(videoFragment, transaction);
                hideFragment(myFragment, transaction);
                if (paperFragment == null) {
                    paperFragment = new PaperFragment();
                    transaction.add(R.id.fl_change, paperFragment, "pager");
                } else {
                    transaction.show(paperFragment);
                }
                transaction.commit();
                naticias_img.setSelected(false);
                news_img.setSelected(false);
                pager_img.setSelected(true);
                video_img.setSelected(false);
                my_img.setSelected(false);
                break;
            case R.id.video:
                hideFragment(newsFragment, transaction);
                hideFragment(noticiasFragment, transaction);
                hideFragment(paperFragment, transaction);
                hideFragment(myFragment, transaction);
                if (videoFragment == null) {
                    videoFragment = new VideoFragment();
                    transaction.add(R.id.fl_change, videoFragment, "video");
                } else {
                    transaction.show(videoFragment);
                }
                transaction.commit();
                naticias_img.setSelected(false);
                news_img.setSelected(false);
                pager_img.setSelected(false);
                video_img.setSelected(true);
                my_img.setSelected(false);
                break;
            case R.id.my:
                hideFragment(noticiasFragment, transaction);
                hideFragment(videoFragment, transaction);
                hideFragment(paperFragment, transaction);
                hideFragment(newsFragment, transaction);
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.fl_change, myFragment, "my");
                } else {
                    transaction.show(myFragment);
                }
                transaction.commit();
                naticias_img.setSelected(false);
                news_img.setSelected(false);
                pager_img.setSelected(false);
                video_img.setSelected(false);
                my_img.setSelected(true);
                break;
        }
    }

    /**
     * Asks the server for the latest version info. An update dialog appears only when the server's
     * code is strictly greater than the installed one: installed 12 against online 13 opens it,
     * while 13 against 13 goes straight to showAD. Null responses, non-200 codes and request
     * failures also go to showAD, so the ad waits until the version question is settled.
     */
    private void getNewVer() {
        RequestCenter.getNewVer(this, false, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                if (responseObj != null) {
                    JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                    if (jsonFromServer.code == 200) {
                        int localCode = Utils.getVersionCode(MainActivity.this);
                        int onlineCode = ((VersInfo) jsonFromServer.info).getAppVersionCode();

                        if (onlineCode > localCode) {
                            // Marks the update as pending both on screen (red dot) and in the
                            // application, then shows the dialog with the server's version name
                            // and description; the server's force flag is handed to the dialog.
                            red_point.setVisibility(View.VISIBLE);
                            TodaysApplication.getInstance().setHasNew(true);
                            NewVerDialog dialog = new NewVerDialog(MainActivity.this, ((VersInfo) jsonFromServer.info).getForceUpdate());
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show(((VersInfo) jsonFromServer.info).getAppVersion(), ((VersInfo) jsonFromServer.info).getAppDescription());
                            // Confirm opens the app store page for the fixed channel and does not
                            // show the ad; only cancel leads on to showAD.
                            dialog.setOnConfirmClickListener(new NewVerDialog.DialogClickListener() {
                                @Override
                                public void onDialogClick(int which) {
                                    StoreUtil.go2store(MainActivity.this, "HuaWei");
                                }
                            });
                            dialog.setOnCancelClickListener(new NewVerDialog.DialogClickListener() {
                                @Override
                                public void onDialogClick(int which) {
                                    showAD();
                                }
                            });
                        } else {
                            showAD();
                        }
                    } else {
                        showAD();
                    }
                } else {
                    showAD();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showAD();
            }
        });
    }

    /**
     * Acts only on CHOICE_POSITION returning CHOICE_POSITION_RESULT, reading the country name from
     * "chineseName" and its code from "countryId". Choosing the country already in use changes
     * nothing; a different one updates the shared country and reloads the news list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOICE_POSITION) {
            if (resultCode == CHOICE_POSITION_RESULT) {
                String country_str = data.getStringExtra("chineseName");
                String strCode = data.getStringExtra("countryId");
                if (!country_str.equals(country.getChannelCountryName())) {
                    country.setChannelCountryName(country_str);
                    country.setCountryCode(strCode);
                    setFragmentInit();
                }
            }
        }
    }

    /**
     * Writes the changed country back to the application, then asks the news tab, if it has been
     * created, to load its list again; other tabs are not refreshed here.
     */
    private void setFragmentInit() {
        TodaysApplication.getInstance().setCountry(country);
        if (newsFragment != null) newsFragment.getListData();
    }

    /**
     * permissionAllowed, permissionRejected and onResume each set the same status-bar font mode,
     * so the mode is applied again after a permission prompt and whenever the screen comes back.
     */
    @Override
    public void permissionAllowed() {
        StatusBarFontColorControler.setStatusBarMode(getWindow(), false);
    }

    @Override
    public void permissionRejected() {
        StatusBarFontColorControler.setStatusBarMode(getWindow(), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarFontColorControler.setStatusBarMode(getWindow(), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A pop-up still waiting for its delay, or for its closing countdown, ends with this screen.
        handler.removeCallbacksAndMessages(null);
        if (timer != null) timer.cancel();
    }

    /**
     * Passes a skin change on to the tabs that have been created; a tab never opened is still null
     * and is skipped.
     */
    @Override
    public void applySkin() {
        if (newsFragment != null) {
            newsFragment.changeSkin();
        }
        if (paperFragment != null) {
            paperFragment.changeSkin();
        }
        if (videoFragment != null) {
            videoFragment.changeSkin();
        }
        if (myFragment != null) {
            myFragment.changeSkin();
        }
    }

    /**
     * Fetches the report reasons once per creation and, when the code is 200, stores the list in
     * the application under the CMS key; other codes and failures leave the stored list as it was.
     */
    private void getCMSReportReason() {
        RequestCenter.getReportReason(this, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                if (jsonFromServer.code == 200) {
                    TodaysApplication.getInstance().setReportReason((List) jsonFromServer.info, TodaysApplication.CMS);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Shows the cached ad only when all of these hold: the ad id is neither empty nor "0", the
     * current time is before its end time, and its local file path is set and the file exists.
     * advPopFull 0 picks the centered dialog, and any other value picks the full-screen one. The
     * dialog appears advPopTime ms later; if advPopDuring is positive, a countdown started when it
     * appears closes it after that many ms. Example: advPopTime 2000 and advPopDuring 5000 show
     * the ad two seconds after this call and dismiss it about five seconds later.
     */
    private void showAD() {
        AdInfo adInfo = TodaysApplication.getInstance().getAdPop();
        if (!TextUtils.isEmpty(adInfo.getId()) && !adInfo.getId().equals("0")) {
            long cur_time = System.currentTimeMillis();
            if (cur_time < adInfo.getEnd_time() && !TextUtils.isEmpty(adInfo.getLocalPath())) {
                try {
                    File pop = new File(adInfo.getLocalPath());
                    if (pop.exists()) {
                        if (adInfo.getAdvPopFull() == 0) {//弹窗样式
                            adCenterDialog = new AdCenterDialog(this, adInfo);
                            // Cancelling the dialog stops the countdown, so onFinish does not fire
                            // later for a dialog that is already gone.
                            adCenterDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (timer != null) timer.cancel();
                                }
                            });
                            // The runnable reads the timer field when it runs, after the delay, so
                            // it starts the countdown that is built further down.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adCenterDialog.show();
                                    if (timer != null) timer.start();
                                }
                            }, adInfo.getAdvPopTime());
                        } else {//开屏样式
                            adFullDialog = new AdFullDialog(this, adInfo);
                            adFullDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (timer != null) timer.cancel();
                                }
                            });
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adFullDialog.show();
                                    if (timer != null) timer.start();
                                }
                            }, adInfo.getAdvPopTime());
                        }
                        // With an advPopDuring of 0 or less, no timer is built and the dialog
                        // stays open until the user closes it.
                        if (adInfo.getAdvPopDuring() > 0) {
                            // Ticks every second, but only onFinish acts: it dismisses whichever
                            // of the two dialogs is still showing.
                            timer = new CountDownTimer(adInfo.getAdvPopDuring(), 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    if (adCenterDialog != null && adCenterDialog.isShowing())
                                        adCenterDialog.dismiss();
                                    if (adFullDialog != null && adFullDialog.isShowing())
                                        adFullDialog.dismiss();
                                }
                            };
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the loaded audio item, puts its title image and title in the mini player bar, and
     * shows the bar in its playing state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioLoadEvent(AudioLoadEvent event) {
        news = event.mAudioBean;
        if (news != null) {
            ImageLoadUtil.displayImage(this, news.getContentTitleImg(), iv_audio_img, GlideOption.getInstance().getOption());
            tv_audio_name.setText(news.getContentTitle());
        }
        showPlayView();
    }

    /**
     * Prepared and started both show the playing state; pause and completion show the paused
     * state; stop and error hide the bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPreparedEvent(AudioPreparedEvent event) {
        showPlayView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioStartEvent(AudioStartEvent event) {
        showPlayView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPauseEvent(AudioPauseEvent event) {
        showPauseView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioStopEvent(AudioStopEvent event) {
        showStopView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioCompleteEvent(AudioCompleteEvent event) {
        showPauseView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioErrorEvent(AudioErrorEvent event) {
        showStopView();
    }

    /**
     * Makes the bar visible and shows the paused icon (not selected); the icon is left alone while
     * no audio item has been loaded.
     */
    private void showPauseView() {
        if (ll_main_audio.getVisibility() == View.GONE) {
            ll_main_audio.setVisibility(View.VISIBLE);
        }
        if (news != null) {
            iv_audio_playorpause.setSelected(false);
        }
    }

    /**
     * Works like showPauseView but marks the icon selected for the playing state.
     */
    private void showPlayView() {
        if (ll_main_audio.getVisibility() == View.GONE) {
            ll_main_audio.setVisibility(View.VISIBLE);
        }
        if (news != null) {
            iv_audio_playorpause.setSelected(true);
        }
    }

    /**
     * Hides the bar; the loaded item and the icon state are kept for the next load or start event.
     */
    private void showStopView() {
        if (ll_main_audio.getVisibility() == View.VISIBLE) {
            ll_main_audio.setVisibility(View.GONE);
        }
    }
}
