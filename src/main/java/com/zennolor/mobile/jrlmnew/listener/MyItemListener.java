/*
 * Callback that receives a view and its position when an item is clicked.
 */
package com.zennolor.mobile.jrlmnew.listener;

import android.view.View;

public interface MyItemListener {
    void OnMyClick(View view, int position);
}
