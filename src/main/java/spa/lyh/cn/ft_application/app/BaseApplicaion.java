/*
 * Holds the running Application in a static field set during onCreate, so getInstance and
 * isDebugMode can reach it from anywhere; the device id is written and read under the key
 * "deviceId" through the shared preferences fields.
 */
package spa.lyh.cn.ft_application.app;

import android.app.Application;
import android.content.SharedPreferences;

import spa.lyh.cn.lib_utils.AppUtils;

public class BaseApplicaion extends Application {

    public static BaseApplicaion app;

    public SharedPreferences sp_config;
    public SharedPreferences.Editor editor;


    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public void setDeviceId(String deviceId){
        editor.putString("deviceId",deviceId);
        editor.commit();
    }

    public String getDeviceIds(){
        return sp_config.getString("deviceId","");
    }


    public static boolean isDebugMode(){
        return AppUtils.isApkInDebug(getInstance());
    }


    public static BaseApplicaion getInstance(){
        return app;
    }

}
