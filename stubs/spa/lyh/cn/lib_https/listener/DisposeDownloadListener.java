// Stand-in for the maker's lib_https (not served): download callback, called on the main thread.
package spa.lyh.cn.lib_https.listener;

public interface DisposeDownloadListener {
    /** 下载完成：本地完整路径和文件名 */
    void onSuccess(String localPath, String fileName);

    /** 下载进度：是否已完成、百分比、下载地址、文件名 */
    void onProgress(boolean done, int progress, String fileUrl, String fileName);

    void onFailure(Object reasonObj);
}
