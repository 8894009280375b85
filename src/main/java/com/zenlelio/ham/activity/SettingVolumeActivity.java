/*
 * Builds the sound settings screen: start and end talk tone switches for stages A and B, volume
 * adjustment and gain entries, the received-message tone, text-to-speech and local number audio
 * playback. onCreate reads each switch's saved boolean through CommonUtils.getBooleanPref and sets
 * it before attaching the single shared switchChangeListener, so restoring state does not trigger
 * that listener. Every row and label is routed to onClick. onClick either flips the matching
 * switch, which lets the shared listener see the change, or starts another settings activity,
 * passing stage "A" or "B" to the tone pickers. Each tone-picker row and its divider get their
 * visibility from the saved preference, and this is done only in onCreate.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;

import com.zenlelio.ham.base.BaseActivity;

/**
 * Serves as the click listener for every row wired in onCreate. The switches are kept in public
 * fields so onClick can flip them, and switchChangeListener is given this activity when it is
 * built.
 */
public class SettingVolumeActivity extends BaseActivity implements View.OnClickListener {
    public SwitchCompat switchStageAStartTone;
    public View layoutStageAPickStartTone;
    public SwitchCompat switchStageAEndTone;
    public View layoutStageAPickEndTone;
    public SwitchCompat switchStageBStartTone;
    public View layoutStageBPickStartTone;
    public SwitchCompat switchStageBEndTone;
    public View layoutStageBPickEndTone;
    public View layoutCustomVolumeGain;
    public SwitchCompat switchReceivedMessageTone;
    public SwitchCompat switchTextToSpeech;
    public View layoutTextToSpeechSet;
    public SwitchCompat switchLocalNumberAudioPlay;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below. Otherwise every lookup
        // returns null and the first setOnClickListener call throws.
        setContentView(LayoutIds.activity_setting_volume);

        //back
        AppCompatImageView imageViewBack = findViewById(ViewIds.setting_volume_image_view_back);
        imageViewBack.setOnClickListener(this);

        //for start and end talk tone
        boolean stageAIsStartTalkPttTone = CommonUtils.getBooleanPref("stage_a_is_start_talk_tone", false);
        // Start tones default to off (false) when never saved, and end tones default to on (true);
        // stage B uses the same defaults.
        View viewLayoutStartTalk = findViewById(ViewIds.setting_layout_for_stage_a_start_talk_tone);
        viewLayoutStartTalk.setOnClickListener(this);
        switchStageAStartTone = findViewById(ViewIds.setting_switch_for_stage_a_start_talk_tone);
        // The saved value is applied before the listener is attached, so this setChecked does not
        // invoke switchChangeListener.
        switchStageAStartTone.setChecked(stageAIsStartTalkPttTone);
        switchStageAStartTone.setOnCheckedChangeListener(switchChangeListener);
        layoutStageAPickStartTone = findViewById(ViewIds.setting_layout_for_stage_a_pick_start_talk_tone);
        layoutStageAPickStartTone.setOnClickListener(this);
        AppCompatTextView textView = findViewById(ViewIds.setting_text_view_for_stage_a_pick_start_talk_tone);
        textView.setOnClickListener(this);
        // The divider is null-checked below but the picker row is not, so the layout may leave out
        // the divider but must contain the picker row.
        View line = findViewById(ViewIds.setting_line_after_stage_a_start_talk_tone);
        // The picker row and its divider follow the saved value. For example, a saved false sets
        // both to GONE, which removes their space from the layout.
        if (stageAIsStartTalkPttTone) {
            layoutStageAPickStartTone.setVisibility(View.VISIBLE);
            if (line != null) {
                line.setVisibility(View.VISIBLE);
            }
        } else {
            layoutStageAPickStartTone.setVisibility(View.GONE);
            if (line != null) {
                line.setVisibility(View.GONE);
            }
        }

        // Same wiring as the stage A start tone, but the default is true, so on a fresh install
        // the end-tone picker row is shown.
        boolean stageAIsEndTalkPttTone = CommonUtils.getBooleanPref("stage_a_is_end_talk_tone", true);
        View viewLayoutEndTalk = findViewById(ViewIds.setting_layout_for_stage_a_end_talk_tone);
        viewLayoutEndTalk.setOnClickListener(this);
        switchStageAEndTone = findViewById(ViewIds.setting_switch_for_stage_a_end_talk_tone);
        switchStageAEndTone.setChecked(stageAIsEndTalkPttTone);
        switchStageAEndTone.setOnCheckedChangeListener(switchChangeListener);
        layoutStageAPickEndTone = findViewById(ViewIds.setting_layout_for_stage_a_pick_end_talk_tone);
        layoutStageAPickEndTone.setOnClickListener(this);
        AppCompatTextView textViewEnd = findViewById(ViewIds.setting_text_view_for_stage_a_pick_end_talk_tone);
        textViewEnd.setOnClickListener(this);
        View line2 = findViewById(ViewIds.setting_line_after_stage_a_end_talk_tone);
        if (stageAIsEndTalkPttTone) {
            layoutStageAPickEndTone.setVisibility(View.VISIBLE);
            if (line2 != null) {
                line2.setVisibility(View.VISIBLE);
            }
        } else {
            layoutStageAPickEndTone.setVisibility(View.GONE);
            if (line2 != null) {
                line2.setVisibility(View.GONE);
            }
        }

        // Stage B repeats the stage A wiring with its own preference keys and view ids. Its
        // switches are separate fields, so onClick can flip each one on its own.
        boolean stageBIsStartTalkPttTone = CommonUtils.getBooleanPref("stage_b_is_start_talk_tone", false);
        View viewLayoutStartTalk2 = findViewById(ViewIds.setting_layout_for_stage_b_start_talk_tone);
        viewLayoutStartTalk2.setOnClickListener(this);
        switchStageBStartTone = findViewById(ViewIds.setting_switch_for_stage_b_start_talk_tone);
        switchStageBStartTone.setChecked(stageBIsStartTalkPttTone);
        switchStageBStartTone.setOnCheckedChangeListener(switchChangeListener);
        layoutStageBPickStartTone = findViewById(ViewIds.setting_layout_for_stage_b_pick_start_talk_tone);
        layoutStageBPickStartTone.setOnClickListener(this);
        AppCompatTextView textViewStart = findViewById(ViewIds.setting_text_view_for_stage_b_pick_start_talk_tone);
        textViewStart.setOnClickListener(this);
        View line3 = findViewById(ViewIds.setting_line_after_stage_b_start_talk_tone);
        if (stageBIsStartTalkPttTone) {
            layoutStageBPickStartTone.setVisibility(View.VISIBLE);
            if (line3 != null) {
                line3.setVisibility(View.VISIBLE);
            }
        } else {
            layoutStageBPickStartTone.setVisibility(View.GONE);
            if (line3 != null) {
                line3.setVisibility(View.GONE);
            }
        }

        boolean stageBIsEndTalkPttTone = CommonUtils.getBooleanPref("stage_b_is_end_talk_tone", true);
        View viewLayoutEndTalk2 = findViewById(ViewIds.setting_layout_for_stage_b_end_talk_tone);
        viewLayoutEndTalk2.setOnClickListener(this);
        switchStageBEndTone = findViewById(ViewIds.setting_switch_for_stage_b_end_talk_tone);
        switchStageBEndTone.setChecked(stageBIsEndTalkPttTone);
        switchStageBEndTone.setOnCheckedChangeListener(switchChangeListener);
        layoutStageBPickEndTone = findViewById(ViewIds.setting_layout_for_stage_b_pick_end_talk_tone);
        layoutStageBPickEndTone.setOnClickListener(this);
        AppCompatTextView textViewEnd2 = findViewById(ViewIds.setting_text_view_for_stage_b_pick_end_talk_tone);
        textViewEnd2.setOnClickListener(this);
        View line4 = findViewById(ViewIds.setting_line_after_stage_b_pick_end_talk_tone);
        if (stageBIsEndTalkPttTone) {
            layoutStageBPickEndTone.setVisibility(View.VISIBLE);
            if (line4 != null) {
                line4.setVisibility(View.VISIBLE);
            }
        } else {
            layoutStageBPickEndTone.setVisibility(View.GONE);
            if (line4 != null) {
                line4.setVisibility(View.GONE);
            }
        }

        //volume adjust tip
        View viewLayoutVolumeAdjust = findViewById(ViewIds.setting_layout_tip_volume_adjust);
        // The row and its label both open the same screen, so a tap on the label works without
        // depending on the label passing touches to the row.
        viewLayoutVolumeAdjust.setOnClickListener(this);
        AppCompatTextView textViewLongPressAdjust = findViewById(ViewIds.setting_text_view_tip_volume_adjust);
        textViewLongPressAdjust.setOnClickListener(this);

        //pick volume gain mode
        View layoutVolumeGainPick = findViewById(ViewIds.setting_layout_volume_gain_mode_pick);
        layoutVolumeGainPick.setOnClickListener(this);
        AppCompatTextView textViewVolumeGainPick = findViewById(ViewIds.setting_text_view_volume_gain_mode_pick);
        textViewVolumeGainPick.setOnClickListener(this);

        //custom volume gain
        layoutCustomVolumeGain = findViewById(ViewIds.setting_layout_custom_volume_gain);
        // layoutCustomVolumeGain is kept in a field, unlike the gain mode row, but onCreate only
        // gives it a click listener.
        layoutCustomVolumeGain.setOnClickListener(this);
        AppCompatTextView textViewCustomVolumeGain = findViewById(ViewIds.setting_text_view_custom_volume_gain);
        textViewCustomVolumeGain.setOnClickListener(this);

        //received message tone
        switchReceivedMessageTone = findViewById(ViewIds.setting_switch_received_message_tone);
        // The received-message tone has no row branch in onClick, so only a tap on the switch
        // itself changes it.
        boolean isReceivedMessageTone = CommonUtils.getBooleanPref("is_received_message_tone", true);
        switchReceivedMessageTone.setChecked(isReceivedMessageTone);
        switchReceivedMessageTone.setOnCheckedChangeListener(switchChangeListener);

        //Text-To-Speech
        View viewTextToSpeech = findViewById(ViewIds.setting_layout_text_to_speech);
        viewTextToSpeech.setOnClickListener(this);
        switchTextToSpeech = findViewById(ViewIds.setting_switch_text_to_speech);
        boolean isTextToSpeech = CommonUtils.getBooleanPref("text_to_speech", true);
        switchTextToSpeech.setChecked(isTextToSpeech);
        switchTextToSpeech.setOnCheckedChangeListener(switchChangeListener);
        // Unlike the tone picker rows, this entry's visibility is not set from the preference
        // here, so it keeps whatever the layout declares.
        layoutTextToSpeechSet = findViewById(ViewIds.setting_layout_text_to_speech_set);
        layoutTextToSpeechSet.setOnClickListener(this);
        AppCompatTextView textViewTextToSpeechSet = findViewById(ViewIds.setting_text_view_text_to_speech_set);
        textViewTextToSpeechSet.setOnClickListener(this);

        //local number audio file play
        View viewLocalNumberPlay = findViewById(ViewIds.setting_layout_local_number_audio_play);
        viewLocalNumberPlay.setOnClickListener(this);
        switchLocalNumberAudioPlay = findViewById(ViewIds.setting_switch_local_number_audio_play);
        boolean isLocalNumberPlay = CommonUtils.getBooleanPref("local_number_audio_file_play", true);
        switchLocalNumberAudioPlay.setChecked(isLocalNumberPlay);
        switchLocalNumberAudioPlay.setOnCheckedChangeListener(switchChangeListener);
    }

    /**
     * Created by an instance field initializer, which runs when the activity object is constructed
     * and so before onCreate. That is why it is already non-null when onCreate passes it to the
     * switches, even though it is declared below onCreate. One instance is shared by all seven
     * switches and is built with this activity and the constant 7.
     */
    public final CheckedChangeHandler switchChangeListener = new CheckedChangeHandler(this, 7);

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. An id that matches no branch does nothing.
        int id = v.getId();

        if (id == ViewIds.setting_volume_image_view_back) {
            finish();

        }  else if (id == ViewIds.setting_layout_for_stage_a_start_talk_tone) {
            // Tapping the row flips the switch. The new state always differs from the old one, so
            // setChecked fires switchChangeListener just as a direct tap on the switch would.
            if (switchStageAStartTone != null) {
                boolean isChecked = switchStageAStartTone.isChecked();
                switchStageAStartTone.setChecked(!isChecked);
            }

        }  else if (id == ViewIds.setting_layout_for_stage_a_end_talk_tone) {
            if (switchStageAEndTone != null) {
                boolean isChecked = switchStageAEndTone.isChecked();
                switchStageAEndTone.setChecked(!isChecked);
            }

        }  else if (id == ViewIds.setting_layout_for_stage_a_pick_start_talk_tone || id == ViewIds.setting_text_view_for_stage_a_pick_start_talk_tone) {
            // Start-tone picker: the stage letter goes in extra_key_start_tone_stage. End tones
            // use PickTonePttUpActivity with extra_key_end_tone_stage, so each picker reads its
            // own key.
            Intent intent = new Intent(this, PickTonePttDownActivity.class);
            intent.putExtra("extra_key_start_tone_stage", "A");
            startActivity(intent);

        }  else if (id == ViewIds.setting_layout_for_stage_a_pick_end_talk_tone || id == ViewIds.setting_text_view_for_stage_a_pick_end_talk_tone) {
            Intent intent = new Intent(this, PickTonePttUpActivity.class);
            intent.putExtra("extra_key_end_tone_stage", "A");
            startActivity(intent);

        }  else if (id == ViewIds.setting_layout_for_stage_b_start_talk_tone) {
            // Stage B rows behave like the stage A rows; only the switch fields and the extra
            // value "B" differ.
            if (switchStageBStartTone != null) {
                boolean isChecked = switchStageBStartTone.isChecked();
                switchStageBStartTone.setChecked(!isChecked);
            }

        }  else if (id == ViewIds.setting_layout_for_stage_b_end_talk_tone) {
            if (switchStageBEndTone != null) {
                boolean isChecked = switchStageBEndTone.isChecked();
                switchStageBEndTone.setChecked(!isChecked);
            }

        }  else if (id == ViewIds.setting_layout_for_stage_b_pick_start_talk_tone || id == ViewIds.setting_text_view_for_stage_b_pick_start_talk_tone) {
            Intent intent = new Intent(this, PickTonePttDownActivity.class);
            intent.putExtra("extra_key_start_tone_stage", "B");
            startActivity(intent);

        }  else if (id == ViewIds.setting_layout_for_stage_b_pick_end_talk_tone || id == ViewIds.setting_text_view_for_stage_b_pick_end_talk_tone) {
            Intent intent = new Intent(this, PickTonePttUpActivity.class);
            intent.putExtra("extra_key_end_tone_stage", "B");
            startActivity(intent);

        }  else if (id == ViewIds.setting_layout_tip_volume_adjust || id == ViewIds.setting_text_view_tip_volume_adjust) {
            // For this entry and the next two, both the row and the label start the same activity,
            // with no extras.
            Intent intent = new Intent(this, PttToneAdjustSmallActivity.class);
            startActivity(intent);

        }  else if (id == ViewIds.setting_layout_volume_gain_mode_pick || id == ViewIds.setting_text_view_volume_gain_mode_pick) {
            Intent intent = new Intent(this, VolGainModeActivity.class);
            startActivity(intent);

        }  else if (id == ViewIds.setting_layout_custom_volume_gain || id == ViewIds.setting_text_view_custom_volume_gain) {
            Intent intent = new Intent(this, VolumeGainActivity.class);
            startActivity(intent);

        } else if (id == ViewIds.setting_layout_text_to_speech) {
            // Only this row toggles text-to-speech. Its settings entry below opens TtsSetActivity
            // and leaves the switch unchanged.
            if (switchTextToSpeech != null) {
                boolean isChecked = switchTextToSpeech.isChecked();
                switchTextToSpeech.setChecked(!isChecked);
            }
        } else if (id == ViewIds.setting_layout_text_to_speech_set || id == ViewIds.setting_text_view_text_to_speech_set) {
            Intent intent = new Intent(this, TtsSetActivity.class);
            startActivity(intent);

        }  else if (id == ViewIds.setting_layout_local_number_audio_play) {
            // Same toggle pattern for the local number audio switch, which reaches
            // switchChangeListener through setChecked.
            if (switchLocalNumberAudioPlay != null) {
                boolean isChecked = switchLocalNumberAudioPlay.isChecked();
                switchLocalNumberAudioPlay.setChecked(!isChecked);
            }
        }
    }
}
