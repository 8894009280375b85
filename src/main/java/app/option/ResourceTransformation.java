/*
 * Transforms a resource to the given output size; implementors must also supply updateDigest.
 */
package app.option;

import android.content.Context;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceTransformation extends WifiStateListener {
    Resource transform(Context context, Resource resource, int outWidth, int outHeight);
}
