/*
 * Reports one app launch to the server and keeps track, in shared preferences, of whether the
 * first-launch report still has to be sent. AppBootStatistic reads the version name, then calls
 * RequestCenter.appBoot with the stored deviceId, the version, the flavor, the launch type, the
 * device model and the manufacturer. On a reply with code 200 the listener clears both
 * first-launch flags. On any other reply or failure after a first launch, it sets firstMark back
 * to true.
 */
package spa.lyh.cn.ft_statistics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.ft_statistics.network.RequestCenter;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_utils.SPUtils;

/**
 * 启动数据上报
 */
public class StatisticUtils {

    public static final int LAUNCH_FIRST = 1;   // 安装后首次启动
    public static final int LAUNCH_NORMAL = 2;  // 普通启动

    public static void AppBootStatistic(Activity activity, final boolean isFirstBoot, String flavor) {
        final Context context = activity.getApplicationContext();
        // Stays empty if the package lookup fails, so the report is still sent, just without a
        // version.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RequestCenter.appBoot(context, SPUtils.getString("deviceId", "", context), version, flavor,
                isFirstBoot ? LAUNCH_FIRST : LAUNCH_NORMAL, Build.MODEL, Build.MANUFACTURER, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Headers headerData, Object bodyData) {
                        // Anything other than a JsonFromServer with code 200 is handed to
                        // onFailure, including the 201 "no data" code.
                        if (!(bodyData instanceof JsonFromServer) || ((JsonFromServer<?>) bodyData).code != 200) {
                            onFailure(bodyData); // 服务器没有记下
                            return;
                        }
                        // 首次启动已上报，之后的启动不再算首次
                        SPUtils.putBoolean("firstMark", false, context);
                        SPUtils.putBoolean("is_first_boot", false, context);
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // 首次启动未上报成功，下次启动仍按首次上报
                        if (isFirstBoot) {
                            SPUtils.putBoolean("firstMark", true, context);
                        }
                    }
                });
    }
}
