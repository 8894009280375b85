/*
 * Holds Option-to-value pairs for a request, resolves values with fallback to each Option's
 * default, and feeds every pair into a digest. Equality and hash codes come from the map alone.
 */
package app.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements WifiStateListener {

    /**
     * 键值对
     */
    public final CachedHashCodeArrayMap values = new CachedHashCodeArrayMap();

    /**
     * 用所有选项的key和值更新摘要
     *
     * @param messageDigest 摘要对象
     */
    @Override
    public final void updateDigest(@NonNull MessageDigest messageDigest) {
        // Pairs are visited in the map's internal order, so the digest depends on both the content
        // and that order.
        for (int i = 0; i < values.size(); i++) {
            Option option = (Option) values.keyAt(i);

            Object valueObj = values.valueAt(i);
            KeyUpdater callback = option.updater;
            // Caches the key bytes on the Option itself, so later digests reuse them.
            if (option.keyBytes == null) {
                option.keyBytes = option.key.getBytes(WifiStateListener.CHARSET);
            }
            byte[] keyBytes = option.keyBytes;
            // Each option's own updater decides how its key bytes and value enter the digest.
            callback.updateDiskCacheKey(keyBytes, valueObj, messageDigest);
        }
    }

    @Nullable
    public final Object getValue(@NonNull Option option) {
        // containsKey separates an explicitly stored null, which is returned as null, from an
        // absent option, which yields the default.
        return values.containsKey(option) ? values.get(option) : option.identifier;
    }

    public final boolean equals(Object obu) {
        if (obu instanceof Options) {
            Options other = (Options) obu;
            // Two Options are equal when their maps hold equal key-value pairs.
            return values.equals(other.values);
        }
        return false;
    }


    public final int hashCode() {
        return values.hashCode();
    }

    public final String toString() {
        return "Options{" +
                "values=" + values +
                '}';
    }
}
