/*
 * Declares integer codes for verification-code events and outcomes. On construction it keeps a
 * result listener, a context and a Handler tied to the main thread.
 */
package com.zennolor.mobile.jrlmnew.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zennolor.mobile.jrlmnew.mob.listener.ShareMobListener;

/**
 * @describe 短信验证码
 */
public class ShareMob {

    /** 提交验证码 */
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 1;
    /** 获取验证码 */
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    /** 手机格式错误 */
    public static final int PHONE_FORMAT_WRONG = 3;
    /** 验证码错误 */
    public static final int VERIFICATION_CODE_WRONG = 4;
    /** 达到最大发送数 */
    public static final int REACH_MAX_SEND = 5;

    public static final int DEFALT = 6;

    /**
     * Caller-supplied callback; the constructor stores it without a null check.
     */
    private ShareMobListener mListener;
    private Context mContext;
    private Handler handler;

    public ShareMob(Context mContext, ShareMobListener mShareMobListener) {
        this.mListener = mShareMobListener;
        this.mContext = mContext;
        // Bound to the main looper, so anything posted through it runs on the UI thread no matter
        // which thread built this object.
        handler = new Handler(Looper.getMainLooper());
    }


    public void getVerificationCode(String area, String phone, String result) {

    }

    public void submitVerificationCode(String phone, final String areaCode, final String verificationCode) {
    }

    public void unregisterListener() {

    }
}
