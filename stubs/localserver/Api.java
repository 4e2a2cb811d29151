// Local stand-in for the app's servers: the store (seeded from seed.json) and one handler per call path.
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

import localserver.LocalServer.Raw;
import localserver.LocalServer.Req;

/**
 * 数据和接口。用户身份：appToken 无法解密（应用里只有公钥），所以带 userId 类参数的接口按参数认人，
 * 其余按最近一次登录/注册的用户（本地单机只有一个客户端）。
 */
final class Api {

    interface H {
        Object run(Req r) throws Exception;
    }

    private static final Map<String, H> routes = new HashMap<>();
    private static final Map<String, H> prefixes = new LinkedHashMap<>();
    private static final Set<String> signed = new HashSet<>();
    private static final long HOUR = 3600000L;
    private static final String AVATAR = "120x120/95a5a6";

    static String base;
    private static JSONObject seed;
    private static final Map<String, JSONObject> channels = new LinkedHashMap<>();
    private static final Map<Long, JSONObject> arts = new LinkedHashMap<>();
    private static final Map<Long, JSONObject> topics = new LinkedHashMap<>();
    private static final Map<Long, JSONObject> votes = new HashMap<>();
    private static final Map<String, Set<String>> voteChoices = new HashMap<>(); // voteId|voter -> tagIds
    private static final Map<String, JSONObject> users = new LinkedHashMap<>();
    private static JSONObject session;
    private static int userSeq = 10002;
    static final Map<String, String> codes = new HashMap<>();
    private static final Map<Long, Set<String>> likes = new HashMap<>();
    private static final Map<String, LinkedHashSet<Long>> collects = new HashMap<>();
    private static final List<JSONObject> comments = new ArrayList<>();
    private static long commentSeq = 100;
    private static final Map<String, Integer> hotWords = new HashMap<>();
    static final Map<String, Integer> adClicks = new HashMap<>();
    static final Map<String, Integer> stats = new HashMap<>(); // 分享/收藏统计
    private static final Map<String, byte[]> uploads = new HashMap<>();
    static final List<Map<String, String>> launches = new ArrayList<>();
    static final List<Map<String, String>> feedbacks = new ArrayList<>();
    static final List<Map<String, String>> reports = new ArrayList<>();
    private static final Random rnd = new Random();

    private Api() {
    }

    // ---------------------------------------------------------------- 数据

    static synchronized void load(String b) {
        base = b;
        if (seed != null) return;
        try (InputStream in = Api.class.getResourceAsStream("/localserver/seed.json")) {
            if (in == null) throw new IllegalStateException("/localserver/seed.json is not on the class path");
            seed = JSON.parseObject(new String(LocalServer.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Every seeded time is set relative to the moment of loading: hoursAgo counts back, days
        // counts ahead. Seeded content therefore always looks recent, and seeded votes and ads are
        // open whatever day the stub starts. All state lives in these static maps and is lost when
        // the process ends.
        long now = System.currentTimeMillis();
        for (JSONObject c : list("channels")) channels.put(c.getString("channelId"), c);
        for (JSONObject a : list("articles")) {
            a.put("time", now - a.getLongValue("hoursAgo") * HOUR);
            arts.put(a.getLong("id"), a);
        }
        for (JSONObject t : list("topics")) {
            t.put("time", now - t.getLongValue("hoursAgo") * HOUR);
            topics.put(t.getLong("id"), t);
        }
        for (JSONObject v : list("votes")) {
            v.put("endTime", now + v.getLongValue("days") * 24 * HOUR);
            votes.put(v.getLong("id"), v);
        }
        for (JSONObject a : list("ads")) a.put("end_time", now + a.getLongValue("days") * 24 * HOUR);
        for (JSONObject u : list("users")) {
            u.put("frontUserImage", img(AVATAR));
            u.put("thirds", new JSONObject());
            users.put(u.getString("frontUserId"), u);
        }
        for (JSONObject c : list("comments")) {
            c.put("time", now - c.getLongValue("hoursAgo") * HOUR);
            c.put("name", users.get(c.getString("user")).getString("frontUserName"));
            comments.add(c);
        }
        for (Map.Entry<String, Object> e : seed.getJSONObject("hotWords").entrySet()) hotWords.put(e.getKey(), (Integer) e.getValue());
        routes();
    }

    private static List<JSONObject> list(String key) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : seed.getJSONArray(key)) out.add((JSONObject) o);
        return out;
    }

    private static String img(String spec) {
        return base + "/media/img/" + spec + ".png";
    }

    // ---------------------------------------------------------------- 分发

    static synchronized Object handle(Req r) throws Exception {
        H h = routes.get(r.path);
        String key = r.path;
        if (h == null) {
            for (Map.Entry<String, H> e : prefixes.entrySet())
                if (r.path.startsWith(e.getKey())) {
                    r.rest = r.path.substring((key = e.getKey()).length());
                    h = e.getValue();
                    break;
                }
        }
        if (h == null) return null;
        // Signed paths check only that the appKey and appToken headers are present and not blank.
        // Their values are never checked, so any non-blank pair is accepted.
        if (signed.contains(key) && (empty(r.header("appKey")) || empty(r.header("appToken"))))
            return reply(401, "缺少 appKey 或 appToken", null);
        return h.run(r);
    }

    /** path 带服务前缀；sign 为真时要求 appKey 与 appToken 头 */
    private static void on(String path, boolean sign, H h) {
        routes.put(path, h);
        if (sign) signed.add(path);
    }

    private static void routes() {
        // CMS：频道、文章
        on("/cms/app/area/latinAmerica", true, Api::countries);
        on("/cms/app/channel/latinAmerica/channelList", true, Api::channelTags);
        on("/cms/app/channel/v1/getChildChannelList", true, Api::childChannels);
        on("/cms/app/channel/v1/list", true, r -> ok(specialInfos()));
        on("/cms/app/channel/latinAmerica/channel/list", true, Api::specialPage);
        on("/cms/app/content/latinAmerica/List", true, r -> listPage(r, r.all("channelId")));
        on("/cms/app/content/v4/list", true, r -> listPage(r, r.all("channelId")));
        on("/cms/app/content/getVideoList", true, r -> listPage(r, r.all("channelId")));
        on("/cms/app/content/getArticleListByBlock", true, Api::blockList);
        on("/cms/app/content/getHotRecommended", true, Api::related);
        on("/cms/app/content/v3/search", true, Api::search);
        on("/cms/app/content/getRecommendList", true, Api::hotWordList);
        on("/cms/app/content/getRecommendContentList", true, Api::recommendTopics);
        on("/cms/app/content/v2/getContentById", true, Api::detail);
        on("/cms/jrlmCMS/forApp/removeHtmlTagsOfContentNew.jspx", false, Api::voicePath);
        // No translation is done: the reply is the original content with a from→to marker in
        // front.
        on("/cms/app/translate", true, r -> ok("[未翻译 " + r.p("from") + "→" + r.p("to") + "] " + nz(r.p("content"))));
        on("/cms/app/collect/userCollect", true, Api::collect);
        on("/cms/app/collect/collectList", true, Api::collectList);
        // 点赞
        on("/dsms/api/dsms/back/getContentLikeStatus", true, Api::likeStatus);
        on("/dsms/api/dsms/back/likeContent", false, Api::like);
        on("/dsms/api/dsms/back/shareContent", false, r -> String.valueOf(count("share:" + r.lng("contentId")))); // 无信封，只回一个 JSON 字符串
        on("/dsms/api/dsms/back/collectContent", true, r -> ok(String.valueOf(count("collect:" + r.lng("contentId")))));
        on("/dsms/api/dsms/app/v2/launchInfoReport", true, Api::launch);
        // 电子报
        on("/cms/app/epms/journal/v1/list", true, Api::journals);
        on("/cms/app/epms/issue/v1/list", true, Api::issues);
        prefixes.put("/cms/app/epms/issue/v1/", Api::issue);
        prefixes.put("/cms/app/epms/hotarea/v1/list/", Api::hotAreas);
        signed.add("/cms/app/epms/issue/v1/");
        signed.add("/cms/app/epms/hotarea/v1/list/");
        // CTMS：评论
        on("/ctms/ct/add", true, Api::addComment);
        on("/ctms/ct/dtl", true, Api::commentList);
        on("/ctms/app/comm/dtluserid", true, Api::myComments);
        on("/ctms/app/comm/del", true, Api::delComment);
        on("/ctms/dt/findAll", true, r -> ok(seed.getJSONArray("reportReasons")));
        on("/ctms/dt/insertQuestion", false, Api::report);
        on("/ums/common/ct/info", true, Api::commentSwitch);
        // UMS：账号
        on("/ums/front/verify/email", true, r -> sendCode(r.p("email")));
        on("/ums/front/verify/mobile", true, r -> sendCode(r.p("mobile")));
        on("/ums/front/registerUser", true, Api::register);
        on("/ums/front/loginByMobile", true, r -> login(r, "frontUserMobile", r.p("mobile")));
        on("/ums/front/loginByEmail", true, r -> login(r, "frontUserEmail", r.p("email")));
        on("/ums/front/loginByThird", true, Api::loginByThird);
        on("/ums/front/bindThird", true, Api::bindThird);
        on("/ums/front/getBindList", true, Api::bindList);
        on("/ums/front/unbindThird", true, Api::unbindThird);
        on("/ums/front/resetPassword", true, Api::resetPassword);
        on("/ums/front/modifyPassword", true, Api::modifyPassword);
        on("/ums/front/uploadImage", true, Api::upload);
        on("/ums/front/updateInfo", true, Api::updateInfo);
        on("/ums/front/bindMobile", true, r -> bindAccount(r, "frontUserMobile", r.p("mobile")));
        on("/ums/front/bindEmail", true, r -> bindAccount(r, "frontUserEmail", r.p("email")));
        on("/ums/front/cancelAccount", true, r -> cancel(r, "frontUserMobile", r.p("mobile")));
        on("/ums/front/cancelAccountByEmail", true, r -> cancel(r, "frontUserEmail", r.p("email")));
        on("/ums/app/ifChaUserInfo", false, r -> session == null ? reply(201, "未登录", null) : ok(pub(session)));
        on("/ums/app/versionInfo", false, r -> ok(seed.getJSONObject("version")));
        on("/ums/app/recommendFollow", false, Api::recommendFollow);
        on("/ums/app/followState", false, Api::followState);
        // AMS：广告
        on("/ams/appAdverCheck/getList", true, Api::ads);
        on("/ams/appAdverCheck/count", true, Api::adCount);
        // FBMS：反馈
        on("/fbms/customerOpinionType/getCustomerOpinionTypeList", true, r -> ok(seed.getJSONArray("feedbackTypes")));
        on("/fbms/customerOpinionFeedback/addCustomerOpinionFeedback", true, Api::feedback);
        // VTMS：投票
        on("/vtms/voteRealRecord/getVoteRecord", true, Api::voteRecord);
        on("/vtms/voteRealRecord/addVoteRealRecord", true, Api::vote);
        on("/vtms/voteRealRecord/cancelVoteRealRecord", true, Api::cancelVote);
        // 页面与媒体
        prefixes.put("/cms/page/", Api::articlePage);
        prefixes.put("/cms/topic/", Api::topicPage);
        prefixes.put("/cms/ad/", Api::adPage);
        prefixes.put("/res/jrlm/", Api::agreementPage);
        prefixes.put("/media/img/", Api::image);
        // Both the audio and the video paths return WAV audio made by LocalServer.wav, so no real
        // recording or video is ever served.
        prefixes.put("/media/audio/", r -> new Raw("audio/wav", LocalServer.wav(2, 440)));
        prefixes.put("/media/video/", r -> new Raw("audio/wav", LocalServer.wav(3, 330)));
        prefixes.put("/media/upload/", r -> uploads.containsKey(r.rest) ? new Raw("image/*", uploads.get(r.rest)) : null);
    }

    // ---------------------------------------------------------------- 通用

    private static Map<String, Object> reply(int code, String msg, Object info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (info != null) m.put("info", info);
        return m;
    }

    private static Map<String, Object> ok(Object info) {
        return reply(200, "success", info);
    }

    private static Map<String, Object> noData() {
        return reply(201, "暂无数据", null);
    }

    private static Map<String, Object> needLogin() {
        return reply(401, "请先登录", null);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static int count(String key) {
        Integer n = stats.get(key);
        stats.put(key, n = (n == null ? 1 : n + 1));
        return n;
    }

    /** 分页：{pageNum,pageSize,pages,total,list}，页超出时为 null */
    private static JSONObject page(List<?> all, Req r, int defSize) {
        int size = Math.max(1, r.num("pageSize", defSize)), num = Math.max(1, r.num("pageNum", 1));
        int pages = (all.size() + size - 1) / size;
        if (num > pages) return null;
        JSONObject p = new JSONObject(true);
        p.put("pageNum", num);
        p.put("pageSize", size);
        p.put("pages", pages);
        p.put("total", all.size());
        p.put("list", new ArrayList<>(all.subList((num - 1) * size, Math.min(all.size(), num * size))));
        return p;
    }

    private static List<JSONObject> articles(Predicate<JSONObject> f) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : arts.values()) if (f.test(a)) out.add(a);
        out.sort((x, y) -> Long.compare(y.getLongValue("time"), x.getLongValue("time")));
        return out;
    }

    private static List<JSONObject> news(List<JSONObject> as) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : as) out.add(news(a));
        return out;
    }

    /** 一篇文章按 News 的字段输出 */
    private static JSONObject news(JSONObject a) {
        long id = a.getLongValue("id");
        JSONObject n = new JSONObject(true);
        n.put("contentId", id);
        n.put("contentTypeId", a.getIntValue("type"));
        n.put("contentTitle", a.getString("title"));
        n.put("contentAbstract", a.getString("abstract"));
        n.put("contentSource", a.getString("source"));
        n.put("contentReleaseTime", a.getLongValue("time"));
        JSONObject ch = channels.get(a.getJSONArray("channels").getString(0));
        n.put("contentChannelName", ch == null ? "" : ch.getString("channelName"));
        String page = base + "/cms/page/" + id + ".html";
        n.put("contentStaticPage", page);
        n.put("contentStaticAppPage", page);
        n.put("shareUrl", page + "?share=1");
        List<String> imgs = new ArrayList<>();
        JSONArray specs = a.getJSONArray("images");
        if (specs != null) for (Object s : specs) imgs.add(img((String) s));
        n.put("contentListImg", imgs);
        n.put("imageNum", imgs.size());
        if (specs != null && !specs.isEmpty()) {
            String[] wh = specs.getString(specs.size() - 1).split("/")[0].split("x");
            n.put("contentTitleImg", imgs.get(imgs.size() - 1));
            n.put("contentTitleImgWidth", Integer.parseInt(wh[0]));
            n.put("contentTitleImgHeight", Integer.parseInt(wh[1]));
        }
        if (a.getBooleanValue("voice")) n.put("contentVoicePath", base + "/media/audio/" + id + ".wav");
        if (a.containsKey("video")) {
            n.put("mediaUrl", base + "/media/video/" + id + ".wav");
            n.put("videoTime", a.getString("video"));
        }
        n.put("contentVoteId", a.getLongValue("vote"));
        n.put("cmsAppId", seed.getLongValue("appId"));
        if (a.containsKey("topic")) {
            JSONObject si = specialInfo(topics.get(a.getLong("topic")));
            n.put("specialInfo", si);
            n.put("contentStaticPage", si.getString("channelIndexPath"));
        }
        if (a.containsKey("newsIds")) {
            List<JSONObject> sub = new ArrayList<>();
            for (Object i : a.getJSONArray("newsIds")) sub.add(news(arts.get(((Number) i).longValue())));
            n.put("newsList", sub);
        }
        n.put("collectStatus", session != null && myCollects().contains(id));
        return n;
    }

    private static JSONObject specialInfo(JSONObject t) {
        JSONObject s = new JSONObject(true);
        s.put("channelId", t.getLongValue("id"));
        s.put("channelName", t.getString("name"));
        s.put("channelImage", img(t.getString("image")));
        s.put("channelIndexPath", base + "/cms/topic/" + t.getLongValue("id") + ".html");
        s.put("allowTopNumber", 0);
        s.put("containSubcolumn", false);
        s.put("openTopLevel", 1);
        return s;
    }

    private static List<JSONObject> specialInfos() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : topics.values()) out.add(specialInfo(t));
        return out;
    }

    // ---------------------------------------------------------------- 频道与列表

    private static Object countries(Req r) {
        Map<String, List<JSONObject>> g = new java.util.TreeMap<>();
        for (JSONObject c : list("countries")) {
            JSONObject o = new JSONObject(true);
            o.put("channelCountryName", c.getString("channelCountryName"));
            o.put("countryCode", c.getString("countryCode"));
            List<JSONObject> l = g.get(c.getString("initial"));
            if (l == null) g.put(c.getString("initial"), l = new ArrayList<>());
            l.add(o);
        }
        return ok(g);
    }

    /** 地区的频道；空的或不认识的地区码给全局频道 */
    private static Object channelTags(Req r) {
        JSONObject regions = seed.getJSONObject("regions");
        String code = nz(r.p("areaCode"));
        JSONArray ids = regions.getJSONArray(regions.containsKey(code) ? code : "");
        List<JSONObject> out = new ArrayList<>();
        for (Object id : ids) {
            JSONObject c = channels.get(id);
            JSONObject o = new JSONObject(true);
            o.put("channelId", c.getString("channelId"));
            o.put("channelName", c.getString("channelName"));
            out.add(o);
        }
        return out.isEmpty() ? noData() : ok(out);
    }

    private static Object childChannels(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : channels.values()) {
            if (!String.valueOf(r.p("channelId")).equals(c.getString("parent"))) continue;
            JSONObject t = new JSONObject(true);
            t.put("channelId", c.getString("channelId"));
            t.put("channelName", c.getString("channelName"));
            t.put("channelImage", img(c.containsKey("image") ? c.getString("image") : "160x160/bdc3c7"));
            t.put("containSubcolumn", !children(c.getString("channelId")).isEmpty());
            t.put("allowTopNumber", 0);
            t.put("openTopLevel", 1);
            out.add(t);
        }
        return out.isEmpty() ? noData() : ok(out);
    }

    private static List<String> children(String id) {
        List<String> out = new ArrayList<>();
        for (JSONObject c : channels.values()) if (id.equals(c.getString("parent"))) out.add(c.getString("channelId"));
        return out;
    }

    /** 频道（含子频道）的文章，-1 为推荐（全部）；第一页带置顶和轮播 */
    private static Object listPage(Req r, List<String> ids) {
        final Set<String> want = new HashSet<>(ids);
        for (String id : ids) want.addAll(children(id));
        List<JSONObject> all = articles(a -> {
            if (want.contains("-1")) return true;
            for (Object c : a.getJSONArray("channels")) if (want.contains(c)) return true;
            return false;
        });
        List<JSONObject> tops = new ArrayList<>(), banners = new ArrayList<>(), rest = new ArrayList<>();
        for (JSONObject a : all) {
            (a.getBooleanValue("top") ? tops : rest).add(a);
            if (a.getBooleanValue("banner")) banners.add(a);
        }
        JSONObject p = page(news(rest), r, 10);
        if (p == null) return noData();
        JSONObject lp = new JSONObject(true);
        lp.put("articleList", p);
        if (p.getIntValue("pageNum") == 1) {
            lp.put("topList", news(tops));
            lp.put("bannerList", news(banners));
        }
        return ok(lp);
    }

    private static Object blockList(Req r) {
        List<String> ids = new ArrayList<>();
        for (JSONObject c : channels.values()) if (String.valueOf(r.p("blockId")).equals(c.getString("block"))) ids.add(c.getString("channelId"));
        return ids.isEmpty() ? noData() : listPage(r, ids);
    }

    /** 专题频道：每个专题一条 2200 */
    private static Object specialPage(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : topics.values()) {
            JSONObject si = specialInfo(t);
            JSONObject n = new JSONObject(true);
            n.put("contentId", t.getLongValue("id"));
            n.put("contentTypeId", 2200);
            n.put("contentTitle", t.getString("name"));
            n.put("contentSource", t.getString("source"));
            n.put("contentReleaseTime", t.getLongValue("time"));
            n.put("contentStaticPage", si.getString("channelIndexPath"));
            n.put("shareUrl", si.getString("channelIndexPath"));
            n.put("contentTitleImg", si.getString("channelImage"));
            n.put("contentListImg", Collections.singletonList(si.getString("channelImage")));
            n.put("specialInfo", si);
            out.add(n);
        }
        JSONObject p = page(out, r, 10);
        if (p == null) return noData();
        JSONObject lp = new JSONObject(true);
        lp.put("articleList", p);
        return ok(lp);
    }

    /** 相关文章：与该文同频道的其他文章 */
    private static Object related(Req r) {
        final JSONObject a = arts.get(r.lng("contentId"));
        if (a == null) return noData();
        final List<Object> chs = a.getJSONArray("channels");
        JSONObject p = page(news(articles(b -> b != a && !Collections.disjoint(chs, b.getJSONArray("channels")))), r, 5);
        if (p == null) return noData();
        JSONObject lp = new JSONObject(true);
        lp.put("articleList", p);
        return ok(lp);
    }

    private static Object search(Req r) {
        final String kw = nz(r.p("title")).toLowerCase();
        if (kw.isEmpty()) return reply(400, "请输入关键词", null);
        if (r.num("pageNum", 1) <= 1) hotWords.put(kw, hotWords.containsKey(kw) ? hotWords.get(kw) + 1 : 1);
        // 专题（topic）与话题块（newsIds）是栏目，不是可搜的文章
        JSONObject p = page(news(articles(a -> !a.containsKey("topic") && !a.containsKey("newsIds")
                && a.getString("title").toLowerCase().contains(kw))), r, 10);
        if (p == null) return noData();
        JSONObject lp = new JSONObject(true);
        lp.put("articleList", p);
        return ok(lp);
    }

    /** 热词：按被搜次数排序 */
    private static Object hotWordList(Req r) {
        List<Map.Entry<String, Integer>> es = new ArrayList<>(hotWords.entrySet());
        es.sort((x, y) -> y.getValue() - x.getValue());
        List<JSONObject> words = new ArrayList<>();
        for (Map.Entry<String, Integer> e : es) {
            JSONObject n = new JSONObject(true);
            n.put("contentTypeId", 1100);
            n.put("contentTitle", e.getKey());
            words.add(n);
        }
        JSONObject lp = new JSONObject(true);
        lp.put("recommendList", page(words, r, 10));
        return words.isEmpty() ? noData() : ok(lp);
    }

    private static Object recommendTopics(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : topics.values()) {
            if (!t.getBooleanValue("recommend")) continue;
            JSONObject si = specialInfo(t);
            JSONObject s = new JSONObject(true);
            s.put("channelId", si.get("channelId"));
            s.put("channelName", si.get("channelName"));
            s.put("channelImage", si.get("channelImage"));
            s.put("channelIndexPath", si.get("channelIndexPath"));
            s.put("shareUrl", si.get("channelIndexPath"));
            List<JSONObject> cs = new ArrayList<>();
            for (Object i : t.getJSONArray("contents")) cs.add(news(arts.get(((Number) i).longValue())));
            s.put("contentList", cs);
            out.add(s);
        }
        if (out.isEmpty()) return noData();
        JSONObject rt = new JSONObject(true);
        rt.put("specialList", out.get(0));
        rt.put("recommendTopicList", out);
        return ok(rt);
    }

    private static Object detail(Req r) {
        JSONObject a = arts.get(r.lng("contentId"));
        return a == null ? reply(404, "文章不存在", null) : ok(news(a));
    }

    private static Object voicePath(Req r) {
        JSONObject a = arts.get(r.lng("contentId"));
        if (a == null || !a.getBooleanValue("voice")) return noData();
        return ok(Collections.singletonList(news(a).getString("contentVoicePath")));
    }

    // ---------------------------------------------------------------- 点赞、收藏、统计

    private static Object likeStatus(Req r) {
        long id = r.lng("contentId");
        if (!arts.containsKey(id)) return reply(404, "文章不存在", null);
        Set<String> s = likes.get(id);
        JSONObject c = new JSONObject(true);
        c.put("contentLikeStatus", s != null && r.p("likeId") != null && s.contains(r.p("likeId")));
        c.put("contentLikeNum", seed.getJSONObject("likes").getLongValue(String.valueOf(id)) + (s == null ? 0 : s.size()));
        return ok(c);
    }

    /** 有 deviceId 按设备点赞（不带签名头），否则按登录用户 */
    private static Object like(Req r) {
        long id = r.lng("contentId");
        String who = r.p("deviceId");
        if (who == null) {
            if (empty(r.header("appKey")) || empty(r.header("appToken"))) return reply(401, "缺少 appKey 或 appToken", null);
            if (session == null) return needLogin();
            who = session.getString("frontUserId");
        }
        if (!arts.containsKey(id)) return reply(404, "文章不存在", null);
        Set<String> s = likes.get(id);
        if (s == null) likes.put(id, s = new HashSet<>());
        return s.add(who) ? ok("点赞成功") : reply(400, "已经点过赞了", null);
    }

    private static LinkedHashSet<Long> myCollects() {
        String uid = session.getString("frontUserId");
        LinkedHashSet<Long> s = collects.get(uid);
        if (s == null) collects.put(uid, s = new LinkedHashSet<>());
        return s;
    }

    private static Object collect(Req r) {
        if (session == null) return needLogin();
        long id = r.lng("contentId");
        if (!arts.containsKey(id)) return reply(404, "文章不存在", null);
        if ("1".equals(r.p("collectType"))) {
            myCollects().remove(id);
            myCollects().add(id);
            return ok("收藏成功");
        }
        return myCollects().remove(id) ? ok("已取消收藏") : reply(400, "未收藏该文章", null);
    }

    private static Object collectList(Req r) {
        if (session == null) return needLogin();
        List<JSONObject> l = new ArrayList<>();
        for (Long id : myCollects()) l.add(0, news(arts.get(id)));
        JSONObject p = page(l, r, 20);
        if (p == null) return noData();
        p.put("contentList", p.remove("list"));
        return ok(p);
    }

    private static Object launch(Req r) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : r.params.keySet()) m.put(k, r.p(k));
        m.put("time", String.valueOf(System.currentTimeMillis()));
        launches.add(m);
        return ok("记录成功");
    }

    // ---------------------------------------------------------------- 电子报

    private static Object journals(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject j : list("journals")) {
            JSONObject o = new JSONObject(true);
            o.put("journalId", j.getLongValue("id"));
            o.put("journalName", j.getString("name"));
            o.put("journalLogo", img(j.getString("logo")));
            String latest = "";
            for (Object i : j.getJSONArray("issues")) {
                String t = ((JSONObject) i).getString("title");
                if (t.compareTo(latest) > 0) latest = t;
            }
            o.put("latestIssueTitle", latest);
            out.add(o);
        }
        return ok(out);
    }

    private static Object issues(Req r) {
        for (JSONObject j : list("journals")) {
            if (j.getLongValue("id") != r.lng("journalId")) continue;
            List<JSONObject> out = new ArrayList<>();
            for (Object o : j.getJSONArray("issues")) out.add(issueHead(j, (JSONObject) o));
            out.sort((x, y) -> y.getString("issueTitle").compareTo(x.getString("issueTitle")));
            JSONObject p = page(out, r, 10);
            return p == null ? noData() : ok(p);
        }
        return reply(404, "刊物不存在", null);
    }

    private static JSONObject issueHead(JSONObject j, JSONObject i) {
        JSONObject o = new JSONObject(true);
        o.put("issueId", i.getLongValue("id"));
        o.put("issueTitle", i.getString("title"));
        o.put("journalId", j.getLongValue("id"));
        o.put("journalName", j.getString("name"));
        o.put("issueCover", img(i.getJSONArray("pages").getJSONObject(0).getString("image")));
        return o;
    }

    private static Object issue(Req r) {
        long id = idOf(r.rest);
        for (JSONObject j : list("journals"))
            for (Object o : j.getJSONArray("issues")) {
                JSONObject i = (JSONObject) o;
                if (i.getLongValue("id") != id) continue;
                JSONObject d = issueHead(j, i);
                List<JSONObject> pages = new ArrayList<>();
                for (Object po : i.getJSONArray("pages")) {
                    JSONObject pg = (JSONObject) po;
                    String[] wh = pg.getString("image").split("/")[0].split("x");
                    JSONObject p = new JSONObject(true);
                    p.put("pageId", pg.getLongValue("id"));
                    p.put("pageTitle", pg.getString("name"));
                    p.put("pageImg", img(pg.getString("image")));
                    p.put("left", 0);
                    p.put("top", 0);
                    p.put("right", Integer.parseInt(wh[0]));
                    p.put("bottom", Integer.parseInt(wh[1]));
                    pages.add(p);
                }
                d.put("pageList", pages);
                return ok(d);
            }
        return reply(404, "期刊不存在", null);
    }

    private static Object hotAreas(Req r) {
        long id = idOf(r.rest);
        for (JSONObject j : list("journals"))
            for (Object o : j.getJSONArray("issues"))
                for (Object po : ((JSONObject) o).getJSONArray("pages")) {
                    JSONObject pg = (JSONObject) po;
                    if (pg.getLongValue("id") != id) continue;
                    List<JSONObject> hs = new ArrayList<>();
                    for (Object h : pg.getJSONArray("hot")) {
                        JSONArray a = (JSONArray) h;
                        JSONObject o2 = new JSONObject(true);
                        o2.put("hotareaStartX", a.getIntValue(0));
                        o2.put("hotareaStartY", a.getIntValue(1));
                        o2.put("hotareaEndX", a.getIntValue(2));
                        o2.put("hotareaEndY", a.getIntValue(3));
                        o2.put("hotareaArticlePage", base + "/cms/page/" + a.getLongValue(4) + ".html");
                        hs.add(o2);
                    }
                    JSONObject l = new JSONObject(true);
                    l.put("pageId", id);
                    l.put("hotareaList", hs);
                    return hs.isEmpty() ? reply(201, "本版无热区", l) : ok(l); // 201 也带 pageId，页面按它记下
                }
        return reply(404, "版面不存在", null);
    }

    // ---------------------------------------------------------------- 评论

    private static JSONObject commentOut(JSONObject c) {
        JSONObject u = users.get(c.getString("user"));
        JSONObject o = new JSONObject(true);
        o.put("id", c.getLongValue("id"));
        o.put("parentId", c.getLongValue("parent"));
        o.put("contentId", c.getLongValue("contentId"));
        o.put("commUserid", c.getString("user"));
        o.put("commUsername", c.getString("name"));
        o.put("commContent", c.getString("text"));
        o.put("commTime", c.getLongValue("time"));
        o.put("image", u == null ? img(AVATAR) : u.getString("frontUserImage"));
        return o;
    }

    private static JSONObject comment(long id) {
        for (JSONObject c : comments) if (c.getLongValue("id") == id) return c;
        return null;
    }

    private static Object addComment(Req r) {
        JSONObject u = r.p("commUserid") != null ? users.get(r.p("commUserid")) : session;
        if (u == null) return needLogin();
        JSONObject a = arts.get(r.lng("contentId"));
        if (a == null) return reply(404, "文章不存在", null);
        if (a.getBooleanValue("commentOff")) return reply(400, "该文章已关闭评论", null);
        if (empty(r.p("commContent"))) return reply(400, "评论内容不能为空", null);
        long parent = 0;
        if (r.p("parentId") != null) {
            JSONObject p = comment(r.lng("parentId"));
            if (p == null) return reply(404, "回复的评论不存在", null);
            parent = p.getLongValue("parent") == 0 ? p.getLongValue("id") : p.getLongValue("parent");
        }
        JSONObject c = new JSONObject();
        c.put("id", ++commentSeq);
        c.put("contentId", a.getLongValue("id"));
        c.put("user", u.getString("frontUserId"));
        c.put("name", r.p("commUsername") != null ? r.p("commUsername") : u.getString("frontUserName"));
        c.put("parent", parent);
        c.put("text", r.p("commContent"));
        c.put("time", System.currentTimeMillis());
        comments.add(c);
        return ok("评论成功");
    }

    /** 测试用：某用户在文章下发一条主评论，返回评论 id */
    static long comment(long contentId, String userId, String text) {
        JSONObject c = new JSONObject();
        c.put("id", ++commentSeq);
        c.put("contentId", contentId);
        c.put("user", userId);
        c.put("name", users.get(userId).getString("frontUserName"));
        c.put("text", text);
        c.put("time", System.currentTimeMillis());
        comments.add(c);
        return commentSeq;
    }

    /** 一条主评论和它的回复为一组，按组分页，新的在前 */
    private static Object commentList(Req r) {
        long cid = r.lng("contentId");
        List<JSONObject> threads = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JSONObject c = comments.get(i);
            if (c.getLongValue("contentId") != cid || c.getLongValue("parent") != 0) continue;
            JSONObject t = new JSONObject(true);
            t.put("parentBean", commentOut(c));
            List<JSONObject> replies = new ArrayList<>();
            for (JSONObject x : comments) if (x.getLongValue("parent") == c.getLongValue("id")) replies.add(commentOut(x));
            t.put("secoundBeans", replies);
            threads.add(t);
        }
        JSONObject p = page(threads, r, 10);
        return p == null ? noData() : ok(p);
    }

    private static Object myComments(Req r) {
        String uid = r.p("userid") != null ? r.p("userid") : session == null ? null : session.getString("frontUserId");
        if (uid == null) return needLogin();
        List<JSONObject> mine = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JSONObject c = comments.get(i);
            if (!uid.equals(c.getString("user"))) continue;
            JSONObject o = commentOut(c);
            o.put("baseContentslist", news(arts.get(c.getLongValue("contentId"))));
            mine.add(o);
        }
        JSONObject p = page(mine, r, 10);
        return p == null ? noData() : ok(p);
    }

    private static Object delComment(Req r) {
        if (session == null) return needLogin();
        JSONObject c = comment(r.lng("id"));
        if (c == null) return reply(404, "评论不存在", null);
        if (!c.getString("user").equals(session.getString("frontUserId"))) return reply(403, "只能删除自己的评论", null);
        long id = c.getLongValue("id");
        comments.removeIf(x -> x.getLongValue("id") == id || x.getLongValue("parent") == id);
        return ok("删除成功");
    }

    private static Object report(Req r) {
        if (comment(r.lng("commId")) == null) return reply(404, "评论不存在", null);
        boolean known = false;
        for (Object o : seed.getJSONArray("reportReasons"))
            known |= String.valueOf(((JSONObject) o).get("commReportId")).equals(r.p("commReportId"));
        if (!known) return reply(400, "请选择举报原因", null);
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : new String[]{"commId", "commReportId", "commUserId", "siteId"}) m.put(k, r.p(k));
        reports.add(m);
        return ok("举报成功");
    }

    private static Object commentSwitch(Req r) {
        JSONObject a = arts.get(r.lng("contentId"));
        if (a == null) return reply(404, "文章不存在", null);
        return a.getBooleanValue("commentOff") ? reply(201, "评论已关闭", null) : ok("评论已开启");
    }

    // ---------------------------------------------------------------- 账号

    /** 用户输出时去掉密码和绑定信息 */
    private static JSONObject pub(JSONObject u) {
        JSONObject o = new JSONObject(true);
        for (Map.Entry<String, Object> e : u.entrySet())
            if (!e.getKey().equals("password") && !e.getKey().equals("thirds")) o.put(e.getKey(), e.getValue());
        return o;
    }

    static boolean signIn(String userId) {
        session = userId == null ? null : users.get(userId);
        return userId == null || session != null;
    }

    private static JSONObject userBy(String field, String value) {
        if (value == null) return null;
        for (JSONObject u : users.values()) if (value.equalsIgnoreCase(u.getString(field))) return u;
        return null;
    }

    /** 不发短信邮件，验证码记下并打印 */
    private static Object sendCode(String account) {
        if (account == null) return reply(400, "请输入手机号或邮箱", null);
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(account, code);
        System.out.println("[localserver] verification code for " + account + ": " + code);
        return ok("验证码已发送");
    }

    private static boolean codeOk(String account, String code) {
        if (account == null || code == null || !code.equals(codes.get(account))) return false;
        codes.remove(account);
        return true;
    }

    private static Object register(Req r) {
        String email = r.p("email"), mobile = r.p("mobile"), account = mobile != null ? mobile : email;
        if (account == null) return reply(400, "请输入手机号或邮箱", null);
        if (empty(r.p("frontUserPassword"))) return reply(400, "请输入密码", null);
        if (userBy("frontUserMobile", mobile) != null || userBy("frontUserEmail", email) != null) return reply(400, "该账号已注册", null);
        if (!codeOk(account, r.p("code"))) return reply(400, "验证码错误", null);
        JSONObject u = newUser(r.p("frontUserName"), r.p("frontUserImage"));
        u.put("frontUserMobile", mobile);
        u.put("areaCode", r.p("mobileAreaCode"));
        u.put("frontUserEmail", email);
        u.put("password", r.p("frontUserPassword"));
        session = u;
        return ok(pub(u));
    }

    private static JSONObject newUser(String name, String image) {
        String id = String.valueOf(userSeq++);
        JSONObject u = new JSONObject(true);
        u.put("frontUserId", id);
        u.put("frontUserName", name != null ? name : "用户" + id);
        u.put("frontUserImage", image != null ? image : img(AVATAR));
        u.put("frontUserLoginCount", 1);
        u.put("thirds", new JSONObject());
        users.put(id, u);
        return u;
    }

    private static Object login(Req r, String field, String account) {
        JSONObject u = userBy(field, account);
        if (u == null) return reply(400, "账号不存在", null);
        if (!nz(r.p("password")).equals(u.getString("password"))) return reply(400, "密码错误", null);
        u.put("frontUserLoginCount", u.getIntValue("frontUserLoginCount") + 1);
        session = u;
        return ok(pub(u));
    }

    private static JSONObject userByThird(String type, String appId) {
        for (JSONObject u : users.values()) {
            JSONObject t = u.getJSONObject("thirds").getJSONObject(type);
            if (t != null && appId != null && appId.equals(t.getString("appId"))) return u;
        }
        return null;
    }

    private static void bind(JSONObject u, Req r, String type) {
        JSONObject t = new JSONObject(true);
        t.put("typeId", Integer.parseInt(type));
        t.put("appId", r.p("appId"));
        t.put("userName", r.p("userName"));
        t.put("faceUrl", r.p("faceUrl"));
        u.getJSONObject("thirds").put(type, t);
    }

    /** 已绑定则登录；未绑定时 create=1 新建账号，否则 201 */
    private static Object loginByThird(Req r) {
        String type = r.p("userType");
        if (type == null || r.p("appId") == null) return reply(400, "参数错误", null);
        JSONObject u = userByThird(type, r.p("appId"));
        if (u == null) {
            if (!"1".equals(r.p("create"))) return reply(201, "该第三方账号未绑定", null);
            bind(u = newUser(r.p("userName"), r.p("faceUrl")), r, type);
        }
        session = u;
        return ok(pub(u));
    }

    /** 带 userId 时绑定到该用户并返回用户，否则绑定到当前用户 */
    private static Object bindThird(Req r) {
        JSONObject u = r.p("userId") != null ? users.get(r.p("userId")) : session;
        if (u == null) return needLogin();
        String type = r.p("type");
        if (type == null || r.p("appId") == null) return reply(400, "参数错误", null);
        JSONObject other = userByThird(type, r.p("appId"));
        if (other != null && other != u) return reply(400, "该第三方账号已绑定其他用户", null);
        bind(u, r, type);
        return r.p("userId") != null ? ok(pub(u)) : reply(200, "绑定成功", null);
    }

    private static Object bindList(Req r) {
        if (session == null) return needLogin();
        return ok(new ArrayList<>(session.getJSONObject("thirds").values()));
    }

    private static Object unbindThird(Req r) {
        if (session == null) return needLogin();
        return session.getJSONObject("thirds").remove(nz(r.p("type"))) != null ? reply(200, "解绑成功", null) : reply(400, "未绑定该账号", null);
    }

    private static Object resetPassword(Req r) {
        String account = r.p("mobile") != null ? r.p("mobile") : r.p("email");
        JSONObject u = r.p("mobile") != null ? userBy("frontUserMobile", account) : userBy("frontUserEmail", account);
        if (u == null) return reply(400, "账号不存在", null);
        if (empty(r.p("password"))) return reply(400, "请输入密码", null);
        if (!codeOk(account, r.p("code"))) return reply(400, "验证码错误", null);
        u.put("password", r.p("password"));
        return ok("密码已重置");
    }

    private static Object modifyPassword(Req r) {
        if (session == null) return needLogin();
        if (!nz(r.p("oldPassword")).equals(session.getString("password"))) return reply(400, "原密码错误", null);
        if (empty(r.p("newPassword"))) return reply(400, "请输入新密码", null);
        session.put("password", r.p("newPassword"));
        return ok("密码已修改");
    }

    private static Object upload(Req r) {
        LocalServer.Part f = r.files.get("multipartFile");
        if (f == null || f.bytes.length == 0) return reply(400, "请选择图片", null);
        String fn = nz(f.filename), name = "u" + (uploads.size() + 1) + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : ".png");
        uploads.put(name, f.bytes);
        String url = base + "/media/upload/" + name;
        if (session != null) session.put("frontUserImage", url);
        return ok(url);
    }

    private static Object updateInfo(Req r) {
        if (session == null) return needLogin();
        if (empty(r.p("frontUserName"))) return reply(400, "昵称不能为空", null);
        session.put("frontUserName", r.p("frontUserName"));
        if (r.p("frontUserImage") != null) session.put("frontUserImage", r.p("frontUserImage"));
        return ok("修改成功");
    }

    private static Object bindAccount(Req r, String field, String account) {
        if (session == null) return needLogin();
        if (account == null) return reply(400, "请输入手机号或邮箱", null);
        JSONObject other = userBy(field, account);
        if (other != null && other != session) return reply(400, "该账号已被其他用户绑定", null);
        if (!codeOk(account, r.p("code"))) return reply(400, "验证码错误", null);
        session.put(field, account);
        if (r.p("mobileAreaCode") != null) session.put("areaCode", r.p("mobileAreaCode"));
        return ok("绑定成功");
    }

    private static Object cancel(Req r, String field, String account) {
        JSONObject u = userBy(field, account);
        if (u == null) return reply(400, "账号不存在", null);
        if (session != null && session != u) return reply(403, "只能注销自己的账号", null);
        if (r.p("code") != null && !codeOk(account, r.p("code"))) return reply(400, "验证码错误", null);
        users.remove(u.getString("frontUserId"));
        collects.remove(u.getString("frontUserId"));
        session = null;
        return ok("注销成功");
    }

    /** 推荐关注：文章来源 */
    private static Object recommendFollow(Req r) {
        Set<String> seen = new LinkedHashSet<>();
        for (JSONObject a : arts.values()) seen.add(a.getString("source"));
        List<JSONObject> out = new ArrayList<>();
        for (String s : seen) {
            JSONObject o = new JSONObject(true);
            o.put("name", s);
            out.add(o);
        }
        return ok(out);
    }

    /** 没有关注接口，所以都是未关注 */
    private static Object followState(Req r) {
        List<Integer> out = new ArrayList<>();
        for (String ignored : r.all("ids")) out.add(0);
        return ok(out);
    }

    // ---------------------------------------------------------------- 广告、反馈

    private static Object ads(Req r) {
        int type = r.num("type", 0), max = Math.max(1, r.num("adverNum", 1));
        long now = System.currentTimeMillis();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : list("ads")) {
            if (a.getIntValue("type") != type || a.getLongValue("end_time") < now || out.size() >= max) continue;
            JSONObject o = new JSONObject(true);
            o.put("id", a.getString("id"));
            o.put("type", type);
            o.put("title", a.getString("title"));
            o.put("img", img(a.getString("image")));
            o.put("url", base + "/cms/ad/" + a.getString("id") + ".html");
            o.put("end_time", a.getLongValue("end_time"));
            o.put("classify", "");
            o.put("advPopFull", a.getIntValue("advPopFull"));
            o.put("advPopTime", a.getLongValue("advPopTime"));
            o.put("advPopDuring", a.getLongValue("advPopDuring"));
            out.add(o);
        }
        return out.isEmpty() ? noData() : ok(out);
    }

    static Object put(String what, String key, Object value) {
        JSONObject o = seed.getJSONObject(what);
        if (what.startsWith("ads:"))
            for (JSONObject a : list("ads")) if (a.getString("id").equals(what.substring(4))) o = a;
        return o.put(key, value);
    }

    private static Object adCount(Req r) {
        String id = r.p("advId");
        for (JSONObject a : list("ads"))
            if (a.getString("id").equals(id)) {
                adClicks.put(id, adClicks.containsKey(id) ? adClicks.get(id) + 1 : 1);
                return ok(adClicks.get(id));
            }
        return reply(404, "广告不存在", null);
    }

    private static Object feedback(Req r) {
        if (empty(r.p("opinion"))) return reply(400, "请填写反馈内容", null);
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : new String[]{"opinion", "title", "phoneOrEmail", "webType", "otherOpinionDescription"}) m.put(k, r.p(k));
        feedbacks.add(m);
        return ok("感谢您的反馈");
    }

    // ---------------------------------------------------------------- 投票

    private static String voter() {
        return session == null ? "guest" : "u:" + session.getString("frontUserId");
    }

    private static Set<String> choices(long voteId) {
        String k = voteId + "|" + voter();
        Set<String> s = voteChoices.get(k);
        if (s == null) voteChoices.put(k, s = new LinkedHashSet<>());
        return s;
    }

    private static Object voteRecord(Req r) {
        JSONObject v = votes.get(r.lng("voteId"));
        if (v == null) return reply(201, "暂无投票", null);
        Set<String> mine = choices(v.getLongValue("id"));
        long total = 0;
        for (Object t : v.getJSONArray("tags")) total += ((JSONObject) t).getLongValue("count");
        JSONObject info = new JSONObject(true);
        info.put("id", v.getString("id"));
        info.put("title", v.getString("title"));
        for (String k : new String[]{"voteChoose", "voteLimit", "isCancel", "isTimeLimit"}) info.put(k, v.getIntValue(k));
        info.put("voteStatus", System.currentTimeMillis() > v.getLongValue("endTime") ? 4 : v.getIntValue("voteStatus"));
        info.put("endTime", v.getLongValue("endTime"));
        List<JSONObject> tags = new ArrayList<>();
        for (Object o : v.getJSONArray("tags")) {
            JSONObject t = (JSONObject) o, tag = new JSONObject(true), dto = new JSONObject(true);
            tag.put("id", t.getString("id"));
            tag.put("tagName", t.getString("name"));
            dto.put("voteTag", tag);
            dto.put("tagRealCount", t.getIntValue("count"));
            dto.put("percentage", total == 0 ? 0f : Math.round(t.getIntValue("count") * 1000f / total) / 10f);
            dto.put("voted", mine.contains(t.getString("id")));
            tags.add(dto);
        }
        JSONObject e = new JSONObject(true);
        e.put("voteInfo", info);
        e.put("voteRealCount", total);
        e.put("voteTagDTOs", tags);
        e.put("voted", !mine.isEmpty());
        return ok(e);
    }

    private static JSONObject tag(JSONObject v, String id) {
        for (Object o : v.getJSONArray("tags")) if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        return null;
    }

    private static Object vote(Req r) {
        JSONObject v = votes.get(r.lng("voteId"));
        if (v == null) return reply(404, "投票不存在", null);
        if (v.getIntValue("voteChoose") == 0 && session == null) return needLogin();
        if (v.getIntValue("voteStatus") != 3 || System.currentTimeMillis() > v.getLongValue("endTime")) return reply(400, "投票已结束", null);
        List<String> ids = r.all("tagIds");
        Set<String> mine = choices(v.getLongValue("id"));
        if (ids.isEmpty()) return reply(400, "请选择选项", null);
        for (String id : ids) {
            if (tag(v, id) == null) return reply(404, "选项不存在", null);
            if (mine.contains(id)) return reply(400, "已投过该选项", null);
        }
        int limit = Math.max(1, v.getIntValue("voteLimit"));
        if (mine.size() + ids.size() > limit) return reply(400, limit == 1 ? "只能投一个选项" : "最多可选" + limit + "项", null);
        for (String id : ids) {
            mine.add(id);
            tag(v, id).put("count", tag(v, id).getIntValue("count") + 1);
        }
        return ok("投票成功");
    }

    private static Object cancelVote(Req r) {
        JSONObject v = votes.get(r.lng("voteId"));
        if (v == null) return reply(404, "投票不存在", null);
        if (v.getIntValue("isCancel") != 1) return reply(400, "投票不可取消", null);
        String id = r.p("tagId");
        if (!choices(v.getLongValue("id")).remove(id)) return reply(400, "未投过该选项", null);
        tag(v, id).put("count", tag(v, id).getIntValue("count") - 1);
        return ok("已取消投票");
    }

    // ---------------------------------------------------------------- 页面与媒体

    private static String esc(String s) {
        return nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Raw html(String title, String body) {
        String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
        return new Raw("text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static long idOf(String rest) {
        try {
            return Long.parseLong(rest.replaceAll("\\.html$", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Object articlePage(Req r) {
        JSONObject a = arts.get(idOf(r.rest));
        if (a == null) return null;
        JSONObject n = news(a);
        // Article pages hold only the source, channel, list images and abstract under the title;
        // no article body is served.
        StringBuilder b = new StringBuilder("<p>" + esc(n.getString("contentSource")) + " · " + esc(n.getString("contentChannelName")) + "</p>");
        for (Object u : n.getJSONArray("contentListImg")) b.append("<img style=\"max-width:100%\" src=\"").append(u).append("\">");
        b.append("<p>").append(esc(a.getString("abstract"))).append("</p>");
        return html(a.getString("title"), b.toString());
    }

    private static Object topicPage(Req r) {
        JSONObject t = topics.get(idOf(r.rest));
        if (t == null) return null;
        StringBuilder b = new StringBuilder("<ul>");
        for (Object i : t.getJSONArray("contents")) {
            JSONObject a = arts.get(((Number) i).longValue());
            b.append("<li><a href=\"").append(base).append("/cms/page/").append(i).append(".html\">").append(esc(a.getString("title"))).append("</a></li>");
        }
        return html(t.getString("name"), b.append("</ul>").toString());
    }

    private static Object adPage(Req r) {
        for (JSONObject a : list("ads"))
            if ((a.getString("id") + ".html").equals(r.rest))
                return html(a.getString("title"), "<img style=\"max-width:100%\" src=\"" + img(a.getString("image")) + "\">");
        return null;
    }

    private static Object agreementPage(Req r) {
        String name = seed.getJSONObject("agreements").getString(r.rest.replaceAll("\\.html$", ""));
        // Agreement pages are placeholders that carry only the agreement's name; no agreement text
        // is served.
        return name == null ? null : html(name, "<p>本页为本地服务提供的" + esc(name) + "占位页面。</p>");
    }

    /** /media/img/宽x高/rrggbb.png */
    private static Object image(Req r) {
        String[] p = r.rest.replace(".png", "").split("/");
        if (p.length != 2 || !p[0].matches("\\d{1,4}x\\d{1,4}") || !p[1].matches("[0-9a-fA-F]{6}")) return null;
        String[] wh = p[0].split("x");
        // Images are generated on request rather than stored. The path gives the width, the height
        // and a six-digit hex colour, and each side is capped at 2000 and raised to at least 1.
        // For example, 300x200/abcdef.png becomes a 300 by 200 PNG from LocalServer.png, and
        // 5000x10/abcdef.png is cut down to 2000 by 10.
        int w = Math.min(2000, Integer.parseInt(wh[0])), h = Math.min(2000, Integer.parseInt(wh[1]));
        return new Raw("image/png", LocalServer.png(Math.max(1, w), Math.max(1, h), Integer.parseInt(p[1], 16)));
    }
}
