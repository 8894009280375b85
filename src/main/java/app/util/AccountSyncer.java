/*
 * Sends a device identifier and phone number to a server endpoint by filling a SyncAccountTask and
 * submitting it to the shared executor from LinkV7Manager; the task carries a Handler that wraps a
 * MessageHandler built with this syncer and both values. The request is skipped when the picked IP
 * already equals the default server host, and it is dropped with a warning when the executor is
 * shut down.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import app.LinkV7Manager;
import app.ham.task.SyncAccountTask;
import app.ham.task.WorkerTask;

import com.zenlelio.ham.activity.MessageHandler;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * @description 同步账号信息到服务器的ICCID表
 */
public final class AccountSyncer {
    public boolean syncing = false;
    public int retryCount = 0;
    public final Handler handler;

    public AccountSyncer() {
        // Bound to the main looper, so work posted through this handler runs on the UI thread
        // whichever thread built the syncer.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public WorkerTask callback;

    /**
     * @param deviceIdentifier
     * @param phoneNumber
     */
    public final void syncAccount(String deviceIdentifier, String phoneNumber) {
        // Skips the request when PickStore.getPickedIp() returns the host that the URL below points to. The log
        // says that server syncs these accounts itself.
        if ("203.0.113.10".equals(com.bumptech.glide.PickStore.getPickedIp())) {
            CommonUtils.logWarning("ham_SyncAccountUtil", "当前是美国的ip,无需访问url来同步账号信息到美国ICCID表! (美国ip注册的账号 由服务器自动同步信息到美国ICCID表)");
            return;
        }
        MessageHandler messageHandler = new MessageHandler(5, deviceIdentifier, this, phoneNumber);
        // Handler(Callback) binds to the calling thread's Looper, so syncAccount must run on a
        // thread that has one, and replies are handled there.
        Handler handler = new Handler(messageHandler);
        SyncAccountTask syncAccountTask = new SyncAccountTask();
        // The host comes from the login_server_ip preference and falls back to the same host
        // tested above.
        syncAccountTask.url = "http://" + CommonUtils.getStringPref("login_server_ip", "203.0.113.10") + ":8081/online/alarm/CGI!addIccid.action";
        syncAccountTask.companyId = "COMPANY_ID_PLACEHOLDER";
        syncAccountTask.deviceId = deviceIdentifier;
        syncAccountTask.phoneNumber = phoneNumber;
        syncAccountTask.handler = handler;
        ThreadPoolExecutor singleThreadExecutor = LinkV7Manager.getExecutorService();
        if (!singleThreadExecutor.isShutdown()) {
            singleThreadExecutor.submit(syncAccountTask);
            CommonUtils.logInfo("ham_SyncAccountUtil", "提交同步账号的任务" + syncAccountTask);
        } else {
            CommonUtils.logWarning("ham_SyncAccountUtil", "线程池已经是shutdown(已关闭)状态,不能提交任务。");
        }
    }
}
