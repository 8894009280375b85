/*
 * Handles a MediaPlayer error with the same teardown as the IOException path in
 * AudioPlayer.setupPlayer: clears playing, reports state 7, cancels the ticker and queued work,
 * and releases the player.
 */
package app.util;

import android.media.MediaPlayer;

public final class MediaErrorListener implements MediaPlayer.OnErrorListener {

    public final AudioPlayer player;

    public MediaErrorListener(AudioPlayer player) {
        this.player = player;
    }

    /**
     * @param mp
     * @param what
     * @param extra
     * @descripiton 播放过程中出现错误时回调
     */
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        player.playing = false;
        player.sendState(7);

        player.mainHandler.removeCallbacks(player.sendRemainedTimeAndStartOnPreparedTask);
        player.mainHandler.removeCallbacksAndMessages(null);

        CommonUtils.logInfo("ham_MediaPlayer", "播放失败");
        // The player is released and set to null before the error is reported as handled.
        player.release();
        //返回true表示已经处理了错误，不会再回调OnCompletionListener
        return true;
    }
}
