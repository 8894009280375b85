package app.encode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;

import app.option.Options;

import java.io.ByteArrayOutputStream;

/**
 * Compresses a Bitmap resource to JPEG at quality 100 and returns the bytes as a BytesResource.
 * The options argument is not read.
 */
public final class JpegBitmapEncoder implements ResourceEncoder {

    public final Bitmap.CompressFormat format;
    public final int quality;

    public JpegBitmapEncoder() {
        this.format = Bitmap.CompressFormat.JPEG;
        this.quality = 100;
    }

    @Override
    public Resource encode(Resource resource,
                                     Options options) {
        Bitmap bitmap = (Bitmap) resource.get();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(format, quality, os);
        // The input resource is recycled after compression, so callers must not use it after
        // encode returns.
        resource.recycle();
        return new BytesResource(os.toByteArray());
    }
}
