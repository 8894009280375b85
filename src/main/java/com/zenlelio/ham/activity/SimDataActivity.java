/*
 * Screen that shows data usage for the device's SIM card. onCreate binds the back button and the
 * value text views and registers the permission launcher. It then either requests READ_PHONE_STATE
 * or calls queryIccid at once, when the permission is already granted or the platform predates
 * runtime permissions. queryIccid takes the first ICCID reported by HamUtils2 and hands it to a
 * CardPlanQuery task on the static executor. The task's result goes to SimQueryCallback, which is
 * given this activity, through a main-thread Handler; simHelper is dismissed in onDestroy.
 */
package com.zenlelio.ham.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import executor.ExecutorHolder;

import callback.PermissionResultCallback;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.ham.task.CardPlanQuery;

import com.zenlelio.ham.base.BaseActivity;

import app.util.CommonUtils;
import app.util.HamUtils2;
import app.util.LoadingDialogHelper2;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Sim卡数据
 */
public class SimDataActivity extends BaseActivity implements View.OnClickListener {

    public final ActivityResultContracts.RequestMultiplePermissions permissionContract = new ActivityResultContracts.RequestMultiplePermissions();
    /**
     * Null until onCreate registers it; AndroidX requires registerForActivityResult to be called
     * before the activity reaches STARTED, so the registration must stay in onCreate.
     */
    public ActivityResultLauncher permissionLauncher = null;
    //权限回调接口
    public final PermissionResultCallback permissionCallback = new PermissionResultCallback(24, this);

    public static final int DEFAULT_CODE = 0;

    public AppCompatTextView totalValueText;
    public AppCompatTextView usedValueText;
    public AppCompatTextView remainValueText;
    public AppCompatTextView expiryTimeValueText;
    public AppCompatTextView notOfficialSimText;
    public ScrollView scrollView;
    public LoadingDialogHelper2 simHelper;

    @Override
    public void onClick(View v) {
        // Only the back image is wired to this listener; any other view id is ignored.
        if (v.getId() == ViewIds.sim_data_image_view_back) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_sim_data);

        AppCompatImageView backImageView = findViewById(ViewIds.sim_data_image_view_back);
        backImageView.setOnClickListener(this);

        //校验权限 - 读取电话权限
        permissionLauncher = registerForActivityResult(permissionContract, permissionCallback);
        notOfficialSimText = findViewById(ViewIds.sim_data_not_an_official_sim_card);
        scrollView = findViewById(ViewIds.sim_data_scroll_view);

        totalValueText = findViewById(ViewIds.sim_data_total_value);
        usedValueText = findViewById(ViewIds.sim_data_used_value);
        remainValueText = findViewById(ViewIds.sim_data_remain_value);
        expiryTimeValueText = findViewById(ViewIds.sim_data_expiry_time_value);
        simHelper = new LoadingDialogHelper2(this);

        // Below API 23 the permission is granted at install time, so the runtime check is skipped
        // and the query starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.READ_PHONE_STATE};
            // If no activity can handle the permission request, launch throws
            // ActivityNotFoundException; it is logged and no query is started from here.
            try {
                //申请权限
                permissionLauncher.launch(permissions);
            } catch (ActivityNotFoundException e) {
                CommonUtils.logException("ham_BaseActivity", "Not found Activity can handle request permission!", e);
            }
        } else {
            queryIccid();
        }
    }

    /**
     * 校验物联网卡, 查询Sim卡总流量,使用流量,剩余流量信息
     */
    public final void queryIccid() {
        String[] strings = HamUtils2.getIccIds(this);
        // Only the first ICCID is queried, even when several are returned.
        String iccid = strings[0];
        // 查询Sim卡总流量
        CardPlanQuery task = new CardPlanQuery(3);
        SimQueryCallback callback = new SimQueryCallback(16, this, iccid);
        task.iccid = iccid;
        // A main-looper Handler makes the callback run on the UI thread, where it can update
        // views.
        task.handler = new Handler(Looper.getMainLooper(), callback);
        ThreadPoolExecutor executor = ExecutorHolder.executor;
        // submit would throw RejectedExecutionException on a shut-down executor; in that case the
        // query is simply not run.
        if (!executor.isShutdown()) {
            executor.submit(task);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Guards against onCreate having stopped before simHelper was assigned.
        if (null != simHelper) {
            simHelper.dismiss();
        }
    }

}
