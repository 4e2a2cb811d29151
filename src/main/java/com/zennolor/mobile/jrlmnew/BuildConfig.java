package com.zennolor.mobile.jrlmnew;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zennolor.mobile.jrlmnew";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "HuaWei";
    public static final int VERSION_CODE = 38;
    public static final String VERSION_NAME = "3.3.1";
    public static final String SP_ISAGREE = "isArgee20220421";
    public static final String SP_UP_INFO = "upInfo20211230";
    public static final String SP_TEXT_MAGN = "textMagn";
    public static final String SP_JPUSH_STATUS = "jpushStatus";
    public static final String SP_CHANNEL_LIST = "channelList";
    public static final String SP_CHANNEL_JSON = "channel_data";
    public static final String SP_USERINFO = "userInfo";
    public static final String SP_HISTORY = "history";
    public static final String SP_DEVICEID = "deviceId";
    public static final String SP_FIRST_MARK = "firstMark";               // 安装标识
    public static final String SP_IS_FIRST_BOOT = "is_first_boot";    // 是否为首次安装
    public static final String SP_ADPOP = "adPop";
    public static final String SP_ADINFO = "adInfo";
    public static final boolean USE_VIDEO_DETAIL_WEBPAGE = true;
}
