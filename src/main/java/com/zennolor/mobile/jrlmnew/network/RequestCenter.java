/*
 * Turns each app action into one HTTP call through the getRequest, postRequest, deleteRequest,
 * postFileRequest and downloadFile methods inherited from BaseRequestCenter. A typical method
 * fills a RequestParams with string values and builds a fastjson TypeReference that tells the base
 * class what shape to parse the reply into. It then chooses headers and hands over the caller's
 * DisposeDataListener, which receives the result. Most methods take their headers from
 * generateHeader, which signs the site id, the platform and the current user's id into appToken. A
 * few pass no headers, and the two newspaper methods sign their own token with a separate app key
 * and site id. The class has no fields, so nothing carries over between calls beyond what the
 * application object and HttpConstants hold.
 */
package com.zennolor.mobile.jrlmnew.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.hwzx.token.CmpTokenUtil;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.entity.AdInfo;
import com.zennolor.mobile.jrlmnew.entity.BandThird;
import com.zennolor.mobile.jrlmnew.entity.Channel;
import com.zennolor.mobile.jrlmnew.entity.CityList;
import com.zennolor.mobile.jrlmnew.entity.CollectList;
import com.zennolor.mobile.jrlmnew.entity.FeedBack;
import com.zennolor.mobile.jrlmnew.entity.InterestedVips;
import com.zennolor.mobile.jrlmnew.entity.ListComment;
import com.zennolor.mobile.jrlmnew.entity.ListPage;
import com.zennolor.mobile.jrlmnew.entity.MyCommentList;
import com.zennolor.mobile.jrlmnew.entity.News;
import com.zennolor.mobile.jrlmnew.entity.RecommendTopics;
import com.zennolor.mobile.jrlmnew.entity.SpecialInfo;
import com.zennolor.mobile.jrlmnew.entity.Travel;
import com.zennolor.mobile.jrlmnew.entity.UserInfo;
import com.zennolor.mobile.jrlmnew.entity.VersInfo;
import com.zennolor.mobile.jrlmnew.entity.VoteEntity;
import com.zennolor.mobile.jrlmnew.entity.detail.AddCount;
import com.zennolor.mobile.jrlmnew.entity.paper.NewspaperSelect;
import com.zennolor.mobile.jrlmnew.entity.paper.PaperList;
import com.zennolor.mobile.jrlmnew.entity.select.ServerListItem;
import com.zennolor.mobile.jrlmnew.ui.LoadingDialogNew;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import spa.lyh.cn.ft_httpcenter.httpbase.BaseRequestCenter;
import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.ft_newspaper.model.SiteId;
import spa.lyh.cn.ft_requestcenter.network.HttpConstants;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_https.listener.DisposeDownloadListener;
import spa.lyh.cn.lib_https.model.FilePart;
import spa.lyh.cn.lib_https.request.HeaderParams;
import spa.lyh.cn.lib_https.request.RequestParams;
import spa.lyh.cn.lib_utils.ntp.SntpClient;
import spa.lyh.cn.utils_io.IOUtils;

/**
 * 网络请求类
 *
 */

public class RequestCenter extends BaseRequestCenter {

    /**
     * 下载文件，固定使用模式1
     */
    public static Call downloadFile(Context context, String url, String path, DisposeDownloadListener listener) {
        // Delegates to the base overload and returns its OkHttp Call, so the caller keeps a handle
        // on the running download, for example to cancel it.
        return downloadFile(context, url, path, 1, listener);
    }
    
    /**
     * Builds the appKey and appToken headers on every call, so a login or logout between two
     * requests is picked up without any cache to clear. The userId field is added only while
     * getUserInfo() returns a user.
     */
    protected static HeaderParams generateHeader(Context context){
        // A fresh HeaderParams is built per call. Callers that need custom headers, such as
        // getKanwuList, build their own rather than changing this one.
        HeaderParams params=new HeaderParams();
        params.put("appKey", HttpConstants.getAppKey());
        UserInfo user=TodaysApplication.getInstance().getUserInfo();
        // An empty suffix leaves the userId field out of the signed JSON, so a logged-out request
        // signs only the siteId and platform.
        String str="";
        if(user!=null)
        {
            str=",\"userId\":\""+user.getFrontUserId()+"\"";
        }
        String cmp="{\"siteId\":\""+HttpConstants.getSiteId()+"\",\"platform\":\"Android\""+str+"}";
        // The token covers the JSON text, the RSA key from HttpConstants and the time taken from
        // SntpClient. Any change to the field order or spelling above changes the signed text.
        String token= CmpTokenUtil.getCmpToken(cmp,HttpConstants.getRsaKey(), SntpClient.getInstance().getTime(context));
        params.put("appToken",token);
        return params;
    }
    
    /**
     * 获取标签  首页顶部
     * @param areaCode 该标签的区域编码，空值和不存在的值均表示全局标签
     */
    public static Call getTag(Activity activity, String areaCode, DisposeDataListener listener) {
        // areaCode is sent even when null or empty; the server then returns the global tags, as
        // the Javadoc above states.
        RequestParams params = new RequestParams();
        params.put("areaCode", areaCode);

        // The trailing {} creates an anonymous subclass. That is how a fastjson TypeReference
        // keeps the full generic type JsonFromServer<List<Channel>> at runtime for the parser.
        TypeReference<JsonFromServer<List<Channel>>> type = new TypeReference<JsonFromServer<List<Channel>>>(){};
        // Unlike most methods here, this one returns the Call, so the caller can keep or cancel
        // the request. No loading dialog is passed.
        return getRequest(activity, HttpConstants.GET_TAG_URL, params, generateHeader(activity), type, null, false, listener);

    }

    /**
     * 地区列表首页接口
     */
    public static void getAllCountryList(Context context, DisposeDataListener listener) {
        TypeReference<JsonFromServer<CityList>> type = new TypeReference<JsonFromServer<CityList>>() {
        };
        // No query parameters are sent. The returned Call is dropped, so callers of this method
        // cannot cancel it.
        getRequest(context, HttpConstants.GET_ALL_COUNTRY, null, generateHeader(context), type, null, false, listener);

    }
    
    /**
     * 获取主内容栏目列表
     *
     * @param activity 上下文
     * @param id       因为type不一样时有固定id所以当type==0时，id为栏目id，为其他时id的值无效
     * @param type     当为1时请求推荐文章，当为2时请求评论文章，当为3时请求轮播图中特殊图片（即有大图与视频等情况时）,当为5时请求专题精选文章
     * @param page     页数
     * @param limit    一页个数
     */
    public static void getMainList(Activity activity, String id, int type, int page, int limit, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // Page numbers are sent as strings built by concatenation. For example, page 2 and limit
        // 20 become pageNum "2" and pageSize "20".
        params.put("pageNum", "" + page);
        params.put("pageSize", "" + limit);

        TypeReference<JsonFromServer<ListPage>> df = new TypeReference<JsonFromServer<ListPage>>() {
        };
        // Every branch below assigns the URL, so the empty initial value is never sent.
        String url = "";
        // Types 1, 2 and 3 share one endpoint and differ only in the fixed blockId they send. For
        // these types the id argument is ignored.
        if (type == 1) {
            url = HttpConstants.GET_MAIN_LIST_OTHER;
            params.put("blockId", "965904768675483648");
        } else if (type == 2) {
            url = HttpConstants.GET_MAIN_LIST_OTHER;
            params.put("blockId", "965905174038188032");
        } else if (type == 3) {
            url = HttpConstants.GET_MAIN_LIST_OTHER;
            params.put("blockId", "965904895561568256");
        } else if (type == 5) {
            // Type 5 switches to the special-topic endpoint with the same channelLevel and
            // isChannel pair that getSpecialList uses, and it also ignores id.
            url = HttpConstants.GET_SPECIAL;
            params.put("channelLevel", "1");
            params.put("isChannel", "0");
        } 
        else {
            // Any other type, including 0 and 4, requests the channel's own list. ""+id turns a
            // null id into the text "null" rather than leaving the parameter out.
            params.put("channelId", "" + id);
            url = HttpConstants.GET_MAIN_LIST;
        }
        // Only the URL and the parameter set vary by type; the headers, the reply type ListPage
        // and the null dialog are the same for all branches.
        getRequest(activity, url, params, generateHeader(activity), df, null, false, listener);
    }

    /*获取视频列表
    * @params pageNum 第几页
    * @params pageSize 一页要求多少数据
    *
    * */

    public static void getVideoList(Activity activity, int pageNum, int pageSize, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        TypeReference<JsonFromServer<ListPage>> df = new TypeReference<JsonFromServer<ListPage>>() {
        };
        // channelId is put as a one-element String array holding getVideoIds(), rather than as a
        // plain string as in the other list calls.
        params.put("channelId", new String[]{HttpConstants.getVideoIds()});
        getRequest(activity, HttpConstants.GET_VIDEO_LIST, params, generateHeader(activity), df, null, false, listener);
    }


    /*获取新闻列表
    * @params page 第几页
    * @params limit  一页要求多少数据
    * @params id 栏目id
    *
    * */

    public static void getNoticiasList(Activity activity, int page, int limit, String id, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // String.valueOf gives the same text as the ""+page form used elsewhere; either way, page
        // 1 is sent as "1".
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(limit));
        params.put("channelId", id);

        TypeReference<JsonFromServer<ListPage>> df = new TypeReference<JsonFromServer<ListPage>>() {
        };
        // This list call passes true for the flag before the listener, where getMainList and
        // getVideoList pass false.
        getRequest(activity, HttpConstants.GETNEWSLIST, params, generateHeader(activity), df, null, true, listener);
    }


    /**
     * 获取点赞列表
     *
     * @param activity 上下文
     * @param id       内容id
     * @param page     第几页
     * @param limit    一页多少
     */
    public static void getCoolList(Activity activity, long id, int page, int limit, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // The paging values are sent, but with type fixed to 2 below, the inline note marks that
        // mode as not paged.
        params.put("pageSize", "" + limit);
        params.put("pageNum", "" + page);
        params.put("type", "2");//1:评论排行，2:时间排序（不分页），3:点赞排行
        params.put("n", "1");//type=2有效，最新评论数量
        // The content id travels as decimal text, so a long id such as 123 is sent as "123".
        params.put("contentId", String.valueOf(id));

        TypeReference<JsonFromServer<ListPage>> df = new TypeReference<JsonFromServer<ListPage>>() {
        };
        getRequest(activity, HttpConstants.GET_COOL, params, generateHeader(activity), df, null, false, listener);
    }

    /**
     * 手机登录
     *
     * @param activity 上下文
     * @param password 密码
     * @param phone    手机号码
     * @param mobileCode 国家编号
     */
    public static void loginByPhone(Activity activity, String password, String phone, String mobileCode, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("password", password);
        params.put("mobile", phone);
        // The area code is sent as a separate field next to the bare phone number, not joined to
        // it.
        params.put("mobileAreaCode", mobileCode);
        TypeReference<JsonFromServer<UserInfo>> df = new TypeReference<JsonFromServer<UserInfo>>() {
        };
        // A new LoadingDialogNew is built for this activity on every call and handed to the base
        // request together with the headers.
        postRequest(activity, HttpConstants.LOGINBYPHONE, params, generateHeader(activity), df, new LoadingDialogNew(activity), false, listener);
    }

    /**
     * 邮箱登陆
     *
     * @param activity 上下文
     * @param password 密码
     * @param email    邮箱
     */
    public static void loginByEmail(Activity activity, String password, String email, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("password", password);
        params.put("email", email);
        TypeReference<JsonFromServer<UserInfo>> df = new TypeReference<JsonFromServer<UserInfo>>() {
        };
        // Same flow as loginByPhone, but it keys the account by email and sends no area code; the
        // reply is parsed into UserInfo.
        postRequest(activity, HttpConstants.LOGINBYEMAIL, params, generateHeader(activity), df, new LoadingDialogNew(activity), false, listener);
    }

    /**
     * 绑定第三方已注册账号
     *
     * @param activity 上下文
     * @param id       openID
     * @param type     第三方的id，新浪为6 微信为5 QQ为7
     * @param userId   用户id
     */
    public static void bundThird(Activity activity, String userId, String id, int type, String faceUrl, String userName, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // The user id comes from the caller here, while bandThird further down sends no userId and
        // relies on the signed header instead.
        params.put("userId", userId);
        params.put("appId", id);
        params.put("faceUrl", faceUrl);
        params.put("userName", userName);

        // The provider type is sent as its decimal text. For example, 5 becomes "5"; the Javadoc
        // lists which value stands for which provider.
        params.put("type", String.valueOf(type));
        TypeReference<JsonFromServer<UserInfo>> df = new TypeReference<JsonFromServer<UserInfo>>() {
        };
        postRequest(activity, HttpConstants.BUNDTHIRD, params, generateHeader(activity), df, new LoadingDialogNew(activity), false, listener);
    }

    /**
     * 获取邮箱验证码
     *
     * @param activity 上下文
     * @param email    邮箱
     */
    public static void getMailVerificationCode(Activity activity, String email, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("email", email);
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        // The reply body is read as a plain String inside JsonFromServer; no loading dialog is
        // passed for this request.
        postRequest(activity, HttpConstants.GET_MAILVERIFICATION_CODE, params, generateHeader(activity), df, null, false, listener);
    }

    /**
     * 获取手机验证码
     *
     * @param activity   上下文
     * @param mobile     手机号码
     * @param mobileCode 国家编号
     */
    public static void getPhoneVerificationCode(Activity activity, String mobileCode, String mobile, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("mobileAreaCode", mobileCode);
        params.put("mobile", mobile);
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        // Mirrors getMailVerificationCode, but sends the area code and mobile number instead of an
        // email.
        postRequest(activity, HttpConstants.GET_PHONEVERIFICATION_CODE, params, generateHeader(activity), df, null, false, listener);
    }

    /**
     * 注册
     *
     * @param activity   上下文
     * @param email      邮箱
     * @param frontUserPassword      密码
     * @param mobile     手机号码
     * @param code       验证码
     * @param frontUserName     昵称
     * @param mobileCode 国家编号
     */

    public static void register(Activity activity, String email, String mobile, String frontUserPassword, String code, String frontUserName,String mobileCode,String frontUserImage , DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // TextUtils.isEmpty treats null and "" alike, so each optional field is sent only when it
        // has text. An email sign-up leaves mobile empty, and the mobile key is then absent rather
        // than blank.
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        if (!TextUtils.isEmpty(mobile)) {

            params.put("mobile", mobile);
        }
        // The password is the only field always added, whichever of email or mobile the caller
        // fills.
        params.put("frontUserPassword", frontUserPassword);

        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }
        if (!TextUtils.isEmpty(frontUserName)) {
            params.put("frontUserName", frontUserName);
        }
        // The area code is gated on its own, so it is sent whenever it is non-empty, even if
        // mobile is empty.
        if (!TextUtils.isEmpty(mobileCode)) {
            params.put("mobileAreaCode", mobileCode);

        }

        if (!TextUtils.isEmpty(frontUserImage)) {
            params.put("frontUserImage", frontUserImage);

        }


        TypeReference<JsonFromServer<UserInfo>> df = new TypeReference<JsonFromServer<UserInfo>>() {
        };
        // Unlike the login methods, registration passes no loading dialog.
        postRequest(activity, HttpConstants.REGIST, params, generateHeader(activity), df, null, false, listener);
    }

    /**
     * 重置密码
     *
     * @param activity   上下文
     * @param email      邮箱
     * @param password   密码
     * @param mobile     手机号码
     * @param mobileCode 国家编码
     * @param code       验证码
     */
    public static void recovery(Activity activity, String email, String mobile, String password, String code, String mobileCode, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // Like register, the email and mobile paths share one method; whichever identifier is
        // non-empty picks the account, and the password is always sent.
        if (!TextUtils.isEmpty(email))
            params.put("email", email);
        if (!TextUtils.isEmpty(mobile))
            params.put("mobile", mobile);
        params.put("password", password);
        if (!TextUtils.isEmpty(code))
            params.put("code", code);
        if (!TextUtils.isEmpty(mobileCode))
            params.put("mobileAreaCode", mobileCode);
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        postRequest(activity, HttpConstants.RESET_PASSWORD, params, generateHeader(activity), df, new LoadingDialogNew(activity), false, listener);
    }

    /**
     * 修改密码
     *
     * @param activity    上下文
     * @param oldPassword 原密码
     * @param newPassword 新密码
     */
    public static void changePassword(Activity activity, String oldPassword, String newPassword, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // Both passwords are sent as given; which account is changed is not in the body, only in
        // the header that generateHeader signs.
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        postRequest(activity, HttpConstants.CHANGE_PASSWORD, params, generateHeader(activity), df, new LoadingDialogNew(activity), false, listener);
    }


    /**
     * 访问文章 增加点击数与增加浏览历史  不需要登录
     *
     * @param activity 上下文
     * @param id       文章id
     * @param name     自定义名字例如张三
     */
    public static void ReadCount(Activity activity, long id, String name, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // The request matches ReadCountNoLogin field for field and goes to the same endpoint.
        params.put("contentId", "" + id);
        // likeId takes the caller's name string as given.
        params.put("likeId", name);//自定义名字例如张3
        TypeReference<JsonFromServer<AddCount>> df = new TypeReference<JsonFromServer<AddCount>>() {
        };
        postRequest(activity, HttpConstants.UPDATE_READCOUNT_NO_LOGIN, params, generateHeader(activity), df, new LoadingDialogNew(activity), false, listener);
    }

    /**
     * 文章点赞
     *
     * @param activity 上下文
     * @param id       文章id
     */
    public static void contentLike(Activity activity, long id, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // Only the content id is sent; the user who likes it is known only from the signed header.
        params.put("contentId", "" + id);
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        postRequest(activity, HttpConstants.CONTENT_LIKE, params, generateHeader(activity), df, null, false, listener);
    }


    /**
     * 访问文章 增加点击数与增加浏览历史  不需要登录
     *
     * @param activity 上下文
     * @param id       文章id
     * @param name     自定义名字例如张三
     */
    public static void ReadCountNoLogin(Activity activity, long id, String name, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("contentId", "" + id);
        params.put("likeId", name);//自定义名字例如张3
        TypeReference<JsonFromServer<AddCount>> df = new TypeReference<JsonFromServer<AddCount>>() {
        };
        postRequest(activity, HttpConstants.UPDATE_READCOUNT_NO_LOGIN, params, generateHeader(activity), df, new LoadingDialogNew(activity), false, listener);
    }


    /**
     * 文章点赞 未登录
     *
     * @param activity 上下文
     * @param id       文章id
     * @param deviceId 设备id
     */
    public static void contentLikeNoLogin(Activity activity, long id, String deviceId, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("contentId", "" + id);
        params.put("deviceId", deviceId);
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        // Headers are null here, so no appKey or appToken is sent; the like is tied to the
        // caller's deviceId instead of a user.
        postRequest(activity, HttpConstants.CONTENT_LIKE_NO_LOGIN, params, null, df, null, false, listener);
    }


    /**
     * 获取热词列表
     *
     * @param activity 上下文
     * @param size     要求给多少词
     */
    public static void hotWordList(Activity activity, int size, DisposeDataListener listener) {
        RequestParams params = new RequestParams();

        // Only pageSize is sent, with no pageNum, so size alone sets how many words come back.
        params.put("pageSize", "" + size);
        TypeReference<JsonFromServer<ListPage>> df = new TypeReference<JsonFromServer<ListPage>>() {
        };
        getRequest(activity, HttpConstants.HOT_WORD_LIST, params, generateHeader(activity), df, new LoadingDialogNew(activity), false, listener);
    }

    /**
     * 修改头像
     *
     * @param activity 上下文
     * @param path     文件路径
     */
    public static void modifyUserFace(Activity activity, String path, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // The upload always carries exactly one part, added after the optional read below.
        List<FilePart> files = new ArrayList<FilePart>();
        FilePart filePart = new FilePart();
        // multipartFile is the form field name under which the image is posted.
        filePart.name = "multipartFile";
        // The filename stays empty and the body stays unset when path is empty; the part is still
        // added and posted.
        filePart.filename = "";
        //把文件保存为byte流
        if (!TextUtils.isEmpty(path)) {
            FileInputStream inputStream = IOUtils.getFileInputStream(activity, path);
            byte[] multipartFileBytes;
            try {
                // The buffer is sized from available() and filled with one read call, so the whole
                // file is held in memory before upload.
                multipartFileBytes = new byte[inputStream.available()];
                inputStream.read(multipartFileBytes);
            } catch (Exception e) {
                e.printStackTrace();
                // If reading fails, the listener gets the failure and nothing is posted.
                listener.onFailure(e);
                return;
            } finally {
                try {
                    if (inputStream != null) inputStream.close();
                } catch (Exception ignored) {
                }
            }
            // For a path such as dir/face.png, the part's filename and MIME type both come from
            // IOUtils, and the MIME string is parsed into the OkHttp media type of the body.
            filePart.filename = IOUtils.getFileName(path);
            String mimeType = IOUtils.getMimeType(filePart.filename);
            filePart.body = RequestBody.create(multipartFileBytes, MediaType.parse(mimeType));
        }
        files.add(filePart);
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        // The file list goes separately from the empty RequestParams, and null is passed as the
        // last argument of postFileRequest.
        postFileRequest(activity, HttpConstants.MODIFY_USER_FACE, params, files, generateHeader(activity), df, null, false, listener, null);
    }


    /**
     * 修改昵称或者用户图片
     *
     * @param activity 上下文
     * @param nickName 昵称
     * @param userImage 图片链接可不填
     */
    public static void modifyNickname(Activity activity, String nickName,String userImage, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // The nickname is always sent, while the image link is added only when it has text, so a
        // nickname-only change leaves frontUserImage out.
        params.put("frontUserName", nickName);
        if (!TextUtils.isEmpty(userImage)) {
            params.put("frontUserImage", userImage);
        }
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        postRequest(activity, HttpConstants.MODIFY_NICKNAME, params, generateHeader(activity), df, new LoadingDialogNew(activity), false, listener);
    }

    /**
     * 获取我的收藏
     *
     * @param activity 上下文
     * @param page     第几页
     * @param limit    一页有多少个
     */
    public static void getCollectList(Activity activity, int page, int limit, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // Paging for the favourites list, for example page 1 and limit 10 as "1" and "10"; the
        // reply is parsed into CollectList.
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(limit));
        TypeReference<JsonFromServer<CollectList>> df = new TypeReference<JsonFromServer<CollectList>>() {
        };
        getRequest(activity, HttpConstants.GET_COLLECT_LIST, params, generateHeader(activity), df, null, false, listener);
    }


    /**
     * 收藏文章， 取消时也是这个请求
     *
     * @param activity 上下文
     * @param id       文章id
     * @param type     当为true是为收藏，false时为取消
     */

    public static void collectOrNot(Activity activity, long id, boolean type, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("contentId", "" + id);
        // One endpoint serves both actions: true sends collectType 1 and false sends 0.
        // cancelCollect sends the same 0 request without a loading dialog.
        if (type) {
            params.put("collectType", "1");//收藏
        } else {
            params.put("collectType", "0");//取消收藏
        }
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        postRequest(activity, HttpConstants.COLLECT, params, generateHeader(activity), df, new LoadingDialogNew(activity), false, listener);
    }

    /**
     * 我的评论
     *
     * @param activity 上下文
     * @param page     第几页
     * @param limit    一页多少条
     * @param userId   该评论用户的id
     */

    public static void getMyComment(Activity activity, String userId, int page, int limit, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(limit));
        // The key here is lowercase userid, and the user comes from the argument, not from the
        // session; sign is fixed to CMS.
        params.put("userid", userId);
        params.put("sign", "CMS");
        TypeReference<JsonFromServer<MyCommentList>> df = new TypeReference<JsonFromServer<MyCommentList>>() {
        };
        // Fetching the comment list is done with POST here, while getAllComment uses GET.
        postRequest(activity, HttpConstants.GET_MY_COMMENT, params, generateHeader(activity), df, null, false, listener);
    }

    /**
     * 添加评论
     *
     * @param activity 上下文
     * @param contentId     文章id就是父类id
     * @param content  内容
     * @param parentId 评论父类id
     */
    public static void addComment(Activity activity, long contentId, String content, long parentId, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("commContent", content);
        // Reads the current user twice, here and for commUserid. Call this only while logged in,
        // because getUserInfo() returning null throws a NullPointerException before any request is
        // sent.
        params.put("commUsername", TodaysApplication.getInstance().getUserInfo().getFrontUserName());
        // contentId ties the comment to its article. siteId and the fixed CMS applicationSign go
        // with it in every call.
        params.put("contentId", String.valueOf(contentId));
        params.put("siteId", HttpConstants.getSiteId());
        params.put("applicationSign", "CMS");
        // A parentId of 0 means a top-level comment, and the key is then left out; any other value
        // marks this as a reply to that comment.
        if (parentId != 0) {
            params.put("parentId", String.valueOf(parentId));
        }
        params.put("commUserid", TodaysApplication.getInstance().getUserInfo().getFrontUserId());

        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        postRequest(activity, HttpConstants.ADD_COMMENT, params, generateHeader(activity), df, new LoadingDialogNew(activity), false, listener);
    }


    /**
     * 获取评论列表
     *
     * @param activity 上下文
     * @param page     第几页
     * @param limit    一页多少条
     * @param id       文章id就是父类id
     */
    public static void getAllComment(Activity activity, long id, int page, int limit, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(limit));
        // The site id is read from HttpConstants on each call, as in addComment, so both sides use
        // the same site.
        params.put("siteId", HttpConstants.getSiteId());

        params.put("sign", "CMS");
        params.put("contentId", String.valueOf(id));
        // Unlike the list calls above, this reply is parsed into ListComment rather than ListPage.
        TypeReference<JsonFromServer<ListComment>> df = new TypeReference<JsonFromServer<ListComment>>() {
        };
        getRequest(activity, HttpConstants.GET_ALL_COMMENT, params, generateHeader(activity), df, null, false, listener);
    }


    /**
     * 获取最新版本
     *
     * @param activity 上下文
     * @param dialog   是否显示加载框
     */

    public static void getNewVer(Activity activity, boolean dialog, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        /*要求apk的类型:1（android），2（web）
         */
        params.put("appType", "1");
        // The site id picks which app's version record to return; appType 1 is set just above.
        params.put("siteId", HttpConstants.getSiteId());

        TypeReference<JsonFromServer<VersInfo>> df = new TypeReference<JsonFromServer<VersInfo>>() {
        };
        // Headers are null for the version check, and the loading dialog is created only when the
        // caller asks for one through the dialog flag.
        postRequest(activity, HttpConstants.GET_NEW_VERSION, params, null, df, dialog ? new LoadingDialogNew(activity) : null, false, listener);
    }


    /**
     * 获取全部专题列表
     *
     * @param activity 上下文
     */
    public static void getSpecialList(Activity activity, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("channelLevel", "1");
        params.put("isChannel", "0");
        TypeReference<JsonFromServer<List<SpecialInfo>>> df = new TypeReference<JsonFromServer<List<SpecialInfo>>>() {
        };
        getRequest(activity, HttpConstants.GET_SPECIAL_LIST, params, generateHeader(activity), df, null, false, listener);
    }

    /**
     * 删除评论
     *
     * @param activity 上下文
     * @param id       评论id
     */
    public static void delComment(Activity activity, long id, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // The comment id goes in the params of a DELETE request, the only deleteRequest call in
        // this class.
        params.put("id", String.valueOf(id));
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        deleteRequest(activity, HttpConstants.DELETE_COMMENT, params, generateHeader(activity), df, new LoadingDialogNew(activity), false, listener);
    }

    /**
     * 获取举报理由
     *
     * @param activity 上下文
     */
    public static void getReportReason(Activity activity, DisposeDataListener listener) {

        TypeReference<JsonFromServer<List<ServerListItem>>> df = new TypeReference<JsonFromServer<List<ServerListItem>>>() {
        };
        // A POST with no parameters at all; the list of reasons comes back as ServerListItem
        // entries.
        postRequest(activity, HttpConstants.GET_REPORT_REASON, null, generateHeader(activity), df, null, false, listener);
    }

    /**
     * 举报
     *
     * @param activity 上下文
     * @param id       举报评论id
     * @param reason   举报理由id
     */
    public static void saveReport(Activity activity, long id, String reason, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("commId", String.valueOf(id));
        // reason is the id of a report reason, such as one returned by getReportReason, not free
        // text.
        params.put("commReportId", reason);
        // Also requires a logged-in user, because getUserInfo() is dereferenced directly.
        params.put("commUserId", TodaysApplication.getInstance().getUserInfo().getFrontUserId());
        params.put("siteId", HttpConstants.getSiteId());
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        // The reporter's id goes in the body, while headers are null, so the request carries no
        // appToken.
        postRequest(activity, HttpConstants.REPORT_HIM, params, null, df, new LoadingDialogNew(activity), false, listener);
    }


    /**
     * 根据文章id取消收藏
     *
     * @param activity 上下文
     * @param id       文章id
     */
    public static void cancelCollect(Activity activity, long id, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("contentId", "" + id);
        // Sends the same request as collectOrNot(activity, id, false), but passes no loading
        // dialog.
        params.put("collectType", "0");//取消收藏
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        postRequest(activity, HttpConstants.COLLECT, params, generateHeader(activity), df, null, false, listener);
    }


    /**
     * 热词查询
     *
     * @param kw       查询关键词
     * @param pageNum  从0开始
     * @param pageSize 每一页显示的数量
     */
    public static void hotWordSearch(Activity activity, String kw, int pageNum, int pageSize, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // The keyword goes under title. pageNum counts from 0, so the first page is 0, not 1.
        params.put("title", kw);//查询关键词

        params.put("pageNum", String.valueOf(pageNum));//从0开始
        params.put("pageSize", String.valueOf(pageSize));//每一页显示的数量
        TypeReference<JsonFromServer<ListPage>> df = new TypeReference<JsonFromServer<ListPage>>() {
        };
        getRequest(activity, HttpConstants.HOT_WORD_SEARCH, params, generateHeader(activity), df, null, false, listener);
    }


    /**
     * 热词查询
     *
     * @param kw       查询关键词
     * @param pageNum  从0开始
     * @param pageSize 每一页显示的数量
     */
    public static void hotWordSearchDialog(Activity activity, String kw, int pageNum, int pageSize, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("title", kw);//查询关键词

        params.put("pageNum", String.valueOf(pageNum));//从0开始
        params.put("pageSize", String.valueOf(pageSize));//每一页显示的数量
        TypeReference<JsonFromServer<ListPage>> df = new TypeReference<JsonFromServer<ListPage>>() {
        };
        // Identical to hotWordSearch except that a LoadingDialogNew is passed; choose between the
        // two by whether a dialog is wanted.
        getRequest(activity, HttpConstants.HOT_WORD_SEARCH, params, generateHeader(activity), df, new LoadingDialogNew(activity), false, listener);
    }

    /**
     * 分享 收藏
     *
     * @param id       合成id
     */
    public static void shareCollect(Activity activity, long id, DisposeDataListener listener) {
        RequestParams params = new RequestParams();

        params.put("contentId", String.valueOf(id));
        // The reply type is a bare String, not the JsonFromServer wrapper used by the other calls,
        // and headers are null.
        TypeReference<String> df = new TypeReference<String>() {
        };
        postRequest(activity, HttpConstants.SHARE_COLLECT, params, null, df, null, false, listener);
    }


    /**
     * 第三方登录
     *
     * @param activity 上下文
     * @param id       openID
     * @param type     第三方的id，新浪为6 微信为5 QQ为7
     */
    public static void loginByThird(Activity activity, int type, String id, String userName, String faceUrl, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // Here the provider code goes under userType, whereas bundThird and bandThird send the
        // same code under type.
        params.put("userType", String.valueOf(type));
        params.put("userName", userName);
        params.put("faceUrl", faceUrl);
        params.put("appId", id);
        // create is always sent as the fixed value 0.
        params.put("create", "0");

        TypeReference<JsonFromServer<UserInfo>> df = new TypeReference<JsonFromServer<UserInfo>>() {
        };
        // The reply is parsed into UserInfo, the same shape as the other login calls.
        postRequest(activity, HttpConstants.LOGINBYTHIRD, params, generateHeader(activity), df, new LoadingDialogNew(activity), false, listener);
    }


    /**
     * 获取语音合成路径
     *
     * @param activity 上下文
     * @param id       文章Id
     */

    public static void getVoicePath(Activity activity, long id, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("contentId", String.valueOf(id));
        // The reply is parsed as a list of strings; headers are null.
        TypeReference<JsonFromServer<List<String>>> df = new TypeReference<JsonFromServer<List<String>>>() {
        };
        postRequest(activity, HttpConstants.GET_VOICE_PATH, params, null, df, null, false, listener);
    }

    /**
     * 获取广告
     *
     * @param context  上下文
     * @param type     type=1为固定尺寸的广告
     * @param adverNum 每次获取的广告数
     */

    public static void getAD(Context context, int type, int adverNum, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // deviceName is fixed to Android and the device id comes from the application object. The
        // Context parameter lets a non-Activity caller use this.
        params.put("deviceName",  "Android");//设备名称
        params.put("type", String.valueOf(type));//type=1为固定尺寸的广告
        params.put("adverNum", String.valueOf(adverNum));//每次获取的广告数
        // The device id is read from the application object on every call rather than passed in.
        params.put("deviceId", TodaysApplication.getInstance().getDeviceIds());
        TypeReference<JsonFromServer<List<AdInfo>>> df = new TypeReference<JsonFromServer<List<AdInfo>>>() {
        };
        postRequest(context, HttpConstants.GET_AD, params, generateHeader(context), df, null, false, listener);
    }

    /**
     * 广告点击数
     *
     * @param activity 上下文
     * @param id       广告id
     */
    public static void countAD(Activity activity, String id) {
        RequestParams params = new RequestParams();
        params.put("advId", id);
        // typeId is always 1 for this count.
        params.put("typeId", String.valueOf(1));
        // Both the reply type and the listener are null, so nothing is parsed or delivered back;
        // the caller gets no word of success or failure.
        getRequest(activity, HttpConstants.COUNT_AD, params, generateHeader(activity), null, null, false, null);
    }


    /***
     * 绑定手机号
     */
    public static void bindPhone(Activity activity, String mobileCode, String mobileCodeName, String mobile, String code, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("mobileAreaCode", mobileCode);
        // The display name of the area code is sent next to its code, along with the verification
        // code.
        params.put("mobileAreaCodeName", mobileCodeName);
        params.put("mobile", mobile);
        params.put("code", code);
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        postRequest(activity, HttpConstants.BIND_PHONE, params, generateHeader(activity), df, null, false, listener);
    }


    /**
     * 邮箱绑定
     */
    public static void bindEmail(Activity activity, String email, String code, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("email", email);
        // The code from getMailVerificationCode goes with the email to bind it.
        params.put("code", code);
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        postRequest(activity, HttpConstants.BIND_EMAILE, params, generateHeader(activity), df, null, false, listener);
    }


    /**
     * 获取推荐关注列表
     */
    public static void recommendFollow(Activity activity, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // An empty RequestParams is passed here, where other parameterless calls pass null; no
        // headers are sent.
        TypeReference<JsonFromServer<List<InterestedVips>>> df = new TypeReference<JsonFromServer<List<InterestedVips>>>() {
        };
        postRequest(activity, HttpConstants.RECOMMEND_FOLLOW, params, null, df, null, false, listener);
    }

    /**
     * 关注关系
     */
    public static void followState(Activity activity, String ids, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // ids is forwarded as a single string. The reply is a list of integers, one state per id,
        // in the server's order.
        params.put("ids", ids);
        TypeReference<JsonFromServer<List<Integer>>> df = new TypeReference<JsonFromServer<List<Integer>>>() {
        };
        postRequest(activity, HttpConstants.FOLLOW_STATE, params, null, df, null, false, listener);
    }


    /**
     * 个人信息
     */
    public static void getUserInfo(Activity activity, DisposeDataListener listener) {
        RequestParams params = new RequestParams();

        TypeReference<JsonFromServer<UserInfo>> df = new TypeReference<JsonFromServer<UserInfo>>() {
        };
        // Headers are null, so the base request receives no user header for this call.
        postRequest(activity, HttpConstants.GET_USER_INFO, params, null, df, null, false, listener);
    }

    /**
     * 刊物list
     */
    public static Call getKanwuList(Activity activity, DisposeDataListener listener) {
        // The newspaper calls skip generateHeader. They use their own app key and site id, and
        // sign fastjson's serialization of a SiteId object instead of the hand-built JSON.
        HeaderParams headerParams = new HeaderParams();
        SiteId siteId=new SiteId();
        headerParams.put("appKey", HttpConstants.getNewsPagerAppKey());
        siteId.setSiteId(HttpConstants.getNewsPagerSiteId());
        // Built the same way as generateHeader's token: serialized site id, RSA key and SntpClient
        // time.
        String token = CmpTokenUtil.getCmpToken(JSONObject.toJSONString(siteId), HttpConstants.getRsaKey(), SntpClient.getInstance().getTime(activity));
        headerParams.put("appToken", token);
        TypeReference<JsonFromServer<List<NewspaperSelect>>> df = new TypeReference<JsonFromServer<List<NewspaperSelect>>>() {
        };
        // The Call is returned so the caller can cancel a pending newspaper list.
        Call call = getRequest(activity, HttpConstants.GET_KANWU_LIST, null, headerParams, df, null, false, listener);
        return call;
    }

    /**
     * 报纸
     */
    public static Call getMeiqiList(Activity activity, long journalId, int pageSize, int pageNum, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("journalId", String.valueOf(journalId));
        params.put("pageSize", String.valueOf(pageSize));
        // Paging is sent per journal, with journalId, pageSize and pageNum all as decimal text.
        params.put("pageNum", String.valueOf(pageNum));

        // This header block repeats getKanwuList's; a change to the newspaper signing must be made
        // in both places.
        HeaderParams headerParams = new HeaderParams();
        SiteId siteId=new SiteId();
        headerParams.put("appKey", HttpConstants.getNewsPagerAppKey());
        siteId.setSiteId(HttpConstants.getNewsPagerSiteId());
        String token = CmpTokenUtil.getCmpToken(JSONObject.toJSONString(siteId), HttpConstants.getRsaKey(), SntpClient.getInstance().getTime(activity));
        headerParams.put("appToken", token);
        TypeReference<JsonFromServer<PaperList>> df = new TypeReference<JsonFromServer<PaperList>>() {
        };
        Call call = getRequest(activity, HttpConstants.GET_MEIQI_LIST, params, headerParams, df, null, false, listener);
        return call;
    }

    /**
     * 反馈
     */
    public static Call feedback(Activity activity, String opinion, String title, String phone, String otherDescription, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("opinion", opinion);
        params.put("phoneOrEmail", phone);
        params.put("title", title);
        // webType is fixed to 3, and otherOpinionDescription is added only when given.
        params.put("webType", "3");
        if (!TextUtils.isEmpty(otherDescription)) {
            params.put("otherOpinionDescription", otherDescription);
        }
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        // Returns the Call like the newspaper methods, and passes a loading dialog for the
        // submission.
        Call call = postRequest(activity, HttpConstants.FEEDBACK, params, generateHeader(activity), df, new LoadingDialogNew(activity), false, listener);
        return call;
    }


    /**
     * 意见反馈类型
     *
     * @param listener 获取反馈意见
     */
    public static void getFeedBackType(Activity activity,DisposeDataListener listener) {
        TypeReference<JsonFromServer<List<FeedBack>>> df = new TypeReference<JsonFromServer<List<FeedBack>>>() {
        };
        // No parameters are posted, and true is passed for the flag before the listener.
        postRequest(activity, HttpConstants.GETFEEDBACKTYPE, null, generateHeader(activity), df, null, true, listener);
    }

    /**
     * 获取开关
     */
    public static void commentonoff(Activity activity,long contentId,DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // The fixed CMS sign goes under appSign here, while the comment calls use sign or
        // applicationSign for the same value.
        params.put("appSign","CMS");
        params.put("contentId",String.valueOf(contentId));
        params.put("siteId",HttpConstants.getSiteId());
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        postRequest(activity, HttpConstants.COMMENTONOFF, params, generateHeader(activity), df, null, true, listener);
    }

    /**
     * 获取文章详情
     */
    public static void getNewsDetail(Activity activity,long contentId,DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("contentId",String.valueOf(contentId));
        TypeReference<JsonFromServer<News>> df = new TypeReference<JsonFromServer<News>>() {
        };
        // A GET for one article by id, parsed into News.
        getRequest(activity, HttpConstants.GET_NEWS_DETAIL, params, generateHeader(activity), df, null, true, listener);
    }

    /**
     * 获取第三方 未绑定列表
     */
    public static void getBandThirdList(Activity activity,DisposeDataListener listener) {
        TypeReference<JsonFromServer<List<BandThird>>> df = new TypeReference<JsonFromServer<List<BandThird>>>() {
        };
        // No parameters; the signed header tells the server which user's bindings to list.
        postRequest(activity, HttpConstants.GETBANDTHIRDLIST, null, generateHeader(activity), df, null, true, listener);
    }

    /**
     * 绑定第三方
     */
    public static void bandThird(Activity activity, String id, int type, String faceUrl, String userName, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("type", String.valueOf(type));
        params.put("userName", userName);
        params.put("faceUrl", faceUrl);
        // Unlike bundThird, no userId is sent; the logged-in user in the signed header decides
        // whose account gets the binding.
        params.put("appId", id);

        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        postRequest(activity, HttpConstants.BANDTHIRD, params, generateHeader(activity), df, null, true, listener);
    }


    /**
     * 解绑第三方
     */
    public static void unBandThird(Activity activity, int type, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // Only the provider type is sent; the user comes from the signed header.
        params.put("type", String.valueOf(type));
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        postRequest(activity, HttpConstants.UNBANDTHIRD, params, generateHeader(activity), df, null, true, listener);
    }


    /**
     * 注销手机号
     */
    public static void cancellationByPhone(Activity activity, String mobileCode, String mobile, String code, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("mobileAreaCode", mobileCode);
        params.put("mobile", mobile);
        // code is optional, so a first call without it and a later call with it differ only by
        // that key.
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        postRequest(activity, HttpConstants.CANCELLATIONBYPHONE, params, generateHeader(activity), df, null, true, listener);
    }

    /**
     * 注销邮箱
     */
    public static void cancellationByEmail(Activity activity, String email, String code, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("email", email);
        // Same optional code rule as cancellationByPhone, keyed by email.
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        postRequest(activity, HttpConstants.CANCELLATIONBYEMAIL, params, generateHeader(activity), df, null, true, listener);
    }


    /**
     * 添加到我的收藏
     *
     * @param activity 上下文
     * @param contentId 文章id
     */
    public static void statisticsCollect(Activity activity, long contentId, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // Only the content id is posted, as decimal text.
        params.put("contentId", "" + contentId);
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        postRequest(activity, HttpConstants.STATISTICSCOLLECT, params, generateHeader(activity), df, null, false, listener);
    }


    /**
     * 获取跟团游头部栏目
     * @param channelId 栏目id
     */
    public static void getTravelHeaderData(Activity activity,String channelId,DisposeDataListener listener) {
        RequestParams params=new RequestParams();
        params.put("channelId",channelId);
        // The header row comes back as a list of Travel items for the given channel.
        TypeReference<JsonFromServer<List<Travel>>> df=new TypeReference<JsonFromServer<List<Travel>>>(){};
        getRequest(activity, HttpConstants.GET_TRAVELHEAD,params,generateHeader(activity),df,null,true,listener);
    }


    /*
    获取投票列表
     *
     * @params id 投票id
     * */
    public static void getVoteList(Activity activity, long id, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // The vote id becomes text, and the reply is parsed into VoteEntity.
        params.put("voteId", String.valueOf(id));
        TypeReference<JsonFromServer<VoteEntity>> df = new TypeReference<JsonFromServer<VoteEntity>>() {
        };
        postRequest(activity, HttpConstants.GET_VOTE_LIST, params, generateHeader(activity), df, null, false, listener);
    }

    /**
     * 投票
     * @parems contentId 文章id
     * @parems voteId 投票的组的id
     * @parems tagID 选项id
     */

    public static void voteItem(Activity activity, long contentId, String voteId, String tagID, long appId, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("contentId", String.valueOf(contentId));
        params.put("appId", String.valueOf(appId));
        params.put("voteId", voteId);
        // The chosen option goes under tagIds (plural), while cannelVoteItem sends it under tagId.
        params.put("tagIds", tagID);
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        postRequest(activity, HttpConstants.VOTE_ITEM, params, generateHeader(activity), df, null, false, listener);
    }


    /**
     * 取消投票
     * @parems contentId 文章id
     * @parems voteId 投票的组的id
     * @parems tagID 选项id
     */

    public static void cannelVoteItem(Activity activity, long contentId, String voteId, String tagID, long appId, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("contentId", String.valueOf(contentId));
        params.put("voteId", voteId);
        // Apart from this key and the endpoint, the fields match voteItem, including appId as
        // decimal text.
        params.put("tagId", tagID);
        params.put("appId", String.valueOf(appId));
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        postRequest(activity, HttpConstants.CANNEL_VOTE_ITEM, params, generateHeader(activity), df, null, false, listener);
    }

    /**
     * 获取推荐话题
     */
    public static void getRecommendTopics(Activity activity, DisposeDataListener listener) {
        TypeReference<JsonFromServer<RecommendTopics>> df = new TypeReference<JsonFromServer<RecommendTopics>>() {
        };
        // No parameters are sent; the reply is parsed into RecommendTopics.
        getRequest(activity, HttpConstants.GET_RECOMMEND_TOPICS, null, generateHeader(activity), df, null, false, listener);
    }

    /**
     * @param content  要翻译内容
     * @invoke 调用百度翻译
     */
    public static void getFanYi(Activity activity, String content, String from, String to, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("from", from);
        params.put("to", to);
        // from and to are passed through unchanged; the server endpoint does the translation and
        // returns the text as a String.
        params.put("content", content);
        TypeReference<JsonFromServer<String>> df = new TypeReference<JsonFromServer<String>>() {
        };
        postRequest(activity, HttpConstants.TRANSLATEBYBAIDU, params, generateHeader(activity), df, null, true, listener);
    }
}
