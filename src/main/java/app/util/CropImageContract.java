/*
 * Turns an image URI into a system crop request and returns the URI where the cropped image is
 * written. createIntent picks a MIME type and extension, creates the output location, and grants
 * read and write access on it to this package and to each activity that can handle the crop
 * intent. It stores outputUri and the ContentResolver, which parseResult reads later, so the same
 * instance must serve both calls, with createIntent first.
 */
package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.Nullable;

import com.zenlelio.ham.activity.LogHelper;
import com.zenlelio.ham.bean.CropImageConfig;

import java.io.File;
import java.util.Date;
import java.util.List;

public final class CropImageContract extends ActivityResultContract<CropImageConfig, Uri> {

    /**
     * Replaced on each createIntent: a MediaStore content URI on API 29+, a file URI below that.
     */
    public Uri outputUri;

    private ContentResolver resolver;

    @Override
    public final Intent createIntent(Context context, CropImageConfig cropImageConfig) {
        ContentResolver contentResolver = context.getContentResolver();
        resolver = contentResolver;
        String mimeType = contentResolver.getType(cropImageConfig.getUri());
        CommonUtils.logInfo("ham_CropImage", "mimeType=" + mimeType);
        // Falls back to image/jpeg when the resolver cannot name the type, so the intent and the
        // extension lookup always get a value.
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "image/jpeg";
            CommonUtils.logInfo("ham_CropImage", "重新赋值mimeType为" + mimeType);
        }
        String fileType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        CommonUtils.logInfo("ham_CropImage", "裁剪之前的文件的扩展名=" + fileType);
        if (TextUtils.isEmpty(fileType)) {
            fileType = "jpg";
            CommonUtils.logInfo("ham_CropImage", "重新赋值扩展名为jpg");
        }
        // For image/png the name becomes crop_<current millis>.png, so names differ for each
        // millisecond.
        String imageName = "crop_" + new Date().getTime() + "." + fileType;
        LogHelper.logMessage("imageName=", imageName, "ham_CropImage");
        // From API 29 the output is a new MediaStore image row under DCIM, created before any crop
        // takes place.
        if (Build.VERSION.SDK_INT >= 29) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            outputUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (outputUri != null) {
                String outputUripath = outputUri.getPath();
                CommonUtils.logInfo("ham_CropImage", ">= android Q(29) path=" + outputUripath);
                String scheme = outputUri.getScheme();
                CommonUtils.logInfo("ham_CropImage", ">= android Q(29) Scheme=" + scheme);
            }
        } else {
            CommonUtils.logInfo("ham_CropImage", "安卓系统版本 < android Q(29) 安卓10");
            // Only the directory is ensured here; the file itself is written later by the crop
            // app.
            String picFilePath = CommonUtils.getPictureDirectory(context);
            FileUtils2.ensureDirectory(picFilePath);
            File file = new File(picFilePath, imageName);
            outputUri = Uri.fromFile(file);
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("noFaceDetection", true);
        intent.setDataAndType(cropImageConfig.getUri(), mimeType);
        intent.putExtra("crop", "true");
        intent.putExtra("output", outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // With return-data false, the result is read from the output URI and not from a bitmap in
        // the result intent.
        intent.putExtra("return-data", false);
        // A ratio is sent only when both sides are non-zero; otherwise no aspect extras go out.
        if (cropImageConfig.getAspectX() != 0 && cropImageConfig.getAspectY() != 0) {
            intent.putExtra("aspectX", cropImageConfig.getAspectX());
            intent.putExtra("aspectY", cropImageConfig.getAspectY());
        }
        //给当前包名授权输出uri的读写权限
        String pkgName = context.getPackageName();
        context.grantUriPermission(pkgName, outputUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        //查询能处理刚才的设定的 intent的 应用程序
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Each matching activity gets access, because the crop app the user picks may belong to
        // another package.
        for (android.content.pm.ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            CommonUtils.logInfo("ham_CropImage", "给系统拥有裁剪功能的应用:" + packageName + ",授权Uri");
            //给这些应用授权输出uri的读写权限
            context.grantUriPermission(packageName, outputUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return intent;
    }

    @Override
    public final Uri parseResult(int resultCode, @Nullable Intent intent) {
        // On cancel or failure the MediaStore row from createIntent is deleted on API 29+; below
        // 29 nothing is removed.
        if (resultCode != Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= 29 && outputUri != null && resolver != null) {
                resolver.delete(outputUri, null, null);
            }
            return null;
        }
        return outputUri;
    }
}
