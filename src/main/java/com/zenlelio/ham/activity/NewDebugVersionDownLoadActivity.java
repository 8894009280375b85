/*
 * Drives a screen that downloads a new debug build of the app and then installs it. onCreate binds
 * the views and click handlers, registers the permission and activity-result launchers, reads the
 * save path and version details from the launching intent, fetches version info if it is missing,
 * then starts and binds the download service. Start checks storage permission and then calls
 * startDownload, which creates or reuses a four-thread DownloadTask2 keyed by the download URL and
 * runs it on its own thread while the service shows a foreground notification. Pause and cancel
 * look up that same task by URL and flag each of its range runnables; pause also saves each
 * runnable's progress through the task's database helper. installApk builds a view intent for the
 * saved file, using a FileProvider URI from Android 7.0 on and asking for
 * install-from-unknown-sources permission from 8.0 on.
 */
package com.zenlelio.ham.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.zenlelio.ham.bean.ServerVersion;
import com.zenlelio.ham.bean.ThreadInfo;
import com.zenlelio.ham.service.NewDebugVersionDownLoadService;

import app.download.DownloadRegistryHolder;
import app.download.DownloadTask2;
import app.download.RangeDownloadRunnable;
import app.download.TaskRegistry2;
import executor.ExecutorHolder;
import executor.ThreadConfig;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.ham.task.HamBackgroundTask;
import app.util.CommonUtils;
import app.util.ConnectionState;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.HamUtils3;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own click listener, so the single onClick sends back, start, pause and cancel to
 * their handlers by view id.
 */
public class NewDebugVersionDownLoadActivity extends BaseActivity implements View.OnClickListener {

    public AppCompatImageView backImageView;
    public AppCompatTextView appNameTextView;
    public AppCompatTextView stateTextView;
    public AppCompatTextView percentTextView;
    public ProgressBar progressBar;
    public View startLayout, pauseLayout, cancelLayout;
    public View lineAfterStart, lineAfterPause, lineAfterCancel;

    /**
     * Created in onCreate with handlerCallback and no explicit looper, so it runs on the main
     * thread's looper; every new download task is given this handler.
     */
    public Handler handler;

    /**
     * The key for every task lookup made by back, pause, cancel and startDownload. It comes from
     * serverVersion in onCreate, or in startDownload if it is still empty.
     */
    public String downloadUrl;
    /**
     * A directory, not a file: installApk joins it with the version name, and startDownload passes
     * it to the task as its save path. It falls back to the app's external files path in
     * requestVersionInfo.
     */
    public String apkSavePath;
    public ServerVersion serverVersion;

    /**
     * Shared pool from ExecutorHolder, used both for the version-info request and as the download
     * task's thread pool.
     */
    public ThreadPoolExecutor executor;

    public Intent installIntent = null;
     
    /**
     * startDownload, pause and cancel each do nothing while this is null.
     */
    public NewDebugVersionDownLoadService downloadService;
    public final ServiceConnectionHandler serviceConnection = new ServiceConnectionHandler(this, 3);
    /**
     * Holds the result of bindService so onDestroy unbinds only after a successful bind, and it is
     * reset there so unbind is not attempted twice.
     */
    public boolean isServiceBound = false;

    public final ConnectionState syncLock = new ConnectionState();

    public static final int NONE;

    static {
        NONE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.logInfo("ham_NewDebugVersion", "onCreate");
        setContentView(LayoutIds.activity_version_down_load_detail);

        backImageView = findViewById(ViewIds.down_load_detail_title_image_view_back);
        appNameTextView = findViewById(ViewIds.down_load_detail_text_view_app_name);
        stateTextView = findViewById(ViewIds.down_load_detail_text_view_download_state);
        percentTextView = findViewById(ViewIds.down_load_detail_text_view_download_percent);
        progressBar = findViewById(ViewIds.down_load_detail_progress_bar);
        startLayout = findViewById(ViewIds.down_load_detail_ll_start);
        pauseLayout = findViewById(ViewIds.down_load_detail_ll_pause);
        cancelLayout = findViewById(ViewIds.down_load_detail_ll_cancel);
        lineAfterStart = findViewById(ViewIds.down_load_detail_line_after_start);
        lineAfterPause = findViewById(ViewIds.down_load_detail_line_after_pause);
        lineAfterCancel = findViewById(ViewIds.down_load_detail_line_after_cancel);

        backImageView.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        pauseLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        // Both launchers are registered in onCreate because registerForActivityResult must be
        // called before the activity reaches STARTED. The contract and callback fields they use
        // are instance initializers, so they already exist at this point.
        permissionLauncher = registerForActivityResult(requestPermissionContract, permissionResultCallback);
        installLauncher = registerForActivityResult(startActivityContract, installResultCallback);

        handler = new Handler(handlerCallback);
        TimeUnit timeUnit = ThreadConfig.timeUnit;
        executor = ExecutorHolder.executor;
        // 获取apk在本地存放的路径
        apkSavePath = getIntent().getStringExtra("apkSavePath");
        // When the intent carries no version, the name label is left unset and downloadUrl stays
        // null until requestVersionInfo and startDownload fill them.
        serverVersion = (ServerVersion)getIntent()
                .getSerializableExtra("serverVersion");
        if (serverVersion != null) {
            downloadUrl = serverVersion.getVersionApkUrl();
            String appName = serverVersion.getVersionName() + " "
                    + serverVersion.getVersionCode();
            appNameTextView.setText(appName);
        }

        // 请求服务器上的版本信息
        requestVersionInfo();
        // From Android 8.0 an app in the background may not use startService, so
        // startForegroundService is used there instead. The service then has to call
        // startForeground within the platform's time limit.
        Intent intentStart = new Intent(this, NewDebugVersionDownLoadService.class);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            CommonUtils.logInfo("ham_NewDebugVersion", "8.0之前 startService");
            startService(intentStart);
        } else {
            CommonUtils.logInfo("ham_NewDebugVersion", "8.0及之后 startForegroundService ");
            com.bumptech.glide.load.resource.bitmap.Api26Impl.startForegroundService(this, intentStart);
        }

        CommonUtils.logInfo("ham_NewDebugVersion", "bindService 绑定");
        // BIND_AUTO_CREATE creates the service if it is not running yet; bindService returns false
        // when the bind cannot be made.
        isServiceBound = bindService(new Intent(this, NewDebugVersionDownLoadService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CommonUtils.logInfo("ham_NewDebugVersion", "onDestroy");
        // Teardown order: unbind first, then remove the foreground notification, then stop the
        // service both from inside and through stopService. The download service therefore does
        // not outlive this activity.
        if (isServiceBound) {
            CommonUtils.logInfo("ham_NewDebugVersion", "unbindService 解绑");
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        if (downloadService != null) {
            CommonUtils.logInfo("ham_NewDebugVersion", "downLoadService.stopForeground(true)");
            // 表示停止 前台服务，同时移除 通知栏notification
            downloadService.stopForeground(true);
            CommonUtils.logInfo("ham_NewDebugVersion", "downLoadService.stopSelf()");
            // Call to stop the service
            downloadService.stopSelf();
        }
        Intent intentStop = new Intent(this, NewDebugVersionDownLoadService.class);
        CommonUtils.logInfo("ham_NewDebugVersion", "stopService(intentStop)");
        stopService(intentStop);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent is treated like a start click; its extras are not read, so the path and
        // version from the first intent stay in use.
        checkStoragePermission();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.down_load_detail_title_image_view_back) {
            handleBack();
        } else if (id == ViewIds.down_load_detail_ll_start) {
            checkStoragePermission();
        } else if (id == ViewIds.down_load_detail_ll_pause) {
            // 暂停下载
            if (downloadService != null) {
                // The same task started by startDownload, found by URL. If the URL was never set,
                // nothing is paused.
                DownloadTask2 task = DownloadRegistryHolder.registry.getTask(downloadUrl);
                if (task != null) {
                    ArrayList<RangeDownloadRunnable> runnables = task.threads;
                    if (runnables != null && !runnables.isEmpty()) {
                        for (RangeDownloadRunnable runnable : runnables) {
                            // Every runnable is flagged before the task is signalled with code 2
                            // and before progress is saved, so the saved byte counts come after
                            // the pause request.
                            runnable.paused = true;
                        }
                        task.doHandler(2);
                        // 保存每个线程的下载进度
                        for (RangeDownloadRunnable runnable : runnables) {
                            // One record per runnable holds its byte range, bytes done, total
                            // size, id and URL, so each range's progress is stored separately.
                            ThreadInfo info = new ThreadInfo();
                            info.setDownloadedLength(runnable.downloadedBytes);
                            info.setTotalLength(task.fileSize);
                            info.setEndPosition(runnable.endPosition);
                            info.setStartPosition(runnable.startPosition);
                            info.setThreadId(runnable.taskId);
                            info.setUrl(runnable.url);
                            HamUtils3 dbManager = task.dbManager;
                            if (dbManager != null) {
                                // Skipped when the task has no database helper. The context comes
                                // from the task's weak reference.
                                dbManager.updateThreadInfo((Context) task.contextRef.get(), info);
                            }
                        }
                    }
                    // The notification keeps the service's current progress and only changes its
                    // text. This update and the toast run even when the task has no runnables.
                    String state = downloadService.getString(StringResourceIds.str_in_the_pause);
                    downloadService.updateNotification(downloadService.progress, state);
                    Toast.makeText(downloadService, downloadService.getString(StringResourceIds.str_suspended_download),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == ViewIds.down_load_detail_ll_cancel) {
            // 取消下载
            if (downloadService != null) {
                DownloadTask2 task = DownloadRegistryHolder.registry.getTask(downloadUrl);
                if (task != null) {
                    // Set before the runnables are cancelled, so the task sees delete-on-fail when
                    // it handles code 3.
                    task.deleteOnFail = true;
                    ArrayList<RangeDownloadRunnable> runnables = task.threads;
                    if (runnables != null && !runnables.isEmpty()) {
                        for (RangeDownloadRunnable runnable : runnables) {
                            runnable.cancelled = true;
                        }
                        task.doHandler(3);
                    }
                    // The temp file is removed even when no runnables existed. The notification id
                    // 2877 matches the one startDownload passes to startForeground.
                    task.deleteTempFile();
                    downloadService.stopForeground(true);
                    ((NotificationManager) downloadService.getSystemService(Context.NOTIFICATION_SERVICE))
                            .cancel(2877);
                    Toast.makeText(downloadService, downloadService.getString(StringResourceIds.str_down_load_apk_canceled),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // 处理相关的事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through the same logic as the title back button and is consumed by
            // returning true.
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 检查是否有写SD卡的权限
     */
    public final void checkStoragePermission() {
        // Runtime permissions exist only from API 23, so below that the result is always true.
        // Example: on API 30 with the permission not granted, the result is false and a request is
        // launched; its result goes to permissionResultCallback.
        boolean permission = Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ? false : true;
        if (!permission) {
            try {
                // If no activity can handle the request, the error is logged and the download is
                // not started.
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } catch (ActivityNotFoundException e) {
                CommonUtils.logException("ham_NewDebugVersion",
                        "Not found Activity can handle request permission!", e);
            }
        } else {
            startDownload();
        }
    }

    /**
     * 安装应用
     */
    public final void installApk() {
        // The file is apkSavePath plus the version name; for example a directory /d and version
        // name v gives /d/v. The method returns quietly if either part is missing, or if the file
        // is absent, empty or not a regular file.
        if (apkSavePath == null) {
            return;
        }
        if (serverVersion == null) {
            return;
        }
        File apkUrl = new File(apkSavePath, serverVersion.getVersionName());
        if (!apkUrl.exists() || apkUrl.length() <= 0 || !apkUrl.isFile()) {
            return;
        }
        try {
            // android 7.0后需要使用 FileProvider 的方式来读取 apk 获取 Uri
            // ，加 Intent.FLAG_GRANT_READ_URI_PERMISSION 的 flag 给 Intent 获取临时读的权限
            CommonUtils.logInfo("ham_NewDebugVersion", "apk的路径 " + apkUrl.getAbsolutePath());
            installIntent = new Intent();
            installIntent.setAction(Intent.ACTION_VIEW);
            Uri contentUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                CommonUtils.logInfo("ham_NewDebugVersion", "> = android 7.0 ,intentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)");
                String packageName = getPackageName();
                // The authority is the package name plus ".FileProvider", which has to match a
                // provider declared for the app. An unmapped path makes getUriForFile throw, and
                // the outer catch logs it.
                contentUri = FileProvider.getUriForFile(this,
                        packageName + ".FileProvider", apkUrl);
                CommonUtils.logInfo("ham_NewDebugVersion", "> = android 7.0 ,contentUri.getPath() " + contentUri.getPath());
            } else {
                contentUri = Uri.fromFile(apkUrl);
                CommonUtils.logInfo("ham_NewDebugVersion", "< android 7.0 ,contentUri.getPath() " + contentUri.getPath());
            }
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            CommonUtils.logInfo("ham_NewDebugVersion", "intentInstall.setDataAndType");

            int targetSdkVersion = getApplicationInfo().targetSdkVersion;
            CommonUtils.logInfo("ham_NewDebugVersion", "当前的 targetSdkVersion 是 " + targetSdkVersion);
            // Apps targeting 22 or lower get all their permissions at install time, so the
            // installer is launched directly and the unknown-sources check below is skipped.
            if (targetSdkVersion <= 22) {
                // targetSdkVersion<=22,默认获得所有权限,直接去安装
                CommonUtils.logInfo("ham_NewDebugVersion",
                        "targetSdkVersion<=22,默认获得所有权限,直接去安装");
                try {
                    CommonUtils.logInfo("ham_NewDebugVersion", "启动 安装应用 的系统activity ");
                    startActivity(installIntent);
                } catch (Exception e) {
                    CommonUtils.logException("ham_NewDebugVersion", "启动安装应用的系统activity 出错:", e);
                }
                return;
            }
            // From 8.0 installing needs the per-app unknown-sources permission. Without it the
            // dialog is shown and the install intent is not launched here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PackageManager pm = getPackageManager();
                boolean installPermission = pm.canRequestPackageInstalls();
                CommonUtils.logInfo("ham_NewDebugVersion", "> = android 8.0 ,canRequestPackageInstalls " + installPermission);
                if (!installPermission) {
                    CommonUtils.logInfo("ham_NewDebugVersion", "请求安装未知应用来源的权限");
                    // 请求安装未知应用来源的权限
                    showAuthorizationDialog();
                    return;
                }
            }

            try {
                CommonUtils.logInfo("ham_NewDebugVersion", "启动 安装应用 的系统activity ");
                startActivity(installIntent);
            } catch (Exception e) {
                CommonUtils.logException("ham_NewDebugVersion", "启动安装应用的系统activity 出错:", e);
            }
        } catch (Exception e) {
            CommonUtils.logException("ham_NewDebugVersion", "安装应用出错 ", e);
        }
    }

    /**
     * A running task keeps the activity alive by moving the whole task to the back. finish would
     * lead to onDestroy, which stops the download service.
     */
    public final void handleBack() {
        DownloadTask2 task = DownloadRegistryHolder.registry.getTask(downloadUrl);
        if (task != null && task.running) {
            Toast.makeText(NewDebugVersionDownLoadActivity.this,
                    getString(StringResourceIds.str_downloading), Toast.LENGTH_SHORT).show();
            // 将本任务置后台运行
            moveTaskToBack(true);
        } else {
            finish();
        }
    }

    /**
     * 显示授权窗口
     */
    public final void showAuthorizationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringResourceIds.str_confirm_authorization_please);
        builder.setMessage(StringResourceIds.str_authorization_explain);
        builder.setPositiveButton(StringResourceIds.str_ok, new DialogClickListener(3, this));
        builder.setNegativeButton(StringResourceIds.str_cancel, new DismissDialogListener(7));
        AlertDialog dialog = builder.create();
        // Touching outside does not dismiss the dialog. It is shown only while the activity is not
        // finishing, because showing a dialog on a finishing window can fail.
        dialog.setCanceledOnTouchOutside(false);
        HamUtils2.setDialogWindowType(dialog);
        if (!isFinishing()) {
            dialog.show();
            HamUtils2.setDialogButtonFocus(dialog);
        }
    }

    /**
     * 检查是否需要，需要时才请求最新apk包信息
     */
    public final void requestVersionInfo() {
        // Runs before the version check, so the save path gets its fallback even when version info
        // was already passed in.
        if (apkSavePath == null) {
            apkSavePath = CommonUtils.getExternalFilesPath(
                    NewDebugVersionDownLoadActivity.this);
        }
        // 请求服务器信息
        if (serverVersion == null) {
            boolean isEnglish = HamUtils2.isEnglishLocale(this);
            // Results come back on the main looper through a DebugDownloadHandler built with 0,
            // separate from handlerCallback, which is built with 1.
            Handler handler = new Handler(Looper.getMainLooper(),
                    new DebugDownloadHandler(this, 0));
            HamBackgroundTask task = new HamBackgroundTask(2);
            // The task holds the activity only weakly, so a pending request does not keep a
            // destroyed activity alive.
            task.payload = new WeakReference<>(this);
            task.handler = handler;
            // The device locale picks the English or the Chinese version file.
            if (isEnglish) {
                task.target = "http://updates.example/app/ham/userDebug/Version-EN.xml";
            } else {
                task.target = "http://updates.example/app/ham/userDebug/Version-CN.xml";
            }
            // When the pool is missing or shut down, nothing is fetched and serverVersion stays
            // null.
            if (executor != null && !executor.isShutdown()) {
                executor.submit(task);
            }
        }
    }
    
    /**
     * Field initializers run at construction, before onCreate, so these callbacks and contracts
     * are ready when the launchers are registered.
     */
    public final DownloadResultCallback permissionResultCallback
            = new DownloadResultCallback(this, 0);
    
    public final ActivityResultContracts.RequestPermission requestPermissionContract
        = new ActivityResultContracts.RequestPermission();
    
    public ActivityResultLauncher permissionLauncher = null;
    
    public final DownloadResultCallback installResultCallback
            = new DownloadResultCallback(this, 1);

    public final ActivityResultContracts.StartActivityForResult startActivityContract
            = new ActivityResultContracts.StartActivityForResult();

    public ActivityResultLauncher installLauncher = null;
    
    /**
     * Used by onCreate to build the download handler, which new tasks then receive.
     */
    public final DebugDownloadHandler handlerCallback = new DebugDownloadHandler(this, 1);
    
    public final void startDownload() {
        if (downloadService != null) {
            // This only queues a background fetch, so the null check right after sees
            // serverVersion as it is now. A start with no version shows the error toast, and a
            // later start can proceed once a version is present.
            requestVersionInfo();
            if (serverVersion == null) {
                // 弹出提示 获取服务器端版本信息出错 请稍后重试
                HamUtils.showCustomToast(this, getString(StringResourceIds.str_get_version_info_exception_from_the_server), Toast.LENGTH_SHORT);
                return;
            }
            if (TextUtils.isEmpty(downloadUrl)) {
                downloadUrl = serverVersion.getVersionApkUrl();
            }
            ConcurrentHashMap<String, DownloadTask2> tasks = TaskRegistry2.tasks;
            DownloadTask2 task = DownloadRegistryHolder.registry.getTask(downloadUrl);
            // A fresh task: four threads, the shared pool and handler, a weak context, and a file
            // named by the version name in apkSavePath. It is put into TaskRegistry2.tasks under
            // the URL.
            if (task == null) {
                task = new DownloadTask2();
                
                CommonUtils.logInfo("ham_NewDebugVersion", "新建从0开始下的任务，DownloadTaskFrom0 " + task);
                task.contextRef = new WeakReference<>(NewDebugVersionDownLoadActivity.this);
                task.threadPool = executor;
                task.running = false;
                task.dbManager = new HamUtils3(false);
                task.threadCount = 4;
                task.handler = handler;
                task.serverVersion = serverVersion;
                task.url = downloadUrl;
                task.fileName = serverVersion.getVersionName();
                task.savePath = apkSavePath;
                task.deleteOnFail = false;

                TaskRegistry2.tasks.put(downloadUrl, task);
            } else {
                CommonUtils.logInfo("ham_NewDebugVersion", "从0开始下的任务已存在，DownloadTaskFrom0 " + task);
            }
            // The service is told which task it follows, whether the task is new or reused.
            downloadService.downloadKey = task.url;
            if (!task.running) {
                // running is set on the main thread before the worker thread starts, so a quick
                // second start click takes the else branch and only shows a toast.
                task.running = true;
                Thread thread = new Thread(task);
                thread.setName("thread_new_version_1");
                thread.start();
                // Id 2877 starts at progress 0 with the preparing text; cancel removes a
                // notification with this same id.
                downloadService.startForeground(2877, downloadService.buildNotification(0,
                        downloadService.getString(StringResourceIds.str_preparing_for_download)));
            } else {
                Toast.makeText(downloadService, downloadService.getString(StringResourceIds.str_downloading),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
