/*
 * Data holder for a recommended topic channel: its name, image, index path and share URL, plus the
 * News items listed under it. Every field stays null until its setter runs, and nothing here
 * checks or derives values.
 */
package com.zennolor.mobile.jrlmnew.entity;

import java.util.ArrayList;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

/**
 * 推荐专题及其文章。
 */
public class SpecialList extends BaseEntity {

    private String channelName;
    private String channelImage;
    private String channelIndexPath;
    private String shareUrl;
    private ArrayList<News> contentList;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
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

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public ArrayList<News> getContentList() {
        return contentList;
    }

    /**
     * Keeps the caller's ArrayList itself, not a copy, so later changes to that list show through
     * getContentList.
     */
    public void setContentList(ArrayList<News> contentList) {
        this.contentList = contentList;
    }
}
