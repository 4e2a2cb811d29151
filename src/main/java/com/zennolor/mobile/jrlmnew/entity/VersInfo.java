/*
 * Data holder for one release record: a numeric code, a display version string, release notes and
 * the update flag, each set field by field.
 */
package com.zennolor.mobile.jrlmnew.entity;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

/**
 * 最新版本。forceUpdate 1 为强制更新，0 为可选。
 */
public class VersInfo extends BaseEntity {

    private int appVersionCode;
    private String appVersion;
    private String appDescription;
    /**
     * An int, not a boolean, so values other than 0 and 1 pass through as given; it reads 0 when
     * never set.
     */
    private int forceUpdate;

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
