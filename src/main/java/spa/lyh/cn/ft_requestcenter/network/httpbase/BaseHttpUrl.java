/*
 * Holds the base addresses of the backend services (CMS, UMS, AMS, CTMS, FBMS, DSMS, VOTE and
 * AGREEMENT). Each object starts with staging hosts in its instance fields, while static fields
 * hold the release hosts shared by all code.
 */
package spa.lyh.cn.ft_requestcenter.network.httpbase;

public class BaseHttpUrl {
    /**
     * These are public and non-final, so callers can replace any staging host on a single
     * instance.
     */
    public String CMS_URL = "http://testapp.stagehost.example";
    public String UMS_URL = "http://testums.stagehost.example";
    public String AMS_URL = "http://testams.stagehost.example";
    public String CTMS_URL = "http://testctms.stagehost.example";
    public String FBMS_URL = "https://testfbms.stagehost.example";
    public String DSMS_URL = "https://testdsms.stagehost.example";
    public String VOTE_URL = "http://testvtms.stagehost.example";
    public String AGREEMENT_URL = "http://tres.stagehost.example";

    /**
     * The static release addresses are shared process-wide. CMS and AGREEMENT each have their own
     * host, while the other services are paths under one API host.
     */
    public static String CMS_RELEASE_URL="https://app.releasehost.example";
    public static String UMS_RELEASE_URL="https://api.releasehost.example/ums";
    public static String AMS_RELEASE_URL="https://api.releasehost.example/ams";
    public static String CTMS_RELEASE_URL ="https://api.releasehost.example/ctms";
    public static String FBMS_RELEASE_URL ="https://api.releasehost.example/fbms";

    public static String DSMS_RELEASE_URL="https://api.releasehost.example/dsms";
    public static String VOTE_RELEASE_URL="https://api.releasehost.example/vtms";
    public static String AGREEMENT_RELEASE_URL="https://res.releasehost.example";


    public BaseHttpUrl(String environment) {
    }
}
