package com.renronor.idtma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.google.gson.Gson;
import com.renronor.idtma.jni.IDTApi;
import com.renronor.idtma.jni.aidl.CallReleaseEntity;
import com.renronor.idtma.jni.aidl.CallTalkingEntity;
import com.renronor.idtma.jni.aidl.LoginResult;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.media.CSAudio;
import com.renronor.idtma.media.MediaState;
import com.renronor.idtma.person.PersonCtrl;
import com.renronor.idtma.util.Compat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.res.RawIds;

/** The PTT engine over the svcapi stand-in, driven as the app drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdtEngineTest {
    private final List<Intent> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File state = new File(app.getFilesDir(), "svcapi-state.txt");
        Files.write(state.toPath(), ("server 127.0.0.1 10000\nuser 1001 111111 Alice\nuser 1002 222222 Bob\n"
                + "group 9001 Team 1001 1002\n").getBytes(StandardCharsets.UTF_8));
        File ini = new File(app.getFilesDir(), "IDT.ini");
        try (InputStream in = app.getResources().openRawResource(RawIds.idt); FileOutputStream out = new FileOutputStream(ini)) {
            in.transferTo(out);
        }
        IdtLib.init(app, 2, ini.getPath());
        Compat.WriteIni("STANDIN", "STATE", state.getPath());
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("IDT_ACTION"));
    }

    @After
    public void tearDown() {
        IdtLib.clear();
    }

    private <T> T await(int type, Class<T> cls) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent i : results) {
                if (i.getIntExtra("type", -1) == type) {
                    results.remove(i);
                    return new Gson().fromJson(i.getStringExtra("data"), cls);
                }
            }
        }
        fail("no IDT_ACTION of type " + type);
        return null;
    }

    @Test
    public void loginSucceeds() throws Exception {
        IdtLib.login("127.0.0.1", 10000, "1001", "111111");
        assertEquals(1, await(1, LoginResult.class).getResult());
    }

    @Test
    public void loginWithWrongPasswordIsRefused() throws Exception {
        IdtLib.login("127.0.0.1", 10000, "1001", "123456");
        LoginResult result = await(1, LoginResult.class);
        assertEquals(0, result.getResult());
        assertEquals(24, result.getState());
    }

    @Test
    public void groupQueryFillsGroupData() throws Exception {
        IdtLib.login("127.0.0.1", 10000, "1001", "111111");
        await(21, Object.class);
        UserGroupData group = PersonCtrl.mGroupData.get(0);
        assertEquals("Team", group.getUcName());
        assertEquals("1002", group.getMemberBeen().get(1).getNum());
    }

    @Test
    public void groupCallReportsTalkingAndRelease() throws Exception {
        IdtLib.login("127.0.0.1", 10000, "1001", "111111");
        await(21, Object.class);
        int callId = CSAudio.getInstance().groupAudioCall("9001");
        assertEquals("1001", await(15, CallTalkingEntity.class).getSpeakNum());
        // the recording thread starts before the hang-up releases its recorder (else its NPE reaches the app's crash handler)
        android.media.AudioRecord mic = com.renronor.idtma.codec.CSAudioSend.getInstance().getmAudioRecord();
        for (long end = System.currentTimeMillis() + 5000; mic != null && mic.getRecordingState() != android.media.AudioRecord.RECORDSTATE_RECORDING && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        CSAudio.getInstance().audioHandUp(0, 9L);
        assertEquals(callId, await(7, CallReleaseEntity.class).getId());
    }

    /** A half-duplex single call answered with the caller's number is the audio call a hang-up releases. */
    @Test
    public void halfDuplexAnswerWithNumberRecordsTheCall() {
        CSAudio.getInstance().callAnswer(7, new MediaAttribute(0, 1, 0, 0), 7, "1002");
        assertEquals(7, CSAudio.getAudioCallId());
        assertEquals(CSAudio.IN_Half_SINGLE_CALL, MediaState.getCurrentState());
    }

    @Test
    public void iniRoundTrip() {
        assertEquals("320", Compat.readIni("RTP_VIDEO_0", "WIDTH"));
        assertEquals(0, IDTApi.IDT_WriteIni(IdtLib.iniPath, "SYSTEM", "NATTIME", "5000"));
        assertEquals("5000", Compat.readIni("SYSTEM", "NATTIME"));
        assertTrue(Compat.readIni("NOSECTION", "NOKEY", "def").equals("def"));
    }
}
