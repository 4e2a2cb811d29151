/*
 * Callback that receives a view and the position of the selected item.
 */
package com.zennolor.mobile.jrlmnew.listener;

import android.view.View;

public interface OnSingleSelectItemListener {
    public void onClick(View view, int position);
}
