package com.bumptech.glide.load.engine.bitmap_recycle;

import java.util.List;

/**
 * A node of GroupedLinkedMap's circular list (Glide's GroupedLinkedMap.LinkedEntry): the key, the
 * values kept for it, the next node and the previous one. A new node links to itself.
 */
public final class LinkedEntry {
    public final PoolableKey key;
    public List values;
    public LinkedEntry next;
    public LinkedEntry prev;

    public LinkedEntry(PoolableKey key) {
        this.next = this;
        this.prev = this;
        this.key = key;
    }
}
