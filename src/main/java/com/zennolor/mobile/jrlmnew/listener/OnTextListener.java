/*
 * Callback that receives received text together with a long duration value.
 */
package com.zennolor.mobile.jrlmnew.listener;

public interface OnTextListener {

    void onReceivedText(String text,long mDur);
}
