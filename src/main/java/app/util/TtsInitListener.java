/*
 * Receives the speech engine's init result and stores it in the manager's initStatus, which gates
 * every speak call.
 */
package app.util;

import android.speech.tts.TextToSpeech;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TtsManager manager;

    public TtsInitListener(TtsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onInit(int status) {
        manager.initStatus = status;
    }
}
