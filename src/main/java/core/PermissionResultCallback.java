package core;

import android.Manifest;
import android.app.Activity;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;

import app.res.StringResourceIds;
import app.util.CommonUtils;
import util.HamUtils;

/**
 * Result of the record-audio request that BasePttActivity launches when PTT is pressed without
 * the permission. A refusal with "don't ask again" tells the user the permission is needed.
 */
public final class PermissionResultCallback implements ActivityResultCallback<Boolean> {
    public final Activity activity;

    public PermissionResultCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Boolean isGranted) {
        if (Boolean.TRUE.equals(isGranted)) {
            return;
        }
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
            CommonUtils.logError("ham_BasePttActivity", "用户选择了禁止 RECORD_AUDIO 权限,且不再询问");
            HamUtils.showCustomToast(activity, activity.getString(StringResourceIds.str_prompt_need_record_audio_permission), Toast.LENGTH_SHORT);
        }
    }
}
