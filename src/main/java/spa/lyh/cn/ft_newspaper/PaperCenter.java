/*
 * Sends the two newspaper GET requests, one for an issue's detail and one for a page's hot areas,
 * through the inherited getRequest, appending the id to a fixed endpoint. Each call first builds
 * fresh headers in generateHeader, so the token inside them is computed with the time read at that
 * call.
 */
package spa.lyh.cn.ft_newspaper;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.hwzx.token.CmpTokenUtil;

import okhttp3.Call;

import spa.lyh.cn.ft_httpcenter.httpbase.BaseRequestCenter;
import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.ft_newspaper.model.HotAreaList;
import spa.lyh.cn.ft_newspaper.model.NewspaperDetailBean;
import spa.lyh.cn.ft_newspaper.model.SiteId;
import spa.lyh.cn.ft_requestcenter.network.HttpConstants;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_https.request.HeaderParams;
import spa.lyh.cn.lib_utils.ntp.SntpClient;

public class PaperCenter extends BaseRequestCenter {

    protected static HeaderParams generateHeader(Context context){
        HeaderParams headerParams=new HeaderParams();
        SiteId siteId=new SiteId();
        headerParams.put("appKey", HttpConstants.getNewsPagerAppKey());
        siteId.setSiteId(HttpConstants.getNewsPagerSiteId());
        // The token is derived from the JSON form of a SiteId holding the configured site id, the
        // RSA key and the current time from SntpClient.
        headerParams.put("appToken", CmpTokenUtil.getCmpToken(JSONObject.toJSONString(siteId),HttpConstants.getRsaKey(), SntpClient.getInstance().getTime(context)));
        return headerParams;
    }


    public static Call getNewsPagerDetail(Activity context, long issueId, DisposeDataListener listener){
        HeaderParams headerParams=generateHeader(context);
        // The TypeReference names the expected response, JsonFromServer wrapping
        // NewspaperDetailBean, which is the type callers cast info to.
        TypeReference tf = new TypeReference<JsonFromServer<NewspaperDetailBean>>() {};
        return getRequest(context, HttpConstants.GET_NEWSPAPER_DETAIL +issueId, null,headerParams,tf,null,false,listener);
    }

    public static Call getNewsPagerHotArea(Activity context, long pageId, DisposeDataListener listener){
        HeaderParams headerParams=generateHeader(context);
        TypeReference tf = new TypeReference<JsonFromServer<HotAreaList>>() {};
        return getRequest(context, HttpConstants.GET_NEWSPAPER_HOTAREA + pageId, null,headerParams,tf,null,false,listener);
    }


}
