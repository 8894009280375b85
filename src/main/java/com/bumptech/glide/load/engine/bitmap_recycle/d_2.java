package com.bumptech.glide.load.engine.bitmap_recycle;

import java.util.List;

/**
 * A node of GroupedLinkedMap's circular list (Glide's GroupedLinkedMap.LinkedEntry): a the key,
 * b the values kept for it, c the next node and d the previous one. A new node links to itself.
 */
public final class d_2 {
    public final i_2 a;
    public List b;
    public d_2 c;
    public d_2 d;

    public d_2(i_2 key) {
        this.c = this;
        this.d = this;
        this.a = key;
    }
}
