/*
 * Callback that receives a view, a list of selected integer types and an int.
 */
package com.zennolor.mobile.jrlmnew.listener;

import android.view.View;

import java.util.ArrayList;

public interface OnMultpleSelectItemListener {
    public void onClick(View mView, ArrayList<Integer> types, int screens);
}
