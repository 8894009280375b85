/*
 * Applies lookup results for one user to one image view. Each instance holds a
 * GroupSpeakInfoHandler for its host activity, the user ID whose messages it accepts, the target
 * view and a mode that selects the message codes it reads: modes 0 and 1 switch a call icon on or
 * off through GroupSpeakInfoHandler.setCallIcon, and every other mode sets a drawable through
 * runOnUiThread. A message acts only when its key_user_id equals userId; messages for other users,
 * or without data, change nothing.
 */
package app.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.widget.AppCompatImageView;

import app.res.Drawable2;
import app.util.CommonUtils;

public final class SpeakerIconCallback implements Handler.Callback {
    /**
     * Chosen at construction: 0, 1, or any other value for the drawable branch of handleMessage.
     */
    public final int mode;
    public final GroupSpeakInfoHandler speakerHelper;
    /**
     * Must be non-null, since handleMessage calls equals on it; a missing key_user_id in a message
     * simply fails the match.
     */
    public final String userId;
    public final AppCompatImageView iconView;

    public SpeakerIconCallback(GroupSpeakInfoHandler speakerHelper, String userId, AppCompatImageView iconView, int mode) {
        this.mode = mode;
        this.speakerHelper = speakerHelper;
        this.userId = userId;
        this.iconView = iconView;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Modes 0 and 1 return true, telling the Handler the message is handled; the default
        // branch returns false, so the Handler's own handleMessage also runs.
        switch (mode) {
            case 0:
                int what0 = msg.what;
                AppCompatImageView iv0 = this.iconView;
                GroupSpeakInfoHandler hand0 = this.speakerHelper;
                String uid0 = this.userId;

                // Codes 5 and 6 take the on/off state from key_auth_state, which reads as false
                // when absent; code 4 always turns the icon on and code 3 always off. Other codes
                // are ignored.
                if (what0 == 5 || what0 == 6) {
                    Bundle data00 = msg.getData();
                    if (data00 != null) {
                        String userId = data00.getString("key_user_id");
                        boolean pass = data00.getBoolean("key_auth_state");
                        if (uid0.equals(userId)) {
                            GroupSpeakInfoHandler.setCallIcon(hand0.hostActivity, iv0, pass);
                        }
                    }
                } else if (what0 == 4) {
                    Bundle data2 = msg.getData();
                    if (data2 != null) {
                        if (uid0.equals(data2.getString("key_user_id"))) {
                            GroupSpeakInfoHandler.setCallIcon(hand0.hostActivity, iv0, true);
                        }
                    }
                } else if (what0 == 3) {
                    Bundle data3 = msg.getData();
                    if (data3 != null) {
                        String userId = data3.getString("key_user_id");
                        if (uid0.equals(userId)) {
                            GroupSpeakInfoHandler.setCallIcon(hand0.hostActivity, iv0, false);
                        }
                    }
                }
                return true;

            case 1:
                int what = msg.what;
                AppCompatImageView iv = this.iconView;
                GroupSpeakInfoHandler hand = this.speakerHelper;
                String uid = this.userId;
                // Codes 2 and 3 turn the icon off and code 4 turns it on; key_call_sign is read in
                // each branch but used only in the code 3 log line.
                if (what == 2) {
                    Bundle data = msg.getData();
                    if (data != null) {
                        String user_id2 = data.getString("key_user_id");
                        String callSign = data.getString("key_call_sign");
                        if (uid.equals(user_id2)) {
                            GroupSpeakInfoHandler.setCallIcon(hand.hostActivity, iv, false);
                        }
                    }
                } else if (what == 3) {
                    Bundle data30 = msg.getData();
                    if (data30 != null) {
                        String userId = data30.getString("key_user_id");
                        String callSign = data30.getString("key_call_sign");

                        CommonUtils.logError("ham_SpeakLogHelp1", "查询成功," + userId + ",呼号" + callSign + "没认证.");

                        if (uid.equals(userId)) {
                            GroupSpeakInfoHandler.setCallIcon(hand.hostActivity, iv, false);
                        }
                    }
                } else if (what == 4) {
                    Bundle data4 = msg.getData();
                    if (data4 != null) {
                        String userId = data4.getString("key_user_id");
                        String callSign = data4.getString("key_call_sign");
                        if (uid.equals(userId)) {
                            GroupSpeakInfoHandler.setCallIcon(hand.hostActivity, iv, true);
                        }
                    }
                }
                return true;

            default:
                int what2 = msg.what;
                AppCompatImageView iv2 = this.iconView;
                GroupSpeakInfoHandler hand2 = this.speakerHelper;
                String uid2 = this.userId;
                // Codes 0 and 2 fall back to the fixed logo drawable and log the bundle even when
                // it is null; code 1 uses the drawable ID in key_drawable_id, which reads as 0
                // when absent.
                if (what2 == 2 || what2 == 0) {
                    // 超时或失败时显示默认图标
                    Bundle data5 = msg.getData();
                    CommonUtils.logError("ham_SpeakLogHelp1", "showLastSpeakerCountryIcon 超时 或失败 bundle is " + data5);
                    if (data5 != null) {
                        String userId = data5.getString("key_user_id");
                        if (uid2.equals(userId)) {
                            int logoId = Drawable2.ic_logo_ffffff;
                            Activity activity = hand2.hostActivity;
                            // Unlike modes 0 and 1, which call setCallIcon directly, this branch
                            // posts the change to the UI thread and does nothing without a host
                            // activity.
                            if (activity != null) {
                                activity.runOnUiThread(new SetDrawableRunnable(iv2, logoId, 0));
                            }
                        }
                    }
                } else if (what2 == 1) {
                    // 显示消息中携带的图标
                    Bundle data6 = msg.getData();
                    if (data6 != null) {
                        String userId = data6.getString("key_user_id");
                        int resId = data6.getInt("key_drawable_id");
                        if (uid2.equals(userId)) {
                            Activity activity2 = hand2.hostActivity;
                            if (activity2 != null) {
                                activity2.runOnUiThread(new SetDrawableRunnable(iv2, resId, 0));
                            }
                        }
                    }
                }
                return false;
        }
    }
}
