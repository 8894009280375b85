package com.zenlelio.ham.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.renronor.idtma.ftp.FtpUtils;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.CropImageConfig;

import java.io.File;

import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.ContactUtils;
import app.util.CropImageContract;
import app.util.HamUtils2;
import app.util.LoadingDialogHelper2;
import app.util.TakePictureContract;
import util.HamUtils;

/**
 * 呼号认证: take or pick a photo of the licence, crop it, and upload it to the FTP server named in
 * IDT.ini, into the folder /<account> (AuthenticateFtpListener ends the upload).
 */
public class AuthenticateActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_STATE = 0;
    public static final int DEFAULT_VALUE = 0;
    public static final int defaultCode = 0;

    public LoadingDialogHelper2 loadingHelper;
    public AppCompatImageView imageView;
    public Uri cropUri;
    public boolean uploading;
    public boolean loading;
    public boolean submitting;
    public int successCount;
    // ActivityMessageHandler kind 2: the upload's end (what 1 failed, 2 success) on the main thread
    public final Handler handler = new Handler(Looper.getMainLooper(), new ActivityMessageHandler(2, this));

    public ActivityResultLauncher<String> pickImageLauncher;
    public ActivityResultLauncher<CropImageConfig> cropLauncher;
    public ActivityResultLauncher<Void> takePictureLauncher;
    public ActivityResultLauncher<String[]> permissionLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new AuthenticateResultCallback(this, 0));
        cropLauncher = registerForActivityResult(new CropImageContract(), new AuthenticateResultCallback(this, 1));
        takePictureLauncher = registerForActivityResult(new TakePictureContract(), new AuthenticateResultCallback(this, 2));
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new AuthenticateResultCallback(this, 3));
        setContentView(LayoutIds.activity_authenticate);
        findViewById(ViewIds.auth_image_view_back).setOnClickListener(this);
        findViewById(ViewIds.auth_image_view_take_photo_or_pick_image).setOnClickListener(this);
        findViewById(ViewIds.auth_image_view_delete_pic).setOnClickListener(this);
        findViewById(ViewIds.auth_text_view_submit).setOnClickListener(this);
        imageView = findViewById(ViewIds.auth_image_view_evidence);
        loadingHelper = new LoadingDialogHelper2(this);
    }

    /**
     * A taken or picked photo is cropped before it is shown and uploaded.
     */
    public static void applyImage(AuthenticateActivity activity, Uri uri) {
        if (uri == null) {
            return;
        }
        activity.cropLauncher.launch(new CropImageConfig(uri, 0, 0));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.auth_image_view_back) {
            finish();
        } else if (id == ViewIds.auth_image_view_take_photo_or_pick_image) {
            // 0: take a photo, 1: pick from the album (DialogClickListener case 2)
            new AlertDialog.Builder(this)
                    .setItems(new String[]{getString(StringResourceIds.str_take_photo), getString(StringResourceIds.str_album)},
                            new DialogClickListener(2, this))
                    .show();
        } else if (id == ViewIds.auth_image_view_delete_pic) {
            cropUri = null;
            imageView.setImageDrawable(null);
        } else if (id == ViewIds.auth_text_view_submit) {
            upload();
        }
    }

    public final void upload() {
        if (uploading) {
            return;
        }
        String path = HamUtils2.getFileAbsolutePath(this, cropUri);
        if (TextUtils.isEmpty(path)) {
            HamUtils.showCustomToast(this, getString(StringResourceIds.str_upload_ham_certificate_please), 0);
            return;
        }
        File file = new File(path);
        uploading = true;
        loadingHelper.showLoading();
        CommonUtils.logInfo("ham_Auth", "上传认证图片" + path);
        FtpUtils.upLoadSingleFile(file.getName(), "/" + ContactUtils.getAccount(), file, new AuthenticateFtpListener(this));
    }

    @Override
    public void onDestroy() {
        loadingHelper.dismiss();
        super.onDestroy();
    }
}
