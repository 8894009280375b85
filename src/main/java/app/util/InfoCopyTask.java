/*
 * A Runnable that builds a spoken status summary and passes it to TtsHolder. type picks the
 * content: 0 speaks the user, group, battery and signal lines joined by spaces; 1 speaks only the
 * user line; 2 speaks only the group line; any other value speaks battery and signal.
 */
package app.util;

import android.text.TextUtils;

import app.res.R;
import com.zenlelio.ham.app.App;
import com.zenlelio.ham.receiver.BatteryReceiver;

public final class InfoCopyTask implements Runnable {

    public final ShareInfoHelper mainHandler;
    public final int type;

    public InfoCopyTask(ShareInfoHelper mainHandler, int type) {
        this.mainHandler = mainHandler;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                // The battery text falls back to the no-battery-info string when
                // BatteryReceiver.statusText is empty; the signal text is derived from the current
                // dBm reading.
                String str = ShareInfoHelper.userInfo() + " " + ShareInfoHelper.groupInfo() + " " + (TextUtils.isEmpty(BatteryReceiver.statusText) ? App.instance.getString(R.string.str_no_battery_info) : BatteryReceiver.statusText) + " " + HamUtils3.getSignalStrengthText(App.instance, HamUtils3.getSignalDbm(App.instance));
                TtsHolder.instance.speakInterrupt(str);
                break;
            case 1:
                TtsHolder.instance.speakInterrupt(ShareInfoHelper.userInfo());
                break;
            case 2:
                TtsHolder.instance.speakInterrupt(ShareInfoHelper.groupInfo());
                break;
            default:
                String str2 = (TextUtils.isEmpty(BatteryReceiver.statusText) ? App.instance.getString(R.string.str_no_battery_info) : BatteryReceiver.statusText) + " " + HamUtils3.getSignalStrengthText(App.instance, HamUtils3.getSignalDbm(App.instance));
                TtsHolder.instance.speakInterrupt(str2);
                break;
        }
    }

}
