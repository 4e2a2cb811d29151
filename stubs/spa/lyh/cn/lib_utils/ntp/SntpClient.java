// Stand-in for the maker's lib_utils (not served): SNTP clock whose server comes from the system property "ntp.host" ("host" or "host:port"); falls back to the device clock.
package spa.lyh.cn.lib_utils.ntp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SntpClient {
    private static final String TAG = "SntpClient";
    /** NTP 时间（1900 年起）与 Unix 时间（1970 年起）相差的秒数 */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;
    private static final int TIMEOUT_MS = 3000;

    private static final SntpClient instance = new SntpClient();
    /** 网络时间减本机时间（毫秒）；未同步时为 0 */
    private static volatile long offset;
    private static volatile boolean synced;
    private static volatile boolean requesting;
    private static volatile long lastAttempt;

    public static SntpClient getInstance() {
        return instance;
    }

    /** 当前时间：同步过网络时间时按偏差校正，否则为本机时间；不会阻塞 */
    public long getTime(Context context) {
        // 未同步时最多每分钟在后台重试一次
        if (!synced && System.currentTimeMillis() - lastAttempt > 60 * 1000L) requestNtpTime();
        return System.currentTimeMillis() + offset;
    }

    /** 在后台线程向 NTP 服务器取一次时间；没有配置服务器或失败时继续用本机时间 */
    public static synchronized void requestNtpTime() {
        final String host = System.getProperty("ntp.host");
        if (TextUtils.isEmpty(host) || requesting) return;
        requesting = true;
        lastAttempt = System.currentTimeMillis();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    query(host);
                } catch (Exception e) {
                    Log.w(TAG, "ntp request failed: " + e);
                } finally {
                    requesting = false;
                }
            }
        }, "sntp");
        thread.setDaemon(true);
        thread.start();
    }

    private static void query(String hostSetting) throws Exception {
        String host = hostSetting;
        int port = 123;
        int colon = hostSetting.lastIndexOf(':');
        if (colon > 0 && hostSetting.indexOf(':') == colon) {
            host = hostSetting.substring(0, colon);
            port = Integer.parseInt(hostSetting.substring(colon + 1));
        }
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MS);
            byte[] buffer = new byte[48];
            buffer[0] = 0x1B; // LI 0, 版本 3, 客户端模式 3
            long requestTime = System.currentTimeMillis();
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), port));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTime = System.currentTimeMillis();
            int mode = buffer[0] & 0x7;
            long receiveTime = readTimeStamp(buffer, 32);
            long transmitTime = readTimeStamp(buffer, 40);
            if ((mode != 4 && mode != 5) || buffer[1] == 0 || transmitTime <= 0) {
                throw new IllegalStateException("bad ntp answer");
            }
            offset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
            synced = true;
        }
    }

    private static long read32(byte[] b, int off) {
        return ((b[off] & 0xFFL) << 24) | ((b[off + 1] & 0xFFL) << 16) | ((b[off + 2] & 0xFFL) << 8) | (b[off + 3] & 0xFFL);
    }

    private static long readTimeStamp(byte[] b, int off) {
        long seconds = read32(b, off);
        long fraction = read32(b, off + 4);
        if (seconds == 0 && fraction == 0) return 0;
        return (seconds - OFFSET_1900_TO_1970) * 1000 + (fraction * 1000L >>> 32);
    }
}
