package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.Checkable;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renronor.idtma.media.CSMediaCtrl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.res.StringResourceIds;
import app.res.ViewIds;

/** Volume and tones, the tone pickers, tone level, gain, spoken number, TTS voice. */
@RunWith(RobolectricTestRunner.class)
public class VolumeSettingsTest {
    private static final String P = "com.zenlelio.ham.activity.";

    @BeforeClass
    public static void compiled() {
        JobTests.assumeCompiled(P + "SettingVolumeActivity", P + "PickTonePttDownActivity", P + "PickTonePttUpActivity",
                P + "PttToneAdjustSmallActivity", P + "VolGainModeActivity", P + "VolumeGainActivity",
                P + "VolumeNumSetActivity", P + "TtsSetActivity");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void dragTo(Activity a, int id, int progress) {
        SeekBar bar = a.findViewById(id);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void volumeScreenStoresToneSwitchesAndOpensThePicker() {
        Activity a = JobTests.start(P + "SettingVolumeActivity", null);
        View pickRow = a.findViewById(ViewIds.setting_layout_for_stage_a_pick_start_talk_tone);
        assertEquals(View.GONE, pickRow.getVisibility());
        a.findViewById(ViewIds.setting_layout_for_stage_a_start_talk_tone).performClick();
        assertTrue(JobTests.prefs().getBoolean("stage_a_is_start_talk_tone", false));
        assertEquals(View.VISIBLE, pickRow.getVisibility());
        a.findViewById(ViewIds.setting_switch_text_to_speech).performClick();
        assertFalse(JobTests.prefs().getBoolean("text_to_speech", true));

        pickRow.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(P + "PickTonePttDownActivity", next.getComponent().getClassName());
        assertEquals("A", next.getStringExtra("extra_key_start_tone_stage"));
    }

    @Test
    public void tonePickersStoreTheToneTheTalkTaskPlays() {
        Activity down = JobTests.start(P + "PickTonePttDownActivity", new Intent().putExtra("extra_key_start_tone_stage", "B"));
        ((RecyclerView) down.findViewById(ViewIds.ptt_tone_down_recycler_view)).getChildAt(1).performClick();
        assertEquals(1, JobTests.prefs().getInt("index_stage_b_start_tx_tone", 2));
        // the tone the talk task then loads into its SoundPool is a sound, not the build's empty placeholder
        assertTrue(down.getResources().openRawResourceFd(app.util.SharedHolder.instance.toneResIds[1]).getLength() > 1000);

        Activity up = JobTests.start(P + "PickTonePttUpActivity", new Intent().putExtra("extra_key_end_tone_stage", "A"));
        ((RecyclerView) up.findViewById(ViewIds.ptt_tone_up_recycler_view)).getChildAt(0).performClick();
        assertEquals(0, JobTests.prefs().getInt("index_stage_a_end_tx_tone", 4));
        assertEquals(5, JobTests.prefs().getInt("index_stage_b_end_tx_tone", 5));
    }

    @Test
    public void toneLevelSetsTheMediaVolume() {
        Activity a = JobTests.start(P + "PttToneAdjustSmallActivity", null);
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        for (int i = 0; i < 20; i++) {
            a.findViewById(ViewIds.tone_adjust_small_sub_5).performClick();
        }
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        for (int i = 0; i < 10; i++) {
            a.findViewById(ViewIds.tone_adjust_small_add_5).performClick();
        }
        assertEquals("50", text(a, ViewIds.tone_adjust_small_tv_value));
        assertEquals(Math.round(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void gainModeAndCustomGainSetTheEngineGain() throws Exception {
        Activity mode = JobTests.start(P + "VolGainModeActivity", null);
        mode.findViewById(ViewIds.vol_gain_mode_layout_outdoors).performClick();
        assertEquals(1, JobTests.prefs().getInt("volume_gain_mode", 0));
        assertEquals(200, CSMediaCtrl.audioCallGain);

        Activity gain = JobTests.start(P + "VolumeGainActivity", null);
        assertEquals("200", text(gain, ViewIds.volume_tv_enhance_value_audio_play));
        dragTo(gain, ViewIds.volume_seek_bar_enhance_audio_mic, 250);
        assertEquals(250, CSMediaCtrl.audioMicGain);
        SettingsScreensTest.startEngine();
        app.util.CallHelper.releaseAudioCall(0, 9L, 22); // a call ends: the engine reloads its gain
        assertEquals(250, CSMediaCtrl.audioMicGain);
        gain.findViewById(ViewIds.volume_button_enhance_audio_play_reset).performClick();
        gain.findViewById(ViewIds.volume_button_enhance_audio_mic_reset).performClick();
        assertEquals(100, CSMediaCtrl.audioCallGain);
        assertEquals(100, CSMediaCtrl.audioMicGain);
        assertEquals(100, JobTests.prefs().getInt("audio_play_enhance", 0));
    }

    @Test
    public void spokenNumberVolumeIsStored() {
        Activity a = JobTests.start(P + "VolumeNumSetActivity", null);
        dragTo(a, ViewIds.vol_num_seek_bar_num_broadcast_volume, 40);
        assertEquals(40, JobTests.prefs().getInt("local_number_audio_file_play_volume", 100));
        assertEquals("40", text(a, ViewIds.vol_num_text_view_num_broadcast_volume_value));
        a.findViewById(ViewIds.vol_num_switch_broadcast).performClick();
        assertFalse(((Checkable) a.findViewById(ViewIds.vol_num_switch_broadcast)).isChecked());
        assertFalse(JobTests.prefs().getBoolean("local_number_audio_file_play", true));
    }

    @Test
    public void ttsVoiceStoresPitchAndRefusesText() {
        Activity a = JobTests.start(P + "TtsSetActivity", null);
        ((TextView) a.findViewById(ViewIds.tts_edit_text_pitch)).setText("1.2");
        a.findViewById(ViewIds.tts_button_pitch_set_up).performClick();
        assertEquals(1.2f, JobTests.prefs().getFloat("tts_pitch", 0.7f), 0f);
        ((TextView) a.findViewById(ViewIds.tts_edit_text_speech_rate)).setText("fast");
        a.findViewById(ViewIds.tts_button_rate_set_up).performClick();
        assertEquals(1.0f, JobTests.prefs().getFloat("tts_speech_rate", 1.0f), 0f);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(ViewIds.view_toast_text);
        assertEquals(a.getString(StringResourceIds.str_input_a_valid_speech_rate_parameter_please), toast.getText().toString());
    }
}
