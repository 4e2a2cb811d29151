/*
 * One page of comments: the overall total, the current page, the page count, and this page's
 * Comments groups, each a top-level comment with its replies.
 */
package com.zennolor.mobile.jrlmnew.entity;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

import java.util.List;

/**
 * 评论分页。total 为评论总数。
 */
public class ListComment extends BaseEntity {

    private int total;
    private int pageNum;
    private int pages;
    private List<Comments> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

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

    public List<Comments> getList() {
        return list;
    }

    public void setList(List<Comments> list) {
        this.list = list;
    }
}
