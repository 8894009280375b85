/*
 * Handles what=1 messages by reading key_drawable_id from the data Bundle and posting a
 * ViewUpdateTask for the fragment onto its mainActivity's UI thread. The two modes differ only in
 * the mode passed to ViewUpdateTask: 2 for mode 0 and 1 for any other mode.
 */
package app.callback2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.zenlelio.ham.fragment.GroupFragment3;

/**
 * 收到 drawable ID 后在主线程刷新 GroupFragment3
 */
public final class DrawableIdHandler implements Handler.Callback {

    public final int mode;
    public final GroupFragment3 fragment;

    public DrawableIdHandler(GroupFragment3 fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (mode) {
            case 0 -> {
                int type = msg.what;
                if (type == 1) {
                    Bundle data = msg.getData();
                    if (data != null) {
                        // A missing key yields 0 from Bundle.getInt, and that 0 is still
                        // forwarded.
                        final int drawableId = data.getInt("key_drawable_id");
                        Activity activity = fragment.mainActivity;
                        // With no activity there is no UI update, but the message is still
                        // consumed.
                        if (activity != null) {
                            activity.runOnUiThread(new ViewUpdateTask(fragment, drawableId, 2));
                        }
                    }
                }
            }
            default -> {
                int type = msg.what;
                if (type == 1) {
                    Bundle data = msg.getData();
                    if (data != null) {
                        final int drawableId = data.getInt("key_drawable_id");
                        Activity activity = fragment.mainActivity;
                        if (activity != null) {
                            activity.runOnUiThread(new ViewUpdateTask(fragment, drawableId, 1));
                        }
                    }
                }
            }
        }
        // Returning true marks every message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
