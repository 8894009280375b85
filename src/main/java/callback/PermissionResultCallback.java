package callback;

import androidx.activity.result.ActivityResultCallback;

import com.zenlelio.ham.activity.SimDataActivity;

import java.util.Map;

/**
 * Result of a permission request; kind selects the screen. Kind 24 is SimDataActivity's
 * READ_PHONE_STATE request: once granted, the SIM query starts. A denial starts nothing.
 */
public final class PermissionResultCallback implements ActivityResultCallback {
    public final int kind;
    public final Object target;

    public PermissionResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object result) {
        if (kind == 24) {
            Map<String, Boolean> map = (Map<String, Boolean>) result;
            if (!map.containsKey("android.permission.READ_PHONE_STATE")
                    || Boolean.TRUE.equals(map.get("android.permission.READ_PHONE_STATE"))) {
                ((SimDataActivity) target).queryIccid();
            }
        }
    }
}
