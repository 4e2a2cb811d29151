/*
 * Holds channel fields like those of SpecialInfo, but as a plain entity extending BaseEntity
 * rather than a Parcelable. As it stands, it cannot be written into a parcel.
 */
package com.zennolor.mobile.jrlmnew.entity;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

/**
 * 旅游
 */

public class Travel extends BaseEntity {

    private int allowTopNumber;//允许置顶数量
    /**
     * Kept as a String here, while SpecialInfo stores the channel id as a long, so values moving
     * between the two need converting.
     */
    private String channelId;//专题id
    private String channelName;//专题名称
    private boolean containSubcolumn;//是否包含子栏目
    private int openTopLevel;//判断一级开放

    private String channelImage;//图片链接

    public int getAllowTopNumber() {
        return allowTopNumber;
    }

    public void setAllowTopNumber(int allowTopNumber) {
        this.allowTopNumber = allowTopNumber;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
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

    public String getChannelImage() {
        return channelImage;
    }

    public void setChannelImage(String channelImage) {
        this.channelImage = channelImage;
    }
}
