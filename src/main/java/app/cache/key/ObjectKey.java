/*
 * Wraps a non-null object as an OptionKey: the digest receives the bytes of the object's toString
 * in OptionKey.CHARSET, while equals and hashCode come from the wrapped object itself.
 */
package app.cache.key;

import java.security.MessageDigest;

import app.option.OptionKey;
import com.bumptech.glide.util.Preconditions;

public final class ObjectKey implements OptionKey {
    public final Object object;

    public ObjectKey(Object key) {
        // Rejecting null here means equals, hashCode and update can always dereference object.
        Preconditions.checkNotNull(key, "Argument must not be null");
        object = key;
    }

    public final void update(MessageDigest messageDigest) {
        messageDigest.update(object.toString().getBytes(OptionKey.CHARSET));
    }

    public final boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            // Two ObjectKeys are equal only when their wrapped objects are equal; any other type
            // gives false.
            return object.equals(other.object);
        } else {
            return false;
        }
    }

    public final int hashCode() {
        return object.hashCode();
    }

    public final String toString() {
        return "ObjectKey{object=" + object + "}";
    }
}
