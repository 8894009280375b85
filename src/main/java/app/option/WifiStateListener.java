package app.option;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A cache key (Glide's Key role) for options and transformations: writes its state into a digest.
 */
public interface WifiStateListener {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);
}
