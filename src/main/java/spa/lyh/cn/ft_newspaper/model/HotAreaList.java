/*
 * Pairs a page id with that page's hot areas. getHotareaList returns null until setHotareaList
 * runs, so readers must check for null before iterating.
 */
package spa.lyh.cn.ft_newspaper.model;

import java.util.List;

/**
 * The hot areas of one page. A new instance has no list, which callers treat as "no areas".
 */
public class HotAreaList {

    private long pageId;

    private List<HotArea> hotareaList;

    public long getPageId() {
        return pageId;
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    public List<HotArea> getHotareaList() {
        return hotareaList;
    }

    public void setHotareaList(List<HotArea> hotareaList) {
        this.hotareaList = hotareaList;
    }
}
