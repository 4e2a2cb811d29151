/*
 * One page of the user's collected items: the current page number, the total page count, and that
 * page's News entries.
 */
package com.zennolor.mobile.jrlmnew.entity;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

import java.util.List;

/**
 * 我的收藏分页。
 */
public class CollectList extends BaseEntity {

    private int pageNum;
    private int pages;
    private List<News> contentList;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<News> getContentList() {
        return contentList;
    }

    public void setContentList(List<News> contentList) {
        this.contentList = contentList;
    }
}
