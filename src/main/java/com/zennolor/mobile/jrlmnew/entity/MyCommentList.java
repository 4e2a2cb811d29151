/*
 * Plain holder for one page of MyCommentEntrty rows and its paging numbers: pageNum is the page
 * these rows belong to and pages is the total page count. The list stays null until it is set.
 */
package com.zennolor.mobile.jrlmnew.entity;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

import java.util.List;

/**
 * 我的评论分页。
 */
public class MyCommentList extends BaseEntity {

    private int pageNum;
    private int pages;
    private List<MyCommentEntrty> list;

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

    public List<MyCommentEntrty> getList() {
        return list;
    }

    public void setList(List<MyCommentEntrty> list) {
        this.list = list;
    }
}
