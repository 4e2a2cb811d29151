// Stand-in for the maker's share_sdk (not rebuilt): the profile a third-party platform hands back after sign-in.
package spa.lyh.cn.share_sdk.share;

public class ShareUserData {
    private final String userId;
    private final String userName;
    private final String userIcon;

    public ShareUserData(String userId, String userName, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
    }

    /** 平台上的用户 id（openId） */
    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /** 头像地址 */
    public String getUserIcon() {
        return userIcon;
    }
}
