// Stand-in for the maker's lib_image (not served): image download progress, called on the main thread.
package spa.lyh.cn.lib_image.interceptor.listener;

public interface ProgressListener {
    /** progress 为 0-100 */
    void onProgress(int progress);
}
