/*
 * Click callback that receives the clicked view and its item position.
 */
package com.zennolor.mobile.jrlmnew.listener;

import android.view.View;

/**
 * RecycleView点击事件
 */

public interface MyItemClickListener {
    void OnMyClick(View view, int position);
}
