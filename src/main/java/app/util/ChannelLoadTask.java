package app.util;

import android.media.AudioRecord;
import android.os.Handler;

import app.digest.AppHelper;

import executor.ExecutorHolder;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import net.galmiza.android.engine.sound.SoundEngine;

/**
 * Microphone side of the audio-to-Morse page: holds the recorder that MorseDecoderTask reads and
 * the handler that gets its level (what 5), waveform (6) and spectrum (7) messages.
 */
public final class ChannelLoadTask {
    /**
     * International Morse code, from code to character.
     */
    public static final HashMap<String, String> morseTable = new HashMap<>();

    static {
        String[] pairs = {
                ".-", "A", "-...", "B", "-.-.", "C", "-..", "D", ".", "E", "..-.", "F",
                "--.", "G", "....", "H", "..", "I", ".---", "J", "-.-", "K", ".-..", "L",
                "--", "M", "-.", "N", "---", "O", ".--.", "P", "--.-", "Q", ".-.", "R",
                "...", "S", "-", "T", "..-", "U", "...-", "V", ".--", "W", "-..-", "X",
                "-.--", "Y", "--..", "Z",
                "-----", "0", ".----", "1", "..---", "2", "...--", "3", "....-", "4",
                ".....", "5", "-....", "6", "--...", "7", "---..", "8", "----.", "9",
                ".-.-.-", ".", "--..--", ",", "..--..", "?", ".----.", "'", "-.-.--", "!",
                "-..-.", "/", "-.--.", "(", "-.--.-", ")", ".-...", "&", "---...", ":",
                "-.-.-.", ";", "-...-", "=", ".-.-.", "+", "-....-", "-", "..--.-", "_",
                ".-..-.", "\"", ".--.-.", "@"
        };
        for (int i = 0; i < pairs.length; i += 2) {
            morseTable.put(pairs[i], pairs[i + 1]);
        }
    }

    public Handler handler;
    public AudioRecord audioRecord;
    public ExecutorService executor = ExecutorHolder.executor;
    public volatile boolean running;
    public MorseDecoderTask decodeTask;
    public AppHelper listener;
    public final FftProcessor fftProcessor = new FftProcessor();

    public ChannelLoadTask() {
        fftProcessor.engine = new SoundEngine();
    }

    /**
     * Ends the decode loop and releases the recorder; the loop's last read then just fails. A
     * later start builds a new recorder.
     */
    public final void stop() {
        running = false;
        AudioRecord record = audioRecord;
        if (record != null) {
            try {
                if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    record.stop();
                }
            } catch (IllegalStateException e) {
                CommonUtils.logException("ham_MorseCodeDecoder", "停止录音出错", e);
            }
            record.release();
        }
        decodeTask = null;
    }
}
