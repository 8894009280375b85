/*
 * Downloads one URL into savePath/fileName by splitting it into byte ranges that
 * RangeDownloadRunnable tasks fetch in parallel, keeping each range as a database record through
 * HamUtils3 so an interrupted download can resume. run is the entry point: it fetches the length,
 * then either reports completion, resumes from stored ranges, or starts fresh, and createThreads
 * or startThreads hands the tasks to a pool. Results reach callbackHandler as Messages through
 * notifyResult, which also clears stored ranges on completion or failure. threadTasks is shared
 * with getDownloadedBytes, which sums progress across tasks.
 */
package app.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlelio.ham.bean.ServerVersion;
import com.zenlelio.ham.bean.ThreadInfo;
import com.zenlelio.ham.httputil.HttpEngine;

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

/**
 * 多线程下载引擎
 */
public final class DownloadTask implements Runnable {
    private static final String TAG = "ham_downloadTask";

    /**
     * Receives every progress and result Message; when null, sendProgress and notifyResult send
     * nothing, and notifyResult also skips clearing the database.
     */
    public Handler callbackHandler;
    /** 目标文件保存目录 */
    public String savePath;
    /** 目标文件名 */
    public String fileName;
    /** 下载URL */
    public String downloadUrl;
    /** 服务端版本号实体 */
    public ServerVersion serverVersion;
    /** 下载目标文件 */
    public File tempFile;
    /** 线程数量 */
    public int threadCount;
    /** 数据库管理器 */
    public HamUtils3 dbManager;
    /** Context 弱引用 */
    public WeakReference contextRef;
    /**
     * Filled on the first startThreads from ExecutorHolder.executor while still null; if it is
     * still null or shut down after that, each task gets its own new Thread.
     */
    public ThreadPoolExecutor threadPool;
    /**
     * One RangeDownloadRunnable per range, rebuilt by createThreads or by the resume branch of
     * run; null until then, which getDownloadedBytes reports as zero progress.
     */
    public ArrayList threadTasks;
    /**
     * Total bytes from fetchContentLength; the last range of a fresh split ends exactly here.
     */
    public long fileLength;

    public boolean deleteOnFail = false;//为真时 run 结束后删除目标文件
    /**
     * Set only by a completion result in notifyResult and never cleared in this class.
     */
    public boolean completed = false;

    /**
     * True once startThreads has handed out tasks; each result code 0 to 3 in notifyResult sets it
     * back to false.
     */
    public boolean downloading = false;

    /**
     * new Handler() binds to the Looper of the constructing thread, so a DownloadTask must be
     * created on a thread that has one.
     */
    public final Handler mainHandler = new Handler();
    /**
     * Posted 500 ms after tasks start and removed by every known result in notifyResult.
     */
    public final Runnable progressUpdater = new com.bumptech.glide.JobRunnable(27, this);

    /**
     * Chooses among three paths from the stored range records for downloadUrl and whether the
     * target file exists: an existing file of the server's length with no records counts as done,
     * an existing file with records resumes each stored range, and otherwise the file is recreated
     * and split anew. Any exception ends as failure code 1.
     */
    @Override
    public void run() {
        try {
            CommonUtils.logInfo(TAG, "被下载的文件路径path=" + this.downloadUrl);
            // A length of 0 or less means no connection, a non-200 answer or no usable
            // Content-Length, and run reports failure without touching the file.
            this.fileLength = fetchContentLength(this.downloadUrl);
            CommonUtils.logInfo(TAG, "获取被下载文件的总长度" + this.fileLength);

            if (this.fileLength <= 0) {
                this.notifyResult(1);
                return;
            }

            // Clamps a missing or negative thread count to 1 so the division below is never by
            // zero.
            if (this.threadCount <= 0) {
                this.threadCount = 1;
            }
            long partLength = this.fileLength;
            // Adding 1 rounds each share up. Example: 1000 bytes over 3 threads gives 334, so
            // ranges start at 0, 334 and 668.
            if (this.threadCount != 1) {
                partLength = this.fileLength / this.threadCount + 1;
            }
            CommonUtils.logInfo(TAG, "分给" + this.threadCount + "条线程,平均每部分" + partLength);

            // The count of records from an earlier session chooses between resuming and starting
            // over; the Context comes from a weak reference and is null once it has been
            // collected.
            ArrayList threadInfoList = HamUtils3.queryThreadInfos((Context) this.contextRef.get(), this.downloadUrl);
            int recordCount = threadInfoList.size();

            this.tempFile = new File(this.savePath, this.fileName);

            if (this.tempFile.exists()) {
                // A file with the server's length and no pending records is reported complete
                // without any transfer; with records present, the stored ranges decide.
                if (this.fileLength == this.tempFile.length() && recordCount == 0) {
                    this.notifyResult(0);
                    return;
                }

                // A leftover file without records can't be resumed, so it is replaced by an empty
                // file and split fresh.
                if (recordCount == 0) {
                    CommonUtils.logInfo(TAG, "删掉已经存在的文件" + this.tempFile.delete());
                    CommonUtils.logInfo(TAG, "创建文件结果" + this.tempFile.createNewFile());
                    this.createThreads(partLength, threadInfoList);
                } else {
                    CommonUtils.logInfo(TAG, "已经下载了一部分了，从数据库读取下载到哪里了，重新分配任务");
                    // Resume builds one task per stored record, each continuing at its start plus
                    // the bytes it had written; partLength and threadCount are not used here, so
                    // the stored split is kept even if threadCount changed.
                    this.threadTasks = new ArrayList<>(recordCount);

                    for (Object infoObj : threadInfoList) {
                        ThreadInfo threadInfo = (ThreadInfo) infoObj;
                        int threadId = threadInfo.getThreadId();
                        long startPos = threadInfo.getStartPosition();
                        long endPos = threadInfo.getEndPosition();
                        long downloadedSize = threadInfo.getDownloadedLength();

                        // Each task gets its own RandomAccessFile on the same file so it can seek
                        // and write independently; the task closes it when it ends.
                        RandomAccessFile raf = new RandomAccessFile(this.tempFile, "rw");
                        RangeDownloadRunnable task = new RangeDownloadRunnable();
                        task.taskId = threadId;
                        task.url = this.downloadUrl;
                        task.startPosition = startPos;
                        task.endPosition = endPos;
                        task.downloadedBytes = downloadedSize;
                        task.file = raf;
                        this.threadTasks.add(task);
                    }

                    this.startThreads();
                }
            } else {
                // Records without a file point at bytes that no longer exist, so they are removed
                // before the fresh split.
                if (recordCount > 0) {
                    this.dbManager.deleteThreadInfos((Context) this.contextRef.get(), this.downloadUrl);
                }

                CommonUtils.logInfo(TAG, "创建文件结果" + this.tempFile.createNewFile());
                this.createThreads(partLength, threadInfoList);
            }

        } catch (Exception e) {
            // Errors from file creation, the database or thread start all land here as failure
            // code 1, which also clears stored records when callbackHandler is set.
            CommonUtils.logError(TAG, "下载" + this.downloadUrl + ",出错了," + Arrays.toString(e.getStackTrace()));
            this.notifyResult(1);
        } finally {
            // Runs on every exit from run, including the early returns and right after tasks have
            // been handed to threads.
            if (this.deleteOnFail) {
                this.deleteTempFile();
            }
        }
    }

    /**
     * Asks for the size of urlString with a GET, first over the HTTPS connection from HttpEngine
     * and, when that is null or not 200, over the HTTP one. Returns the Content-Length of the
     * first 200 answer, or 0 when neither connection exists or answers 200. An IOException on the
     * HTTPS attempt returns 0 without trying HTTP. getContentLength gives -1 when the header is
     * missing or exceeds Integer.MAX_VALUE, which run treats as failure.
     */
    public static int fetchContentLength(String urlString) {
        HttpsURLConnection httpsConn = null;
        HttpURLConnection httpConn = null;

        try {
            // 先尝试 HTTPS
            httpsConn = HttpEngine.getInstance().getHttpsConn(urlString, "GET");
            if (httpsConn != null) {
                httpsConn.connect();
                if (httpsConn.getResponseCode() == 200) {
                    return httpsConn.getContentLength();
                }
            }

            // HTTPS 失败则降级到 HTTP
            httpConn = HttpEngine.getInstance().getHttpConn(urlString, "GET");
            if (httpConn == null) {
                return 0;
            }
            httpConn.connect();
            if (httpConn.getResponseCode() == 200) {
                return httpConn.getContentLength();
            }
        } catch (IOException e) {
            CommonUtils.logException(TAG, "获取目标文件长度出错.", e);
        } finally {
            // finally runs after the return value is taken, so both connections are disconnected
            // on the return paths too.
            if (httpsConn != null) {
                httpsConn.disconnect();
            }
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
        return 0;
    }

    /**
     * what codes sent to callbackHandler: sendProgress uses 6, and notifyResult maps result 0 to
     * 10, 1 to 9, 2 to 7 and 3 to 11.
     */
    private static final int MSG_PROGRESS = 6;
    private static final int MSG_NORMAL_COMPLETE = 10;
    private static final int MSG_NORMAL_PAUSE = 7;
    private static final int MSG_NORMAL_FAILED = 9;
    private static final int MSG_NORMAL_COMPLETE_CANCEL = 11;

    /**
     * Sends downed, total and progress in the data Bundle exactly as given, with the URL both as
     * obj and under downloadUrl.
     */
    public void sendProgress(long downedSize, long total, long progress) {
        if (this.callbackHandler == null) return;
        Message msg = this.callbackHandler.obtainMessage();
        msg.what = MSG_PROGRESS;
        msg.obj = this.downloadUrl;
        Bundle data = new Bundle();
        data.putLong("downed", downedSize);
        data.putLong("total", total);
        data.putLong("progress", progress);
        data.putString("downloadUrl", this.downloadUrl);
        msg.setData(data);
        this.callbackHandler.sendMessage(msg);
    }

    /**
     * Deletes the target file only after run has set tempFile and the file exists; errors are
     * printed and never thrown.
     */
    public void deleteTempFile() {
        try {
            if (null != this.tempFile && this.tempFile.exists()) {
                boolean deleted = this.tempFile.delete();
                CommonUtils.logInfo(TAG, this.tempFile.getAbsolutePath() + "删除结果" + deleted);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums downloadedBytes over all tasks, skipping null entries. After a resume this includes
     * earlier sessions, since each task starts from its stored count: ranges with 100 and 250
     * bytes stored report 350 before new data arrives.
     */
    public long getDownloadedBytes() {
        long total = 0;
        if (this.threadTasks == null) return 0;
        if (!this.threadTasks.isEmpty()) {
            for (Object taskObj : this.threadTasks) {
                RangeDownloadRunnable task = (RangeDownloadRunnable) taskObj;
                if (task != null) {
                    total += task.downloadedBytes;
                }
            }
        }
        return total;
    }

    // 0 完成, 1 失败, 2 暂停, 3 取消
    public void notifyResult(int code) {
        // Completion and failure clear the stored range records, but only when callbackHandler and
        // dbManager are set, so a later run starts fresh; pause and cancel keep them for resuming.
        // Every known code stops downloading and removes the pending progressUpdater; other codes
        // do nothing.
        switch (code) {
            case 0:
                this.completed = true;
                if (this.callbackHandler != null) {
                    Message msg = this.callbackHandler.obtainMessage();
                    msg.what = MSG_NORMAL_COMPLETE;
                    msg.obj = this.downloadUrl;
                    Bundle data = new Bundle();
                    // The completion message carries the absolute path of the target file under
                    // the key filedPath.
                    data.putString("filedPath", new File(this.savePath, this.fileName).getAbsolutePath());
                    msg.setData(data);
                    CommonUtils.logInfo(TAG, "notifyRealDownloadComplete 发送下载完成的消息");
                    this.callbackHandler.sendMessage(msg);

                    if (this.dbManager != null) {
                        this.dbManager.deleteThreadInfos((Context) this.contextRef.get(), this.downloadUrl);
                        CommonUtils.logInfo(TAG, "notifyRealDownloadComplete() dbManager.deleteData 从数据库清除 " + this.downloadUrl);
                    }
                }
                this.downloading = false;
                mainHandler.removeCallbacks(progressUpdater);
                break;

            case 1:
                if (this.callbackHandler != null) {
                    Message msg = this.callbackHandler.obtainMessage();
                    msg.what = MSG_NORMAL_FAILED;
                    msg.obj = this.downloadUrl;
                    this.callbackHandler.sendMessage(msg);
                    CommonUtils.logInfo(TAG, "dealTaskFailed()  发送下载任务失败的消息 MSG_NORMAL_FAILED");

                    if (this.dbManager != null) {
                        this.dbManager.deleteThreadInfos((Context) this.contextRef.get(), this.downloadUrl);
                        CommonUtils.logInfo(TAG, "dealTaskFailed() dbManager.deleteData 从数据库清除 " + this.downloadUrl);
                    }
                }
                this.downloading = false;
                mainHandler.removeCallbacks(progressUpdater);
                break;

            case 2:
                if (this.callbackHandler != null) {
                    Message msg = this.callbackHandler.obtainMessage();
                    msg.what = MSG_NORMAL_PAUSE;
                    msg.obj = this.downloadUrl;
                    this.callbackHandler.sendMessage(msg);
                    CommonUtils.logInfo(TAG, "dealTaskPause 发送暂停下载的消息 MSG_NORMAL_PAUSE ");
                }
                this.downloading = false;
                mainHandler.removeCallbacks(progressUpdater);
                break;

            case 3:
                if (this.callbackHandler != null) {
                    Message msg = this.callbackHandler.obtainMessage();
                    msg.what = MSG_NORMAL_COMPLETE_CANCEL;
                    msg.obj = this.downloadUrl;
                    this.callbackHandler.sendMessage(msg);
                    CommonUtils.logInfo(TAG, "dealTaskCanceled 发送取消下载的消息  ");
                }
                this.downloading = false;
                mainHandler.removeCallbacks(progressUpdater);
                break;

            default:
                break;
        }
    }

    /**
     * Splits fileLength into threadCount ranges of partLength, clears threadInfoList and refills
     * it with one record per range at 0 bytes downloaded, stores each record, builds a task per
     * range and starts them all. tempFile, dbManager, fileLength and threadCount must be set
     * first; a failure to open the file propagates to the caller.
     */
    public void createThreads(long partLength, ArrayList threadInfoList) throws FileNotFoundException {
        this.threadTasks = new ArrayList<>(this.threadCount);
        threadInfoList.clear();
        for (int i = 0; i < this.threadCount; ++i) {
            ThreadInfo threadInfo = new ThreadInfo();
            threadInfo.setThreadId(i);
            // i is widened to long because partLength is long, so offsets in large files don't
            // overflow int.
            long startPos = i * partLength;
            threadInfo.setStartPosition(startPos);
            long endPos = startPos + partLength;
            // The last range ends at fileLength instead of its rounded-up end: 1000 bytes over 3
            // gives 668 to 1000 rather than 668 to 1002.
            if (i == this.threadCount - 1) {
                endPos = this.fileLength;
            }
            threadInfo.setEndPosition(endPos);
            threadInfo.setUrl(this.downloadUrl);
            threadInfo.setDownloadedLength(0L);
            threadInfo.setTotalLength(this.fileLength);
            threadInfoList.add(threadInfo);

            // Stored before any task starts, so a later run finds one record per range to resume
            // from.
            this.dbManager.insertThreadInfo((Context) this.contextRef.get(), threadInfo);
            RandomAccessFile raf = new RandomAccessFile(this.tempFile, "rw");
            RangeDownloadRunnable task = new RangeDownloadRunnable();
            task.taskId = i;
            task.url = this.downloadUrl;
            task.startPosition = startPos;
            task.endPosition = endPos;
            task.downloadedBytes = 0L;
            task.file = raf;
            this.threadTasks.add(task);
        }
        this.startThreads();
    }

    /**
     * Hands every task to the pool, or to new Threads when no usable pool exists, then marks
     * downloading and schedules progressUpdater. threadTasks must be built first; an empty list
     * does nothing and leaves downloading and the progress post unchanged.
     */
    public void startThreads() {
        if (!this.threadTasks.isEmpty()) {
            if (this.threadPool == null) {
                CommonUtils.logInfo(TAG, "新建线程池");
                // 读取线程配置（值未使用）
                TimeUnit timeUnit = ThreadConfig.timeUnit;
                // The pool is the static ExecutorHolder.executor, shared with anything else that
                // uses that field.
                this.threadPool = ExecutorHolder.executor;
            }
            if (this.threadPool != null && !this.threadPool.isShutdown()) {
                for (Object taskObj : this.threadTasks) {
                    RangeDownloadRunnable task = (RangeDownloadRunnable) taskObj;
                    this.threadPool.submit(task);
                    CommonUtils.logInfo(TAG, "使用线程池执行 " + task.taskId);
                }
            } else {
                for (Object taskObj : this.threadTasks) {
                    RangeDownloadRunnable task = (RangeDownloadRunnable) taskObj;
                    new Thread(task).start();
                    CommonUtils.logInfo(TAG, "新建线程执行 " + task.taskId);
                }
            }
            this.downloading = true;
            // Removing before posting leaves a single pending progressUpdater even when
            // startThreads runs more than once.
            mainHandler.removeCallbacks(progressUpdater);
            mainHandler.postDelayed(progressUpdater, 500);
        }
    }
}
