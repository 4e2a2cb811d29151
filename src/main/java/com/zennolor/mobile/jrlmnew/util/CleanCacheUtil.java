/*
 * Measures and clears the app's cache. The size methods walk the external cache directory
 * recursively and turn the byte count into a short text with a unit. The clear methods wipe
 * WebView cookies and web storage, then delete the whole external cache directory, or only its
 * "file" subfolder, through the same recursive delete. Every disk step first checks that external
 * storage is mounted, and yields "0K" or false when it is not.
 */
package com.zennolor.mobile.jrlmnew.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;

import java.io.File;
import java.math.BigDecimal;

/**
 * 清除缓存
 *
 */

public class CleanCacheUtil {
    /**
     * 获取应用程序缓存的总大小
     */
    public static String getTotalCacheSize(Context context) {
        // Stays 0 when storage is not mounted or the scan fails, which formats as "0K".
        long cacheSize = 0;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // A null cache directory gives 0, because the null access inside getFolderSize is
                // caught there.
                cacheSize = getFolderSize(context.getExternalCacheDir());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除缓存
     */
    public static boolean clearAllCache(Context context) {
        // The sync manager is created first because the pre-Lollipop branch calls
        // CookieSyncManager.getInstance(), which needs an existing instance.
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager cookieManager=CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, cookies are removed through the asynchronous calls without
            // callbacks, and flush then writes the cookie store to disk.
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        // Web storage is cleared even when external storage is unmounted, so a false result still
        // means cookies and web storage were wiped.
        WebStorage.getInstance().deleteAllData();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 清除SD卡缓存
            return deleteDir(context.getExternalCacheDir());
        }
        return false;
    }

    //删除上传照片时创建的文件
    public static boolean clearUploadCache(Context context){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Only the "file" subfolder of the external cache is removed, and other cache contents
            // stay.
            String mSavePath = context.getExternalCacheDir().getAbsolutePath() + File.separator + "file";
            return deleteDir(new File(mSavePath));
        }
        return false;
    }

    /**
     * 递归删除文件夹
     *
     * @param dir 目录
     */
    private static boolean deleteDir(File dir) {
        // Deletion is depth-first: every child must go before its directory, because File.delete
        // fails on a non-empty directory.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0, len = children.length; i < len; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    // Stops at the first failure and leaves the remaining entries in place.
                    if (!success)
                        return false;
                }
            }
        }
        // A null dir counts as success; a plain file or an emptied directory is deleted here.
        return dir == null ? true : dir.delete();
    }

    // 获取文件大小
    // Context.getExternalFilesDir() --> SDCard/Android/data/你的应用的包名/files/
    // 目录，一般放一些长时间保存的数据
    // Context.getExternalCacheDir() --> SDCard/Android/data/你的应用包名/cache/
    // 目录，一般存放临时缓存数据
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // listFiles returns null for a plain file or an unreadable directory, which adds
            // nothing to the total.
            File[] fileList = file.listFiles();
            if (fileList != null)
                for (int i = 0, len = fileList.length; i < len; i++) {
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i]);
                    } else {
                        size = size + fileList[i].length();
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String getFormatSize(double size) {
        // Each step divides by 1024, and the first unit whose value is below 1024 is used. For
        // example, 500 bytes gives 0.49 KB, which is below 1, so "0K". 1536 bytes gives 1.5 KB and
        // "1.50KB". 5242880 bytes gives 5120 KB, then 5 MB and "5.00MB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // The value is rounded half up to two places from its Double.toString decimal form.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "GB";
        }
        // Sizes of 1024 GB and more fall through to TB.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

}
