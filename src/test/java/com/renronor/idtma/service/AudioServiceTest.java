package com.renronor.idtma.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The mic level service records 8 kHz PCM and reports its level in dB. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioServiceTest {

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void reportsLevelOfRecordedSound() throws Exception {
        // A steady half-scale signal (16384 of 32768) is -6.02 dB below full scale.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    data[i] = 0;
                    data[i + 1] = 0x40;
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
        ServiceController<AudioService> service = Robolectric.buildService(AudioService.class).create();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("xzx");
        for (long end = System.currentTimeMillis() + 5000; logs.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            logs = ShadowLog.getLogsForTag("xzx");
        }
        service.get().stopThread();
        assertTrue(!logs.isEmpty());
        String msg = logs.get(0).msg;
        assertEquals(-6.02, Double.parseDouble(msg.substring(msg.indexOf(": ") + 2)), 0.01);
    }

    @Test
    public void destroyedServiceStopsRecording() throws Exception {
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        Robolectric.buildService(AudioService.class).create().destroy();
        boolean recording = true;
        for (long end = System.currentTimeMillis() + 5000; recording && System.currentTimeMillis() < end; Thread.sleep(10)) {
            recording = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> "RecodeThread".equals(t.getName()) && !before.contains(t));
        }
        assertFalse(recording);
    }
}
