/*
 * Thin wrappers: two build relative Paths from segments, and one forwards to
 * startForegroundService.
 */
package app.util;

import android.content.Intent;

import com.zenlelio.ham.base.BaseActivity;

import java.nio.file.Path;
import java.nio.file.Paths;

public abstract class PathUtil {

    public static Path buildPath(String[] args) {
        return Paths.get("", args);
    }

    public static void startForegroundService(BaseActivity baseActivity, Intent intent) {
        baseActivity.startForegroundService(intent);
    }

    /**
     * For example, {"a","b"} gives "../a/b", while buildPath gives "a/b".
     */
    public static Path buildParentPath(String[] args) {
        return Paths.get("..", args);
    }

}
