/*
 * Lets the user set Morse tone parameters with seek bars and a sample-rate spinner, and play, test
 * and save tones. The values are read from preferences with defaults. onCreateView loads the saved
 * values into the seek bars, the labels and a new AudioGenerator. onViewCreated fills the spinner
 * and attaches listener objects to the controls; each listener is built with this fragment and a
 * selector number. The permission launcher is registered in onCreate, because
 * registerForActivityResult must be called before the fragment starts. onDestroy releases the
 * AudioGenerator and clears both handlers.
 */
package com.zenlelio.ham.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;

import com.zenlelio.ham.activity.MultiTouchListener;

import app.mapui.MapSelectionListener;

import app.digest.AppHelper;

import app.util.AudioGenerator;
import app.util.CommonUtils;

import java.util.Locale;

import app.callback2.MorseGenClickListener;
import app.callback2.MorsePttRunnable;
import app.callback2.MorseSaveDialogListener;
import app.callback2.MorseSeekListener;

/**
 * The fragment's own onClick is empty. Every control gets its own listener object in onViewCreated
 * instead.
 */
public class MorseGenFragment extends Fragment implements View.OnClickListener{
    /**
     * Receives the map of permission results that the RequestMultiplePermissions contract returns
     * to permissionLauncher.
     */
    public final AppHelper settingListener = new AppHelper(14, this);

    public final ActivityResultContracts.RequestMultiplePermissions permissionContract = new ActivityResultContracts.RequestMultiplePermissions();
    /**
     * Assigned in onCreate. Launching it with an array of permission names requests them all at
     * once.
     */
    public ActivityResultLauncher<String[]> permissionLauncher = null;// 使用String数组类型
    public FragmentActivity activity;
    
    public AppCompatImageView backButton;
    public AppCompatImageView settingButton;
    public View settingLayout;
    public AppCompatImageView playButton;
    public AppCompatImageView saveButton;
    public AppCompatImageView testButton;
    
    public AppCompatSpinner sampleRateSpinner;
    public AppCompatTextView silenceDurationView;
    public AppCompatTextView shortDurationView;
    public AppCompatTextView longDurationView;
    public AppCompatTextView speedView;
    public AppCompatTextView frequencyView;
    public AppCompatTextView volumeView;
    public AppCompatTextView restoreView;
    public AppCompatTextView statusView;

    public AppCompatSeekBar silenceSeekBar;
    public AppCompatSeekBar shortSeekBar;
    public AppCompatSeekBar longSeekBar;
    public AppCompatSeekBar speedSeekBar;
    public AppCompatSeekBar frequencySeekBar;
    public AppCompatSeekBar volumeSeekBar;

    public AudioGenerator toneSettings; // 音频播放API
    public long timestamp;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment; that
     * thread must have a looper, or construction throws.
     */
    public final Handler uiHandler = new Handler();
    public boolean playing = false;
    public final Handler delayHandler = new Handler();
    public final MorsePttRunnable shortSeekListener = new MorsePttRunnable(this, 1);
    public final MorsePttRunnable silenceSeekListener = new MorsePttRunnable(this, 0);

    public MorseGenFragment() {
    }
    
    /**
     * extras is stored as given, not copied; null leaves the fragment without arguments.
     */
    public static MorseGenFragment newInstance(Bundle extras) {
        MorseGenFragment fragment = new MorseGenFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Both save buttons use MorseSaveDialogListener: selector 0 saves the current tone and
     * selector 1 the test pattern. The neutral button has no listener, so it only closes the
     * dialog.
     */
    public final void showSaveDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("保存选项")
                .setMessage("请选择要保存的内容：")
                .setPositiveButton("保存当前音调", new MorseSaveDialogListener(this, 0))
                .setNegativeButton("保存测试模式", new MorseSaveDialogListener(this, 1))
                .setNeutralButton("取消", null)
                .show();
    }

    // 安全显示 Toast
    public final void showToast(int duration, String str) {
        // Does nothing when activity is null or the fragment is not added, such as a callback that
        // arrives after removal. duration is passed straight to Toast.makeText.
        if (activity != null && isAdded()) {
            Toast.makeText(activity, str, duration).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //1.初始化
        activity = getActivity();
        
        // 初始化权限请求启动器
        AppHelper settingListener = this.settingListener;
        // Must run in onCreate: registering for an activity result after the fragment is started
        // throws IllegalStateException.
        permissionLauncher = registerForActivityResult(permissionContract, settingListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //2.加载布局创建视图
        View rootView = inflater.inflate(LayoutIds.fragment_morse_generator, container, false);
        backButton = rootView.findViewById(ViewIds.fragment_morse_gen_image_view_back);
        settingButton = rootView.findViewById(ViewIds.fragment_morse_gen_image_view_setting);
        settingLayout = rootView.findViewById(ViewIds.morse_gen_layout_set);
        playButton = rootView.findViewById(ViewIds.morse_gen_btn_play);
        saveButton = rootView.findViewById(ViewIds.morse_gen_btn_save);
        testButton = rootView.findViewById(ViewIds.morse_gen_btn_test_pattern);

        sampleRateSpinner = rootView.findViewById(ViewIds.morse_gen_spinner_sample_rate);
        silenceDurationView = rootView.findViewById(ViewIds.morse_gen_tv_silence_duration);
        shortDurationView = rootView.findViewById(ViewIds.morse_gen_tv_short_duration);
        longDurationView = rootView.findViewById(ViewIds.morse_gen_tv_long_duration);
        speedView = rootView.findViewById(ViewIds.morse_gen_tv_speed);
        frequencyView = rootView.findViewById(ViewIds.morse_gen_tv_frequency);
        volumeView = rootView.findViewById(ViewIds.morse_gen_tv_volume);
        restoreView = rootView.findViewById(ViewIds.morse_gen_tv_restore_set);

        statusView = rootView.findViewById(ViewIds.morse_gen_tv_status);

        silenceSeekBar = rootView.findViewById(ViewIds.morse_gen_seekbar_silence);
        shortSeekBar = rootView.findViewById(ViewIds.morse_gen_seekbar_short);
        longSeekBar = rootView.findViewById(ViewIds.morse_gen_seekbar_long);
        speedSeekBar = rootView.findViewById(ViewIds.morse_gen_seekbar_speed);
        frequencySeekBar = rootView.findViewById(ViewIds.morse_gen_seekbar_frequency);
        volumeSeekBar = rootView.findViewById(ViewIds.morse_gen_seekbar_volume);

        // A new AudioGenerator is created each time the view is created, and it receives the saved
        // settings below.
        toneSettings = new AudioGenerator();

        // 从SharedPreferences加载参数
        int shortToneDuration = CommonUtils.getIntPref(200, "morse_generator_short_tone_duration");
        shortSeekBar.setProgress(shortToneDuration);
        int longToneDuration = CommonUtils.getIntPref(600, "morse_generator_long_tone_duration");
        longSeekBar.setProgress(longToneDuration);
        int silenceToneDuration = CommonUtils.getIntPref(200, "morse_generator_silence_tone_duration");
        silenceSeekBar.setProgress(silenceToneDuration);
        int speedProgress = CommonUtils.getIntPref(10, "morse_generator_speed_factor");
        speedSeekBar.setProgress(speedProgress);
        int frequencyProgress = CommonUtils.getIntPref(800, "morse_generator_frequency");
        frequencySeekBar.setProgress(frequencyProgress); // 默认800
        int volumeProgress = CommonUtils.getIntPref(70, "morse_generator_play_volume");
        volumeSeekBar.setProgress(volumeProgress); // 默认70

        // Speed is stored in tenths and volume in hundredths: progress 10 gives 1.0, and progress
        // 70 gives 0.70.
        float speedFactor = (float) speedProgress / 10f;
        float playVolume = (float) volumeProgress / 100f;

        toneSettings.dotDuration = shortToneDuration;
        toneSettings.dashDuration = longToneDuration;
        toneSettings.gapDuration = silenceToneDuration;
        // Sets a floor of 0.15 on the speed factor: a stored progress of 1 gives 0.1, which is
        // raised to 0.15, while 10 stays 1.0.
        float actualSpeed = Math.max(0.15f, speedFactor);
        toneSettings.volume = actualSpeed;
        toneSettings.frequency = frequencyProgress;
        toneSettings.amplitude = playVolume;

        // 更新UI
        shortDurationView.setText(String.valueOf(shortToneDuration));
        longDurationView.setText(String.valueOf(longToneDuration));
        silenceDurationView.setText(String.valueOf(silenceToneDuration));
        // 显示一位小数
        speedView.setText(String.format(Locale.getDefault(), "%.1f", speedFactor));
        frequencyView.setText(String.valueOf(frequencyProgress));
        // 音量显示一位小数
        volumeView.setText(String.format(Locale.getDefault(), "%.1f", playVolume));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化采样率Spinner
        ArrayAdapter<String> sampleRateAdapter = new ArrayAdapter<>(
                activity,
                android.R.layout.simple_spinner_item,
                AudioGenerator.SAMPLE_RATE_LABELS
        );
        sampleRateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sampleRateSpinner.setAdapter(sampleRateAdapter);

        // 从SharedPreferences加载上一次选中的采样率
        int savedSampleRate = CommonUtils.getIntPref(44100, "morse_generator_sample_rate");
        int selectedIndex = 0;
        for (int i = 0; i < 5; i++) {
            if (savedSampleRate == AudioGenerator.SAMPLE_RATES[i]) {
                selectedIndex = i;
                break;
            }
        }
        sampleRateSpinner.setSelection(selectedIndex);

        // 采样率选择变化监听
        MapSelectionListener sampleRateListener = new MapSelectionListener(this, 1);
        sampleRateSpinner.setOnItemSelectedListener(sampleRateListener);

        // Selectors 0 to 5 tell each MorseSeekListener which bar it serves: silence, short, long,
        // speed, frequency, volume.
        MorseSeekListener morseSeekListener0 = new MorseSeekListener(this, 0);
        silenceSeekBar.setOnSeekBarChangeListener(morseSeekListener0);

        MorseSeekListener morseSeekListener1 = new MorseSeekListener(this, 1);
        shortSeekBar.setOnSeekBarChangeListener(morseSeekListener1);

        MorseSeekListener morseSeekListener2 = new MorseSeekListener(this, 2);
        longSeekBar.setOnSeekBarChangeListener(morseSeekListener2);

        MorseSeekListener morseSeekListener3 = new MorseSeekListener(this, 3);
        speedSeekBar.setOnSeekBarChangeListener(morseSeekListener3);

        MorseSeekListener morseSeekListener4 = new MorseSeekListener(this, 4);
        frequencySeekBar.setOnSeekBarChangeListener(morseSeekListener4);

        MorseSeekListener morseSeekListener = new MorseSeekListener(this, 5);
        volumeSeekBar.setOnSeekBarChangeListener(morseSeekListener);

        // 按钮监听
        MorseGenClickListener fragmentClickListener0 = new MorseGenClickListener(this, 0);
        backButton.setOnClickListener(fragmentClickListener0);

        // The play button gets a touch listener instead of a click listener, so it receives raw
        // touch events such as press and release.
        MultiTouchListener fragmentTouchListener0 = new MultiTouchListener(9, this);
        playButton.setOnTouchListener(fragmentTouchListener0);

        MorseGenClickListener fragmentClickListener1 = new MorseGenClickListener(this, 1);
        testButton.setOnClickListener(fragmentClickListener1);

        MorseGenClickListener fragmentClickListener2 = new MorseGenClickListener(this, 2);
        saveButton.setOnClickListener(fragmentClickListener2);

        MorseGenClickListener fragmentClickListener = new MorseGenClickListener(this, 3);
        settingButton.setOnClickListener(fragmentClickListener);

        MorseGenClickListener fragmentClickListener3 = new MorseGenClickListener(this, 4);
        restoreView.setOnClickListener(fragmentClickListener3);
        // The tip text is set only when both the status view and the activity are present.
        if (this.statusView != null) {
            Context context = this.activity;
            if (context != null) {
                String str = context.getString(StringResourceIds.str_morse_generator_tip);
                this.statusView.setText(str);
            }
        }
    }

    /**
     * Left empty; in this file no control has this fragment as its click listener.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放音频资源
        if (toneSettings != null) {
            // Releases the generator's audio, then clears its executor reference.
            toneSettings.release();
            if (toneSettings.executor != null) {
                toneSettings.executor = null;
            }
        }
        // 清理Handler
        uiHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
    }
}
