/*
 * Gives an item's suspension tag and whether that suspension is shown.
 */
package com.zennolor.mobile.jrlmnew.ui.indexBar;

public interface ISuspensionInterface {
    String getSuspensionTag();

    boolean isShowSuspension();
}
