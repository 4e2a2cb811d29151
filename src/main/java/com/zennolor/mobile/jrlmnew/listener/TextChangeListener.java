/*
 * Callback that receives an item position and its changed text.
 */
package com.zennolor.mobile.jrlmnew.listener;

public interface TextChangeListener {
    void onChange(int position, String text);
}
