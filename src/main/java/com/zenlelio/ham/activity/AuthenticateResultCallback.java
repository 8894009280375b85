/*
 * Routes the results of the authentication screen's activity-result launchers back into
 * AuthenticateActivity, with the branch chosen by the type fixed at construction. A picked image
 * and a taken photo both go through AuthenticateActivity.applyImage. A crop result is stored as
 * cropUri and previewed with Glide. A permission result map decides whether the camera is launched
 * through takePictureLauncher or a toast names the missing permission. The object passed in must
 * match the type's cast (Uri, TakePictureOutPutType or Map), or a ClassCastException is thrown.
 */
package com.zenlelio.ham.activity;

import android.content.ActivityNotFoundException;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.zenlelio.ham.bean.TakePictureOutPutType;

import app.res.StringResourceIds;
import app.util.CommonUtils;
import util.HamUtils;

import java.util.Map;

/**
 * Type 0: picked image, 1: cropped image, 2: taken photo, other: permission result.
 */
public final class AuthenticateResultCallback implements ActivityResultCallback {
    public final int type;
    public final AuthenticateActivity activity;

    public AuthenticateResultCallback(AuthenticateActivity authenticateActivity, int i) {
        this.type = i;
        this.activity = authenticateActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        AuthenticateActivity authenticateActivity = this.activity;
        switch (this.type) {
            case 0:
                Uri uri = (Uri) obj;
                CommonUtils.logInfo("ham_Auth", "从相册选中的图片:" + uri);
                AuthenticateActivity.applyImage(authenticateActivity, uri);
                return;
            case 1:
                Uri uri2 = (Uri) obj;
                CommonUtils.logInfo("ham_Auth", "裁剪图片的回调:" + uri2);
                // cropUri is assigned even when the result is null, so a cancelled crop clears any
                // earlier crop; the preview loads only when both the uri and imageView are
                // non-null.
                authenticateActivity.cropUri = uri2;
                if (!(uri2 == null || authenticateActivity.imageView == null)) {
                    com.bumptech.glide.Glide.with(authenticateActivity).load(uri2).into(authenticateActivity.imageView);
                    return;
                }
                return;
            case 2:
                // getUri is called without a null check, so a null result object throws here
                // rather than reaching applyImage.
                Uri uri3 = ((TakePictureOutPutType) obj).getUri();
                CommonUtils.logInfo("ham_Auth", "拍照回调uri==" + uri3);
                AuthenticateActivity.applyImage(authenticateActivity, uri3);
                return;
            default:
                Map map = (Map) obj;
                // Camera is checked before storage: a present key whose value is not TRUE (false
                // or null) gives the camera toast. An absent key counts as granted. For example
                // {CAMERA=true} with no storage key launches the camera, and {CAMERA=true,
                // WRITE_EXTERNAL_STORAGE=false} gives the storage toast.
                if (map.containsKey("android.permission.CAMERA") && !Boolean.TRUE.equals(map.get("android.permission.CAMERA"))) {
                    HamUtils.showCustomToast(authenticateActivity, authenticateActivity.getString(StringResourceIds.str_prompt_need_camera_permission), 0);
                } else if (!map.containsKey("android.permission.WRITE_EXTERNAL_STORAGE") || Boolean.TRUE.equals(map.get("android.permission.WRITE_EXTERNAL_STORAGE"))) {
                    int i = AuthenticateActivity.DEFAULT_STATE;
                    authenticateActivity.getClass();
                    try {
                        // ActivityNotFoundException means nothing can handle the capture request;
                        // it becomes a toast plus a logged exception instead of a crash.
                        authenticateActivity.takePictureLauncher.launch(null);
                    } catch (ActivityNotFoundException e) {
                        HamUtils.showCustomToast(authenticateActivity, authenticateActivity.getString(StringResourceIds.str_can_not_found_camera), 0);
                        CommonUtils.logException("ham_Auth", "打开相机失败。", e);
                    }
                } else {
                    HamUtils.showCustomToast(authenticateActivity, authenticateActivity.getString(StringResourceIds.str_prompt_need_storage_permission), 0);
                }
                return;
        }
    }
}
