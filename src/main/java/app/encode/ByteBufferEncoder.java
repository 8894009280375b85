/*
 * Encodes an image resource for storage. Mode 0 returns the input unchanged. Any other mode treats
 * the resource as a GifDrawable and wraps a byte array of its buffer in a BytesResource.
 */
package app.encode;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;
import app.option.Options;

import java.nio.ByteBuffer;

public final class ByteBufferEncoder implements ResourceEncoder {

    /**
     * Shared pass-through instance, whose encode returns the same resource object.
     */
    public static final ByteBufferEncoder DEFAULT = new ByteBufferEncoder(0);
    public final int mode;

    public ByteBufferEncoder(int mode) {
        this.mode = mode;
    }

    @Override
    public Resource encode(Resource resource,
                                     Options options) {
        switch (mode) {
            case 0:
                return resource;
            default:
                // getBuffer yields a read-only view of the GIF bytes, so toBytes always copies them.
                ByteBuffer byteBuffer = ((GifDrawable) resource.get()).getBuffer();
                byte[] dst = ByteBufferUtil.toBytes(byteBuffer);
                return new BytesResource(dst);
        }
    }
}
