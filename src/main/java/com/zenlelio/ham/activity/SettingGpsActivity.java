/*
 * Settings screen for location reporting: an on/off switch, upload interval, accuracy value and
 * location mode. onCreate reads each value from preferences, hides the switch and the options
 * panel while fine or coarse location permission is missing, and builds two PopupWindows whose
 * RecyclerView adapters report picks to SettingGpsCallback listeners. Tapping the location row
 * either turns reporting on and starts the location service, or launches a permission request
 * whose result goes to permissionResultCallback. gpsStateListener is added to the shared
 * GpsUpdateListenersHolder.pool list in onCreate and removed in onDestroy. scheduleLocationRefresh
 * stops the service and posts pendingRefreshTask two seconds later.
 */
package com.zenlelio.ham.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DividerDecoration;
import app.adapter.GpsIntervalAdapter;
import app.adapter.LocationModeAdapter;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.GpsUpInterval;
import com.zenlelio.ham.bean.LocationModeBean;
import app.data2.GpsUpdateListenersHolder;
import app.encode.ListenerHub;
import app.res.ArrayIds;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.ConnectionState;
import app.util.HamUtils3;

import java.util.ArrayList;
import java.util.Iterator;

public class SettingGpsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Serves as the starting interval and as the "no missing permissions" count in comparisons.
     */
    public static final int NONE_VALUE = 0;

    // ── 更新間隔資料 ──────────────────────────────────────────────────────────────
    public int upIntervalSeconds = NONE_VALUE;

    // ── 位置模式資料 ──────────────────────────────────────────────────────────────
    public int locationAccuracy;
    /**
     * Stored mode key, default "gps"; onCreate matches it against three fixed strings.
     */
    public String locationModePicked;
    /**
     * Display names from string resources, used both for the row text and for the popup entries.
     */
    public String locationModeBaiduName;
    public String locationModeGpsName;
    public String locationModeNetworkName;

    // ── Popup：上報間隔 ───────────────────────────────────────────────────────────
    public PopupWindow upIntervalPopup;
    public View upIntervalPopupView;
    public GpsIntervalAdapter upIntervalAdapter;
    /**
     * Filled from two parallel resource arrays in onCreate, and cleared before each refill.
     */
    public final ArrayList<GpsUpInterval> upIntervals = new ArrayList<>();

    // ── Popup：位置模式 ───────────────────────────────────────────────────────────
    public PopupWindow locationModePopup;
    public View locationModePopupView;
    public LocationModeAdapter locationModeAdapter;
    /**
     * Always rebuilt as three entries, with the "gps" entry first.
     */
    public final ArrayList<LocationModeBean> locationModes = new ArrayList<>();

    // ── 位置服務狀態追蹤 ──────────────────────────────────────────────────────────
    public final HamUtils3 locationHelper = new HamUtils3(false);
    public final ConnectionState locationTracker = new ConnectionState();

    /**
     * Selector 0 marks this instance as the permission-result handler for permissionLauncher.
     */
    public final SettingGpsCallback permissionResultCallback =
            new SettingGpsCallback(this, 0);
    public final ActivityResultContracts.RequestMultiplePermissions requestPermissionsContract =
            new ActivityResultContracts.RequestMultiplePermissions();
    // 在 onCreate() 中註冊
    public ActivityResultLauncher<String[]> permissionLauncher = null;

    // ── Views ─────────────────────────────────────────────────────────────────────
    public View scrollView;
    public AppCompatTextView upIntervalValueView;
    public SwitchCompat locationSwitch;
    public AppCompatEditText accuracyEdit;
    public AppCompatTextView lastLocationInfoView;
    public AppCompatTextView locationModeValueView;

    // ── Handler ───────────────────────────────────────────────────────────────────
    public final Handler handler = new Handler();
    /**
     * The task scheduleLocationRefresh posts, built with selector 7 and this activity.
     */
    public final com.bumptech.glide.JobRunnable pendingRefreshTask =
            new com.bumptech.glide.JobRunnable(7, this);

    // ── 精確度輸入 TextWatcher ────────────────────────────────────────────────────
    public final SearchTextWatcher accuracyWatcher = new SearchTextWatcher(this, 2);

    // ── GPS 狀態監聽器（見 onCreate/onDestroy）──
    public final SettingGpsHolder gpsStateListener = new SettingGpsHolder(this);

    // ── Switch 切換：開啟 / 關閉位置上報 ─────────────────────────────────────────
    public final CheckedChangeHandler locationSwitchListener =
            new CheckedChangeHandler(this, 4);

    // ── Popup 選項選擇 ────────────────────────────────────────────────────────────
    public final SettingGpsCallback upIntervalSelectListener =
            new SettingGpsCallback(this, 1);
    public final SettingGpsCallback locationModeSelectListener =
            new SettingGpsCallback(this, 2);

    // ── 輔助：返回尚未授予的位置權限列表 ─────────────────────────────────────────
    public final ArrayList<String> getMissingPermissions() {
        String[] required = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        ArrayList<String> missing = new ArrayList<>(required.length);
        for (String p : required) {
            // API<23 直接視為已授予
            boolean granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                missing.add(p);
            }
        }
        return missing;
    }

    // ── 點擊事件 ──────────────────────────────────────────────────────────────────
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.setting_gps_image_view_back) {
            finish();
        } else if (id == ViewIds.setting_gps_layout_location) {
            // 若位置權限已授予，則打開開關；否則請求權限
            if (getMissingPermissions().size() == NONE_VALUE) {
                if (locationSwitch != null) {
                    locationSwitch.setVisibility(View.VISIBLE);
                    // When onCreate removed the listener because permissions were missing, this
                    // setChecked runs before the listener is attached again, so it does not fire.
                    locationSwitch.setChecked(true);
                    locationSwitch.setOnCheckedChangeListener(locationSwitchListener);
                }
                if (scrollView != null) {
                    scrollView.setVisibility(View.VISIBLE);
                }
                // 立即顯示再啟動服務
                locationHelper.getClass();
                // The service is started here directly, not through the switch listener.
                HamUtils3.startLocationService(this);
            } else {
                // The list is rebuilt for the request; only permissions still missing are asked
                // for.
                ArrayList<String> missing = getMissingPermissions();
                int missingCount = missing.size();
                if (missingCount > NONE_VALUE) {
                    String[] missingArray = missing.toArray(new String[missingCount]);
                    try {
                        // The call may throw ActivityNotFoundException when nothing handles the
                        // permission request; it is logged and the screen stays as it is.
                        permissionLauncher.launch(missingArray);
                    } catch (ActivityNotFoundException e) {
                        CommonUtils.logException("ham_set_gps",
                                "Not found Activity can handle request permissions !", e);
                    }
                }
            }
        } else if (id == ViewIds.setting_gps_layout_up_interval) {
            showUpIntervalPopupWindow(v);
        } else if (id == ViewIds.setting_gps_layout_location_mode) {
            showLocationModePopupWindow(v);
        }
    }

    // ── 生命週期 ──────────────────────────────────────────────────────────────────
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_setting_gps);

        // 返回按鈕
        AppCompatImageView backBtn = findViewById(ViewIds.setting_gps_image_view_back);
        backBtn.setOnClickListener(this);

        // 權限結果回呼註冊
        permissionLauncher = registerForActivityResult(requestPermissionsContract, permissionResultCallback);

        // 滾動容器
        scrollView = findViewById(ViewIds.setting_gps_scroll_view);

        // ── 上報間隔 ──
        View upIntervalRow = findViewById(ViewIds.setting_gps_layout_up_interval);
        upIntervalRow.setOnClickListener(this);
        upIntervalValueView = findViewById(ViewIds.setting_gps_text_view_up_interval_value);

        int[] intervalValues = getResources().getIntArray(ArrayIds.location_up_interval_int_array);
        String[] intervalLabels = getResources().getStringArray(
                ArrayIds.location_up_interval_string_array);
        // Argument order is default first, then key.
        upIntervalSeconds = CommonUtils.getIntPref(30, "gps_up_interval");
        // Shows the raw number with " s" (30 becomes "30 s"), not a label from the resource array.
        upIntervalValueView.setText(upIntervalSeconds + " s");

        // ── 開啟位置上報 Switch ──
        View locationRow = findViewById(ViewIds.setting_gps_layout_location);
        locationRow.setOnClickListener(this);
        locationSwitch = findViewById(ViewIds.setting_gps_switch_location);
        boolean locationOn = CommonUtils.getBooleanPref("is_open_location", false);
        // Missing permissions force the switch off whatever the stored preference says, and
        // because locationOn also decides the panel's visibility, the options panel is hidden too.
        if (getMissingPermissions().size() != NONE_VALUE) {
            locationOn = false;
        }
        locationSwitch.setChecked(locationOn);
        // The switch is hidden and has no listener here, so a row tap is the only way to turn
        // reporting on.
        if (getMissingPermissions().size() != NONE_VALUE) {
            locationSwitch.setVisibility(View.GONE);
            locationSwitch.setOnCheckedChangeListener(null);
        } else {
            locationSwitch.setVisibility(View.VISIBLE);
            locationSwitch.setOnCheckedChangeListener(locationSwitchListener);
        }

        // ── 精確度 ──
        accuracyEdit = findViewById(ViewIds.setting_gps_edit_text_accuracy);
        locationAccuracy = CommonUtils.getIntPref(40, "location_accuracy_value");
        accuracyEdit.setText("" + locationAccuracy);
        accuracyEdit.addTextChangedListener(accuracyWatcher);

        // 目前定位資訊（最後已知位置）
        lastLocationInfoView = findViewById(ViewIds.setting_gps_text_view_last_location_info);

        // ── 位置模式 ──
        View locationModeRow = findViewById(ViewIds.setting_gps_layout_location_mode);
        locationModeRow.setOnClickListener(this);
        locationModeValueView = findViewById(ViewIds.setting_gps_text_view_location_mode_value);
        locationModeBaiduName = getString(StringResourceIds.str_location_mode_baidu);
        locationModeGpsName = getString(StringResourceIds.str_location_mode_gps);
        locationModeNetworkName = getString(StringResourceIds.str_location_mode_network);

        // A stored value matching none of the three keys leaves the row text as the layout set it.
        locationModePicked = CommonUtils.getStringPref("location_up_mode_picked", "gps");
        if ("baidu".equals(locationModePicked)) {
            locationModeValueView.setText(locationModeBaiduName);
        } else if ("gps".equals(locationModePicked)) {
            locationModeValueView.setText(locationModeGpsName);
        } else if ("network".equals(locationModePicked)) {
            locationModeValueView.setText(locationModeNetworkName);
        }

        // ── 間隔 Popup ──
        int intervalCount = intervalValues.length;
        upIntervals.clear();
        for (int i = 0; i < intervalCount; i++) {
            GpsUpInterval item = new GpsUpInterval();
            item.setIntervalStr(intervalLabels[i]);
            item.setIntervalValue(intervalValues[i]);
            upIntervals.add(item);
        }

        if (!isFinishing() && upIntervalPopup == null) {
            upIntervalPopup = new PopupWindow(this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            upIntervalPopupView = inflater.inflate(LayoutIds.popup_gps_up_interval, null);
            RecyclerView recyclerView = upIntervalPopupView
                    .findViewById(ViewIds.popup_gps_up_interval_recycler_view);
            LinearLayoutManager lm = new LinearLayoutManager(this);
            lm.setOrientation(RecyclerView.VERTICAL);
            lm.setReverseLayout(false);
            recyclerView.setLayoutManager(lm);
            recyclerView.addItemDecoration(new DividerDecoration(this));
            upIntervalAdapter = new GpsIntervalAdapter(this, upIntervals);
            recyclerView.setAdapter(upIntervalAdapter);
            upIntervalAdapter.intervalListener = upIntervalSelectListener;
            upIntervalPopup.setContentView(upIntervalPopupView);
            // Integer arithmetic: 1080 px wide gives 864 px, and 1920 px high gives 1440 px at
            // 75%.
            int popupW = getResources().getDisplayMetrics().widthPixels * 80 / 100;
            upIntervalPopup.setWidth(popupW);
            int popupH = getResources().getDisplayMetrics().heightPixels * 75 / 100;
            upIntervalPopup.setHeight(popupH);
            upIntervalPopup.setFocusable(true);
            upIntervalPopup.setOutsideTouchable(false);
            // Colour 0 is fully transparent, so only the inflated layout's own background shows.
            ColorDrawable transparent = new ColorDrawable(0);
            upIntervalPopup.setBackgroundDrawable(transparent);
            PopupWindow.OnDismissListener dismissListener = new PopupDismissListener();
            upIntervalPopup.setOnDismissListener(dismissListener);
        }

        // ── 位置模式 Popup ──
        locationModes.clear();
        LocationModeBean gpsMode = new LocationModeBean();
        gpsMode.setModeName(locationModeGpsName);
        gpsMode.setModeValue("gps");
        locationModes.add(gpsMode);

        LocationModeBean baiduMode = new LocationModeBean();
        baiduMode.setModeName(locationModeBaiduName);
        baiduMode.setModeValue("baidu");
        locationModes.add(baiduMode);

        LocationModeBean networkMode = new LocationModeBean();
        networkMode.setModeName(locationModeNetworkName);
        networkMode.setModeValue("network");
        locationModes.add(networkMode);

        if (!isFinishing() && locationModePopup == null) {
            locationModePopup = new PopupWindow(this);
            LayoutInflater inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            locationModePopupView = inflater2.inflate(LayoutIds.popup_location_up_mode, null);
            RecyclerView rv2 = locationModePopupView
                    .findViewById(ViewIds.popup_location_up_mode_recycler_view);
            LinearLayoutManager lm2 = new LinearLayoutManager(this);
            lm2.setOrientation(RecyclerView.VERTICAL);
            lm2.setReverseLayout(false);
            rv2.setLayoutManager(lm2);
            rv2.addItemDecoration(new DividerDecoration(this));
            locationModeAdapter = new LocationModeAdapter(this, locationModes);
            rv2.setAdapter(locationModeAdapter);
            locationModeAdapter.listener = locationModeSelectListener;
            locationModePopup.setContentView(locationModePopupView);
            int popupW2 = getResources().getDisplayMetrics().widthPixels * 80 / 100;
            locationModePopup.setWidth(popupW2);
            // The mode popup wraps its height around its three rows, while the interval popup uses
            // a fixed 75% of the screen height.
            locationModePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            locationModePopup.setFocusable(true);
            locationModePopup.setOutsideTouchable(false);
            ColorDrawable transparent2 = new ColorDrawable(0);
            locationModePopup.setBackgroundDrawable(transparent2);
        }

        // 根據初始開關狀態顯示 / 隱藏選項面板
        if (locationOn) {
            if (scrollView != null) {
                scrollView.setVisibility(View.VISIBLE);
            }
        } else {
            if (scrollView != null) {
                scrollView.setVisibility(View.GONE);
            }
        }

        // ── 註冊 GPS 狀態監聽器 ──
        ListenerHub listenerHub = GpsUpdateListenersHolder.pool;
        SettingGpsHolder gpsHolder = gpsStateListener;
        if (gpsHolder == null) {
            listenerHub.getClass(); // 僅作 null 檢查
        } else {
            ArrayList internal = listenerHub.listeners;
            // Adding only when absent keeps at most one reference to this listener in the shared
            // list.
            if (!internal.contains(gpsHolder)) {
                internal.add(gpsHolder);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // 取消註冊 GPS 狀態監聽器
        ListenerHub listenerHub = GpsUpdateListenersHolder.pool;
        SettingGpsHolder gpsHolder = gpsStateListener;
        if (gpsHolder == null) {
            listenerHub.getClass(); // 僅作 null 檢查
        } else {
            ArrayList internal = listenerHub.listeners;
            // Removal uses equals and stops at the first match, which mirrors the single add in
            // onCreate.
            if (!internal.isEmpty()) {
                Iterator iter = internal.iterator();
                while (iter.hasNext()) {
                    if (((SettingGpsHolder) iter.next()).equals(gpsHolder)) {
                        iter.remove();
                        break;
                    }
                }
            }
        }
    }

    // ── 內部輔助方法 ───────────────────────────────────────────────────────────────

    /** 停止定位服務，2 秒後執行刷新任務。 */
    public final void scheduleLocationRefresh() {
        // removeCallbacksAndMessages(null) clears every pending message on this handler before
        // reposting, so repeated calls push the refresh back: calls at 0 s and 1.5 s run it once,
        // at 3.5 s.
        locationHelper.getClass();
        HamUtils3.stopLocationService(this);
        Handler h = handler;
        com.bumptech.glide.JobRunnable refreshTask = pendingRefreshTask;
        h.removeCallbacks(refreshTask);
        h.removeCallbacksAndMessages(null);
        h.postDelayed(refreshTask, 2000L);
    }

    /** 顯示位置模式 popup。 */
    public void showLocationModePopupWindow(View anchor) {
        // Returns silently if the popup was never built or is already showing; otherwise it is
        // shown in the centre.
        if (locationModePopup == null) return;
        if (locationModePopup.isShowing()) return;
        View popupView = locationModePopupView;
        if (popupView == null) return;
        locationModePopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        LocationModeAdapter adapter = locationModeAdapter;
        if (adapter != null) {
            // The list is assigned to the adapter again and the adapter notified, so it shows the
            // current locationModes.
            adapter.modes = locationModes;
            adapter.notifyDataSetChanged();
        }
    }

    /** 顯示上報間隔 popup。 */
    public void showUpIntervalPopupWindow(View anchor) {
        if (upIntervalPopup == null) return;
        if (upIntervalPopup.isShowing()) return;
        View popupView = upIntervalPopupView;
        if (popupView == null) return;
        upIntervalPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        GpsIntervalAdapter adapter = upIntervalAdapter;
        if (adapter != null) {
            // Same refresh as the mode popup, using upIntervals.
            adapter.items = upIntervals;
            adapter.notifyDataSetChanged();
        }
    }
}
