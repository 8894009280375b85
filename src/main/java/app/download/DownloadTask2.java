/*
 * Downloads one URL into savePath/fileName by splitting it into byte ranges and reporting state to
 * a caller-supplied Handler. run first asks the server for the length, then removes any earlier
 * file and its stored range rows. createThreads then records one ThreadInfo row per range through
 * dbManager and hands each range to a RangeDownloadRunnable with its own RandomAccessFile. Those
 * runnables are shared state: getDownloadedLength sums their downloadedBytes, and progressTicker
 * is posted on uiHandler once they start. doHandler ends a run by sending a state message,
 * clearing running and dropping the pending ticker; url, savePath, fileName and dbManager are read
 * by run, so they need to be assigned before it starts.
 */
package app.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.JobRunnable;
import com.zenlelio.ham.app.App;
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

public final class DownloadTask2 implements Runnable {
    public String url;
    /**
     * Values of zero or less are raised to 1 in run; the count fixes both the number of ranges and
     * the size of threads.
     */
    public int threadCount;// 线程数:路数
    /**
     * Holds one RangeDownloadRunnable per range and is rebuilt on each createThreads call; while
     * it is null, getDownloadedLength reports 0.
     */
    public ArrayList threads;// 多线程下载
    /**
     * Filled from getContentLength in run; the last range always ends here.
     */
    public long fileSize;
    /**
     * Taken lazily from ExecutorHolder.executor; when it is null or shut down, each range runs on
     * a new Thread instead.
     */
    public ThreadPoolExecutor threadPool;
    /**
     * Receives every progress and state message; when null, nothing is sent, and doHandler's
     * success and failure paths also skip clearing the stored rows.
     */
    public Handler handler;
    public String savePath;
    public String fileName;
    public ServerVersion serverVersion;
    /**
     * Despite the name it is the destination savePath/fileName itself, deleted at the start of run
     * if it already exists.
     */
    public File tempFile = null;
    public HamUtils3 dbManager;
    /**
     * Set true once the ranges are started and set false by every doHandler state.
     */
    public boolean running = false;
    /**
     * When true, run's finally block calls deleteTempFile.
     */
    public boolean deleteOnFail = false;
    /** 整个文件是否已经下载完成 */
    public boolean completed = false;
    /**
     * Read by context(); a cleared reference yields null there, not App.instance.
     */
    public WeakReference contextRef;// 最好通过弱引用去访问
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the task, so that
     * thread needs a Looper and progressTicker runs on it.
     */
    public final Handler uiHandler = new Handler();
    /**
     * Posted on uiHandler 500 ms after the ranges start and removed by each doHandler state.
     */
    public final JobRunnable progressTicker = new JobRunnable(28, this);

    /** 获取目标文件长度，先用https连接，失败再用http连接，出错时返回0 */
    public static int getContentLength(String url) {
        HttpsURLConnection httpsConn = null;
        HttpURLConnection httpConn = null;
        // An IOException on the HTTPS attempt jumps straight to the catch, so the HTTP fallback
        // runs only when the HTTPS connection is null or answers with a status other than 200.
        try {
            httpsConn = HttpEngine.getInstance().getHttpsConn(url, "GET");
            if (httpsConn != null) {
                httpsConn.connect();
                if (httpsConn.getResponseCode() == 200) {
                    // getContentLength gives -1 when the server sends no length; run treats any
                    // value of 0 or less as a failure.
                    return httpsConn.getContentLength();
                }
            }
            httpConn = HttpEngine.getInstance().getHttpConn(url, "GET");
            if (httpConn != null) {
                httpConn.connect();
                if (httpConn.getResponseCode() == 200) {
                    return httpConn.getContentLength();
                }
            }
        } catch (IOException e) {
            CommonUtils.logException("ham_downloadTaskFrom0", "获取目标文件长度出错.", e);
        } finally {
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
     * Posts one progress update keyed by url, with the three longs copied into the Bundle
     * unchanged; does nothing when no handler is set.
     */
    public final void sendProgress(long downed, long total, long progress) {
        Handler h = this.handler;
        if (h == null) return;

        Message message = h.obtainMessage();
        message.what = 6;
        message.obj = url;
        //使用Bundle传值
        Bundle bundle = new Bundle();
        bundle.putLong("downed", downed);
        bundle.putLong("total", total);
        bundle.putLong("progress", progress);
        bundle.putString("downloadUrl", this.url);
        message.setData(bundle);
        // 把message对象发送到目标对象
        handler.sendMessage(message);
    }

    /** 按状态通知UI线程：0完成，1失败，2暂停，3取消 */
    public final void doHandler(int state) {
        // Any state outside 0 to 3 does nothing. Only success and failure delete the stored range
        // rows; pause and cancel keep them.
        switch (state) {
            case 0:
                //指示整个文件下载完毕
                //通知UI线程
                completed = true;
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.what = 10;
                    message.obj = url;
                    //使用Bundle传值
                    Bundle bundle = new Bundle();
                    // The completion message carries the absolute path of savePath/fileName under
                    // the key filedPath.
                    bundle.putString("filedPath", new File(savePath, fileName).getAbsolutePath());
                    message.setData(bundle);
                    CommonUtils.logInfo("ham_downloadTaskFrom0", "notifyRealDownloadComplete 发送下载完成的消息");
                    // 把message对象发送到目标对象
                    handler.sendMessage(message);
                    // 下载完成后从数据库中删除文件下载信息
                    if (dbManager != null) {
                        dbManager.deleteThreadInfos(context(), url);
                        CommonUtils.logInfo("ham_downloadTaskFrom0", "notifyRealDownloadComplete() dbManager.deleteData 从数据库清除 " + url);
                    }
                }
                // Every branch clears running and removes the ticker, so a tick that is still
                // pending is dropped.
                running = false;
                // 停止定时器
                uiHandler.removeCallbacks(progressTicker);
                break;
            case 1:
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.what = 9;
                    message.obj = url;
                    handler.sendMessage(message);
                    CommonUtils.logInfo("ham_downloadTaskFrom0", "dealTaskFailed()  发送下载任务失败的消息 MSG_NORMAL_FAILED");
                    if (dbManager != null) {
                        dbManager.deleteThreadInfos(context(), url);
                        CommonUtils.logInfo("ham_downloadTaskFrom0", "dealTaskFailed() dbManager.deleteData 从数据库清除 " + url);
                    }
                }
                running = false;
                // 停止定时器
                uiHandler.removeCallbacks(progressTicker);
                break;
            case 2:
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.what = 7;
                    message.obj = url;
                    handler.sendMessage(message);
                    CommonUtils.logInfo("ham_downloadTaskFrom0", "dealTaskPause 发送暂停下载的消息 MSG_NORMAL_PAUSE ");
                }
                running = false;
                // 停止定时器
                uiHandler.removeCallbacks(progressTicker);
                break;
            case 3:
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.what = 11;
                    message.obj = url;
                    handler.sendMessage(message);
                    CommonUtils.logInfo("ham_downloadTaskFrom0", "dealTaskCanceled 发送取消下载的消息  ");
                }
                running = false;
                // 停止定时器
                uiHandler.removeCallbacks(progressTicker);
                break;
        }
    }

    @Override
    public final void run() {
        // Any exception from the length query, the database or createThreads lands in the catch
        // and is reported as state 1.
        try {
            CommonUtils.logInfo("ham_downloadTaskFrom0", "被下载的文件路径path=" + this.url);

            fileSize = getContentLength(this.url);
            CommonUtils.logInfo("ham_downloadTaskFrom0", "获取被下载文件的总长度" + fileSize);

            if (fileSize <= 0) {//获取文件的总长度失败时，就直接返回
                doHandler(1);
                return;
            }

            // A nonpositive count is treated as one range.
            if (threadCount <= 0) threadCount = 1;
            // The +1 makes threadCount ranges cover the whole file: fileSize 1000 with 3 threads
            // gives blockSize 334 and ranges 0-334, 334-668 and 668-1000, the last cut to fileSize
            // in createThreads. A single thread gets the whole file as one block.
            long blockSize = threadCount == 1 ? fileSize : (fileSize / threadCount + 1);
            CommonUtils.logInfo("ham_downloadTaskFrom0", "分给" + threadCount + "条线程,平均每部分" + blockSize);

            // The rows matter here only for their count.
            ArrayList threadInfos = dbManager.queryThreadInfos(context(), url);
            final int tisize = threadInfos.size();
            tempFile = new File(this.savePath, this.fileName);
            // A leftover file is never resumed: its stored rows and the file itself are removed,
            // so every run downloads from byte 0.
            if (tempFile.exists()) {
                //如果存在则删除
                if (tisize > 0) {
                    dbManager.deleteThreadInfos(context(), url);
                }
                boolean deleted = tempFile.delete();
                CommonUtils.logInfo("ham_downloadTaskFrom0", "删掉已经存在的文件" + deleted);
            }

            // createThreads discards the queried rows and writes a fresh set.
            createThreads(blockSize, threadInfos);
        } catch (final Exception ex) {
            CommonUtils.logError("ham_downloadTaskFrom0", "下载" + this.url + "，出错了," + Arrays.toString(ex.getStackTrace()));
            doHandler(1);
        } finally {
            // Runs on every exit from run, including the normal one after the ranges have been
            // started.
            if (deleteOnFail)
                deleteTempFile();
        }
    }

    /** 创建线程 */
    public final void createThreads(long blockSize/*平均每段是多少*/, ArrayList<ThreadInfo> threadInfos) throws FileNotFoundException {
        // Rebuilding the list makes getDownloadedLength sum only the ranges of this run.
        threads = new ArrayList<>(threadCount);
        // The caller's list is emptied and refilled with the new rows, so afterwards it matches
        // what was inserted into the database.
        threadInfos.clear();
        long endPos;
        RandomAccessFile fis;
        RangeDownloadRunnable threadDownload;
        ThreadInfo threadInfo;
        for (int i = 0; i < threadCount; i++) {
            threadInfo = new ThreadInfo();
            threadInfo.setThreadId(i);//标识所属线程的id，数据是保存到数据库的
            threadInfo.setStartPosition(i * blockSize);
            // Range i spans i*blockSize up to the next block start; the int i is widened to long
            // by the multiplication with blockSize, so large files don't overflow.
            endPos = (i * blockSize + blockSize);
            // 最后一段取文件大小
            if (i == (threadCount - 1))
                endPos = fileSize;
            threadInfo.setEndPosition(endPos);
            threadInfo.setUrl(url);
            threadInfo.setDownloadedLength(0);//已经下的字节
            threadInfo.setTotalLength(fileSize);//等于总的字节数
            threadInfos.add(threadInfo);
            // Each row is stored with 0 downloaded bytes before its runnable exists.
            dbManager.insertThreadInfo(context(), threadInfo);
            // Each range opens its own rw handle on the same file, which creates the file if
            // absent; a FileNotFoundException here propagates to run and becomes state 1.
            fis = new RandomAccessFile(tempFile, "rw");
            threadDownload = new RangeDownloadRunnable();
            threadDownload.taskId = i;//设置属于第几个任务
            threadDownload.url = url;
            threadDownload.startPosition = i * blockSize;
            threadDownload.endPosition = endPos;
            threadDownload.downloadedBytes = 0;
            threadDownload.file = fis;
            threads.add(threadDownload);
        }
        // When called from run, threadCount is at least 1, so the list is not empty there; with
        // zero ranges, nothing is started and no ticker is posted.
        if (!threads.isEmpty()) {
            if (threadPool == null) {
                CommonUtils.logInfo("ham_downloadTaskFrom0", "新建线程池");
                // 触发线程配置类的初始化
                TimeUnit unit = ThreadConfig.timeUnit;
                threadPool = ExecutorHolder.executor;
            }
            // A missing or shut-down pool falls back to one new Thread per range.
            if (this.threadPool == null || threadPool.isShutdown()) {
                for (RangeDownloadRunnable thread : (ArrayList<RangeDownloadRunnable>) threads) {
                    new Thread(thread).start();
                    CommonUtils.logInfo("ham_downloadTaskFrom0", "新建线程执行 " + thread.taskId);
                }
            } else {
                for (RangeDownloadRunnable thread : (ArrayList<RangeDownloadRunnable>) threads) {
                    this.threadPool.submit(thread);
                    CommonUtils.logInfo("ham_downloadTaskFrom0", "使用线程池执行 " + thread.taskId);
                }
            }

            // 线程启动后，500ms后开始更新进度
            running = true;
            // Removing first leaves at most one pending tick if createThreads is called again.
            uiHandler.removeCallbacks(progressTicker);
            uiHandler.postDelayed(progressTicker, 500L);
        }
    }

    /** 删除临时文件 */
    public final void deleteTempFile() {
        // The result of delete is only logged; any exception is printed and swallowed.
        try {
            // 如果需要在任务失败的时候删除临时文件，这里删除
            if (tempFile != null && tempFile.exists()) {
                boolean deleted = tempFile.delete();
                CommonUtils.logInfo("ham_downloadTaskFrom0", tempFile.getAbsolutePath() + "删除结果" + deleted);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums downloadedBytes over the current ranges and skips null slots; ranges at 100, 250 and 0
     * bytes give 350.
     */
    public final long getDownloadedLength() {
        if (threads == null) return 0;
        long sum = 0;
        if (!threads.isEmpty()) {
            Object tmp;
            for (int i = 0; i < threads.size(); i++) {
                tmp = threads.get(i);
                if (tmp != null) {
                    sum += ((RangeDownloadRunnable) tmp).downloadedBytes;
                }
            }
        }
        return sum;
    }

    /** The task's context; App.instance only when no reference was handed in. */
    private Context context() {
        // WeakReference.get returns null once the context has been collected, and that null is
        // passed on to dbManager.
        return (Context) (contextRef == null ? App.instance : contextRef.get());
    }
}
