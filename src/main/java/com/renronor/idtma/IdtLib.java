/*
 * Static facade that holds process-wide state and drives the session lifecycle. init stores the
 * context and ini path, creates the shared thread pool, opens the recording data socket and
 * registers a receiver. login then loads, configures and starts the current proxy with the server
 * address and credentials, while loginFail and clear tear that proxy down. Every field is public
 * and static and is shared with other classes. init must run before login, because Proxy.IDTStart
 * reads iniPath, and before loginFail, which passes the stored context.
 */
package com.renronor.idtma;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.biz.core.proxy.Proxy;
import com.renronor.idtma.codec.CSRecAudioSocket;
import com.renronor.idtma.media.CSAudio;
import com.renronor.idtma.media.CSVideo;
import com.renronor.idtma.media.MediaState;
import com.renronor.idtma.person.PersonCtrl;
import com.renronor.idtma.recevier.IdsReceiver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IdtLib {
    public static String TAG = "IdtLib";
    public static String serverIp = "";//当前连接的服务器ip
    /**
     * Created in init, so it stays null until init has run.
     */
    public static ExecutorService myThreadPool;
    public static String tfCardPath = "";
    public static String selfNumber;
    public static Context context;
    public static String iniPath;
    /**
     * Set back to true by clear.
     */
    public static boolean sendFinshGroupBroadcast = true;

    /**
     * 清空变量，基本退出
     */
    public static void clear(){
        // Zeroed here as well as by Proxy.Exit, so the value is reset even if the current proxy's
        // Exit does not touch it.
        Proxy.myDwsn = 0;
        CSAudio.setGroupCallNum("");
        MediaState.setAudioState(false);
        MediaState.setVideoState(false);
        MediaState.setCurrentState(0);
        CSAudio.setAudioCallId(-1);
        PersonCtrl.mGroupData.clear();
        // The proxy exit runs after the local media and group state is cleared, so that state is
        // already reset if Exit throws.
        IDSApiProxyMgr.getCurProxy().Exit();
        sendFinshGroupBroadcast = true;
    }

    /**
     * 清空媒体变量
     */
    public static void clearMedia(){
        MediaState.setCurrentState(0);
        MediaState.setAudioState(false);
        MediaState.setVideoState(false);
        // Unlike clear, this switches the mic and speaker back on and closes the camera, and it
        // leaves the proxy session running.
        CSAudio.getInstance().micSwitch(true);
        CSAudio.getInstance().speakerSwitch(true);
        CSVideo.getInstence().closeCamera();
    }

    /**
     * 初始化tma
     *
     * @param context
     * @param nThreadPoolSize
     * @param iniPath
     */
    public static void init(Context context, int nThreadPoolSize, String iniPath){
        IdtLib.context = context;
        IdtLib.iniPath = iniPath;
        // nThreadPoolSize must be at least 1, because Executors.newFixedThreadPool throws
        // IllegalArgumentException for zero or a negative size.
        myThreadPool = Executors.newFixedThreadPool(nThreadPoolSize);
        CSRecAudioSocket.getInstance(IdtLib.context).createRecDataSocket();
        //注册广播
        IntentFilter intentFilterCB = new IntentFilter();
        // The receiver gets the custom action plus headset plug and connectivity change events.
        intentFilterCB.addAction("IDT_ACTION");
        intentFilterCB.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilterCB.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 创建BroadCastReceiver子类
        BroadcastReceiver receiverCB = new IdsReceiver();
        // 注册 BroadcastReceiver
       context.registerReceiver(receiverCB, intentFilterCB);
    }

    /**
     * 初始化用户信息并登陆
     *
     * @param serverIp
     * @param port
     * @param num
     * @param pwd
     */
    public static void login(String serverIp, int port,String num,String pwd){
        IdtLib.serverIp = serverIp;
        // The order matters: init must store the address before IDTStart, because Proxy.IDTStart
        // returns silently unless init accepted it. For example, port 0 leaves Proxy
        // uninitialized, so no start happens.
        IDSApiProxyMgr.getCurProxy().loadLibrary();
        IDSApiProxyMgr.getCurProxy().init(serverIp,port);
        IDSApiProxyMgr.getCurProxy().IDTStart(num,pwd);
        Proxy.myDwsn = 0;
        // Recorded even when the start was skipped, so this value does not confirm a successful
        // login.
        selfNumber = num;
    }

    /**
     * 登陆失败调用
     */
    public static void loginFail(){
        IDSApiProxyMgr.getCurProxy().Exit();
        // Passes the context stored by init, which is null if init never ran.
        IDSApiProxyMgr.getCurProxy().unloadLibrary(context);
    }
}
