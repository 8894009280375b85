/*
 * Shows the members of an ad-hoc group on a Baidu map and drives the push-to-talk status shown
 * above it. Member markers live in three maps keyed by user id (user, nearby, offline).
 * onDisplayModeChanged loads one of these maps into the shared ClusterManager, and GPS events in
 * onGetData move entries of the user map once they shift far enough. Events reach onGetData after
 * onAttach registers the fragment as an IDS callback. Speaking-tip and release events restyle the
 * PTT button and the speaker text, and several events schedule runnables on main-looper handlers
 * after short delays. Setup follows the lifecycle order: the permission launcher in onCreate, the
 * MapView and cluster manager in onCreateView, then location, permissions and a marker fetch in
 * onMapLoaded; onDetach clears caches, pending tasks and callback registrations.
 */
package com.zenlelio.ham.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.StringJoins;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatTextView;

import app.res.ColorIds;
import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.CallReleaseEntity;
import com.renronor.idtma.jni.aidl.CallTalkingEntity;
import com.renronor.idtma.jni.aidl.GpsReceptionEntity;
import com.renronor.idtma.jni.aidl.Member;
import com.renronor.idtma.media.CSAudio;
import com.zenlelio.ham.activity.ActivityMessageHandler;
import com.zenlelio.ham.activity.AdHocNetWorkActivity;
import com.zenlelio.ham.activity.LogHelper;
import com.zenlelio.ham.activity.MultiTouchListener;
import com.zenlelio.ham.base.BaseMapFragment;
import com.zenlelio.ham.bean.MarkerItemBaiDu;
import com.zenlelio.ham.bean.NearByTempGroupEntity;
import com.zenlelio.ham.view.MarQueenTextView;

import app.adapter.LocationAdapter;

import app.ham.wiring.BaiduLocationListener;

import app.util.ContactUtils;
import app.util.CoordinateUtil;
import app.util.CommonUtils;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.OnlineMemberCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import app.callback2.AutoBuildClusterClickListener;
import app.callback2.AutoBuildMapCallback;
import app.callback2.AutoBuildMapHandler;
import app.callback2.AutoBuildMapRunnable;
import app.callback2.BaiduMarkerClickListener;
import app.callback2.MapClusterClickListener;

import app.login.AppNavHelper;
import app.login.GroupJoinHelper;
import app.login.MyMemberInfoHelper;

import app.data2.IdsCallbackRegistryHolder;

import executor.ExecutorHolder;

/**
 * 自组网百度地图Fragment实现
 */

public class AutoBuildGroupMapBaiDuFragment extends BaseMapFragment implements IdsCallBack, BaiduMap.OnMapLoadedCallback {
    private static final String TAG = "ham_autoBuild";
    private static final String TEMP_GROUP_ID = "";
    public boolean autoBuildEnabled;
    /**
     * Assigned in onViewCreated from the shared AppNavHelper.memberInfoHelper and registered as an
     * IDS callback there. onDetach unregisters it, so it must be non-null by the time the fragment
     * detaches.
     */
    public MyMemberInfoHelper callSession;
    /**
     * Sent as both the group id and the group name in every nearby invitation built by
     * sendNearByTempGroupMessage.
     */
    public String tempGroupId = TEMP_GROUP_ID;
    /**
     * sendToNearbyMembers does nothing at all unless this flag is true.
     */
    public boolean distanceFilterEnabled = false;
    public AdHocNetWorkActivity activity;
    public MarQueenTextView groupNumberView;
    public MarQueenTextView onlineUserNumberView;
    public MarQueenTextView speakingInfoView;
    public AppCompatTextView pttButton;
    /**
     * Filled in onCreate from ContactUtils.getAccount(). It is compared with speaker numbers to
     * tell this device's own speech from others', and used to skip this device when sending
     * invitations.
     */
    public String localUserId = "";
    public MapView mapView;
    public BaiduMap baiduMap;
    /**
     * Set only in onMapLoaded. It gates the permission request in onStart and the marker refetch
     * on type 9 events, so neither runs before the map is ready.
     */
    public boolean mapLoaded;// 标记地图是否已加载完成
    public LayoutInflater layoutInflater;
    /**
     * Handed to the LocationAdapter created in onCreateView, so the adapter and the fragment share
     * this same list instance.
     */
    public final ArrayList<MarkerItemBaiDu> memberList = new ArrayList<>();
    public LocationAdapter locationAdapter;
    /**
     * Read by onMyPositionClick and used as the fallback reference point in sendToNearbyMembers
     * when this device has no entry in nearbyMarkers.
     */
    public LatLng currentLocation;
    public boolean isLocationFollowing = true;
    public boolean isUpdatingMarkers = false;
    public MarkerItemBaiDu selectedMarkerItem;
    /**
     * Holds the speaker number from the latest type 15 event. It is overwritten even when that
     * number is empty.
     */
    public String speakerNum;
    public InfoWindow infoWindow;
    /**
     * Recreated on every onCreateView and bound to the current baiduMap. It shows whichever of the
     * three marker maps the current display tab selects.
     */
    public ClusterManager clusterManager;
    /**
     * Shown on tab 0. GPS moves in onGetData update these items in place and re-add them to the
     * cluster manager.
     */
    public final HashMap<String, MarkerItemBaiDu> userMarkers = new HashMap<>();
    /**
     * Shown on tab 1. It is also the recipient set for sendToNearbyMembers, and its entry for
     * localUserId, if present, is the reference point for distances.
     */
    public final HashMap<String, MarkerItemBaiDu> nearbyMarkers = new HashMap<>();
    /**
     * Shown on tab 2.
     */
    public final HashMap<String, MarkerItemBaiDu> offlineMarkers = new HashMap<>();
    public OnlineMemberCounter locationHolder;

    public final ThreadPoolExecutor executor = ExecutorHolder.executor;
    public final Handler mainHandler3 = new Handler(Looper.getMainLooper(), new ActivityMessageHandler(25, this));
    /**
     * Keyed by user id. It holds the first fix received for each user, replaced by each later fix
     * that passes the move threshold.
     */
    public final ConcurrentHashMap<String, GpsReceptionEntity> gpsReceptionCache = new ConcurrentHashMap<>();
    /**
     * Only first fixes from newly seen users post gpsUpdateTask here, 1500 ms later. Each post
     * first cancels the pending one, so a burst of new users gives a single run: new users at 0 s,
     * 0.5 s and 1.0 s lead to one run at 2.5 s.
     */
    public final Handler gpsUpdateHandler = new Handler(Looper.getMainLooper());
    public final AutoBuildMapRunnable gpsUpdateTask = new AutoBuildMapRunnable(this, 3);

    /**
     * Installed on the cluster manager, not on the map. The map's own status-change slot is given
     * to the cluster manager in onCreateView.
     */
    public final AutoBuildMapCallback mapStatusChangeListener = new AutoBuildMapCallback(this);
    public final AutoBuildClusterClickListener clusterClickListener = new AutoBuildClusterClickListener(this);
    public final MapClusterClickListener clusterItemClickListener = new MapClusterClickListener(this);

    public final BaiduMarkerClickListener markerClickListener = new BaiduMarkerClickListener(this);

    public final BaiduLocationListener locationCallback = new BaiduLocationListener(this, 1);

    /**
     * Paired with permissionCallback in onCreate. AndroidX requires activity-result registration
     * before the fragment is started, which is why it happens there and not on demand.
     */
    public final ActivityResultContracts.RequestMultiplePermissions permissionContract =
            new ActivityResultContracts.RequestMultiplePermissions();
    public final AutoBuildMapCallback permissionCallback = new AutoBuildMapCallback(this);

    public ActivityResultLauncher permissionLauncher = null;

    /**
     * Attached to pttButton in onCreateView.
     */
    public final MultiTouchListener pttTouchListener = new MultiTouchListener(7, this);

    /**
     * speakTimeoutTask is posted here 600 ms after type 9, 4 and 21 events. Every post first
     * removes any pending copy and all other messages on this handler, so only the latest event's
     * timer survives.
     */
    public final Handler speakHandler = new Handler(Looper.getMainLooper());
    public final AutoBuildMapRunnable speakTimeoutTask = new AutoBuildMapRunnable(this, 0);

    /**
     * releaseTask is posted here 600 ms after type 4 and 21 events without removing a pending copy
     * first, so two such events in quick succession queue it twice. onDetach clears everything
     * pending here.
     */
    public final Handler releaseHandler = new Handler(Looper.getMainLooper());
    public final AutoBuildMapRunnable releaseTask = new AutoBuildMapRunnable(this, 1);

    /**
     * Used for GPS parsing only; the other event branches build their own Gson instances.
     */
    public final Gson gson = new Gson();

    @Override
    public final void onChangeMenu() {
        makeMapToolsVisible();
    }

    /**
     * The tag can be a Baidu Marker whose extras carry the user id and name, or a MarkerItemBaiDu
     * holding them directly. A null view, a Marker without extras or any other tag starts no call.
     */
    @Override
    public final void onSingleCall(View v) {
        if (v != null) {
            Object tag = v.getTag();
            if (tag instanceof Marker) {
                Marker marker = (Marker) tag;
                Bundle extraInfo = marker.getExtraInfo();
                if (extraInfo != null) {
                    // These extra keys must match the ones written into the Bundle when the marker
                    // was created, or the call starts with null id and name.
                    String userId = extraInfo.getString("marker_key_user_id");
                    String userName = extraInfo.getString("marker_key_user_name");
                    HamUtils2.startHalfDuplexCall(activity, this.localUserId, userId, userName);
                }
            } else if (tag instanceof MarkerItemBaiDu) {
                MarkerItemBaiDu marker = (MarkerItemBaiDu) tag;
                HamUtils2.startHalfDuplexCall(activity, this.localUserId, marker.getUserId(), marker.getUserName());
            }
        }

    }

    @Override
    public final void onSwitchMap() {
        if (baiduMap == null) {
            return;
        }
        // Any type other than normal, satellite or otherwise, switches back to normal, so repeated
        // presses alternate between normal and satellite.
        int type = baiduMap.getMapType();
        if (type != BaiduMap.MAP_TYPE_NORMAL) {
            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        } else {
            baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        }
    }

    @Override
    public final void onInfoClose() {
        if (baiduMap != null) {
            baiduMap.hideInfoWindow();
            CommonUtils.logInfo(TAG, "hideBaiDuInfoWindow()隐藏百度弹窗");
        }
        if (baiduMap != null) {
            baiduMap.hideInfoWindow(infoWindow);
            CommonUtils.logInfo(TAG, "hideBaiDuInfoWindow(infoWindow)隐藏百度弹窗");
        }
    }

    /**
     * Behaves exactly like onInfoClose: a click on the info window only dismisses it.
     */
    @Override
    public final void onInfoClick() {
        if (baiduMap != null) {
            baiduMap.hideInfoWindow();
            CommonUtils.logInfo(TAG, "hideBaiDuInfoWindow()隐藏百度弹窗");
        }
        if (baiduMap != null) {
            baiduMap.hideInfoWindow(infoWindow);
            CommonUtils.logInfo(TAG, "hideBaiDuInfoWindow(infoWindow)隐藏百度弹窗");
        }
    }

    @Override
    public final void onMyPositionClick() {
        // animateToLocation returns early while currentLocation is null, so the button has no
        // effect before the first location is known.
        animateToLocation(this.currentLocation, (Float) null);
    }

    @Override
    public final void onDisplayModeChanged(int tabId) {
        //重置信息弹窗状态
        if (baiduMap != null) {
            // The info window is hidden for every tab id, including ids outside 0 to 2, which
            // otherwise leave the clustered items unchanged.
            baiduMap.hideInfoWindow();
            CommonUtils.logInfo(TAG, "hideBaiDuInfoWindow()隐藏百度弹窗");
        }

        // Tab 0 shows userMarkers, tab 1 nearbyMarkers and tab 2 offlineMarkers. Each branch
        // clears the manager first so markers from the previous tab don't stay, then calls
        // cluster() so the new set is drawn even when it is empty.
        if (tabId == 0) {
            if (null == baiduMap || null == clusterManager) {
                return;
            }
            clusterManager.clearItems();
            if (!userMarkers.isEmpty()) {
                clusterManager.addItems(userMarkers.values());
            }
            clusterManager.cluster();
        } else if (tabId == 1) {
            if (null == baiduMap || null == clusterManager) {
                return;
            }
            // 清除现有标记
            clusterManager.clearItems();
            if (!nearbyMarkers.isEmpty()) {
                clusterManager.addItems(nearbyMarkers.values());
            }
            clusterManager.cluster();
        } else if (tabId == 2) {
            if (null == baiduMap || null == clusterManager) {
                return;
            }
            clusterManager.clearItems();
            if (!offlineMarkers.isEmpty()) {
                clusterManager.addItems(offlineMarkers.values());
            }
            clusterManager.cluster();
        }
    }

    @Override
    public final void onRefreshClick() {
        refreshData();
    }

    @Override
    public final void onZoomInClick() {
        zoomIn();
    }

    @Override
    public final void onZoomOutClick() {
        if (baiduMap == null) {
            return;
        }

        MapStatus mapStatus = baiduMap.getMapStatus();
        // A null map status reads as zoom 0, which lies at or below any non-negative minimum and
        // so disables the zoom-out button.
        float currentZoom = mapStatus != null ? mapStatus.zoom : 0;

        //启用按钮
        if (zoomInButton != null) zoomInButton.setEnabled(true);
        if (zoomOutButton != null) zoomOutButton.setEnabled(true);

        // 已经是最小缩放级别
        float minZoom = baiduMap.getMinZoomLevel();
        if (currentZoom <= minZoom) {
            if (this.zoomOutButton != null) this.zoomOutButton.setEnabled(false);
            return;
        }

        // 执行缩小
        float newZoom = currentZoom - 1;
        if (newZoom < minZoom) {
            newZoom = minZoom;
        }

        // A failing map update is swallowed and the zoom stays as it was.
        try {
            MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(newZoom);
            baiduMap.setMapStatus(update);
        } catch (Exception e) {
        }
    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // From here until onDetach removes it, IDS events reach this fragment through onGetData,
        // so the registration lasts as long as the attachment.
        IdsCallbackRegistryHolder.holder.addCallback(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an AdHocNetWorkActivity; any other host fails this cast with a
        // ClassCastException. activity is then used throughout the fragment without further type
        // checks.
        this.activity = (AdHocNetWorkActivity) getActivity();
        this.localUserId = ContactUtils.getAccount();
        this.layoutInflater = activity.getLayoutInflater();
        // The launcher's results go to permissionCallback, built on this fragment.
        this.permissionLauncher = registerForActivityResult(
                this.permissionContract, this.permissionCallback);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout without attaching it; the fragment framework adds the returned root.
        View rootView = inflater.inflate(LayoutIds.fragment_auto_bai_du, container, false);

        // 初始化视图
        this.groupNumberView = rootView.findViewById(ViewIds.fragment_map_auto_bai_du_tv_group_number);
        this.onlineUserNumberView = rootView.findViewById(ViewIds.fragment_map_auto_bai_du_tv_online_user_number);

        this.speakingInfoView = rootView.findViewById(ViewIds.fragment_map_auto_bai_du_tv_speaking_info);
        this.pttButton = rootView.findViewById(ViewIds.fragment_map_auto_bai_du_tv_ptt);
        // Push-to-talk presses are handled by pttTouchListener. The button's colors and background
        // are changed elsewhere by onGetData and resetSpeakingStatus.
        pttButton.setOnTouchListener(pttTouchListener);

        locationAdapter = new LocationAdapter(activity, memberList);
        locationAdapter.listener = new AutoBuildMapCallback(this);

        // 初始化地图MapView
        if (this.mapView == null) {
            this.mapView = new MapView(activity);
        }
        if (mapView.getParent() instanceof ViewGroup) ((ViewGroup) mapView.getParent()).removeView(mapView);
        // 强制设置 MapView 尺寸
        ViewGroup.LayoutParams mapParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mapView.setLayoutParams(mapParams);
        // 将地图添加到容器
        FrameLayout mapContainer = rootView.findViewById(ViewIds.fragment_map_fragment_frame_Layout);
        if (mapContainer != null) {
            // Clears the container so only this MapView fills it, at the MATCH_PARENT size set
            // above.
            mapContainer.removeAllViews();
            // 将 MapView 添加到容器中
            mapContainer.addView(mapView, mapParams);
        }

        // 获取BaiduMap并监听加载完成
        this.baiduMap = this.mapView.getMap();
        // onMapLoaded fires later. Location setup, the permission request and the first marker
        // fetch all wait for it.
        this.baiduMap.setOnMapLoadedCallback(this);

        this.mapView.showZoomControls(false);

        // 初始化聚合管理器并设置给BaiduMap
        clusterManager = new ClusterManager<>(activity, baiduMap);
        clusterManager.setMyBaiDuMapStatusChangeListener(mapStatusChangeListener);
        baiduMap.setOnMapStatusChangeListener(clusterManager);

        baiduMap.setOnMarkerClickListener(markerClickListener);
        clusterManager.setOnClusterClickListener(clusterClickListener);
        clusterManager.setOnClusterItemClickListener(clusterItemClickListener);

        loadMode = 1;
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // myAccount is set before loadMemberInfo, so the load runs for this device's account. The
        // helper is registered as an IDS callback before loading so it can receive the replies.
        this.callSession = AppNavHelper.memberInfoHelper;
        IdsCallbackRegistryHolder.holder.addCallback(this.callSession); // 注册回调
        this.callSession.myAccount = this.localUserId;
        this.callSession.loadMemberInfo();
    }

    @Override
    public final void onStart() {
        super.onStart();
        CommonUtils.logInfo(TAG, "onStart");
        // The first permission request comes from onMapLoaded. This check repeats it on later
        // starts only once the map has loaded, and the instanceof test is also false when activity
        // is null.
        if (this.mapLoaded && this.activity instanceof AdHocNetWorkActivity) {
            this.activity.requestLocationPermissions();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        CommonUtils.logInfo(TAG, "onResume");
        if (mapView != null) {
            // The Baidu MapView needs its host's resume, pause and destroy forwarded to it;
            // onPause and onDestroy below do the same.
            mapView.onResume();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        CommonUtils.logInfo(TAG, "onPause");
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        CommonUtils.logInfo(TAG, "onStop");
        // 停止定位
        LocationClient locationClient = HamUtils2.stateHolder.locationClient;
        if (locationClient != null) {
            locationClient.stop();
            CommonUtils.logInfo("ham_BaiDuLocationUtil", "停止定位");
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        CommonUtils.logInfo(TAG, "onDestroyView");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CommonUtils.logInfo(TAG, "onDestroy");
        // 释放地图资源
        if (this.mapView != null) {
            this.mapView.onDestroy();
        }

        //关闭定位
        LocationClient locationClient = HamUtils2.stateHolder.locationClient;
        if (locationClient != null) {
            locationClient.stop();
            CommonUtils.logInfo("ham_BaiDuLocationUtil", "停止定位");
        }

    }

    @Override
    public final void onDetach() {
        super.onDetach();
        CommonUtils.logInfo(TAG, "onDetach()");

        // 清理所有缓存
        gpsReceptionCache.clear();
        // The marker maps are cleared here. Pending handler tasks are
        // removed next so none run against emptied state.
        nearbyMarkers.clear();
        offlineMarkers.clear();
        userMarkers.clear();

        // 清理定时器和Handler
        this.gpsUpdateHandler.removeCallbacks(this.gpsUpdateTask);
        this.releaseHandler.removeCallbacks(this.releaseTask);
        this.releaseHandler.removeCallbacksAndMessages(null);
        this.speakHandler.removeCallbacks(this.speakTimeoutTask);
        this.speakHandler.removeCallbacksAndMessages(null);
        // 释放回调
        IdsCallbackRegistryHolder.holder.removeCallback(this.callSession);
        IdsCallbackRegistryHolder.holder.removeCallback(this);
    }

    /**
     * Mirror of onZoomOutClick: it re-enables both buttons, disables zoom-in at the maximum and
     * otherwise steps one level up, clamped. With zoom 20.5 and maximum 21, for example, 21.5
     * becomes 21. A null map status reads as zoom 0.
     */
    public final void zoomIn() {
        if (baiduMap == null) {
            return;
        }

        MapStatus mapStatus = baiduMap.getMapStatus();
        float currentZoom = mapStatus != null ? mapStatus.zoom : 0;

        //启用按钮
        if (zoomInButton != null) zoomInButton.setEnabled(true);
        if (zoomOutButton != null) zoomOutButton.setEnabled(true);

        // 已经是最大缩放级别
        float maxZoom = baiduMap.getMaxZoomLevel();
        if (currentZoom >= maxZoom) {
            if (zoomInButton != null) zoomInButton.setEnabled(false);
            return;
        }

        // 执行放大
        float newZoom = currentZoom + 1;
        if (newZoom >= maxZoom) {
            newZoom = maxZoom;
        }

        try {
            MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(newZoom);
            baiduMap.setMapStatus(update);
        } catch (Exception e) {
        }
    }

    public final void releaseCallGroup() {
        // The wake lock is released only while held, and the static field is nulled so later calls
        // skip it. After that the group microphone is released and its result code is logged.
        if (HamUtils.extraWakeLock != null && HamUtils.extraWakeLock.isHeld()) {
            HamUtils.extraWakeLock.release();
            HamUtils.extraWakeLock = null;
            CommonUtils.logInfo("ham_WakeLockUtil", "releaseWakeLockTime 释放电源锁");
        }
        // 释放组呼
        int groupMicControl = CSAudio.getInstance().groupMicControl(false);
        androidx.appcompat.app.LogText.logInt(groupMicControl,
                "releaseCallGroup groupMicControl(false) 申请释放组呼的麦克风控制,code is ", "ham_CallHelper");
    }

    /**
     * Does nothing for a null location or before the map exists. Otherwise it animates the map
     * center to the location; a failing update is swallowed.
     */
    public final void animateToLocation(LatLng location, Float targetZoom) {
        if (location == null) {
            return;
        }
        if (baiduMap == null) {
            return;
        }

        MapStatus.Builder builder = new MapStatus.Builder().target(location);
        try {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
            baiduMap.animateMapStatus(mapStatusUpdate);
        } catch (Exception exception) {
        }
    }

    // 地图初始化完成回调
    @Override
    public final void onMapLoaded() {
        CommonUtils.logInfo(TAG, "百度地图加载完成");
        // mapLoaded is set first, so the check below passes and later onStart calls also request
        // permission.
        mapLoaded = true;

        // 初始化百度地图定位工具类
        HamUtils2.stateHolder.initLocation(activity, locationCallback);

        // 地图初始化完成后再检查权限和加载数据
        if (mapLoaded && activity instanceof AdHocNetWorkActivity) {
            activity.requestLocationPermissions();
        }

        // The first marker fetch waits for the map; type 9 events refetch later, also only while
        // mapLoaded is true.
        fetchUserMarkersAlt();
    }


    @Override
    public final void onGetData(String str, int type) {
        // Dispatches by event type: 18 is a GPS fix, 15 a speaking tip and 7 a call release. Types
        // 9, 4 and 21 only restart timers, with 9 also refetching markers. Any other type is only
        // logged.
        androidx.appcompat.app.LogText.logJoined("onGetData type=", type, ",data=", str, TAG);
        // GPS位置上报
        if (type == 18) {
            // 解析 GPS 广播
            GpsReceptionEntity entity = null;
            try {
                // Malformed JSON leaves entity null and the fix is dropped without an error.
                entity = gson.fromJson(str, GpsReceptionEntity.class);
            } catch (JsonSyntaxException ignored) {
            }
            if (entity != null) {
                String userId = entity.getUcNum();
                // Fixes without a user id are ignored, because the cache and the markers are keyed
                // by it.
                if (!TextUtils.isEmpty(userId)) {
                    float lat = entity.getLatitude();
                    float lng = entity.getLongitude();

                    // Float.MIN_VALUE is the smallest positive float, not the most negative one,
                    // so only a coordinate exactly equal to it is rejected here.
                    if (lat != Float.MIN_VALUE && lng != Float.MIN_VALUE) {
                        // The cache entry is written when a user is first seen and again whenever
                        // the marker moves, so later fixes are compared against that fix. A first
                        // fix at 0,0 is still cached, because the 0,0 check applies only to users
                        // already in the cache.
                        GpsReceptionEntity cachedEntity = this.gpsReceptionCache.get(userId);
                        // 先更新Map
                        if (cachedEntity == null) {
                            // 如果Map中没有，直接放入
                            this.gpsReceptionCache.put(userId, entity);
                            // 延迟刷新图标
                            gpsUpdateHandler.removeCallbacks(gpsUpdateTask);
                            // Passing null also drops any other pending message on this handler,
                            // not only gpsUpdateTask.
                            gpsUpdateHandler.removeCallbacksAndMessages(null);
                            gpsUpdateHandler.postDelayed(gpsUpdateTask, 1500);
                        } else {
                            // 如果Map中有该用户，需要判定其坐标是否发生了变化
                            if (lat == 0 && lng == 0) {
                                // 如果坐标为0，0，直接忽略
                            } else {
                                float Lat = cachedEntity.getLatitude();
                                float Lng = cachedEntity.getLongitude();

                                boolean isEqualLat = (Lat == lat);
                                boolean isEqualLng = (Lng == lng);
                                if (isEqualLat && isEqualLng) {
                                    // 如果坐标未发生变化，直接忽略
                                } else {
                                    // 如果坐标发生了变化，需要判断偏移是否超过阈值
                                    double latDiff = Math.abs(lat - Lat);
                                    double lngDiff = Math.abs(lng - Lng);
                                    double threshold = 0.02;
                                    boolean isMoveTooFar = !(latDiff <= threshold && lngDiff <= threshold);

                                    if (isMoveTooFar) {
                                        // The cache is updated before the marker lookup, so a user
                                        // with no marker still gets a new reference fix.
                                        this.gpsReceptionCache.put(userId, entity);
                                        // 偏移超过阈值，需要移除该marker并重新添加
                                        MarkerItemBaiDu currentMarkerItem = userMarkers.get(userId);
                                        if (currentMarkerItem != null) {
                                            if (null != clusterManager) {
                                                // The item is removed while it still has its old
                                                // position and re-added after its LatLng changes, so
                                                // the cluster manager drops it at the old
                                                // coordinates and places it at the new ones.
                                                clusterManager.removeItem(currentMarkerItem);
                                            }

                                            // Raw fix coordinates are converted to match the SDK's
                                            // coordinate type: gpsToBaidu for BD09LL,
                                            // commonToBaidu for GCJ02, and unchanged otherwise.
                                            // The cache keeps the raw values, so the threshold
                                            // test compares raw coordinates.
                                            CoordType coordType = SDKInitializer.getCoordType();
                                            LatLng latLng;
                                            // 按地图坐标类型转换坐标
                                            if (coordType == CoordType.BD09LL) {
                                                // 地图类型为BD09LL
                                                latLng = CoordinateUtil.gpsToBaidu(lat, lng);
                                            } else if (coordType == CoordType.GCJ02) {
                                                // 地图类型为GCJ02
                                                latLng = CoordinateUtil.commonToBaidu(lat, lng);
                                            } else {
                                                latLng = new LatLng(lat, lng);
                                            }

                                            currentMarkerItem.setGpsReceptionEntity(entity);
                                            currentMarkerItem.setLatLng(latLng);
                                            // Stores the same item object again, so the map entry
                                            // and the cluster item stay the same instance.
                                            userMarkers.put(userId, currentMarkerItem);
                                            if (null != clusterManager) {
                                                //重新添加该item
                                                clusterManager.addItem(currentMarkerItem);
                                                // Redraws right away, without waiting for the
                                                // debounced gpsUpdateTask.
                                                clusterManager.cluster();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (type == 9) {
            // Markers are refetched only once the map is loaded, but the 600 ms speak timer
            // restarts either way.
            if (mapLoaded) {
                fetchUserMarkersAlt();
            }
            this.speakHandler.removeCallbacks(this.speakTimeoutTask);
            this.speakHandler.removeCallbacksAndMessages(null);
            this.speakHandler.postDelayed(this.speakTimeoutTask, 600);
        } else if (type == 15) {
            LogHelper.logMessage("speakTip data=", str, TAG);
            // 发言提示
            CallTalkingEntity callTalking = null;
            try {
                callTalking = new Gson().fromJson(str, CallTalkingEntity.class);
            } catch (JsonSyntaxException ignored) {
            }

            if (callTalking != null) {
                String speakNum;
                String speakName = callTalking.getSpeakName();
                speakNum = callTalking.getSpeakNum();
                // Stored before the empty check, so an empty tip also clears speakerNum and then
                // resets the speaking display.
                speakerNum = speakNum;
                androidx.appcompat.app.LogText.appendAndLog(StringJoins.startBuilder("speakTip speakName=", speakName, ",speakNum="), speakerNum, TAG);
                if (TextUtils.isEmpty(speakerNum)) {
                    resetSpeakingStatus();
                } else {
                    // Decides both the wording of the speaker text and whether the PTT button
                    // shows the pressed or the receiving style.
                    boolean isMine = localUserId.equals(speakerNum);

                    if (speakingInfoView != null) {
                        // Without an activity both strings stay empty, and the text then shows
                        // only the name or number.
                        String speaking = "";
                        String me = "";
                        if (activity != null) {
                            speaking = activity.getString(StringResourceIds.str_speaking);
                            me = activity.getString(StringResourceIds.str_this_machine);
                        }
                        String speakerDisplay;
                        // The name is preferred and the number used when the name is empty. For
                        // this device, with an empty name and number 1001, the text is the
                        // this-machine label, then "(1001)", then the speaking label. For other
                        // users the name or number is joined to the speaking label with a space.
                        if (TextUtils.isEmpty(speakName)) {
                            speakerDisplay = isMine ? me + "(" + speakerNum + ")" + speaking
                                    : androidx.appcompat.app.LogText.join(speakerNum, " ", speaking);
                        } else {
                            speakerDisplay = isMine ? me + "(" + speakName + ")" + speaking
                                    : androidx.appcompat.app.LogText.join(speakName, " ", speaking);
                        }
                        speakingInfoView.setText(speakerDisplay);
                    }

                    if (isMine) {
                        if (pttButton != null && activity != null) {
                            pttButton.setTextColor(activity.getResources().getColor(ColorIds.color_ptt_down));
                            //根据宽高判断是否属于小屏幕尺寸
                            if (activity.getResources().getDisplayMetrics().widthPixels > 320
                                    || activity.getResources().getDisplayMetrics().heightPixels > 320) {
                                pttButton.setBackgroundResource(Drawable2.shape_ptt_press_down);
                            } else {
                                pttButton.setBackgroundResource(Drawable2.rectangle_ptt_down);
                            }
                        }
                    } else {
                        if (pttButton != null && activity != null) {
                            // Same size rule as above, with the receiving color and backgrounds
                            // for another member's speech.
                            pttButton.setTextColor(activity.getResources().getColor(ColorIds.color_ptt_receive));
                            if (activity.getResources().getDisplayMetrics().widthPixels > 320
                                    || activity.getResources().getDisplayMetrics().heightPixels > 320) {
                                pttButton.setBackgroundResource(Drawable2.shape_ptt_receive);
                            } else {
                                pttButton.setBackgroundResource(Drawable2.rectangle_ptt_receive);
                            }
                        }
                    }
                }
            }
        } else if (type == 7) {
            CommonUtils.logInfo(TAG, "callRelease data=" + str);
            // The speaking display is reset before parsing, so even a malformed release clears it.
            this.resetSpeakingStatus();
            if (activity != null) {
                CallReleaseEntity callReleaseEntity = null;
                try {
                    callReleaseEntity = new Gson().fromJson(str, CallReleaseEntity.class);
                } catch (JsonSyntaxException ignored) {
                }
                if (callReleaseEntity != null) {
                    String releaseTip;
                    int cause = callReleaseEntity.getUiCause();
                    // A cause of 0 gets no description. A nonzero cause is turned into text and
                    // only logged.
                    if (cause != 0) {
                        String description = com.bumptech.glide.StageSession.getCauseDescription(cause, activity);
                        releaseTip = description;
                        LogHelper.logMessage("callRelease 呼叫挂断,info=", releaseTip, TAG);
                    }
                }
            }
        } else if (type == 4) {
            // Types 4 and 21 run the same steps. The speak timer is cancelled, the release task is
            // posted for 600 ms, and the speak timer is then reset and posted again, leaving both
            // tasks due 600 ms later.
            this.speakHandler.removeCallbacks(this.speakTimeoutTask);
            this.speakHandler.removeCallbacksAndMessages(null);
            this.releaseHandler.postDelayed(this.releaseTask, 600);
            this.speakHandler.removeCallbacks(this.speakTimeoutTask);
            this.speakHandler.removeCallbacksAndMessages(null);
            this.speakHandler.postDelayed(this.speakTimeoutTask, 600);
        } else if (type == 21) {
            this.speakHandler.removeCallbacks(this.speakTimeoutTask);
            this.speakHandler.removeCallbacksAndMessages(null);
            this.releaseHandler.postDelayed(this.releaseTask, 600);
            this.speakHandler.removeCallbacks(this.speakTimeoutTask);
            this.speakHandler.removeCallbacksAndMessages(null);
            this.speakHandler.postDelayed(this.speakTimeoutTask, 600);
        }
    }

    public final void sendToNearbyMembers() {
        // 如果允许距离限制
        if (distanceFilterEnabled) {
            // No invitations are sent when no nearby members are known.
            if (nearbyMarkers.isEmpty()) {
                return;
            }
            // 距离限制阈值（米），-1 表示不限距离
            int distance = CommonUtils.getIntPref(300000, "near_by_temp_group_distance");

            androidx.appcompat.app.LogText.logInt(distance, "当前选择的距离(米):", TAG);
            LatLng referencePoint;
            // With no limit every nearby member except this device is invited, with an empty name
            // when the entry is null.
            if (distance == -1) {
                // 不限距离，发送给所有附近成员
                for (String userId : nearbyMarkers.keySet()) {
                    if (!localUserId.equals(userId)) {
                        MarkerItemBaiDu memberMarker = nearbyMarkers.get(userId);
                        String userName = memberMarker != null ? memberMarker.getUserName() : "";
                        sendNearByTempGroupMessage(userId, userName);
                    }
                }
            } else {
                // Distances are measured from this device's own nearby marker when it has one,
                // otherwise from currentLocation.
                referencePoint = this.currentLocation;
                // 获取参考位置
                MarkerItemBaiDu selfMarker = nearbyMarkers.get(localUserId);
                if (selfMarker != null) {
                    referencePoint = selfMarker.getLatLng();
                }
                // 计算并筛选在距离范围内的用户
                int count = 0;
                for (String userId : nearbyMarkers.keySet()) {
                    if (!localUserId.equals(userId)) {
                        MarkerItemBaiDu memberMarker = nearbyMarkers.get(userId);
                        String userName = memberMarker != null ? memberMarker.getUserName() : "";
                        // 计算当前用户与参考位置的距离
                        double realDistance;
                        if (memberMarker != null) {
                            realDistance = DistanceUtil.getDistance(referencePoint, memberMarker.getLatLng());
                        } else {
                            realDistance = -1;
                        }
                        CommonUtils.logInfo(TAG, userId + "与我的直线实际地理距离(米):" + realDistance);
                        // The cast truncates toward zero, so 1500.9 m becomes 1500 and passes a
                        // 1500 m limit.
                        int resRealDistance = (int) (realDistance);
                        // 如果在指定距离内，发送邀请
                        if (resRealDistance <= distance) {
                            sendNearByTempGroupMessage(userId, userName);
                        }
                        // The count covers every other member checked, invited or not. Past 25 it
                        // sleeps 3 ms on each odd count, so 30 other members cause sleeps at
                        // counts 27 and 29.
                        count = count + 1;
                        // 超过25个后，每隔一个稍作停顿
                        if (count > 25 && (count % 2) != 0) {
                            SystemClock.sleep(3);
                        }
                    }
                }
            }

        }
    }

    /**
     * Each request builds a fresh GroupJoinHelper, registers it as an IDS callback and binds it to
     * the activity. Its replies go through an AutoBuildMapHandler built on this fragment.
     */
    public final void sendMemberCallRequest(String tempGroupId, Member.MemberBean userEntity) {
        if (userEntity == null) {
            return;
        }

        // 创建新的处理器实例
        GroupJoinHelper handler = new GroupJoinHelper();
        // 注册回调
        IdsCallbackRegistryHolder.holder.addCallback(handler);
        // 绑定Activity引用
        handler.bindActivity(this.activity);
        // 创建消息处理器
        AutoBuildMapHandler messageHandler = new AutoBuildMapHandler(this, handler);

        // Handler(Callback) binds to the calling thread's Looper, so this method must run on a
        // thread that has one, or the constructor throws.
        handler.handler = new Handler(messageHandler);
        handler.joinGroup(118, userEntity, tempGroupId);
    }

    /**
     * 发送附近临时群邀请信息
     */
    public final void sendNearByTempGroupMessage(String userId, String userName) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String messageContent;
        // 构建实体对象
        NearByTempGroupEntity entity = new NearByTempGroupEntity();
        entity.setTempGroupId(tempGroupId);
        entity.setTempGroupName(tempGroupId);
        entity.setReceiverId(userId);
        entity.setReceiverName(userName);
        entity.setSenderId(localUserId);
        entity.setSenderName(ContactUtils.getMyName());
        // 转换为JSON字符串
        messageContent = new Gson().toJson(entity);
        IDSApiProxyMgr.getCurProxy().iMSend(0, 1000, userId, messageContent, null, null, null, 0);
    }

    /**
     * Clears the speaker text and gives the PTT button its idle color. Backgrounds follow the same
     * more-than-320-px rule as onGetData: the circle selector for larger screens, the ad-hoc
     * selector when both sides are at most 320 px.
     */
    public final void resetSpeakingStatus() {
        if (speakingInfoView != null) {
            speakingInfoView.setText("");
        }
        if (pttButton != null && activity != null) {
            pttButton.setTextColor(activity.getResources().getColor(ColorIds.color_ptt_normal_2));
            //根据宽高判断是否属于小屏幕尺寸
            if (activity.getResources().getDisplayMetrics().widthPixels > 320
                    || activity.getResources().getDisplayMetrics().heightPixels > 320) {
                pttButton.setBackgroundResource(Drawable2.selector_ptt_circle);
            } else {
                pttButton.setBackgroundResource(Drawable2.selector_ptt_ad_hoc);
            }
        }
    }

}
