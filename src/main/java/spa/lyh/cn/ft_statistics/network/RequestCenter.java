/*
 * Builds and sends the app-boot statistics request. appBoot gathers the launch fields into
 * RequestParams. generateHeader adds the appKey and a token built from the site id, the platform
 * and the time from SntpClient. BaseRequestCenter.postRequest then posts everything to
 * HttpConstants.APP_BOOT, parses the reply as JsonFromServer<String> and hands the result to the
 * listener. The OkHttp Call is returned to the caller.
 */
package spa.lyh.cn.ft_statistics.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.hwzx.token.CmpTokenUtil;

import okhttp3.Call;

import spa.lyh.cn.ft_application.app.BaseApplicaion;
import spa.lyh.cn.ft_httpcenter.httpbase.BaseRequestCenter;
import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.ft_requestcenter.network.HttpConstants;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_https.request.HeaderParams;
import spa.lyh.cn.lib_https.request.RequestParams;
import spa.lyh.cn.lib_utils.ntp.SntpClient;

public class RequestCenter extends BaseRequestCenter {

    private static HeaderParams generateHeader(Context context) {
        HeaderParams headers = new HeaderParams();
        headers.put("appKey", HttpConstants.getAppKey());
        // The token payload is a JSON string naming the site and the fixed platform "Android"; it
        // is built by plain concatenation.
        String tokenJson = "{\"siteId\":\"" + HttpConstants.getSiteId() + "\",\"platform\":\"Android\"}";
        String token = CmpTokenUtil.getCmpToken(tokenJson, HttpConstants.getRsaKey(), SntpClient.getInstance().getTime(context));
        headers.put("appToken", token);
        return headers;
    }

    public static Call appBoot(Context context, String deviceId, String appVersion, String twoLevelChannel
            , int launchTypeCode, String launchDeviceCode, String launchOtherInfo
            , DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("launchDeviceId", deviceId);
        params.put("launchAppVersion", appVersion);
        // The first-level channel is always "Android", and only the second level comes from the
        // caller.
        params.put("launchOneLevelChannel", "Android");
        params.put("launchTwoLevelChannel", twoLevelChannel);
        params.put("launchTypeCode", String.valueOf(launchTypeCode));
        // This sends the API level number, such as "33", not the release name.
        params.put("launchSystemVersion", String.valueOf(Build.VERSION.SDK_INT));
        params.put("launchDeviceCode", launchDeviceCode);
        // launchOtherInfo is left out entirely when null or empty, while the other fields are
        // always put.
        if (!TextUtils.isEmpty(launchOtherInfo)) {
            params.put("launchOtherInfo", launchOtherInfo);
        }
        // The debug log covers every field except launchOtherInfo.
        if (BaseApplicaion.isDebugMode()) {
            Log.e("StatisticUtils", "launchDeviceId:" + deviceId);
            Log.e("StatisticUtils", "launchAppVersion:" + appVersion);
            Log.e("StatisticUtils", "launchOneLevelChannel:" + "Android");
            Log.e("StatisticUtils", "launchTwoLevelChannel:" + twoLevelChannel);
            Log.e("StatisticUtils", "launchTypeCode:" + launchTypeCode);
            Log.e("StatisticUtils", "launchSystemVersion:" + Build.VERSION.SDK_INT);
            Log.e("StatisticUtils", "launchDeviceCode:" + launchDeviceCode);
        }
        // The anonymous subclass keeps the generic type JsonFromServer<String> for fastjson to use
        // when parsing.
        TypeReference reference = new TypeReference<JsonFromServer<String>>() {
        };
        // The header is rebuilt on each call, so every request carries a token made with a fresh
        // time.
        return postRequest(context, HttpConstants.APP_BOOT, params, generateHeader(context), reference, null, true, listener);
    }
}
