/*
 * Shows contacts on a Baidu map as clustered markers, along with a marker for the local user and a
 * highlighted marker for whoever is speaking. onCreate registers the fragment for IDS callbacks
 * and builds the overlay popup. onCreateView then creates the map, the cluster manager and the
 * click and status listeners. onMapLoaded starts location, requests permissions, schedules the
 * inherited delayed task and calls fetchUserMarkersAlt. onGetData moves markers on large GPS
 * jumps, places a speaker marker on talk events and logs release causes, and onDetach empties the
 * caches and unregisters.
 */
package com.zenlelio.ham.fragment;

import executor.ExecutorHolder;
import executor.ThreadConfig;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.StageSession;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.jni.aidl.CallReleaseEntity;
import com.renronor.idtma.jni.aidl.CallTalkingEntity;
import com.renronor.idtma.jni.aidl.GpsReceptionEntity;
import com.zenlelio.ham.activity.MapBaiDuActivity;
import com.zenlelio.ham.activity.LogHelper;
import com.zenlelio.ham.base.BaseMapFragment;
import com.zenlelio.ham.bean.MarkerItemBaiDu;

import app.adapter.LocationAdapter;

import app.ham.wiring.BaiduLocationListener;

import app.util.CoordinateUtil;
import app.util.ContactUtils;
import app.util.CommonUtils;
import app.util.HamUtils2;
import app.util.LocationPopupHelper;
import app.util.ToneHolder2;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.callback2.BackgroundTask;
import app.callback2.MapBaiDuListener;
import app.callback2.MapClusterClickListener2;
import app.callback2.MapClusterHandler;
import app.callback2.MapClusterItemClickListener;
import app.callback2.MapMarkerClickListener;

import app.data2.IdsCallbackRegistryHolder;

/**
 * The same instance serves as the IDS data callback, registered with the registry in onCreate, and
 * as the map-loaded callback, set on the BaiduMap in onCreateView.
 */
public class MapBaiDuFragment extends BaseMapFragment implements IdsCallBack, BaiduMap.OnMapLoadedCallback {
    private static final String TAG = "ham_MapBaiDuFtV3";

    /**
     * Cast from getActivity() in onCreate, so it is null until then; the later lifecycle and
     * callback methods read it.
     */
    public AppCompatActivity activity;
    public View rootView;
    public MapView mapView;
    public BaiduMap baiduMap;
    public LayoutInflater layoutInflater;
    /**
     * Supplied from outside this class; onMyPositionClick only centres and draws the self marker
     * once it is non-null.
     */
    public LatLng myLatLng;
    public InfoWindow infoWindow;
    /**
     * Holds at most one speaker overlay, because each new talk event removes the previous marker
     * before adding another.
     */
    public Marker speakerMarker;
    public Marker selfMarker;
    public String selfId;
    public String speakerNum;
    public ToneHolder2 speakerViewHelper;
    /**
     * This exact list instance is handed to the LocationAdapter, so changes to it are what the
     * adapter sees.
     */
    public final ArrayList items = new ArrayList<>();
    public LocationAdapter userAdapter;
    public MarkerItemBaiDu selectedItem;
    public ClusterManager clusterManager;
    /**
     * Set only in onMapLoaded; onStart checks it so that permission requests wait until the map
     * has loaded once.
     */
    public boolean mapLoaded = false;
    public boolean followUser = true;
    public boolean pendingUpdate = false;

    /**
     * Keyed by the number carried in GPS and talk reports; onGetData looks items up here by the
     * reporting number and by the speaker number.
     */
    public final HashMap<String, MarkerItemBaiDu> allItems = new HashMap<>();
    public final HashMap<String, MarkerItemBaiDu> onlineItems = new HashMap<>();
    /**
     * When this map is empty, choosing display mode 0 or 2 calls fetchUserMarkers before
     * re-clustering.
     */
    public final HashMap<String, MarkerItemBaiDu> offlineItems = new HashMap<>();
    public final ThreadPoolExecutor threadPool;
    public final Handler mainHandler4;
    /**
     * Last accepted position for each reporting number; later reports are measured against it, and
     * it is emptied in onDetach.
     */
    public final ConcurrentHashMap<String, GpsReceptionEntity> gpsCache;
    public final Handler delayHandler1;
    /**
     * Posted on delayHandler1 1500 ms after the first report from a number not yet cached; each
     * further new number cancels and re-posts it, so a burst of first reports ends in one run.
     */
    public final BackgroundTask delayedRunnable;
    public final ThreadPoolExecutor workExecutor;
    public final BaiduLocationListener locationCallback;
    public final MapClusterClickListener2 clusterClickListener;
    public final MapClusterItemClickListener clusterItemClickListener;
    public final MapMarkerClickListener markerClickListener;
    public final MapBaiDuListener mapStatusListener;
    public final Gson gson;

    /**
     * The listener objects are built once here so that onCreateView can attach the same instances
     * to the map and the cluster manager.
     */
    public MapBaiDuFragment() {
        TimeUnit keepAliveUnit = ThreadConfig.timeUnit;
        threadPool = ExecutorHolder.executor;
        MapClusterHandler callback = new MapClusterHandler(this, 0);
        mainHandler4 = new Handler(Looper.getMainLooper(), callback);
        gpsCache = new ConcurrentHashMap<>();// 初始化gps缓存
        delayHandler1 = new Handler();
        delayedRunnable = new BackgroundTask(0, this);

        // workExecutor and threadPool refer to the same shared executor.
        this.workExecutor = threadPool;
        MapClusterHandler callback2 = new MapClusterHandler(this, 1);
        new Handler(Looper.getMainLooper(), callback2);
        locationCallback = new BaiduLocationListener(this, 2);
        gson = new Gson();
        clusterClickListener = new MapClusterClickListener2(this);
        clusterItemClickListener = new MapClusterItemClickListener(this);
        markerClickListener =new MapMarkerClickListener(this);
        mapStatusListener = new MapBaiDuListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView calls activity.getLayoutInflater(), so this assignment must happen before
        // the view is built, which the fragment lifecycle ensures.
        activity = (AppCompatActivity) getActivity();
        CommonUtils.logInfo(TAG,"onCreate activity is "+activity);

        selfId = ContactUtils.getAccount();

        // The popup helper receives the activity only through a WeakReference, and it is shown
        // before any view or adapter exists.
        overlayPopupHelper = new LocationPopupHelper();
        overlayPopupHelper.activityRef = new WeakReference<>(activity);
        overlayPopupHelper.showPopup();

        //注册IDS回调监听
        IdsCallbackRegistryHolder.holder.addCallback(MapBaiDuFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CommonUtils.logInfo(TAG,"onCreateView");
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        rootView = inflater.inflate(LayoutIds.fragment_map, container, false);

        // The activity's inflater is kept because the speaker marker views in onGetData are
        // inflated with it.
        layoutInflater = activity.getLayoutInflater();

        userAdapter = new LocationAdapter(activity, items);

        // This listener is a separate MapBaiDuListener from mapStatusListener, and it only serves
        // adapter events.
        final MapBaiDuListener listener = new MapBaiDuListener(this);
        userAdapter.listener = listener;

        overlayPopupHelper.adapter = userAdapter;
        RecyclerView recyclerView = overlayPopupHelper.recyclerView;
        // If the popup has not created its RecyclerView yet, the adapter is only stored on the
        // helper.
        if (recyclerView != null) recyclerView.setAdapter(userAdapter);

        // The MapView is reused when the view is recreated. It is removed from any old parent
        // first, because Android refuses to add a view that still has a parent.
        if (mapView == null) mapView = new MapView(activity);
        if (mapView.getParent() instanceof ViewGroup) ((ViewGroup) mapView.getParent()).removeView(mapView);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mapView.setLayoutParams(params);

        FrameLayout frameLayout = rootView.findViewById(ViewIds.fragment_map_frame_layout);
        if (frameLayout != null) {
            // Clearing the frame first leaves exactly one map child, even when the same frame is
            // filled again.
            frameLayout.removeAllViews();
            frameLayout.addView(mapView, params);
        }

        baiduMap = mapView.getMap();
        baiduMap.setOnMapLoadedCallback(this);

        // The cluster manager becomes the map's status-change listener, so panning and zooming
        // re-cluster, and mapStatusListener is registered with it.
        clusterManager = new ClusterManager(activity, baiduMap);
        clusterManager.setMyBaiDuMapStatusChangeListener(mapStatusListener);
        baiduMap.setOnMapStatusChangeListener(clusterManager); //地图状态改变监听

        // Plain marker clicks go to markerClickListener, while cluster and cluster-item clicks go
        // through the cluster manager.
        baiduMap.setOnMarkerClickListener(markerClickListener);
        clusterManager.setOnClusterClickListener(clusterClickListener);
        clusterManager.setOnClusterItemClickListener(clusterItemClickListener);

        mapView.showZoomControls(false);

        return rootView;
    }

    //地图加载完成回调
    @Override
    public void onMapLoaded() {
        CommonUtils.logInfo(TAG,"百度地图加载完成");
        // Location starts only after this flag is set, with locationCallback as the receiver.
        mapLoaded = true;
        //注册GPS状态监听
        HamUtils2.stateHolder.initLocation(activity,locationCallback);

        if (mapLoaded && activity instanceof MapBaiDuActivity){
            ((MapBaiDuActivity)activity).requestLocationPermissions();
        }

        // Cancelling both the task and every pending message before posting at 6000 ms leaves a
        // single scheduled run, even if the map loads more than once.
        mainHandler.removeCallbacks(delayedTask);
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(delayedTask, 6000L);

        fetchUserMarkersAlt();
    }

    @Override
    public void onRefreshClick() {
        refreshData();
    }

    @Override
    public void onSwitchMap() {
        if (baiduMap != null){
            // Any type other than normal, satellite included, switches back to normal; only normal
            // switches to satellite.
            if (baiduMap.getMapType() != BaiduMap.MAP_TYPE_NORMAL) {
                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            }else {
                baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
            }
        }
    }

    //点击定位
    @Override
    public void onMyPositionClick() {
        // This call returns without moving when myLatLng is null, and passing a null zoom keeps
        // the current zoom level.
        animateToLatLng(myLatLng,null);
        // 检查activity、baiduMap、myLatLng是否为空
        if (activity != null && baiduMap != null && myLatLng != null) {

            // 检查是否已存在相同位置的标记
            boolean samePosition = false;
            if (selfMarker != null){
                LatLng latLng = selfMarker.getPosition();
                // The comparison is exact, so the self marker is redrawn whenever either
                // coordinate differs at all.
                samePosition = myLatLng.latitude == latLng.latitude && myLatLng.longitude == latLng.longitude;
            }

            if (!samePosition) {
                // 从preferences获取名字和账户
                String nameX = CommonUtils.getStringPref("my_name", "");
                // The stored name is used first, with the contact lookup as the fallback when the
                // stored name is empty.
                if (TextUtils.isEmpty(nameX)){
                    nameX = ContactUtils.getMyName();
                }
                String account = CommonUtils.getStringPref("account", "");

                // 获取“我”字符串
                String me = activity.getString(StringResourceIds.str_me);
                String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date());

                // 创建图标
                BitmapDescriptor iconLocation = BitmapDescriptorFactory.fromResource(Drawable2.ic_location_2196f3);

                // 创建标记选项
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(myLatLng);
                // The title is the name, the localised word for me and a timestamp, each followed
                // by a newline.
                markerOptions.title(nameX+me+"\n"+date+"\n");
                markerOptions.icon(iconLocation);
                // 创建包，并添加数据
                Bundle bundle = new Bundle();
                // This flag marks the marker as outside clustering; it is added straight to the
                // map as an overlay and never goes to the cluster manager.
                bundle.putBoolean("marker_key_is_not_join_cluster", true);
                bundle.putString("marker_key_user_name", nameX);
                bundle.putString("marker_key_user_id", account);
                bundle.putSerializable("bundle_key_member_bean", ContactUtils.findMemberByNum(account));

                markerOptions.extraInfo(bundle);

                // The old self marker is removed before the new one is added, so at most one stays
                // on the map.
                if (selfMarker != null) selfMarker.remove();
                selfMarker = (Marker) baiduMap.addOverlay(markerOptions);
            }
        }

        // The pending delayed task is cancelled without being re-posted before location updates
        // are requested.
        mainHandler.removeCallbacks(delayedTask);
        mainHandler.removeCallbacksAndMessages(null);

        requestLocationUpdates();
    }

    @Override
    public void onInfoClose() {
        //隐藏infoWindow
        if (baiduMap != null){
            // Both hide calls run: first without an argument, then for the stored infoWindow.
            baiduMap.hideInfoWindow();
            CommonUtils.logInfo(TAG,"hideBaiDuInfoWindow()隐藏百度弹窗");
        }
        if (baiduMap != null){
            baiduMap.hideInfoWindow(infoWindow);
            CommonUtils.logInfo(TAG,"hideBaiDuInfoWindow(infoWindow)隐藏百度弹窗");
        }
    }

    @Override
    public void onInfoClick() {
        //隐藏infoWindow
        if (baiduMap != null){
            baiduMap.hideInfoWindow();
            CommonUtils.logInfo(TAG,"hideBaiDuInfoWindow()隐藏百度弹窗");
        }
        if (baiduMap != null) {
            baiduMap.hideInfoWindow(infoWindow);
            CommonUtils.logInfo(TAG,"hideBaiDuInfoWindow(infoWindow)隐藏百度弹窗");
        }
    }

    @Override
    public void onDisplayModeChanged(int position) {
        CommonUtils.logInfo(TAG, "onUserMarkerTypeItemSelected position==" + position);

        if (baiduMap != null){
            baiduMap.hideInfoWindow();
            CommonUtils.logInfo(TAG,"hideBaiDuInfoWindow()隐藏百度弹窗");
        }

        // Position 0 shows all users, 1 online users and 2 offline users; any other value only
        // hides the info window. Mode 1 never triggers a fetch.
        if (position == 0){// 显示全部
            if (offlineItems.isEmpty()) fetchUserMarkers();

            if (baiduMap != null && clusterManager != null){
                // Items are cleared, refilled from the chosen map and then cluster() is called so
                // the map redraws; an empty map leaves no markers.
                clusterManager.clearItems();
                if (!allItems.isEmpty()) clusterManager.addItems(allItems.values());
                clusterManager.cluster();
            }
        }else if (position == 1){ //在线
            if (baiduMap != null && clusterManager != null){
                CommonUtils.logInfo(TAG,"showOnlineUserMark  ");
                clusterManager.clearItems();
                if (!onlineItems.isEmpty()) clusterManager.addItems(onlineItems.values());
                clusterManager.cluster();
            }
        }else if (position == 2){//离线
            if (offlineItems.isEmpty()) fetchUserMarkers();

            if (baiduMap != null && clusterManager != null){
                clusterManager.clearItems();
                if (!offlineItems.isEmpty()) clusterManager.addItems(offlineItems.values());
                clusterManager.cluster();
            }
        }

        CommonUtils.logInfo(TAG, "onUserMarkerTypeItemSelected end position==" + position);
    }

    @Override
    public void onZoomInClick() {
        zoomIn();
    }
    /**
     * All bounds checking happens here. Both buttons are re-enabled first, and zoom-in is disabled
     * only when the zoom is already at the maximum. Example: at zoom 20.5 with a maximum of 21,
     * the new zoom of 21.5 is clamped to 21.
     */
    public void zoomIn() {
        if (baiduMap == null) return;

        MapStatus status = baiduMap.getMapStatus();
        // A missing map status is treated as zoom 0.
        float zoom = (status != null) ? status.zoom : 0;

        // 刷新缩小按钮状态
        if (zoomInButton!= null) zoomInButton.setEnabled(true);
        if (zoomOutButton != null) zoomOutButton.setEnabled(true);

        float maxZoom = baiduMap.getMaxZoomLevel();
        // 检查是否可以继续放大
        if (zoom >= maxZoom) {
            if (zoomInButton!= null) zoomInButton.setEnabled(false); // 不能再放大
            return;
        }

        float newZoom = zoom + 1;
        if (newZoom >= maxZoom)  newZoom = maxZoom;

        try {
            MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(newZoom);
            // Exceptions from the map update are swallowed, so a failed zoom leaves the map as it
            // was.
            baiduMap.setMapStatus(update);
        } catch (Exception e) {
            // 忽略异常
        }

    }

    @Override
    public void onZoomOutClick() {
        // This mirrors zoomIn with the minimum level. Example: at zoom 4.3 with a minimum of 4,
        // the new zoom of 3.3 is raised to 4. Zoom-out is disabled only when a press finds the
        // zoom already at the minimum.
        if (baiduMap == null) return;

        MapStatus status = baiduMap.getMapStatus();
        float zoom = (status != null) ? status.zoom : 0;

        // 刷新放大按钮状态
        if (zoomInButton != null) zoomInButton.setEnabled(true);
        if (zoomOutButton != null) zoomOutButton.setEnabled(true);


        float minZoom = baiduMap.getMinZoomLevel();
        // 检查是否可以继续缩小
        if (zoom <= minZoom) {
            if (zoomOutButton != null) zoomOutButton.setEnabled(false);
            return;
        }

        float newZoom = zoom - 1;
        if (newZoom < minZoom) newZoom = minZoom;

        try {
            MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(newZoom);
            baiduMap.setMapStatus(update);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    @Override
    public void onChangeMenu() {
        makeMapToolsVisible();
    }

    @Override
    public void onSingleCall(View v) {
        // The view tag is either a Marker, whose extra bundle carries the id and name, or a
        // MarkerItemBaiDu; any other tag starts no call.
        if (v == null )return;

        final Object tag = v.getTag();
        if (tag instanceof Marker) {
            Bundle bundle = ((Marker) tag).getExtraInfo();
            // A marker without an extra bundle starts no call.
            if (bundle == null) return;

            String userId = bundle.getString("marker_key_user_id");
            String userName = bundle.getString("marker_key_user_name");

            HamUtils2.startHalfDuplexCall(activity, selfId, userId, userName);

        } else if (tag instanceof MarkerItemBaiDu) {
            MarkerItemBaiDu item = (MarkerItemBaiDu) tag;
            HamUtils2.startHalfDuplexCall(activity, selfId, item.getUserId(), item.getUserName());
        }
    }

    /**
     * Nothing happens when either the target or the map is null. A null targetZoom keeps the
     * current zoom, and animation failures are swallowed.
     */
    public void animateToLatLng(LatLng latLng, Float targetZoom) {
        if (latLng == null) {
            return;
        }

        if (baiduMap == null) {
            return;
        }

        // 构建MapStatus
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng);
        if (targetZoom != null) {
            builder.zoom(targetZoom);
        }
        MapStatus mapStatus = builder.build();

        // 创建MapStatusUpdate并执行动画
        try {
            MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
            baiduMap.animateMapStatus(update);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        CommonUtils.logInfo(TAG,"onStart");
        // When the fragment comes back to the foreground after the map has loaded, location
        // permissions are requested again.
        if (mapLoaded && activity instanceof MapBaiDuActivity){
            ((MapBaiDuActivity)activity).requestLocationPermissions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonUtils.logInfo(TAG,"onResume");

        // The MapView needs the host's resume, pause and destroy events forwarded to it, which
        // these lifecycle methods do.
        if (mapView!= null) mapView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        CommonUtils.logInfo(TAG,"onStop");

        // 停止定位
        LocationClient locationClient = HamUtils2.stateHolder.locationClient;
        if (locationClient != null) {
            locationClient.stop();
            CommonUtils.logInfo("ham_BaiDuLocationUtil", "停止定位");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        CommonUtils.logInfo(TAG,"onPause");

        if (mapView != null) mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonUtils.logInfo(TAG,"onDestroy");
        // The map view is destroyed before location stops, and the client is stopped again even if
        // onStop already stopped it.
        if (mapView != null) mapView.onDestroy();

        // 停止定位
        LocationClient locationClient = HamUtils2.stateHolder.locationClient;
        if (locationClient != null) {
            locationClient.stop();
            CommonUtils.logInfo("ham_BaiDuLocationUtil", "停止定位");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CommonUtils.logInfo(TAG,"onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        CommonUtils.logInfo(TAG,"onDetach()");

        // Clearing the cache makes the first report after re-attachment count as new; clearing the
        // item maps drops every marker source.
        gpsCache.clear();
        onlineItems.clear();
        offlineItems.clear();
        allItems.clear();

        IdsCallbackRegistryHolder.holder.removeCallback(MapBaiDuFragment.this);
    }

    // IDS回调
    @Override
    public void onGetData(String data, int event) {
        // Event codes 18, 15 and 7 are handled; any other event is ignored.
        if (event == 18) {// GPS位置上报
            GpsReceptionEntity entity = null;
            try {
                // Malformed JSON leaves the entity null, and the report is dropped.
                entity = gson.fromJson(data, GpsReceptionEntity.class);
            } catch (JsonSyntaxException e) {
            }
            if (entity != null) {
                String src_num = entity.getUcNum();
                if (!TextUtils.isEmpty(src_num)) {
                    boolean updateMarker = false;
                    // 检查经纬度是否有效
                    float curLatitude = entity.getLatitude();
                    float curLongitude = entity.getLongitude();
                    // A report with Float.MIN_VALUE in either coordinate is dropped completely and
                    // never reaches the cache.
                    if (!(curLatitude == Float.MIN_VALUE || curLongitude == Float.MIN_VALUE)) {
                        // Positions are cached per reporting number. The cache is refreshed whenever
                        // the marker moves, so later reports are compared against that position.
                        String cacheKey = src_num;
                        GpsReceptionEntity of = gpsCache.get(cacheKey);
                        // The first report from a number is cached and reschedules
                        // delayedRunnable, but no marker is moved for it.
                        if (of == null) {
                            gpsCache.put(cacheKey, entity);// 加入缓存
                            // 重新调度延迟任务
                            delayHandler1.removeCallbacks(delayedRunnable);
                            delayHandler1.removeCallbacksAndMessages(null);
                            delayHandler1.postDelayed(delayedRunnable, 1500L);
                        }else {// 缓存有
                            float oldLatitude = of.getLatitude();
                            float oldLongitude = of.getLongitude();
                            // 经纬度是否有变化
                            boolean flag1 = (oldLatitude == curLatitude);
                            boolean flag2 = (oldLongitude == curLongitude);
                            // A report with identical coordinates changes nothing.
                            if (!flag1 || !flag2) {//经纬度有一个不相等,或者两个都不相等
                                float latChange = Math.abs(curLatitude - oldLatitude);
                                float lonChange = Math.abs(curLongitude - oldLongitude);
                                // 经度和纬度差异都小于0.02(约2km)时忽略
                                if ((latChange <= 0.02) && (lonChange <= 0.02)) {
                                    return;
                                }
                                updateMarker = true;
                                gpsCache.put(cacheKey, entity);
                            }
                        }

                        if (updateMarker) {// 经纬度有变化 更新marker
                            // The cache has already been updated at this point, so a number
                            // without a map item keeps its new position but shows no marker
                            // change.
                            MarkerItemBaiDu item = allItems.get(cacheKey);
                            if (item != null) {
                                // The item is taken out of the cluster manager before its position
                                // changes and added back afterwards, and cluster() then redraws
                                // the markers.
                                if (clusterManager != null) clusterManager.removeItem(item);

                                LatLng newLatlon;
                                CoordType coordType = SDKInitializer.getCoordType();
                                // The raw report is converted to match the SDK's configured
                                // coordinate type: BD09LL uses gpsToBaidu, GCJ02 uses
                                // commonToBaidu, and any other type keeps the values as given.
                                if (coordType == CoordType.BD09LL) { // 转百度坐标系
                                    newLatlon = CoordinateUtil.gpsToBaidu(curLatitude, curLongitude);
                                } else if (coordType == CoordType.GCJ02) {
                                    newLatlon = CoordinateUtil.commonToBaidu(curLatitude, curLongitude);
                                } else {
                                    newLatlon = new LatLng(curLatitude, curLongitude);
                                }
                                item.setGpsReceptionEntity(entity);
                                item.setLatLng(newLatlon);

                                // 重新加入
                                allItems.put(cacheKey, item);
                                if (clusterManager != null) {
                                    clusterManager.addItem(item);
                                    clusterManager.cluster();
                                }
                            }
                        }
                    }
                }
            }
        } else if (event == 15) {//说话方
            // Talk events are ignored while no activity is attached, since a toast and strings may
            // be needed.
            if (activity == null ) return;
            CallTalkingEntity talking = null;
            try {
                talking = new Gson().fromJson(data, CallTalkingEntity.class);
            } catch (JsonSyntaxException e) {
                // 错误处理
            }
            if (talking != null) {// 说话方
                speakerNum = talking.getSpeakNum();
                // An empty speaker number means talking has stopped, so only the old speaker
                // marker is removed.
                if (TextUtils.isEmpty(speakerNum)) {// 说话停止
                    if (speakerMarker != null) speakerMarker.remove();
                } else {// 有人说话
                    // 观察说话者
                    if (activity != null && layoutInflater != null) {
                        // 从preferences读取配置
                        boolean observe = CommonUtils.getBooleanPref("focus_on_speaker", false);
                        // 检查items是否为空
                        if (observe && !allItems.isEmpty()) {
                            MarkerItemBaiDu speaker = allItems.get(speakerNum);
                            if (speaker == null) {
                                String str = activity.getString(StringResourceIds.str_can_not_focus_on_speaker);
                                Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
                            } else {// 找到
                                if (speakerMarker != null) speakerMarker.remove();

                                String userName = speaker.getUserName();
                                // isMe is passed to the view builder, so the speaker marker can
                                // differ when the local user is the one talking.
                                boolean isMe = speakerNum.equals(selfId);
                                final LatLng point = speaker.getLatLng();

                                // 通过helper创建或获取说话者标记视图
                                if (speakerViewHelper == null) speakerViewHelper = new ToneHolder2(0);
                                final View speakerView = speakerViewHelper.markerView.createUserMarker(layoutInflater, userName, speakerNum, true, isMe, true);
                                BitmapDescriptor specialMarker = null;
                                if (speakerView != null) {
                                    Bitmap specialBitmap = HamUtils2.viewToBitmap(speakerView);
                                    specialMarker = BitmapDescriptorFactory.fromBitmap(specialBitmap);
                                }
                                // 如果视图或创建失败，使用默认图标
                                if (specialMarker == null) {
                                    specialMarker = BitmapDescriptorFactory.fromResource(Drawable2.ic_location_2196f3);
                                }

                                String info = speaker.getTitleInfoStr();

                                MarkerOptions options = new MarkerOptions();
                                options.icon(specialMarker);
                                options.position(point);
                                options.title(info);
                                // zIndex 4 places this marker above markers with a lower z-index,
                                // and the bundle keeps it out of clustering like the self marker.
                                options.zIndex(4);

                                Bundle bundle = new Bundle();
                                bundle.putBoolean("marker_key_is_not_join_cluster", true);
                                bundle.putString("marker_key_user_id", speakerNum);
                                bundle.putString("marker_key_user_name", userName);
                                bundle.putSerializable("bundle_key_member_bean", speaker.getMemberBean());
                                options.extraInfo(bundle);

                                speakerMarker = (Marker) baiduMap.addOverlay(options);

                                // The camera moves to the speaker at the map's maximum zoom.
                                animateToLatLng(point, baiduMap.getMaxZoomLevel());
                            }
                        }
                    }
                }
            }
        } else if (event == 7) {// 呼叫释放
            // The speaker marker is removed before the activity check, so it disappears even when
            // no activity is attached.
            if (speakerMarker != null) speakerMarker.remove();

            if (activity == null) return;

            // 解析 CallReleaseEntity
            CallReleaseEntity crEntity = null;
            try {
                crEntity = new Gson().fromJson(data, CallReleaseEntity.class);
            } catch (JsonSyntaxException e) {
                // 错误处理
            }
            if (crEntity != null) {
                final int uiCause = crEntity.getUiCause();
                // A cause of zero is not logged; any other cause is turned into a description and
                // logged.
                if (uiCause != 0) {
                    String hangupDetail = StageSession.getCauseDescription(uiCause, activity);
                    LogHelper.logMessage("callRelease 呼叫挂断,info=", hangupDetail, TAG);
                }
            }
        }
    }

}
