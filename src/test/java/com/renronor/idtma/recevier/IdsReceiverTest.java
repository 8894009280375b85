package com.renronor.idtma.recevier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.media.CSAudio;
import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.media.MediaState;
import com.renronor.idtma.util.Compat;
import com.renronor.idtma.util.NetUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.res.RawIds;

/** The engine's callbacks reach the app through the IdsReceiver that IdtLib.init registers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdsReceiverTest {

    @After
    public void tearDown() {
        IdtLib.clear();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
        }
        throw new AssertionError("engine callback not received");
    }

    @Test
    public void talkerAndReleaseOfGroupCallReachTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File state = new File(app.getFilesDir(), "svcapi-state.txt");
        Files.write(state.toPath(), "server 127.0.0.1 10000\nuser 1001 111111 Alice\nuser 1002 222222 Bob\ngroup 9001 Team 1001 1002\n"
                .getBytes(StandardCharsets.UTF_8));
        File ini = new File(app.getFilesDir(), "IDT.ini");
        try (InputStream in = app.getResources().openRawResource(RawIds.idt); FileOutputStream out = new FileOutputStream(ini)) {
            in.transferTo(out);
        }
        IdtLib.init(app, 2, ini.getPath());
        Compat.WriteIni("STANDIN", "STATE", state.getPath());
        CSMediaCtrl.speakNum = "";
        List<Integer> types = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                types.add(intent.getIntExtra("type", -1));
            }
        }, new IntentFilter("IDT_ACTION"));
        // A group reply that an earlier test's clear() raced with can leave its group cached and the
        // finish flag used up, and a login that finds one cached group queries none: start clear.
        IdtLib.clear();
        IdtLib.login("127.0.0.1", 10000, "1001", "111111");
        await(() -> types.contains(21));

        CSAudio.getInstance().groupAudioCall("9001");
        await(() -> "1001".equals(CSMediaCtrl.speakNum));

        // the recording thread starts before the hang-up releases its recorder (else its NPE reaches the app's crash handler, which exits the JVM)
        android.media.AudioRecord mic = com.renronor.idtma.codec.CSAudioSend.getInstance().getmAudioRecord();
        await(() -> mic == null || mic.getRecordingState() == android.media.AudioRecord.RECORDSTATE_RECORDING);
        CSAudio.getInstance().audioHandUp(0, 9L);
        await(() -> CSAudio.getGroupCallNum().isEmpty() && !MediaState.getAudioState());
        assertEquals(0, MediaState.getCurrentState());
    }

    @Test
    public void connectivityChangeOnADeviceWithoutWifiKeepsTheMobileNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File ini = new File(app.getFilesDir(), "IDT.ini");
        try (InputStream in = app.getResources().openRawResource(RawIds.idt); FileOutputStream out = new FileOutputStream(ini)) {
            in.transferTo(out);
        }
        IdtLib.init(app, 2, ini.getPath());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null); // no Wi-Fi hardware
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        NetUtils.mIsNetworkConn = false;
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NetUtils.mIsNetworkConn);
    }
}
