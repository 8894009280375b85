/*
 * Combines an int id with another OptionKey: the digest receives the inner key's bytes first and
 * then the id, and two pairs are equal only when both the id and the inner key match.
 */
package app.cache.key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import app.option.OptionKey;
import com.bumptech.glide.util.Util;

public final class PairKey implements OptionKey {
    public final int id;
    public final OptionKey key;

    public PairKey(int id, OptionKey key) {
        this.id = id;
        this.key = key;
    }

    @Override
    public final void update(MessageDigest messageDigest) {
        key.update(messageDigest);
        // ByteBuffer writes big-endian by default, so id 1 adds the four bytes 00 00 00 01 after
        // the inner key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(id).array());
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof PairKey) {
            PairKey other = (PairKey) o;
            int id = other.id;
            return this.id == id && key.equals(other.key);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the same two parts that equals compares, so equal pairs share a hash code.
        return Util.hashCode(key, id);
    }
}
