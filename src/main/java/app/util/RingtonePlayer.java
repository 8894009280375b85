/*
 * Keeps one shared MediaPlayer and stops it on request. The static block runs on first use of the
 * class and needs App.instance to be set already.
 */
package app.util;

import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.zenlelio.ham.app.App;

import app.res.RawIds;

public abstract class RingtonePlayer {

    public static MediaPlayer player;

    static {
        Uri alert = Uri.parse("android.resource://" + App.instance.getPackageName() + "/" + RawIds.tim_p12);
        RingtoneManager.getRingtone(App.instance, alert);
    }


    public static void stopPlayer() {

        try {
            // Only a playing player is stopped, released and cleared. A player that is not playing
            // is left in place.
            if (player != null && player.isPlaying()) {
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
