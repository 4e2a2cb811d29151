// Stand-in for the maker's share_sdk (not rebuilt): result of a third-party sign-in, called on the given handler's thread.
package spa.lyh.cn.share_sdk.interfaces;

import spa.lyh.cn.share_sdk.share.ShareUserData;

public interface UserPlatformListener {
    void onComplete(ShareUserData data);

    void onError(String msg);

    void onCancel();
}
