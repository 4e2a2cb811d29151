/*
 * Static HTTP helpers built on OkHttp. Each request method parses the URL and adds query, form or
 * multipart parameters and headers. It then hands the builder to send, which shows an optional
 * dialog, enqueues the call on the shared client and passes the result to deliver. deliver always
 * runs on the main looper, dismisses the dialog and then calls the listener unless the call was
 * cancelled. Bad URLs skip the network and report through fail, which returns null instead of a
 * Call. Downloads take their own path, streaming to a temporary file and posting progress, success
 * and failure to the main thread.
 */
package spa.lyh.cn.ft_httpcenter.httpbase;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_https.listener.DisposeDownloadListener;
import spa.lyh.cn.lib_https.model.FilePart;
import spa.lyh.cn.lib_https.request.HeaderParams;
import spa.lyh.cn.lib_https.request.RequestParams;

/**
 * 网络请求基类：GET 参数拼到地址上，POST 用表单（有文件时用 multipart），DELETE 参数拼到地址上。
 * 所有请求共用一个 OkHttpClient，结果用 fastjson 按 TypeReference 解析后在主线程回调。
 * 参数 log 为 true 时在日志里打印地址和返回内容。
 */
public class BaseRequestCenter {
    private static final String TAG = "BaseRequestCenter";
    /**
     * Created lazily under the class lock and reused for every request, so all calls share one
     * connection pool and the timeouts set below.
     */
    private static OkHttpClient client;
    /**
     * Main-looper handler, also created lazily; every listener callback in this class is posted
     * through it.
     */
    private static Handler handler;

    protected static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    private static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Returns the enqueued Call so the caller can cancel it; a cancelled call still closes the
     * dialog but gets no listener callback.
     */
    public static Call getRequest(Context context, String url, RequestParams params, HeaderParams header,
                                  TypeReference<?> type, Dialog dialog, boolean log, DisposeDataListener listener) {
        HttpUrl httpUrl = buildUrl(url, params);
        // A URL that HttpUrl cannot parse, such as one without an http or https scheme, gives a
        // posted onFailure and a null return.
        if (httpUrl == null) return fail(listener, "wrong url: " + url);
        return send(newBuilder(header).url(httpUrl).get(), type, dialog, log, listener);
    }

    public static Call postRequest(Context context, String url, RequestParams params, HeaderParams header,
                                   TypeReference<?> type, Dialog dialog, boolean log, DisposeDataListener listener) {
        // POST parameters go in the body, so the URL is built without them; each value in a list
        // becomes its own form field under the same key.
        HttpUrl httpUrl = buildUrl(url, null);
        if (httpUrl == null) return fail(listener, "wrong url: " + url);
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, List<String>> e : params.params.entrySet()) {
                for (String v : e.getValue()) form.add(e.getKey(), v);
            }
        }
        return send(newBuilder(header).url(httpUrl).post(form.build()), type, dialog, log, listener);
    }

    public static Call deleteRequest(Context context, String url, RequestParams params, HeaderParams header,
                                     TypeReference<?> type, Dialog dialog, boolean log, DisposeDataListener listener) {
        // DELETE puts its parameters in the query string, as GET does, and sends no body.
        HttpUrl httpUrl = buildUrl(url, params);
        if (httpUrl == null) return fail(listener, "wrong url: " + url);
        return send(newBuilder(header).url(httpUrl).delete(), type, dialog, log, listener);
    }

    /**
     * 上传文件：普通参数和文件一起作为 multipart 表单发送，tag 可用来取消请求
     */
    public static Call postFileRequest(Context context, String url, RequestParams params, List<FilePart> files,
                                       HeaderParams header, TypeReference<?> type, Dialog dialog, boolean log,
                                       DisposeDataListener listener, Object tag) {
        HttpUrl httpUrl = buildUrl(url, null);
        if (httpUrl == null) return fail(listener, "wrong url: " + url);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, List<String>> e : params.params.entrySet()) {
                for (String v : e.getValue()) body.addFormDataPart(e.getKey(), v);
            }
        }
        if (files != null) {
            for (FilePart part : files) {
                // A part without a body is sent as an empty payload, and a null filename becomes
                // empty, so the entry is still sent as a file part.
                RequestBody data = part.body != null ? part.body : RequestBody.create(new byte[0], null);
                body.addFormDataPart(part.name, part.filename == null ? "" : part.filename, data);
            }
        }
        Request.Builder builder = newBuilder(header).url(httpUrl).post(body.build());
        // The tag is attached to the request so callers can pick this call out later, for example
        // to cancel it.
        if (tag != null) builder.tag(tag);
        return send(builder, type, dialog, log, listener);
    }

    /**
     * 下载文件到 dirPath 目录，文件名取自地址最后一段。
     * mode 为 1 时覆盖同名文件，其他值时保留旧文件、新文件名后加序号。
     * 地址或目录不可用时返回 null，不回调。
     */
    public static Call downloadFile(Context context, final String url, String dirPath, int mode,
                                    final DisposeDownloadListener listener) {
        // Unlike the other methods, bad input here returns null with no listener callback at all.
        HttpUrl httpUrl = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (httpUrl == null || TextUtils.isEmpty(dirPath)) return null;
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        List<String> segments = httpUrl.pathSegments();
        // A parsed HttpUrl always has at least one path segment; a URL ending in "/" gives an
        // empty last segment and so the timestamp name.
        String name = segments.get(segments.size() - 1);
        if (TextUtils.isEmpty(name)) name = "download_" + System.currentTimeMillis();
        File target = new File(dir, name);
        if (mode != 1) {
            int dot = name.lastIndexOf('.');
            String base = dot > 0 ? name.substring(0, dot) : name;
            String ext = dot > 0 ? name.substring(dot) : "";
            // Example: if "report.pdf" and "report(1).pdf" exist, the loop picks "report(2).pdf".
            // A name like ".cfg" has its dot at index 0, so the number goes at the end.
            for (int i = 1; target.exists(); i++) target = new File(dir, base + "(" + i + ")" + ext);
        }
        final File file = target;
        final String fileName = file.getName();
        Call call = getClient().newCall(new Request.Builder().url(httpUrl).get().build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postDownloadFailure(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Bytes go to a sibling ".tmp" file first, and only the rename below gives the
                // final name, so a failed transfer leaves no partial file under that name.
                File tmp = new File(file.getPath() + ".tmp");
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        postDownloadFailure(listener, "HTTP " + response.code());
                        return;
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int last = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            // Percent done: 3 MB of 12 MB gives 25. When the server sends no
                            // length, contentLength is -1 and no progress is posted until the
                            // final 100.
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            // Posting only when the percentage changes keeps this to about 101
                            // posts however many buffers arrive.
                            if (progress != last && total > 0) {
                                last = progress;
                                postProgress(listener, false, progress, url, fileName);
                            }
                        }
                    }
                    // Any file already at the target name is removed first so the rename can take
                    // it; in numbered mode the name was free when it was chosen.
                    if (file.exists()) file.delete();
                    if (!tmp.renameTo(file)) throw new IOException("cannot write " + file);
                    // The final progress post with done set to true is queued before onSuccess on
                    // the same handler, so the listener sees them in that order.
                    postProgress(listener, true, 100, url, fileName);
                    if (listener != null) {
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(file.getAbsolutePath(), fileName);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure, including a failed rename, removes the temporary file before it
                    // is reported.
                    tmp.delete();
                    postDownloadFailure(listener, e);
                }
            }
        });
        return call;
    }

    private static void postProgress(final DisposeDownloadListener listener, final boolean done,
                                     final int progress, final String url, final String fileName) {
        if (listener == null) return;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(done, progress, url, fileName);
            }
        });
    }

    private static void postDownloadFailure(final DisposeDownloadListener listener, final Object reason) {
        if (listener == null) return;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(reason);
            }
        });
    }

    private static Request.Builder newBuilder(HeaderParams header) {
        Request.Builder builder = new Request.Builder();
        if (header != null) {
            // addHeader appends rather than replaces, so each map entry adds one header line.
            for (Map.Entry<String, String> e : header.headers.entrySet()) {
                builder.addHeader(e.getKey(), e.getValue());
            }
        }
        return builder;
    }

    private static HttpUrl buildUrl(String url, RequestParams params) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        // With no params, the parsed URL is returned as it is; otherwise query parameters already
        // in url are kept and the new ones are appended.
        if (httpUrl == null || params == null) return httpUrl;
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, List<String>> e : params.params.entrySet()) {
            for (String v : e.getValue()) builder.addQueryParameter(e.getKey(), v);
        }
        return builder.build();
    }

    private static Call fail(final DisposeDataListener listener, final String msg) {
        Log.e(TAG, msg);
        if (listener != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(msg);
                }
            });
        }
        // null tells the caller that no Call was created; the failure is still delivered on the
        // main thread.
        return null;
    }

    private static Call send(Request.Builder builder, final TypeReference<?> type, final Dialog dialog,
                             final boolean log, final DisposeDataListener listener) {
        final Request request = builder.build();
        if (log) Log.d(TAG, request.method() + " " + request.url());
        // The dialog is shown on the caller's thread, so request methods given a dialog should be
        // called from the main thread. If showing fails, the error is logged and the request still
        // goes ahead.
        if (dialog != null && !dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                Log.e(TAG, "dialog", e);
            }
        }
        Call call = getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, dialog, listener, null, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Headers headers = response.headers();
                try (ResponseBody body = response.body()) {
                    // The whole body is read as a string before the status check, so error bodies
                    // are logged too when log is set.
                    String text = body == null ? "" : body.string();
                    if (log) Log.d(TAG, request.url() + " -> " + response.code() + " " + text);
                    if (!response.isSuccessful()) {
                        deliver(call, dialog, listener, headers, null, "HTTP " + response.code() + " " + response.message());
                        return;
                    }
                    // With no type, the raw text is delivered. Otherwise fastjson parses the text
                    // to that type, and a null result, such as from an empty body, is reported as
                    // a failure.
                    Type t = type == null ? String.class : type.getType();
                    Object parsed = t == String.class ? text : JSON.parseObject(text, t);
                    deliver(call, dialog, listener, headers, parsed, parsed == null ? "empty response" : null);
                } catch (Exception e) {
                    // Read errors and parse exceptions both reach onFailure as the exception
                    // object.
                    deliver(call, dialog, listener, headers, null, e);
                }
            }
        });
        return call;
    }

    /** 回到主线程：先关掉加载框，再回调；已取消的请求不回调 */
    private static void deliver(final Call call, final Dialog dialog, final DisposeDataListener listener,
                                final Headers headers, final Object parsed, final Object error) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed before the cancel check, so it closes even for cancelled
                // calls.
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        Log.e(TAG, "dialog", e);
                    }
                }
                if (listener == null || call.isCanceled()) return;
                if (error == null) {
                    listener.onSuccess(headers, parsed);
                } else {
                    listener.onFailure(error);
                }
            }
        });
    }
}
