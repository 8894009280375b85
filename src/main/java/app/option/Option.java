/*
 * Names one option by a non-empty key and holds its default value plus the updater that writes its
 * key and value into a digest. Equality and hash codes use only the key, so two Options with the
 * same key but different defaults or updaters are equal and take the same map slot. The UTF-8 key
 * bytes are cached lazily in keyBytes by the code that builds digests.
 */
package app.option;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Option {

    /**
     * key
     */
    public final String key;
    /**
     * 默认值(可为空)
     */
    public final Object identifier;
    /**
     * 更新器
     */
    public final KeyUpdater updater;
    /**
     * Every Option made through obtain shares this single instance as its updater.
     */
    public static final com.bumptech.glide.GroupDisplayHelper keyPool = new com.bumptech.glide.GroupDisplayHelper(20);

    /**
     * Filled on first digest use; concurrent callers compute identical bytes, so a repeated write
     * is harmless.
     */
    public volatile byte[] keyBytes;

    /**
     * Option 构造函数
     *
     * @param key        key
     * @param identifier 默认值
     * @param updater    更新器
     */
    public Option(@NonNull String key, @Nullable Object identifier, @NonNull KeyUpdater updater) {
        // A null or empty key throws before any field is set.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.identifier = identifier;
        this.updater = updater;
    }

    /**
     * 静态创建 Option对象
     *
     * @param key        key
     * @param identifier 默认值
     * @return
     */
    public static Option obtain(@Nullable Object identifier, @NonNull String key) {

        // The arguments come in the order identifier, key, which is the reverse of the
        // constructor.
        return new Option(key, identifier, keyPool);
    }

    /**
     * 比较两个Option对象是否相同
     *
     * @param other
     * @return
     */
    public final boolean equals(Object other) {
        if (other instanceof Option) {
            Option otherOption = (Option) other;
            // Defaults and updaters are ignored, in line with hashCode using only the key.
            return key.equals(otherOption.key);
        }
        return false;
    }

    public final int hashCode() {
        return key.hashCode();
    }

    public final String toString() {
        return "Option{key=\'"+key+ '\'' +'}';
    }
}
