/*
 * Holds one page of a publication's issues: pageNum and pages drive paging, and list holds the
 * Issue rows. PaperFragment copies pageNum and pages into its own page state after each load and
 * shows each Issue as a grid cell.
 */
package com.zennolor.mobile.jrlmnew.entity.paper;

import java.util.List;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

/**
 * 一种刊物的期数分页。
 */
public class PaperList extends BaseEntity {

    /**
     * The page this response holds, not the one requested; PaperFragment asks for pageNum + 1 next
     * and stops once it reaches pages.
     */
    private int pageNum;
    private int pages;
    private List<Issue> list;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<Issue> getList() {
        return list;
    }

    public void setList(List<Issue> list) {
        this.list = list;
    }

    /**
     * 一期。issueTitle 为日期 yyyyMMdd，issueCover 为封面图。
     */
    public static class Issue extends BaseEntity {
        /**
         * PaperFragment passes this id, together with issueTitle, to the issue detail screen.
         */
        private long issueId;
        private String issueTitle;
        private String issueCover;

        public long getIssueId() {
            return issueId;
        }

        public void setIssueId(long issueId) {
            this.issueId = issueId;
        }

        public String getIssueTitle() {
            return issueTitle;
        }

        public void setIssueTitle(String issueTitle) {
            this.issueTitle = issueTitle;
        }

        public String getIssueCover() {
            return issueCover;
        }

        public void setIssueCover(String issueCover) {
            this.issueCover = issueCover;
        }
    }
}
