/*
 * Moves files between the device and an FTP server whose address and login openConn reads from
 * settings, mostly on IdtLib.myThreadPool. Most public transfer methods create their own FTPClient
 * and connect through openConn. Uploads reach openConn via uploadBeforeOperate, which also creates
 * and enters the remote directory. Each transfer streams the data and normally ends with QUIT and
 * a disconnect. Results reach the caller's FtpListener either directly on the worker thread or, in
 * several download paths, as a Message posted through sendToListener onto mHandler's thread. The
 * static ftpListener field holds the listener of the latest download call that stored one, and
 * only mHandler.handleMessage reads it.
 */
package com.renronor.idtma.ftp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.ham.dao.HamUtils;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.util.FileUtils;
import com.renronor.idtma.util.IdsLog;
import com.renronor.idtma.util.NetUtils;
import com.renronor.idtma.util.Utils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPCmd;
import org.apache.commons.net.ftp.FTPFile;


public class FtpUtils {

    /**
     * Codes used as Message.what values in mHandler and sendToListener. CONNECT_TIME_OUT and
     * DOWNLOAD_FAILED are also passed as the status argument of FtpListener.Failed; otherwise that
     * status is an FTP reply code, 0 or UPLOAD_FAILED.
     */
    public static final int UPLOAD_SUCCESS = 256;
    public static final int FILE_LOCAL_HAVE = -3;
    public static final int FILE_NOT_FOUNT = -2;
    public static final int CONNECT_TIME_OUT = -1;
    public static final int UPLOAD_FAILED = -256;
    public static final int UNKNOW_ERROR = 0;
    public static final int ON_PROGRESS = 768;
    public static final int DOWNLOAD_FAILED = -512;
    public static final int DOWNLOAD_SUCCESS = 512;

    /**
     * Milliseconds the timingThread sleeps; setOutOfTime overwrites it for every later read
     * because the field is a shared static.
     */
    private static int OUT_OF_TIME = 3000;
    /**
     * Holds the listener of the latest downLoadSingleFile (six-argument), downLoadSingleFile2,
     * downLoadFolderAttr, downLoadFolderAttr2 or downLoadSingleAttr call. mHandler.handleMessage
     * reads it, so concurrent calls overwrite one another's entry.
     */
    private static FtpListener ftpListener;
    private static Thread timingThread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(OUT_OF_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    });

    /**
     * Callbacks arrive on a pool thread or on mHandler's thread depending on the method.
     * onProgress gets a running byte count for uploads but a whole percent for the streaming
     * downloads.
     */
    public interface FtpListener {
        void onProgress(long fileSize, String fileName);

        /**
         * Receives a file name: the stored remote name for most uploads, and the local name for
         * upLoadSingleFile2, upLoadSingleFile3 and the downloads.
         */
        void Success(String fileName);

        /**
         * status is a reply code, 0 for an IOException, or one of the negative constants. e may be
         * null even after an exception was caught, because the posted download failures carry no
         * exception object.
         */
        void Failed(int status, @Nullable Exception e);
    }

    public static void setOutOfTime(int outOfTime) {
        OUT_OF_TIME = outOfTime;
    }

    /**
     * Uploads localFile as serviceFileName into serverFilePath on a pool thread and returns at
     * once. Success gets serviceFileName; after that, a reply code that HamUtils.isSuccessCode
     * rejects also triggers Failed, so one upload can produce both callbacks. Any IOException,
     * from connecting onward, ends in Failed(0, e).
     */
    public static void upLoadSingleFile(final String serviceFileName,
                                        final String serverFilePath,
                                        final File localFile,
                                        final FtpListener ftpListener) {
        // A fresh client per call means parallel uploads never share a connection; the runnable
        // captures it.
        final FTPClient ftpClient = new FTPClient();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                ProgressInputStream progressInput = null;
                try {
                    // Connects if needed, sends MODE, creates missing directories and enters
                    // serverFilePath; storeFile below then writes relative to that directory.
                    uploadBeforeOperate(serverFilePath, ftpListener, ftpClient);
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(localFile));
                    // Wrapping the file stream makes each read by storeFile report the running
                    // byte count to ftpListener on this pool thread.
                    progressInput = new ProgressInputStream(bufferedInputStream, ftpListener, localFile, ftpClient);
                    boolean flag = ftpClient.storeFile(serviceFileName, progressInput);
                    // storeFile returns false when the transfer is not confirmed as complete; the
                    // last reply code is what Failed receives.
                    if (!flag) {
                        ftpListener.Failed(ftpClient.getReplyCode(), null);
                        progressInput.close();
                        closeConnect(ftpClient);
                        return;
                    }
                    if (serviceFileName.equals(localFile.getName())) {
                        ftpListener.Success(localFile.getName());
                    } else {
                        ftpListener.Success(serviceFileName);
                    }
                    // Read after Success has already been reported, so this check can only add a
                    // Failed on top of it.
                    int replyCode = ftpClient.getReplyCode();
                    if (!HamUtils.isSuccessCode(replyCode)) {
                        ftpListener.Failed(replyCode, null);
                    }
                    closeConnect(ftpClient);
                    progressInput.close();
                } catch (IOException e) {
                    // progressInput is still null if connecting or opening the file failed;
                    // closeQuietly skips null.
                    closeQuietly(progressInput);
                    try {
                        // If QUIT or disconnect throws after Failed was delivered, the listener
                        // hears nothing more; the second exception is only printed.
                        ftpListener.Failed(0, e);
                        closeConnect(ftpClient);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        };
        // The work goes to the shared pool, so transfer errors reach the caller only through the
        // listener, never as an exception from this method.
        IdtLib.myThreadPool.execute(run);
    }

    /**
     * Same sequence as the pool-based upLoadSingleFile, but it runs on the calling thread,
     * blocking it through connect and transfer. Success always reports localFile's name, even when
     * the server name differs.
     */
    public static void upLoadSingleFile2(String serviceFileName,
                                        String serverFilePath,
                                        File localFile,
                                        final FtpListener ftpListener) {
        FTPClient ftpClient = new FTPClient();
        ProgressInputStream progressInput = null;
        try {
            uploadBeforeOperate(serverFilePath, ftpListener, ftpClient);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(localFile));
            progressInput = new ProgressInputStream(bufferedInputStream, ftpListener, localFile, ftpClient);
            boolean flag = ftpClient.storeFile(serviceFileName, progressInput);
            if (!flag) {
                ftpListener.Failed(ftpClient.getReplyCode(), null);
                progressInput.close();
                closeConnect(ftpClient);
                return;
            }
            ftpListener.Success(localFile.getName());
            int replyCode = ftpClient.getReplyCode();
            if (!HamUtils.isSuccessCode(replyCode)) {
                ftpListener.Failed(replyCode, null);
            }
            closeConnect(ftpClient);
            progressInput.close();
        } catch (IOException e) {
            closeQuietly(progressInput);
            try {
                ftpListener.Failed(0, e);
                closeConnect(ftpClient);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * Identical in steps to upLoadSingleFile2: it blocks, reports localFile's name, and adds
     * Failed after Success when the final reply code is rejected.
     */
    public static void upLoadSingleFile3(String serviceFileName,
                                        String serverFilePath,
                                        File localFile,
                                        final FtpListener ftpListener) {
        FTPClient ftpClient = new FTPClient();
        ProgressInputStream progressInput = null;
        try {
            uploadBeforeOperate(serverFilePath, ftpListener, ftpClient);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(localFile));
            progressInput = new ProgressInputStream(bufferedInputStream, ftpListener, localFile, ftpClient);
            boolean flag = ftpClient.storeFile(serviceFileName, progressInput);
            if (!flag) {
                ftpListener.Failed(ftpClient.getReplyCode(), null);
                progressInput.close();
                closeConnect(ftpClient);
                return;
            }
            ftpListener.Success(localFile.getName());
            int replyCode = ftpClient.getReplyCode();
            if (!HamUtils.isSuccessCode(replyCode)) {
                ftpListener.Failed(replyCode, null);
            }
            closeConnect(ftpClient);
            progressInput.close();
        } catch (IOException e) {
            closeQuietly(progressInput);
            try {
                ftpListener.Failed(0, e);
                closeConnect(ftpClient);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Asynchronous upload that stores the file under a name FileUtils.getNewFileName2 derives from
     * serviceTempFileName and the current remote listing. That chosen name, not the temp name,
     * goes to Success.
     */
    public static void upLoadSingleFile4(final String serviceTempFileName,
                                         final String serverFilePath,
                                         final File localFile,
                                         final FtpListener ftpListener) {
        final FTPClient ftpClient = new FTPClient();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                ProgressInputStream progressInput = null;
                try {
                    // This must come first so that the listing used for the name reflects
                    // serverFilePath and not the login directory.
                    uploadBeforeOperate(serverFilePath, ftpListener, ftpClient);
                    // pick a name that does not clash with the names already in the remote directory
                    String newFileName = FileUtils.getNewFileName2(serviceTempFileName, ftpClient.listNames());
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(localFile));
                    progressInput = new ProgressInputStream(bufferedInputStream, ftpListener, localFile, ftpClient);
                    boolean flag = ftpClient.storeFile(newFileName, progressInput);
                    if (!flag) {
                        ftpListener.Failed(ftpClient.getReplyCode(), null);
                        progressInput.close();
                        closeConnect(ftpClient);
                        return;
                    }
                    if (newFileName.equals(localFile.getName())) {
                        ftpListener.Success(localFile.getName());
                    } else {
                        ftpListener.Success(newFileName);
                    }
                    int replyCode = ftpClient.getReplyCode();
                    if (!HamUtils.isSuccessCode(replyCode)) {
                        ftpListener.Failed(replyCode, null);
                    }
                    closeConnect(ftpClient);
                    progressInput.close();
                } catch (IOException e) {
                    closeQuietly(progressInput);
                    try {
                        ftpListener.Failed(0, e);
                        closeConnect(ftpClient);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        };
        IdtLib.myThreadPool.execute(run);
    }

    /**
     * Uploads each non-null file under its own name into remotePath over one connection, opened
     * once here. Per-file outcomes come from the five-argument upLoadSingleFile, which swallows
     * its own IOExceptions, so one bad file does not stop the loop. Failed(0, e) from this method
     * means connecting, QUIT or the disconnect failed.
     */
    public static void uploadMultiFile(final File[] fileList,
                                       final String remotePath,
                                       final FtpListener ftpListener) {
        final FTPClient ftpClient = new FTPClient();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    uploadBeforeOperate(remotePath, ftpListener, ftpClient);
                    for (File file : fileList) {
                        if (file != null) {
                            // Re-runs uploadBeforeOperate for every file; the client is already
                            // connected, so openConn is skipped and only MODE and the directory
                            // steps repeat.
                            upLoadSingleFile(ftpClient, file.getName(), remotePath, file, ftpListener);
                        }
                    }
                    // closeConn disconnects only if the QUIT has not already dropped the socket.
                    closeConn(ftpClient);
                } catch (IOException e) {
                    e.printStackTrace();
                    ftpListener.Failed(0, e);
                }
            }
        };
        IdtLib.myThreadPool.execute(run);
    }

    /**
     * Sends QUIT, then disconnects only while the socket is still open; a null client is ignored.
     * An IOException from QUIT propagates to the caller.
     */
    private static void closeConn(FTPClient ftpClient) throws IOException {
        if (ftpClient != null) {
            ftpClient.sendCommand(FTPCmd.QUIT, null);
            if (ftpClient.isConnected()) {
                ftpClient.disconnect();
            }
        }
    }

    /**
     * Uploads one file over a client the caller owns and leaves the connection open, which lets
     * uploadMultiFile chain calls. Success fires only when storeFile returns true, and a false
     * return produces no callback at all. The finally block closes the file stream in every case.
     */
    public static void upLoadSingleFile(FTPClient ftpClient,
                                        String serviceFileName,
                                        String serverFilePath,
                                        File localFile,
                                        FtpListener ftpListener) {
        ProgressInputStream progressInput = null;
        try {
            uploadBeforeOperate(serverFilePath, ftpListener, ftpClient);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(localFile));
            progressInput = new ProgressInputStream(bufferedInputStream, ftpListener, localFile, ftpClient);
            boolean flag = ftpClient.storeFile(serviceFileName, progressInput);
            if (flag) {
                ftpListener.Success(serviceFileName);
            }
        } catch (IOException e) {
            // Status 0 marks an exception rather than a server reply, as in the other upload
            // paths.
            ftpListener.Failed(0, e);
        } finally {
            closeQuietly(progressInput);
        }

    }


    /**
     * Prepares the client to store into remotePath. It connects via openConn when not yet
     * connected, sends a MODE command, and tries to enter each leading path level, issuing MKD
     * where entering fails, then changes into remotePath. Connection failures are rethrown; MKD
     * and directory results are not checked, so the client can end up in another directory.
     */
    private static void uploadBeforeOperate(String remotePath, FtpListener ftpListener, FTPClient ftpClient) throws IOException {
        try {
            if (!ftpClient.isConnected()) {
                openConn(ftpClient, ftpListener);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        // The argument is one character cut from a fixed string, and the reply is not checked.
        ftpClient.sendCommand(FTPCmd.MODE, "AEILNTCFRPSBC".substring(10, 11));
        // create up to three levels of the remote directory before changing into it
        String[] split = remotePath.split("\\/");
        // With a leading slash the first element is empty, and split drops trailing empty
        // elements. "/a" and "/a/" give length 2, so /a is created. "/a/b" gives length 3,
        // creating /a then /a/b. "/a/b/c/d" gives length 5: /a and /a/b are created, then MKD is
        // tried on the full path without /a/b/c. "/" (length 0) and "a" (length 1) create nothing.
        if (split.length == 2) {
            String p1 = split[1];
            // changeWorkingDirectory doubles as an existence check; a false return is taken to
            // mean the directory is missing.
            if (!ftpClient.changeWorkingDirectory("/" + p1)) {
                ftpClient.sendCommand(FTPCmd.MKD, "/" + p1);
            }
            if (!ftpClient.changeWorkingDirectory(remotePath)) {
                ftpClient.sendCommand(FTPCmd.MKD, remotePath);
            }
        } else if (split.length > 2) {
            String p1 = split[1];
            if (!ftpClient.changeWorkingDirectory("/" + p1)) {
                ftpClient.sendCommand(FTPCmd.MKD, "/" + p1);
            }
            String p2 = split[2];
            if (!ftpClient.changeWorkingDirectory("/" + p1 + "/" + p2)) {
                ftpClient.sendCommand(FTPCmd.MKD, "/" + p1 + "/" + p2);
            }
            if (!ftpClient.changeWorkingDirectory(remotePath)) {
                ftpClient.sendCommand(FTPCmd.MKD, remotePath);
            }
        }
        // The result is ignored; the caller's later store or list runs in whatever directory this
        // leaves.
        ftpClient.changeWorkingDirectory(remotePath);
    }

    /**
     * Resumable upload on a pool thread. If the server already holds a shorter file named
     * serviceFileName, the remainder is appended from that offset; otherwise the whole file is
     * stored, overwriting. Progress counts absolute bytes of the local file, so a resumed upload
     * starts counting from the remote size. The result is judged from the reply read after
     * completePendingCommand.
     */
    public static void upLoadFileResume(final String serviceFileName,
                                        final String serverFilePath,
                                        final File localFile,
                                        final FtpListener ftpListener) {
        final FTPClient ftpClient = new FTPClient();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                RandomAccessFile raf = null;
                try {
                    uploadBeforeOperate(serverFilePath, ftpListener, ftpClient);
                    raf = new RandomAccessFile(localFile, "r");
                    // Listing one name yields one entry when the file exists. Zero or several
                    // entries leave length at 0, which forces a full upload.
                    FTPFile[] ftpFileArr = ftpClient.listFiles(serviceFileName);
                    long length = 0;
                    if (ftpFileArr.length == 1) {
                        length = ftpFileArr[0].getSize();
                    }
                    long location = 0;
                    OutputStream outputStream;
                    // Example: remote 400 bytes, local 1000 bytes. The code appends, seeks to 400,
                    // and onProgress reports 400 plus each chunk, ending at 1000. A remote size of
                    // 0, or one at or above the local length, takes the full-store branch instead.
                    if (length > 0 && length < localFile.length()) {
                        // append after the part already on the server
                        outputStream = ftpClient.appendFileStream(serviceFileName);
                        ftpClient.setRestartOffset(length);
                        raf.seek(length);
                        location = length;
                    } else {
                        outputStream = ftpClient.storeFileStream(serviceFileName);
                    }
                    // Reads 1 KB chunks with one onProgress call per chunk, so a 600-byte
                    // remainder yields a single callback.
                    byte b[] = new byte[1024];
                    int n;
                    while ((n = raf.read(b)) != -1) {
                        outputStream.write(b, 0, n);
                        location += n;
                        ftpListener.onProgress(location, localFile.getName());
                    }
                    IdsLog.d("testuser", "上传到服务器的文件名称为: " + serviceFileName + "  " + "本地文件名为: " + localFile.getName());

                    outputStream.flush();
                    raf.close();
                    outputStream.close();
                    // A stream transfer leaves its final reply unread. completePendingCommand
                    // consumes it, so getReplyCode below reflects the transfer and the connection
                    // can take QUIT.
                    ftpClient.completePendingCommand();
                    boolean flag = HamUtils.isSuccessCode(ftpClient.getReplyCode());
                    if (flag) {
                        ftpListener.Success(serviceFileName);
                    } else {
                        ftpListener.Failed(ftpClient.getReplyCode(), null);
                    }
                    closeConnect(ftpClient);
                } catch (Exception e) {
                    closeQuietly(raf);
                    try {
                        IdsLog.d2("testuser", "上传失败1" + e.getMessage());
                        // If reporting or closing here throws, Failed is called again with
                        // UPLOAD_FAILED, so the listener can receive two failures for one upload.
                        ftpListener.Failed(ftpClient.getReplyCode(), e);
                        closeConnect(ftpClient);
                    } catch (Exception e1) {
                        ftpListener.Failed(UPLOAD_FAILED, e);
                        IdsLog.d2("testuser", "上传失败2" + e.getMessage());
                        e1.printStackTrace();
                    }
                }
            }
        };
        IdtLib.myThreadPool.execute(run);
    }

    /**
     * Swallows the IOException from close so cleanup in error paths cannot replace the original
     * failure; null is skipped.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the callback onto mHandler's Looper, the one belonging to the thread that initialised
     * this class, instead of running it on the pool thread. Only DOWNLOAD_SUCCESS maps to Success,
     * with obj as the file name. Any other what becomes Failed with arg1 as status and obj cast to
     * Exception, which is null in every failure message built in this class.
     */
    private static void sendToListener(final Message message, final FtpListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (message.what == DOWNLOAD_SUCCESS) {
                    listener.Success((String) message.obj);
                } else {
                    listener.Failed(message.arg1, (Exception) message.obj);
                }
            }
        });
    }

    /**
     * Sends QUIT and disconnects without first checking isConnected, unlike closeConn. An
     * IOException from QUIT escapes before disconnect runs.
     */
    public static void closeConnect(FTPClient ftpClient) throws IOException {
        if (ftpClient != null) {
            ftpClient.sendCommand(FTPCmd.QUIT, null);
            ftpClient.disconnect();
        }
    }

    /**
     * Downloads serviceFileName from serviceFilePath to localFilePath + localFileName on a pool
     * thread. Percent progress is reported directly, and the final result goes through
     * sendToListener. The local path is plain concatenation, so "/sdcard/dl" and "a.txt" give
     * "/sdcard/dla.txt"; localFilePath needs a trailing separator. If no listed entry matches, the
     * connection is closed and no callback fires.
     */
    public static void downLoadSingleFile(final String serviceFilePath,
                                          final String serviceFileName,
                                          final String localFilePath,
                                          final String localFileName,
                                          final Context context,
                                          final FtpListener ftpListener) {
        final FTPClient ftpClient = new FTPClient();
        FtpUtils.ftpListener = ftpListener;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    // A failed connect is only printed here; whatever the next FTP call throws is
                    // then reported by the final catch as CONNECT_TIME_OUT.
                    openConn(ftpClient, ftpListener);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // The listing uses the full path, and the directory change lets
                    // retrieveFileStream use the bare name.
                    FTPFile[] ftpFiles = ftpClient.listFiles(serviceFilePath);
                    ftpClient.changeWorkingDirectory(serviceFilePath);
                    for (FTPFile file : ftpFiles) {
                        if (file.getName().equals(serviceFileName)) {
                            File localFileDir = new File(localFilePath);
                            if (!localFileDir.exists()) {
                                localFileDir.mkdirs();
                            }
                            File localFile = new File(localFilePath + localFileName);
                            long serverSize = file.getSize();
                            long localFileSize = 0L;
                            // Opening without append truncates any existing local file; this
                            // method never resumes.
                            FileOutputStream fos = new FileOutputStream(localFile);
                            InputStream inputStream = ftpClient.retrieveFileStream(file.getName());
                            byte[] bytes = new byte[2048];
                            int c;
                            // update is one percent of the server size, so temp is the whole
                            // percent done. Example: 1,000,000 bytes gives update 10,000 and temp
                            // 25 after 250,000 bytes. Below 100 bytes update is 0 and temp is
                            // fixed at 100, which also skips the connectivity check.
                            long update = serverSize / 100;
                            long index = 0;
                            while ((c = inputStream.read(bytes)) != -1) {
                                // NetUtils.mIsNetworkConn is a shared flag checked before each
                                // write. This path calls Failed directly on the pool thread, while
                                // the isNetConnNormal path below posts through mHandler.
                                if (!NetUtils.mIsNetworkConn) {
                                    closeQuietly(inputStream);
                                    closeQuietly(fos);
                                    closeConn(ftpClient);
                                    ftpListener.Failed(CONNECT_TIME_OUT, null);
                                    return;
                                }
                                fos.write(bytes, 0, c);
                                localFileSize += c;
                                long temp = update > 0 ? localFileSize / update : 100;
                                if (temp != 100 && !isNetConnNormal(context)) {
                                    closeQuietly(inputStream);
                                    closeQuietly(fos);
                                    closeConn(ftpClient);
                                    Message message = Message.obtain();
                                    message.what = DOWNLOAD_FAILED;
                                    message.arg1 = CONNECT_TIME_OUT;
                                    sendToListener(message, ftpListener);
                                    return;
                                }
                                // Only increases are reported, so onProgress fires at most once
                                // per percent step, not once per 2 KB chunk.
                                if (temp > index) {
                                    index = temp;
                                    ftpListener.onProgress((int) index, localFileName);
                                }
                            }
                            // The message carries localFileName as obj, which sendToListener hands
                            // to Success.
                            Message message = Message.obtain();
                            message.obj = localFileName;
                            message.what = DOWNLOAD_SUCCESS;
                            sendToListener(message, ftpListener);
                            inputStream.close();
                            fos.close();
                        }
                    }
                    closeConn(ftpClient);
                } catch (Exception e) {
                    Message message = Message.obtain();
                    message.what = DOWNLOAD_FAILED;
                    message.arg1 = CONNECT_TIME_OUT;
                    sendToListener(message, ftpListener);
                }
            }
        };
        IdtLib.myThreadPool.execute(run);
    }

    /**
     * Whole-file download without progress. retrieveFile copies the file in one call, and its
     * boolean picks between DOWNLOAD_SUCCESS and DOWNLOAD_FAILED carrying the last reply code;
     * both are posted via sendToListener. The local path is concatenated as in downLoadSingleFile.
     */
    public static void downLoadSingleFile2(final String serviceFilePath,
                                           final String serviceFileName,
                                           final String localFilePath,
                                           final String localFileName,
                                           final Context context,
                                           final FtpListener ftpListener) {
        final FTPClient ftpClient = new FTPClient();
        FtpUtils.ftpListener = ftpListener;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    openConn(ftpClient, ftpListener);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    ftpClient.changeWorkingDirectory(serviceFilePath);
                    File localFileDir = new File(localFilePath);
                    if (!localFileDir.exists()) {
                        localFileDir.mkdirs();
                    }
                    File localFile = new File(localFilePath + localFileName);
                    FileOutputStream fos = new FileOutputStream(localFile);
                    boolean flag = ftpClient.retrieveFile(serviceFileName, fos);
                    // Flushed and closed before the result is posted, so the local file is fully
                    // written when the listener runs.
                    fos.flush();
                    fos.close();
                    Message message = Message.obtain();
                    if (flag) {
                        message.obj = localFileName;
                        message.what = DOWNLOAD_SUCCESS;
                    } else {
                        message.what = DOWNLOAD_FAILED;
                        message.arg1 = ftpClient.getReplyCode();
                    }
                    sendToListener(message, ftpListener);
                    closeConn(ftpClient);
                } catch (Exception e) {
                    Message message = Message.obtain();
                    message.what = DOWNLOAD_FAILED;
                    message.arg1 = CONNECT_TIME_OUT;
                    sendToListener(message, ftpListener);
                }
            }
        };
        IdtLib.myThreadPool.execute(run);
    }

    /**
     * Download with optional resume on a pool thread; every callback, success included, is made
     * directly on that thread. The remote size comes from MLST via mlistFile. A null entry ends in
     * Failed(DOWNLOAD_FAILED, null) after the connection is closed.
     */
    public static void downLoadSingleFile(final String serviceFilePath,
                                          final String serviceFileName,
                                          final String localFilePath,
                                          final String localFileName,
                                          final Context context,
                                          final FtpListener ftpListener,
                                          final boolean isResume) {
        final FTPClient ftpClient = new FTPClient();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    openConn(ftpClient, ftpListener);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    ftpClient.changeWorkingDirectory(serviceFilePath);
                    FTPFile ftpFile = ftpClient.mlistFile(serviceFileName);
                    if (ftpFile == null) {
                        closeConn(ftpClient);
                        ftpListener.Failed(DOWNLOAD_FAILED, null);
                        return;
                    }
                    File localFileDir = new File(localFilePath);
                    if (!localFileDir.exists()) {
                        localFileDir.mkdirs();
                    }
                    File localFile = new File(localFilePath + localFileName);
                    // Starts as "0" so a failure in the block below still leaves a parsable value.
                    // If serverSize ends up 0 or less (getSize gives -1 when unknown), update is
                    // 0, progress is pinned at 100 and resume is never chosen.
                    String sizeText = "0";
                    try {
                        sizeText = String.valueOf(ftpFile.getSize());
                        if (TextUtils.isEmpty(sizeText)) {
                            sizeText = Utils.subString(ftpFile.getRawListing(), "size=", ";modify");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    long serverSize = Long.parseLong(sizeText);
                    long index = 0;
                    long localFileSize;
                    // Resumes only when asked and the local file is shorter than the server's.
                    // Example: server 5000, local 2000 sets REST 2000, opens the file in append
                    // mode and starts localFileSize at 2000, so after 500 more bytes temp is 2500
                    // / 50 = 50. A local file at or above the server size is rewritten from zero.
                    if (isResume && localFile.exists() && localFile.length() > 0 && localFile.length() < serverSize) {
                        // continue from the part already downloaded
                        ftpClient.setRestartOffset(localFile.length());
                        localFileSize = localFile.length();
                    } else {
                        localFileSize = 0L;
                    }
                    FileOutputStream fos;
                    // Repeats the resume test on localFileSize so the non-resume case truncates
                    // rather than appends; localFileSize is nonzero only when the restart offset
                    // was set.
                    if (localFileSize > 0 && localFileSize < serverSize) {
                        fos = new FileOutputStream(localFile, true);
                    } else {
                        fos = new FileOutputStream(localFile);
                    }
                    InputStream inputStream = ftpClient.retrieveFileStream(serviceFileName);
                    // 6 KB reads, with the same percent arithmetic as the six-argument
                    // downLoadSingleFile but counted from the resumed offset.
                    byte[] bytes = new byte[6144];
                    int c;
                    long update = serverSize / 100;
                    while ((c = inputStream.read(bytes)) != -1) {
                        if (!NetUtils.mIsNetworkConn) {
                            closeQuietly(inputStream);
                            closeQuietly(fos);
                            closeConn(ftpClient);
                            ftpListener.Failed(CONNECT_TIME_OUT, null);
                            return;
                        }
                        fos.write(bytes, 0, c);
                        localFileSize += c;
                        long temp = update > 0 ? localFileSize / update : 100;
                        if (temp != 100 && !isNetConnNormal(context)) {
                            closeQuietly(inputStream);
                            closeQuietly(fos);
                            closeConn(ftpClient);
                            ftpListener.Failed(CONNECT_TIME_OUT, null);
                            return;
                        }
                        if (temp > index) {
                            ftpListener.onProgress((int) temp, localFileName);
                            index = temp;
                        }
                    }
                    ftpListener.Success(localFileName);
                    inputStream.close();
                    fos.close();
                    closeConn(ftpClient);
                } catch (Exception e) {
                    IdsLog.d2("testuser", "downLoad failed : " + e.getMessage());
                    ftpListener.Failed(DOWNLOAD_FAILED, e);
                }
            }
        };
        IdtLib.myThreadPool.execute(run);
    }

    /**
     * Dispatches by what to the static ftpListener rather than to a per-call listener, so a
     * message reaches whichever listener the latest storing download call left. ON_PROGRESS passes
     * arg1 with an empty file name. sendToListener posts Runnables, which bypass this method.
     */
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPLOAD_SUCCESS:
                    ftpListener.Success((String) msg.obj);
                    break;
                case UPLOAD_FAILED:
                    ftpListener.Failed(msg.arg1, (Exception) msg.obj);
                    break;
                case ON_PROGRESS:
                    ftpListener.onProgress(msg.arg1, "");
                    break;
                case DOWNLOAD_SUCCESS:
                    ftpListener.Success((String) msg.obj);
                    break;
                case DOWNLOAD_FAILED:
                    ftpListener.Failed(msg.arg1, (Exception) msg.obj);
                    break;

            }
        }
    };

    /**
     * Syncs the named files from serviceFilePath into localPath on a pool thread, fetching each
     * one whose local length differs from the size in its MLST listing. Nothing is reported to
     * ftpListener: every exception, a failed connect included, ends in a printed stack trace, and
     * the listener is only stored in the static field.
     */
    public static void downLoadFolderAttr(final String serviceFilePath,
                                          final String localPath,
                                          final List<String> fileNames,
                                          final Context context,
                                          final FtpListener ftpListener) {
        final FTPClient ftpClient = new FTPClient();
        FtpUtils.ftpListener = ftpListener;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    openConn(ftpClient, ftpListener);
                    ftpClient.changeWorkingDirectory(serviceFilePath);
                    String[] nameList = ftpClient.listNames();
                    File localFileDir = new File(localPath);
                    if (!localFileDir.exists()) {
                        localFileDir.mkdirs();
                    }
                    for (int i = 0; i < fileNames.size(); i++) {
                        // Each requested name is matched against the NLST result, costing names
                        // times entries; a name absent on the server is silently passed over.
                        for (int j = 0, z = nameList.length; j < z; j++) {
                            if (nameList[j].equals(fileNames.get(i))) {
                                String serviceFileName = nameList[j];
                                File localFile = new File(localPath + serviceFileName);
                                String name = ftpClient.mlistFile(serviceFileName).getRawListing();
                                String size1 = "";
                                try {
                                    // Expects the raw MLST facts to contain "Size=...;Modify" with
                                    // exactly these capitalised keys. If extraction throws, size1
                                    // stays empty and the file is always downloaded.
                                    size1 = Utils.subString(name, "Size=", ";Modify");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (localFile.exists()) {
                                    long localSize = localFile.length();
                                    // Sizes are compared as decimal strings: a 2048-byte local
                                    // file is skipped only when size1 is exactly "2048".
                                    if ((localSize + "").equals(size1)) {
                                        continue;
                                    }
                                }
                                // A mismatch overwrites the local file. A retrieveFile error is
                                // printed and the stream is closed in finally, so one failed file
                                // does not end the loop.
                                FileOutputStream fileOutputStream = new FileOutputStream(localFile);
                                try {
                                    ftpClient.retrieveFile(fileNames.get(i), fileOutputStream);
                                    fileOutputStream.flush();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    fileOutputStream.close();
                                }
                            }
                        }
                    }
                    closeConn(ftpClient);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        IdtLib.myThreadPool.execute(run);
    }

    /**
     * Same sync as downLoadFolderAttr, but sizes come from one LIST of serviceFilePath parsed into
     * FTPFile entries and are compared as numbers; no listener callbacks are made. A connect
     * failure is printed, and the later FTP calls then fail into the second catch.
     */
    public static void downLoadFolderAttr2(final String serviceFilePath,
                                           final String localPath,
                                           final List<String> fileNames,
                                           final Context context,
                                           final FtpListener ftpListener) {
        final FTPClient ftpClient = new FTPClient();
        FtpUtils.ftpListener = ftpListener;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    openConn(ftpClient, ftpListener);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    ftpClient.changeWorkingDirectory(serviceFilePath);
                    FTPFile[] ftpFiles = ftpClient.listFiles(serviceFilePath);
                    File localFileDir = new File(localPath);
                    if (!localFileDir.exists()) {
                        localFileDir.mkdirs();
                    }
                    for (int i = 0; i < fileNames.size(); i++) {
                        for (FTPFile file : ftpFiles) {
                            if (file.getName().equals(fileNames.get(i))) {
                                File localFile = new File(localPath + file.getName());
                                long length = file.getSize();
                                // A local file whose length equals the listed size is left alone;
                                // a missing file or any other length is replaced. A listed size of
                                // -1, meaning unknown, never matches an existing file.
                                if (localFile.exists() && localFile.length() == length) {
                                    continue;
                                }
                                FileOutputStream fileOutputStream = new FileOutputStream(localFile);
                                ftpClient.retrieveFile(file.getName(), fileOutputStream);
                                fileOutputStream.flush();
                                fileOutputStream.close();
                            }
                        }
                    }
                    closeConn(ftpClient);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        IdtLib.myThreadPool.execute(run);
    }

    /**
     * Works like the six-argument downLoadSingleFile, with percent progress and results posted
     * through sendToListener. It skips the transfer when the local file already has the remote
     * length, and in that case makes no callback at all. The local path is localFilePath +
     * localFileName, plain concatenation.
     */
    public static void downLoadSingleAttr(final String serviceFilePath,
                                          final String serviceFileName,
                                          final String localFilePath,
                                          final String localFileName,
                                          final Context context,
                                          final FtpListener ftpListener) {
        final FTPClient ftpClient = new FTPClient();
        FtpUtils.ftpListener = ftpListener;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    openConn(ftpClient, ftpListener);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    FTPFile[] ftpFiles = ftpClient.listFiles(serviceFilePath);
                    ftpClient.changeWorkingDirectory(serviceFilePath);
                    for (FTPFile file : ftpFiles) {
                        if (file.getName().equals(serviceFileName)) {
                            File localFileDir = new File(localFilePath);
                            if (!localFileDir.exists()) {
                                localFileDir.mkdirs();
                            }
                            File localFile = new File(localFilePath + localFileName);
                            long length = file.getSize();
                            file.getTimestamp().getTime().getTime();
                            if (!localFile.exists() || localFile.length() != length) {
                                FileOutputStream fileOutputStream = new FileOutputStream(localFile);
                                InputStream inputStream = ftpClient.retrieveFileStream(file.getName());
                                byte[] bytes = new byte[2048];
                                int c;
                                // Same percent scheme as downLoadSingleFile: a length of 1,000,000
                                // gives update 10,000, and files under 100 bytes report 100 with
                                // no connectivity check.
                                long update = length / 100;
                                long index = 0;
                                long localFileSize = 0L;
                                while ((c = inputStream.read(bytes)) != -1) {
                                    if (!NetUtils.mIsNetworkConn) {
                                        closeQuietly(inputStream);
                                        closeQuietly(fileOutputStream);
                                        closeConn(ftpClient);
                                        ftpListener.Failed(CONNECT_TIME_OUT, null);

                                        return;
                                    }
                                    fileOutputStream.write(bytes, 0, c);
                                    localFileSize += c;
                                    long temp = update > 0 ? localFileSize / update : 100;
                                    if (temp != 100 && !isNetConnNormal(context)) {
                                        closeQuietly(inputStream);
                                        closeQuietly(fileOutputStream);
                                        closeConn(ftpClient);
                                        Message message = Message.obtain();
                                        message.what = DOWNLOAD_FAILED;
                                        message.arg1 = CONNECT_TIME_OUT;
                                        sendToListener(message, ftpListener);
                                        return;
                                    }
                                    if (temp > index) {
                                        index = temp;
                                        ftpListener.onProgress((int) index, localFileName);
                                    }
                                }
                                Message message = Message.obtain();
                                message.obj = localFileName;
                                message.what = DOWNLOAD_SUCCESS;
                                sendToListener(message, ftpListener);
                                inputStream.close();
                                fileOutputStream.close();
                            }
                        }
                    }
                    closeConn(ftpClient);
                } catch (Exception e) {
                    Message message = Message.obtain();
                    message.what = DOWNLOAD_FAILED;
                    message.arg1 = CONNECT_TIME_OUT;
                    sendToListener(message, ftpListener);
                }
            }
        };
        IdtLib.myThreadPool.execute(run);
    }


    /**
     * Returns true as soon as any network the ConnectivityManager lists is CONNECTED; no manager
     * or no list gives false. The download loops call it on every chunk while progress is not
     * exactly 100.
     */
    public static boolean isNetConnNormal(Context context) {
        boolean connectFlag = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo[] networkInfos = manager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo info : networkInfos) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        connectFlag = true;
                        break;
                    }
                }
            }
        }
        return connectFlag;
    }

    /**
     * Connects and logs in with four settings read from CompatIni under section SYSTEM: server
     * address, port, user name and password. A port that is missing or not a number falls back to
     * 21218. HamUtils.isSuccessCode checks the greeting and the login reply, and a rejected one
     * disconnects and throws IOException. The binary transfer type is requested last.
     */
    private static void openConn(FTPClient ftpClient, FtpListener ftpListener) throws IOException {
        final String FtpPass;
        final String FtpUser;
        final int FtpPort;
        final String FtpIP;
        String readIni = CompatIni.readIni("SYSTEM", "FTP_SERVER_PWD");
        FtpPass = readIni;
        String ftpServerName = CompatIni.readIni("SYSTEM", "FTP_SERVER_NAME");
        FtpUser = ftpServerName;
        String ftpServerPort = CompatIni.readIni("SYSTEM", "FTP_SERVER_PORT");
        int port = 21218;
        try {
            port = Integer.parseInt(ftpServerPort);
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
        FtpPort = port;
        String ftpServerIp = CompatIni.readIni("SYSTEM", "FTP_SERVER_IP");
        FtpIP = ftpServerIp;
        final int BUFFER_SIZE = 1024 * 10;
        // Set before connect so the control channel uses UTF-8 for file names from the first
        // reply.
        ftpClient.setControlEncoding("UTF-8");
        InetAddress host = InetAddress.getByName(FtpIP);
        // connect reads the greeting, a 1xx preliminary reply included
        ftpClient.connect(host, FtpPort);
        // 0 means no read timeout on the control socket, so a read from a silent server waits
        // without limit.
        ftpClient.setSoTimeout(0);
        int reply = ftpClient.getReplyCode();
        ftpClient.setBufferSize(BUFFER_SIZE);
        boolean isSuccess = HamUtils.isSuccessCode(reply);
        if (!isSuccess) {
            ftpClient.disconnect();
            throw new IOException("ftp server conn failed");
        }
        // USER may succeed outright. A 3xx reply means a password is wanted, so PASS follows only
        // then; any other rejection falls through to the check below and fails.
        ftpClient.sendCommand(FTPCmd.USER, FtpUser);
        reply = ftpClient.getReplyCode();
        isSuccess = HamUtils.isSuccessCode(reply);
        if (!isSuccess) {
            if (reply >= 300 && reply < 400) {
                ftpClient.sendCommand(FTPCmd.PASS, FtpPass);
            }
        }
        // Holds the PASS reply when a password was sent, otherwise the USER reply.
        reply = ftpClient.getReplyCode();
        isSuccess = HamUtils.isSuccessCode(reply);
        if (!isSuccess) {
            ftpClient.disconnect();
            throw new IOException("ftp server conn failed");
        } else {
            // Server language code zh makes the library's listing parsers read dates with that
            // language's month names.
            FTPClientConfig ftpSystemInfo = new FTPClientConfig();
            String ftpLanguage = "zh";
            ftpSystemInfo.setServerLanguageCode(ftpLanguage);
            ftpClient.configure(ftpSystemInfo);
            // TYPE I: binary transfers
            reply = ftpClient.sendCommand(FTPCmd.TYPE, "AEILNTCFRPSBC".substring(2, 3));
            if (HamUtils.isSuccessCode(reply)) {
                // 2 is the library's binary file type, applied on the client only when the server
                // accepted TYPE.
                ftpClient.setFileType(2);
            }
        }
    }

    /**
     * The local file's stream during an upload: tells the listener how many bytes have gone so far.
     */
    private static class ProgressInputStream extends FilterInputStream {
        private final FtpListener ftpListener;
        private final File localFile;
        /**
         * Running total since construction of the bytes storeFile has pulled from the file; each
         * instance serves one upload.
         */
        private long sent = 0;

        ProgressInputStream(InputStream in, FtpListener ftpListener, File localFile, FTPClient ftpClient) {
            super(in);
            this.ftpListener = ftpListener;
            this.localFile = localFile;
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            if (b != -1) {
                progress(1);
            }
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            if (n > 0) {
                progress(n);
            }
            return n;
        }

        /**
         * Reports the cumulative total, not the chunk size: reads of 1024 then 512 bytes give
         * onProgress(1024) and then onProgress(1536). Calls run on whichever thread drives
         * storeFile.
         */
        private void progress(int n) {
            sent += n;
            if (ftpListener != null) {
                ftpListener.onProgress(sent, localFile.getName());
            }
        }
    }
}
