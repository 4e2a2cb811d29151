// Stand-in for the maker's share_sdk (not rebuilt): no platform is reachable; sign-in answers "not available" unless a run has set the platform user with setPlatformUser.
package spa.lyh.cn.share_sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.EnumMap;
import java.util.Map;

import spa.lyh.cn.share_sdk.interfaces.UserPlatformListener;
import spa.lyh.cn.share_sdk.share.ShareUserData;

public class ShareManager {

    public enum PlatformType {
        Wechat, Weibo, Twitter, Facebook
    }

    private static final ShareManager instance = new ShareManager();
    private static final Map<PlatformType, ShareUserData> users = new EnumMap<>(PlatformType.class);

    public static ShareManager getInstance() {
        return instance;
    }

    /** 设定某个平台授权后返回的用户；传 null 清除 */
    public static synchronized void setPlatformUser(PlatformType type, ShareUserData data) {
        if (data == null) {
            users.remove(type);
        } else {
            users.put(type, data);
        }
    }

    /** 用户同意隐私政策后调用；这里没有远端服务需要通知 */
    public void submitPolicy(boolean granted) {
    }

    /** 取第三方平台的用户资料，结果在 handler 所在线程回调 */
    public void getUserInfo(final PlatformType type, Handler handler, final UserPlatformListener listener) {
        final ShareUserData data;
        synchronized (ShareManager.class) {
            data = users.get(type);
        }
        (handler != null ? handler : new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (data != null) {
                    listener.onComplete(data);
                } else {
                    listener.onError(type + " platform not available");
                }
            }
        });
    }
}
