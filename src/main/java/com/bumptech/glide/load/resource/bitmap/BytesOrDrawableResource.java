package com.bumptech.glide.load.resource.bitmap;

import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

/**
 * A decoded resource: kind 1 holds encoded bytes, kind 2 an animated image drawable.
 */
public final class BytesOrDrawableResource implements Resource<Object> {
    public final int kind;
    public final Object data;

    public BytesOrDrawableResource(byte[] bytes) {
        this.kind = 1;
        this.data = bytes;
    }

    public BytesOrDrawableResource(int kind, AnimatedImageDrawable drawable) {
        this.kind = kind;
        this.data = drawable;
    }

    @Override
    public Class<Object> getResourceClass() {
        Class<?> resourceClass = kind == 1 ? byte[].class : Drawable.class;
        return (Class<Object>) resourceClass;
    }

    @Override
    public Object get() {
        return data;
    }

    /**
     * Bytes: the array length. Animated drawable: two ARGB_8888 frames of its intrinsic size.
     */
    @Override
    public int getSize() {
        if (kind == 1) {
            return ((byte[]) data).length;
        }
        AnimatedImageDrawable drawable = (AnimatedImageDrawable) data;
        return drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4 * 2;
    }

    /**
     * Bytes need no release; an animated drawable is stopped and loses its callbacks.
     */
    @Override
    public void recycle() {
        if (kind != 1) {
            AnimatedImageDrawable drawable = (AnimatedImageDrawable) data;
            drawable.stop();
            drawable.clearAnimationCallbacks();
        }
    }
}
