/*
 * Holds one comment row and implements MultiItemEntity, so a multi-type list adapter picks each
 * row's layout from getItemType(). Header, footer, empty and error rows are also Comment objects,
 * told apart only by itemType. Server data fills the fields through setters, while builder holds
 * display text prepared on the device.
 */
package com.zennolor.mobile.jrlmnew.entity;

import android.text.SpannableStringBuilder;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

/**
 * 评论。parentId 不为 0 时是二级评论，parentName 为被回复人。
 * itemType：0 空，1 评论，2 头部，3 底部，5 没有更多，6 出错。
 */
public class Comment extends BaseEntity implements MultiItemEntity {

    private long id;
    private long parentId;
    private String parentName;
    private String commUserid;
    private String commUsername;
    private String image;
    private String commContent;
    private long commTime;
    private int itemType;
    // 底部是否已显示全部
    private boolean end;
    // 显示用的文字，不来自服务器
    @JSONField(serialize = false, deserialize = false)
    public transient SpannableStringBuilder builder;

    /**
     * Empty constructor, so placeholder rows can be created and then given only an itemType.
     */
    public Comment() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getCommUserid() {
        return commUserid;
    }

    public void setCommUserid(String commUserid) {
        this.commUserid = commUserid;
    }

    public String getCommUsername() {
        return commUsername;
    }

    public void setCommUsername(String commUsername) {
        this.commUsername = commUsername;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    /**
     * builder has a setter but no getter; it is read through the public field.
     */
    public void setBuilder(SpannableStringBuilder builder) {
        this.builder = builder;
    }
}
