// Stand-in for the maker's utils_io (not served): file helpers for uploads (stream, name, MIME type).
package spa.lyh.cn.utils_io;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.FileInputStream;
import java.net.URLConnection;

public class IOUtils {

    /** 打开文件（普通路径或 content:// 地址）；打不开时返回 null */
    public static FileInputStream getFileInputStream(Context context, String path) {
        try {
            if (path.startsWith("content://")) {
                ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
                return pfd == null ? null : new ParcelFileDescriptor.AutoCloseInputStream(pfd);
            }
            return new FileInputStream(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 路径最后一段作为文件名 */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) return "";
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /** 按扩展名取 MIME 类型，未知时为 application/octet-stream */
    public static String getMimeType(String fileName) {
        String type = null;
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
        }
        if (type == null && fileName != null) type = URLConnection.guessContentTypeFromName(fileName);
        return type == null ? "application/octet-stream" : type;
    }
}
