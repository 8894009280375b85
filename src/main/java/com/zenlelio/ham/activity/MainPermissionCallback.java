/*
 * Handles MainActivity's permission-request results and also serves as its talk-state and volume
 * callback. requestCode, fixed at construction, decides what the result is: 1 expects a single
 * Boolean for the record-audio request, any other value a map of permission to grant for the
 * location request. Granted location starts the activity's location service, while denials only
 * toast or log. stopTalkService unbinds and stops TalkService and cancels its notifications, and
 * refreshTalkState pushes the focused stage name and the current talk text to the service.
 */
package com.zenlelio.ham.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;

import app.map.listener.TalkStateCallback;
import app.map.listener.VolumeCallback;
import res.R;
import app.util.CommonUtils;

import com.zenlelio.ham.service.TalkService;

import java.util.Map;

/**
 *  处理权限回调
 */
public final class MainPermissionCallback implements ActivityResultCallback, TalkStateCallback,
        VolumeCallback {

    public final int requestCode;
    public final MainActivity activity;

    public MainPermissionCallback(MainActivity activity, int requestCode) {
        this.requestCode = requestCode;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object input) {
        // The cast below has to match the launcher's contract, Boolean for code 1 and Map
        // otherwise; a mismatched code throws ClassCastException.
        switch (requestCode) {
            // 处理录音权限
            case 1:
                boolean isGranted = ((Boolean) input);
                if (!isGranted) {
                    // 检查是否是用户选择了“不再询问”
                    boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO);

                    // 如果 shouldShowRationale 为 false，说明用户禁止了并勾选了“不再询问”
                    if (!shouldShowRationale) {
                        // A denial where the system can still show the prompt stays silent; only
                        // the blocked case gets this long toast.
                        Toast.makeText(activity, activity.getString(R.string.str_prompt_need_record_audio_permission), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                // Fine location is checked first, so when both location permissions are denied
                // only the fine one is examined and logged.
                Map<String, Boolean> permissions = (Map<String, Boolean>) input;
                // 检查关键权限是否获取失败
                // 1. 先判断精确位置权限（如果存在）
                if (permissions.containsKey(Manifest.permission.ACCESS_FINE_LOCATION) &&
                        !Boolean.TRUE.equals(permissions.get(Manifest.permission.ACCESS_FINE_LOCATION))) {

                    // shouldShowRequestPermissionRationale 为 false 意味着用户勾选了“不再询问”或选择禁止
                    boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.ACCESS_FINE_LOCATION);

                    if (!shouldShowRationale) {
                        // Only logged: no message reaches the user and the location service is not
                        // started.
                        CommonUtils.logError("ham_main", "用户选择了禁止 ACCESS_FINE_LOCATION 权限,且不再询问");
                    }

                    // 2. 再判断粗略位置权限（如果存在）
                } else if (permissions.containsKey(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                        !Boolean.TRUE.equals(permissions.get(Manifest.permission.ACCESS_COARSE_LOCATION))) {

                    boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.ACCESS_COARSE_LOCATION);

                    if (!shouldShowRationale) {
                        CommonUtils.logError("ham_main", "用户选择了禁止 ACCESS_COARSE_LOCATION 权限,且不再询问");
                    }

                } else {
                    // Reached when neither location permission appears in the map as denied, for
                    // example both granted or only other permissions present.
                    activity.startLocationService();
                }
                break;
        }
    }

    @Override
    public void stopTalkService() {
        CommonUtils.logInfo("ham_main", "退出");
        MainActivity mainActivity = activity;
        // serviceBound guards unbindService, which throws IllegalArgumentException for a
        // connection that is not bound; clearing it stops a second call from unbinding again.
        if (mainActivity.serviceBound) {
            CommonUtils.logInfo("ham_main", "onStopServiceFixed,unbindService");
            mainActivity.unbindService(mainActivity.serviceConnection);
            mainActivity.serviceBound = false;
        }
        Intent intent = new Intent(mainActivity, TalkService.class);
        // On Android 8.0 and later the service stops itself after stopForeground(true) removes its
        // foreground notification, so nothing is stopped here when talkService is null; older
        // versions stop it through the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mainActivity.talkService != null) {
            CommonUtils.logInfo("ham_main", "onStopServiceFixed,(>= android O ,8.0),stopForeground");
                mainActivity.talkService.stopForeground(true);
            CommonUtils.logInfo("ham_main", "onStopServiceFixed,(>= android O ,8.0),stopService");
                mainActivity.talkService.stopService(intent);
            }
        } else {
            CommonUtils.logInfo("ham_main", "onStopServiceFixed,(< android O ,8.0),stopService");
            mainActivity.stopService(intent);
        }
        // Both notification ids are cancelled whether or not a service was running.
        NotificationManager nMgr = (NotificationManager)mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nMgr != null) {
            nMgr.cancel(16893);
            nMgr.cancel(2555);
        }

    }

    @Override
    public void refreshTalkState() {
        MainActivity mainActivity = this.activity;
        // The talk text is read from shared StageSession state, so the service shows whatever was
        // last stored there alongside the stage the activity's query cache reports as focused.
        mainActivity.notifyTalkService(mainActivity.queryCache.focusedStageName(mainActivity), com.bumptech.glide.StageSession.talkStateText);
    }
}
