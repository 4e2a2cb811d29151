/*
 * Calls an optional push helper class that is reached only by reflection by its name, so the app
 * runs whether or not that class is present. isActivited reports whether the class can be loaded.
 * init, resume, stop and setTags call its static methods of the same names, and silently do
 * nothing when the class or method is missing or the call throws.
 */
package com.zennolor.mobile.jrlmnew.util;

import android.content.Context;

public class JpushUtil {
    private static String helperName= "spa.lyh.cn.ft_jpush.app.PushHelper";

    /**
     * 判断有无极光推送
     */
    public static boolean isActivited () {
        try {
            Class.forName(helperName);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 初始化推送sdk
     * @param context  需要传入全局的上下文
     */
    public static void init(Context context){
        try {
            Class.forName(helperName).getMethod("init", Context.class).invoke(null, context);
        } catch (Exception e) {
        }
    }

    public static void resume(Context context){
        try {
            Class.forName(helperName).getMethod("resume", Context.class).invoke(null, context);
        } catch (Exception e) {
        }
    }

    public static void stop(Context context){
        try {
            Class.forName(helperName).getMethod("stop", Context.class).invoke(null, context);
             } catch (Exception e) {
        }
    }

    public static void setTags(Context context,String...tags){
        try {
            // tags is passed as one String[] argument to match the helper's two-parameter
            // signature.
            Class.forName(helperName).getMethod("setTags", Context.class,String[].class).invoke(null, context, tags);
        } catch (Exception e) {

        }
    }




}
