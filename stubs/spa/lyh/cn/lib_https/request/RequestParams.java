// Stand-in for the maker's lib_https (not served): query/form fields of a request; null values are left out.
package spa.lyh.cn.lib_https.request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    /** 字段名 -> 值（数组时同名字段重复发送） */
    public final Map<String, List<String>> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key == null) return;
        List<String> list = new ArrayList<>();
        if (value != null) list.add(value);
        params.put(key, list);
    }

    public void put(String key, String[] values) {
        if (key == null) return;
        List<String> list = new ArrayList<>();
        if (values != null) {
            for (String v : values) {
                if (v != null) list.add(v);
            }
        }
        params.put(key, list);
    }
}
