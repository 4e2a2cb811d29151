// Stand-in for the maker's lib_image (not served): OkHttp interceptor that reports image download progress per URL to listeners.
package spa.lyh.cn.lib_image.app;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import spa.lyh.cn.lib_image.interceptor.listener.ProgressListener;

public class ProgressInterceptor implements Interceptor {
    private static final Map<String, ProgressListener> LISTENERS = new ConcurrentHashMap<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** 按图片地址注册进度监听 */
    public static void addListener(String url, ProgressListener listener) {
        if (url != null && listener != null) LISTENERS.put(url, listener);
    }

    public static void removeListener(String url) {
        if (url != null) LISTENERS.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String tag = chain.request().tag(String.class);
        String url = tag != null ? tag : chain.request().url().toString();
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        if (body == null || !LISTENERS.containsKey(url)) return response;
        return response.newBuilder().body(new ProgressBody(url, body)).build();
    }

    private static class ProgressBody extends ResponseBody {
        private final String url;
        private final ResponseBody body;
        private BufferedSource source;

        ProgressBody(String url, ResponseBody body) {
            this.url = url;
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long read = 0;
                    int last = -1;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        long total = contentLength();
                        if (n > 0) read += n;
                        final int progress = n == -1 ? 100 : total > 0 ? (int) (read * 100 / total) : 0;
                        final ProgressListener listener = LISTENERS.get(url);
                        if (listener != null && progress != last) {
                            last = progress;
                            HANDLER.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(progress);
                                }
                            });
                        }
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
