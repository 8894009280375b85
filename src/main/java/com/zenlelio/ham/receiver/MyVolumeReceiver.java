package com.zenlelio.ham.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import app.mapui.ActivityStack;
import app.res.Drawable2;
import app.util.CommonUtils;

import com.zenlelio.ham.activity.MainActivity;
import com.zenlelio.ham.fragment.GroupFragment3;

/**
 * Registered by TalkService for android.media.VOLUME_CHANGED_ACTION. When the media volume is
 * changed with the volume keys, the mute button of the main screen follows it, the same way
 * GroupFragment3 sets it when its views are made: sound on (volumeMuted true) shows selector_button,
 * volume 0 shows shape_disable_music_volume.
 */
public class MyVolumeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
            return;
        }
        int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
        if (streamType != AudioManager.STREAM_MUSIC) {
            return;
        }
        int volume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);
        CommonUtils.logInfo("ham_MyVolumeReceiver", "媒体音量变化,volume=" + volume);
        AppCompatActivity activity = ActivityStack.INSTANCE.findActivity(MainActivity.class);
        if (!(activity instanceof MainActivity)) {
            return;
        }
        GroupFragment3 fragment = ((MainActivity) activity).groupFragment;
        if (fragment == null) {
            return;
        }
        fragment.volumeMuted = volume > 0;
        AppCompatTextView muteText = fragment.muteVolumeText;
        if (muteText != null) {
            muteText.setBackgroundResource(volume > 0 ? Drawable2.selector_button : Drawable2.shape_disable_music_volume);
        }
    }
}
