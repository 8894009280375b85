/*
 * Wraps a text-to-speech engine, creating it with pitch and rate read from preferences. initStatus
 * starts as ERROR until the engine reports back through TtsInitListener. speak uses
 * Api21Calls.speakQueued and speakInterrupt uses Api21Calls.speakNow. Both skip the call on
 * devices below API 21, on empty text, when the text_to_speech preference is off, or while init
 * has not succeeded. Both route audio to the voice call stream when any headset is connected and
 * to the music stream otherwise.
 */
package app.util;

import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.renronor.idtma.media.CSMediaCtrl;
import com.zenlelio.ham.app.App;
import util.HamUtils;

public final class TtsManager {
    public TextToSpeech tts;
    /**
     * Written asynchronously by the listener. Speech is refused until it equals
     * TextToSpeech.SUCCESS.
     */
    public int initStatus;

    public final TtsInitListener initListener = new TtsInitListener(this);

    public TtsManager() {
        // Set before initTts creates the engine, so no call can pass before the engine reports.
        // initListener is a field initializer and already exists at this point.
        initStatus = TextToSpeech.ERROR;
        initTts();
    }


    public static TtsManager getInstance() {
        return TtsHolder.instance;
    }



    public final void initTts() {
        if (tts == null) {
            // The application context keeps the engine independent of any activity.
            tts = new TextToSpeech(App.instance.getApplicationContext(), initListener);
            CommonUtils.logInfo("ham_tts",
                    "init(Context context)  new TextToSpeech  ");
            // Defaults are pitch 0.7 and rate 1.0 when the preferences are unset.
            final float ttsPitch = CommonUtils.getFloatPref("tts_pitch", 0.7f);
            tts.setPitch(ttsPitch);

            final float ttsSpeechRate = CommonUtils.getFloatPref("tts_speech_rate", 1.0f);
            tts.setSpeechRate(ttsSpeechRate);
        }
    }


    public final void speak(final String ttsText) {

        // The Bundle form of speak exists only from API 21.
        if (Build.VERSION.SDK_INT < 21) {
            CommonUtils.logInfo("ham_tts", "语音合成需要系统Android 5.0以上版本才能使用");
            return;
        }

        if (TextUtils.isEmpty(ttsText)) {
            return;
        }

        if (!CommonUtils.getBooleanPref("text_to_speech", true)) {
            CommonUtils.logInfo("ham_tts", "用户已关闭语音播报功能");
            return;
        }

        // A newly created engine reports init later, so a call made right after creation may be
        // refused by the status check.
        if (tts == null) {
            initTts();
        }
        if (initStatus != TextToSpeech.SUCCESS) {
            CommonUtils.logInfo("ham_tts", "初始化失败  ");
            return;
        }

        final Bundle bundle = new Bundle();
        // Any one of the three headset checks routes speech to the voice call stream.
        if (HamUtils.isWiredHeadsetConnected(App.instance)
                || CSMediaCtrl.BluetoothFlag || kotlin.collections.FrequencyStore.isHeadsetConnected()) {
            bundle.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM,
                    AudioManager.STREAM_VOICE_CALL);
        } else {
            bundle.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM ,
                    AudioManager.STREAM_MUSIC);
        }
        com.hbb20.Api21Calls.speakQueued(tts, ttsText, bundle);
    }





    public final void speakInterrupt(String str) {

        if (Build.VERSION.SDK_INT < 21) {
            CommonUtils.logInfo("ham_tts", "语音合成需要系统Android 5.0以上版本才能使用");
            return;
        }

        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (!CommonUtils.getBooleanPref("text_to_speech", true)) {
            CommonUtils.logInfo("ham_tts", "用户已关闭语音播报功能");
            return;
        }

        if (tts == null) {
            initTts();
        }
        if (initStatus != TextToSpeech.SUCCESS) {
            CommonUtils.logInfo("ham_tts", "初始化失败  ");
            return;
        }
        Bundle bundle = new Bundle();
        // The same routing as in speak, written in negated form. The result matches for every
        // combination of the three checks.
        if (!HamUtils.isWiredHeadsetConnected(App.instance)
                && !CSMediaCtrl.BluetoothFlag
                && !kotlin.collections.FrequencyStore.isHeadsetConnected()) {
            bundle.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM,
                    AudioManager.STREAM_MUSIC);
        } else {
            bundle.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM,
                    AudioManager.STREAM_VOICE_CALL);
        }
        com.hbb20.Api21Calls.speakNow(tts, str, bundle);
    }

}
