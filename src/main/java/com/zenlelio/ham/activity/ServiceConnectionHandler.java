/*
 * Shares one ServiceConnection across six screens, each passing a kind that must match its
 * activity, since every branch casts it. On connect, it takes the service out of the binder and
 * either hands it the activity's handler or stores it on the activity. It then starts that
 * screen's follow-up: a BLE reconnect, a talk-state sync, or a download step. On disconnect most
 * kinds only log; the main screen (kind 2) also drops its service reference.
 */
package com.zenlelio.ham.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.bluetooth.BleConnectionManager;
import app.ham.wiring.MorseKeyDetectorBinder;
import app.ham.wiring.NewDebugVersionDownLoadBinder;
import app.ham.wiring.NewVersionDownLoadBinder;
import app.ham.wiring.ServiceBinder;
import app.ham.wiring.TalkBinder;
import app.ham.wiring.VersionDownLoadBinder;
import app.util.CommonUtils;
import util.HamUtils;

import com.bumptech.glide.StageSession;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.service.MorseKeyDetectorService;
import com.zenlelio.ham.service.TalkService;

public final class ServiceConnectionHandler implements ServiceConnection {
    /**
     * 0 is the BLE screen, 1 the CW key screen, 2 the main screen, 3 the debug version download, 4
     * the new version download detail, and any other value the version download screen.
     */
    public final int kind;
    public final BaseActivity activity;

    public ServiceConnectionHandler(BaseActivity baseActivity, int i) {
        this.kind = i;
        this.activity = baseActivity;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        switch (this.kind) {
            case 0:
                CommonUtils.logInfo("ham_BtBleActivity", "onServiceDisconnected()");
                return;
            case 1:
                return;
            case 2:
                ((MainActivity) this.activity).talkService = null;
                return;
            case 3:
                CommonUtils.logInfo("ham_NewDebugVersion", "onServiceDisconnected");
                return;
            case 4:
                CommonUtils.logInfo("ham_NewVersion", "onServiceDisconnected");
                return;
            default:
                CommonUtils.logInfo("ham_VersionDownLoadActivity", "onServiceDisconnected");
                return;
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (this.kind) {
            case 0:
                CommonUtils.logInfo("ham_BtBleActivity", "onServiceConnected()");
                ServiceBinder serviceBinder = (ServiceBinder) iBinder;
                BtBleActivity btBleActivity = (BtBleActivity) this.activity;
                btBleActivity.getClass();
                // A null binder leaves any earlier service and manager in place; the listener is
                // then wired to whatever manager is present.
                if (serviceBinder != null) {
                    btBleActivity.bleWorkService = serviceBinder.service;
                    btBleActivity.bluetoothManager = btBleActivity.bleWorkService.bleHelper;
                }
                BleConnectionManager bleConnectionManager = btBleActivity.bluetoothManager;
                if (bleConnectionManager != null) {
                    bleConnectionManager.stateListener = btBleActivity.statusUpdater;
                    CommonUtils.logInfo("ham_BtBleActivity", "setStateCallBack() setStateChangeListener");
                }
                // The saved BLE state defaults to 0 when it was never stored. That state is shown
                // on the UI thread, and a state of 0 also triggers an automatic GATT connect.
                int intPref = CommonUtils.getIntPref(0, "bluetooth_ble_saved_state");
                btBleActivity.runOnUiThread(new UiUpdateRunnable(intPref, 0, btBleActivity));
                if (intPref == 0) {
                    CommonUtils.logInfo("ham_BtBleActivity", "setStateCallBack() \u672a\u626b\u63cf\u72b6\u6001\u5219\u8bf7\u6c42\u81ea\u52a8\u8fde\u63a5");
                    btBleActivity.autoConnectGatt2();
                    return;
                }
                return;
            case 1:
                MorseKeyDetectorService morseKeyDetectorService = ((MorseKeyDetectorBinder) iBinder).service;
                CwKeyToMorseActivity cwKeyToMorseActivity = (CwKeyToMorseActivity) this.activity;
                cwKeyToMorseActivity.getClass();
                // The service reports through the activity's handler; this kind does nothing on
                // disconnect.
                morseKeyDetectorService.handler = cwKeyToMorseActivity.handler;
                return;
            case 2:
                TalkService talkService = ((TalkBinder) iBinder).service;
                MainActivity mainActivity = (MainActivity) this.activity;
                mainActivity.talkService = talkService;
                talkService.pttHandler = mainActivity.mHandler;
                int i = StageSession.focusedStage;
                String str = StageSession.groupNameA;
                String str2 = StageSession.groupNameB;
                String strQ = mainActivity.queryCache.stageGroupName(mainActivity, str, 0);
                String strQ2 = mainActivity.queryCache.stageGroupName(mainActivity, str2, 1);
                // The talk service gets the focused stage's group name: stage 0 uses group A's
                // name, stage 1 uses group B's, and any other value an empty string. The widget
                // always receives both names.
                mainActivity.notifyTalkService(i == 0 ? strQ : i == 1 ? strQ2 : "", StageSession.talkStateText);
                HamUtils.sendWidgetUpdate(mainActivity, strQ, strQ2, StageSession.talkStateText);
                return;
            case 3:
                CommonUtils.logInfo("ham_NewDebugVersion", "onServiceConnected");
                ((NewDebugVersionDownLoadActivity) this.activity).downloadService = ((NewDebugVersionDownLoadBinder) iBinder).service;
                ((NewDebugVersionDownLoadActivity) this.activity).checkStoragePermission();
                return;
            case 4:
                CommonUtils.logInfo("ham_NewVersion", "onServiceConnected");
                ((NewVersionDownLoadDetailActivity) this.activity).downloadService = ((NewVersionDownLoadBinder) iBinder).service;
                ((NewVersionDownLoadDetailActivity) this.activity).checkPermissionAndStart();
                return;
            default:
                CommonUtils.logInfo("ham_VersionDownLoadActivity", "onServiceConnected");
                ((VersionDownLoadActivity) this.activity).downLoadService = ((VersionDownLoadBinder) iBinder).service;
                ((VersionDownLoadActivity) this.activity).startDownloadWithPermission();
                return;
        }
    }
}
