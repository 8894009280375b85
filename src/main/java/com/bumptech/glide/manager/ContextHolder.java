package com.bumptech.glide.manager;

import android.content.Context;

/**
 * Context holder that AppHelper's context constructor (type 0) keeps as its target. Kind 1 is the
 * only kind built.
 */
public final class ContextHolder {
    public final Context context;
    public final int kind;

    public ContextHolder(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
