/*
 * Row model for a multi-type list: MultiItemEntity lets the adapter pick the layout from
 * getItemType, so message, empty and error rows share one class and one list.
 */
package com.zennolor.mobile.jrlmnew.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

/**
 * 消息。itemType：4 消息，5 空，6 出错。
 */
public class UserItem extends BaseEntity implements MultiItemEntity {

    private int itemType;
    private String content;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
