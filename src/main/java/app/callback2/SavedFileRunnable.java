/*
 * Reports a saved WAV file. The status view shows the file name, and a long toast shows the
 * absolute path and the sample rate. Action 0 uses the test-mode wording; any other action uses
 * the plain wording.
 */
package app.callback2;

import com.zenlelio.ham.fragment.MorseGenFragment;

import java.io.File;

public final class SavedFileRunnable implements Runnable {
    public final int action;
    public final MorseGenFragment fragment;
    public final String fileName;

    public final File file;
    public SavedFileRunnable(MorseGenFragment fragment, String fileName, File file, int action) {
        this.action = action;
        this.fragment = fragment;
        this.fileName = fileName;
        this.file = file;
    }

    @Override
    public void run() {
        switch (action) {
            default:
                fragment.statusView.setText("文件已保存: " + fileName);
                // Locale.ENGLISH keeps %d in ASCII digits whatever the device locale. The rate is
                // read when this runs, not when the file was written.
                fragment.showToast(android.widget.Toast.LENGTH_LONG,
                        String.format(java.util.Locale.ENGLISH,
                                "文件已保存到: %s\n采样率: %dHz",
                                file.getAbsolutePath(),
                                fragment.toneSettings.sampleRate));
                break;
            case 0:
                fragment.statusView.setText("文件已保存: " + fileName);
                fragment.showToast(android.widget.Toast.LENGTH_LONG,
                        String.format(java.util.Locale.ENGLISH,
                                "测试模式文件已保存到: %s\n采样率: %dHz",
                                file.getAbsolutePath(),
                                fragment.toneSettings.sampleRate));
                break;
        }
    }
}
