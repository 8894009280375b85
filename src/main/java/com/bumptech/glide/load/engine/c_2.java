package com.bumptech.glide.load.engine;

/**
 * Kind 3 holds the talk-time display of the main page: a the page helper, b the activity, c the
 * stage A time text and d the stage B time text.
 */
public final class c_2 {
    public final int kind;
    public Object a;
    public Object b;
    public Object c;
    public Object d;

    public c_2(int kind) {
        this.kind = kind;
    }
}
