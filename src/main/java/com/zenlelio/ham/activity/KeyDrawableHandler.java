/*
 * Receives messages that carry a drawable id and applies the id on the UI thread through
 * UpdateViewRunnable. Type 0 passes runnable type 1, and any other type passes runnable type 0, so
 * each handler type maps to the other runnable type.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

public final class KeyDrawableHandler implements Handler.Callback
{
    public final int type;
    public final MainMiniPage controller;

    public KeyDrawableHandler(MainMiniPage controller, int type) {
        this.type = type;
        this.controller = controller;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (type) {
            default: {
                // Only what == 1 is acted on; other messages are still reported handled by the
                // true below.
                if (msg.what == 1) {
                    final Bundle data = msg.getData();
                    if (data != null) {
                        // 获取图标资源 id
                        final int drawableId = data.getInt("key_drawable_id");
                        // When the controller has no activity, the update is dropped.
                        if (this.controller.activity != null) {
                            this.controller.activity.runOnUiThread(new UpdateViewRunnable(this.controller, drawableId, 0));
                        }
                    }
                }
            } break;
            case 0: {
                if (msg.what == 1) {
                    final Bundle data = msg.getData();
                    if (data != null) {
                        final int drawableId = data.getInt("key_drawable_id");
                        if (this.controller.activity != null) {
                            this.controller.activity.runOnUiThread(new UpdateViewRunnable(this.controller, drawableId, 1));
                        }
                    }
                }
            } break;

        }
        return true;
    }
}
