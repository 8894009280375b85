/*
 * Shows an app-update download screen, runs a multi-range download through a shared task registry
 * and a bound service, and installs the APK after checking it. onCreate wires up the views and
 * result launchers, then starts and binds the download service. The start button passes a storage
 * permission check and then calls startDownload, which creates or reuses the task registered under
 * the download URL and submits it to a thread pool. Pause and cancel set flags on the task's range
 * runnables, save each range's progress or delete the file, and update the service's notification
 * with id 2876. verifyAndInstall compares the saved file's size, MD5 and SHA-256 with the values
 * in the intent's FileDownloadInfo before it launches the system installer.
 */
package com.zenlelio.ham.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;

import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.FileDownloadInfo;
import com.zenlelio.ham.bean.ThreadInfo;
import com.zenlelio.ham.service.VersionDownLoadService;

import app.download.DownloadTask3;
import app.download.InfoRegistry;
import app.download.RangeDownloadRunnable;
import executor.ExecutorHolder;
import res.R;
import app.util.CommonUtils;
import app.util.ConnectionState;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.HamUtils3;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 版本更新下载页面
 */
@SuppressWarnings("DataFlowIssue")
public class VersionDownLoadActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Read in onCreate from the Parcelable extra "fileInfo" and null when the intent lacks it;
     * startDownload then shows a toast and verifyAndInstall returns at once. Its size, MD5 and
     * SHA-256 are the expected values for verification.
     */
    public FileDownloadInfo downloadInfo;

    public AppCompatImageView backImageView;
    public AppCompatTextView appNameTextView;

    public AppCompatTextView stateTextView;
    public AppCompatTextView byteTextView;
    public AppCompatTextView percentTextView;
    public ProgressBar progressBar;


    /**
     * Directory and file name of the APK, copied from downloadInfo; verifyAndInstall joins them
     * with new File(path, name), and startDownload hands them to the task as saveDir and fileName.
     */
    public String fileSavePath;
    public String fileSaveName;
    /**
     * Key into InfoRegistry: startDownload, pause, cancel and exitOrMoveToBack all look up the
     * same DownloadTask3 by this string, so the task is found by URL rather than through this
     * activity instance.
     */
    public String downloadUrl;

    public View startLayout;
    public View pauseLayout;
    public View cancelLayout;
    public View lineAfterStart;
    public View lineAfterPause;
    public View lineAfterCancel;

    /**
     * Each path that uses it checks for null first: startDownload returns early, and the pause and
     * cancel buttons do nothing while it is unset.
     */
    public VersionDownLoadService downLoadService;

    public final ServiceConnectionHandler serviceConnection = new ServiceConnectionHandler(this, 5);
    /**
     * Holds the result of bindService in onCreate, so onDestroy only unbinds a connection that was
     * actually made; unbindService on a connection that is not bound throws
     * IllegalArgumentException.
     */
    public boolean isBound = false;

    /**
     * From Android 6.0 the storage grant is requested at runtime through permissionLauncher, and
     * its result goes to permissionCallback. On older versions, or once it is granted, the
     * download starts directly. permissionLauncher is only set in onCreate, so this must not run
     * before it; onNewIntent also enters here.
     */
    public final void startDownloadWithPermission() {
        boolean needWave = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        if (needWave) {
            //需要动态申请授权
            try {
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } catch (ActivityNotFoundException exception) {
                // The exception is logged and swallowed, so in this case the download simply does
                // not start.
                CommonUtils.logException("ham_VersionDownLoadActivity", "Not found Activity can handle request permission!", exception);
            }
        } else {
            //不需要动态申请授权
            this.startDownload();
        }
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.down_load_detail_title_image_view_back) {
            // The back arrow shares the back-key behaviour: it finishes, or moves the task to the
            // background while a download runs.
            exitOrMoveToBack();

        } else if (id == R.id.down_load_detail_ll_start) {

            this.startDownloadWithPermission();

        } else if (id == R.id.down_load_detail_ll_pause) {
            // Acts only when both the service and a registered task exist; without a task, no
            // notification update or toast follows.
            if (this.downLoadService != null) {
                DownloadTask3 task = InfoRegistry.getInfo(downloadUrl);
                VersionDownLoadService service = this.downLoadService;
                if (task != null) {
                    ArrayList<RangeDownloadRunnable> runnables = task.threads;
                    if (runnables != null && !runnables.isEmpty()) {
                        for (RangeDownloadRunnable runnable : task.threads) {
                            // Every range runnable is flagged as paused before state 2 is
                            // dispatched and before their progress is saved below.
                            runnable.paused = true;
                        }
                        task.dispatchState(2);
                        //保存每个线程的下载进度
                        for (RangeDownloadRunnable runnable : task.threads) {
                            // One ThreadInfo per range holds its start and end position, bytes
                            // already downloaded, total file size, thread id and URL. It is
                            // written through the task's dbManager with whatever Context the
                            // task's weak reference still holds, and the write is skipped when
                            // dbManager is null.
                            ThreadInfo info = new ThreadInfo();
                            info.setDownloadedLength(runnable.downloadedBytes);
                            info.setTotalLength(task.fileSize);
                            info.setEndPosition(runnable.endPosition);
                            info.setStartPosition(runnable.startPosition);
                            info.setThreadId(runnable.taskId);
                            info.setUrl(runnable.url);
                            HamUtils3 dao = task.dbManager;
                            if (dao != null) {
                                dao.updateThreadInfo((Context) task.contextRef.get(), info);
                            }
                        }
                    }
                    // Runs whenever a task exists, even if it had no runnables; the notification
                    // keeps the service's current progress value and only its text changes.
                    String string = service.getString(R.string.str_in_the_pause);
                    service.updateNotification(service.progress, string);
                    Toast.makeText(service, service.getString(R.string.str_suspended_download), Toast.LENGTH_SHORT).show();
                }
            }

        } else if (id == R.id.down_load_detail_ll_cancel) {
            if (this.downLoadService != null) {
                DownloadTask3 task = InfoRegistry.getInfo(downloadUrl);
                VersionDownLoadService service = this.downLoadService;
                if (task != null) {
                    // The task and each runnable get the cancelled flag. State 3 is dispatched
                    // only when runnables exist, but the partial file is deleted in either case.
                    task.canceled = true;
                    ArrayList<RangeDownloadRunnable> runnables = task.threads;
                    if (runnables != null && !runnables.isEmpty()) {
                        for (RangeDownloadRunnable runnable : task.threads) {
                            runnable.cancelled = true;
                        }
                        task.dispatchState(3);
                    }
                    task.deleteFile();
                    // stopForeground(true) drops foreground state and its notification; the
                    // explicit cancel uses id 2876, the same id startDownload passes to
                    // startForeground.
                    service.stopForeground(true);
                    ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2876);
                    Toast.makeText(service, service.getString(R.string.str_down_load_apk_canceled), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    public final ConnectionState lock = new ConnectionState();

    /**
     * 权限授权回调
     */
    public final UpgradeResultCallback permissionCallback = new UpgradeResultCallback(this, 0);

    /**
     * 授权请求契约协处理器
     */
    public final ActivityResultContracts.RequestPermission requestPermissionContract = new ActivityResultContracts.RequestPermission();
    /**
     * Set in onCreate. ActivityResult launchers must be registered before the activity reaches
     * STARTED, which is why all three are registered there and not lazily.
     */
    public ActivityResultLauncher<String> permissionLauncher = null;

    /**
     * 安装设置页面授权回调
     */
    public final UpgradeResultCallback settingsResultCallback = new UpgradeResultCallback(this, 1);

    /**
     * 安装设置页面启动Activity契约协处理器
     */
    public final ActivityResultContracts.StartActivityForResult settingsContract = new ActivityResultContracts.StartActivityForResult();
    /**
     * Registered in onCreate; its result is delivered to settingsResultCallback.
     */
    public ActivityResultLauncher<Intent> settingsLauncher = null;

    /**
     * 安装回调
     */
    public final UpgradeResultCallback installResultCallback = new UpgradeResultCallback(this, 2);

    /**
     * 安装启动Activity契约协处理器
     */
    public final ActivityResultContracts.StartActivityForResult startActivityContract = new ActivityResultContracts.StartActivityForResult();
    /**
     * Used by verifyAndInstall to open the system installer; its result goes to
     * installResultCallback.
     */
    public ActivityResultLauncher<Intent> installLauncher = null;

    /**
     * Built in onCreate on the main thread's looper around handlerCallback, and given to each new
     * task as progressHandler, so messages sent to it are handled on the UI thread.
     */
    public Handler handler;
    /**
     * The shared ExecutorHolder.executor, handed to new tasks; startDownload falls back to a
     * dedicated thread when it is null or shut down.
     */
    public ThreadPoolExecutor threadPool;

    /**
     * Built by verifyAndInstall and kept on the activity, so other members can still reach it
     * after that method returns.
     */
    public Intent intentInstall;


    public final ActivityMessageHandler handlerCallback = new ActivityMessageHandler(19, this);


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.logInfo("ham_VersionDownLoadActivity", "onCreate");
        setContentView(R.layout.activity_version_down_load_detail);

        backImageView = findViewById(R.id.down_load_detail_title_image_view_back);
        appNameTextView = findViewById(R.id.down_load_detail_text_view_app_name);

        stateTextView = findViewById(R.id.down_load_detail_text_view_download_state);
        byteTextView = findViewById(R.id.down_load_detail_text_view_download_byte);
        percentTextView = findViewById(R.id.down_load_detail_text_view_download_percent);
        progressBar = findViewById(R.id.down_load_detail_progress_bar);


        this.startLayout = this.findViewById(R.id.down_load_detail_ll_start);
        this.pauseLayout = this.findViewById(R.id.down_load_detail_ll_pause);
        this.cancelLayout = this.findViewById(R.id.down_load_detail_ll_cancel);

        this.lineAfterStart = this.findViewById(R.id.down_load_detail_line_after_start);
        this.lineAfterPause = this.findViewById(R.id.down_load_detail_line_after_pause);
        this.lineAfterCancel = this.findViewById(R.id.down_load_detail_line_after_cancel);

        backImageView.setOnClickListener(this);
        this.startLayout.setOnClickListener(this);
        this.pauseLayout.setOnClickListener(this);
        this.cancelLayout.setOnClickListener(this);

        //注册权限回调
        this.permissionLauncher = this.registerForActivityResult(this.requestPermissionContract, this.permissionCallback);
        //注册安装设置回调
        this.settingsLauncher = this.registerForActivityResult(this.settingsContract, this.settingsResultCallback);
        //注册安装回调
        this.installLauncher = this.registerForActivityResult(this.startActivityContract, this.installResultCallback);


        this.handler = new Handler(this.handlerCallback);

        this.threadPool = ExecutorHolder.executor;

        Intent intent = getIntent();
        // Stays null when the extra is missing, and then the path, name and URL fields also stay
        // unset.
        downloadInfo = intent.getParcelableExtra("fileInfo");
        if (downloadInfo != null) {
            this.fileSavePath = downloadInfo.getFileSavePath();
            this.fileSaveName = downloadInfo.getFileSaveName();
            this.downloadUrl = downloadInfo.getDownloadUrl();
            String versionName = downloadInfo.getVersionName();
            // Title is the version name and code joined by a space, e.g. name "2.1.0" and code 210
            // give "2.1.0 210".
            String text = versionName + " " + downloadInfo.getVersionCode();
            appNameTextView.setText(text);
        }


        // The service is started as well as bound, so it keeps running independently of this
        // binding until onDestroy stops it explicitly.
        Intent service = new Intent(this, VersionDownLoadService.class);
        // From Android 8.0 background starts through startService are restricted, so the
        // foreground variant is used there; such a service is expected to call startForeground, as
        // startDownload does with id 2876.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            CommonUtils.logInfo("ham_VersionDownLoadActivity", "8.0之前 startService");
            startService(service);
        } else {
            CommonUtils.logInfo("ham_VersionDownLoadActivity", "8.0及之后 startForegroundService ");
            com.bumptech.glide.load.resource.bitmap.Api26Impl.startForegroundService(this, service);
        }


        CommonUtils.logInfo("ham_VersionDownLoadActivity", "bindService 绑定");
        // BIND_AUTO_CREATE creates the service if it is not running; the returned flag decides
        // whether onDestroy unbinds.
        this.isBound = bindService(new Intent(this, VersionDownLoadService.class), serviceConnection, Context.BIND_AUTO_CREATE);

    }


    @Override
    public final void onDestroy() {
        // Tears the service down fully: it unbinds, drops foreground state, then stops it both
        // from inside and through stopService. Finishing this activity therefore ends the service,
        // which is why exitOrMoveToBack backgrounds the task instead of finishing while a download
        // runs.
        super.onDestroy();
        CommonUtils.logInfo("ham_VersionDownLoadActivity", "onDestroy");

        if (this.isBound) {
            CommonUtils.logInfo("ham_VersionDownLoadActivity", "unbindService 解绑");
            this.unbindService(serviceConnection);
            this.isBound = false;
        }
        if (this.downLoadService != null) {
            CommonUtils.logInfo("ham_VersionDownLoadActivity", "downLoadService.stopForeground(true)");
            this.downLoadService.stopForeground(true);

            CommonUtils.logInfo("ham_VersionDownLoadActivity", "downLoadService.stopSelf()");
            this.downLoadService.stopSelf();
        }
        Intent intentStop = new Intent(this, VersionDownLoadService.class);
        CommonUtils.logInfo("ham_VersionDownLoadActivity", "stopService(intentStop)");
        this.stopService(intentStop);

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the default finish does not run and
        // exitOrMoveToBack decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键功能 -退出当前页面-

            exitOrMoveToBack();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Re-enters the start flow with the fields read in onCreate; the new intent's extras are
        // not read here.
        this.startDownloadWithPermission();
    }

    /**
     * Does nothing if the path or info is missing, or if the file is absent, empty or not a
     * regular file. Otherwise it checks size, then MD5, then SHA-256, and each check runs only
     * when the one before matched. A full match launches the installer and returns; any mismatch
     * falls through to deleting the file and showing the check-failed toast.
     */
    public final void verifyAndInstall() {
        if (this.fileSavePath == null || downloadInfo == null) {
            return;
        }
        File apkFile = new File(fileSavePath, fileSaveName);
        boolean exists = apkFile.exists();
        if (exists) {
            long length = apkFile.length();
            if (length > 0 && apkFile.isFile()) {
                //文件存在、大小大于0、是一个文件


                //判断文件长度
                if (this.fileSavePath != null && downloadInfo != null) {
                    // Repeats the outer file checks on a fresh File; its else branch logs and
                    // still reaches the delete below.
                    File file = new File(fileSavePath, fileSaveName);
                    if (file.exists() && file.length() > 0 && file.isFile()) {
                        //文件存在、大小大于0、是一个文件
                        CommonUtils.logInfo("ham_VersionDownLoadActivity", "apkFile.length()==" + file.length() + ",downloadInfo.getFileSize()==" + this.downloadInfo.getFileSize());
                        // Compared exactly as long values, e.g. a 10485760-byte file passes only
                        // if getFileSize also returns 10485760.
                        if (file.length() != this.downloadInfo.getFileSize()) {

                            CommonUtils.logError("ham_VersionDownLoadActivity", "下载的文件 长度 跟服务器返回的文件 长度 不相等");
                        } else {
                            String apkFileMd5 = md5File(file);

                            CommonUtils.logInfo("ham_VersionDownLoadActivity", "apkFileMd5==" + apkFileMd5 + ",downloadInfo.getFileMd5()==" + this.downloadInfo.getFileMd5());
                            // String.equals is case-sensitive and md5File yields lowercase hex, so
                            // the expected MD5 must be lowercase hex to match; the SHA-256
                            // comparison below follows the same rule.
                            if (!apkFileMd5.equals(this.downloadInfo.getFileMd5())) {

                                CommonUtils.logError("ham_VersionDownLoadActivity", "下载的文件 md5 跟服务器返回的 md5 不相等");
                            } else {
                                String apkFileSha256 = sha256(file);

                                CommonUtils.logInfo("ham_VersionDownLoadActivity", "apkFileSha256==" + apkFileSha256 + ",downloadInfo.getFileSha256()==" + this.downloadInfo.getFileSha256());
                                if (!apkFileSha256.equals(this.downloadInfo.getFileSha256())) {

                                    CommonUtils.logError("ham_VersionDownLoadActivity", "下载的文件 sha256 跟服务器返回的 sha256 不相等");
                                } else {
                                    //都相等的情况 去安装应用

                                    try {
                                        CommonUtils.logInfo("ham_VersionDownLoadActivity", "apk的路径 " + apkFile.getAbsolutePath());

                                        this.intentInstall = new Intent();
                                        this.intentInstall.setAction(Intent.ACTION_VIEW);

                                        //uri : fileProvider路径
                                        Uri contentUri;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//>= android 7.0
                                            this.intentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            CommonUtils.logInfo("ham_VersionDownLoadActivity", "> = android 7.0 ,intentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)");
                                            contentUri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", apkFile);
                                            CommonUtils.logInfo("ham_VersionDownLoadActivity", "> = android 7.0 ,contentUri.getPath() " + contentUri.getPath());
                                        } else {//< android 7.0
                                            contentUri = Uri.fromFile(apkFile);
                                            CommonUtils.logInfo("ham_VersionDownLoadActivity", "< android 7.0 ,contentUri.getPath() " + contentUri.getPath());
                                        }
                                        this.intentInstall.setDataAndType(contentUri, "application/vnd.android.package-archive"); //文件路径,文件类型
                                        CommonUtils.logInfo("ham_VersionDownLoadActivity", "intentInstall.setDataAndType");


                                        //获得当前的targetSdkVersion
                                        int currentTargetSdkVersion = getApplicationInfo().targetSdkVersion;
                                        CommonUtils.logInfo("ham_VersionDownLoadActivity", "当前的 targetSdkVersion 是 " + currentTargetSdkVersion);
                                        // With a target of 22 or lower, the install intent
                                        // launches directly without checking the unknown-sources
                                        // grant.
                                        if (currentTargetSdkVersion <= 22) {
                                            CommonUtils.logInfo("ham_VersionDownLoadActivity", "targetSdkVersion<=22,默认获得所有权限,直接去安装");
                                            try {
                                                CommonUtils.logInfo("ham_VersionDownLoadActivity", "启动 安装应用 的系统activity ");
                                                this.installLauncher.launch(this.intentInstall);
                                            } catch (Exception e) {
                                                CommonUtils.logException("ham_VersionDownLoadActivity", "启动安装应用的系统activity 出错:", e);
                                            }
                                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0的判断
                                            // From 8.0 the per-app unknown-sources grant is
                                            // needed. Without it the user is asked through
                                            // showAuthorizationDialog and no install is launched
                                            // from this method.
                                            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                                            CommonUtils.logInfo("ham_VersionDownLoadActivity", "> = android 8.0 ,canRequestPackageInstalls " + haveInstallPermission);
                                            if (!haveInstallPermission) {
                                                //没有获得授权！
                                                CommonUtils.logInfo("ham_VersionDownLoadActivity", "请求安装未知应用来源的权限");
                                                showAuthorizationDialog();
                                            } else {
                                                try {
                                                    CommonUtils.logInfo("ham_VersionDownLoadActivity", "启动 安装应用 的系统activity ");
                                                    this.installLauncher.launch(this.intentInstall);
                                                } catch (Exception e) {
                                                    CommonUtils.logException("ham_VersionDownLoadActivity", "启动安装应用的系统activity 出错:", e);
                                                }
                                            }
                                        } else {
                                            // Targets above 22 on devices below 8.0 launch the
                                            // installer directly.
                                            try {
                                                CommonUtils.logInfo("ham_VersionDownLoadActivity", "启动 安装应用 的系统activity ");
                                                this.installLauncher.launch(this.intentInstall);
                                            } catch (Exception e) {
                                                CommonUtils.logException("ham_VersionDownLoadActivity", "启动安装应用的系统activity 出错:", e);
                                            }
                                        }


                                    } catch (Exception e) {
                                        CommonUtils.logException("ham_VersionDownLoadActivity", "安装应用出错 ", e);
                                    }
                                    // Returns after any launch attempt, even when launching threw
                                    // or the dialog was shown, so a verified file is never deleted
                                    // here.
                                    return;
                                }
                            }
                        }
                    } else {
                        CommonUtils.logError("ham_VersionDownLoadActivity", "下载的文件长不存在 或 大小小于0 或 不是文件");
                    }
                }
                //校验失败,删除文件
                if (apkFile.exists()) {
                    boolean delete = apkFile.delete();
                    CommonUtils.logInfo("ham_FileUtils", "deleteOneFile,文件," + apkFile.getAbsolutePath() + "删除结果:" + delete);
                }
                HamUtils.showCustomToast(this, this.getString(R.string.str_file_check_failed_cannot_install), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * While the registered task is running, the whole task is sent to the background instead of
     * finishing, because finishing would reach onDestroy and stop the download service. With no
     * task, or a task that is not running, the activity finishes.
     */
    public final void exitOrMoveToBack() {
        DownloadTask3 task = InfoRegistry.getInfo(downloadUrl);
        if (task != null) {
            boolean isDownloading = task.running;
            if (isDownloading) {
                Toast.makeText(this, this.getString(R.string.str_downloading), Toast.LENGTH_SHORT).show();
                moveTaskToBack(true);
            } else {
                this.finish();
            }
        } else {
            this.finish();
        }

    }

    /**
     * Touching outside does not dismiss the dialog; the positive button goes to
     * DialogClickListener with this activity and the negative one to DismissDialogListener.
     * Showing is skipped while the activity is finishing, since a dialog on a finishing activity
     * can fail with BadTokenException.
     */
    public final void showAuthorizationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.str_confirm_authorization_please);
        builder.setMessage(R.string.str_authorization_explain);
        builder.setPositiveButton(R.string.str_ok, new DialogClickListener(6, this));
        builder.setNegativeButton(R.string.str_cancel, new DismissDialogListener(11));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        HamUtils2.setDialogWindowType(dialog);
        if (!this.isFinishing()) {
            dialog.show();
            HamUtils2.setDialogButtonFocus(dialog);
        }

    }

    /**
     * Needs the service and downloadInfo first. It reuses the task from InfoRegistry or creates
     * and registers a new one, points the service's downloadKey at the task URL, and starts the
     * task only when it is not already running.
     */
    public final void startDownload() {
        if (this.downLoadService == null) {
            return;
        }
        if (downloadInfo == null) {
            HamUtils.showCustomToast(this, this.getString(R.string.str_get_version_info_exception_from_the_server), Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(downloadUrl)) {
            // Refills downloadUrl from downloadInfo when it is empty, so the registry key and the
            // task URL match the info.
            downloadUrl = downloadInfo.getDownloadUrl();
        }
        DownloadTask3 task = InfoRegistry.getInfo(downloadUrl);
        if (task == null) {
            //新建下载任务
            task = new DownloadTask3();
            CommonUtils.logInfo("ham_VersionDownLoadActivity", downloadUrl + ",新建下载任务,task==" + task);
            // The task keeps only a weak reference to this activity, so a running task does not
            // keep a destroyed activity in memory.
            task.contextRef = new WeakReference<>(this);
            task.url = downloadUrl;
            task.completed = false;
            task.executor = threadPool;
            task.progressHandler = handler;
            task.fileName = fileSaveName;
            task.saveDir = fileSavePath;
            task.dbManager = new HamUtils3(false);
            // Three range threads; fileSize comes from the server info here and is not measured
            // from the network.
            task.threadCount = 3;
            task.fileInfo = downloadInfo;
            task.fileSize = task.fileInfo.getFileSize();
            task.canceled = false;
            task.running = false;
            // Registered before starting, so pause, cancel and back lookups by the same URL find
            // this task.
            InfoRegistry.infos.put(downloadUrl, task);
        } else {
            //下载任务已存在
            CommonUtils.logInfo("ham_VersionDownLoadActivity", downloadUrl + ",下载任务已存在,task==" + task);
        }
        VersionDownLoadService service = this.downLoadService;
        service.downloadKey = task.url;
        if (!task.running) {
            // running is set before submitting, so a second tap while the task runs shows the
            // downloading toast instead of submitting it twice.
            task.running = true;
            ThreadPoolExecutor executor = task.executor;
            if (executor != null && !executor.isShutdown()) {
                task.executor.submit(task);
            } else {
                //线程池不可用时单独开线程下载
                Thread thread = new Thread(task);
                thread.setName("thread_new_version_1");
                thread.start();
            }
            // Foreground notification id 2876 starts at progress 0; the cancel button clears the
            // same id.
            service.startForeground(2876, service.buildNotification(0, service.getString(R.string.str_preparing_for_download)));
        } else {
            Toast.makeText(service, service.getString(R.string.str_downloading), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 计算文件的 md5,失败时返回空字符串
     */
    private static String md5File(File file) {
        // Reads the file in 8 KB chunks into MD5 and hex-encodes the 16-byte digest into 32
        // lowercase characters. It returns "" when the path is not a regular file, MD5 is
        // unavailable or reading fails, and the finally block closes the stream on every path.
        if (!file.isFile()) {
            CommonUtils.logError("ham_Md5Util", "md5File, file is invalid, path=" + file.getAbsolutePath());
            return "";
        }
        InputStream stream = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            stream = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            byte[] bytes = digest.digest();
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking turns a signed byte into 0..255, e.g. byte -1 becomes 255 and encodes as
                // "ff". Values below 16 get a leading zero, so byte 5 becomes "05" rather than
                // "5", which keeps two characters per byte.
                int value = b & 0xff;
                if (value < 16) {
                    builder.append("0");
                }
                builder.append(Integer.toHexString(value));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            CommonUtils.logException("ham_Md5Util", "md5File,NoSuchAlgorithmException ", e);
        } catch (IOException e) {
            CommonUtils.logException("ham_Md5Util", "md5File,IOException ", e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    CommonUtils.logException("ham_Md5Util", "md5File,close IOException ", e);
                }
            }
        }
        return "";
    }

    /**
     * 计算文件的 sha256,失败时返回空字符串
     */
    private static String sha256(File file) {
        // Same chunked read, encoding and failure handling as md5File, but with SHA-256, giving 64
        // lowercase hex characters for the 32-byte digest.
        if (!file.isFile()) {
            CommonUtils.logError("ham_Sha256Util", "sha256, file is invalid, path=" + file.getAbsolutePath());
            return "";
        }
        InputStream stream = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            stream = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            byte[] bytes = digest.digest();
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                int value = b & 0xff;
                // Same two-digit padding as in md5File, e.g. value 10 becomes "0a".
                if (value < 16) {
                    builder.append("0");
                }
                builder.append(Integer.toHexString(value));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            CommonUtils.logException("ham_Sha256Util", "sha256,NoSuchAlgorithmException ", e);
        } catch (IOException e) {
            CommonUtils.logException("ham_Sha256Util", "sha256,IOException ", e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    CommonUtils.logException("ham_Sha256Util", "sha256,close IOException ", e);
                }
            }
        }
        return "";
    }
}
