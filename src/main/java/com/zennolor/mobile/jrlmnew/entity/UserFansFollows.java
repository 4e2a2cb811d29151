/*
 * Carries two integer counts for a user, fansNum and folNum, each 0 until set.
 */
package com.zennolor.mobile.jrlmnew.entity;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

/**
 * 用户关注粉丝
 */

public class UserFansFollows extends BaseEntity {
    private int fansNum;
    private int folNum;


    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFolNum() {
        return folNum;
    }

    public void setFolNum(int folNum) {
        this.folNum = folNum;
    }

}
