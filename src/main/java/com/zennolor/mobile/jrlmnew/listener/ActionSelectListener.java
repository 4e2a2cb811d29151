/*
 * Callback that delivers two strings when an action is chosen.
 */
package com.zennolor.mobile.jrlmnew.listener;

public interface ActionSelectListener {
    void onClick(String mString, String value);
}
