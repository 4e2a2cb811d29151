/*
 * Carries a like flag and a like total through plain getters and setters, and gets Serializable
 * from BaseEntity.
 */
package com.zennolor.mobile.jrlmnew.entity.detail;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

public class AddCount extends BaseEntity {
    private boolean contentLikeStatus;
    /**
     * Kept as a long, so the total is not capped at the int range.
     */
    private long contentLikeNum;

    public boolean isContentLikeStatus() {
        return contentLikeStatus;
    }

    public void setContentLikeStatus(boolean contentLikeStatus) {
        this.contentLikeStatus = contentLikeStatus;
    }

    public long getContentLikeNum() {
        return contentLikeNum;
    }

    public void setContentLikeNum(long contentLikeNum) {
        this.contentLikeNum = contentLikeNum;
    }
}
