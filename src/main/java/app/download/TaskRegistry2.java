/*
 * Maps string keys to DownloadTask2 instances in a concurrent map. getTask returns null for a null
 * or empty key.
 */
package app.download;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public final class TaskRegistry2 {

    //下载任务表
    public static final ConcurrentHashMap<String, DownloadTask2> tasks = new ConcurrentHashMap<>();

    /**
     * 获取一个下载任务
     */
    public static DownloadTask2 getTask(String userID) {
        if (TextUtils.isEmpty(userID)) return null;
        return tasks.get(userID);
    }
}
