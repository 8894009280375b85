/*
 * Downloads a URL into saveDir/fileName by splitting it into byte ranges, each fetched by a
 * RangeDownloadRunnable that writes through its own RandomAccessFile on the same file. run() gets
 * the content length, then either resumes from range records stored for the URL through HamUtils3,
 * or recreates the file and splits it afresh and stores new records. It starts the ranges on a
 * thread pool or on plain threads and posts a progress job on the main-thread Handler. State
 * changes go through dispatchState, which messages progressHandler and reports through
 * reportResult. reportResult submits an UpgradeReportTask only when its message, status or
 * progress changed. run() reads contextRef without a null check, so contextRef must be set before
 * the task runs.
 */
package app.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.app.LogText;

import com.bumptech.glide.JobRunnable;
import com.zenlelio.ham.bean.FileDownloadInfo;
import com.zenlelio.ham.bean.ThreadInfo;
import com.zenlelio.ham.httputil.HttpEngine;

import app.ham.task.UpgradeReportTask;

import executor.ExecutorHolder;
import executor.ThreadConfig;

import app.util.CommonUtils;
import app.util.HamUtils3;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public final class DownloadTask3 implements Runnable {
    private static final String TAG = "ham_DownloadTaskV2";

    /**
     * Set by run() to saveDir/fileName. Each range opens its own RandomAccessFile on it, and
     * deleteFile() removes it.
     */
    public File file = null;

    //下载链接
    public String url;
    //保存文件名
    public String fileName;
    //保存路径
    public String saveDir;
    //控制当前任务
    public boolean running = false;
    /** Set when the user cancels; the ranges stop through their own cancelled flags. */
    public boolean canceled = false;
    //run 结束后是否删除下载文件
    public boolean cleanupOnFail = false;
    //代表下载完成
    public boolean completed = false;
    //当前已下载小计
    public long downloadedBytes = 0L;

    /**
     * Receives one Message per event, each with obj set to url: what 6 is progress, 7 pause, 9
     * failure, 10 completion and 11 cancel. When it is null, no messages are sent, and completion
     * and failure also skip deleting the stored range records.
     */
    public Handler progressHandler;
    //数据库操作类
    public HamUtils3 dbManager;

    /**
     * One runnable per byte range. It stays null until run() builds it, and getDownloadedLength()
     * sums over it.
     */
    public ArrayList<RangeDownloadRunnable> threads;
    //分块下载线程数量
    public int threadCount;
    //下载文件总长度
    public long fileSize;

    /**
     * Read only when upgradeReport is first created, to fill in its stage and currentVersion.
     */
    public FileDownloadInfo fileInfo;

    //上下文
    public WeakReference contextRef;

    //主线程
    public final Handler mainHandler = new Handler();
    //定时刷新进度
    public final JobRunnable progressTask = new JobRunnable(29, this);
    //mqtt处理
    public UpgradeReportTask upgradeReport;
    //线程池
    public ThreadPoolExecutor executor;

    /**
     * 获取下载内容长度
     */
    public static int getFileContentLength(String serverPath) {
        // Tries HTTPS first and returns the content length only on a 200 answer. A null connection
        // or any other status falls through to a plain HTTP attempt. The method returns 0 on an
        // IOException or when neither attempt answers 200. getContentLength gives -1 when the
        // length is unknown, and run() rejects that as well.
        HttpsURLConnection httpConn = null;
        HttpURLConnection httpUrlConn = null;
        try {
            httpConn = HttpEngine.getInstance().getHttpsConn(serverPath, "GET");
            if (httpConn != null) {
                httpConn.connect();
                if (httpConn.getResponseCode() == 200) {
                    return httpConn.getContentLength();
                }
            }
            //http兼容处理
            // 创建连接对象
            httpUrlConn = HttpEngine.getInstance().getHttpConn(serverPath, "GET");
            if (httpUrlConn != null) {
                // 建立连接
                httpUrlConn.connect();
                // 查看响应状态码
                int code = httpUrlConn.getResponseCode();
                if (code == 200) {
                    return httpUrlConn.getContentLength();
                }
            }
        } catch (IOException e) {
            CommonUtils.logException(TAG, "获取目标文件长度出错.", e);
        } finally {
            // Runs on every exit, including the early returns, so both connections are always
            // released.
            if (httpConn != null) httpConn.disconnect();
            if (httpUrlConn != null) httpUrlConn.disconnect();
        }
        return 0;
    }


    /**
     * 创建线程，分别进行下载
     */
    public void splitThreads(long length, ArrayList<ThreadInfo> list) throws FileNotFoundException {
        // Range i starts at i*length and ends length bytes later, except that the last range ends
        // at fileSize. For example, fileSize 1000 and threadCount 3 give length 334 and ranges
        // 0–334, 334–668 and 668–1000.
        threads = new ArrayList<>(threadCount);
        // The list passed in is emptied and refilled with the new range records. Each record is
        // also inserted through dbManager, so a later run() can resume from it.
        list.clear();
        for (int i = 0; i < threadCount; i++) {
            //分批下载的每批的下载地址起点
            long startPosition = i * length;
            //分批下载每批的终点
            long endPosition = startPosition + length;
            //最后一批的终点就是文件总尺寸
            if (i == threadCount - 1) endPosition = fileSize;
            ThreadInfo info = new ThreadInfo();
            info.setThreadId(i);
            info.setStartPosition(startPosition);
            info.setEndPosition(endPosition);
            info.setUrl(url);
            //如果没有数据库记录，下载为0
            info.setDownloadedLength(0L);
            info.setTotalLength(fileSize);
            list.add(info);
            dbManager.insertThreadInfo((Context) contextRef.get(), info);
            //每个线程下载的数据存到同一个文件
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            // Each range gets its own RandomAccessFile, so the ranges keep independent file
            // positions while writing into the same file.
            RangeDownloadRunnable runnable = new RangeDownloadRunnable();
            runnable.taskId = i;
            runnable.url = url;
            runnable.startPosition = startPosition;
            runnable.endPosition = endPosition;
            runnable.downloadedBytes = 0L;
            runnable.file = raf;
            threads.add(runnable);
        }
        startThreads();
    }

    /**
     * 启动下载分块，使用线程池，或者直接新开线程
     */
    public void startThreads() {
        // With no ranges nothing starts: running stays false and no progress job is posted.
        if (!threads.isEmpty()) {
            if (executor == null) {
                CommonUtils.logInfo(TAG, "新建线程池");
                //读取线程池配置
                TimeUnit unit = ThreadConfig.timeUnit;
                // Uses the shared pool from ExecutorHolder. If that pool is null or shut down,
                // each range runs on a newly created Thread instead.
                executor = ExecutorHolder.executor;
            }
            if (executor != null && !executor.isShutdown()) {
                for (RangeDownloadRunnable task : threads) {
                    executor.submit(task);
                    LogText.appendIntAndLog(new StringBuilder("使用线程池执行 "), TAG, task.taskId);
                }
            } else {
                for (RangeDownloadRunnable task : threads) {
                    new Thread(task).start();
                    LogText.appendIntAndLog(new StringBuilder("新建线程执行 "), TAG, task.taskId);
                }
            }
            // Any pending progressTask is removed before posting, so only one is queued; it first
            // runs 500 ms later. reportResult(0, …) then reports that the download has started.
            running = true;
            mainHandler.removeCallbacks(progressTask);
            mainHandler.postDelayed(progressTask, 500L);
            reportResult(0, "下载中...");
        }
    }

    /**
     * Returns as soon as the ranges have been submitted, so the download finishes on other threads
     * and its outcome arrives later through dispatchState. A preset fileSize above 0 skips the
     * length request.
     */
    @Override
    public void run() {
        try {
            CommonUtils.logInfo(TAG, "被下载的文件路径path=" + this.url);
            //获取下载文件尺寸
            if (this.fileSize <= 0L) this.fileSize = getFileContentLength(this.url);
            CommonUtils.logInfo(TAG, "获取被下载文件的总长度" + this.fileSize);
            //不合法的文件大小，直接返回
            if (this.fileSize <= 0L) {
                // A length of 0 or less, including a failed request, is reported as a failure.
                dispatchState(1);
                return;
            }
            // A threadCount of zero or below is treated as one range.
            if (this.threadCount <= 0) this.threadCount = 1;
            //每条线程的下载字节数
            long blockSize = this.fileSize;
            // The quotient is rounded up by adding 1 so that threadCount blocks cover the whole
            // file. For example, 10 bytes over 3 ranges gives 4 bytes per block instead of 3,
            // which would miss the final byte.
            if (this.threadCount != 1) {
                blockSize = blockSize / this.threadCount + 1L;
            }
            CommonUtils.logInfo(TAG, "分给" + this.threadCount + "条线程,平均每部分" + blockSize);
            //读取对应的数据
            ArrayList<ThreadInfo> dataThreadInfos = HamUtils3.queryThreadInfos((Context) contextRef.get(),
                    this.url);
            //数据库中这个文件开启了多少线程
            int dbThreadCnt = dataThreadInfos.size();
            //设置保存路径
            this.file = new File(saveDir, fileName);
            if (this.file.exists()) { //如果存在这个文件
                //如果大小相等，说明已下载完成
                if (this.fileSize == this.file.length() && dbThreadCnt == 0) {
                    // A file whose size already matches the content length and that has no stored
                    // records counts as complete, and nothing is downloaded.
                    dispatchState(0);
                    return;
                }
                // A file with this name exists but has no records for the URL, so it is replaced
                // with an empty file and split afresh.
                if (dbThreadCnt == 0) { //没下载过，但是存在同名文件
                    //删掉已经存在的文件
                    boolean delResult = this.file.delete();
                    CommonUtils.logInfo(TAG, "删掉已经存在的文件" + delResult);
                    //新建一个文件
                    boolean createResult = this.file.createNewFile();
                    CommonUtils.logInfo(TAG, "创建文件结果" + createResult);
                    splitThreads(blockSize, dataThreadInfos);
                } else {
                    CommonUtils.logInfo(TAG, "已经下载了一部分了，从数据库读取下载到哪里了，重新分配任务");
                    // Resumes with one runnable per stored record, keeping its offsets and
                    // downloadedBytes. threadCount and blockSize are ignored on this path.
                    this.threads = new ArrayList<>(dbThreadCnt);
                    for (ThreadInfo info : dataThreadInfos) {
                        int taskId = info.getThreadId();
                        long start = info.getStartPosition();
                        long end = info.getEndPosition();
                        long downloaded = info.getDownloadedLength();
                        RandomAccessFile raf = new RandomAccessFile(file, "rw");
                        RangeDownloadRunnable runnable = new RangeDownloadRunnable();
                        runnable.taskId = taskId;
                        runnable.url = url;
                        runnable.startPosition = start;
                        runnable.endPosition = end;
                        runnable.downloadedBytes = downloaded;
                        runnable.file = raf;
                        threads.add(runnable);
                    }
                    startThreads();
                }
            } else {
                //文件不存在
                if (dbThreadCnt > 0) {
                    //有下载数据，但是文件不存在
                    //重新分配任务之前，删除之前的数据库记录
                    dbManager.deleteThreadInfos((Context) contextRef.get(), this.url);
                }
                //新建一个文件
                boolean createResult = this.file.createNewFile();
                CommonUtils.logInfo(TAG, "创建文件结果" + createResult);
                //新建的文件没有数据库记录，新建线程任务
                splitThreads(blockSize, dataThreadInfos);
            }
        } catch (Exception exception) {
            // Errors are logged and dispatched as a failed state.
            CommonUtils.logError(TAG, "下载" + this.url + ",出错了," + Arrays.toString(exception.getStackTrace()));
            // Any exception, including one from a missing Context or dbManager, is reported as a
            // failure.
            dispatchState(1);
        } finally {
            // Runs on every exit from run(), including the early returns and the normal return
            // right after the ranges are submitted, not when they finish.
            if (this.cleanupOnFail) deleteFile();
        }
    }

    /**
     * 发送下载进度消息
     *
     * @param downloadedSize 已下载大小
     * @param totalSize      文件总长度
     * @param percent        进度百分比
     */
    public void reportProgress(long downloadedSize, long totalSize, long percent) {
        // Does nothing without a handler. The percent value is passed through unchanged under
        // "progress".
        if (progressHandler == null) return;
        Message msg = progressHandler.obtainMessage();
        msg.what = 6;
        msg.obj = url;
        Bundle data = new Bundle();
        //已下载大小
        data.putLong("downed", downloadedSize);
        //文件总尺寸
        data.putLong("total", totalSize);
        //进度百分比
        data.putLong("progress", percent);
        data.putString("downloadUrl", url);
        msg.setData(data);
        progressHandler.sendMessage(msg);
    }

    /**
     * 处理任务 下载成功、下载失败、暂停、取消
     */
    public void dispatchState(int dealState) {
        // 0 means complete, 1 failed, 2 paused and 3 cancelled; any other value is ignored.
        switch (dealState) {
            case 0:
                dealTaskComplete();
                break;
            case 1:
                dealTaskFailed();
                break;
            case 2:
                dealTaskPause();
                break;
            case 3:
                dealTaskCanceled();
                break;
        }
    }

    /**
     * 处理任务已完成
     */
    private void dealTaskComplete() {
        // Set before anything is sent, so readers of completed see true by the time the message
        // arrives.
        completed = true; //标记已完成
        if (progressHandler != null) {
            Message msg = progressHandler.obtainMessage();
            msg.what = 10;
            msg.obj = url;
            Bundle data = new Bundle();
            File f = new File(saveDir, fileName);
            data.putString("filedPath", f.getAbsolutePath());
            msg.setData(data);
            CommonUtils.logInfo(TAG, "notifyRealDownloadComplete 发送下载完成的消息");
            progressHandler.sendMessage(msg);
            //下载完成，删除数据库记录
            if (dbManager != null) {
                // Clearing the records means a later run() for this URL starts from the existing
                // file check rather than resuming.
                dbManager.deleteThreadInfos((Context) contextRef.get(), this.url);
                LogText.appendAndLog(new StringBuilder("notifyRealDownloadComplete() dbManager.deleteData 从数据库清除 "),
                        this.url, TAG);
            }
        }
        // Any result other than "未升级" maps to the success status in reportResult.
        reportResult(100, "下载完成");
        running = false;
        mainHandler.removeCallbacks(progressTask);
    }

    /**
     * 处理任务已失败
     */
    private void dealTaskFailed() {
        if (progressHandler != null) {
            Message msg = progressHandler.obtainMessage();
            msg.what = 9;
            msg.obj = url;
            progressHandler.sendMessage(msg);
            CommonUtils.logInfo(TAG, "dealTaskFailed()  发送下载任务失败的消息 MSG_NORMAL_FAILED");
            //下载失败，删除数据库记录
            if (dbManager != null) {
                dbManager.deleteThreadInfos((Context) contextRef.get(), this.url);
                LogText.appendAndLog(new StringBuilder("dealTaskFailed() dbManager.deleteData 从数据库清除 "),
                        this.url, TAG);
            }
        }
        // Passes the task's own downloadedBytes field, not the per-range sum, as progress. The
        // "未升级" result becomes the failed status.
        reportResult((int) downloadedBytes, "未升级");
        running = false;
        mainHandler.removeCallbacks(progressTask);
    }

    /**
     * 处理任务暂停下载
     */
    private void dealTaskPause() {
        // Unlike completion and failure, pausing keeps the stored range records, so a later run()
        // resumes from them.
        if (progressHandler != null) {
            Message msg = progressHandler.obtainMessage();
            msg.what = 7;
            msg.obj = url;
            progressHandler.sendMessage(msg);
            CommonUtils.logInfo(TAG, "dealTaskPause 发送暂停下载的消息 MSG_NORMAL_PAUSE ");
        }
        reportResult((int) downloadedBytes, "未升级");
        running = false;
        mainHandler.removeCallbacks(progressTask);
    }

    /**
     * 处理任务取消下载
     */
    private void dealTaskCanceled() {
        // Also keeps the stored records. Like pausing, it reports a failed status with
        // downloadedBytes as progress.
        if (progressHandler != null) {
            Message msg = progressHandler.obtainMessage();
            msg.what = 11;
            msg.obj = url;
            progressHandler.sendMessage(msg);
            CommonUtils.logInfo(TAG, "dealTaskCanceled 发送取消下载的消息  ");
        }
        reportResult((int) downloadedBytes, "未升级");
        running = false;
        mainHandler.removeCallbacks(progressTask);
    }

    /**
     * 上报应用升级结果
     *
     * @param progress 进度
     * @param result   结果说明
     */
    public void reportResult(int progress, String result) {
        // The report is dropped, with only a log line, when the Context has been collected or the
        // pool is missing or shut down.
        Context context = contextRef != null ? (Context) contextRef.get() : null;
        if (context == null) {
            CommonUtils.logWarning(TAG, "reportToMqtt,Context 为空 无法上报 应用升级 事件.");
            return;
        }
        if (executor == null || executor.isShutdown()) {
            CommonUtils.logError(TAG, "reportToMqtt, 线程池为空 或线程池已经关闭,无法上报 应用升级 事件.");
            return;
        }
        boolean needSubmit = false;
        // One report object is built per download task and reused. fileInfo is read only at this
        // point.
        if (upgradeReport == null) {
            //新建任务
            upgradeReport = new UpgradeReportTask();
            upgradeReport.contextRef = new WeakReference<>(context);
            upgradeReport.initDefaults(context);
            if (fileInfo != null) {
                //软件包版本号
                upgradeReport.stage = fileInfo.getVersionCode();
            }
            if (fileInfo != null) {
                //软件版本名
                upgradeReport.currentVersion = fileInfo.getVersionName();
            }
        }
        //结果说明
        if (TextUtils.isEmpty(upgradeReport.errorMessage)) {
            // needSubmit becomes true only if the message, status or progress differs from what
            // the report already holds. For example, two identical reportResult(0, "下载中...") calls
            // submit only once.
            upgradeReport.errorMessage = result;
            needSubmit = true;
        }else{
            if (!upgradeReport.errorMessage.equals(result)) {
                upgradeReport.errorMessage = result;
                needSubmit = true;
            }
        }
        //升级结果
        // A failed, paused or cancelled download (result "未升级") is reported as failed.
        String status = "未升级".equals(result) ? "失败" : "成功";
        if (TextUtils.isEmpty(upgradeReport.resultText)) {
            upgradeReport.resultText = status;
            needSubmit = true;
        }else{
            if (!upgradeReport.resultText.equals(status)) {
                upgradeReport.resultText = status;
                needSubmit = true;
            }
        }
        if (progress != upgradeReport.progress) {
            upgradeReport.progress = progress;
            needSubmit = true;
        }
        if (needSubmit) {
            // The same UpgradeReportTask object is resubmitted with its updated fields.
            executor.submit(upgradeReport);
        }
    }

    /**
     * 删除下载文件
     */
    public void deleteFile() {
        // Does nothing before run() has set file or when the file is already gone. Failures are
        // only logged.
        try {
            if (file != null && file.exists()) {
                boolean result = file.delete();
                CommonUtils.logInfo(TAG, file.getAbsolutePath() + "删除结果" + result);
            }
        } catch (Exception e) {
            if (file != null) {
                CommonUtils.logException(TAG, "删除 " + file.getAbsolutePath() + " 出错", e);
            } else {
                CommonUtils.logException(TAG, "删除文件出错 ", e);
            }
        }
    }

    /**
     * 计算已下载的文件长度
     */
    public long getDownloadedLength() {
        // Sums each range's downloadedBytes and returns 0 before any ranges exist. Resumed ranges
        // start from their stored counts, so the total includes bytes fetched in earlier runs.
        long totalDownloaded = 0;
        if (threads == null) {
            return totalDownloaded;
        }
        if (!threads.isEmpty()) {
            for (RangeDownloadRunnable thread : threads) {
                if (thread != null) {
                    totalDownloaded += thread.downloadedBytes;
                }
            }
        }
        return totalDownloaded;
    }
}
