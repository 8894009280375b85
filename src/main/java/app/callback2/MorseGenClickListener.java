/*
 * Serves several buttons of the Morse generator screen, each instance fixed to one action code.
 * Code 0 closes the activity, 1 plays a fixed test pattern, 2 starts a WAV save after a storage
 * permission check, and 3 toggles the settings panel. Any other code restores default settings: it
 * writes the sample rate to storage and pushes defaults into the spinner, the generator and the
 * seek bars.
 */
package app.callback2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Build;

import app.util.AudioGenerator;
import app.util.CommonUtils;

import com.zenlelio.ham.activity.DispatchRunnable;
import com.zenlelio.ham.fragment.MorseGenFragment;

public final class MorseGenClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final MorseGenFragment fragment;

    public MorseGenClickListener(MorseGenFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(android.view.View v) {
        switch (action) {
            default:
                // 恢复默认参数
                CommonUtils.saveInt(44100, "morse_generator_sample_rate");
                // Searches the first five SAMPLE_RATES entries for 44100: if it sits at index 2
                // the spinner selects 2, and if it is absent the selection stays 0. The array must
                // hold at least five entries.
                int selection = 0;
                for (int i = 0; i < 5; i++) {
                    if (44100 == AudioGenerator.SAMPLE_RATES[i]) {
                        selection = i;
                        break;
                    }
                }
                fragment.sampleRateSpinner.setSelection(selection);
                fragment.toneSettings.sampleRate = 44100;
                // Default progress for the short, silence, long, speed, frequency and volume bars.
                fragment.shortSeekBar.setProgress(200);
                fragment.silenceSeekBar.setProgress(200);
                fragment.longSeekBar.setProgress(600);
                fragment.speedSeekBar.setProgress(10);
                fragment.frequencySeekBar.setProgress(800);
                fragment.volumeSeekBar.setProgress(70);
                break;
            case 0:
                fragment.activity.finish();
                break;
            case 1:
                // The same fixed pattern is shown in the status view and played.
                char[] pattern = ".-..-...-".toCharArray();
                fragment.statusView.setText(".-..-...-");
                AudioGenerator generator = fragment.toneSettings;
                // Submitting to a shut-down executor would throw RejectedExecutionException, so
                // playback is skipped instead.
                if (!generator.executor.isShutdown()) {
                    DispatchRunnable task = new DispatchRunnable(14, generator, pattern);
                    generator.executor.submit(task);
                }
                break;
            case 2:
                Context context = fragment.activity;
                // Runtime permission checks apply from API 23; a result other than 0
                // (PERMISSION_GRANTED) means not granted.
                if (Build.VERSION.SDK_INT >= 23
                        && context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                    try {
                        // If no activity can handle the request, the error is logged and no dialog
                        // appears.
                        fragment.permissionLauncher.launch(permissions);
                    } catch (ActivityNotFoundException e) {
                        CommonUtils.logException("ham_MorseGenFragment", "Not found Activity can handle request permission!", e);
                    }
                } else {
                    // Older platforms, or a permission already granted, go straight to the save
                    // dialog.
                    fragment.showSaveDialog();
                }
                break;
            case 3:
                // A missing panel leaves the click without effect.
                if (fragment.settingLayout == null) {
                    break;
                }

                // GONE becomes VISIBLE; VISIBLE or INVISIBLE becomes GONE.
                if (fragment.settingLayout.getVisibility() == android.view.View.GONE) {
                    fragment.settingLayout.setVisibility(android.view.View.VISIBLE);
                } else {
                    fragment.settingLayout.setVisibility(android.view.View.GONE);
                }
                break;
        }
    }
}
