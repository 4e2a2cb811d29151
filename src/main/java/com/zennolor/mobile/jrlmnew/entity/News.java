/*
 * Holds one news list entry and lets a multi-type list adapter choose a row type from its type
 * code. Codes missing from typeList are turned into WRONG by getContentTypeId, which getItemType
 * returns, while getRealContentTypeId keeps the raw value. The entry moves between Android
 * components as a Parcelable. writeToParcel, the Parcel constructor and readFromParcel all walk
 * the same field order, and nested entries in newsList are rebuilt through CREATOR. An entry built
 * from an ad takes its type from the ad, and setAdInfo copies the ad's link into
 * contentStaticPage.
 */
package com.zennolor.mobile.jrlmnew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻Bean
 * There are 14 kinds of model in the list,
 * such as [TEXT,SMALLIMG,AD_TEXT,AD_TEXT_PIC,URL]and so on.
 */

public class News implements Parcelable, MultiItemEntity {

    /**
     * Type codes for ad rows. Like every code listed in typeList, they pass through
     * getContentTypeId unchanged.
     */
    public static final int AD_TEXT = 11;   //文字覆盖广告
    public static final int AD_TEXT_PIC = 12;   //图文覆盖广告

    public static final int SPECIAL = 2200; // 专题
    public static final int TEXT = 1100;    //  文字新闻
    public static final int TOPICS = 1106;    //  推荐话题
    public static final int SMALLIMG = 1101;
    public static final int URL = 1104;
    public static final int VIDEO = 1300;   //  视频
    public static final int AUDIO = 1600;   //  音频
    public static final int TEXT_THREE_PIC = 1103;    //  多图新闻
    public static final int BIGIMG = 1200;      //  大图
    public static final int EMPTY = 100;
    /**
     * Code that getContentTypeId returns for any raw type missing from typeList. It is not in
     * typeList itself, so a raw 2100 also comes back as 2100.
     */
    public static final int WRONG = 2100;       //  不支持的新闻
    public static final int ERROR = 102;
    public static final int RELATIVE_HEAD = 103;


    /**
     * The 14 codes an entry may keep; WRONG is not among them. A new type constant that is not
     * added here makes every entry of that type report WRONG.
     */
    private static final int[] typeList =
            new int[]{AD_TEXT, AD_TEXT_PIC, TEXT, SMALLIMG, URL, SPECIAL, BIGIMG, VIDEO, EMPTY, ERROR, AUDIO, RELATIVE_HEAD, TEXT_THREE_PIC, TOPICS};
    /**
     * Raw code as received or set. Read it through getContentTypeId when choosing a row type.
     */
    private int contentTypeId;
    private long contentId;
    private String contentTitle;
    private String contentStaticPage;
    private String shareUrl;    //分享地址
    private String contentChannelName;
    private long contentReleaseTime;
    private SpecialInfo specialInfo;
    private String mediaUrl; //视频地址
    /**
     * Carried across parcels by Java serialization rather than as a Parcelable; see writeToParcel.
     */
    private MyStringBuilder builder;
    private String contentAbstract;
    private List<String> contentListImg;

    /**
     * Child entries of this same class. Each child is written in full inside its parent's parcel.
     */
    private ArrayList<News> newsList;

    private String contentTitleImg;

    private int contentTitleImgHeight;
    private int contentTitleImgWidth;

    private String contentVoicePath;

    private boolean collectStatus; //收藏
    private AdInfo adInfo;  //广告

    private int index;

    private int imageNum; //图片个数
    private String videoTime; //视频播放时长
    private String contentSource; //来源
    private long contentVoteId;
    private long cmsAppId; // 应用id

    public News() {
    }

    /**
     * Wraps an ad as a list entry whose type is the ad's item type. adInfo must not be null,
     * because it is read at once. Unlike setAdInfo, this constructor does not set
     * contentStaticPage.
     */
    public News(AdInfo adInfo) {
        this.adInfo = adInfo;
        contentTypeId = adInfo.getItemType();
    }

    public ArrayList<News> getNewsList() {
        return newsList;
    }

    public void setNewsList(ArrayList<News> newsList) {
        this.newsList = newsList;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    /**
     * Scans typeList in order and returns the raw code when it is found, else WRONG. For example,
     * raw 1100 gives 1100 and raw 1105 gives 2100. Zero, the value when no type was set, is not
     * listed and also gives WRONG.
     */
    public int getContentTypeId() {
        boolean isCorrect = false;
        for (int type : typeList) {
            if (contentTypeId == type) {
                isCorrect = true;
                break;
            }
        }
        return isCorrect ? contentTypeId : WRONG;
    }

    /**
     * Unfiltered code, for callers that need the value even when it is not a supported type.
     */
    public int getRealContentTypeId() {
        return contentTypeId;
    }

    public void setContentTypeId(int contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    /**
     * Key for the multi-item adapter. It uses the filtered code, so all unsupported entries report
     * WRONG.
     */
    public int getItemType() {
        return getContentTypeId();
    }

    public MyStringBuilder getBuilder() {
        return builder;
    }

    public void setBuilder(MyStringBuilder builder) {
        this.builder = builder;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentStaticPage() {
        return contentStaticPage;
    }

    public void setContentStaticPage(String contentStaticPage) {
        this.contentStaticPage = contentStaticPage;
    }

    public long getContentReleaseTime() {
        return contentReleaseTime;
    }

    public void setContentReleaseTime(long contentReleaseTime) {
        this.contentReleaseTime = contentReleaseTime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getContentAbstract() {
        return contentAbstract;
    }

    public void setContentAbstract(String contentAbstract) {
        this.contentAbstract = contentAbstract;
    }

    public String getContentTitleImg() {
        return contentTitleImg;
    }

    public void setContentTitleImg(String contentTitleImg) {
        this.contentTitleImg = contentTitleImg;
    }

    public String getContentVoicePath() {
        return contentVoicePath;
    }

    public void setContentVoicePath(String contentVoicePath) {
        this.contentVoicePath = contentVoicePath;
    }

    public boolean isCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(boolean collectStatus) {
        this.collectStatus = collectStatus;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getContentChannelName() {
        return contentChannelName;
    }

    public void setContentChannelName(String contentChannelName) {
        this.contentChannelName = contentChannelName;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Also overwrites contentStaticPage with the ad's link, so the page to open follows the ad. A
     * null adInfo throws here.
     */
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
        this.contentStaticPage = adInfo.getUrl();
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public List<String> getContentListImg() {
        return contentListImg;
    }

    public void setContentListImg(List<String> contentListImg) {
        this.contentListImg = contentListImg;
    }

    public int getContentTitleImgHeight() {
        return contentTitleImgHeight;
    }

    public void setContentTitleImgHeight(int contentTitleImgHeight) {
        this.contentTitleImgHeight = contentTitleImgHeight;
    }

    public int getContentTitleImgWidth() {
        return contentTitleImgWidth;
    }

    public void setContentTitleImgWidth(int contentTitleImgWidth) {
        this.contentTitleImgWidth = contentTitleImgWidth;
    }

    public String getContentSource() {
        return contentSource;
    }

    public void setContentSource(String contentSource) {
        this.contentSource = contentSource;
    }

    public long getContentVoteId() {
        return contentVoteId;
    }

    public void setContentVoteId(long contentVoteId) {
        this.contentVoteId = contentVoteId;
    }

    public SpecialInfo getSpecialInfo() {
        return specialInfo;
    }

    public void setSpecialInfo(SpecialInfo specialInfo) {
        this.specialInfo = specialInfo;
    }

    public long getCmsAppId() {
        return cmsAppId;
    }

    public void setCmsAppId(long cmsAppId) {
        this.cmsAppId = cmsAppId;
    }

    /**
     * No file descriptors are written, so no special-content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 25 values in a fixed order. readFromParcel and the Parcel constructor read them back
     * in exactly this order and type. Adding, removing or moving a field therefore means changing
     * all three together, or every later field is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.contentTypeId);
        dest.writeLong(this.contentId);
        dest.writeString(this.contentTitle);
        dest.writeString(this.contentStaticPage);
        dest.writeString(this.shareUrl);
        dest.writeString(this.contentChannelName);
        dest.writeLong(this.contentReleaseTime);
        dest.writeParcelable(this.specialInfo, flags);
        dest.writeString(this.mediaUrl);
        // Goes through Java serialization, which writeSerializable accepts because MyStringBuilder
        // is Serializable. It is read back with readSerializable and a cast.
        dest.writeSerializable(this.builder);
        dest.writeString(this.contentAbstract);
        dest.writeStringList(this.contentListImg);
        // Each child is written by its own writeToParcel, so nested lists recurse. A null list is
        // written as null and comes back as null.
        dest.writeTypedList(this.newsList);
        dest.writeString(this.contentTitleImg);
        dest.writeInt(this.contentTitleImgHeight);
        dest.writeInt(this.contentTitleImgWidth);
        dest.writeString(this.contentVoicePath);
        // The flag is stored as a byte, 1 for true and 0 for false. The readers treat any non-zero
        // byte as true.
        dest.writeByte(this.collectStatus ? (byte) 1 : (byte) 0);
        dest.writeInt(this.imageNum);
        dest.writeString(this.contentSource);
        dest.writeString(this.videoTime);
        dest.writeLong(this.contentVoteId);
        dest.writeLong(this.cmsAppId);
        dest.writeInt(this.index);
        dest.writeParcelable(this.adInfo, flags);
    }

    /**
     * Refills this existing instance from a parcel, in the same order as the Parcel constructor.
     * Both bodies must stay in step with writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.contentTypeId = source.readInt();
        this.contentId = source.readLong();
        this.contentTitle = source.readString();
        this.contentStaticPage = source.readString();
        this.shareUrl = source.readString();
        this.contentChannelName = source.readString();
        this.contentReleaseTime = source.readLong();
        // The element class's loader is passed so the nested Parcelable class can be found.
        // readParcelable gives null where null was written.
        this.specialInfo = source.readParcelable(SpecialInfo.class.getClassLoader());
        this.mediaUrl = source.readString();
        this.builder = (MyStringBuilder) source.readSerializable();
        this.contentAbstract = source.readString();
        this.contentListImg = source.createStringArrayList();
        // Rebuilds the children through CREATOR, and so through the Parcel constructor again, once
        // for each level of nesting.
        this.newsList = source.createTypedArrayList(News.CREATOR);
        this.contentTitleImg = source.readString();
        this.contentTitleImgHeight = source.readInt();
        this.contentTitleImgWidth = source.readInt();
        this.contentVoicePath = source.readString();
        this.collectStatus = source.readByte() != 0;
        this.imageNum = source.readInt();
        this.contentSource = source.readString();
        this.videoTime = source.readString();
        this.contentVoteId = source.readLong();
        this.cmsAppId = source.readLong();
        this.index = source.readInt();
        this.adInfo = source.readParcelable(AdInfo.class.getClassLoader());
    }

    /**
     * Called by CREATOR to build a new entry. It does the same reads as readFromParcel.
     */
    protected News(Parcel in) {
        this.contentTypeId = in.readInt();
        this.contentId = in.readLong();
        this.contentTitle = in.readString();
        this.contentStaticPage = in.readString();
        this.shareUrl = in.readString();
        this.contentChannelName = in.readString();
        this.contentReleaseTime = in.readLong();
        this.specialInfo = in.readParcelable(SpecialInfo.class.getClassLoader());
        this.mediaUrl = in.readString();
        this.builder = (MyStringBuilder) in.readSerializable();
        this.contentAbstract = in.readString();
        this.contentListImg = in.createStringArrayList();
        this.newsList = in.createTypedArrayList(News.CREATOR);
        this.contentTitleImg = in.readString();
        this.contentTitleImgHeight = in.readInt();
        this.contentTitleImgWidth = in.readInt();
        this.contentVoicePath = in.readString();
        this.collectStatus = in.readByte() != 0;
        this.imageNum = in.readInt();
        this.contentSource = in.readString();
        this.videoTime = in.readString();
        this.contentVoteId = in.readLong();
        this.cmsAppId = in.readLong();
        this.index = in.readInt();
        this.adInfo = in.readParcelable(AdInfo.class.getClassLoader());
    }

    /**
     * Factory that the Parcel framework looks up to rebuild News. It is also used above for the
     * nested newsList.
     */
    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
