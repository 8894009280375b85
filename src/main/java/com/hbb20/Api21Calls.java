package com.hbb20;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioTrack;
import android.speech.tts.TextToSpeech;
import android.view.Window;
import android.webkit.WebSettings;

import java.util.concurrent.ThreadLocalRandom;

/**
 * API wrappers for Android 5 and later.
 */
public abstract class Api21Calls {

    // A random offset from 0.001 up to 0.006.
    public static double randomOffset(ThreadLocalRandom random) {
        return random.nextDouble(0.001, 0.006);
    }

    // A rectangle with rounded corners of 10 px.
    public static void drawRoundedRect(Canvas canvas, float left, float top, float right, float bottom, Paint paint) {
        canvas.drawRoundRect(left, top, right, bottom, 10f, 10f, paint);
    }

    public static void setVolume(AudioTrack audioTrack, float volume) {
        audioTrack.setVolume(volume);
    }

    // Queues the text after what is being spoken.
    public static void speakQueued(TextToSpeech tts, String text, android.os.Bundle params) {
        tts.speak(text, TextToSpeech.QUEUE_ADD, params, null);
    }

    // A see-through status bar.
    public static void setTransparentStatusBar(Window window) {
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    // Lets https pages load http content.
    public static void allowMixedContent(WebSettings settings) {
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    // Drops what is being spoken and speaks the text at once.
    public static void speakNow(TextToSpeech tts, String text, android.os.Bundle params) {
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, null);
    }
}
