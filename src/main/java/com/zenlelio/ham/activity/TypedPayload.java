/*
 * Immutable pair of an int code and an untyped payload object.
 */
package com.zenlelio.ham.activity;

public final class TypedPayload
{
    public final int code;
    public final Object payload;

    public TypedPayload(final int code, final Object o) {
        this.code = code;
        this.payload = o;
    }
}
