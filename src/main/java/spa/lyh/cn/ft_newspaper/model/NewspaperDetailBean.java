/*
 * Pairs an issue title with its pages as NewspaperDetail items. The getters return the references
 * as they were set, and both fields stay null until their setters run.
 */
package spa.lyh.cn.ft_newspaper.model;

import java.util.List;

import spa.lyh.cn.lib_newspaper.model.NewspaperDetail;

/**
 * One issue: its title and its pages in reading order.
 */
public class NewspaperDetailBean {

    private String issueTitle;

    private List<NewspaperDetail> pageList;

    public String getIssueTitle() {
        return issueTitle;
    }

    public void setIssueTitle(String issueTitle) {
        this.issueTitle = issueTitle;
    }

    public List<NewspaperDetail> getPageList() {
        return pageList;
    }

    public void setPageList(List<NewspaperDetail> pageList) {
        this.pageList = pageList;
    }
}
