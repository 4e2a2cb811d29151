/*
 * Row model for an activity list whose getItemType, through MultiItemEntity, lets the adapter
 * choose between the activity, empty and error layouts listed above.
 */
package com.zennolor.mobile.jrlmnew.entity.act;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

/**
 * 活动。itemType：0 活动，1 空，2 出错；actStatus：0 未开始，1 进行中，2 已结束；whole 为活动时间文字。
 */
public class ActItem extends BaseEntity implements MultiItemEntity {

    /**
     * Reads 0, the activity layout, when never set, so empty and error rows must set their type
     * explicitly.
     */
    private int itemType;
    private String actTitle;
    private int actStatus;
    private String whole;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getActTitle() {
        return actTitle;
    }

    public void setActTitle(String actTitle) {
        this.actTitle = actTitle;
    }

    public int getActStatus() {
        return actStatus;
    }

    public void setActStatus(int actStatus) {
        this.actStatus = actStatus;
    }

    public String getWhole() {
        return whole;
    }

    public void setWhole(String whole) {
        this.whole = whole;
    }
}
