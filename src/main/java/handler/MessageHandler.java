package handler;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.RequestManager;
import com.zenlelio.ham.activity.ActivityMessageHandler;

/**
 * Shows frames that Glide loads one after another. A loaded frame comes back on the main thread as
 * what 1 (ActivityMessageHandler kind 23) and becomes the current frame; the frame it replaces is
 * sent as what 2 and cleared from items, the RequestManager that loaded it.
 */
public class MessageHandler {
    public final RequestManager items;
    public final Handler handler = new Handler(Looper.getMainLooper(), new ActivityMessageHandler(23, this));
    public MessageItem current;

    public MessageHandler(RequestManager items) {
        this.items = items;
    }

    public void onMessage(MessageItem item) {
        MessageItem previous = current;
        current = item;
        if (previous != null) {
            handler.obtainMessage(2, previous).sendToTarget();
        }
    }
}
