package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renronor.idtma.media.CSMediaCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.res.ViewIds;
import app.util.CommonUtils;

/** Settings 5.4-5.9: volume and tones, the tone pickers, tone level, gain, spoken number, TTS voice. */
@RunWith(RobolectricTestRunner.class)
public class VolumeSettingsTest {

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void volumeScreenStoresToneSwitchesAndOpensThePicker() {
        SettingVolumeActivity a = start(SettingVolumeActivity.class, null);
        assertEquals(View.GONE, a.layoutStageAPickStartTone.getVisibility());
        a.findViewById(ViewIds.setting_layout_for_stage_a_start_talk_tone).performClick();
        assertTrue(CommonUtils.getBooleanPref("stage_a_is_start_talk_tone", false));
        assertEquals(View.VISIBLE, a.layoutStageAPickStartTone.getVisibility());
        a.switchTextToSpeech.performClick();
        assertFalse(CommonUtils.getBooleanPref("text_to_speech", true));

        a.layoutStageAPickStartTone.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PickTonePttDownActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A", next.getStringExtra("extra_key_start_tone_stage"));
    }

    @Test
    public void tonePickersStoreTheToneTheTalkTaskPlays() {
        PickTonePttDownActivity down = start(PickTonePttDownActivity.class,
                new Intent().putExtra("extra_key_start_tone_stage", "B"));
        RecyclerView list = down.findViewById(ViewIds.ptt_tone_down_recycler_view);
        list.getChildAt(1).performClick();
        assertEquals(1, CommonUtils.getIntPref(2, "index_stage_b_start_tx_tone"));

        PickTonePttUpActivity up = start(PickTonePttUpActivity.class,
                new Intent().putExtra("extra_key_end_tone_stage", "A"));
        ((RecyclerView) up.findViewById(ViewIds.ptt_tone_up_recycler_view)).getChildAt(0).performClick();
        assertEquals(0, CommonUtils.getIntPref(4, "index_stage_a_end_tx_tone"));
        assertEquals(5, CommonUtils.getIntPref(5, "index_stage_b_end_tx_tone"));
    }

    @Test
    public void toneLevelSetsTheMediaVolume() {
        PttToneAdjustSmallActivity a = start(PttToneAdjustSmallActivity.class, null);
        for (int i = 0; i < 20; i++) {
            a.findViewById(ViewIds.tone_adjust_small_sub_5).performClick();
        }
        assertEquals(0, a.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        for (int i = 0; i < 10; i++) {
            a.findViewById(ViewIds.tone_adjust_small_add_5).performClick();
        }
        assertEquals("50", ((TextView) a.findViewById(ViewIds.tone_adjust_small_tv_value)).getText().toString());
        int max = a.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(Math.round(max / 2f), a.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void gainModeAndCustomGainSetTheEngineGain() {
        VolGainModeActivity mode = start(VolGainModeActivity.class, null);
        mode.findViewById(ViewIds.vol_gain_mode_layout_outdoors).performClick();
        assertEquals(1, CommonUtils.getIntPref(0, "volume_gain_mode"));
        assertEquals(VolGainModeActivity.PLAY_GAINS[1], CSMediaCtrl.audioCallGain);

        VolumeGainActivity gain = start(VolumeGainActivity.class, null);
        assertEquals(VolGainModeActivity.PLAY_GAINS[1] + "", gain.playGainText.getText().toString());
        gain.micGainBar.setProgress(250);
        shadowOf(gain.micGainBar).getOnSeekBarChangeListener().onStopTrackingTouch(gain.micGainBar);
        assertEquals(250, CSMediaCtrl.audioMicGain);
        assertEquals(250, CommonUtils.getIntPref(100, "audio_mic_enhance"));
        gain.findViewById(ViewIds.volume_button_enhance_audio_play_reset).performClick();
        assertEquals(100, CSMediaCtrl.audioCallGain);
    }

    @Test
    public void spokenNumberVolumeIsStored() {
        VolumeNumSetActivity a = start(VolumeNumSetActivity.class, null);
        a.volumeBar.setProgress(40);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(a.volumeBar).getOnSeekBarChangeListener();
        listener.onStopTrackingTouch(a.volumeBar);
        assertEquals(40, CommonUtils.getIntPref(100, "local_number_audio_file_play_volume"));
        assertEquals("40", a.volumeValueText.getText().toString());
        a.findViewById(ViewIds.vol_num_switch_broadcast).performClick();
        assertFalse(CommonUtils.getBooleanPref("local_number_audio_file_play", true));
    }

    @Test
    public void ttsVoiceStoresPitchAndRefusesText() {
        TtsSetActivity a = start(TtsSetActivity.class, null);
        a.pitchEdit.setText("1.2");
        a.findViewById(ViewIds.tts_button_pitch_set_up).performClick();
        assertEquals(1.2f, CommonUtils.getFloatPref("tts_pitch", 0.7f), 0f);
        a.rateEdit.setText("fast");
        a.findViewById(ViewIds.tts_button_rate_set_up).performClick();
        assertEquals(1.0f, CommonUtils.getFloatPref("tts_speech_rate", 1.0f), 0f);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(ViewIds.view_toast_text);
        assertEquals(a.getString(app.res.StringResourceIds.str_input_a_valid_speech_rate_parameter_please),
                toast.getText().toString());
    }
}
