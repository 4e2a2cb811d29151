/*
 * Callback pair that reports a result code and a text for either failure or success.
 */
package com.zennolor.mobile.jrlmnew.mob.listener;

public interface ShareMobListener {

    /**
     * 失败
     */
    void onFailure(int result, String obj);

    /**
     * 成功
     */
    void onSuccess(int result, String obj);
}
