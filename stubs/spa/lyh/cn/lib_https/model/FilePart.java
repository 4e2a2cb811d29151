// Stand-in for the maker's lib_https (not served): one part of a multipart upload.
package spa.lyh.cn.lib_https.model;

import okhttp3.RequestBody;

public class FilePart {
    /** 表单字段名 */
    public String name;
    /** 文件名 */
    public String filename;
    /** 文件内容，为空时发送空内容 */
    public RequestBody body;
}
