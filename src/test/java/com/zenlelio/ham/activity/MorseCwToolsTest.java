package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.res.StringResourceIds;
import app.res.ViewIds;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Morse and CW tools, started as the menu starts them (skipped while
 * their classes are in the staged build's excludes). */
@RunWith(RobolectricTestRunner.class)
public class MorseCwToolsTest {
    private static final String TEXT_TO_MORSE = "com.zenlelio.ham.activity.TextToMorseActivity";
    private static final String AUDIO_TO_MORSE = "com.zenlelio.ham.activity.AudioToMorseActivity";
    private static final String CW_KEY = "com.zenlelio.ham.activity.CwKeyToMorseActivity";
    private static final String TEST_CW = "com.zenlelio.ham.activity.TestCwActivity";
    private static final String DETECTOR = "com.zenlelio.ham.service.MorseKeyDetectorService";
    private static final String DOTS = "com.zenlelio.ham.fragment.TextToMorseFragment";
    private final Application app = RuntimeEnvironment.getApplication();
    /** Ends the recorder loops a test started, so none runs on into the next test. */
    private final List<Runnable> stops = new ArrayList<>();

    @BeforeClass
    public static void compiled() {
        JobTests.assumeCompiled(TEXT_TO_MORSE, AUDIO_TO_MORSE, CW_KEY, TEST_CW, DETECTOR, DOTS);
    }

    @After
    public void tearDown() {
        for (Runnable stop : stops) {
            stop.run();
        }
        ShadowAudioRecord.clearSource();
    }

    static Object field(Object owner, String name) throws ReflectiveOperationException {
        return owner.getClass().getField(name).get(owner);
    }

    /** Runs the main looper until done holds (10 s at most). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** One block per read of the recorder, each taking blockMs of wall time (the decoders time
     * tones with System.currentTimeMillis): 'L' a loud block, anything else silence. */
    private static ShadowAudioRecord.AudioRecordSource script(String blocks, long blockMs, Runnable atLast) {
        AtomicInteger reads = new AtomicInteger();
        return new ShadowAudioRecord.AudioRecordSource() {
            short level(int i) {
                try {
                    Thread.sleep(blockMs);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                if (i == blocks.length() - 1 && atLast != null) {
                    atLast.run();
                }
                return (short) (i < blocks.length() && blocks.charAt(i) == 'L' ? 2000 : 0);
            }

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, level(reads.getAndIncrement()));
                return size;
            }

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                short v = level(reads.getAndIncrement());
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    data[i] = (byte) v;
                    data[i + 1] = (byte) (v >> 8);
                }
                return size;
            }
        };
    }

    private static int sample(byte[] wav, int index) {
        return (short) ((wav[44 + 2 * index] & 0xff) | (wav[45 + 2 * index] << 8));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void textToMorse_playsTestPatternAndSavesItAsWav() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = JobTests.start(TEXT_TO_MORSE, null);
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(ViewIds.morse_gen_btn_test_pattern).performClick();
        assertEquals(".-..-...-", text(screen, ViewIds.morse_gen_tv_status));

        screen.findViewById(ViewIds.morse_gen_btn_save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File[] saved = new File(screen.getExternalFilesDir(null), "MorseAudio").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("morse_test_44100Hz_"));
        byte[] wav = Files.readAllBytes(saved[0].toPath());
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(wav, 8, 4, "US-ASCII"));
        // dot 200 ms, gap 200, dash 600, gap 200, dot 200 at 44100 Hz
        assertEquals(44 + 2 * (8820 + 8820 + 26460 + 8820 + 8820), wav.length);
        assertTrue(sample(wav, 5) != 0);
        assertEquals(0, sample(wav, 8820 + 100));
        assertTrue(sample(wav, 17640 + 5) != 0);
        assertEquals(0, sample(wav, 44100 + 100));
        assertTrue(sample(wav, 52920 + 5) != 0);
    }

    @Test
    public void textToMorse_keepsOneGeneratorPageWhenRecreated() throws Exception {
        Class<? extends AppCompatActivity> type = Class.forName(TEXT_TO_MORSE).asSubclass(AppCompatActivity.class);
        ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity(type).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        AppCompatActivity screen = controller.get();
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
        screen.findViewById(ViewIds.morse_gen_btn_test_pattern).performClick();
        assertEquals(".-..-...-", text(screen, ViewIds.morse_gen_tv_status));
    }

    @Test
    public void textToMorse_saveWithoutStoragePermissionSaysSo() {
        Activity screen = JobTests.start(TEXT_TO_MORSE, null);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(ViewIds.morse_gen_btn_save).performClick();

        int requestCode = shadowOf(screen).getLastRequestedPermission().requestCode;
        screen.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(StringResourceIds.str_prompt_need_storage_permission), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void audioToMorse_decodesRecordedSos() throws Exception {
        // 120 ms blocks: a dot is one loud block, a dash three; one quiet block between marks,
        // three between letters, six before the tone that hands the word over
        ShadowAudioRecord.setSource(script("LQLQL" + "QQQ" + "LLLQLLLQLLL" + "QQQ" + "LQLQL" + "QQQQQQ" + "LQ", 120, null));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity screen = JobTests.start(AUDIO_TO_MORSE, null);
        shadowOf(Looper.getMainLooper()).idle();
        TextView start = screen.findViewById(ViewIds.fragment_morse_text_view_start);
        TextView result = screen.findViewById(ViewIds.fragment_morse_text_view_text_result);

        start.performClick();
        assertEquals(app.getString(StringResourceIds.str_stop_listen), start.getText().toString());
        stops.add(() -> {
            if (app.getString(StringResourceIds.str_stop_listen).contentEquals(start.getText())) {
                start.performClick();
            }
        });
        await(() -> result.getText().length() > 0);
        assertEquals("SOS", result.getText().toString());

        start.performClick();
        assertEquals(app.getString(StringResourceIds.str_start_listen), start.getText().toString());
    }

    @SuppressWarnings("unchecked")
    private ServiceController<Service> boundDetector() throws Exception {
        Class<? extends Service> type = Class.forName(DETECTOR).asSubclass(Service.class);
        ServiceController<Service> detector = (ServiceController<Service>) (ServiceController<?>) Robolectric.buildService(type).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), detector.get().onBind(null));
        stops.add(() -> {
            try {
                type.getField("running").setBoolean(detector.get(), false);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        return detector;
    }

    @Test
    public void cwKeyToMorse_keyDownForADotPlaysADot() throws Exception {
        ServiceController<Service> detector = boundDetector();
        Service service = detector.get();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity screen = JobTests.start(CW_KEY, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DETECTOR, shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(field(screen, "handler"), field(service, "handler"));

        // tone, the key held down for one 100 ms read (the line goes quiet), tone again
        ShadowAudioRecord.setSource(script("LQL", 100, () -> {
            try {
                service.getClass().getField("running").setBoolean(service, false);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }));
        detector.startCommand(0, 1);
        await(() -> "播放点".equals(text(screen, ViewIds.cw_to_morse_text_view_status)));
        assertTrue(text(screen, ViewIds.cw_to_morse_text_view_read_byte).startsWith("平均值"));
        detector.destroy();
    }

    @Test
    public void cwKeyToMorse_startsOnlyWithRecordPermission() throws Exception {
        ServiceController<Service> detector = boundDetector();
        Service service = detector.get();
        Activity screen = JobTests.start(CW_KEY, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        int requestCode = shadowOf(screen).getLastRequestedPermission().requestCode;
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DETECTOR, shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(field(screen, "handler"), field(service, "handler"));

        // the permission is withdrawn before the detector runs
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        detector.startCommand(0, 1);
        await(() -> text(screen, ViewIds.cw_to_morse_text_view_status).length() > 0);
        assertEquals("没授权录音权限,无法使用", text(screen, ViewIds.cw_to_morse_text_view_status));
        assertEquals(false, field(service, "running"));
        detector.destroy();
    }

    @Test
    public void testCw_detectReportsMissingInputDevices() throws Exception {
        Activity screen = JobTests.start(TEST_CW, null);
        TextView detect = screen.findViewById(ViewIds.btn_detect);
        detect.performClick();
        assertFalse(detect.isEnabled());
        await(detect::isEnabled);
        assertEquals("错误：/dev/input/ 目录不存在", text(screen, ViewIds.tv_result));
    }

    @Test
    public void textToMorseFragment_convertsTextToDotsAndDashes() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment fragment = (Fragment) Class.forName(DOTS).getConstructor().newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView input = (TextView) field(fragment, "inputEdit");
        TextView result = (TextView) field(fragment, "resultView");
        TextView play = (TextView) field(fragment, "playToneView");

        input.setText("sos");
        assertEquals(".../---/.../", result.getText().toString());
        assertTrue(play.isEnabled());

        input.setText("");
        assertEquals("", result.getText().toString());
        assertFalse(play.isEnabled());
    }
}
