/*
 * Holds one advert as plain fields with getters and setters, and implements Parcelable so it can
 * travel in Intents or Bundles. writeToParcel and the Parcel constructor must handle the same
 * twelve fields in the same order. CREATOR is the entry point Android calls to rebuild an instance
 * from a Parcel.
 */
package com.zennolor.mobile.jrlmnew.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告。type 为广告样式（列表中 1 文字、其他图文），itemType 为列表行类型，
 * end_time 为过期时间（毫秒），localPath 为下载到本地的图片。
 * 弹窗广告：advPopFull 0 居中弹窗、其他全屏；advPopTime 延迟显示、advPopDuring 显示时长（毫秒）。
 */
public class AdInfo implements Parcelable {

    private String id;
    private String title;
    private String img;
    private String url;
    private int type;
    private String classify;
    private long end_time;
    private int advPopFull;
    private long advPopTime;
    private long advPopDuring;
    private int itemType;
    private String localPath;

    /**
     * An explicit empty constructor is needed because declaring the Parcel constructor removes
     * Java's implicit default one; instances are then filled through setters.
     */
    public AdInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getAdvPopFull() {
        return advPopFull;
    }

    public void setAdvPopFull(int advPopFull) {
        this.advPopFull = advPopFull;
    }

    public long getAdvPopTime() {
        return advPopTime;
    }

    public void setAdvPopTime(long advPopTime) {
        this.advPopTime = advPopTime;
    }

    public long getAdvPopDuring() {
        return advPopDuring;
    }

    public void setAdvPopDuring(long advPopDuring) {
        this.advPopDuring = advPopDuring;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * 顺序须与 AdInfo(Parcel) 一致。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null: writeString records the null and readString returns it, so unset
        // fields survive the round trip.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.img);
        dest.writeString(this.url);
        // Each int or long must be read back with the matching readInt or readLong; a mismatch
        // shifts every later field.
        dest.writeInt(this.type);
        dest.writeString(this.classify);
        dest.writeLong(this.end_time);
        dest.writeInt(this.advPopFull);
        dest.writeLong(this.advPopTime);
        dest.writeLong(this.advPopDuring);
        dest.writeInt(this.itemType);
        dest.writeString(this.localPath);
    }

    /**
     * Reads in exactly the write order: id, title, img, url, type, classify, end_time, advPopFull,
     * advPopTime, advPopDuring, itemType, localPath. A field added to one method must be added at
     * the same position in the other.
     */
    protected AdInfo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.img = in.readString();
        this.url = in.readString();
        this.type = in.readInt();
        this.classify = in.readString();
        this.end_time = in.readLong();
        this.advPopFull = in.readInt();
        this.advPopTime = in.readLong();
        this.advPopDuring = in.readLong();
        this.itemType = in.readInt();
        this.localPath = in.readString();
    }

    /**
     * Android looks up this field by name when unparcelling, so it must stay public static final
     * and keep the name CREATOR.
     */
    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel source) {
            return new AdInfo(source);
        }

        @Override
        public AdInfo[] newArray(int size) {
            // Used when an array of AdInfo is unparcelled; it only allocates the array, and
            // createFromParcel builds each element.
            return new AdInfo[size];
        }
    };
}
