/*
 * Screen that captures microphone audio and feeds it to a Morse decoding task, with taps cycling
 * the spectrum and spectrogram display styles. onCreate builds the decoder, gives it a main-thread
 * Handler backed by decodeHandlerCallback, and registers the permission launcher. onCreateView
 * binds the views and gives the decoder its executor, and onDestroyView stops the decoder and
 * clears that executor. The start button toggles listening: it asks for RECORD_AUDIO when that
 * permission is missing, and otherwise opens an AudioRecord and submits a MorseDecoderTask to the
 * executor.
 */
package com.zenlelio.ham.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;

import app.digest.AppHelper;

import com.zenlelio.ham.activity.ActivityMessageHandler;
import com.zenlelio.ham.view.SpectrogramView;
import com.zenlelio.ham.view.VisualizeViewV3;

import app.util.ChannelLoadTask;
import app.util.CommonUtils;
import app.util.HamUtils3;
import app.util.MorseDecoderTask;

import executor.ExecutorHolder;

/** 音频转摩尔斯码界面 */
public class AudioToMorseFragment extends Fragment implements View.OnClickListener {
    public AppCompatActivity activity;
    public ChannelLoadTask decoder;
    /**
     * Mirrors the visualizer's mode; it is read once in onCreateView and then advanced by taps.
     */
    public int mode;
    public VisualizeViewV3 visualizeView;
    public SpectrogramView spectrogramView;
    public AppCompatTextView dbValueView;
    public AppCompatTextView resultTextView;
    public AppCompatTextView startTextView;
    public HamUtils3 listenState;
    /**
     * True while the start button shows its stop-listening label; it flips on each accepted tap of
     * that button while a decoder exists.
     */
    public boolean listening = false;

    // MESSAGE
    public final ActivityMessageHandler decodeHandlerCallback = new ActivityMessageHandler(24, this);

    // ActivityResult API
    public final HamUtils3 permissionCallback = new HamUtils3(false);
    public final ActivityResultContracts.RequestMultiplePermissions permissionContract = new ActivityResultContracts.RequestMultiplePermissions();
    /**
     * Assigned in onCreate, because registerForActivityResult has to run before the fragment is
     * started and cannot be deferred to the click handler.
     */
    public ActivityResultLauncher<String[]> permissionLauncher = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_morse, container, false);
        AppCompatImageView iv_back = view.findViewById(ViewIds.fragment_morse_image_view_back);
        visualizeView = view.findViewById(ViewIds.fragment_morse_visualize_view);
        // Seeds the local cycle from whatever mode the view starts in.
        mode = visualizeView.getMode();
        visualizeView.setSpectrumRatio(0.26f);
        spectrogramView = view.findViewById(ViewIds.fragment_morse_spectrogram_view);
        spectrogramView.setUseLogarithmicCalculation(false);//不使用对数计算法
        spectrogramView.setOnClickListener(this);
        dbValueView = view.findViewById(ViewIds.fragment_morse_text_view_db_value);
        AppCompatTextView wpmValueView = view.findViewById(ViewIds.fragment_morse_text_view_words_per_minute);
        resultTextView = view.findViewById(ViewIds.fragment_morse_text_view_text_result);
        startTextView = view.findViewById(ViewIds.fragment_morse_text_view_start);
        iv_back.setOnClickListener(this);
        visualizeView.setOnClickListener(this);
        startTextView.setOnClickListener(this);
        // onDestroyView drops the decoder's executor, so a recreated view gives it back.
        decoder.executor = ExecutorHolder.executor;
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Stops decoding when the view goes away. The executor is dropped so no new task can be
        // submitted until onCreateView assigns it again.
        if (decoder != null) {
            decoder.stop();
            if (decoder.executor != null) {
                decoder.executor = null;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (AppCompatActivity) getActivity();
        listenState = new HamUtils3(false);
        // The Handler runs decodeHandlerCallback on the main thread, whichever thread posts the
        // message.
        Handler handler = new Handler(Looper.getMainLooper(), decodeHandlerCallback);
        decoder = new ChannelLoadTask();
        decoder.handler = handler;
        permissionLauncher = registerForActivityResult(permissionContract, permissionCallback);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.fragment_morse_image_view_back) {
            activity.finish();
        } else if (id == ViewIds.fragment_morse_visualize_view) {
            if (visualizeView != null) {
                // Cycles 0, 1, 2, 3, 5, 6, 7, 8, 9 and back to 0, skipping 4. A mode outside this
                // list, such as 4 or 10, matches no branch and is passed back to setMode
                // unchanged.
                if (mode == 0) {
                    mode = 1;
                } else if (mode == 1) {
                    mode = 2;
                } else if (mode == 2) {
                    mode = 3;
                } else if (mode == 3) {
                    mode = 5;
                } else if (mode == 5) {
                    mode = 6;
                } else if (mode == 6) {
                    mode = 7;
                } else if (mode == 7) {
                    mode = 8;
                } else if (mode == 8) {
                    mode = 9;
                } else if (mode == 9) {
                    mode = 0;
                }
                visualizeView.setMode(mode);
            }
        } else if (id == ViewIds.fragment_morse_text_view_start) {
            if (activity != null) {
                // On API 23 and later, a missing grant only launches the request and returns.
                // Listening therefore does not start until the user taps again after granting.
                // Below API 23 the check is skipped entirely.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    String[] requiredPermissions = {Manifest.permission.RECORD_AUDIO};
                    try {
                        // Any exception from launching is swallowed, and the tap does nothing
                        // more.
                        permissionLauncher.launch(requiredPermissions);
                    } catch (Exception e) {
                    }
                    return;
                }
                if (listening) {
                    startTextView.setText(activity.getString(StringResourceIds.str_start_listen));
                    if (decoder != null) {
                        listening = false;
                        decoder.stop();
                    }
                } else {
                    startTextView.setText(activity.getString(StringResourceIds.str_stop_listen));
                    if (decoder != null) {
                        listening = true;
                        decoder.listener = new AppHelper(11, this);
                        // Skips opening a second recorder while the decoder is still running from
                        // an earlier start.
                        if (!decoder.running) {
                            // Uses 44100 Hz, channel mask 16 (AudioFormat.CHANNEL_IN_MONO) and
                            // encoding 2 (AudioFormat.ENCODING_PCM_16BIT). On an error result the
                            // buffer falls back to 88200 bytes, which is 44100 samples × 2 bytes,
                            // or one second of mono audio.
                            int minBufferSize = AudioRecord.getMinBufferSize(44100, 16, 2);
                            if (minBufferSize == AudioRecord.ERROR || minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
                                minBufferSize = 88200;
                            }
                            try {
                                decoder.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, 16, 2, minBufferSize);
                                // Recording starts only if the recorder initialized and the
                                // executor is still open; otherwise no task is submitted.
                                if (decoder.audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                                    if (!decoder.executor.isShutdown()) {
                                        // The task is built, recording begins and running is set,
                                        // all before submit. The decoder therefore already reads
                                        // as running by the time the task can start.
                                        decoder.decodeTask = new MorseDecoderTask(decoder);
                                        decoder.audioRecord.startRecording();
                                        decoder.running = true;
                                        decoder.executor.submit(decoder.decodeTask);
                                    }
                                }
                            } catch (SecurityException e) {
                                CommonUtils.logException("ham_MorseCodeDecoder", "没有录音权限", e);
                            }
                        }
                    }
                }
            }
        } else if (id == ViewIds.fragment_morse_spectrogram_view) {
            if (spectrogramView != null) {
                int[] colorArr = spectrogramView.getColorArr();
                // Compares array identity, not contents. The order is gradient, blue, gray, dark,
                // default, and any other array, default included, goes back to gradient.
                if (colorArr == SpectrogramView.gradientColors) {
                    spectrogramView.setColorArr(SpectrogramView.blueColors);
                } else if (colorArr == SpectrogramView.blueColors) {
                    spectrogramView.setColorArr(SpectrogramView.grayColors);
                } else if (colorArr == SpectrogramView.grayColors) {
                    spectrogramView.setColorArr(SpectrogramView.darkColors);
                } else if (colorArr == SpectrogramView.darkColors) {
                    spectrogramView.setColorArr(SpectrogramView.defaultColors);
                } else {
                    spectrogramView.setColorArr(SpectrogramView.gradientColors);
                }
            }
        }
    }
}
