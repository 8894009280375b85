package app.option;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A cache key (Glide's Key role): writes its identity into a digest.
 */
public interface OptionKey {
    Charset CHARSET = Charset.forName("UTF-8");

    void update(MessageDigest messageDigest);
}
