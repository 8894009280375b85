/*
 * Shows users' reported GPS positions as clustered markers on a Google map, can focus the camera
 * on whoever is talking, and handles the map toolbar actions. onCreate registers the fragment as
 * an IdsCallBack, and onDestroy removes it; onGetData then receives JSON events by type code: 18
 * for GPS, 15 for the talking party and 7 for a call release. onCreateView reuses one MapView and
 * forwards lifecycle calls to it. It requests the map only when Play services reports success, and
 * onMapReady then builds the ClusterManager, sets mapReady and starts location updates. The
 * display mode picks which marker map (userMarkers, otherMarkers or cachedMarkers) fills the
 * cluster manager, and place lookups run on a thread pool that reports back through a main-looper
 * handler.
 */
package com.zenlelio.ham.fragment;

import executor.ExecutorHolder;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;

import cluster.MarkerClusterRenderer;

import app.digest.AppHelper;

import com.bumptech.glide.manager.GpsLocationUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.maps.android.clustering.ClusterManager;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.jni.aidl.CallReleaseEntity;
import com.renronor.idtma.jni.aidl.CallTalkingEntity;
import com.renronor.idtma.jni.aidl.GpsReceptionEntity;
import com.zenlelio.ham.activity.DispatchRunnable;
import com.zenlelio.ham.activity.MapGoogleActivity;
import com.zenlelio.ham.activity.LogHelper;
import com.zenlelio.ham.base.BaseMapFragment;
import com.zenlelio.ham.bean.MarkerItemGoogle;

import app.adapter.MarkerItemAdapter;

import app.mapui.UserMarkerView;

import app.util.HamUtils2;
import app.util.MorePopupWindow;
import app.util.LocationPopupHelper;
import app.util.ContactUtils;
import app.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import app.callback2.GoogleMapClusterHandler;
import app.callback2.GoogleClusterClickListener;
import app.callback2.MapGoogleClusterClickListener;
import app.callback2.NoOpCancelListener;
import app.callback2.BackgroundTask;

import app.ham.wiring.LocationCallback;

import app.data2.IdsCallbackRegistryHolder;

public class MapGoogleFragment extends BaseMapFragment implements IdsCallBack, OnMapReadyCallback {

    public MapGoogleActivity activity;
    public String myNumber;
    public LayoutInflater layoutInflater;
    public MapView mapView;
    public View rootView;
    public GoogleMap googleMap;
    public MarkerItemAdapter adapter;

    //定位相关
    public GpsLocationUtil gpsLocationUtil;
    /**
     * Set only in onMapReady; startGpsLocation returns early while it is false, so the onStart
     * call does nothing until the map exists.
     */
    public boolean mapReady = false;
    public boolean loaded = false;

    // 地图集群相关
    public ClusterManager<MarkerItemGoogle> clusterManager;
    /**
     * Keyed by the user number from GPS data; onGetData moves entries already here and display
     * mode 0 shows them, while onDetach empties it.
     */
    public final ConcurrentHashMap<String, MarkerItemGoogle> userMarkers = new ConcurrentHashMap<>();
    /**
     * Shown by display mode 1; cleared in onDetach.
     */
    public final HashMap<String, MarkerItemGoogle> otherMarkers = new HashMap<>();
    /**
     * Shown by display mode 2, and an empty map makes modes 0 and 2 call fetchUserMarkers first;
     * cleared in onDetach.
     */
    public final HashMap<String, MarkerItemGoogle> cachedMarkers = new HashMap<>();
    public MarkerItemGoogle selectedItem;
    public String speakerNumber;
    /**
     * Camera target for onMyPositionClick; while null that click does not move the camera.
     */
    public LatLng lastPosition;
    public final ThreadPoolExecutor threadPool = ExecutorHolder.executor;
    public final Handler handler = new Handler(Looper.getMainLooper(), new GoogleMapClusterHandler(this, 0));
    /**
     * Last accepted GPS entity per user number, used to drop repeated and small moves; entries
     * change only when an update passes those filters.
     */
    public final ConcurrentHashMap<String, GpsReceptionEntity> lastGpsEntities = new ConcurrentHashMap<>();

    /**
     * Main-looper handler for delayedTask2, which runs 1500 ms after the latest first fix from a
     * new user.
     */
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    public final BackgroundTask delayedTask2 = new BackgroundTask(1, this);
    public final ThreadPoolExecutor queryExecutor = threadPool;
    /**
     * Main-looper handler given to each location query task, so messages it receives are handled
     * on the UI thread.
     */
    public final Handler queryHandler = new Handler(Looper.getMainLooper(), new GoogleMapClusterHandler(this, 1));
    public final GoogleClusterClickListener clusterClickListener = new GoogleClusterClickListener(this);
    public final MapGoogleClusterClickListener itemClickListener = new MapGoogleClusterClickListener(this);
    public final Gson gson = new Gson();
    /**
     * Only one speaker highlight exists at a time; it is removed before a new one is added, when
     * the speaker number is empty, and on call release.
     */
    public Marker speakerMarker;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MapGoogleActivity, because the cast throws otherwise.
        activity = (MapGoogleActivity) getActivity();
        myNumber = ContactUtils.getAccount();
        if (activity != null) {
            layoutInflater = activity.getLayoutInflater();
        }

        overlayPopupHelper = new LocationPopupHelper();
        // The popup helper holds the activity only through a weak reference.
        overlayPopupHelper.activityRef = new WeakReference<>(activity);
        overlayPopupHelper.showPopup();
        // From here on onGetData receives events; onDestroy removes the same registration.
        IdsCallbackRegistryHolder.holder.addCallback(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and reused when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.fragment_map, container, false);
        }

        // 设置列表适配器
        adapter = new MarkerItemAdapter(activity);
        adapter.listener = new AppHelper(12, this);
        if (overlayPopupHelper != null) {
            overlayPopupHelper.adapter = adapter;
            RecyclerView recyclerView = overlayPopupHelper.recyclerView;
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
        }

        // mapView is also kept across view recreations. The reused map view is detached from the
        // old container before addView attaches it again.
        if (mapView == null) {
            mapView = new MapView(activity);
        }
        if (mapView.getParent() instanceof ViewGroup) ((ViewGroup) mapView.getParent()).removeView(mapView);
        FrameLayout mapContainer = rootView.findViewById(ViewIds.fragment_map_frame_layout);
        ViewGroup.LayoutParams fp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mapView.setLayoutParams(fp);

        if (mapContainer != null) {
            mapContainer.removeAllViews();
            mapContainer.addView(mapView, fp);
        }

        // 确保生命周期调用
        mapView.onCreate(savedInstanceState);
        mapView.onResume();

        // Initializes the Maps SDK before map objects and factories are used.
        MapsInitializer.initialize(activity);
        //检测一下 Google Play 服务的状态
        int statusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        androidx.appcompat.app.LogText.logInt(statusCode, "onCreateView,GoogleApiAvailability,statusCode is ",
                "ham_MapGoogleFt");
        // Only SUCCESS requests the map; otherwise onMapReady never runs, so mapReady stays false
        // and GPS updates never start.
        if (statusCode == ConnectionResult.SUCCESS) {
            // 设备具有可用的 Google Play 服务，开始加载地图
            mapView.getMapAsync(this);
        } else {
            // Google Play 服务不可用
            DialogInterface.OnCancelListener cancelListener = new NoOpCancelListener();
            GoogleApiAvailability.getInstance().getErrorDialog(activity, statusCode, 0, cancelListener);
        }
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // MapView needs its destroy forwarded, since it is created and kept by this fragment.
        if (mapView != null) {
            mapView.onDestroy();
        }
        IdsCallbackRegistryHolder.holder.removeCallback(this);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (overlayPopupHelper != null) {
            PopupWindow popupWindow = overlayPopupHelper.popupWindow;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();

        // All per-user caches are emptied on detach, so a reattached fragment starts with no
        // markers or GPS history.
        lastGpsEntities.clear();
        otherMarkers.clear();
        cachedMarkers.clear();
        userMarkers.clear();
    }

    @Override
    public final void onGetData(String jsonStr, int typeCode) {
        if (typeCode == 18) {
            GpsReceptionEntity gpsReceptionEntity = null;
            try {
                // Malformed JSON leaves the entity null, and the update is then dropped.
                gpsReceptionEntity = gson.fromJson(jsonStr, GpsReceptionEntity.class);
            } catch (JsonSyntaxException ignored) {
            }
            if (gpsReceptionEntity != null) {
                String ucNum = gpsReceptionEntity.getUcNum();
                if (TextUtils.isEmpty(ucNum)) {
                    return;
                }
                float latitude = gpsReceptionEntity.getLatitude();
                float longitude = gpsReceptionEntity.getLongitude();

                // Float.MIN_VALUE is the smallest positive float, not the most negative one; a
                // coordinate equal to it is treated as no fix.
                if (latitude == Float.MIN_VALUE || longitude == Float.MIN_VALUE) {
                    return;
                }
                GpsReceptionEntity historyEntity = lastGpsEntities.get(ucNum);
                // A first fix for a user is only cached here and no marker is moved; the delayed
                // task does the follow-up.
                if (historyEntity == null) {
                    //没有缓存gps记录, 先缓存在本地
                    lastGpsEntities.put(ucNum, gpsReceptionEntity);
                    delayHandler.removeCallbacks(delayedTask2);
                    // This clears every pending message and runnable on delayHandler. Each new
                    // user therefore restarts the 1500 ms wait, so three first fixes 0.5 s apart
                    // lead to one run, 1.5 s after the last.
                    delayHandler.removeCallbacksAndMessages(null);
                    delayHandler.postDelayed(delayedTask2, 1500L);
                } else {
                    float historyLatitude = historyEntity.getLatitude();
                    float historyLongitude = historyEntity.getLongitude();
                    if (historyLatitude == latitude && historyLongitude == longitude) {
                        //忽略重复的 gps
                        return;
                    }
                    float distanceLatitude = Math.abs(latitude - historyLatitude);
                    float distanceLongitude = Math.abs(longitude - historyLongitude);
                    //gps偏移距离筛选
                    if (distanceLatitude <= 0.02 && distanceLongitude <= 0.02) {
                        //偏移量较小，不刷新地址信息
                        return;
                    }
                    // The cache advances even when no marker exists yet for this user.
                    lastGpsEntities.put(ucNum, gpsReceptionEntity);
                    MarkerItemGoogle markerItem = (MarkerItemGoogle) userMarkers.get(ucNum);
                    if (markerItem != null) {
                        if (clusterManager != null) {
                            // The item is taken out of the cluster manager before its data and
                            // position change, then added back, and cluster() re-renders it at the
                            // new spot.
                            clusterManager.removeItem(markerItem);
                        }
                        // 重置标记的实体数据
                        markerItem.setGpsReceptionEntity(gpsReceptionEntity);
                        //设置坐标位置
                        markerItem.setPosition(new LatLng(latitude, longitude));

                        userMarkers.put(ucNum, markerItem);
                        if (clusterManager != null) {
                            clusterManager.addItem(markerItem);
                            clusterManager.cluster();
                        }
                        HashMap<String, MarkerItemGoogle> postMarkerItems = new HashMap<>(1);
                        postMarkerItems.put(ucNum, markerItem);
                        // Only this one moved marker is sent for a place lookup.
                        queryLocationInfo(postMarkerItems);
                    }
                }
            }
        } else if (typeCode == 9) {
            // Type 9 events are received but deliberately ignored.
            return;
        } else if (typeCode == 15) {
            if (activity == null) {
                return;
            }
            //正在讲话人
            Gson gson = new Gson();
            CallTalkingEntity callEntity = null;
            try {
                callEntity = gson.fromJson(jsonStr,
                        CallTalkingEntity.class);
            } catch (JsonSyntaxException ignored) {
            }

            if (callEntity == null) {
                return;
            }

            speakerNumber = callEntity.getSpeakNum();
            // An empty speaker number means nobody is talking, so only the highlight is removed.
            if (TextUtils.isEmpty(speakerNumber)) {
                if (speakerMarker != null) {
                    speakerMarker.remove();
                }
            } else {
                //聚焦到当前说话人
                if (activity == null || layoutInflater == null || googleMap == null) {
                    return;
                }
                // Focusing is opt-in: the preference defaults to false.
                boolean isHave = CommonUtils.getBooleanPref("focus_on_speaker", false);
                //如果没有打开聚焦开关,便不需要执行聚焦
                if (!isHave) {
                    return;
                }
                if (userMarkers.isEmpty()) {
                    return;
                }
                //在所有位置列表找到当前讲话人
                MarkerItemGoogle markerItem = (MarkerItemGoogle)
                        userMarkers.get(speakerNumber);
                // A speaker with no known position gets a toast instead of a camera move.
                if (markerItem == null) {
                    String noSpeakerInfo = activity.getString(StringResourceIds.str_can_not_focus_on_speaker);
                    Toast.makeText(activity, noSpeakerInfo, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (speakerMarker != null) {
                    speakerMarker.remove();
                }
                boolean isMe = speakerNumber.equals(myNumber);
                UserMarkerView userMarkerView = new UserMarkerView();
                // The marker view is rendered to a bitmap; if no view is returned, the blue
                // location drawable is used instead.
                View customView = userMarkerView.createUserMarker(layoutInflater, markerItem.getUserName(),
                        speakerNumber, true, isMe, true);

                BitmapDescriptor customIcon = null;
                if (customView != null) {
                    customIcon = BitmapDescriptorFactory.fromBitmap(HamUtils2.viewToBitmap(customView));
                }
                BitmapDescriptor markerIcon = customIcon != null ? customIcon :
                        BitmapDescriptorFactory.fromResource(Drawable2.ic_location_2196f3);
                // A z-index of 4 draws the highlight above markers with a lower z-index.
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(markerItem.getPosition())
                        .icon(markerIcon)
                        .title(markerItem.getUserName())
                        .zIndex(4);
                // 添加标记到地图
                speakerMarker = googleMap.addMarker(markerOptions);
                LatLng latLng = markerItem.getPosition();
                float maxZoom = googleMap.getMaxZoomLevel();
                if (googleMap != null && latLng != null) {
                    try {
                        // Zooms straight to the map's maximum level on the speaker; animation
                        // errors are swallowed.
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, maxZoom));
                    } catch (Exception ignored) {
                    }
                }
            }
        } else if (typeCode == 7) {
            //释放了,正在讲话人,麦按下又释放了
            if (speakerMarker != null) {
                // The highlight is removed first, even when the activity is gone or the JSON is
                // bad.
                speakerMarker.remove();
            }
            if (activity == null) {
                return;
            }
            CallReleaseEntity callEntity = null;
            try {
                callEntity = new Gson().fromJson(jsonStr, CallReleaseEntity.class);
            } catch (JsonSyntaxException ignored) {
            }
            if (callEntity == null) {
                return;
            }
            int uiCause = callEntity.getUiCause();
            // Cause 0 is not logged; other causes are logged with their description.
            if (uiCause != 0) {
                LogHelper.logMessage("callRelease 呼叫挂断,info=", com.bumptech.glide.StageSession.getCauseDescription(uiCause, activity),
                        "ham_MapGoogleFt");
            }
        }
    }

    @Override
    public final void onMapReady(@NonNull GoogleMap googleMap) {
        CommonUtils.logInfo("ham_MapGoogleFt", "onMapReady 谷歌地图加载完成");
        this.googleMap = googleMap;
        mapReady = true;
        // 初始化聚类管理器
        if (clusterManager == null) {
            clusterManager = new ClusterManager<>(activity, googleMap);
            MarkerClusterRenderer clusterRenderer = new MarkerClusterRenderer(activity, layoutInflater, this.googleMap,
                    clusterManager);
            clusterManager.setRenderer(clusterRenderer);
        }

        // The cluster manager listens for camera idle so clusters recompute after each pan or
        // zoom.
        this.googleMap.setOnCameraIdleListener(clusterManager);

        //聚类和item监听
        clusterManager.setOnClusterClickListener(clusterClickListener);
        clusterManager.setOnClusterItemClickListener(itemClickListener);

        GoogleMap map = this.googleMap;
        if (map != null) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            this.googleMap.getUiSettings().setZoomControlsEnabled(false);
        }
        // Starts location now that mapReady is true, because onStart's earlier call returned
        // early.
        startGpsLocation();

        mainHandler.removeCallbacks(delayedTask);
        mainHandler.removeCallbacksAndMessages(null);
        // Clears everything pending on mainHandler, then schedules delayedTask 6 s later.
        mainHandler.postDelayed(delayedTask, 6000L);

        fetchUserMarkersAlt();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
        // Restarts location after onStop removed the updates; before the map is ready this returns
        // at once.
        startGpsLocation();
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
        // Stops location updates by removing the listener and clearing the updating flag; onStart
        // starts them again.
        GpsLocationUtil locationUtil = gpsLocationUtil;
        if (locationUtil != null) {
            LocationCallback locationListener = (LocationCallback) locationUtil.listener;
            LocationManager locationManager = locationUtil.locationManager;
            if (locationManager != null) {
                locationManager.removeUpdates(locationListener);
            }
            locationUtil.updating = false;
            CommonUtils.logInfo("ham_GpsLocationUtil", "停止(移除) GPS 定位更新 ");
        }
    }

    /**
     * 放大
     */
    public final void zoomIn() {
        if (googleMap == null) return;
        // googleMap is non-null after the early return, so the 0 branch is never taken.
        float currentZoom = googleMap == null ? 0 : googleMap.getCameraPosition().zoom;
        if (zoomInButton != null) {
            zoomInButton.setEnabled(true);
        }
        if (zoomOutButton != null) {
            zoomOutButton.setEnabled(true);
        }
        float maxZoom = googleMap.getMaxZoomLevel();
        if (currentZoom >= maxZoom) {
            if (zoomInButton != null) {
                zoomInButton.setEnabled(false);
            }
            return;
        }
        float newZoom = currentZoom + 1;
        if (newZoom >= maxZoom) {
            newZoom = maxZoom;
        }
        try {
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(newZoom));
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onZoomInClick() {
        zoomIn();
    }

    @Override
    public final void onZoomOutClick() {
        GoogleMap googleMap = this.googleMap;
        if (googleMap == null) {
            return;
        }
        float currentZoom = googleMap == null ? 0 : googleMap.getCameraPosition().zoom;
        if (zoomInButton != null) {
            zoomInButton.setEnabled(true);
        }
        if (zoomOutButton != null) {
            zoomOutButton.setEnabled(true);
        }
        float minZoom = googleMap.getMinZoomLevel();
        if (currentZoom <= minZoom) {
            if (zoomOutButton != null) {
                zoomOutButton.setEnabled(false);
            }
            return;
        }
        float newZoom = currentZoom - 1;
        if (newZoom < minZoom) {
            newZoom = minZoom;
        }
        try {
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(newZoom));
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onSwitchMap() {
        GoogleMap googleMap = this.googleMap;
        if (googleMap != null) {
            // Any type other than normal, such as terrain, switches back to normal; normal
            // switches to satellite.
            if (googleMap.getMapType() != GoogleMap.MAP_TYPE_NORMAL) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            } else {
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
        }
    }

    @Override
    public final void onMyPositionClick() {
        LatLng myPosition = lastPosition;
        if (googleMap != null && myPosition != null) {
            try {
                // Moves the camera without changing the zoom.
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(myPosition));
            } catch (Exception ignored) {
            }
        }
        mainHandler.removeCallbacks(delayedTask);
        // Cancels the pending delayedTask and everything else queued on mainHandler before asking
        // for fresh updates.
        mainHandler.removeCallbacksAndMessages(null);
        requestLocationUpdates();
    }

    @Override
    public final void onDisplayModeChanged(int mode) {
        if (mode == 0) {
            if (cachedMarkers.isEmpty()) {
                // The cluster refill below uses whatever userMarkers holds at this moment.
                fetchUserMarkers();
            }
            if (googleMap != null && clusterManager != null) {
                clusterManager.clearItems();
                if (!userMarkers.isEmpty()) {
                    clusterManager.addItems(userMarkers.values());
                }
                clusterManager.cluster();
            }
        } else if (mode == 1) {
            if (googleMap != null && clusterManager != null) {
                clusterManager.clearItems();
                if (!otherMarkers.isEmpty()) {
                    clusterManager.addItems(otherMarkers.values());
                }
                clusterManager.cluster();
            }
        } else if (mode == 2) {
            if (cachedMarkers.isEmpty()) {
                fetchUserMarkers();
            }
            if (googleMap != null && clusterManager != null) {
                clusterManager.clearItems();
                if (!cachedMarkers.isEmpty()) {
                    clusterManager.addItems(cachedMarkers.values());
                }
                clusterManager.cluster();
            }
        }

    }

    @Override
    public final void onChangeMenu() {
        makeMapToolsVisible();
    }

    @Override
    public final void onRefreshClick() {
        refreshData();
    }

    @Override
    public final void onInfoClick() {
        // Does the same as onInfoClose: it dismisses the info popup.
        if (infoPopupHelper != null) {
            PopupWindow popupWindow = infoPopupHelper.popupWindow;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    @Override
    public final void onInfoClose() {
        if (infoPopupHelper != null) {
            PopupWindow popupWindow = infoPopupHelper.popupWindow;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    @Override
    public final void onSingleCall(View v) {
        // Only views tagged with a MarkerItemGoogle start a half-duplex call to that user; Marker
        // tags and untagged views do nothing.
        if (v != null) {
            Object tag = v.getTag();
            if (tag instanceof Marker) {
            } else if (tag instanceof MarkerItemGoogle) {
                MarkerItemGoogle markerItem = (MarkerItemGoogle) tag;
                //点击单呼
                HamUtils2.startHalfDuplexCall(activity, myNumber, markerItem.getUserId(), markerItem.getUserName());
            }
        }
    }

    /**
     * The location helper is created lazily once the map is ready and is reused after that.
     */
    public final void startGpsLocation() {
        if (!mapReady) {
            return;
        }
        if (gpsLocationUtil == null) {
            gpsLocationUtil = new GpsLocationUtil(activity,
                    new LocationCallback(this, 2));
        }
        GpsLocationUtil locationUtil = gpsLocationUtil;
        // Uses the activity captured when the helper was created, not the current fragment field.
        MapGoogleActivity activity = locationUtil.activity;
        if (activity == null) {
            return;
        }
        boolean fineLocationGranted = true;
        boolean coarseLocationGranted = true;
        // Before Android M, permissions are granted at install, so both flags stay true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fineLocationGranted = activity.checkSelfPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            coarseLocationGranted = activity.checkSelfPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
        // Both fine and coarse location must be granted; otherwise the activity is asked to
        // request them.
        if (fineLocationGranted && coarseLocationGranted) {
            CommonUtils.logInfo("ham_GpsLocationUtil", "已经有定位权限");
            locationUtil.startUpdates();
        } else {
            activity.requestLocationPermissions();
        }
    }

    /**
     * Submits a DispatchRunnable with the query handler as payload and the markers as target to
     * the shared pool; nothing is submitted once the pool is shut down.
     */
    public final void queryLocationInfo(final Map<String, MarkerItemGoogle> postMarkerItems) {
        ThreadPoolExecutor threadPoolExecutor = queryExecutor;
        if (!threadPoolExecutor.isShutdown()) {
            DispatchRunnable dispatchRunnable = new DispatchRunnable(11);
            dispatchRunnable.payload = queryHandler;
            dispatchRunnable.target = postMarkerItems;
            threadPoolExecutor.submit(dispatchRunnable);
            CommonUtils.logInfo("ham_MapGoogleFt", "提交查询 地理位置信息 的任务");
        }
    }

}
