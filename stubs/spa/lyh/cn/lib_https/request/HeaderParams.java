// Stand-in for the maker's lib_https (not served): request headers; null values are left out.
package spa.lyh.cn.lib_https.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class HeaderParams {
    public final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
    }
}
