/*
 * Fetches one byte range of url with an HTTP Range request and writes it at the matching offset of
 * its own RandomAccessFile, counting written bytes in downloadedBytes. DownloadTask fills the
 * public fields, including a downloadedBytes carried over from a stored record, then runs it on a
 * pool or thread. Other threads may set cancelled or paused to stop the read loop and read
 * downloadedBytes for progress. finished reports whether the whole range was written.
 */
package app.download;

import app.util.CommonUtils;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public final class RangeDownloadRunnable implements Runnable {
    private static final String TAG = "ham_downloadRunnable";

    public int taskId;
    public String url;
    public long startPosition;
    public long endPosition;
    /**
     * Bytes already written in this range; run starts at startPosition plus this count, which is
     * what makes resuming possible.
     */
    public long downloadedBytes = 0;
    public HttpURLConnection connection = null;
    public InputStream inputStream = null;
    public RandomAccessFile file;

    /**
     * volatile so a flag set by another thread is seen by the read loop; either flag stops it
     * after the current read.
     */
    public volatile boolean cancelled = false;
    public volatile boolean paused = false;
    /**
     * True only when the range was fully written or was already complete at start; every stop,
     * error or unexpected response leaves it false.
     */
    public boolean finished = false;

    /**
     * 关闭流，释放资源
     */
    public void closeStreams() {
        // Disconnects first, then closes the stream and the file; an exception skips the remaining
        // closes and is only logged.
        try {
            if (null != this.connection) {
                this.connection.disconnect();
            }

            if (null != this.inputStream) {
                this.inputStream.close();
            }

            if (null != this.file) {
                this.file.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(TAG, url + ",任务编号" + this.taskId + "关闭流出现异常", e);
        }
    }

    // 每次写入前短暂休眠，限制下载速度
    public void throttle() {
        // Sleeping 6 ms per chunk of at most 1024 bytes caps each task near 170,000 bytes per
        // second before network time; an interrupt is logged and the sleep just ends early.
        try {
            Thread.sleep(6L);
        } catch (InterruptedException e) {
            CommonUtils.logException(TAG, url + ",任务编号" + this.taskId + "睡眠被打扰", e);
        }
    }

    public void run() {
        try {
            // Example: range 334 to 668 with 100 bytes already written requests bytes 434 to 668.
            long startValue = this.startPosition + this.downloadedBytes;
            long endValue = this.endPosition;
            CommonUtils.logInfo(TAG, "任务编号" + this.taskId + ",开始位置startPosition=" + this.startPosition + ",结束位置endPosition=" + this.endPosition + ",已下载字节数downloadedByte=" + this.downloadedBytes);
            CommonUtils.logInfo(TAG, "任务编号" + this.taskId + ",真正需要下载的范围:从startValue=" + startValue + "到endValue=" + endValue);

            // Nothing left to fetch, as in a resumed range whose stored count already reaches its
            // end; no connection is opened.
            if (startValue >= endValue) {
                this.finished = true;
                CommonUtils.logInfo(TAG, url + ",任务编号" + this.taskId + "下载完成");
                return;
            }

            this.connection = (HttpURLConnection) new URL(this.url).openConnection();

            // 为 HTTPS 连接配置 SSL 上下文和主机名校验
            if (this.connection instanceof HttpsURLConnection) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) this.connection;
                try {
                    // TLS context with the default key and trust managers and a fresh
                    // SecureRandom; if setup fails it is only logged and the connection keeps its
                    // existing settings.
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, null, new SecureRandom());
                    httpsConn.setSSLSocketFactory(sslContext.getSocketFactory());
                    httpsConn.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
                } catch (Exception e) {
                    CommonUtils.logException(TAG, "SSL配置失败", e);
                }
            }

            // 30 s limits on connecting and on each read; a timeout lands in the catch below with
            // finished false.
            this.connection.setReadTimeout(30000);
            this.connection.setConnectTimeout(30000);
            this.connection.setRequestMethod("GET");
            this.connection.setDoInput(true);
            this.connection.setDoOutput(false);
            // HTTP byte ranges include both ends, so endValue itself is requested too.
            this.connection.setRequestProperty("Range", "bytes=" + startValue + "-" + endValue);
            this.connection.setRequestProperty("Accept", "*/*");
            this.connection.setRequestProperty("Charset", "UTF-8");
            this.connection.setRequestProperty("Connection", "Keep-Alive");
            this.connection.connect();

            int responseCode = this.connection.getResponseCode();
            CommonUtils.logInfo(TAG, "任务编号" + this.taskId + "响应码=" + responseCode);

            // 206(分段数据)，或从文件开头下载时的 200 视为成功
            if (responseCode == 206 || (responseCode == 200 && startValue == 0)) {
                this.inputStream = this.connection.getInputStream();
                // Each task seeks to its own offset, so parallel tasks writing the same file keep
                // to their own positions.
                this.file.seek(startValue);
                CommonUtils.logInfo(TAG, "任务编号" + this.taskId + "跳过字节数" + startValue);

                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = this.inputStream.read(buffer)) != -1) {
                    // The flags are checked after a read but before its write, so the chunk just
                    // read is dropped and downloadedBytes counts only bytes in the file, keeping a
                    // later resume offset correct.
                    if (this.cancelled) {
                        this.finished = false;
                        return;
                    }

                    if (this.paused) {
                        this.finished = false;
                        return;
                    }

                    this.throttle();

                    this.file.write(buffer, 0, bytesRead);
                    this.downloadedBytes += bytesRead;
                }

                this.finished = true;
                CommonUtils.logInfo(TAG, url + ",任务编号" + this.taskId + "下载完成,downloadedByte=" + this.downloadedBytes);
            } else {
                this.finished = false;
                CommonUtils.logError(TAG, url + ",任务编号" + this.taskId + "下载失败");
            }

            this.file.close();
        } catch (Exception e) {
            this.finished = false;
            CommonUtils.logException(TAG, url + ",任务编号" + this.taskId + "下载出错", e);
        } finally {
            // Releases connection, stream and file on every path, including pause, cancel, errors
            // and the early return.
            this.closeStreams();
        }
    }
}
