/*
 * Activity-result contract that starts the camera with its output target prepared beforehand and
 * returns the file and Uri of that target. createIntent picks the target by API level: a
 * MediaStore row under Pictures from Q, a file served through FileProvider from N, and a plain
 * file Uri below N. photoFile, photoUri and appContext are instance state that parseResult reads,
 * so createIntent must run before parseResult on the same instance, and a new launch replaces the
 * previous target. A result other than RESULT_OK removes the prepared file or row and clears both
 * fields.
 */
package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.zenlelio.ham.bean.TakePictureOutPutType;

import java.io.File;
import java.util.Date;

public final class TakePictureContract extends ActivityResultContract<Void, TakePictureOutPutType> {
    private static final String TAG = "ham_TakePicture";
    public File photoFile = null;
    public Uri photoUri = null;
    private Context appContext = null;

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Void input) {
        // The name uses the current time in epoch milliseconds, so a time of 1000 ms gives
        // "image_1000.jpg".
        String filename = "image_" + new Date().getTime() + ".jpg";
        // The application context is kept so parseResult can later delete the MediaStore row.
        appContext = context.getApplicationContext();
        StringBuilder builder = new StringBuilder("Build.VERSION.SDK_INT=");
        androidx.appcompat.app.LogText.appendIntAndLog(builder, TAG, Build.VERSION.SDK_INT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//">= android 7.0(24)
            // On Q and later photoFile stays null, which is how parseResult chooses to delete the
            // row rather than a file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//自己管理
                final ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                final ContentResolver resolver = context.getContentResolver();
                if (resolver != null) {
                    // insert may return null; the intent is then built with a null output and the
                    // error branch below logs it.
                    photoUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    if (photoUri != null) {
                        CommonUtils.logInfo(TAG, ">= android Q(29) path=" + photoUri.getPath());
                        CommonUtils.logInfo(TAG, ">= android Q(29) scheme=" + photoUri.getScheme());
                    }
                }
            } else {
                //保存文件
                final String dir = CommonUtils.getPictureDirectory(context);
                FileUtils2.ensureDirectory(dir);
                photoFile = new File(dir, filename);
                CommonUtils.logInfo(TAG, "android 7.0(24)<= sdk_int < android Q(29),通过 FileProvider.getUriForFile 得到Uri");
                // The authority must match a FileProvider declared as the package name plus
                // ".FileProvider", or getUriForFile throws.
                photoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", photoFile);
            }
        } else {//Android 系统小于7.0 用老方法获取Uri
            final String dir = CommonUtils.getPictureDirectory(context);
            FileUtils2.ensureDirectory(dir);
            photoFile = new File(dir, filename);
            photoUri = Uri.fromFile(photoFile);
        }

        if (photoUri != null) {
            CommonUtils.logInfo(TAG, "contentUri=" + photoUri.getPath());
        } else {
            CommonUtils.logError(TAG, "contentUri is null ");
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the image to this Uri, which is why parseResult never reads the
        // returned intent.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        return takePictureIntent;
    }

    @Override
    public TakePictureOutPutType parseResult(int code, @Nullable final Intent intent) {
        // When the capture was not completed, the prepared file or media row is removed and the
        // caller gets no file and no Uri.
        if (code != Activity.RESULT_OK) {
            if (photoFile != null) {
                if (photoFile.exists()) {
                    photoFile.delete();
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && photoUri != null && appContext != null) {
                appContext.getContentResolver().delete(photoUri, null, null);
            }
            photoFile = null;
            photoUri = null;
        }
        // On success the file and Uri prepared in createIntent are returned unchanged; on Q and
        // later the file is null and only the Uri is set.
        TakePictureOutPutType data = new TakePictureOutPutType();
        data.setFile(photoFile);
        data.setUri(photoUri);
        return data;
    }
}
