/*
 * Picks, per build mode, the identifiers, keys and service base URLs that the network layer uses,
 * and builds full endpoint addresses from them. Each getter first asks
 * BaseApplicaion.isDebugMode(). Outside debug mode it returns the release value. In debug mode one
 * of two private flags chooses between the release value and the debug-side value, and debug-side
 * base URLs come from a BaseHttpUrl built with "DEBUG". Each public static final endpoint string
 * joins a base-URL getter to a fixed path, so it is computed once when the class initializes and
 * keeps whatever mode and flags held at that moment.
 */
package spa.lyh.cn.ft_requestcenter.network;

import spa.lyh.cn.ft_application.app.BaseApplicaion;
import spa.lyh.cn.ft_requestcenter.network.httpbase.BaseHttpUrl;

public class HttpConstants {

	// 是否使用正式版
	private static boolean useReleaseSite = true;
	/**
	 * In debug mode this flag picks release or debug base URLs in the service getters and in
	 * getVideoIds, while useReleaseSite does the same for the app key, site ID and RSA key. This
	 * class reads both flags but never assigns them, and outside debug mode neither has any
	 * effect.
	 */
	private static boolean useReleaseUrl = true;

	public static String getHOT_ID(){
		return BaseApplicaion.isDebugMode()?"963128407632252928":"963128407632252928";
	}

	public static String getSPAIN_ID(){
		return BaseApplicaion.isDebugMode()?"963128684330487808":"963128684330487808";
	}

	public static String getPORTUGAL_ID(){
		return BaseApplicaion.isDebugMode()?"963129505780731904":"963129505780731904";
	}

	/**
	 * The newspaper key and site ID give the same field on every path, so they do not follow the
	 * debug/release split that getAppKey and getSiteId apply.
	 */
	public static String getNewsPagerAppKey() {
		if (BaseApplicaion.isDebugMode()) {
			if (useReleaseSite) {
				return newspager_app_key;
			} else {
				return newspager_app_key;
			}
		} else {
			return newspager_app_key;
		}
	}

	public static String getNewsPagerSiteId() {
		if (BaseApplicaion.isDebugMode()) {
			if (useReleaseSite) {
				return newspager_site_id;
			} else {
				return newspager_site_id;
			}
		} else {
			return newspager_site_id;
		}
	}

	/**
	 * Static methods above may read these fields even though they are declared later, because
	 * static fields are set when the class loads, before any getter can be called.
	 */
	private static String debug_app_key = "YOUR_DEBUG_APP_KEY";
	private static String release_app_key = "YOUR_RELEASE_APP_KEY";
	private static String newspager_app_key = "YOUR_NEWSPAPER_APP_KEY";

	/**
	 * With debug mode on and useReleaseSite at its initial true, the result is release_app_key.
	 * Only debug mode with useReleaseSite set to false reaches debug_app_key.
	 */
	public static String getAppKey() {
		if (BaseApplicaion.isDebugMode()) {
			if (useReleaseSite) {
				return release_app_key;
			} else {
				return debug_app_key;
			}
		} else {
			return release_app_key;
		}
	}

	/**
	 * Gives the SPAIN and PORTUGAL IDs, in that order, joined by a comma with no spaces. These are
	 * the same literals that getSPAIN_ID and getPORTUGAL_ID return.
	 */
	public static String getNoticiasIds() {
		return BaseApplicaion.isDebugMode()?"963128684330487808,963129505780731904":"963128684330487808,963129505780731904";
	}

	/**
	 * Unlike the key and site getters, this follows useReleaseUrl, so the video ID switches
	 * together with the service URLs rather than with the site ID.
	 */
	public static String getVideoIds() {
		if (BaseApplicaion.isDebugMode()) {
			if (useReleaseUrl) {
				return "963126450653892608";
			} else {
				return "951430669618253824";
			}
		} else {
			return "963126450653892608";
		}
	}

	private static String debug_site_id = "948509065569505280";
	private static String release_site_id = "963106565458628608";
	private static String newspager_site_id = "699202455812050944";

	/**
	 * Uses the same two conditions as getAppKey, so the site ID and app key always come from the
	 * same side: a release key is never paired with a debug site ID.
	 */
	public static String getSiteId() {
		if (BaseApplicaion.isDebugMode()) {
			if (useReleaseSite) {
				return release_site_id;
			} else {
				return debug_site_id;
			}
		} else {
			return release_site_id;
		}
	}

	private static String debug_rsa_key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCWYWJvPKKbp5rabEIsV98ubfWeahj04O5uTSzQNDvBAZ7/FzwioILyjpSqE8GCCI8T0MCWd7WW6OWn2aMClvosUYq+BnBt7rH3d8yRwuraUDzpo0cah8amyrQBJ6ky42BPXbcloV12ogjG29GlQTPVJ2gCiKSYedOcgN2sb1u7PQIDAQAB";
	private static String release_rsa_key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCWYWJvPKKbp5rabEIsV98ubfWeahj04O5uTSzQNDvBAZ7/FzwioILyjpSqE8GCCI8T0MCWd7WW6OWn2aMClvosUYq+BnBt7rH3d8yRwuraUDzpo0cah8amyrQBJ6ky42BPXbcloV12ogjG29GlQTPVJ2gCiKSYedOcgN2sb1u7PQIDAQAB";

	/**
	 * Selected by the same conditions as getAppKey and getSiteId, so the RSA key stays on the same
	 * side as the app key and site ID.
	 */
	public static String getRsaKey() {

		if (BaseApplicaion.isDebugMode()) {
			if (useReleaseSite) {
				return release_rsa_key;
			} else {
				return debug_rsa_key;
			}
		} else {
			return release_rsa_key;
		}
	}

	/**
	 * Supplies debug-side base URLs through its own members, while release URLs are static members
	 * of BaseHttpUrl. It must stay declared above the endpoint constants. Static initializers run
	 * in source order, so in a debug build with useReleaseUrl false, a constant placed earlier
	 * would read mUrl before it is assigned.
	 */
	private static BaseHttpUrl mUrl = new BaseHttpUrl("DEBUG");

	/**
	 * Example: in debug mode with useReleaseUrl true, this returns BaseHttpUrl.DSMS_RELEASE_URL,
	 * the same as a release build. Only setting useReleaseUrl to false in debug mode switches it
	 * to mUrl.DSMS_URL.
	 */
	public static String getDSMSURL() { // 用户统计行为
		if (BaseApplicaion.isDebugMode()) {
			if (useReleaseUrl) {
				return BaseHttpUrl.DSMS_RELEASE_URL;
			} else {
				return mUrl.DSMS_URL;
			}
		} else {
			return BaseHttpUrl.DSMS_RELEASE_URL;
		}

	}

	/**
	 * Base for the four agreement page constants at the end of the class, each of which appends a
	 * fixed .html path.
	 */
	public static String getAgreeMentUrl(){//协议
		if (BaseApplicaion.isDebugMode()) {
			if (useReleaseUrl) {
				return BaseHttpUrl.AGREEMENT_RELEASE_URL;
			} else {
				return mUrl.AGREEMENT_URL;
			}
		} else {
			return BaseHttpUrl.AGREEMENT_RELEASE_URL;
		}
	}

	/**
	 * Most endpoint constants below are built on this base. For example, in a release build
	 * GET_MAIN_LIST becomes CMS_RELEASE_URL followed by "/app/content/latinAmerica/List".
	 */
	public static String getCMSURL() {
		if (BaseApplicaion.isDebugMode()) {
			if (useReleaseUrl) {
				return BaseHttpUrl.CMS_RELEASE_URL;
			} else {
				return mUrl.CMS_URL;
			}
		} else {
			return BaseHttpUrl.CMS_RELEASE_URL;
		}

	}

	/**
	 * Only the two feedback constants, GETFEEDBACKTYPE and FEEDBACK, are built on this base.
	 */
	public static String getFBMSURL() {
		if (BaseApplicaion.isDebugMode()) {
			if (useReleaseUrl) {
				return BaseHttpUrl.FBMS_RELEASE_URL;
			} else {
				return mUrl.FBMS_URL;
			}
		} else {
			return BaseHttpUrl.FBMS_RELEASE_URL;
		}
	}

	/**
	 * Base for the account endpoints: verification codes, registration, logins, binding and
	 * unbinding, password and profile changes, account cancellation, plus the comment switch,
	 * version check and follow endpoints.
	 */
	public static String getUMSURL() {
		if (BaseApplicaion.isDebugMode()) {
			if (useReleaseUrl) {
				return BaseHttpUrl.UMS_RELEASE_URL;
			} else {
				return mUrl.UMS_URL;
			}
		} else {
			return BaseHttpUrl.UMS_RELEASE_URL;
		}
	}

	/**
	 * Only GET_AD and COUNT_AD use this base.
	 */
	public static String getAMSURL() {
		if (BaseApplicaion.isDebugMode()) {
			if (useReleaseUrl) {
				return BaseHttpUrl.AMS_RELEASE_URL;
			} else {
				return mUrl.AMS_URL;
			}
		} else {
			return BaseHttpUrl.AMS_RELEASE_URL;
		}
	}

	/**
	 * Base for the three vote endpoints: fetching the ranking list, voting and cancelling a vote.
	 */
	public static String getVOTEURL(){
		if (BaseApplicaion.isDebugMode()) {
			if (useReleaseUrl) {
				return BaseHttpUrl.VOTE_RELEASE_URL;
			} else {
				return mUrl.VOTE_URL;
			}
		} else {
			return BaseHttpUrl.VOTE_RELEASE_URL;
		}
	}

	/**
	 * Base for the comment and report endpoints: adding, listing and deleting comments, plus
	 * fetching report reasons and submitting a report.
	 */
	public static String getCTMSURL(){
		if (BaseApplicaion.isDebugMode()) {
			if (useReleaseUrl) {
				return BaseHttpUrl.CTMS_RELEASE_URL;
			} else {
				return mUrl.CTMS_URL;
			}
		} else {
			return BaseHttpUrl.CTMS_RELEASE_URL;
		}
	}

	//Google API
	public final static String GOOGLE_API = "https://maps.googleapis.com/maps/api/geocode/json";


	// 获取所有国家
	public final static String GET_ALL_COUNTRY = getCMSURL() + "/app/area/latinAmerica";
	// 获取所有标签
	public final static String GET_TAG_URL = getCMSURL() + "/app/channel/latinAmerica/channelList";
	// 获取频道列表
	public final static String GET_MAIN_LIST = getCMSURL() + "/app/content/latinAmerica/List";
	/**
	 * Like every endpoint constant here, this value is fixed when the class initializes. Changing
	 * debug mode or the flags later leaves it pointing at the base URL chosen then, so the mode
	 * must already be settled before HttpConstants is first used.
	 */
	public final static String GET_MAIN_LIST_OTHER = getCMSURL() + "/app/content/getArticleListByBlock";

	// 获取推荐列表
	public final static String GET_RECOMMEND_TOPICS = getCMSURL() + "/app/content/getRecommendContentList";
	// 获取栏目的所有专栏
	public final static String GET_SPECIAL = getCMSURL() + "/app/channel/latinAmerica/channel/list";
	// 获取视频
	public final static String GET_VIDEO_LIST = getCMSURL() + "/app/content/getVideoList";
	// 获取专栏列表
	public final static String GET_SPECIAL_LIST = getCMSURL() + "/app/channel/v1/list";
	//获取新闻列表
	public final static String GETNEWSLIST = getCMSURL() + "/app/content/v4/list";


	// 更新阅读数
	public final static String UPDATE_READCOUNT = getDSMSURL() + "/api/dsms/back/getContentLikeStatus";
	// 文章点赞
	public final static String CONTENT_LIKE = getDSMSURL() + "/api/dsms/back/likeContent";
	// 文章收藏
	public final static String COLLECT = getCMSURL() + "/app/collect/userCollect";
	//热门搜索
	public final static String HOT_WORD_LIST = getCMSURL()+"/app/content/getRecommendList";
	//获取收藏列表
	public final static String GET_COLLECT_LIST = getCMSURL()+"/app/collect/collectList";
	//新建评论
	public final static String ADD_COMMENT = getCTMSURL()+"/ct/add";
	//获取文章详情
	public final static String GET_NEWS_DETAIL = getCMSURL()+"/app/content/v2/getContentById";
	//获取我的评论列表
	public final static String GET_MY_COMMENT = getCTMSURL()+"/app/comm/dtluserid";
	//获取所有的评论列表
	public final static String GET_ALL_COMMENT = getCTMSURL()+"/ct/dtl";
	//获取打开和关闭评论状态
	public final static String COMMENTONOFF = getUMSURL()+"/common/ct/info";
	//获取谷歌版本更新地址
	public final static String GET_NEW_VERSION = getUMSURL()+"/app/versionInfo";
	//删除评论
	public final static String DELETE_COMMENT = getCTMSURL()+"/app/comm/del";
	//获取举报原因
	public final static String GET_REPORT_REASON = getCTMSURL()+"/dt/findAll";
	//举报
	public final static String REPORT_HIM = getCTMSURL()+"/dt/insertQuestion";

	//获取热门推荐
	public final static String GET_COOL = getCMSURL()+"/app/content/getHotRecommended";

	//热搜搜索
	public final static String HOT_WORD_SEARCH = getCMSURL()+"/app/content/v3/search";

	//分享统计
	public final static String SHARE_COLLECT = getDSMSURL()+"/api/dsms/back/shareContent";

	/**
	 * Unlike the other CMS paths, this one appends a .jspx page path after the CMS base.
	 */
	public final static String GET_VOICE_TEXT = getCMSURL()+"/jrlmCMS/forApp/removeHtmlTagsOfContent.jspx";

    /**
     * Differs from GET_VOICE_TEXT only in the page name at the end. Both share the same CMS base
     * and are chosen by the same mode rules.
     */
    public final static String GET_VOICE_PATH = getCMSURL()+"/jrlmCMS/forApp/removeHtmlTagsOfContentNew.jspx";

	//百度搜索
	public final static String BAIDU_POI_SERTCH = getUMSURL()+"/JrlmUms/app/baiduPOI";

	//获取广告
	public final static String GET_AD = getAMSURL()+"/appAdverCheck/getList";

	// 点击广告
	public final static String COUNT_AD = getAMSURL()+"/appAdverCheck/count";

	//获取邮件验证码
	public final static String GET_MAILVERIFICATION_CODE =getUMSURL()+"/front/verify/email";
	//获取手机验证码
	public final static String GET_PHONEVERIFICATION_CODE =getUMSURL()+"/front/verify/mobile";
	//注册
	public final static String  REGIST =getUMSURL()+"/front/registerUser";
	//手机登录
	public final static String LOGINBYPHONE =getUMSURL()+"/front/loginByMobile";
	//邮箱登录
	public final static String LOGINBYEMAIL =getUMSURL()+"/front/loginByEmail";
	//绑定第三方
	public final static String BUNDTHIRD =getUMSURL()+"/front/bindThird";
	//第三方登录
	public final static String LOGINBYTHIRD =getUMSURL()+"/front/loginByThird";
	//重置密码
	public final static String RESET_PASSWORD =getUMSURL()+"/front/resetPassword";
	//绑定手机
	public final static String BIND_PHONE =getUMSURL()+"/front/bindMobile";
	//绑定邮箱
	public final static String BIND_EMAILE =getUMSURL()+"/front/bindEmail";

	//修改用户头像
	public final static String MODIFY_USER_FACE = getUMSURL()+"/front/uploadImage";

	//修改密码
	public final static String CHANGE_PASSWORD = getUMSURL()+"/front/modifyPassword";

	//修改昵称
	public final static String MODIFY_NICKNAME = getUMSURL()+"/front/updateInfo";

	//获取推荐新闻通讯社
	public final static String RECOMMEND_FOLLOW = getUMSURL()+"/app/recommendFollow";

	//获取关注新闻通讯社
	public final static String FOLLOW_STATE = getUMSURL()+"/app/followState";

	//探针登录
	public final static String GET_USER_INFO = getUMSURL() + "/app/ifChaUserInfo";


	// 更新阅读数 无须登录
	public final static String UPDATE_READCOUNT_NO_LOGIN = getDSMSURL() + "/api/dsms/back/getContentLikeStatus";
	// 文章点赞	无须登录
	public final static String CONTENT_LIKE_NO_LOGIN = getDSMSURL() + "/api/dsms/back/likeContent";

	//报纸papper 详情
	public final static String GET_NEWSPAPER_DETAIL = getCMSURL()+"/app/epms/issue/v1/";

	//报纸papper 点位
	public final static String GET_NEWSPAPER_HOTAREA = getCMSURL()+"/app/epms/hotarea/v1/list/";

	//新刊物列表
	public final static String GET_KANWU_LIST = getCMSURL()+"/app/epms/journal/v1/list";

	//新期刊列表
	public final static String GET_MEIQI_LIST = getCMSURL()+"/app/epms/issue/v1/list";

	//获取反馈类型
	public final static String GETFEEDBACKTYPE = getFBMSURL()+"/customerOpinionType/getCustomerOpinionTypeList";

	//反馈
	public final static String FEEDBACK =  getFBMSURL()+"/customerOpinionFeedback/addCustomerOpinionFeedback";

	//获取已绑定列表 bindList
	public final static String GETBANDTHIRDLIST =  getUMSURL()+"/front/getBindList";

	//绑定第三方
	public final static String BANDTHIRD =  getUMSURL()+"/front/bindThird";

	//解绑第三方
	public final static String UNBANDTHIRD =  getUMSURL()+"/front/unbindThird";

	//手机号注销
	public final static String CANCELLATIONBYPHONE = getUMSURL()+"/front/cancelAccount";

	//邮箱号注销
	public final static String CANCELLATIONBYEMAIL = getUMSURL()+"/front/cancelAccountByEmail";

	//appBoot
	public final static String APP_BOOT = getDSMSURL()+"/api/dsms/app/v2/launchInfoReport";

	//统计收藏接口
	public final static String STATISTICSCOLLECT =  getDSMSURL()+"/api/dsms/back/collectContent";

	//获取旅游的頭部
	public final static String GET_TRAVELHEAD = getCMSURL()+"/app/channel/v1/getChildChannelList";

	//获取投票榜单
	public final static String GET_VOTE_LIST = getVOTEURL()+"/voteRealRecord/getVoteRecord";

	//投票
	public final static String VOTE_ITEM = getVOTEURL()+"/voteRealRecord/addVoteRealRecord";

	//取消投票
	public final static String CANNEL_VOTE_ITEM = getVOTEURL()+"/voteRealRecord/cancelVoteRealRecord";

	//注册协议
	public final static String REG_AGREEMENT = getAgreeMentUrl() + "/jrlm/registerAgreement.html";

	//用户协议
	public final static String USER_AGREEMENT = getAgreeMentUrl() + "/jrlm/userAgreement.html";

	//注销协议
	public final static String CANNELLATION_AGREEMENT = getAgreeMentUrl() + "/jrlm/userCancelAgreement.html";

	//隐私协议
	public final static String PRIVACY_AGREEMENT = getAgreeMentUrl() + "/jrlm/userPrivacyAgreement.html";

	//百度翻译
	public final static String  TRANSLATEBYBAIDU =getCMSURL()+"/app/translate";
	//google翻译
	public final static String  TRANSLATEBYGOOGLE =getCMSURL()+"/app/googleTranslate";

}
