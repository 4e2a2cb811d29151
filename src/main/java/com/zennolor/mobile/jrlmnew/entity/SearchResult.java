/*
 * Wraps one search hit for a multi-type list: a row type, the matching News entry and styled text
 * for display. Unlike News, this class returns the type as set, with no check against a list of
 * codes.
 */
package com.zennolor.mobile.jrlmnew.entity;

import android.text.SpannableStringBuilder;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

/**
 * 搜索结果
 */

public class SearchResult extends BaseEntity implements MultiItemEntity {
    private int itemType;
    private News newsListItem;
    private SpannableStringBuilder builder;


    public int getItemType() {
        return itemType;
    }

    public SpannableStringBuilder getBuilder() {
        return builder;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setBuilder(SpannableStringBuilder builder) {
        this.builder = builder;
    }

    public News getNewsListItem() {
        return newsListItem;
    }

    public void setNewsListItem(News newsListItem) {
        this.newsListItem = newsListItem;
    }
}
