/*
 * Plays one local audio file at a time through an Android MediaPlayer and reports progress to
 * messageHandler as Message.what codes. play() cancels queued main-thread work, tears down any
 * current playback, then submits playTask to a single-thread executor. setupPlayer builds and
 * configures a new MediaPlayer and calls prepareAsync, after which the prepared, completion and
 * error listeners take over. Those listeners share playing, mediaPlayer and mainHandler with this
 * class, and each end path clears playing, removes the ticker callbacks and calls release().
 */
package app.util;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renronor.idtma.media.CSMediaCtrl;
import com.zenlelio.ham.app.App;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import util.HamUtils;

public final class AudioPlayer {

    /**
     * Built with the no-argument Handler constructor, so it is tied to the Looper of the thread
     * that creates the player; the progress ticker is posted here.
     */
    public final Handler mainHandler;
    public final ProgressTicker sendRemainedTimeAndStartOnPreparedTask;
    public final ProgressTicker playTask;

    public final ExecutorService executor;

    /*播放时间和状态 更新通知的handler*/
    public Handler messageHandler;
    public MediaPlayer mediaPlayer;
    /**
     * Written by play() and by the listeners; volatile so a write on one thread is seen by the
     * others.
     */
    public volatile boolean playing;
    /**
     * Set before the existence check, so it holds the last requested path even when that file is
     * missing.
     */
    public File sourceFile;

    public AudioPlayer() {
        mainHandler = new Handler();
        sendRemainedTimeAndStartOnPreparedTask = new ProgressTicker(this, 0);
        playTask = new ProgressTicker(this, 1);
        //单线程执行播放任务
        this.executor = Executors.newSingleThreadExecutor();
    }

    public final void play(String filePath) {
        // Clearing the queue first keeps a ticker from the earlier playback from sending updates
        // after this call.
        mainHandler.removeCallbacks(sendRemainedTimeAndStartOnPreparedTask);
        //从消息队列中删除所有挂起的回调和消息。
        mainHandler.removeCallbacksAndMessages(null);
        // A play() while one is active stops the current player and reports state 0 before the new
        // path is checked.
        if (playing) {
            release();
            sendState(0);
        }
        if (TextUtils.isEmpty(filePath)) {
            CommonUtils.logInfo("ham_MediaPlayer", "被播放的文件路径不能为空");
            return;
        }
        File file = new File(filePath);
        CommonUtils.logInfo("ham_MediaPlayer", "被播放的文件的路径是" + file.getAbsolutePath());
        sourceFile = file;
        if (!file.exists()) {
            CommonUtils.logInfo("ham_MediaPlayer", "要播放的文件不存在");
            return;
        }
        if (executor == null) {
            CommonUtils.logError("ham_MediaPlayer", "线程池对象为null,还没初始化!");
            return;
        }
        // playing is set before submitting, so a later play() treats this request as active even
        // while setup is still running.
        sendState(0);
        playing = true;
        //在线程池中异步创建并准备播放器
        executor.submit(playTask);
    }

    public final void release() {
        // Listeners are cleared first so stop() and reset() cannot fire completion or error
        // callbacks during teardown; any exception is printed and swallowed, and playing is left
        // as it was.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendState(int state) {
        // Does nothing until a caller sets messageHandler; arg1 is always 0 here, unlike the
        // duration message from MediaPreparedListener.
        if (messageHandler != null) {
            Message message = new Message();
            message.what = state;
            message.arg1 = 0;
            messageHandler.sendMessage(message);
        }
    }

    public static void setupPlayer(AudioPlayer player, File file) {
        try {
            player.sendState(1);
            // The old player's prepared listener is removed before release so an outstanding
            // prepare on it cannot start playback.
            if (player.mediaPlayer != null) {
                player.mediaPlayer.setOnPreparedListener(null);
                player.mediaPlayer.release();
            }
            player.mediaPlayer = new MediaPlayer();
            // A wired headset, Bluetooth, or the FrequencyStore.isHeadsetConnected() condition routes audio to the voice-call
            // stream; otherwise it goes to the music stream.
            int legacyStream;
            //接了耳机、蓝牙等情况下用通话音频流, 否则用媒体音频流
            if (HamUtils.isWiredHeadsetConnected(App.instance) || CSMediaCtrl.BluetoothFlag || kotlin.collections.FrequencyStore.isHeadsetConnected()) {
                legacyStream = AudioManager.STREAM_VOICE_CALL;
            } else {
                legacyStream = AudioManager.STREAM_MUSIC;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes.Builder builder = new AudioAttributes.Builder();
                builder.setUsage(AudioAttributes.USAGE_MEDIA);
                builder.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH);
                builder.setLegacyStreamType(legacyStream);
                AudioAttributes audioAttributes = builder.build();
                player.mediaPlayer.setAudioAttributes(audioAttributes);
                CommonUtils.logInfo("ham_MediaPlayer", "SDK_INT > = LOLLIPOP(21) " + "," +
                        "builder.setLegacyStreamType = " + legacyStream);
            } else {
                player.mediaPlayer.setAudioStreamType(legacyStream);
                CommonUtils.logInfo("ham_MediaPlayer", "setAudioStreamType = " + legacyStream);
            }
            player.mediaPlayer.setDataSource(file.getAbsolutePath());
            //播放完成时回调的监听
            MediaCompletionListener mediaCompletionListener = new MediaCompletionListener(player);
            player.mediaPlayer.setOnCompletionListener(mediaCompletionListener);
            //播放过程中 失败将被调用的监听
            MediaErrorListener mediaErrorListener = new MediaErrorListener(player);
            player.mediaPlayer.setOnErrorListener(mediaErrorListener);
            float leftVolume = 1f;
            float rightVolume = 1f;
            player.mediaPlayer.setVolume(leftVolume, rightVolume);
            boolean looping = false;
            player.mediaPlayer.setLooping(looping);
            //当播放准备结束的时候会调用到
            MediaPreparedListener mediaPreparedListener = new MediaPreparedListener(player);
            // prepareAsync returns at once; playback begins in MediaPreparedListener when
            // preparation finishes.
            player.mediaPlayer.setOnPreparedListener(mediaPreparedListener);
            //准备播放，异步
            player.mediaPlayer.prepareAsync();
        } catch (IOException ex) {
            // Only IOException, from setDataSource, is caught; this path matches
            // MediaErrorListener, so a bad file reports state 7 just like a playback error.
            player.playing = false;
            player.sendState(7);
            player.mainHandler.removeCallbacks(player.sendRemainedTimeAndStartOnPreparedTask);
            player.mainHandler.removeCallbacksAndMessages(null);
            CommonUtils.logInfo("ham_MediaPlayer", "播放失败");
            player.release();
            ex.printStackTrace();
        }
    }
}
