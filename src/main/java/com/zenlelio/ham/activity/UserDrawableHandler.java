/*
 * Turns drawable-id messages for one user into view updates on the owning MainMiniPage. Only what
 * 1 is acted on, and its bundle must name this handler's userId under key_user_id. The
 * key_drawable_id int is then posted to the UI thread in an UpdateViewRunnable. That runnable gets
 * type 1 when the handler is type 0, and type 0 otherwise. Every message is reported as handled.
 */
package com.zenlelio.ham.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class UserDrawableHandler implements Handler.Callback {

    public final int type;

    /**
     * The incoming key_user_id is compared with this value, which is the receiver of equals, so a
     * null incoming id does not match.
     */
    public final String userId;

    public final MainMiniPage owner;

    public UserDrawableHandler(MainMiniPage groupPresenter, String str, int i) {
        this.type = i;
        this.owner = groupPresenter;
        this.userId = str;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (this.type) {
            case 0:
                int i = message.what;
                if (i != 2 && i != 0 && i == 1) {
                    Bundle data = message.getData();
                    if (data != null) {
                        String string = data.getString("key_user_id");
                        // getInt returns 0 when key_drawable_id is missing, so such a message
                        // posts drawable id 0.
                        int i2 = data.getInt("key_drawable_id");
                        if (this.userId.equals(string)) {
                            MainMiniPage groupPresenter = this.owner;
                            Activity activity = groupPresenter.activity;
                            // No update is posted while the page has no activity.
                            if (activity != null) {
                                activity.runOnUiThread(new UpdateViewRunnable(groupPresenter, i2, 1));
                            }
                        }
                    }
                }
                return true;
            default:
                int i3 = message.what;
                if (i3 != 2 && i3 != 0 && i3 == 1) {
                    Bundle data2 = message.getData();
                    if (data2 != null) {
                        String string2 = data2.getString("key_user_id");
                        int i4 = data2.getInt("key_drawable_id");
                        if (this.userId.equals(string2)) {
                            MainMiniPage groupPresenter2 = this.owner;
                            Activity activity2 = groupPresenter2.activity;
                            if (activity2 != null) {
                                activity2.runOnUiThread(new UpdateViewRunnable(groupPresenter2, i4, 0));
                            }
                        }
                    }
                }
                return true;
        }
    }
}
