package com.zenlelio.ham.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The CW key is found by its key-down input event and announced by broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyDetectionServiceTest {

    @Test
    public void keyDownEventIsDetectedAndBroadcast() throws Exception {
        File event = File.createTempFile("event", "");
        byte[] inputEvent = new byte[16];
        inputEvent[8] = 1;   // type EV_KEY
        inputEvent[12] = 1;  // value: pressed
        Files.write(event.toPath(), inputEvent);
        assertTrue(KeyDetectionService.detectKeyEvent(event.getPath()));

        KeyDetectionService service = Robolectric.buildService(KeyDetectionService.class).create().get();
        service.broadcastDeviceDetected(event.getPath(), true);
        Application app = RuntimeEnvironment.getApplication();
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.radio.morsekeydetector.DEVICE_DETECTED", sent.getAction());
        assertEquals(event.getPath(), sent.getStringExtra("device_path"));
        assertTrue(sent.getBooleanExtra("is_valid", false));
    }

    @Test
    public void keyReleaseOrUnreadableDeviceIsNoKey() throws Exception {
        File event = File.createTempFile("event", "");
        byte[] inputEvent = new byte[16];
        inputEvent[8] = 1;   // type EV_KEY, value 0: released
        Files.write(event.toPath(), inputEvent);
        assertFalse(KeyDetectionService.detectKeyEvent(event.getPath()));
        assertFalse(KeyDetectionService.detectKeyEvent(event.getPath() + ".missing"));
    }
}
