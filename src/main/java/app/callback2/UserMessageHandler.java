/*
 * Same flow as DrawableIdHandler, plus a user filter: for what=1 messages it posts a
 * ViewUpdateTask only when key_user_id matches the userId given at construction. Mode 0 passes 2
 * to ViewUpdateTask and any other mode passes 1.
 */
package app.callback2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.zenlelio.ham.fragment.GroupFragment3;

/**
 * 收到指定用户的 drawable ID 后在主线程刷新 GroupFragment3
 */
public final class UserMessageHandler implements Handler.Callback {

    public final int mode;
    public final GroupFragment3 fragment;
    public final String userId;

    public UserMessageHandler(GroupFragment3 fragment, String userId, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (mode) {
            case 0 -> {
                final int type = msg.what;
                if (type == 1) {
                    final Bundle data = msg.getData();
                    if (data != null) {
                        String userId2 = data.getString("key_user_id");
                        // Read before the user check; a missing key gives 0.
                        final int drawableId = data.getInt("key_drawable_id");
                        // equals is called on the stored userId, so a missing key_user_id fails
                        // the match, but the userId passed to the constructor must not be null.
                        if (userId.equals(userId2)) {
                            Activity activity = fragment.mainActivity;
                            if (activity != null) {
                                activity.runOnUiThread(new ViewUpdateTask(fragment, drawableId, 2));
                            }
                        }
                    }
                }
            }
            default -> {
                final int type = msg.what;
                if (type == 1) {
                    final Bundle data = msg.getData();
                    if (data != null) {
                        String userId2 = data.getString("key_user_id");
                        final int drawableId = data.getInt("key_drawable_id");
                        if (userId.equals(userId2)) {
                            Activity activity = fragment.mainActivity;
                            if (activity != null) {
                                activity.runOnUiThread(new ViewUpdateTask(fragment, drawableId, 1));
                            }
                        }
                    }
                }
            }
        }
        // True even for ignored messages, so the Handler never falls back to its own
        // handleMessage.
        return true;
    }
}
