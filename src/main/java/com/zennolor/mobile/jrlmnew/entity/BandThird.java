/*
 * Holds one linked third-party account, identified only by the int typeId.
 */
package com.zennolor.mobile.jrlmnew.entity;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

/**
 * 已绑定的第三方账号。typeId：1 微博，3 微信，4 Facebook，5 Twitter。
 */
public class BandThird extends BaseEntity {

    private int typeId;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
