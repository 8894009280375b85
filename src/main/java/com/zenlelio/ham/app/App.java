/*
 * An Application subclass that keeps a static reference to itself in onCreate, applies the saved
 * font scale in attachBaseContext, and installs MultiDex. The init method runs its body once per
 * process, guarded by a volatile flag. It sets the log level from a saved preference, and in the
 * main process alone it sets up font scale, lifecycle tracking, the crash handler and the map SDK.
 * It then copies the IDT ini file if that has not yet succeeded, initialises IdtLib with the ini
 * path, resets the voice PTT switch, registers the IDS receiver and callback, and logs device
 * details.
 */
package com.zenlelio.ham.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.util.Compat;
import com.zenlelio.ham.activity.LogHelper;

import app.callback.GlobalDataCallback;
import app.callback.IdsManagerHolder;
import app.callback.IdsReceiverRegistry;
import app.support.AppLifecycleTracker;
import app.support.CrashHandler;
import app.util.CommonUtils;
import app.util.DeviceInfoCollector;
import app.util.IdtUtils;
import app.util.TtsManager;

public class App extends Application {

    /**
     * Set in onCreate; it stays null until then.
     */
    public static App instance;

    /**
     * Set to true at the start of init's work, so a later call returns at once even if the earlier
     * run stopped partway.
     */
    public static volatile boolean initialized = false;

    public final void init(){
        CommonUtils.logInfo("ham_app","init 初始化标记=="+initialized);
        if (initialized){
            return;
        }
        initialized = true;
        // When file logging is on, the level is 1 and logs go to file; otherwise the level is 6
        // and file logging is off.
        if (CommonUtils.getBooleanPref("is_save_log_to_file",false)) {
            CommonUtils.logInfo("ham_app","init 打印日志 ");
            CommonUtils.logLevel = 1;
            CommonUtils.fileLogEnabled = true;
        } else {
            CommonUtils.logInfo("ham_app","init 不打印日志");
            CommonUtils.logLevel = 6;
            CommonUtils.fileLogEnabled = false;
        }

        final String processName = IdtUtils.currentProcessName(this);
        LogHelper.logMessage("init 进程名 processName=",processName,"ham_app");
        // Other processes, or a null process name, get only the log settings above.
        if (processName != null && processName.equals(getPackageName())){
            CommonUtils.logInfo("ham_app","init 是主进程 ");
            // 根据保存的值来设置字体大小的缩放系数
            float fontScale = CommonUtils.getFontSizeScale();
            if (fontScale != 1.0F) {
                CommonUtils.setFontScale(this, fontScale);
            }
            // 注册Activity生命周期监听
            AppLifecycleTracker.register(this);
            CrashHandler.getInstance().init(this);
            // Map SDK errors are logged and swallowed, so the rest of init still runs.
            try {
                SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
                SDKInitializer.initialize(getApplicationContext());
                CommonUtils.logInfo("ham_app","initBaiDuSdk 初始化百度地图 com.baidu.mapapi.SDKInitializer.initialize(getApplicationContext())");
            } catch (Exception e) {
                CommonUtils.logException("ham_app", "initBaiDuSdk Exception:", e);
            }
            CommonUtils.logInfo("ham_app","init0() ttsUtil " + TtsManager.getInstance());
            // 保存Ini文件
            if (!CommonUtils.getBooleanPref("is_save_ini_success_20251124", false)) {
                boolean copyResult = IdtUtils.copyIdtIni(this);
                LogHelper.logFlag("init0() 保存Ini文件是否成功 ","ham_app",copyResult);
                if (copyResult){
                    CommonUtils.saveBoolean("is_save_ini_success_20251124", true);
                }
            }
            // The ini is expected in the app's files directory; IdtLib.init receives this path
            // after the copy step above.
            String idtFilePath = getFilesDir().getAbsolutePath() + "/IDT.ini";
            LogHelper.logMessage("init0() iniPathOrg=",idtFilePath,"ham_app");
            // 初始化底层库
            IdtLib.init(this, 10, idtFilePath);
            CommonUtils.logInfo("ham_app","init0() IdtLib.init 库初始化");
            // 读取ini文件中的参数
            String strProfile = "RTP_VIDEO_0";
            String videoCallWidth = Compat.readIni(strProfile, "WIDTH");
            String videoCallHeight = Compat.readIni(strProfile, "HEIGHT");
            CommonUtils.logInfo("ham_app","init0() Compat.readIni 视频通话预览宽度 " + videoCallWidth);
            CommonUtils.logInfo("ham_app","init0() Compat.readIni 视频通话预览高度 " + videoCallHeight);
            CommonUtils.logInfo("ham_app","init0() 声控发射开关的默认值是 CSMediaCtrl.voicePttActivation is "+CSMediaCtrl.voicePttActivation);
            // 重置声控开关为默认关闭
            CSMediaCtrl.voicePttActivation = false;
            CommonUtils.logInfo("ham_app","init0() 声控发射开关的值 重新设置为false");
            // 注册全局广播器IDS
            IdsManagerHolder.instance.registerReceiver(this);
            // The global callback is added after the receiver is registered, in that order.
            GlobalDataCallback globalDataCallback = new GlobalDataCallback(this);
            IdsReceiverRegistry.getInstance().addCallback(globalDataCallback);
            // The library debug log follows the same saved preference that set the app log level.
            if (CommonUtils.getBooleanPref("is_save_log_to_file",false)) {
                // 打印通讯库调试日志
                CommonUtils.logInfo("ham_app","init0() 打印 通讯库调试(idt) 日志 ");
                IdtUtils.enableDebugLog();
            } else {
                // 不打印通讯库调试日志
                CommonUtils.logInfo("ham_app","init0() 不打印 通讯库调试(idt) 日志");
                IdtUtils.disableDebugLog();
            }
            final String log = Compat.readIni("DEBUG", "LOG");
            CommonUtils.logInfo("ham_app","init0() 读取idt.ini文件中LOG开关的值是"+log);
            // 打印设备信息
            DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector();
            String deviceInfo = deviceInfoCollector.collectDeviceInfo();
            CommonUtils.logInfo("ham_app", deviceInfo);
        }
    }

    @Override
    public final void attachBaseContext(Context base) {
        float fontScale = CommonUtils.getFontSizeScale();
        if (fontScale != 1.0F) {
            CommonUtils.setFontScale(base, fontScale);
        }
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
    }

}
