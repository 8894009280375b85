/*
 * Reacts to auth messages for one group fragment, acting only when key_user_id in the message data
 * equals fragment.userId. What codes 5 and 6 pass key_auth_state through, 4 always passes true and
 * 3 always passes false; all other codes are ignored. The resulting state goes to a static
 * GroupFragment3 post method together with the stored MainActivity.
 */
package app.callback2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.zenlelio.ham.activity.MainActivity;
import com.zenlelio.ham.fragment.GroupFragment3;

/**
 * 处理用户鉴权状态消息
 */
public final class GroupAuthHandler implements Handler.Callback {

    public final int mode;
    public final GroupFragment3 fragment;
    /**
     * Passed on to the post methods alongside the fragment.
     */
    public final MainActivity activity;

    public GroupAuthHandler(GroupFragment3 fragment, MainActivity activity, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Mode 0 routes every auth update to postStageBTalkState, any other mode to postStageATalkState.
        switch (mode) {
            case 0 -> {
                // Any what value outside 3 to 6 falls out of this switch without effect.
                switch (msg.what) {
                    case 5, 6 -> {
                        Bundle aData = msg.getData();
                        if (aData != null) {
                            final String authUserId = aData.getString("key_user_id");
                            // Bundle.getBoolean returns false when key_auth_state is absent, so a
                            // 5 or 6 message without it turns auth off.
                            final boolean auth = aData.getBoolean("key_auth_state");
                            // equals is called on fragment.userId, so a missing key_user_id just
                            // fails the match, but fragment.userId itself must not be null.
                            if (fragment.userId.equals(authUserId)) {
                                GroupFragment3.postStageBTalkState(fragment, activity, auth);
                            }
                        }
                    }
                    case 4 -> {
                        Bundle aData = msg.getData();
                        if (aData != null) {
                            final String authUserId = aData.getString("key_user_id");
                            if (fragment.userId.equals(authUserId)) {
                                GroupFragment3.postStageBTalkState(fragment, activity, true);
                            }
                        }
                    }
                    case 3 -> {
                        Bundle aData = msg.getData();
                        if (aData != null) {
                            final String authUserId = aData.getString("key_user_id");
                            if (fragment.userId.equals(authUserId)) {
                                GroupFragment3.postStageBTalkState(fragment, activity, false);
                            }
                        }
                    }
                }
            }
            default -> {
                // Decodes what codes exactly as mode 0 does, but sends the results to
                // postStageATalkState.
                switch (msg.what) {
                    case 5, 6 -> {
                        Bundle aData = msg.getData();
                        if (aData != null) {
                            final String authUserId = aData.getString("key_user_id");
                            final boolean auth = aData.getBoolean("key_auth_state");
                            if (fragment.userId.equals(authUserId)) {
                                GroupFragment3.postStageATalkState(fragment, activity, auth);
                            }
                        }
                    }
                    case 4 -> {
                        Bundle aData = msg.getData();
                        if (aData != null) {
                            final String authUserId = aData.getString("key_user_id");
                            if (fragment.userId.equals(authUserId)) {
                                GroupFragment3.postStageATalkState(fragment, activity, true);
                            }
                        }
                    }
                    case 3 -> {
                        Bundle aData = msg.getData();
                        if (aData != null) {
                            final String authUserId = aData.getString("key_user_id");
                            if (fragment.userId.equals(authUserId)) {
                                GroupFragment3.postStageATalkState(fragment, activity, false);
                            }
                        }
                    }
                }
            }
        }
        // Consumes every message, whether it matched or not.
        return true;
    }
}
