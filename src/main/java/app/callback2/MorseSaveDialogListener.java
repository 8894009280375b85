/*
 * Writes a Morse WAV file when a save dialog button is clicked. Action 0 saves a single tone
 * segment assembled here; any other action saves the generator's full WAV output. Both put a file
 * named with the kind, the sample rate and a second-resolution timestamp into the Morse audio
 * directory. Each then reports success or failure through a runnable posted with runOnUiThread.
 */
package app.callback2;

import app.util.CommonUtils;
import app.util.FileUtils2;

import com.zenlelio.ham.fragment.MorseGenFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dialog 保存确认处理
 */
public final class MorseSaveDialogListener implements android.content.DialogInterface.OnClickListener {
    public final int action;
    public final MorseGenFragment fragment;

    public MorseSaveDialogListener(MorseGenFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        switch (action) {
            default:
                saveTestPattern();
                break;
            case 0:
                saveShortSegment();
                break;
        }
    }

    /**
     * 保存测试文件
     */
    private void saveTestPattern() {
        final File saveDir = new File(CommonUtils.getMorseAudioDirectory(fragment.activity));
        // The directory is created before the stream is opened.
        FileUtils2.createDirectory(saveDir);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        // Names differ only by the second, so two saves of the same kind and rate within one
        // second share a name and the later one replaces the earlier.
        String timestamp = sdf.format(new Date());
        String fileName = "morse_test_" + fragment.toneSettings.sampleRate + "Hz_" + timestamp + ".wav";
        final File saveFile = new File(saveDir, fileName);

        try {
            byte[] audioData = fragment.toneSettings.generateWav();
            // An IOException from opening, writing or closing goes to the catch below.
            FileOutputStream out = new FileOutputStream(saveFile);
            try {
                out.write(audioData);
            } finally {
                // Closed in finally, so the stream is released even when write throws.
                out.close();
            }

            // 在UI线程显示成功信息
            fragment.activity.runOnUiThread(new SavedFileRunnable(fragment, fileName, saveFile, 0));

        } catch (java.io.IOException e) {
            CommonUtils.logException("ham_MorseGenFragment", "保存失败", e);
            // Failure is reported with action 1, which shows the same message as action 0.
            fragment.activity.runOnUiThread(new SaveFailedRunnable(fragment, e, 1));
        }
    }

    /**
     * 保存最短线段文件
     */
    private void saveShortSegment() {
        final File saveDir = new File(CommonUtils.getMorseAudioDirectory(fragment.activity));
        FileUtils2.createDirectory(saveDir);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String timestamp = sdf.format(new Date());
        String fileName = "morse_short_" + fragment.toneSettings.sampleRate + "Hz_" + timestamp + ".wav";
        final File saveFile = new File(saveDir, fileName);

        try {
            // The length is dotDuration divided by volume, in ms, then converted to samples;
            // dotDuration 120 with volume 2 gives 60 ms.
            int samples = fragment.toneSettings.msToSamples((int) (fragment.toneSettings.dotDuration / fragment.toneSettings.volume));
            short[] tone = fragment.toneSettings.generateSine(samples);

            // Each 16-bit sample takes two bytes, so the header is given samples * 2 as the data
            // size.
            byte[] wavHeader = fragment.toneSettings.buildWavHeader(samples * 2);

            // 44 字节 WAV 头 + 16 位小端 PCM 数据
            byte[] audioData = new byte[tone.length * 2 + 44];
            // tone.length must equal samples for the header's size to describe the bytes copied
            // after it.
            System.arraycopy(wavHeader, 0, audioData, 0, 44);
            for (int i = 0; i < tone.length; i++) {
                // Low byte first: sample 0x1234 at i = 0 writes 0x34 to byte 44 and 0x12 to byte
                // 45.
                audioData[44 + 2 * i] = (byte) (tone[i] & 0xFF);
                audioData[2 * i + 45] = (byte) ((tone[i] >> 8) & 0xFF);
            }

            FileOutputStream out = new FileOutputStream(saveFile);
            try {
                out.write(audioData);
            } finally {
                out.close();
            }

            // Action 1 selects the plain success text; the test-pattern save uses action 0 for its
            // test-mode text.
            fragment.activity.runOnUiThread(new SavedFileRunnable(fragment, fileName, saveFile, 1));

        } catch (java.io.IOException e) {

            CommonUtils.logException("ham_MorseGenFragment", "保存失败", e);
            fragment.activity.runOnUiThread(new SaveFailedRunnable(fragment, e, 0));
        }
    }
}
