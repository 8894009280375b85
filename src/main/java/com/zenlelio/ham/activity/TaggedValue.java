/*
 * Immutable pair of an int kind tag and an untyped value.
 */
package com.zenlelio.ham.activity;

public final class TaggedValue {

    public final int kind;
    public final Object value;

    public TaggedValue(int i, Object obj) {
        this.kind = i;
        this.value = obj;
    }
}
