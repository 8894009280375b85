/*
 * Runnable with two modes for an AudioPlayer. Mode 0 reports playback progress: it sends a Message
 * with code 9, the source file in obj and the current position in arg1, then schedules the
 * player's progress task again. Any other mode calls AudioPlayer.setupPlayer with the player's
 * current source file.
 */
package app.util;

import android.os.Message;

public final class ProgressTicker implements Runnable {
    public final int mode;
    public final AudioPlayer owner;

    public ProgressTicker(AudioPlayer owner, int mode) {
        this.mode = mode;
        this.owner = owner;

    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                AudioPlayer player = this.owner;
                if (!(player.messageHandler == null || player.mediaPlayer == null)) {
                    Message message = new Message();
                    // MediaPlayer.getCurrentPosition returns milliseconds.
                    int currentPostion = player.mediaPlayer.getCurrentPosition();
                    message.what = 9;
                    message.obj = player.sourceFile;
                    message.arg1 = currentPostion;
                    player.messageHandler.sendMessage(message);
                }
                // This mode-0 task is reposted after 200 ms even when no update was sent.
                player.mainHandler.postDelayed(player.sendRemainedTimeAndStartOnPreparedTask, 200);
                return;
            default:
                AudioPlayer player2 = this.owner;
                AudioPlayer.setupPlayer(player2, player2.sourceFile);
                return;
        }
    }
}
