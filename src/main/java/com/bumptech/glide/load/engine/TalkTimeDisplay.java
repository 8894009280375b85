package com.bumptech.glide.load.engine;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import app.callback2.TextColorSetter;
import app.res.ColorIds;

import java.util.Map;

/**
 * Kind 3 holds the talk-time display of the main page: a the page helper, b the activity, c the
 * stage A time text and d the stage B time text. As Glide's active-resource table (JobRunnable kind 2
 * drains its queue): a the key-to-reference map, c the reference queue, d the listener that takes
 * released resources back.
 */
public final class TalkTimeDisplay {
    public final int kind;
    public Object a;
    public Object b;
    public Object c;
    public Object d;

    public TalkTimeDisplay(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 3: the receive timer starts, so both stages' time texts go back to white.
     */
    public void resetTimeColors() {
        Activity activity = (Activity) this.b;
        if (activity == null) {
            return;
        }
        int white = ContextCompat.getColor(activity, ColorIds.color_white);
        activity.runOnUiThread(new TextColorSetter(this, white, 0));
        activity.runOnUiThread(new TextColorSetter(this, white, 1));
    }

    /**
     * Drops a cleared reference from the active map; a cacheable resource goes back to the
     * listener as a new engine resource.
     */
    public void cleanupActiveReference(ResourceWeakReference ref) {
        synchronized (this) {
            ((Map) this.a).remove(ref.key);
            if (!ref.isCacheable || ref.resource == null) {
                return;
            }
        }
        EngineResource.ResourceListener listener = (EngineResource.ResourceListener) this.d;
        listener.onResourceReleased(ref.key, new EngineResource<>(ref.resource, true, false, ref.key, listener));
    }
}
