/*
 * When playback ends normally, clears AudioPlayer.playing, reports state 5, cancels the ticker and
 * all queued main-handler work, then releases the player.
 */
package app.util;

import android.media.MediaPlayer;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

    public final AudioPlayer player;

    public MediaCompletionListener(AudioPlayer player) {
        this.player = player;
    }

    /**
     * @param mp
     * @descripiton 播放完成后执行
     */
    @Override
    public final void onCompletion(MediaPlayer mp) {
        player.playing = false;
        player.sendState(5);

        player.mainHandler.removeCallbacks(player.sendRemainedTimeAndStartOnPreparedTask);
        player.mainHandler.removeCallbacksAndMessages(null);

        CommonUtils.logInfo("ham_MediaPlayer", "播放完成");
        // release() also detaches these listeners, so this callback cannot fire again for the same
        // player.
        player.release();
    }
}
