/*
 * Forwards auth-state messages for one user to the fragment's talk-state callbacks. handleMessage
 * chooses mode0 or mode1 from the mode fixed at construction. Both read "key_user_id" from the
 * message Bundle and act only when it matches userId. Codes 5 and 6 pass the Bundle's
 * "key_auth_state" flag, code 4 passes true and code 3 passes false. Every message is reported as
 * handled.
 */
package app.callback2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlelio.ham.activity.MainActivity;
import com.zenlelio.ham.fragment.GroupFragment3;

/**
 * Passes auth-state messages for one user to the talk-state callbacks. Mode 0 uses postStageATalkState
 * and every other mode uses postStageBTalkState.
 */
public final class GroupAuthHandler2
        implements Handler.Callback {
    public final MainActivity activity;
    public final GroupFragment3 fragment;
    /**
     * Must be non-null, because each branch calls userId.equals on it.
     */
    public final String userId;
    /**
     * 0 selects the stage A callback, and any other value, including negatives, selects stage B.
     */
    public final int mode;

    public GroupAuthHandler2(GroupFragment3 fragment,
                             String userId,
                             MainActivity activity,
                             int mode
                             ) {
        this.mode = mode;
        this.fragment =fragment;
        this.userId = userId;
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (mode) {
            case 0:
                mode0(msg);
                break;
            default:
                mode1(msg);
                break;
        }
        // Returns true even for ignored codes or other users, so the message is treated as
        // consumed.
        return true;
    }
    private void mode0(Message msg) {
        int what = msg.what;
        MainActivity activity = this.activity;
        GroupFragment3 fragment = this.fragment;
        String userId = this.userId;
        if (what == 5 ||
                what == 6) {
            // A message with no data Bundle, or a Bundle without "key_user_id", is dropped,
            // because equals(null) is false.
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String inputUserId = bundle.getString("key_user_id");
                // Bundle.getBoolean returns false when the key is missing, so a code 5 or 6
                // message without "key_auth_state" reports false.
                boolean state = bundle.getBoolean("key_auth_state");
                if (userId.equals(inputUserId)) {
                    GroupFragment3.postStageATalkState(fragment, activity, state);
                }
            }
        } else if (what == 4) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String inputUserId = bundle.getString("key_user_id");
                if (userId.equals(inputUserId)) {
                    // Code 4 carries no flag and always reports true.
                    GroupFragment3.postStageATalkState(fragment, activity, true);
                }
            }
        } else if (what == 3) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String inputUserId = bundle.getString("key_user_id");
                if (userId.equals(inputUserId)) {
                    // Code 3 always reports false, whatever the Bundle holds.
                    GroupFragment3.postStageATalkState(fragment, activity, false);
                }
            }
        }

    }
    /**
     * Same dispatch as mode0 but calls postStageBTalkState. When adding message codes, change both
     * methods together.
     */
    private void mode1(Message msg) {
        // Each code handled here has the same Bundle checks and the same true or false source as
        // in mode0.
        int what = msg.what;
        MainActivity activity = this.activity;
        GroupFragment3 fragment = this.fragment;
        String userId = this.userId;
        if (what == 5 ||
                what == 6) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String inputUserId = bundle.getString("key_user_id");
                boolean state = bundle.getBoolean("key_auth_state");
                if (userId.equals(inputUserId)) {
                    GroupFragment3.postStageBTalkState(fragment, activity, state);
                }
            }
        } else if (what == 4) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String inputUserId = bundle.getString("key_user_id");
                if (userId.equals(inputUserId)) {
                    GroupFragment3.postStageBTalkState(fragment, activity, true);
                }
            }
        } else if (what == 3) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String inputUserId = bundle.getString("key_user_id");
                if (userId.equals(inputUserId)) {
                    GroupFragment3.postStageBTalkState(fragment, activity, false);
                }
            }
        }
    }
}
