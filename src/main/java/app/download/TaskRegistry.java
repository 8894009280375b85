/*
 * Looks up DownloadTask objects by URL in a shared concurrent map; getTask returns null for null,
 * empty or unregistered URLs.
 */
package app.download;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public final class TaskRegistry {
    /**
     * 线程安全
     */
    public static final ConcurrentHashMap tasks = new ConcurrentHashMap();

    public static DownloadTask getTask(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return (DownloadTask) tasks.get(url);
    }
}
