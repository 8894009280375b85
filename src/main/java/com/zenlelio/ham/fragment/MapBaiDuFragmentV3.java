/*
 * Shows group members on a Baidu map as clustered markers, and also tracks the device's own
 * position and highlights the current speaker. GPS reports come in through onGpsReception: a
 * user's first report is cached in gpsCache, and after a 1500 ms quiet period a BaiduMarkerTask
 * runs on workExecutor. Messages posted to memberHandler on the main looper then fill allMembers,
 * onlineMembers and offlineMembers and rebuild the clusters. A GeoQueryTask on geoExecutor finally
 * reaches resultHandler, which re-clusters and refreshes the member list adapter. onCreateView
 * must run before the map, cluster and click paths do anything, and onDetach shuts both executors
 * down and empties every member map.
 */
package com.zenlelio.ham.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;
import app.util.ContactUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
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
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.jni.aidl.CallTalkingEntity;
import com.renronor.idtma.jni.aidl.GpsReceptionEntity;
import com.zenlelio.ham.R;
import com.zenlelio.ham.activity.MapBaiDuActivity;
import com.zenlelio.ham.base.BaseMapFragment;
import com.zenlelio.ham.bean.MarkerItemBaiDu;

import app.adapter.LocationAdapter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import kotlinx.coroutines.MapMarkerHelper;

import listener.MapStatusChangeAdapter;
import app.map.listener.ViewIndexListener;

import executor.ThreadPoolFactory;

import app.ham.task.BaiduMarkerTask;
import task.GeoQueryTask;

import app.util.HamUtils2;
import app.util.ToneHolder2;

/**
 * Every handler, runnable and listener is built in the constructor, before onCreate, so they read
 * activity, baiduMap and clusterManager only when they fire, and guard against those fields still
 * being null.
 */
public class MapBaiDuFragmentV3 extends BaseMapFragment {

    private static final String TAG = "ham_MapBaiDuFtV3";

    /**
     * Display-mode position for all members; onDisplayModeChanged treats 1 as online and 2 as
     * offline.
     */
    private static final int DEFAULT_INDEX = 0;

    /**
     * Assigned in onCreate from getActivity(); many methods return early while it is still null.
     */
    public AppCompatActivity activity;
    /**
     * Taken from the activity in onCreateView, not from the inflater parameter; it is handed to
     * each BaiduMarkerTask and used to build the speaker icon.
     */
    public LayoutInflater layoutInflater;

    /**
     * Backing list of the adapter, refilled from allMembers when resultHandler receives what 4;
     * adapterListener indexes into it by list position.
     */
    public final ArrayList<MarkerItemBaiDu> memberList = new ArrayList<>();
    public LocationAdapter adapter;

    /**
     * 主控地图
     */
    public MapView mapView;
    /**
     * Obtained from mapView in onCreateView and null before that; every map operation checks it or
     * reads it through a null-checked local.
     */
    public BaiduMap baiduMap;
    /**
     * 成员打点聚合管理
     */
    public ClusterManager<MarkerItemBaiDu> clusterManager;
    /**
     * 当前显示的弹窗
     */
    public InfoWindow infoWindow;

    /**
     * Created lazily by updateSpeaker the first time a speaker marker is drawn.
     */
    public ToneHolder2 iconFactory;
    /**
     * Account id read in onCreate; the handler compares member ids against it to find selfItem,
     * and updateSpeaker uses it to mark the speaker icon as self.
     */
    public String selfUserId;

    /**
     * Latest item whose user id equals selfUserId; when no own fix has arrived yet, it is used to
     * centre the map after a marker batch.
     */
    public MarkerItemBaiDu selfItem;
    /**
     * Last valid fix from locationListener, null until the first one arrives; animateMapTo ignores
     * null, so onMyPositionClick does not move the camera before a fix.
     */
    public LatLng myLocation;
    /**
     * Own-position marker drawn outside the cluster manager by onMyPositionClick, and replaced on
     * each redraw.
     */
    public Marker myMarker;
    /**
     * Separate, non-clustered overlay for the current speaker; updateSpeaker removes it before
     * drawing a new one.
     */
    public Marker speakerMarker;
    /**
     * Id from the latest talking message; it is copied into every BaiduMarkerTask created after it
     * is set.
     */
    public String speakerNum;

    /**
     * Set only by onMapLoaded; startLocation does nothing until it is true, so the first location
     * start always follows map load.
     */
    public boolean mapLoaded = false;

    /**
     * Cleared by the first valid fix, so only that fix moves the camera.
     */
    public boolean firstLocation = true;
    public final MapMarkerHelper coordFormatter = new MapMarkerHelper();
    /**
     * Set together with clearing firstLocation; once true, the marker batch handler no longer
     * recentres on selfItem.
     */
    public boolean initialLocated = false;

    // 成员打点: 全部、在线、离线
    public final ConcurrentHashMap<String, MarkerItemBaiDu> allMembers = new ConcurrentHashMap<>();
    /**
     * Plain HashMaps, read and written only from main-looper callbacks and UI methods; each user
     * id sits in at most one of the two.
     */
    public final HashMap<String, MarkerItemBaiDu> onlineMembers = new HashMap<>();
    public final HashMap<String, MarkerItemBaiDu> offlineMembers = new HashMap<>();

    /**
     * 异步打点线程池
     */
    public final ThreadPoolExecutor workExecutor = ThreadPoolFactory.create();

    /**
     * 接收子线程的数据并在主线程更新UI
     */
    public final Handler memberHandler;

    /**
     * The three handlers that touch UI are bound to the main looper, so results from the worker
     * pools are applied on the UI thread.
     */
    public MapBaiDuFragmentV3() {
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // Message 2 carries one finished MarkerItemBaiDu in obj; message 3 marks the end
                // of a batch and triggers clustering.
                int what = msg.what;
                if (what == 2) {
                    Object obj = msg.obj;
                    MarkerItemBaiDu item = (MarkerItemBaiDu) obj;
                    // allMembers is keyed by user id, so a member seen again replaces its earlier
                    // item instead of being added twice.
                    allMembers.put(item.getUserId(), item);
                    // Maps are keyed by user id, so a repeated member replaces its earlier entry and
                    // leaves the map of the other status.
                    HashMap<String, MarkerItemBaiDu> changeMap = item.isUserOnline() ? onlineMembers : offlineMembers;
                    changeMap.put(item.getUserId(), item);
                    (item.isUserOnline() ? offlineMembers : onlineMembers).remove(item.getUserId());
                    // Throws NullPointerException if an item arrives with a null user id, because
                    // equals is called on that id.
                    if (item.getUserId().equals(selfUserId)) {
                        selfItem = item;
                    }
                } else if (what == 3) {
                    // The size is read once, and both the cluster rebuild and the geo query are
                    // skipped when no member has arrived.
                    int size = allMembers.size();
                    if (clusterManager != null && size > 0) {
                        // The cluster manager is cleared and refilled with every member in
                        // allMembers, whatever display mode was selected before.
                        clusterManager.clearItems();
                        clusterManager.addItems(allMembers.values());
                        clusterManager.cluster();
                    }
                    if (selfItem != null && !initialLocated) {
                        animateMapTo(selfItem.getLatLng(), null);
                    }
                    if (size > 0) {
                        // The live allMembers map itself is handed to the geo task, not a copy.
                        submitGeoQuery(allMembers);
                    }
                }
                return true;
            }
        };
        // Without the main looper, messages sent from workExecutor threads would have no looper to
        // run on the UI thread.
        memberHandler = new Handler(Looper.getMainLooper(), callback);

        // 延迟合并GPS查询
        gpsCache = new ConcurrentHashMap<>();
        // The no-argument Handler binds to the looper of the thread that runs this constructor.
        delayHandler = new Handler();
        queryRunnable = new Runnable() {
            @Override
            public void run() {
                Handler h = memberHandler;
                ConcurrentHashMap<String, GpsReceptionEntity> c = gpsCache;
                // After onDetach calls shutdownNow, isShutdown is true, so a delayed run that
                // fires late submits nothing.
                if (!workExecutor.isShutdown()) {
                    BaiduMarkerTask task = new BaiduMarkerTask();
                    task.activity = activity;
                    task.handler = h;
                    task.inflater = layoutInflater;
                    task.speakerNum = speakerNum;
                    // The task gets the gpsCache instance itself, not a snapshot. Entries put
                    // after submission may be visible to it.
                    task.entities = c;
                    workExecutor.submit(task);
                }
            }
        };

        // 地理信息
        geoExecutor = ThreadPoolFactory.create();

        Handler.Callback resultCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // Only what 4 is acted on; a rebuild of memberList from allMembers keeps the list
                // in the same order as the map's values.
                if (msg.what == 4) {
                    Log.w(TAG, "所有用户的 地理位置信息 查询完毕");
                    if (clusterManager != null) {
                        clusterManager.cluster();
                    }
                    if (adapter != null) {
                        memberList.clear();
                        memberList.addAll(allMembers.values());
                        adapter.markers = memberList;
                        // adapter.markers is pointed at the same memberList instance that was just
                        // refilled, and then the whole list is redrawn.
                        adapter.notifyDataSetChanged();
                    }
                }
                return true;
            }
        };
        resultHandler = new Handler(Looper.getMainLooper(), resultCallback);
        // Stays null until initLocationClient succeeds; onStop and onDestroy check it before
        // stopping.
        locationClient = null;
        locationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                double lat = bdLocation.getLatitude();
                double lon = bdLocation.getLongitude();
                // A fix whose latitude or longitude equals Double.MIN_VALUE is dropped without
                // touching myLocation or firstLocation.
                if (lat == Double.MIN_VALUE || lon == Double.MIN_VALUE) {
                    return;
                }
                myLocation = new LatLng(lat, lon);
                // Only the first valid fix moves the camera. Later fixes just update myLocation,
                // which onMyPositionClick uses.
                if (firstLocation) {
                    firstLocation = false;
                    initialLocated = true;
                    animateMapTo(myLocation, null);
                }
            }
        };
        /**
         * 集群成员点击
         */
        clusterClickListener = new ClusterManager.OnClusterClickListener<MarkerItemBaiDu>() {

            @Override
            public boolean onClusterClick(Cluster<MarkerItemBaiDu> cluster) {
                // Shows the map tools and returns false, leaving the click unconsumed.
                makeMapToolsVisible();
                return false;
            }
        };
        /**
         * 单个成员点击
         */
        clusterItemClickListener = new ClusterManager.OnClusterItemClickListener() {

            @Override
            public boolean onClusterItemClick(ClusterItem clusterItem) {
                // The cast holds because this listener is registered on a ClusterManager typed to
                // MarkerItemBaiDu.
                MarkerItemBaiDu item = (MarkerItemBaiDu) clusterItem;
                AppCompatActivity a = MapBaiDuFragmentV3.this.activity;
                if (a != null && item != null) {
                    BaiduMap bm = MapBaiDuFragmentV3.this.baiduMap;
                    if (bm != null) {
                        LatLng coordinate = item.getLatLng();
                        // Without a position or an inflated info view, nothing is shown and the
                        // click is left unconsumed.
                        if (coordinate == null || infoWindowView == null) {
                            return false;
                        }
                        if (infoCallImage != null) {
                            // The clicked item becomes the call button's tag; onSingleCall reads
                            // it back to start a call to that member.
                            infoCallImage.setTag(item);
                        }
                        if (infoText != null) {
                            infoText.setText(item.getTitleInfoStr());
                        }
                        // The icon bitmap height, negated, becomes the InfoWindow y offset; a 64
                        // px tall icon gives -64, and a missing bitmap gives 0.
                        int panelHeight = 0;
                        BitmapDescriptor desc = item.getBitmapDescriptor();
                        if (desc != null) {
                            Bitmap bitmap = desc.getBitmap();
                            if (bitmap != null) {
                                panelHeight = bitmap.getHeight();
                            }
                        }
                        // Also stored in the infoWindow field so that hideBaiDuInfoWindow can hide
                        // this exact window later.
                        InfoWindow infoWindow = MapBaiDuFragmentV3.this.infoWindow = new InfoWindow(infoWindowView, coordinate, -panelHeight);
                        bm.showInfoWindow(infoWindow);
                    }
                }
                return false;
            }
        };
        markerClickListener = new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                Bundle bundle = marker.getExtraInfo();
                // The flag is set only on markers made by updateSpeaker and onMyPositionClick;
                // those clicks are consumed here, and every other marker click is passed to the
                // cluster manager.
                if (bundle != null && bundle.getBoolean("marker_key_is_not_join_cluster", false)) {
                    AppCompatActivity a = MapBaiDuFragmentV3.this.activity;
                    if (a != null) {
                        BaiduMap bm = MapBaiDuFragmentV3.this.baiduMap;
                        if (bm != null) {
                            LatLng coordinate = marker.getPosition();
                            if (coordinate != null && infoWindowView != null) {
                                if (infoCallImage != null) {
                                    // The tag here is a Marker, whereas cluster item clicks tag a
                                    // MarkerItemBaiDu. onSingleCall branches on exactly these two
                                    // types.
                                    infoCallImage.setTag(marker);
                                }
                                if (infoText != null) {
                                    infoText.setText(marker.getTitle());
                                }
                                int panelHeight = 0;
                                BitmapDescriptor desc = marker.getIcon();
                                if (desc != null) {
                                    Bitmap bitmap = desc.getBitmap();
                                    if (bitmap != null) {
                                        panelHeight = bitmap.getHeight();
                                    }
                                }
                                InfoWindow infoWindow = MapBaiDuFragmentV3.this.infoWindow = new InfoWindow(infoWindowView, coordinate, -panelHeight);
                                bm.showInfoWindow(infoWindow);
                            }
                        }
                    }
                    return true;
                } else {
                    // Needed because onCreateView installs this listener as the map's only marker
                    // listener, so the cluster manager sees marker clicks only through this call.
                    if (clusterManager != null) {
                        return clusterManager.onMarkerClick(marker);
                    } else {
                        return false;
                    }
                }
            }
        };

        // An adapter with no overrides, passed to the cluster manager as its extra map status
        // listener.
        mapStatusListener = new MapStatusChangeAdapter() {
        };
        mapLoadedListener = new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Log.i(TAG, "百度地图加载完成");
                // mapLoaded must be set before startLocation runs, because startLocation returns
                // at once while it is false.
                mapLoaded = true;
                initLocationClient();
                startLocation();
                // Reaches the base-class mainHandler and delayedTask through the outer instance.
                MapBaiDuFragmentV3 f = MapBaiDuFragmentV3.this;
                // All pending mainHandler posts are cleared first, so exactly one location check runs
                // 6000 ms after load.
                f.mainHandler.removeCallbacks(f.delayedTask);
                f.mainHandler.removeCallbacksAndMessages(null);
                f.mainHandler.postDelayed(f.delayedTask, 6000);

                MapBaiDuFragmentV3.this.refreshData();
            }
        };
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // Throws ClassCastException if the host activity is not an AppCompatActivity.
        activity = (AppCompatActivity) getActivity();
        // Read once per onCreate; member comparisons and call requests use this value.
        selfUserId = ContactUtils.getAccount();
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_map, container, false);
        // The activity's inflater is kept, not the one passed in, and it is shared with worker
        // tasks.
        layoutInflater = activity.getLayoutInflater();
        // The adapter wraps memberList directly, so refills of that list show after
        // notifyDataSetChanged.
        adapter = new LocationAdapter(activity, memberList);
        adapter.listener = adapterListener;

        // The MapView outlives view recreation; it is detached from its old parent first, because
        // Android refuses to add a view that already has a parent.
        if (mapView == null) {
            mapView = new MapView(activity);
        }
        if (mapView.getParent() instanceof ViewGroup) ((ViewGroup) mapView.getParent()).removeView(mapView);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        mapView.setLayoutParams(params);

        // If the layout has no frame with this id, the map is not attached, yet baiduMap is still
        // taken from it.
        FrameLayout mapFrame = root.findViewById(R.id.fragment_map_frame_layout);
        if (mapFrame != null) {
            mapFrame.removeAllViews();
            mapFrame.addView(mapView, params);
        }

        baiduMap = mapView.getMap();
        baiduMap.setOnMapLoadedCallback(mapLoadedListener);
        // Each onCreateView makes a new ClusterManager that starts empty, so markers reappear only
        // after the next batch, display-mode change or GPS move.
        clusterManager = new ClusterManager<>(activity, baiduMap);
        clusterManager.setMyBaiDuMapStatusChangeListener(mapStatusListener);
        // The cluster manager receives map status changes to re-cluster on zoom, and it forwards
        // them to mapStatusListener.
        baiduMap.setOnMapStatusChangeListener(clusterManager);
        baiduMap.setOnMarkerClickListener(markerClickListener);
        clusterManager.setOnClusterClickListener(clusterClickListener);
        clusterManager.setOnClusterItemClickListener(clusterItemClickListener);
        // 不显示缩放控件
        mapView.showZoomControls(false);
        return root;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // Before map load this returns early; after an onStop it restarts the client, because
        // isStarted is false again.
        startLocation();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        // Location updates pause while the fragment is not visible; onStart resumes them through
        // startLocation.
        if (locationClient != null) {
            locationClient.stop();
            Log.i(TAG, "停止定位");
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (locationClient != null) {
            locationClient.stop();
            Log.i(TAG, "停止定位");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach()");
        // shutdownNow stops queued tasks; queryRunnable and submitGeoQuery check isShutdown and
        // submit nothing afterwards.
        workExecutor.shutdownNow();
        geoExecutor.shutdownNow();

        // Cached reports are cleared too, so each user's next report is again treated as a first
        // report.
        gpsCache.clear();
        onlineMembers.clear();
        offlineMembers.clear();
        allMembers.clear();
    }

    /**
     * 百度定位客户端
     */
    public LocationClient locationClient;
    public final BDAbstractLocationListener locationListener;
    public final ClusterManager.OnClusterClickListener<MarkerItemBaiDu> clusterClickListener;
    public final ClusterManager.OnClusterItemClickListener clusterItemClickListener;
    public final BaiduMap.OnMarkerClickListener markerClickListener;

    /**
     * Idempotent: the client is built only while the field is null, and any exception is logged
     * and swallowed.
     */
    public final void initLocationClient() {
        try {
            if (locationClient == null) {
                Log.i(TAG, "initLocationClient(),初始化百度定位客户端LocationClient");
                // 同意隐私政策
                LocationClient.setAgreePrivacy(true);
                // The application context is used, not the activity.
                locationClient = new LocationClient(activity.getApplicationContext());
                configLocationOption();
                // 注册监听函数
                locationClient.registerLocationListener(locationListener);
            }
        } catch (Exception e) {
            Log.e(TAG, "initLocationClient(),初始化百度定位客户端失败");
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until locationClient exists, so it only works when called after construction,
     * as initLocationClient does.
     */
    public final void configLocationOption() {
        if (locationClient == null) {
            return;
        }
        LocationClientOption option = new LocationClientOption();
        // 高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 百度经纬度坐标
        String coorType = "BD09ll";
        option.setCoorType(coorType);
        Log.i(TAG, "坐标类型:" + option.getCoorType());
        // 定位间隔 30 s
        int span = 30000;
        // 30000 ms, so a started client reports roughly every 30 s.
        option.setScanSpan(span);

        //需要地址信息
        option.setIsNeedAddress(true);
        // 需要最新版本地址信息
        option.setNeedNewVersionRgc(true);
        // 需要开启Gps
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        // 300 s
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        // 不使用模拟GPS
        option.setEnableSimulateGps(false);
        option.setNeedNewVersionRgc(true);
        locationClient.setLocOption(option);
    }

    /**
     * Parses a talking-status JSON message; invalid JSON or a null result leaves every field as it
     * was.
     */
    public final void updateSpeaker(String message) {
        if (activity == null) {
            return;
        }
        Gson gson = new Gson();
        CallTalkingEntity entity;
        try {
            entity = gson.fromJson(message, CallTalkingEntity.class);
        } catch (JsonSyntaxException ignore) {
            entity = null;
        }
        if (entity == null) {
            return;
        }
        // Stored before any check, so later BaiduMarkerTasks receive the speaker even when
        // focusing is turned off.
        speakerNum = entity.getSpeakNum();
        // 清理掉旧的发言人标记
        if (TextUtils.isEmpty(speakerNum)) {
            if (speakerMarker != null) {
                speakerMarker.remove();
            }
        } else { // 发言人缩放居中功能
            String speaker = speakerNum;
            if (activity == null || layoutInflater == null) {
                return;
            }
            // With the focus_on_speaker preference at its default of false, nothing is drawn or
            // moved.
            if (CommonUtils.getBooleanPref("focus_on_speaker", false)) {
                // With no members loaded yet, the function returns silently, without the not-found
                // toast.
                if (allMembers.size() == 0) {
                    return;
                }
                // Looked up by user id, the key allMembers is filled with.
                MarkerItemBaiDu item = allMembers.get(speaker);
                if (item == null) {
                    String prompt = activity.getString(R.string.str_can_not_focus_on_speaker);
                    Toast.makeText(activity, prompt, Toast.LENGTH_SHORT).show();
                } else {
                    // 刷新图标
                    if (speakerMarker != null) {
                        speakerMarker.remove();
                    }
                    String userName = item.getUserName();
                    boolean self = speaker.equals(selfUserId);
                    LatLng pos = item.getLatLng();
                    if (iconFactory == null) {
                        iconFactory = new ToneHolder2(1);
                    }
                    // The marker layout is rendered to a bitmap and wrapped as an icon; self is
                    // true when the speaker is this device's account.
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(HamUtils2.viewToBitmap(iconFactory.markerView.createUserMarker(layoutInflater, userName, speaker, true, self, true)));
                    String title = item.getTitleInfoStr();
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(icon);
                    markerOptions.position(pos);
                    markerOptions.title(title);
                    // A z-index of 4 is passed so the speaker marker can draw over the cluster
                    // markers.
                    markerOptions.zIndex(4);
                    Bundle bundle = new Bundle();
                    // This bundle routes clicks to markerClickListener's own branch, and
                    // onSingleCall reads the id and name from it.
                    bundle.putBoolean("marker_key_is_not_join_cluster", true);
                    bundle.putString("marker_key_user_id", speaker);
                    bundle.putString("marker_key_user_name", userName);
                    bundle.putSerializable("bundle_key_member_bean", item.getMemberBean());
                    markerOptions.extraInfo(bundle);
                    speakerMarker = (Marker) baiduMap.addOverlay(markerOptions);
                    // The map is centred on the speaker at the map's maximum zoom level.
                    animateMapTo(pos, baiduMap.getMaxZoomLevel());
                    return;
                }
            }
        }
    }

    /**
     * Starts Baidu location only when an activity is attached, the map has loaded, and both fine
     * and coarse location are granted.
     */
    public final void startLocation() {
        if (activity == null) {
            return;
        }
        if (!mapLoaded) {
            return;
        }
        boolean fineLocationPermission;
        int buildVersion = Build.VERSION.SDK_INT;
        // From API 23 the activity's own check is used, and below that PermissionChecker.
        if (buildVersion >= Build.VERSION_CODES.M) {
            fineLocationPermission = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } else {
            fineLocationPermission = PermissionChecker.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
        boolean coarseLocationPermission;
        if (buildVersion >= Build.VERSION_CODES.M) {
            coarseLocationPermission = this.activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } else {
            coarseLocationPermission = PermissionChecker.checkSelfPermission(this.activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PermissionChecker.PERMISSION_GRANTED;
        }
        // Both permissions are required, so coarse-only access still leads to a permission
        // request.
        boolean hasLocationPermission = fineLocationPermission && coarseLocationPermission;
        if (hasLocationPermission) {
            Log.i(TAG, "已经有定位权限");
            initLocationClient();
            // The isStarted guard stops repeated onStart calls from starting the client twice.
            if (locationClient != null && !locationClient.isStarted()) {
                locationClient.start();
                Log.i(TAG, "开始请求定位");
            }
        } else {
            AppCompatActivity a = activity;
            // A permission request is made only when the host is MapBaiDuActivity; any other host
            // gets no request and no location.
            if (a instanceof MapBaiDuActivity) {
                ((MapBaiDuActivity) a).requestLocationPermissions();
            }
        }
    }

    /**
     * Last accepted report per ucNum. It doubles as the input map that every BaiduMarkerTask
     * reads.
     */
    public final ConcurrentHashMap<String, GpsReceptionEntity> gpsCache;
    public final Handler delayHandler;
    public final Runnable queryRunnable;

    /**
     * A user's first report goes into gpsCache. Each new user restarts the 1500 ms timer, so
     * a burst of first reports leads to one BaiduMarkerTask. Later reports move the existing marker
     * directly and replace the cached entry once they pass the 0.02 test, which therefore
     * measures distance from the last such report.
     */
    public final void onGpsReception(GpsReceptionEntity entity) {
        {
            String ucNum = entity.getUcNum();
            // Reports without a user number are ignored.
            if (TextUtils.isEmpty(ucNum)) {
                return;
            }
            GpsReceptionEntity oldGps = gpsCache.get(ucNum);
            if (oldGps == null) {
                gpsCache.put(ucNum, entity);
                delayHandler.removeCallbacks(queryRunnable);
                // removeCallbacksAndMessages(null) clears everything queued on delayHandler, so
                // exactly one pending run remains after postDelayed.
                delayHandler.removeCallbacksAndMessages(null);
                delayHandler.postDelayed(queryRunnable, 1500);
            } else {
                double oldLat = oldGps.getLatitude();
                double oldLon = oldGps.getLongitude();
                double lat = entity.getLatitude();
                double lon = entity.getLongitude();
                // The Float.MIN_VALUE and 0,0 checks apply only to later reports; a user's first
                // report is cached whatever it holds.
                if (lat == Float.MIN_VALUE || lon == Float.MIN_VALUE) {
                    return;
                }
                if (lat == 0 && lon == 0) {
                    return;
                }
                // 与上次位置比较偏移度
                boolean disableDiffLatitude = oldLat == lat;
                boolean disableDiffLon = oldLon == lon;
                if (disableDiffLatitude && disableDiffLon) {
                    return;
                }
                // Compared in float; for example, going from latitude 30.000 to 30.015 with the
                // same longitude gives 0.015 ≤ 0.02, which is dropped, while 30.025 gives 0.025,
                // which is accepted.
                float diffLat = Math.abs((float) lat - (float) oldLat);
                float diffLotu = Math.abs((float) lon - (float) oldLon);
                if (diffLat <= 0.02f && diffLotu <= 0.02f) {
                    return;
                }
                // The cache is updated before the member lookup, so the baseline moves even for
                // users who have no marker yet.
                gpsCache.put(ucNum, entity);
                ConcurrentHashMap<String, MarkerItemBaiDu> all = allMembers;
                MarkerItemBaiDu item = all.get(ucNum);
                // Only users already placed by a BaiduMarkerTask are moved. Reports for unknown users
                // are dropped here.
                if (item == null) {
                    return;
                }

                ClusterManager<MarkerItemBaiDu> clusterManager = this.clusterManager;
                if (clusterManager != null) {
                    // The item is removed before its position changes and re-added afterwards, so
                    // the cluster manager never holds it at a stale location.
                    clusterManager.removeItem(item);
                }
                LatLng gcj02;

                // The report is converted with CoordinateConverter from the GPS type when the SDK
                // runs in BD09LL and from COMMON when it runs in GCJ02; any other setting uses it
                // unchanged.
                CoordType coordType = SDKInitializer.getCoordType();
                if (coordType == CoordType.BD09LL) {
                    LatLng sourceLatLng = new LatLng(lat, lon);
                    CoordinateConverter converter = new CoordinateConverter();
                    converter.from(CoordinateConverter.CoordType.GPS);
                    converter.coord(sourceLatLng);
                    gcj02 = converter.convert();
                } else if (coordType == CoordType.GCJ02) {
                    LatLng sourceLatLng = new LatLng(lat, lon);
                    CoordinateConverter converter = new CoordinateConverter();
                    converter.from(CoordinateConverter.CoordType.COMMON);
                    converter.coord(sourceLatLng);
                    gcj02 = converter.convert();
                } else {
                    gcj02 = new LatLng(lat, lon);
                }
                item.setGpsReceptionEntity(entity);
                item.setLatLng(gcj02);
                all.put(ucNum, item);
                if (this.clusterManager != null) {
                    clusterManager.addItem(item);
                    clusterManager.cluster();
                }
                // A one-entry map limits the geo lookup to the member who moved.
                HashMap<String, MarkerItemBaiDu> oneMap = new HashMap<>(1);
                oneMap.put(ucNum, item);
                submitGeoQuery(oneMap);
            }
        }
    }

    @Override
    public final void onChangeMenu() {
        makeMapToolsVisible();
    }

    /**
     * Null until onCreateView has built the adapter.
     */
    public final RecyclerView.Adapter<?> getMemberAdapter() {
        return adapter;
    }

    @Override
    public final void onRefreshClick() {
        refreshData();
    }

    @Override
    public final void onSingleCall(View v) {
        if (v == null) {
            return;
        }
        // The tag set by the info-window click paths: a Marker for the speaker and own markers, a
        // MarkerItemBaiDu for cluster items; any other tag does nothing.
        Object obj = v.getTag();
        if (obj instanceof Marker) {
            Marker marker = (Marker) obj;
            Bundle bundle = marker.getExtraInfo();
            if (bundle != null) {
                String tarId = bundle.getString("marker_key_user_id");
                String tarName = bundle.getString("marker_key_user_name");
                MapMarkerHelper.startSingleCall(activity, selfUserId, tarId, tarName);
            }
        } else if (obj instanceof MarkerItemBaiDu) {
            MarkerItemBaiDu item = (MarkerItemBaiDu) obj;
            MapMarkerHelper.startSingleCall(activity, selfUserId, item.getUserId(), item.getUserName());
        }
    }

    @Override
    public final void onSwitchMap() {
        BaiduMap bd = baiduMap;
        if (bd == null) {
            return;
        }
        // Any type other than normal, including satellite, switches back to normal.
        int type = bd.getMapType();
        if (type == BaiduMap.MAP_TYPE_NORMAL) {
            bd.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        } else {
            bd.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        }
    }

    @Override
    public final void onMyPositionClick() {
        animateMapTo(myLocation, null);
        if (activity != null && baiduMap != null && myLocation != null) {
            if (myMarker != null) {
                LatLng markerPosition = myMarker.getPosition();
                // 位置未变化时不重新打点
                if (myLocation.latitude == markerPosition.latitude && myLocation.longitude == markerPosition.longitude) {
                    mainHandler.removeCallbacks(delayedTask);
                    mainHandler.removeCallbacksAndMessages(null);
                    requestLocationUpdates();
                    return;
                }
            }
            // The name preference is used first, with the contact lookup as the fallback when it
            // is empty.
            String myName = CommonUtils.getStringPref("my_name", "");
            if (TextUtils.isEmpty(myName)) {
                myName = ContactUtils.getMyName();
            }
            String account = CommonUtils.getStringPref("account", "");
            String me = activity.getString(R.string.str_me);
            String time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date());
            StringBuilder title = new StringBuilder();
            title.append(myName).append(me).append("\n").append(time).append("\n");
            // N and E are appended as fixed suffixes after each degrees-minutes-seconds value.
            title.append(MapMarkerHelper.toDegreesMinutesSeconds(myLocation.latitude)).append("N").append("\n");
            title.append(MapMarkerHelper.toDegreesMinutesSeconds(myLocation.longitude)).append("E").append("\n");
            title.append(activity.getString(R.string.str_latitude));
            double lat = myLocation.latitude;
            // The "#.0000" pattern gives 31.2 → "31.2000" but 0.5 → ".5000"; exactly 0 takes the
            // "0.0000" branch.
            title.append(lat == 0.0 ? "0.0000" : new DecimalFormat("#.0000").format(lat)).append("\n");
            title.append(activity.getString(R.string.str_longitude));
            double lon = myLocation.longitude;
            title.append(lon != 0.0 ? new DecimalFormat("#.0000").format(lon) : "0.0000");
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_2196f3);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(myLocation);
            markerOptions.title(title.toString());
            markerOptions.icon(icon);
            Bundle bundle = new Bundle();
            bundle.putBoolean("marker_key_is_not_join_cluster", true);
            bundle.putString("marker_key_user_name", myName);
            bundle.putString("marker_key_user_id", account);
            bundle.putSerializable("bundle_key_member_bean", ContactUtils.findMemberByNum(account));
            markerOptions.extraInfo(bundle);
            // The previous own marker is removed before the new one is added, so at most one
            // exists.
            if (myMarker != null) {
                myMarker.remove();
            }
            myMarker = (Marker) baiduMap.addOverlay(markerOptions);
        }
        // Pending location checks are cleared, so one runs now whether or not a marker was
        // drawn.
        mainHandler.removeCallbacks(delayedTask);
        mainHandler.removeCallbacksAndMessages(null);
        requestLocationUpdates();
    }

    @Override
    public final void onZoomInClick() {
        BaiduMap bd = baiduMap;
        if (bd == null) {
            return;
        }
        MapStatus mapStatus = bd.getMapStatus();
        float zoom = 0.0F;
        if (mapStatus != null) {
            zoom = mapStatus.zoom;
        }
        if (zoomInButton != null) {
            zoomInButton.setEnabled(true);
        }
        if (zoomOutButton != null) {
            zoomOutButton.setEnabled(true);
        }
        float maxZoomLevel = bd.getMaxZoomLevel();
        if (zoom >= maxZoomLevel) {
            if (zoomInButton != null) {
                zoomInButton.setEnabled(false);
            }
        } else {
            float target = zoom + 1.0F;
            if (target >= maxZoomLevel) {
                target = maxZoomLevel;
            }
            try {
                MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(target);
                bd.setMapStatus(update);
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public final void onZoomOutClick() {
        BaiduMap bd = baiduMap;
        if (bd == null) {
            return;
        }
        MapStatus mapStatus = bd.getMapStatus();
        float zoom = 0.0F;
        if (mapStatus != null) {
            zoom = mapStatus.zoom;
        }
        if (zoomInButton != null) {
            zoomInButton.setEnabled(true);
        }
        if (zoomOutButton != null) {
            zoomOutButton.setEnabled(true);
        }
        float minZoomLevel = bd.getMinZoomLevel();
        if (zoom <= minZoomLevel) {
            if (zoomOutButton != null) {
                zoomOutButton.setEnabled(false);
            }
        } else {
            float target = zoom - 1.0F;
            if (target < minZoomLevel) {
                target = minZoomLevel;
            }
            try {
                MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(target);
                bd.setMapStatus(update);
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public final void onDisplayModeChanged(int position) {
        if (baiduMap != null) {
            // 隐藏百度弹窗
            baiduMap.hideInfoWindow();
            Log.i(TAG, "hideBaiDuInfoWindow()隐藏百度弹窗");
        }
        if (position == DEFAULT_INDEX) {
            if (baiduMap != null && clusterManager != null) {
                clusterManager.clearItems();
                if (allMembers.size() > 0) {
                    Collection<MarkerItemBaiDu> c = allMembers.values();
                    clusterManager.addItems(c);
                }
                // cluster() runs even when the chosen map is empty, so the map shows no member
                // markers for that mode.
                clusterManager.cluster();
            }

        } else if (position == 1) {
            if (baiduMap != null && clusterManager != null) {
                clusterManager.clearItems();
                if (onlineMembers.size() > 0) {
                    Collection<MarkerItemBaiDu> c = onlineMembers.values();
                    clusterManager.addItems(c);
                }
                clusterManager.cluster();
            }
        } else if (position == 2) {
            if (baiduMap != null && clusterManager != null) {
                clusterManager.clearItems();
                if (offlineMembers.size() > 0) {
                    Collection<MarkerItemBaiDu> c = offlineMembers.values();
                    clusterManager.addItems(c);
                }
                clusterManager.cluster();
            }
        }
    }

    @Override
    public final void onInfoClose() {
        hideBaiDuInfoWindow();
    }

    @Override
    public final void onInfoClick() {
        hideBaiDuInfoWindow();
    }

    /**
     * First hides any info window on the map, then the stored window; the stored one may be null
     * if none has been shown yet.
     */
    private void hideBaiDuInfoWindow() {
        if (baiduMap != null) {
            // 隐藏百度弹窗
            baiduMap.hideInfoWindow();
            Log.i(TAG, "hideBaiDuInfoWindow()隐藏百度弹窗");
        }
        InfoWindow iw = infoWindow;
        if (baiduMap != null) {
            baiduMap.hideInfoWindow(iw);
            Log.i(TAG, "hideBaiDuInfoWindow(infoWindow)隐藏百度弹窗");
        }
    }

    /**
     * A null dstLevel keeps the current zoom; a null target or map does nothing, and an exception
     * from the animation is swallowed.
     */
    public final void animateMapTo(LatLng latLng, Float dstLevel) {
        if (latLng == null) {
            return;
        }
        BaiduMap bd = baiduMap;
        if (bd == null) {
            return;
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng);
        if (dstLevel != null) {
            builder.zoom(dstLevel);
        }
        try {
            // 改变地图状态
            bd.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        } catch (Exception ignore) {
        }
    }

    /**
     * Only the half-call icon in a list row starts a call, using the row position to index
     * memberList.
     */
    public final ViewIndexListener adapterListener = new ViewIndexListener() {
        @Override
        public void onViewIndex(View view, int position) {
            if (view.getId() == R.id.item_location_iv_half_call) {
                if (memberList.size() == 0) {
                    return;
                }
                MarkerItemBaiDu item = memberList.get(position);
                if (item != null) {
                    MapMarkerHelper.startSingleCall(MapBaiDuFragmentV3.this.activity, selfUserId, item.getUserId(), item.getUserName());
                }
            }
        }
    };

    /**
     * Bound to the main looper so GeoQueryTask results update the adapter on the UI thread.
     */
    public final Handler resultHandler;
    /**
     * Created on the first submitGeoQuery and then shared by every later GeoQueryTask.
     */
    public GeoCoder geoCoder;
    public final ThreadPoolExecutor geoExecutor;

    public final MapStatusChangeAdapter mapStatusListener;
    public final BaiduMap.OnMapLoadedCallback mapLoadedListener;

    /**
     * Queues one geo lookup for the given members; the map is handed over as passed, which for a
     * full batch is the live allMembers map.
     */
    public final void submitGeoQuery(Map<String, MarkerItemBaiDu> tasks) {
        ThreadPoolExecutor e = geoExecutor;
        if (e.isShutdown()) {
            return;
        }
        GeoQueryTask task = new GeoQueryTask();
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
        }
        task.geoCoder = geoCoder;
        task.members = tasks;
        task.resultHandler = resultHandler;
        e.submit(task);
    }

}
