/*
 * Declares six int constants, PRINT through START, with values from 0 to 4, shared by any class
 * that implements or references this interface.
 */
package com.zennolor.mobile.jrlmnew.listener;

public interface MainHandlerConstant {
    public static final int PRINT = 0;
    public static final int UI_CHANGE_INPUT_TEXT_SELECTION = 1;
    public static final int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;
    public static final int INIT_SUCCESS = 2;
    public static final int FINISH = 3;
    public static final int START = 4;

}
