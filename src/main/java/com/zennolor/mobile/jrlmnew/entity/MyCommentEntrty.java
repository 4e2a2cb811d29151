/*
 * Holds one entry in the user's own comment list and implements MultiItemEntity, so the adapter
 * picks a layout from itemType. It keeps the comment's id, text and time, plus contentId and a
 * nested BaseContents summary of the article that was commented on. That summary carries the
 * article's title, title image and two page addresses.
 */
package com.zennolor.mobile.jrlmnew.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

/**
 * 我的一条评论。baseContentslist 为所评文章，文章已删除时为 null。
 * itemType：0 空，1 评论，6 出错。
 */
public class MyCommentEntrty extends BaseEntity implements MultiItemEntity {

    /**
     * id identifies the comment itself; contentId identifies the article it was posted on.
     */
    private long id;
    private long contentId;
    private String commContent;
    private long commTime;
    /**
     * Callers must check for null before reading the article's title or pages from it.
     */
    private BaseContents baseContentslist;
    private int itemType;

    /**
     * Empty constructor, so a row can be created with only itemType set, as the empty and error
     * rows need.
     */
    public MyCommentEntrty() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getCommContent() {
        return commContent;
    }

    public void setCommContent(String commContent) {
        this.commContent = commContent;
    }

    public long getCommTime() {
        return commTime;
    }

    public void setCommTime(long commTime) {
        this.commTime = commTime;
    }

    public BaseContents getBaseContentslist() {
        return baseContentslist;
    }

    public void setBaseContentslist(BaseContents baseContentslist) {
        this.baseContentslist = baseContentslist;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * 所评文章。contentStaticAppPage 为客户端页面，contentStaticPage 为分享页面。
     */
    public static class BaseContents extends BaseEntity {
        /**
         * The article's type as an int; its values are not defined in this class.
         */
        private int contentTypeId;
        private String contentTitle;
        private String contentTitleImg;
        private String contentStaticPage;
        private String contentStaticAppPage;

        public int getContentTypeId() {
            return contentTypeId;
        }

        public void setContentTypeId(int contentTypeId) {
            this.contentTypeId = contentTypeId;
        }

        public String getContentTitle() {
            return contentTitle;
        }

        public void setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
        }

        public String getContentTitleImg() {
            return contentTitleImg;
        }

        public void setContentTitleImg(String contentTitleImg) {
            this.contentTitleImg = contentTitleImg;
        }

        public String getContentStaticPage() {
            return contentStaticPage;
        }

        public void setContentStaticPage(String contentStaticPage) {
            this.contentStaticPage = contentStaticPage;
        }

        public String getContentStaticAppPage() {
            return contentStaticAppPage;
        }

        public void setContentStaticAppPage(String contentStaticAppPage) {
            this.contentStaticAppPage = contentStaticAppPage;
        }
    }
}
