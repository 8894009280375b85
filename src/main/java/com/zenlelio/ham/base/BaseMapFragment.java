/*
 * Shared base for a map screen. It binds six map tool buttons and a map info window to one click
 * dispatcher, and forwards each click to an abstract hook that a subclass implements. It also owns
 * the popups, loading dialog and location prompt around the map. onViewCreated should run before
 * clicks or refreshData, since it creates loadingDialogHelper and the info popup and wires every
 * listener. refreshData shows the loading dialog and, depending on loadMode, submits one or two
 * SubscribeGpsInfoRunnable tasks to a shared executor, whose results come back on the main looper
 * through MapFragmentHandler; popups are resized and reshown on orientation changes and torn down
 * in onDestroy.
 */
package com.zenlelio.ham.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import app.LinkV7Manager;
import app.adapter.SelectSpinnerAdapter;
import app.ham.task.MaintenanceTask;
import app.ham.task.SubscribeGpsInfoRunnable;
import app.mapui.FinishAndRefreshTask;
import app.mapui.MapFragmentHandler;
import app.mapui.MapSelectionListener;
import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.DialogHolder;
import app.util.HamUtils2;
import app.util.LoadingDialogHelper2;
import app.util.LocationPopupHelper;
import app.util.MorePopupWindow;
import app.util2.DataUtils;
import cache.Registry;
import com.bumptech.glide.StageSession;
import com.bumptech.glide.JobRunnable;
import com.zenlelio.ham.activity.DialogClickListener;
import com.zenlelio.ham.activity.DismissDialogListener;
import com.zenlelio.ham.activity.SettingSwitchListener;
import com.zenlelio.ham.service.LocationBaiDuService;
import com.zenlelio.ham.service.LocationGpsService;
import com.zenlelio.ham.service.LocationNetworkService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses supply what every button does through the abstract hooks, while onClick and
 * onConfigurationChanged are final so the id dispatch and popup resizing stay in this class.
 */
public abstract class BaseMapFragment extends Fragment implements View.OnClickListener {

    /**
     * Set from getActivity() in both onCreate and onViewCreated; showMorePopup, the clear-data
     * click and requestLocationUpdates check it for null before use.
     */
    public AppCompatActivity hostActivity;

    /**
     * Replaced with a new helper on every showMorePopup call; onDestroy dismisses its window and
     * onConfigurationChanged resizes it to half height and reshows it.
     */
    public MorePopupWindow morePopupHelper;
    /**
     * Created in onViewCreated around infoWindowView; it reaches the activity only through a weak
     * reference, so its getActivity() can return null and each caller here checks for that.
     */
    public MorePopupWindow infoPopupHelper;
    /**
     * Only resized and reshown here, on orientation change, when it is non-null.
     */
    public LocationPopupHelper overlayPopupHelper;
    public AppCompatSpinner userMarkerSpinner;

    /** 0: 两者都加载, 1: 仅 fetchUserMarkersAlt, 2: 仅 fetchUserMarkers */
    public int loadMode = 1;
    /**
     * Filled once with three strings; a spinner position is the same number as loadMode, so
     * position 0 runs both fetches, 1 only fetchUserMarkersAlt and 2 only fetchUserMarkers.
     */
    public final ArrayList userMarkerTypes = new ArrayList();

    public AppCompatCheckBox focusSpeakerCheckBox;
    public AppCompatTextView clearGpsInfoText;

    public DialogHolder locationPromptHelper;
    /**
     * True while the tool buttons are shown, matching their initial visible state;
     * makeMapToolsVisible flips it.
     */
    public boolean controlsVisible = true;
    /**
     * Milliseconds of the last location prompt; 0 means no prompt yet, which bypasses the throttle
     * in requestLocationUpdates.
     */
    public long lastLocationTime = 0L;

    public LoadingDialogHelper2 loadingDialogHelper;

    public AppCompatImageView refreshButton;
    public AppCompatImageView changeMenuButton;
    public AppCompatImageView myPositionButton;
    public AppCompatImageView zoomInButton;
    public AppCompatImageView zoomOutButton;
    public AppCompatImageView switchMapButton;

    public View infoWindowView;
    public TextView infoCloseText;
    public TextView infoText;
    public ImageView infoCallImage;

    /**
     * Removed from mainHandler in onDestroy along with every other pending callback.
     */
    public final JobRunnable delayedTask = new JobRunnable(16, this);
    /**
     * Bound to the main looper; onDestroy empties its queue so nothing still queued on it runs
     * after the fragment is destroyed.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onViewCreated reads getActivity() again before using it, since the view can be created
        // more than once.
        hostActivity = (AppCompatActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Open popup windows and the location prompt are dismissed so they do not outlive the
        // fragment; the prompt reference is cleared so requestLocationUpdates builds a fresh
        // dialog next time.
        if (morePopupHelper != null && morePopupHelper.popupWindow != null) {
            morePopupHelper.popupWindow.dismiss();
        }
        mainHandler.removeCallbacks(delayedTask);
        mainHandler.removeCallbacksAndMessages(null);
        if (locationPromptHelper != null) {
            AppCompatDialog dialog = locationPromptHelper.dialog;
            if (dialog != null) {
                dialog.dismiss();
                locationPromptHelper.dialog = null;
            }
        }
        releaseLoadingDialog();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Each detach submits a new MaintenanceTask to the shared executor; it is not awaited.
        LinkV7Manager.getExecutorService().submit(new MaintenanceTask());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hostActivity = (AppCompatActivity) getActivity();

        // Created here, so before the view exists refreshData still submits its fetches but shows
        // no dialog.
        loadingDialogHelper = new LoadingDialogHelper2(hostActivity);

        infoPopupHelper = new MorePopupWindow(1);
        infoPopupHelper.activityRef = new WeakReference<>(hostActivity);

        // The layout must contain all six ids; a missing one leaves a null field and the
        // setOnClickListener calls below throw NullPointerException.
        refreshButton = view.findViewById(ViewIds.fragment_map_image_view_refresh);
        changeMenuButton = view.findViewById(ViewIds.fragment_map_image_view_change_menu);
        myPositionButton = view.findViewById(ViewIds.fragment_map_image_view_to_my_position);
        zoomInButton = view.findViewById(ViewIds.fragment_map_image_view_zoom_in);
        zoomOutButton = view.findViewById(ViewIds.fragment_map_image_view_zoom_out);
        switchMapButton = view.findViewById(ViewIds.fragment_map_image_view_switch_map);

        refreshButton.setOnClickListener(this);
        changeMenuButton.setOnClickListener(this);
        myPositionButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        switchMapButton.setOnClickListener(this);

        // The info window is inflated once per fragment instance and reused when the view is
        // recreated, while its child views and listeners are rebound each time.
        if (infoWindowView == null) {
            infoWindowView = hostActivity.getLayoutInflater()
                    .inflate(LayoutIds.map_info_window, null, false);
        }

        infoCloseText = infoWindowView.findViewById(ViewIds.map_info_text_view_close);
        infoText = infoWindowView.findViewById(ViewIds.map_info_text_view);
        infoCallImage = infoWindowView.findViewById(ViewIds.map_info_iv_half_single_call);

        // 适当 限宽: 屏幕宽度的 65%, 最多 600px
        {
            AppCompatActivity activity = hostActivity;
            View target = infoText;

            if (activity != null && target != null) {
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                // Example: a 1080 px wide screen gives 702, capped to 600; a 720 px screen gives
                // 468, which is kept.
                int baseW = (int)(dm.widthPixels * 0.65f);
                int maxW = 600;
                int targetWidth = Math.min(baseW, maxW);

                ViewGroup.LayoutParams lp = target.getLayoutParams();
                // A view without layout params gets new ones with the computed width and
                // wrap_content height.
                if (lp == null) {
                    target.setLayoutParams(
                            new ViewGroup.LayoutParams(targetWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    lp.width = targetWidth;
                    target.setLayoutParams(lp);
                }
            }
        }

        infoCloseText.setOnClickListener(this);
        infoText.setOnClickListener(this);
        infoCallImage.setOnClickListener(this);

        // 预设 popupWindow
        MorePopupWindow helper = infoPopupHelper;
        View root = infoWindowView;

        // Setup is skipped while the activity is gone or finishing, leaving the helper without
        // content.
        if (root != null) {
            Activity activity = helper.getActivity();
            if (activity != null && !activity.isFinishing()) {
                if (helper.popupWindow == null)
                    helper.popupWindow = new PopupWindow(activity);

                helper.anchorView = root;
                helper.popupWindow.setContentView(root);
                helper.sizeNarrow(activity);
                // Focusable and not dismissed by outside touches; the helper itself is the dismiss
                // listener.
                helper.popupWindow.setFocusable(true);
                helper.popupWindow.setOutsideTouchable(false);
                ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
                helper.popupWindow.setBackgroundDrawable(dw);
                helper.popupWindow.setOnDismissListener(helper);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 横竖屏切换时重新计算尺寸, 正在显示的弹窗重新显示
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation
                || Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {

            {
                MorePopupWindow helper = infoPopupHelper;
                if (helper != null) {
                    Activity activity = helper.getActivity();

                    if (activity != null) {
                        helper.sizeNarrow(activity);
                        if (helper.popupWindow != null && helper.popupWindow.isShowing()) {
                            if (helper.popupWindow != null) {
                                helper.popupWindow.dismiss();
                            }
                            if (helper.popupWindow != null && !helper.popupWindow.isShowing()) {
                                // Reshown centered on the activity's window, then the background is
                                // dimmed to 0.5 alpha.
                                helper.popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                                // 显示 更改背景 透明度
                                helper.setBackgroundAlpha(0.5f);
                            }
                        }
                    }
                }
            }

            {
                // The more popup is resized to half the screen height and reshown through its own
                // show() rather than at a fixed location.
                MorePopupWindow helper = morePopupHelper;
                if (helper != null) {
                    Activity activity = helper.getActivity();

                    if (activity != null) {
                        helper.sizeHalfHeight(activity);
                        if (helper.popupWindow != null && helper.popupWindow.isShowing()) {
                            if (helper.popupWindow != null) {
                                helper.popupWindow.dismiss();
                            }
                            helper.show();
                        }
                    }
                }
            }

            {
                // The overlay is recentered on its own contentView instead of the decor view, then
                // its window is dimmed to 0.5 alpha.
                LocationPopupHelper helper = overlayPopupHelper;
                if (helper != null) {
                    Activity activity = helper.getActivity();

                    if (activity != null) {
                        helper.resizePopup(activity);
                        if (helper.popupWindow != null && helper.popupWindow.isShowing()) {
                            if (helper.popupWindow != null) {
                                helper.popupWindow.dismiss();
                            }
                            if (helper.popupWindow != null && !helper.popupWindow.isShowing()) {
                                helper.popupWindow.showAtLocation(helper.contentView, Gravity.CENTER, 0, 0);
                                // 显示 更改背景 透明度
                                helper.setWindowAlpha(0.5f);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The hooks below are called from onClick, one per view id; onDisplayModeChanged is not called
     * anywhere in this class.
     */
    public abstract void onDisplayModeChanged(int mode);

    public abstract void onChangeMenu();

    public abstract void onMyPositionClick();

    public abstract void onRefreshClick();

    public abstract void onZoomInClick();

    public abstract void onZoomOutClick();

    public abstract void onSwitchMap();

    public abstract void onInfoClose();

    public abstract void onInfoClick();

    /**
     * Receives the clicked call image view itself.
     */
    public abstract void onSingleCall(View v);

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.fragment_map_image_view_refresh) {
            onRefreshClick();
        } else if (id == ViewIds.fragment_map_image_view_change_menu) {
            onChangeMenu();
        } else if (id == ViewIds.fragment_map_image_view_to_my_position) {
            onMyPositionClick();
        } else if (id == ViewIds.fragment_map_image_view_zoom_in) {
            onZoomInClick();
        } else if (id == ViewIds.fragment_map_image_view_zoom_out) {
            onZoomOutClick();
        } else if (id == ViewIds.fragment_map_image_view_switch_map) {
            onSwitchMap();
        } else if (id == ViewIds.map_info_text_view_close) {
            onInfoClose();
        } else if (id == ViewIds.map_info_text_view) {
            onInfoClick();
        } else if (id == ViewIds.map_info_iv_half_single_call) {
            onSingleCall(v);
        } else if (id == ViewIds.popup_more_of_map_text_view_clear_gps_info_and_exit) {
            // The clear-data entry is ignored while the loading dialog is showing, so repeated
            // taps during the 2-second wait schedule only one FinishAndRefreshTask.
            boolean showing = false;
            if (loadingDialogHelper != null) {
                Dialog dialog = loadingDialogHelper.dialog;
                if (dialog != null) {
                    showing = dialog.isShowing();
                }
            }
            if (!showing) {
                Context context = hostActivity;
                // An empty text is used when the activity is gone.
                String text = context == null ? "" :
                        context.getString(StringResourceIds.str_clearing_location_data);

                // 同步UI 显示 清空状态
                if (loadingDialogHelper != null) {
                    loadingDialogHelper.showLoadingText(text);
                }
                // 2 秒后执行清理
                final Timer timer = new Timer();
                timer.schedule(new FinishAndRefreshTask(this), 2000L);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                    }
                }, 2001L);
            }
        }
    }

    /**
     * Builds and shows the more popup anchored to the given view, binds its spinner, check box and
     * clear-data entry, and logs the spinner's window token before and after showing.
     */
    public final void showMorePopup(View anchor) {
        final AppCompatActivity activity = hostActivity;
        if (activity == null) return;

        // A new helper replaces the previous reference each call and the layout is inflated again,
        // so the spinner, check box and text fields always refer to the newest popup.
        morePopupHelper = new MorePopupWindow(0);
        morePopupHelper.activityRef = new WeakReference<>(activity);
        morePopupHelper.anchorView = anchor;
        View root = hostActivity.getLayoutInflater()
                .inflate(LayoutIds.popup_more_of_map, null, false);

        MorePopupWindow helper = morePopupHelper;
        Activity helperActivity = helper.getActivity();
        if (helperActivity != null) {
            // Only built when the weak reference still yields the activity; show() below is called
            // either way.
            helper.popupWindow = new PopupWindow(root);
            helper.sizeHalfHeight(helperActivity);
            helper.popupWindow.setFocusable(true);
            helper.popupWindow.setOutsideTouchable(false);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            helper.popupWindow.setBackgroundDrawable(dw);
            helper.popupWindow.setOnDismissListener(helper);
        }

        userMarkerSpinner = root.findViewById(ViewIds.popup_more_of_map_spinner_user_mark);
        focusSpeakerCheckBox = root.findViewById(ViewIds.popup_more_of_map_check_box_focus_speaker);
        clearGpsInfoText = root.findViewById(ViewIds.popup_more_of_map_text_view_clear_gps_info_and_exit);

        // 用户标记类型只填充一次
        if (userMarkerTypes.isEmpty()) {
            userMarkerTypes.add(hostActivity.getString(StringResourceIds.str_show_all_user_mark));
            userMarkerTypes.add(hostActivity.getString(StringResourceIds.str_show_online_user_mark));
            userMarkerTypes.add(hostActivity.getString(StringResourceIds.str_show_offline_user_mark));
        }

        hostActivity.getLayoutInflater();
        SelectSpinnerAdapter styleAdRegional = new SelectSpinnerAdapter(hostActivity, userMarkerTypes);
        if (userMarkerSpinner != null) {
            userMarkerSpinner.setAdapter(styleAdRegional);
            // loadMode is used directly as the position in the three-entry list.
            userMarkerSpinner.setSelection(loadMode);
            CommonUtils.logDebug("ham_BaseMapFragment", "showPopupWindowMore " + userMarkerSpinner + "," + userMarkerSpinner.getId());
            userMarkerSpinner.setOnItemSelectedListener(new MapSelectionListener(this, 0));
        }

        {
            if (focusSpeakerCheckBox != null) {
                // 设置持久化的选中状态
                boolean def = CommonUtils.getBooleanPref("focus_on_speaker", false);
                focusSpeakerCheckBox.setChecked(def);
                focusSpeakerCheckBox.setOnCheckedChangeListener(new SettingSwitchListener(4));
            }
        }

        if (clearGpsInfoText != null)
            clearGpsInfoText.setOnClickListener(this);

        if (userMarkerSpinner != null)
            CommonUtils.logWarning("ham_BaseMapFragment", "showPopupWindowMore " +
                "显示前的 spinnerUserMarkerType.getWindowToken() is " + userMarkerSpinner.getWindowToken());

        morePopupHelper.show();

        // Blocks the calling thread for 50 ms between the two token logs, so the second log shows
        // whether the spinner got a window token after show().
        SystemClock.sleep(50L);

        if (userMarkerSpinner != null)
            CommonUtils.logWarning("ham_BaseMapFragment", "showPopupWindowMore " +
                "显示后的 spinnerUserMarkerType.getWindowToken() is " + userMarkerSpinner.getWindowToken());
    }

    /**
     * Reads the current group number and Registry.items, then builds a variant-0
     * SubscribeGpsInfoRunnable whose results return through a main-looper Handler with a variant-1
     * MapFragmentHandler. The task's users list is replaced only when the registry list is
     * non-empty; otherwise it keeps whatever the task started with. refreshData already holds this
     * lock when it calls here, which works because Java monitors are reentrant.
     */
    public final void fetchUserMarkers() {
        String account = StageSession.currentGroupNumber;
        ArrayList channels = Registry.items;

        synchronized (this) {
            SubscribeGpsInfoRunnable task = new SubscribeGpsInfoRunnable(0);
            MapFragmentHandler callBack = new MapFragmentHandler(this, 1);
            Handler handler = new Handler(Looper.getMainLooper(), callBack);
            task.groupNum = account;
            if (channels != null && !channels.isEmpty()) {
                ArrayList users = task.users;
                users.clear();
                users.addAll(channels);
            }
            task.handler = handler;

            LinkV7Manager.getExecutorService().submit(task);
        }
    }

    /**
     * Same as fetchUserMarkers with the variants crossed the other way: task variant 1 with
     * handler variant 0. In loadMode 0 it is submitted first, but the two tasks then run on the
     * executor independently.
     */
    public final void fetchUserMarkersAlt() {
        String account = StageSession.currentGroupNumber;
        ArrayList channels = Registry.items;

        synchronized (this) {
            SubscribeGpsInfoRunnable task = new SubscribeGpsInfoRunnable(1);
            MapFragmentHandler callBack = new MapFragmentHandler(this, 0);
            Handler handler = new Handler(Looper.getMainLooper(), callBack);
            task.groupNum = account;
            if (channels != null && !channels.isEmpty()) {
                ArrayList users = task.users;
                users.clear();
                users.addAll(channels);
            }
            task.handler = handler;

            LinkV7Manager.getExecutorService().submit(task);
        }
    }

    /**
     * A showing loading dialog acts as a busy flag, so a refresh during one is dropped. Example:
     * loadMode 0 submits two tasks, 1 the alt task, 2 the plain one; any other value still shows
     * the dialog but submits nothing.
     */
    public final synchronized void refreshData() {
        boolean showing = false;
        if (loadingDialogHelper != null) {
            Dialog dialog = loadingDialogHelper.dialog;
            if (dialog != null) {
                showing = dialog.isShowing();
            }
        }
        if (showing)
            return;

        showLoadingDialog();

        switch (loadMode) {
            case 0:
                fetchUserMarkersAlt();
                fetchUserMarkers();
                break;
            case 1:
                fetchUserMarkersAlt();
                break;
            case 2:
                fetchUserMarkers();
                break;
        }
    }

    public final void requestLocationUpdates() {
        // With location enabled, one service is started only while DataUtils.initialized is false;
        // the flag is set before starting, so later calls skip the start while it stays true.
        if (CommonUtils.getBooleanPref("is_open_location", false)) {
            Context context = hostActivity;
            if (context != null && !DataUtils.initialized) {
                DataUtils.initialized = true;

                // The default and "gps" start the GPS service, "network" the network one, and any
                // other stored value LocationBaiDuService.
                String value = CommonUtils.getStringPref("location_up_mode_picked", "gps");
                if ("gps".equals(value)) {
                    Intent serviceIntent = new Intent(context, LocationGpsService.class);
                    context.startService(serviceIntent);
                } else if ("network".equals(value)) {
                    Intent serviceIntent = new Intent(context, LocationNetworkService.class);
                    context.startService(serviceIntent);
                } else {
                    Intent serviceIntent = new Intent(context, LocationBaiDuService.class);
                    context.startService(serviceIntent);
                }
            }
        } else {
            long l = System.currentTimeMillis();
            // 约 8 秒内不重复提示
            if (0 != lastLocationTime && (l - lastLocationTime) < 7999) {
                return;
            }

            // The time is stored before the activity checks, so a call that cannot show the dialog
            // still starts a new quiet period.
            lastLocationTime = l;

            if (locationPromptHelper == null)
                locationPromptHelper = new DialogHolder();

            // Refreshed on every call so the prompt is built on the current activity.
            locationPromptHelper.dialogRef = new WeakReference<>(hostActivity);

            DialogHolder holder = locationPromptHelper;
            Activity activity = (Activity) holder.dialogRef.get();
            if (activity != null && !activity.isFinishing()) {
                Dialog current = holder.dialog;
                // A prompt already on screen is kept instead of stacking a second one.
                if (current == null || !current.isShowing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(StringResourceIds.str_prompt));
                    builder.setMessage(activity.getString(StringResourceIds.str_share_your_position_for_better_experience));
                    builder.setNegativeButton(activity.getString(StringResourceIds.str_cancel), new DismissDialogListener(15));
                    builder.setPositiveButton(activity.getString(StringResourceIds.str_ok), new DialogClickListener(8, holder));
                    builder.setCancelable(true);
                    holder.dialog = builder.create();
                    holder.dialog.setCanceledOnTouchOutside(true);
                    holder.dialog.show();
                    HamUtils2.setDialogButtonFocus(holder.dialog);
                    HamUtils2.setDialogWindowType(holder.dialog);
                }
            }
        }
    }

    public final void makeMapToolsVisible() {
        // 切换地图工具按钮的显示与隐藏
        if (controlsVisible) {
            controlsVisible = false;

            if (changeMenuButton != null) changeMenuButton.setImageResource(Drawable2.ic_eye_open_ffffff);
            if (refreshButton != null) refreshButton.setVisibility(View.INVISIBLE);
            if (myPositionButton != null) myPositionButton.setVisibility(View.INVISIBLE);
            if (zoomInButton != null) zoomInButton.setVisibility(View.INVISIBLE);
            if (zoomOutButton != null) zoomOutButton.setVisibility(View.INVISIBLE);
            if (switchMapButton != null) switchMapButton.setVisibility(View.INVISIBLE);
        } else {
            controlsVisible = true;

            if (changeMenuButton != null) changeMenuButton.setImageResource(Drawable2.ic_eye_closed_ffffff);
            if (refreshButton != null) refreshButton.setVisibility(View.VISIBLE);
            if (myPositionButton != null) myPositionButton.setVisibility(View.VISIBLE);
            if (zoomInButton != null) zoomInButton.setVisibility(View.VISIBLE);
            if (zoomOutButton != null) zoomOutButton.setVisibility(View.VISIBLE);
            if (switchMapButton != null) switchMapButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing before onViewCreated has created loadingDialogHelper.
     */
    public final void showLoadingDialog() {
        if (loadingDialogHelper != null) {
            loadingDialogHelper.showLoading();
        }
    }

    /**
     * Null-safe like showLoadingDialog; onDestroy calls it so the dialog does not outlive the
     * fragment.
     */
    public final void releaseLoadingDialog() {
        if (loadingDialogHelper != null) {
            loadingDialogHelper.dismiss();
        }
    }

}
