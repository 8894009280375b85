package com.zenlelio.ham.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenlelio.ham.base.BaseActivity;

import java.util.concurrent.ThreadPoolExecutor;

import app.LinkV7Manager;
import app.ham.cache.KeyMap;
import app.ham.task.CardPlanQuery;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.HamUtils2;
import app.util.LoadingDialogHelper2;

/**
 * 本机SIM卡的ICCID, 以及是否为授权的物联网卡
 */
public class IccidActivity extends BaseActivity implements View.OnClickListener {

    public final com.bumptech.glide.ScreenCallback resultCallback = new com.bumptech.glide.ScreenCallback(13, this);
    public final ActivityResultContracts.RequestMultiplePermissions requestPermissionContract = new ActivityResultContracts.RequestMultiplePermissions();
    public ActivityResultLauncher permissionLauncher = null;
    public LoadingDialogHelper2 loadingDialog;
    public AppCompatTextView iccid1Value;
    public AppCompatTextView iccid2Value;
    public AppCompatTextView cardAuthState;
    public String iccid = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_iccid);
        AppCompatImageView imageView = findViewById(ViewIds.iccic_image_view_back);
        imageView.setOnClickListener(this);
        iccid1Value = findViewById(ViewIds.iccid_1_value);
        iccid2Value = findViewById(ViewIds.iccid_2_value);
        cardAuthState = findViewById(ViewIds.iccid_card_auth_state);
        loadingDialog = new LoadingDialogHelper2(this);
        // Registered in onCreate because result launchers must exist before the activity is
        // started.
        permissionLauncher = registerForActivityResult(requestPermissionContract, resultCallback);
        // Without the permission the ICCID is read only once the request is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            String[] requestPermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
            try {
                permissionLauncher.launch(requestPermissions);
            } catch (ActivityNotFoundException exception) {
                CommonUtils.logException("ham_BaseActivity", "Not found Activity can handle request permission!", exception);
            }
        } else {
            loadIccid();
        }
    }

    /**
     * Shows the ICCIDs of both slots and checks the first one with the card query; the result
     * comes back through ActivityMessageDispatcher kind 6.
     */
    public final void loadIccid() {
        String[] iccIds = HamUtils2.getIccIds(this);
        iccid = iccIds[0] == null ? "" : iccIds[0];
        iccid1Value.setText(iccid);
        iccid2Value.setText(iccIds[1] == null ? "" : iccIds[1]);
        updateView(iccid);
        if (TextUtils.isEmpty(iccid)) {
            cardAuthState.setText(getString(StringResourceIds.str_not_find_imei_or_iccid));
            return;
        }
        CardPlanQuery task = new CardPlanQuery(0);
        task.iccid = iccid;
        task.handler = new Handler(Looper.getMainLooper(), new ActivityMessageDispatcher(6, this, iccid));
        ThreadPoolExecutor pool = LinkV7Manager.getExecutorService();
        // A shut-down pool drops the check, and the state keeps what KeyMap already knew.
        if (!pool.isShutdown()) {
            pool.submit(task);
        }
    }

    /**
     * Shows whether the card is an authorized one, as last recorded in KeyMap for this ICCID.
     */
    public final void updateView(String iccid) {
        if (cardAuthState == null) {
            return;
        }
        if (Boolean.TRUE.equals(KeyMap.keys.get(iccid))) {
            cardAuthState.setText(getString(StringResourceIds.str_authorized_sim));
        } else {
            cardAuthState.setText(getString(StringResourceIds.str_not_authorized_sim));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.iccic_image_view_back) {
            finish();
        }
    }
}
