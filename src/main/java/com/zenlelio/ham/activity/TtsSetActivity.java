/*
 * Settings screen for text-to-speech pitch and speech rate, with a field for test text. The fields
 * are prefilled from the stored "tts_pitch" value (default 0.7) and "tts_speech_rate" value
 * (default 1.0). Each set-up button parses its field as a float, saves it, applies it to the
 * shared TextToSpeech in TtsHolder.instance when that is not null, and shows a toast. The listen
 * button passes the trimmed test text to TtsHolder.instance.speak.
 */
package com.zenlelio.ham.activity;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;

import app.util.CommonUtils;
import util.HamUtils;
import app.util.TtsHolder;

public class TtsSetActivity extends BaseActivity implements View.OnClickListener {

    public AppCompatEditText pitchEdit;
    public AppCompatEditText rateEdit;
    public AppCompatEditText testEdit;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts);

        AppCompatImageView back = findViewById(R.id.tts_image_view_back);

        pitchEdit = findViewById(R.id.tts_edit_text_pitch);
        float pitch = CommonUtils.getFloatPref("tts_pitch", 0.7F);
        // Concatenating with "" shows the float in Float.toString form; for example, the default
        // shows as "0.7".
        pitchEdit.setText(pitch + "");
        Button pitchSetUp = findViewById(R.id.tts_button_pitch_set_up);

        rateEdit = findViewById(R.id.tts_edit_text_speech_rate);
        float rate = CommonUtils.getFloatPref("tts_speech_rate", 1.0F);
        rateEdit.setText(rate + "");
        Button rateSetUp = findViewById(R.id.tts_button_rate_set_up);

        testEdit = findViewById(R.id.tts_edit_text_test);
        Button shiTing = findViewById(R.id.tts_button_shi_ting);

        back.setOnClickListener(this);
        shiTing.setOnClickListener(this);
        pitchSetUp.setOnClickListener(this);
        rateSetUp.setOnClickListener(this);

        // 隐藏软键盘
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null && imm != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tts_image_view_back) {
            finish();
        } else if (id == R.id.tts_button_pitch_set_up) {
            // Parsing happens before saving, so input that Float.parseFloat rejects, such as "" or
            // "abc", throws, shows the invalid-pitch toast and leaves the stored value unchanged.
            // Any value that parses, including 0 or a negative number, is saved as it is.
            try {
                Editable editable = pitchEdit.getText();
                if (editable == null) {
                    return;
                }
                String content = editable.toString().trim();
                float pitch = Float.parseFloat(content);
                CommonUtils.saveFloat("tts_pitch", pitch);
                TextToSpeech textToSpeech = TtsHolder.instance.tts;
                // When no engine is held, the value is only stored.
                if (textToSpeech != null) {
                    textToSpeech.setPitch(pitch);
                }
                String str = getString(R.string.str_set_pitch_success);
                HamUtils.showCustomToast(this, str, 0);
            } catch (Exception e) {
                String str = getString(R.string.str_input_a_valid_pitch_parameter_please);
                HamUtils.showCustomToast(this, str, 0);
            }
        } else if (id == R.id.tts_button_rate_set_up) {
            // Follows the same parse, save, apply and toast path as pitch, using the speech-rate
            // key and messages.
            try {
                Editable editable = rateEdit.getText();
                if (editable == null) {
                    return;
                }
                String content = editable.toString().trim();
                float rate = Float.parseFloat(content);
                CommonUtils.saveFloat("tts_speech_rate", rate);
                TextToSpeech textToSpeech = TtsHolder.instance.tts;
                if (textToSpeech != null) {
                    textToSpeech.setSpeechRate(rate);
                }
                String str = getString(R.string.str_set_speech_rate_success);
                HamUtils.showCustomToast(this, str, 0);
            } catch (Exception e) {
                String str = getString(R.string.str_input_a_valid_speech_rate_parameter_please);
                HamUtils.showCustomToast(this, str, 0);
            }
        } else if (id == R.id.tts_button_shi_ting) {
            // This branch has no try/catch, and the trimmed text is passed on even when it is
            // empty.
            Editable editable = testEdit.getText();
            if (editable == null) {
                return;
            }
            String content = editable.toString().trim();
            TtsHolder.instance.speak(content);
        }
    }
}
