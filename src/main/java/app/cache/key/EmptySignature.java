/*
 * A stateless OptionKey whose digest update adds no bytes, shared through the single INSTANCE so
 * callers never need a new object.
 */
package app.cache.key;

import java.security.MessageDigest;

import app.option.OptionKey;

public final class EmptySignature implements OptionKey {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public final void update(MessageDigest messageDigest) {
    }

    @Override
    public final String toString() {
        return "EmptySignature";
    }
}
