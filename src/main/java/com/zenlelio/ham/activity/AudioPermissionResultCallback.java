/*
 * Handles the results of two permission requests for AudioHalfSingleCallActivity, and mode decides
 * which kind arrives. In mode 0 a permission-to-grant map either leads to a prompt, closes the
 * activity, or starts its data setup through initData. Any other mode receives a single Boolean
 * for the record-audio request, and a grant sets the activity's micGranted flag.
 */
package com.zenlelio.ham.activity;

import android.Manifest;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;

import app.res.StringResourceIds;
import app.util.CommonUtils;

import java.util.Map;

public final class AudioPermissionResultCallback implements ActivityResultCallback {

    public final AudioHalfSingleCallActivity activity;
    /**
     * Selects the result shape onActivityResult expects: 0 means a Map of permission name to grant
     * flag, and any other value means a single Boolean.
     */
    public final int mode;

    public AudioPermissionResultCallback(AudioHalfSingleCallActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        AudioHalfSingleCallActivity activity = this.activity;
        switch (mode) {
            case 0: {
                Map<String, Boolean> map = (Map<String, Boolean>) result;
                // Audio is checked before storage, so when both are denied only the audio case is
                // handled. A permission absent from the map is not treated as denied.
                if (map.containsKey(Manifest.permission.RECORD_AUDIO) && !Boolean.TRUE.equals(map.get(Manifest.permission.RECORD_AUDIO))) {
                    // After a denial, a false rationale means the system will not show the request
                    // again, so the user is told to grant it manually. A true rationale just
                    // closes the activity.
                    boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO);
                    //授权失败 且 不需要再次解析原因，则提示用户手动授权
                    if (!shouldShowRationale) {
                        String prompt = activity.getString(StringResourceIds.str_prompt_need_record_audio_permission);
                        activity.showAlertDialog(activity, prompt);
                    } else {
                        activity.finish();
                    }
                } else if (map.containsKey(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !Boolean.TRUE.equals(map.get(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                    boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (!shouldShowRationale) {
                        String prompt = activity.getString(StringResourceIds.str_prompt_need_storage_permission);
                        activity.showAlertDialog(activity, prompt);
                    } else {
                        activity.finish();
                    }
                } else {
                    //录音\存储 权限都获取到了
                    int defaultId = AudioHalfSingleCallActivity.DEFAULT_FLAG;
                    // Reached when no checked permission is denied in the map, which includes an
                    // empty map.
                    activity.initData();
                }
                break;
            }

            default:
                // The unboxing assumes this mode always delivers a non-null Boolean.
                if (!(Boolean) result) {
                    //拒绝授权
                    CommonUtils.logWarning("ham_AudioHalf", "拒绝授权 录音 权限");
                } else {
                    int defaultId = AudioHalfSingleCallActivity.DEFAULT_FLAG;
                    // A denial only logs a warning and leaves micGranted unchanged; only a grant
                    // sets it.
                    activity.micGranted = true;
                }
                break;
        }
    }
}
