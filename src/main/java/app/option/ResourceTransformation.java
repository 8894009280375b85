package app.option;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.e0_2;

public interface ResourceTransformation extends WifiStateListener {
    /**
     * The output is sized outWidth by outHeight. Through WifiStateListener, implementations also
     * supply updateDigest.
     */
    e0_2 transform(g_2 context, e0_2 resource, int outWidth, int outHeight);
}
