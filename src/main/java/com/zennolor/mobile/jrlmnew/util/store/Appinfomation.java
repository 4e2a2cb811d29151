/*
 * Pairs a store channel name with the store's package, plus whether it is installed.
 */
package com.zennolor.mobile.jrlmnew.util.store;

public class Appinfomation {

    public String channel;
    public String packageName;


    public boolean isExist;

    public Appinfomation(String channel, String packageName) {
        this.channel = channel;
        this.packageName = packageName;
    }
}
