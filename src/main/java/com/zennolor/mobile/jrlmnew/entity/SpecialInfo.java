/*
 * Describes a topic channel that is attached to a News entry and carried with it across parcels.
 * The seven fields go out through writeToParcel. They come back either through the Parcel
 * constructor, which CREATOR uses, or through readFromParcel on an existing instance, and all
 * three must keep the same field order.
 */
package com.zennolor.mobile.jrlmnew.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专题model
 */

public class SpecialInfo implements Parcelable {

    //允许置顶数量
    private int allowTopNumber;
    //专题id
    private long channelId;
    //图片链接
    private String channelImage;
    //索引
    private String channelIndexPath;
    //专题名称
    private String channelName;
    //是否包含子栏目
    private boolean containSubcolumn;
    //判断一级开放
    private int openTopLevel;


    public int getAllowTopNumber() {
        return allowTopNumber;
    }

    public void setAllowTopNumber(int allowTopNumber) {
        this.allowTopNumber = allowTopNumber;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public String getChannelImage() {
        return channelImage;
    }

    public void setChannelImage(String channelImage) {
        this.channelImage = channelImage;
    }

    public String getChannelIndexPath() {
        return channelIndexPath;
    }

    public void setChannelIndexPath(String channelIndexPath) {
        this.channelIndexPath = channelIndexPath;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public boolean isContainSubcolumn() {
        return containSubcolumn;
    }

    public void setContainSubcolumn(boolean containSubcolumn) {
        this.containSubcolumn = containSubcolumn;
    }

    public int getOpenTopLevel() {
        return openTopLevel;
    }

    public void setOpenTopLevel(int openTopLevel) {
        this.openTopLevel = openTopLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the layout in the parcel: int, long, three strings, byte, int. A reader that
     * skipped or swapped a step would put, for example, channelImage into channelIndexPath.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.allowTopNumber);
        dest.writeLong(this.channelId);
        dest.writeString(this.channelImage);
        dest.writeString(this.channelIndexPath);
        dest.writeString(this.channelName);
        // The boolean is stored as 1 or 0 and read back as true for any non-zero byte.
        dest.writeByte(this.containSubcolumn ? (byte) 1 : (byte) 0);
        dest.writeInt(this.openTopLevel);
    }

    /**
     * Refills this instance in the write order instead of creating a new one, as CREATOR does.
     */
    public void readFromParcel(Parcel source) {
        this.allowTopNumber = source.readInt();
        this.channelId = source.readLong();
        this.channelImage = source.readString();
        this.channelIndexPath = source.readString();
        this.channelName = source.readString();
        this.containSubcolumn = source.readByte() != 0;
        this.openTopLevel = source.readInt();
    }

    /**
     * No-argument constructor. All fields start at 0, false or null until they are set.
     */
    public SpecialInfo() {
    }

    /**
     * Called by CREATOR. It reads the fields in the same order that writeToParcel wrote them.
     */
    protected SpecialInfo(Parcel in) {
        this.allowTopNumber = in.readInt();
        this.channelId = in.readLong();
        this.channelImage = in.readString();
        this.channelIndexPath = in.readString();
        this.channelName = in.readString();
        this.containSubcolumn = in.readByte() != 0;
        this.openTopLevel = in.readInt();
    }

    /**
     * Factory the Parcel framework uses to rebuild instances, for example when News reads its
     * specialInfo.
     */
    public static final Creator<SpecialInfo> CREATOR = new Creator<SpecialInfo>() {
        @Override
        public SpecialInfo createFromParcel(Parcel source) {
            return new SpecialInfo(source);
        }

        @Override
        public SpecialInfo[] newArray(int size) {
            return new SpecialInfo[size];
        }
    };
}
