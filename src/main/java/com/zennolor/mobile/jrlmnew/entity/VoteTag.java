/*
 * Pairs a vote option's String id with its display text tagName; both are null until set, and
 * nothing here validates them.
 */
package com.zennolor.mobile.jrlmnew.entity;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

/**
 * 投票选项。
 */
public class VoteTag extends BaseEntity {

    private String id;
    private String tagName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
