/*
 * Sends the user to this app's page in an app store, picking the store by channel name, and falls
 * back to a web page in the browser. go2store rebuilds the channel-to-store table on every call
 * and checks each store package with checkApplication. It calls openStore only when the named
 * channel's store is installed; otherwise go2Web opens defaultWebSite.
 */
package com.zennolor.mobile.jrlmnew.util.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreUtil {
    //默认跳转的网站
    public static String defaultWebSite = "http://www.store-landing.example/app";

    private static List<Appinfomation> lst;



    public static String oppo = "com.oppo.market";
    public static String vivo = "com.bbk.appstore";
    public static String google = "com.android.vending";
    public static String huawei = "com.huawei.appmarket";
    public static String xiaomi = "com.xiaomi.market";
    public static String m360 = "com.qihoo.appstore";
    public static String yingyongbao = "com.tencent.android.qqdownloader";

    public static String channel_xiaomi = "XiaoMi";
    public static String channel_m360 = "M360";
    public static String channel_vivo = "VIVO";
    public static String channel_oppo = "OPPO";
    public static String channel_huawei = "HuaWei";
    public static String channel_google = "GooglePlay";
    public static String channel_yingyongbao = "YingYongBao";
    public static String channel_default = "Default";


    /**
     * 传入的channel表示选择的商店，商店存在则打开商店，否则打开默认网站
     */
    public static void go2store(Context context,String channel){

        lst = new ArrayList<>();

        // The Default channel has an empty package, which checkApplication always reports as
        // missing, so "Default" always leads to the web page.
        lst.add(new Appinfomation(channel_default,""));
        lst.add(new Appinfomation(channel_xiaomi,xiaomi));
        lst.add(new Appinfomation(channel_huawei,huawei));
        lst.add(new Appinfomation(channel_vivo,vivo));
        lst.add(new Appinfomation(channel_m360,m360));
        lst.add(new Appinfomation(channel_google,google));
        lst.add(new Appinfomation(channel_oppo,oppo));
        lst.add(new Appinfomation(channel_yingyongbao,yingyongbao));

        // An unknown or null channel finds no entry and also falls back to go2Web.
        Map<String,Appinfomation> map = new HashMap<>();
        for (int i = 0; i < lst.size(); i++) {
            // isExist is written into the entries of the static list, which is rebuilt on each
            // call.
            lst.get(i).isExist = checkApplication(context,lst.get(i).packageName);
            map.put(lst.get(i).channel,lst.get(i));
        }
        if (map.get(channel) != null && map.get(channel).isExist){
            openStore(context,map.get(channel));
        }else{
            go2Web(context);
        }
    }


    /**
     * 在浏览器中打开默认页面
     */
    public static void go2Web(Context context){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultWebSite));
        context.startActivity(intent);
    }



    /**
     * 在指定商店中打开本应用的详情页
     */
    public static void openStore(Context context,Appinfomation app){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market URI carries this app's own package name, and setPackage limits the intent to
        // the chosen store, e.g. com.huawei.appmarket for "HuaWei".
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        intent.setData(uri);
        intent.setPackage(app.packageName);
        // NEW_TASK lets a non-Activity context start the store.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }



    /**
     * 检查应用是否存在
     */
    public static boolean checkApplication(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
            // data. Any successful lookup counts as present, and only NameNotFoundException means
            // absent.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
