/*
 * Groups one top-level Comment with the list of its reply Comments.
 */
package com.zennolor.mobile.jrlmnew.entity;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

import java.util.List;

/**
 * 一条评论及其回复。
 */
public class Comments extends BaseEntity {

    private Comment parentBean;
    private List<Comment> secoundBeans;

    public Comment getParentBean() {
        return parentBean;
    }

    public void setParentBean(Comment parentBean) {
        this.parentBean = parentBean;
    }

    public List<Comment> getSecoundBeans() {
        return secoundBeans;
    }

    public void setSecoundBeans(List<Comment> secoundBeans) {
        this.secoundBeans = secoundBeans;
    }
}
