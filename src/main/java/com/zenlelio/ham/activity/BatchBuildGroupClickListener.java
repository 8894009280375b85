/*
 * Handles two buttons of BatchBuildGroupActivity by submitting work to the executor kept in the
 * activity's threadPool holder. Both branches do the same steps. Nothing happens when the holder
 * is null. The executor is filled lazily from LinkV7Manager.getExecutorService(). The activity is
 * wrapped in a task: a DispatchRunnable with code 21 for type 0, a BackgroundTask for any other
 * type. The task is submitted only when the executor exists and is not shut down; otherwise the
 * attempt is logged at debug level and dropped, so the click has no further effect.
 */
package com.zenlelio.ham.activity;

import android.view.View;

import app.LinkV7Manager;
import app.callback2.BackgroundTask;
import app.util.CommonUtils;

import java.util.concurrent.ThreadPoolExecutor;

public final class BatchBuildGroupClickListener implements View.OnClickListener {
    public final int type;
    public final BatchBuildGroupActivity activity;

    public BatchBuildGroupClickListener(BatchBuildGroupActivity batchBuildGroupActivity, int i) {
        this.type = i;
        this.activity = batchBuildGroupActivity;
    }

    @Override
    public final void onClick(View view) {
        BatchBuildGroupActivity batchBuildGroupActivity = this.activity;
        switch (this.type) {
            case 0:
                com.bumptech.glide.load.engine.StateHolder threadPoolHolder = batchBuildGroupActivity.threadPool;
                if (threadPoolHolder != null) {
                    // The executor is created on the first click that finds it null and reused
                    // afterwards, so both buttons' tasks share one pool.
                    if (((ThreadPoolExecutor) threadPoolHolder.b) == null) {
                        threadPoolHolder.b = LinkV7Manager.getExecutorService();
                        CommonUtils.logDebug("ham_GroupBatchOperationV2", "新建线程池");
                    }
                    com.bumptech.glide.load.engine.StateHolder threadPoolHolder2 = batchBuildGroupActivity.threadPool;
                    threadPoolHolder2.getClass();
                    DispatchRunnable dispatchRunnable = new DispatchRunnable(21, threadPoolHolder2, batchBuildGroupActivity);
                    // The executor is read again and must be non-null and not shut down before
                    // submit. A shut-down executor is not replaced here, so later clicks keep
                    // landing in the debug log.
                    if (((ThreadPoolExecutor) threadPoolHolder2.b) != null) {
                        if (!((ThreadPoolExecutor) threadPoolHolder2.b).isShutdown()) {
                            ((ThreadPoolExecutor) threadPoolHolder2.b).submit(dispatchRunnable);
                            CommonUtils.logDebug("ham_GroupBatchOperationV2", "提交任务" + dispatchRunnable);
                            return;
                        }
                    }
                    CommonUtils.logDebug("ham_GroupBatchOperationV2", "新建线程池为空 或 已经关闭");
                    return;
                }
                return;
            default:
                com.bumptech.glide.load.engine.StateHolder threadPoolHolder3 = batchBuildGroupActivity.threadPool;
                if (threadPoolHolder3 != null) {
                    // Same lazy creation and guarded submit as type 0; only the task wrapped
                    // around the holder and activity differs.
                    if (((ThreadPoolExecutor) threadPoolHolder3.b) == null) {
                        threadPoolHolder3.b = LinkV7Manager.getExecutorService();
                        CommonUtils.logDebug("ham_GroupBatchOperationV2", "新建线程池");
                    }
                    com.bumptech.glide.load.engine.StateHolder threadPoolHolder4 = batchBuildGroupActivity.threadPool;
                    threadPoolHolder4.getClass();
                    BackgroundTask backgroundTask = new BackgroundTask(threadPoolHolder4, batchBuildGroupActivity);
                    if (((ThreadPoolExecutor) threadPoolHolder4.b) != null) {
                        if (!((ThreadPoolExecutor) threadPoolHolder4.b).isShutdown()) {
                            ((ThreadPoolExecutor) threadPoolHolder4.b).submit(backgroundTask);
                            CommonUtils.logDebug("ham_GroupBatchOperationV2", "提交任务" + backgroundTask);
                            return;
                        }
                    }
                    CommonUtils.logDebug("ham_GroupBatchOperationV2", "新建线程池为空 或 已经关闭");
                    return;
                }
                return;
        }
    }
}
