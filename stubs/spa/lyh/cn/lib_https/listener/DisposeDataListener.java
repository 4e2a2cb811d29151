// Stand-in for the maker's lib_https (not served): result callback of a request, called on the main thread.
package spa.lyh.cn.lib_https.listener;

import okhttp3.Headers;

public interface DisposeDataListener {
    /** 请求成功：响应头和按TypeReference解析后的对象 */
    void onSuccess(Headers headers, Object responseObj);

    /** 请求失败：错误信息或异常 */
    void onFailure(Object reasonObj);
}
