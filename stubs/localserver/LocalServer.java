// Local stand-in for the app's servers (CMS, UMS, AMS, CTMS, FBMS, DSMS, VTMS, agreement pages): HTTP on 127.0.0.1.
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import spa.lyh.cn.ft_requestcenter.network.httpbase.BaseHttpUrl;

/**
 * 本地服务：LocalServer.start() 起服务并返回地址，pointApp(地址) 把 BaseHttpUrl 的正式地址指过来
 * （须在 HttpConstants 第一次加载之前调用）。各服务挂在同一端口的路径前缀下：/cms /ums /ams /ctms /fbms /dsms /vtms /res。
 */
public final class LocalServer {

    private static HttpServer server;
    private static String base;

    private LocalServer() {
    }

    /** 在随机端口启动，返回 http://127.0.0.1:端口 */
    public static String start() {
        return start(0);
    }

    public static synchronized String start(int port) {
        // A second call returns the running server's base and ignores port, even if it differs.
        if (server != null) return base;
        try {
            // Binds to the loopback address only; port 0 lets the system pick a free port, which
            // is read back for base.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("local server cannot listen on " + port, e);
        }
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Api.load(base);
        server.createContext("/", LocalServer::serve);
        // Daemon threads don't keep the JVM alive; main blocks forever by joining its own thread.
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "localserver");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return base;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        base = null;
    }

    public static String base() {
        return base;
    }

    /** 把各服务的正式地址指向本地服务，须在 HttpConstants 加载之前 */
    public static void pointApp(String base) {
        BaseHttpUrl.CMS_RELEASE_URL = base + "/cms";
        BaseHttpUrl.UMS_RELEASE_URL = base + "/ums";
        BaseHttpUrl.AMS_RELEASE_URL = base + "/ams";
        BaseHttpUrl.CTMS_RELEASE_URL = base + "/ctms";
        BaseHttpUrl.FBMS_RELEASE_URL = base + "/fbms";
        BaseHttpUrl.DSMS_RELEASE_URL = base + "/dsms";
        BaseHttpUrl.VOTE_RELEASE_URL = base + "/vtms";
        BaseHttpUrl.AGREEMENT_RELEASE_URL = base + "/res";
    }

    /** start() 加 pointApp() */
    public static String startAndPoint() {
        String b = start();
        pointApp(b);
        return b;
    }

    // 给测试看的记录
    public static List<Map<String, String>> launches() {
        synchronized (Api.class) {
            return new ArrayList<>(Api.launches);
        }
    }

    public static List<Map<String, String>> feedbacks() {
        synchronized (Api.class) {
            return new ArrayList<>(Api.feedbacks);
        }
    }

    /** 最近一次发给该手机号或邮箱的验证码 */
    public static String lastCode(String account) {
        synchronized (Api.class) {
            return Api.codes.get(account);
        }
    }

    /** 测试用：把已有用户设为当前登录用户（appToken 解不开，服务端按最近登录的用户认人），null 为退出 */
    public static boolean signIn(String userId) {
        synchronized (Api.class) {
            return Api.signIn(userId);
        }
    }

    /** 收到的举报：commId、commReportId、commUserId、siteId */
    public static List<Map<String, String>> reports() {
        synchronized (Api.class) {
            return new ArrayList<>(Api.reports);
        }
    }

    /** 统计次数，键为 "share:文章id" 或 "collect:文章id" */
    public static int stat(String key) {
        synchronized (Api.class) {
            Integer n = Api.stats.get(key);
            return n == null ? 0 : n;
        }
    }

    /** 测试用：已有用户在文章下发一条主评论，返回评论 id */
    public static long comment(long contentId, String userId, String text) {
        synchronized (Api.class) {
            return Api.comment(contentId, userId, text);
        }
    }

    public static int adClicks(String adId) {
        synchronized (Api.class) {
            Integer n = Api.adClicks.get(adId);
            return n == null ? 0 : n;
        }
    }

    private static final List<String> paths = new ArrayList<>();

    /** 测试用：路径以 prefix 开头的请求数 */
    public static int hits(String prefix) {
        synchronized (paths) {
            int n = 0;
            for (String p : paths) if (p.startsWith(prefix)) n++;
            return n;
        }
    }

    /** 测试用：改服务端存的一项，如 ("version", "appVersionCode", 39)、("ads:7104", "advPopFull", 1)；返回旧值以便还原 */
    public static Object put(String what, String key, Object value) {
        synchronized (Api.class) {
            return Api.put(what, key, value);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        String b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Local stand-in server for the app's APIs at " + b + "  (CMS " + b + "/cms, UMS " + b + "/ums, ...)");
        Thread.currentThread().join();
    }

    private static void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        synchronized (paths) {
            // Every path is recorded before handling, including 404s and failing requests, so hits
            // counts them too.
            paths.add(ex.getRequestURI().getPath());
        }
        try {
            Object out = Api.handle(new Req(ex));
            if (out instanceof Raw) {
                type = ((Raw) out).type;
                body = ((Raw) out).bytes;
            } else if (out == null) {
                status = 404;
                type = "text/plain; charset=utf-8";
                body = ("no such path: " + ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            } else {
                body = JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            type = "text/plain; charset=utf-8";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // An empty body is sent with length −1, which HttpServer treats as no response body.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** 原样返回的内容（页面、图片、音频） */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** 上传的文件 */
    static final class Part {
        String filename, type;
        byte[] bytes;
    }

    /** 一次请求：路径、头、query/表单/multipart 参数 */
    static final class Req {
        final String method, path;
        String rest;
        final Map<String, List<String>> params = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        final HttpExchange ex;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            if (ct.startsWith("multipart/")) multipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
            else if (ct.contains("json") && body.length > 0) {
                Map<String, Object> m = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                if (m != null) for (Map.Entry<String, Object> e : m.entrySet()) add(e.getKey(), String.valueOf(e.getValue()));
            } else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8));
        }

        String header(String k) {
            return ex.getRequestHeaders().getFirst(k);
        }

        /** 第一个值，空串当作没有 */
        String p(String k) {
            List<String> v = params.get(k);
            if (v == null || v.isEmpty()) return null;
            String s = v.get(0).trim();
            // A blank value or the literal text null counts as absent, so num and lng then fall
            // back to def or 0.
            return s.isEmpty() || s.equals("null") ? null : s;
        }

        /** 所有值，逗号分开的也拆开 */
        List<String> all(String k) {
            List<String> out = new ArrayList<>();
            List<String> v = params.get(k);
            // Repeated keys and comma lists merge: a=1,2&a=3 gives [1, 2, 3].
            if (v != null) for (String s : v) for (String x : s.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
            return out;
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(p(k));
            } catch (Exception e) {
                return def;
            }
        }

        long lng(String k) {
            try {
                return Long.parseLong(p(k));
            } catch (Exception e) {
                return 0;
            }
        }

        private void add(String k, String v) {
            // A trailing [] is dropped, so ids[]=1 and ids=2 land in the same list.
            String key = k.endsWith("[]") ? k.substring(0, k.length() - 2) : k;
            List<String> l = params.get(key);
            if (l == null) params.put(key, l = new ArrayList<>());
            l.add(v);
        }

        private void form(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
                add(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        private void multipart(byte[] body, String ct) {
            int b = ct.indexOf("boundary=");
            if (b < 0) return;
            String bd = ct.substring(b + 9).replace("\"", "");
            if (bd.contains(";")) bd = bd.substring(0, bd.indexOf(';'));
            byte[] sep = ("--" + bd).getBytes(StandardCharsets.ISO_8859_1);
            int pos = find(body, sep, 0);
            while (pos >= 0) {
                int start = pos + sep.length + 2; // 跳过 \r\n
                int next = find(body, sep, start);
                if (next < 0 || start >= body.length) break;
                int hEnd = find(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (hEnd < 0 || hEnd > next) break;
                String heads = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
                // Part data runs from after the blank line to just before the CRLF that precedes
                // the next boundary.
                byte[] data = new byte[Math.max(0, next - 2 - (hEnd + 4))];
                System.arraycopy(body, hEnd + 4, data, 0, data.length);
                String name = attr(heads, "name"), filename = attr(heads, "filename");
                if (filename != null) {
                    Part part = new Part();
                    part.filename = filename;
                    part.bytes = data;
                    for (String line : heads.split("\r\n"))
                        if (line.toLowerCase().startsWith("content-type:")) part.type = line.substring(13).trim();
                    files.put(name, part);
                } else if (name != null) add(name, new String(data, StandardCharsets.UTF_8));
                pos = next;
            }
        }

        private static String attr(String heads, String a) {
            int i = heads.indexOf(" " + a + "=\"");
            if (i < 0) i = heads.indexOf(";" + a + "=\"");
            if (i < 0) return null;
            int s = i + a.length() + 3;
            return heads.substring(s, heads.indexOf('"', s));
        }

        private static int find(byte[] h, byte[] n, int from) {
            outer:
            for (int i = Math.max(0, from); i <= h.length - n.length; i++) {
                for (int j = 0; j < n.length; j++) if (h[i + j] != n[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** 纯色 PNG 占位图 */
    static byte[] png(int w, int h, int rgb) {
        // Each row is a filter byte 0 (none) plus 3 bytes per pixel, so a 2×1 image gives 7 bytes.
        byte[] raw = new byte[(w * 3 + 1) * h];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        // IHDR holds width and height big-endian, then bit depth 8 and colour type 2 (RGB), with
        // no interlace.
        byte[] ihdr = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        be(ihdr, 0, w);
        be(ihdr, 4, h);
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4], crc = new byte[4];
        be(len, 0, data.length);
        CRC32 c = new CRC32();
        c.update(type.getBytes(StandardCharsets.ISO_8859_1));
        c.update(data);
        be(crc, 0, (int) c.getValue());
        out.write(len, 0, 4);
        out.write(type.getBytes(StandardCharsets.ISO_8859_1), 0, 4);
        out.write(data, 0, data.length);
        out.write(crc, 0, 4);
    }

    private static void be(byte[] b, int o, int v) {
        b[o] = (byte) (v >> 24);
        b[o + 1] = (byte) (v >> 16);
        b[o + 2] = (byte) (v >> 8);
        b[o + 3] = (byte) v;
    }

    /** 短音频：8 kHz 16 位单声道的轻声正弦音 */
    static byte[] wav(int seconds, int hz) {
        // Samples are 2 bytes each, so 3 seconds give 24000 samples and 48000 data bytes after the
        // 44-byte header.
        int rate = 8000, n = rate * seconds, size = n * 2;
        byte[] b = new byte[44 + size];
        System.arraycopy("RIFF".getBytes(StandardCharsets.ISO_8859_1), 0, b, 0, 4);
        le(b, 4, 36 + size, 4);
        System.arraycopy("WAVEfmt ".getBytes(StandardCharsets.ISO_8859_1), 0, b, 8, 8);
        le(b, 16, 16, 4);
        le(b, 20, 1, 2);
        le(b, 22, 1, 2);
        le(b, 24, rate, 4);
        le(b, 28, rate * 2, 4);
        le(b, 32, 2, 2);
        le(b, 34, 16, 2);
        System.arraycopy("data".getBytes(StandardCharsets.ISO_8859_1), 0, b, 36, 4);
        le(b, 40, size, 4);
        for (int i = 0; i < n; i++) le(b, 44 + i * 2, (int) (2000 * Math.sin(2 * Math.PI * hz * i / rate)), 2);
        return b;
    }

    private static void le(byte[] b, int o, int v, int len) {
        for (int i = 0; i < len; i++) b[o + i] = (byte) (v >> (8 * i));
    }
}
