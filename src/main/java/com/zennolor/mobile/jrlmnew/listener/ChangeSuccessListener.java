/*
 * Callback with no arguments, invoked to signal a successful change.
 */
package com.zennolor.mobile.jrlmnew.listener;

public interface ChangeSuccessListener {
    void OnSuccess();
}
