/*
 * Holds a user's profile and sign-in fields as strings, plus an integer login count that defaults
 * to 0. The class has only accessors and a toString, so values go in and come out unchanged, with
 * no checking or formatting.
 */
package com.zennolor.mobile.jrlmnew.entity;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

public class UserInfo extends BaseEntity {

    private String frontUserMobile;
    private String frontUserEmail;
    private String frontUserId;
    private String frontUserImage;
    private String frontUserName;
    private String frontUserPhone;
    private String frontUserPassword;

    /**
     * Starts at 0 and changes only through its setter.
     */
    private int frontUserLoginCount;

    /**
     * Kept apart from the number fields; nothing here joins it to frontUserMobile or
     * frontUserPhone.
     */
    private String areaCode;

    public int getFrontUserLoginCount() {
        return frontUserLoginCount;
    }

    public void setFrontUserLoginCount(int frontUserLoginCount) {
        this.frontUserLoginCount = frontUserLoginCount;
    }

    public String getFrontUserMobile() {
        return frontUserMobile;
    }

    public void setFrontUserMobile(String frontUserMobile) {
        this.frontUserMobile = frontUserMobile;
    }

    public String getFrontUserEmail() {
        return frontUserEmail;
    }

    public void setFrontUserEmail(String frontUserEmail) {
        this.frontUserEmail = frontUserEmail;
    }

    public String getFrontUserId() {
        return frontUserId;
    }

    public void setFrontUserId(String frontUserId) {
        this.frontUserId = frontUserId;
    }

    public String getFrontUserImage() {
        return frontUserImage;
    }

    public void setFrontUserImage(String frontUserImage) {
        this.frontUserImage = frontUserImage;
    }

    public String getFrontUserName() {
        return frontUserName;
    }

    public void setFrontUserName(String frontUserName) {
        this.frontUserName = frontUserName;
    }

    public String getFrontUserPhone() {
        return frontUserPhone;
    }

    public void setFrontUserPhone(String frontUserPhone) {
        this.frontUserPhone = frontUserPhone;
    }

    public String getFrontUserPassword() {
        return frontUserPassword;
    }

    public void setFrontUserPassword(String frontUserPassword) {
        this.frontUserPassword = frontUserPassword;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Lists all nine fields on one line as name='value', printing null strings as null. The login
     * count comes last and unquoted, although it is declared before areaCode.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "frontUserMobile='" + frontUserMobile + '\'' +
                ", frontUserEmail='" + frontUserEmail + '\'' +
                ", frontUserId='" + frontUserId + '\'' +
                ", frontUserImage='" + frontUserImage + '\'' +
                ", frontUserName='" + frontUserName + '\'' +
                ", frontUserPhone='" + frontUserPhone + '\'' +
                ", frontUserPassword='" + frontUserPassword + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", frontUserLoginCount=" + frontUserLoginCount +
                '}';
    }
}
