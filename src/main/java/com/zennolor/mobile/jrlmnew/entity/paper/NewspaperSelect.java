/*
 * Describes one selectable journal for a list: its logo, its name, a numeric id and the title of
 * its latest issue, each behind a plain getter and setter. Serializable comes from BaseEntity.
 */
package com.zennolor.mobile.jrlmnew.entity.paper;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

public class NewspaperSelect extends BaseEntity {

    private String journalLogo;

    private String journalName;

    /**
     * A primitive long, so an id that was never set reads as 0, not null.
     */
    private long  journalId;

    /**
     * Like the other String fields, this stays null until its setter is called, so any caller that
     * displays it must handle null.
     */
    private String latestIssueTitle;

    public String getJournalLogo() {
        return journalLogo;
    }

    public void setJournalLogo(String journalLogo) {
        this.journalLogo = journalLogo;
    }

    public String getJournalName() {
        return journalName;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public long getJournalId() {
        return journalId;
    }

    public void setJournalId(long journalId) {
        this.journalId = journalId;
    }

    public String getLatestIssueTitle() {
        return latestIssueTitle;
    }

    public void setLatestIssueTitle(String latestIssueTitle) {
        this.latestIssueTitle = latestIssueTitle;
    }
}
