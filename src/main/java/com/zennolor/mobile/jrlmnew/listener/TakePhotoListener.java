/*
 * Callback that carries only the position of the clicked item.
 */
package com.zennolor.mobile.jrlmnew.listener;

public interface TakePhotoListener {
    void onClick(int position);
}
