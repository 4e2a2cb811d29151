/*
 * Holds one feedback category as a single opinionType string with accessors.
 */
package com.zennolor.mobile.jrlmnew.entity;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

/**
 * 意见反馈类型。
 */
public class FeedBack extends BaseEntity {

    private String opinionType;

    public String getOpinionType() {
        return opinionType;
    }

    public void setOpinionType(String opinionType) {
        this.opinionType = opinionType;
    }
}
