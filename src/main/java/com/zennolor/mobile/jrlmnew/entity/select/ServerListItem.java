/*
 * Pairs a report id with its display name through plain getters and setters, and gets Serializable
 * from BaseEntity.
 */
package com.zennolor.mobile.jrlmnew.entity.select;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

public class  ServerListItem extends BaseEntity {
    /**
     * An int, unlike the long ids in other entities; if it is never set it reads as 0.
     */
    private int commReportId;
    private String commReportName;

    public int getCommReportId() {
        return commReportId;
    }

    public void setCommReportId(int commReportId) {
        this.commReportId = commReportId;
    }

    public String getCommReportName() {
        return commReportName;
    }

    public void setCommReportName(String commReportName) {
        this.commReportName = commReportName;
    }
}
