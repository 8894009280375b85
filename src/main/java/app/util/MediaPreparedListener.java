/*
 * Once the MediaPlayer is prepared, reports the file length, starts playback, reports state 3 and
 * starts the progress ticker on the main handler.
 */
package app.util;

import android.media.MediaPlayer;
import android.os.Message;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

    public final AudioPlayer player;

    public MediaPreparedListener(AudioPlayer player) {
        this.player = player;
    }

    /**
     * 准备完成时回调
     *
     * @param mp
     */
    @Override
    public final void onPrepared(MediaPlayer mp) {
        // Length in milliseconds, or -1 when the source reports none; it is sent in arg1 with what
        // 2.
        int duration = mp.getDuration();
        //把播放文件的时长返回给播放者
        if (player.messageHandler != null) {
            Message message = new Message();
            message.what = 2;
            message.arg1 = duration;//返回音频时长
            player.messageHandler.sendMessage(message);
        }
        //准备完毕后开始播放
        player.mediaPlayer.start();
        player.sendState(3);
        // Removing before posting keeps exactly one copy of the ticker queued.
        player.mainHandler.removeCallbacks(player.sendRemainedTimeAndStartOnPreparedTask);
        player.mainHandler.post(player.sendRemainedTimeAndStartOnPreparedTask);
    }
}
