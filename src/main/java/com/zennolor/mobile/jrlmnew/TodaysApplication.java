/*
 * Sets up the app once per start and holds settings backed by preferences. onCreate runs its setup
 * only in the process whose name equals the package name. There it assigns the inherited sp_config
 * and editor, loads skins, starts push with a fixed tag, registers lifecycle listeners,
 * initializes audio and makes sure a device id exists. The getters and setters then read and write
 * the "config" preferences through those two fields, writing with a synchronous commit, and
 * several of them cache the value in a field. User info goes through SPUtils instead.
 */
package com.zennolor.mobile.jrlmnew;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zennolor.mobile.jrlmnew.audio.app.AudioHelper;
import com.zennolor.mobile.jrlmnew.entity.AdInfo;
import com.zennolor.mobile.jrlmnew.entity.Channel;
import com.zennolor.mobile.jrlmnew.entity.CountryBean;
import com.zennolor.mobile.jrlmnew.entity.UserInfo;
import com.zennolor.mobile.jrlmnew.entity.select.ServerListItem;
import com.zennolor.mobile.jrlmnew.util.GlideOption;
import com.zennolor.mobile.jrlmnew.util.JpushUtil;
import com.zennolor.mobile.jrlmnew.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import skin.support.constraint.app.SkinConstraintViewInflater;
import skin.support.design.app.SkinMaterialViewInflater;

import spa.lyh.cn.ft_application.app.BaseApplicaion;
import spa.lyh.cn.ft_statistics.StatisticListener;
import spa.lyh.cn.lib_lifecycle.ActivityLifecycleListener;
import spa.lyh.cn.lib_utils.AppUtils;
import spa.lyh.cn.lib_utils.SPUtils;
import spa.lyh.cn.lib_utils.ntp.SntpClient;

public class TodaysApplication extends BaseApplicaion {
    public static String UMENG_KEY = "YOUR_UMENG_APP_KEY";

    /**
     * Values stored under "nightMode", which isDark maps to a boolean.
     */
    public static final int FOLLOW_SYSTEM = 0;  // 跟随系统
    public static final int DARK_YES = 1;       // 夜间模式
    public static final int DARK_NO = 2;        // 日间模式

    public static final String ASK_ASK = "reportASK_ASK";
    public static final String ASK_COM = "reportASK_COM";
    public static final String ASK_ANS = "reportASK_ANS";
    public static final String CMS = "reportCMS";
    public static final String ACT = "reportACT";


    /**
     * The value -1 marks a setting not yet read. isCanPush and isCanRecomm overwrite these fields
     * from preferences on every call, so they never act as a cache.
     */
    private int canPush = -1;// 是否开启推送，默认为开启
    private int canReconmm = -1;// 是否开始推荐广告，默认为开启
    private int version;
    private String countryJson;
    private CountryBean country;// 获取频道的国家参数
    private CountryBean countryNew;
    /**
     * Kept in memory only, so it is false again after every process restart.
     */
    private boolean hasNew = false;
    private String jpushTag;
    private UserInfo user;
    /**
     * The value 0 doubles as not-loaded, so the getters re-read preferences while the field is 0.
     */
    private int isVoiceTipShow = 0;
    private int isLocationTipShow = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Other processes of the app skip all setup below, including the assignment of sp_config
        // and editor. The preference methods therefore depend on onCreate having run in the main
        // process.
        if (isCurrentAppProcess()) {

            // 获取网络时间
            SntpClient.requestNtpTime();

            sp_config = getSharedPreferences("config", Context.MODE_PRIVATE);
            editor = sp_config.edit();

            // 换肤框架
            SkinCompatManager.withoutActivity(this)                         // 基础控件换肤初始化
                    .addInflater(new SkinAppCompatViewInflater())           // 基础控件换肤初始化
                    .addInflater(new SkinMaterialViewInflater())            // material design 控件换肤初始化[可选]
                    .addInflater(new SkinConstraintViewInflater())          // ConstraintLayout 控件换肤初始化[可选]
                    .setSkinWindowBackgroundEnable(false)                   // 关闭windowBackground换肤
                    .loadSkin();
            //极光推送
            JpushUtil.init(this);
            // The tag is set right after init, so every install of this build registers under
            // "release".
            JpushUtil.setTags(this, "release");

            // 初始化glide
            GlideOption.getInstance().initOption();
            // 全局配置 activity生命周期监听
            registerActivityLifecycleCallbacks(new ActivityLifecycleListener());

            //音频播放器初始化
            AudioHelper.init(this);

            //生成deviceId
            generateDeviceId();
            // 注册数据上报
            registerActivityLifecycleCallbacks(new StatisticListener(BuildConfig.FLAVOR));
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    public static TodaysApplication getInstance() {
        // Relies on the base class having stored this instance in app.
        return (TodaysApplication) app;
    }

    private boolean isCurrentAppProcess() {
        String currentPackageName = AppUtils.getCurProcessName(this);
        // A null or empty process name counts as not the main process, so all setup in onCreate is
        // skipped.
        if (!TextUtils.isEmpty(currentPackageName)) {
            return currentPackageName.equals(getPackageName());
        }
        return false;
    }

    private void generateDeviceId() {
        String deviceId = SPUtils.getString(BuildConfig.SP_DEVICEID, "", getApplicationContext());
        // No stored id means this is the first launch, so a random UUID is saved and the
        // first-boot flag is set true. On later launches the flag is copied from SP_FIRST_MARK,
        // which defaults to false. The second launch therefore reports false unless something
        // wrote SP_FIRST_MARK.
        if (deviceId.equals("")) {
            // 这里表示第一次启动，存储一个随机的deviceID到SharedPreference里
            SPUtils.putString(BuildConfig.SP_DEVICEID, UUID.randomUUID().toString(), getApplicationContext());
            // 表示是第一次启动
            SPUtils.putBoolean(BuildConfig.SP_IS_FIRST_BOOT, true, getApplicationContext());
        } else {
            // 表示获取到了deviceId，表示不是第一次启动。还是要把SP_FIRST_MARK对应的值赋过SP_IS_FIRST_BOOT中
            SPUtils.putBoolean(BuildConfig.SP_IS_FIRST_BOOT, SPUtils.getBoolean(BuildConfig.SP_FIRST_MARK, false, getApplicationContext()), getApplicationContext());
        }
    }

    // 返回当前是否为夜间模式
    public boolean isDark() {
        // The explicit modes win. FOLLOW_SYSTEM, or any other stored value, asks the system only
        // on API 29 and above. Example: nightMode 0 on API 28 returns false.
        if (getNightMode() == DARK_YES) {
            return true;
        } else if (getNightMode() == DARK_NO) {
            return false;
        } else if (Build.VERSION.SDK_INT >= 29) {
            return Utils.getDarkModeStatus(getApplicationContext());
        }
        return false;
    }

    // 获取、设置夜间模式
    public int getNightMode() {
        return sp_config.getInt("nightMode", FOLLOW_SYSTEM);
    }

    public void setNightMode(int nightMode) {
        editor.putInt("nightMode", nightMode);
        // commit writes to disk synchronously on the calling thread.
        editor.commit();
    }

    public int getAutoMode() {
        return sp_config.getInt("autoMode", 0);
    }

    public void setAutoMode(int autoMode) {
        editor.putInt("autoMode", autoMode);
        editor.commit();
    }


    // 获取推荐广告本地数据，默认为可推荐 1
    public boolean isCanRecomm() {
        try {
            // The default is 1 (enabled) when the key is absent. If the read throws, the old field
            // value is kept, which is -1 on a first call and reads as false.
            canReconmm = sp_config.getInt("canRecomm", 1);
        } catch (Exception e) {
            Log.w("LatinAmerica", "get wrong local Data");
        }

        return canReconmm == 1 ? true : false;
    }

    // 该布尔值是根据设置里的推送复选框值获取，默认为可推送 1,true
    public boolean isCanPush() {
        try {
            canPush = sp_config.getInt("canPush", 1);
        } catch (Exception e) {
            Log.w("LatinAmerica", "get wrong local Data");
        }
        return canPush == 1 ? true : false;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public void setCanPush(boolean canPush) {
        // true stores 1 and false stores 0, which matches what isCanPush reads back.
        this.canPush = canPush ? 1 : 0;
        editor.putInt("canPush", this.canPush);
        editor.commit();
    }

    // 设置是否推荐广告
    public void setRecommendAD(boolean isCancel) {
        // true stores 1, which isCanRecomm reports as enabled.
        this.canReconmm = isCancel ? 1 : 0;
        editor.putInt("canRecomm", canReconmm);
        editor.commit();
    }

    /**
     * 获取频道的国家参数，默认中文名称为全部，地区代码为空
     * 默认从本地获取
     */
    public CountryBean getCountry() {
        // Built once from preferences and then cached, so later calls return the same object until
        // setCountry replaces it. With nothing stored, the name is 全部 and the code is empty.
        if (country == null) {
            try {
                country = new CountryBean();
                String cid = sp_config.getString("countryId20220613", "");
                String cn = sp_config.getString("chineseName20220613", "全部");
                country.setChannelCountryName(cn);
                country.setCountryCode(cid);

            } catch (Exception e) {
                Log.w("LatinAmerica", "get wrong local Data");
            }
        }
        return country;
    }

    public void setCountry(CountryBean country) {
        // Updates the cache and both preference keys, so the object in memory and the stored
        // values stay in step.
        this.country = country;
        editor.putString("chineseName20220613", country.getChannelCountryName());
        editor.putString("countryId20220613", country.getCountryCode());
        editor.commit();
    }

    // 语音
    public int getIsVoiceTipShow() {
        // A stored 0 looks the same as not-loaded, so every call reads preferences again until a
        // non-zero value is seen.
        if (isVoiceTipShow == 0) {
            try {
                isVoiceTipShow = sp_config.getInt("isVoiceTipShow", 0);
            } catch (Exception e) {
                Log.w("LatinAmerica", "get wrong local Data");
            }
        }

        return isVoiceTipShow;
    }

    public void setIsVoiceTipShow(int isVoiceTipShow) {
        this.isVoiceTipShow = isVoiceTipShow;
        editor.putInt("isVoiceTipShow", isVoiceTipShow);
        editor.commit();
    }

    public int getIsLocationTipShow() {
        if (isLocationTipShow == 0) {
            try {
                isLocationTipShow = sp_config.getInt("isLocationTipShow", 0);
            } catch (Exception e) {
                Log.w("LatinAmerica", "get wrong local Data");
            }
        }
        return isLocationTipShow;
    }

    public void setIsLocationTipShow(int isLocationTipShow) {
        this.isLocationTipShow = isLocationTipShow;
        editor.putInt("isLocationTipShow", isLocationTipShow);
        editor.commit();
    }

    public int getVer() {
        // Same pattern as the tip getters: 0 means not loaded and triggers a read.
        if (version == 0) {
            try {
                version = sp_config.getInt("ver20220619", 0);
            } catch (Exception e) {
                Log.w("LatinAmerica", "get wrong local Data");
            }
        }
        return version;
    }

    public void setVer(int version) {
        this.version = version;
        editor.putInt("ver20220619", version);
        editor.commit();
    }

    //进入应用首先获取本地频道数据，没有的话给个默认数据
    public List<Channel> getChannelJson() {
        List<Channel> list = new ArrayList<>();
        try {
            // With nothing stored, the default JSON yields one channel with id -1 named 推荐. If
            // parsing throws, or returns null so that addAll throws, the caught exception leaves
            // the returned list empty rather than null.
            list.addAll(JSONObject.parseObject(sp_config.getString("channelListJson20220422", "[{\"channelId\":-1,\"channelName\":\"推荐\"}]"), new TypeReference<List<Channel>>() {
            }));

        } catch (Exception e) {
            Log.w("LatinAmerica", "get wrong local Data");
        }

        return list;
    }

    public void setChannelJson(List<Channel> channelJson) {
        // The whole list is replaced, not merged with what was stored.
        String json = JSONObject.toJSONString(channelJson);
        editor.putString("channelListJson20220422", json);
        editor.commit();
    }

    public UserInfo getUserInfo() {
        UserInfo info = null;
        String str = SPUtils.getString("user_info20220422", "", this);
        // Missing or empty text returns null. A parse exception here is not caught.
        if (!TextUtils.isEmpty(str)) {
            info = JSONObject.parseObject(str, UserInfo.class);
        }
        return info;
    }

    public void setUser(UserInfo user) {
        String str = "";
        if (user != null) {
            str = JSONObject.toJSONString(user);
        }
        // A null user is stored as an empty string, which getUserInfo turns back into null.
        SPUtils.putString("user_info20220422", str, this);
    }

    /**
     * 用来存储获取的广告信息
     */
    public void setAdInfo(AdInfo info) {
        // A null ad leaves the ad stored earlier in place.
        if (info != null) {
            String json = JSONObject.toJSONString(info);
            editor.putString("adInfo", json);
            editor.commit();
        }
    }

    public AdInfo getAdInfo() {
        AdInfo info = null;
        try {
            // With nothing stored, the default JSON gives an AdInfo with empty strings and zero
            // numbers rather than null. Null comes back only when parsing throws.
            info = JSONObject.parseObject(sp_config.getString("adInfo", "{\"classify\":\"\",\"img\":\"\",\"end_time\":0,\"id\":\"\",\"title\":\"\",\"type\":\"\",\"itemType\":0,\"url\":\"\",\"localPath\":\"\",\"id\":\"0\"}"), new TypeReference<AdInfo>() {
            });
        } catch (Exception e) {
            Log.w("LatinAmerica", "get wrong local Data");
        }

        return info;
    }

    /**
     * 用来存储获取的弹出框广告
     */

    public void setAdPop(AdInfo info) {
        if (info != null) {
            String json = JSONObject.toJSONString(info);
            // Uses the key "adpop", which is separate from the "adInfo" key used by setAdInfo.
            editor.putString("adpop", json);
            editor.commit();
        }
    }

    public AdInfo getAdPop() {
        AdInfo info = null;
        try {
            info = JSONObject.parseObject(sp_config.getString("adpop", "{\"classify\":\"\",\"img\":\"\",\"end_time\":0,\"id\":\"\",\"title\":\"\",\"type\":\"\",\"itemType\":0,\"url\":\"\",\"localPath\":\"\",\"id\":\"0\"}"), new TypeReference<AdInfo>() {
            });
        } catch (Exception e) {
            Log.w("LatinAmerica", "get wrong local Data");
        }
        return info;
    }

    /**
     * 保存举报原因到本地
     *
     * @param list
     * @param key  保存的key值
     */
    public void setReportReason(List<ServerListItem> list, String key) {
        // A null or empty list is ignored, so a list saved earlier under the same key survives.
        if (list != null && list.size() > 0) {
            String json = JSONObject.toJSONString(list);
            editor.putString(key, json);
            editor.commit();
        }
    }

    public List<ServerListItem> getReportReasonList(String key) {
        List<ServerListItem> list = null;
        try {
            // A missing key parses as "[]" and yields an empty list. Null comes back only when
            // parsing throws.
            list = JSON.parseObject(sp_config.getString(key, "[]"), new TypeReference<List<ServerListItem>>() {
            });
        } catch (Exception e) {
            Log.w("LatinAmerica", "get wrong local Data");
        }

        return list;
    }

}
