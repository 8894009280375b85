package app.option;

import androidx.annotation.Nullable;

import java.security.MessageDigest;

/**
 * 用Option的key和值更新摘要
 */
public interface KeyUpdater {

    /**
     * 更新摘要
     * @param keyBytes key的字节
     * @param obj 值
     * @param messageDigest 摘要对象
     */
    void updateDiskCacheKey(byte[] keyBytes,@Nullable Object obj,@Nullable MessageDigest messageDigest);

}
