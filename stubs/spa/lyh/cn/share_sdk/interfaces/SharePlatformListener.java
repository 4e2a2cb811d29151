// Stand-in for the maker's share_sdk (not rebuilt): result of a share, called on the main thread.
package spa.lyh.cn.share_sdk.interfaces;

public interface SharePlatformListener {
    void onComplete();

    void onError(String msg);

    void onCancel();
}
