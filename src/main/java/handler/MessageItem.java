package handler;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * One frame a MessageHandler loads: keeps the bitmap once Glide delivers it and hands itself to
 * the handler's main-thread callback as what 1.
 */
public final class MessageItem extends CustomTarget<Bitmap> {
    public final Handler handler;
    public Bitmap resource;

    public MessageItem(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        this.resource = resource;
        handler.obtainMessage(1, this).sendToTarget();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        resource = null;
    }
}
