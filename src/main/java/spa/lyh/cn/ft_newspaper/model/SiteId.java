/*
 * A single-property bean; the property name siteId becomes the JSON key when it is serialized.
 */
package spa.lyh.cn.ft_newspaper.model;

/**
 * Token payload of the newspaper API: fastjson writes it as {"siteId":"..."}.
 */
public class SiteId {

    private String siteId;

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }
}
