package app.download;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public final class InfoRegistry {
    /**
     * 线程安全
     */
    public static final ConcurrentHashMap infos = new ConcurrentHashMap();

    /**
     * Keyed by url; a null or empty url returns null without lookup.
     */
    public static DownloadTask3 getInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return (DownloadTask3) infos.get(url);
    }

    /**
     * Drops the task of url; a null or empty url is ignored.
     */
    public static void remove(String url) {
        if (!TextUtils.isEmpty(url)) {
            infos.remove(url);
        }
    }
}
