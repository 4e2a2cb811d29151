/*
 * Holds one parsed server reply: its status code, its message and a payload of any type.
 */
package spa.lyh.cn.ft_httpcenter.model;

/**
 * 服务器返回的统一格式：{"code":…,"msg":…,"info":…}
 * code 200 表示成功，201 表示没有数据
 */
public class JsonFromServer<T> {
    public int code;
    public String msg;
    public T info;

    public JsonFromServer() {
    }
}
