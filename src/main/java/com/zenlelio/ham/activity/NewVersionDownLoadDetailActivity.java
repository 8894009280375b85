/*
 * Runs the in-app update screen. It reads a save directory and a ServerVersion from the launching
 * intent, starts and binds NewVersionDownLoadService, and lets the user start, pause or cancel a
 * DownloadTask that TaskRegistry keeps under the APK URL. When no version arrives with the intent,
 * loadVersionInfo fetches it on a worker thread and reports back through a main-looper Handler.
 * startDownload builds or reuses the task, runs it on the shared executor or on a new thread, and
 * puts the service in the foreground with notification id 2876. installApk opens the system
 * installer only for a file whose package name and signature set match the running app.
 */
package com.zenlelio.ham.activity;

import static app.util.CommonUtils.getExternalFilesPath;
import static app.util.CommonUtils.logException;
import static app.util.CommonUtils.logInfo;
import static util.HamUtils.showCustomToast;
import static app.util.HamUtils2.isEnglishLocale;
import static app.util.HamUtils2.setDialogButtonFocus;
import static app.util.HamUtils2.setDialogWindowType;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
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
import com.zenlelio.ham.service.NewVersionDownLoadService;

import app.download.DownloadTask;
import app.download.RangeDownloadRunnable;
import app.download.TaskRegistry;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.ham.task.DataLoadRunnable;
import executor.ExecutorHolder;
import app.util.ConnectionState;
import app.util.HamUtils3;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ThreadPoolExecutor;

import helper.PermissionPromptHelper;

/**
 * 新版本下载详情页面
 */
public class NewVersionDownLoadDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * When the "apkSavePath" extra is absent, loadVersionInfo fills this in with the app's
     * external files path; installApk looks for the APK file inside this directory.
     */
    public String savePath;//下载保存的路径
    /**
     * The key under which the DownloadTask is stored in and looked up from TaskRegistry, so start,
     * pause, cancel and back all reach the same task through it.
     */
    public String apkUrl;//完整的下载链接
    public ServerVersion serverVersion;//版本信息实体类
    /**
     * Start, pause and cancel do nothing while this is null, so no button other than back has any
     * effect until a service instance is assigned.
     */
    public NewVersionDownLoadService downloadService;//下载服务

    /**
     * Shared pool used for both the version fetch and the download task; when it is null or shut
     * down, each of those runs on a freshly created thread instead.
     */
    public ThreadPoolExecutor executor;
    public AppCompatImageView backButton;
    public AppCompatTextView appNameView;//应用名称
    public ProgressBar progressBar;//进度条
    public AppCompatTextView stateView;//下载状态显示
    public AppCompatTextView percentView;//下载百分比显示
    public View startLayout;//开始
    public View pauseLayout;//暂停
    public View cancelLayout;//取消
    public View lineAfterStart;//开始之后的分割线
    public View lineAfterPause;//暂停之后的分割线
    public View lineAfterCancel;//取消之后的分割线

    public static final int DEFAULT_CODE = 0x00;

    /**
     * Given to each new DownloadTask as its callbackHandler, so download results are delivered
     * through handlerCallback.
     */
    public Handler handler;

    /**
     * The same instance must be passed to bindService and unbindService for the unbind to match
     * the binding.
     */
    public final ServiceConnectionHandler serviceConnection = new ServiceConnectionHandler(this, 4);
    /**
     * Holds the result of bindService, so onDestroy unbinds only a binding that actually
     * succeeded.
     */
    public boolean serviceBound = false;

    public final ConnectionState connectionState = new ConnectionState();
    public final DownloadDetailPermissionCallback permissionCallback = new DownloadDetailPermissionCallback(this, 0);
    public final ActivityResultContracts.RequestPermission permissionContract = new ActivityResultContracts.RequestPermission();
    /**
     * Null until onCreate registers it; checkPermissionAndStart launches it, and the user's answer
     * goes to permissionCallback.
     */
    public ActivityResultLauncher<String> permissionLauncher = null;

    public final DownloadDetailPermissionCallback installCallback = new DownloadDetailPermissionCallback(this, 1);
    public final ActivityResultContracts.StartActivityForResult installContract = new ActivityResultContracts.StartActivityForResult();
    /**
     * Launched from the unknown-sources dialog to open the system settings page, and the result
     * goes to installCallback.
     */
    public ActivityResultLauncher<Intent> installLauncher = null;
    public final PermissionPromptHelper promptHelper = new PermissionPromptHelper();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logInfo("ham_NewVersion", "onCreate");
        setContentView(LayoutIds.activity_version_down_load_detail);

        backButton = findViewById(ViewIds.down_load_detail_title_image_view_back);
        appNameView = findViewById(ViewIds.down_load_detail_text_view_app_name);
        stateView = findViewById(ViewIds.down_load_detail_text_view_download_state);
        percentView = findViewById(ViewIds.down_load_detail_text_view_download_percent);
        progressBar = findViewById(ViewIds.down_load_detail_progress_bar);
        startLayout = findViewById(ViewIds.down_load_detail_ll_start);
        pauseLayout = findViewById(ViewIds.down_load_detail_ll_pause);
        cancelLayout = findViewById(ViewIds.down_load_detail_ll_cancel);
        lineAfterStart = findViewById(ViewIds.down_load_detail_line_after_start);
        lineAfterPause = findViewById(ViewIds.down_load_detail_line_after_pause);
        lineAfterCancel = findViewById(ViewIds.down_load_detail_line_after_cancel);

        backButton.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        pauseLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        // The Activity Result API requires launchers to be registered before the activity reaches
        // STARTED, so both launchers are registered here rather than at first use.
        permissionLauncher = registerForActivityResult(permissionContract, permissionCallback);
        installLauncher = registerForActivityResult(installContract, installCallback);

        // handlerCallback is a field initialiser, so it is already set before onCreate runs;
        // because this Handler is created on the main thread, it delivers messages to the main
        // looper.
        handler = new Handler(handlerCallback);
        executor = ExecutorHolder.executor;

        // Both extras may be missing; savePath is then filled in by loadVersionInfo, and
        // serverVersion is fetched by it.
        savePath = getIntent().getStringExtra("apkSavePath");
        serverVersion = (ServerVersion) getIntent().getSerializableExtra("serverVersion");
        // Without the version extra, apkUrl stays null and the name label is left unset until
        // startDownload or the fetch fills in the data.
        if (null != serverVersion) {
            apkUrl = serverVersion.getVersionApkUrl();
            // Joins the name and code with a space; for example, name "2.1" and code 21 give the
            // label "2.1 21".
            String appName = serverVersion.getVersionName() + " " + serverVersion.getVersionCode();
            appNameView.setText(appName);
        }

        loadVersionInfo();

        //开启下载服务
        Intent intent = new Intent(NewVersionDownLoadDetailActivity.this, NewVersionDownLoadService.class);
        // From API 26 on, a background start of a service must use startForegroundService, and the
        // platform then expects the service to call startForeground shortly after.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            logInfo("ham_NewVersion", "8.0之前 startService");
            startService(intent);
        } else {
            logInfo("ham_NewVersion", "8.0及之后 startForegroundService ");
            com.bumptech.glide.load.resource.bitmap.Api26Impl.startForegroundService(this, intent);
        }
        logInfo("ham_NewVersion", "bindService 绑定");
        // BIND_AUTO_CREATE creates the service if it is not already running, so the binding works
        // even if the start request above has not yet taken effect.
        serviceBound = bindService(new Intent(this, NewVersionDownLoadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        logInfo("ham_NewVersion", "onDestroy");
        // Unbinds first, then ends the foreground state and stops the service both directly and
        // through stopService, so leaving this screen ends the service together with its
        // notification.
        if (serviceBound) {
            logInfo("ham_NewVersion", "unbindService 解绑");
            unbindService(serviceConnection);
            serviceBound = false;
        }
        if (null != downloadService) {
            logInfo("ham_NewVersion", "downLoadService.stopForeground(true)");
            downloadService.stopForeground(true);

            logInfo("ham_NewVersion", "downLoadService.stopSelf()");
            downloadService.stopSelf();
        }
        Intent intentStop = new Intent(NewVersionDownLoadDetailActivity.this, NewVersionDownLoadService.class);
        logInfo("ham_NewVersion", "stopService(intentStop)");
        stopService(intentStop);
    }

    /**
     * Returns before any network result arrives, because the fetch is only queued. A caller that
     * checks serverVersion right after this call, such as startDownload, therefore still sees null
     * on the first attempt.
     */
    public final void loadVersionInfo() {
        if(null == savePath) {
            savePath = getExternalFilesPath(this);
        }
        if(null == serverVersion) {
            // The device locale picks between the English and the Chinese version file.
            boolean english = isEnglishLocale(this);
            NewVersionDownLoadDetailHandlerCallback versionCallback = new NewVersionDownLoadDetailHandlerCallback(this, 0);
            // Bound to the main looper, so the fetched result is handled on the UI thread even
            // though the fetch itself runs on a worker.
            Handler thisHandler = new Handler(Looper.getMainLooper(), versionCallback);
            DataLoadRunnable dataLoadRunnable = new DataLoadRunnable(2);
            // The worker holds the activity only through a weak reference, so a slow fetch does
            // not keep a finished activity alive.
            dataLoadRunnable.contextRef = new WeakReference<>(this);
            dataLoadRunnable.url = english
                    ? "http://updates.example/app/ham/Version-EN.xml" : "http://updates.example/app/ham/Version-CN.xml";
            dataLoadRunnable.handler = thisHandler;
            // Falls back to a one-off thread so the fetch still runs when the shared pool is
            // unavailable.
            if (null == executor || executor.isShutdown()) {
                Thread thread = new Thread(dataLoadRunnable);
                thread.start();
            } else {
                executor.submit(dataLoadRunnable);
            }
        }
    }

    /**
     * handler处理类
     */
    public final NewVersionDownLoadDetailHandlerCallback handlerCallback = new NewVersionDownLoadDetailHandlerCallback(this, 1);

    /**
     * 按键监听
     *
     * @param keyCode key code
     * @param event 事件
     * @return boolean
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish never happens and handleBack
        // alone decides whether to close the screen or move it to the background.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's extras are not read, so savePath, serverVersion and apkUrl keep their
        // current values and the existing task is resumed or reused.
        checkPermissionAndStart();
    }

    /**
     * 点击事件监听
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.down_load_detail_title_image_view_back) {//返回
            handleBack();
        } else if (id == ViewIds.down_load_detail_ll_start) {//开始
            checkPermissionAndStart();
        } else if (id == ViewIds.down_load_detail_ll_pause) {//暂停
            // Pause marks every range runnable as paused and reports code 2 to the task. It then
            // saves each runnable's start, end and downloaded byte count, plus the total file
            // length, as a ThreadInfo row.
            if (downloadService != null) {
                DownloadTask task = TaskRegistry.getTask(apkUrl);
                NewVersionDownLoadService service = downloadService;
                if (task != null) {
                    // The raw list is only checked for null or empty here; each loop below then
                    // casts the same list to RangeDownloadRunnable.
                    ArrayList runnables = task.threadTasks;
                    if (runnables != null && !runnables.isEmpty()) {
                        for (RangeDownloadRunnable runnable : (ArrayList<RangeDownloadRunnable>) task.threadTasks) {
                            runnable.paused = true;
                        }
                        task.notifyResult(2);
                        //保存每个线程的下载进度
                        for (RangeDownloadRunnable runnable : (ArrayList<RangeDownloadRunnable>) task.threadTasks) {
                            ThreadInfo info = new ThreadInfo();
                            info.setDownloadedLength(runnable.downloadedBytes);
                            info.setTotalLength(task.fileLength);
                            info.setEndPosition(runnable.endPosition);
                            info.setStartPosition(runnable.startPosition);
                            info.setThreadId(runnable.taskId);
                            info.setUrl(runnable.url);
                            // If the task has no dbManager, that runnable's progress is not saved.
                            HamUtils3 dbManager = task.dbManager;
                            if (dbManager != null) {
                                dbManager.updateThreadInfo((Context) task.contextRef.get(), info);
                            }
                        }
                    }
                    // The paused notification and the toast are shown whenever a task exists, even
                    // when it has no runnables to pause.
                    String text = service.getString(StringResourceIds.str_in_the_pause);
                    service.updateNotification(service.progress, text);
                    Toast.makeText(service, service.getString(StringResourceIds.str_suspended_download), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == ViewIds.down_load_detail_ll_cancel) {//取消
            // Cancel sets deleteOnFail, marks every runnable as cancelled and reports code 3. It
            // then deletes the temporary file and removes notification 2876, the same id that
            // startDownload passes to startForeground.
            if (downloadService != null) {
                DownloadTask task = TaskRegistry.getTask(apkUrl);
                NewVersionDownLoadService service = downloadService;
                if (task != null) {
                    task.deleteOnFail = true;
                    ArrayList runnables = task.threadTasks;
                    if (runnables != null && !runnables.isEmpty()) {
                        for (RangeDownloadRunnable runnable : (ArrayList<RangeDownloadRunnable>) task.threadTasks) {
                            runnable.cancelled = true;
                        }
                        task.notifyResult(3);
                    }
                    // Runs even when the task has no runnables, so a registered task's partial
                    // file is always removed on cancel.
                    task.deleteTempFile();
                    service.stopForeground(true);
                    ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2876);
                    Toast.makeText(service, service.getString(StringResourceIds.str_down_load_apk_canceled), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 检查存储权限和开始下载
     */
    public final void checkPermissionAndStart() {
        // Before API 23 permissions are granted at install time, so the check is skipped there; on
        // later versions, a denied permission leads to a request instead of a download.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {//已有权限,直接开始下载
            startDownload();
        } else {//没有权限,申请权限
            try {
                // If no activity can handle the request, the error is only logged, and neither a
                // download nor a prompt follows.
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } catch (ActivityNotFoundException e) {
                logException("ham_NewVersion", "Not found Activity can handle request permission!", e);
            }
        }
    }

    /**
     * 开始下载
     */
    public final void startDownload() {
        // Does nothing at all while the service is missing. Without version info it shows an error
        // toast, which is what happens on the first try after an intent without version data,
        // because loadVersionInfo only queues the fetch.
        if (downloadService != null) {
            loadVersionInfo();
            if (null == serverVersion) {
                showCustomToast(this, getString(StringResourceIds.str_get_version_info_exception_from_the_server), Toast.LENGTH_SHORT);
                return;
            }
            // apkUrl is empty when the launching intent carried no version, so it is taken from
            // the data that was fetched later.
            if (TextUtils.isEmpty(apkUrl)) {
                apkUrl = serverVersion.getVersionApkUrl();
            }
            // Reuses a registered task for the same URL, so repeated taps never create a second
            // task for one APK.
            DownloadTask task = TaskRegistry.getTask(apkUrl);
            if (null == task) {
                task = new DownloadTask();
                logInfo("ham_NewVersion", apkUrl + ",新建下载任务,task==" + task);
                task.contextRef = new WeakReference<>(this);
                task.downloadUrl = apkUrl;
                task.completed = false;
                task.threadPool = executor;
                task.callbackHandler = handler;
                // The file is named after the version name and placed in savePath; installApk
                // builds the same path to find it.
                task.fileName = serverVersion.getVersionName();
                task.savePath = savePath;

                task.dbManager = new HamUtils3(false);
                // The task is set up to download in 3 ranges, and pause later saves one ThreadInfo
                // for each range runnable.
                task.threadCount = 3;
                task.serverVersion = serverVersion;
                task.deleteOnFail = false;
                task.downloading = false;
                TaskRegistry.tasks.put(apkUrl, task);
            } else {
                logInfo("ham_NewVersion", apkUrl + ",下载任务已存在,task==" + task);
            }
            NewVersionDownLoadService service = downloadService;
            service.downloadKey = task.downloadUrl;
            // The flag is set before the task is submitted, so a second tap while it runs only
            // shows the "downloading" toast instead of starting the task again.
            if (!task.downloading) {
                task.downloading = true;
                ThreadPoolExecutor threadPool = task.threadPool;
                if (threadPool != null && !threadPool.isShutdown()) {
                    task.threadPool.submit(task);
                } else {
                    Thread thread = new Thread(task);
                    thread.setName("thread_new_version_1");
                    thread.start();
                }
                // Progress starts at 0 with the "preparing" text, and id 2876 is the same id that
                // cancel later removes.
                service.startForeground(2876, service.buildNotification(0, service.getString(StringResourceIds.str_preparing_for_download)));
            } else {
                Toast.makeText(service, service.getString(StringResourceIds.str_downloading), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 显示安装授权弹窗
     */
    public final void showInstallPermissionDialog() {
        // The positive button opens the unknown-app-sources settings page for this package through
        // installLauncher; the negative button only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringResourceIds.str_confirm_authorization_please);
        builder.setMessage(StringResourceIds.str_authorization_explain);
        builder.setPositiveButton(StringResourceIds.str_ok, (dialogInterface, which) -> installLauncher.launch(
                new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()))));
        builder.setNegativeButton(StringResourceIds.str_cancel, (dialogInterface, which) -> dialogInterface.dismiss());

        AlertDialog dialog = builder.create();
        //设置点击外部不会被关闭
        dialog.setCanceledOnTouchOutside(false);
        setDialogWindowType(dialog);
        // A dialog is not shown on an activity that is finishing, because showing one there can
        // fail with a window error.
        if (!isFinishing()) {
            dialog.show();
            setDialogButtonFocus(dialog);
        }
    }

    /**
     * 安装apk文件
     */
    public final void installApk() {
        // Returns silently without a save path, without version info, or when the expected file is
        // missing, empty or not a regular file.
        if (null == savePath) {
            return;
        }
        if(null == serverVersion) {
            return;
        }
        File apkFile = new File(savePath, serverVersion.getVersionName());
        if (!apkFile.exists() || apkFile.length() <= 0 || !apkFile.isFile()) {
            return;
        }
        try {
            logInfo("ham_NewVersion", "apk的路径 " + apkFile.getAbsolutePath());
            // A package name or signature mismatch stops the install here, and the mismatch is
            // only logged.
            if (!matchesInstalledPackage(apkFile)) {
                logInfo("ham_NewVersion", "apk的包名或签名与当前应用不一致,不安装");
                return;
            }
            installIntent = new Intent();//打开安装程序
            installIntent.setAction(Intent.ACTION_VIEW);
            Uri contentUri;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                logInfo("ham_NewVersion", "> = android 7.0 ,intentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)");

                contentUri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", apkFile);
                logInfo("ham_NewVersion", "> = android 7.0 ,contentUri.getPath() " + contentUri.getPath());
            } else {
                contentUri = Uri.fromFile(apkFile);
                logInfo("ham_NewVersion", "< android 7.0 ,contentUri.getPath() " + contentUri.getPath());
            }
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            logInfo("ham_NewVersion", "intentInstall.setDataAndType");

            // This check uses the app's target SDK, not the device's API level; for example, an
            // app targeting 22 on an API 30 device goes straight to the installer without the
            // unknown-sources check.
            int targetSdkVersion = getApplicationInfo().targetSdkVersion;
            logInfo("ham_NewVersion", "当前的 targetSdkVersion 是 " + targetSdkVersion);
            if (targetSdkVersion <= 22) {//6.0 api23
                logInfo("ham_NewVersion", "targetSdkVersion<=22,默认获得所有权限,直接去安装");
                startInstall(installIntent);
                return;
            }
            // Without the unknown-sources permission, the method stops after showing the dialog,
            // so the install has to be started again once permission is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean installPermission = getPackageManager().canRequestPackageInstalls();
                logInfo("ham_NewVersion", "> = android 8.0 ,canRequestPackageInstalls " + installPermission);
                if (!installPermission) {//判断是否有安装未知来源应用的权限
                    logInfo("ham_NewVersion", "请求安装未知应用来源的权限");
                    showInstallPermissionDialog();
                    return;
                }
            }
            startInstall(installIntent);
        } catch (Exception e) {
            logException("ham_NewVersion", "安装应用出错 ", e);
        }
    }

    public Intent installIntent;

    /**
     * Returns true only when the archive parses, carries this app's package name, both sides
     * report at least one signature, and the two signature sets are equal. Because they are
     * compared as sets, order and duplicates do not matter: an archive signed {A} matches an
     * installed {A}, but {A, B} against {A} fails.
     */
    private boolean matchesInstalledPackage(File apkFile) throws PackageManager.NameNotFoundException {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        // Throws NameNotFoundException if this package cannot be found, and that propagates to
        // installApk's catch block.
        PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        Signature[] archiveSignatures = archiveInfo.signatures;
        Signature[] installedSignatures = installedInfo.signatures;
        if (archiveSignatures == null || archiveSignatures.length == 0
                || installedSignatures == null || installedSignatures.length == 0) {
            return false;
        }
        return new HashSet<>(Arrays.asList(archiveSignatures)).equals(new HashSet<>(Arrays.asList(installedSignatures)));
    }

    /**
     * 启动安装进程
     *
     * @param intent Intent
     */
    private void startInstall(Intent intent) {
        // Failures such as no activity handling the install intent are caught and logged, so the
        // screen stays open.
        try {
            logInfo("ham_NewVersion", "启动 安装应用 的系统activity ");
            startActivity(intent);
        } catch (Exception e) {
            logException("ham_NewVersion", "启动安装应用的系统activity 出错:", e);
        }
    }

    /**
     * 处理返回键
     */
    public final void handleBack() {
        // Finishes only when no task is registered for apkUrl or the task is not downloading.
        // Otherwise moveTaskToBack(true) sends the whole app task to the background, leaving this
        // activity and the running download in place.
        DownloadTask task = TaskRegistry.getTask(apkUrl);
        if (task == null || !task.downloading) {//任务不在下载中,关闭页面
            this.finish();
            return;
        }
        //任务仍在下载中,将App整体退到后台
        Toast.makeText(this, getString(StringResourceIds.str_downloading), Toast.LENGTH_SHORT).show();
        this.moveTaskToBack(true);
    }
}
