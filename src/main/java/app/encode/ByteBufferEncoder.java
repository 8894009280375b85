package app.encode;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;

import app.buffer.ArraySlice;
import app.buffer.ByteBufferUtils;
import app.image.AnimatedImage;
import app.option.Options;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class ByteBufferEncoder implements ResourceEncoder {

    /**
     * Shared mode-0 instance, which returns every resource unchanged.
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
                // asReadOnlyBuffer yields a read-only view, so isReadOnly below is true and the
                // bytes are always copied.
                ByteBuffer byteBuffer = ((AnimatedImage) resource.get()).state.frameLoader.decoder.data.asReadOnlyBuffer();
                AtomicReference bufferRef = ByteBufferUtils.bufferRef;
                ArraySlice slice;
                if (!byteBuffer.isReadOnly() && byteBuffer.hasArray()) {
                    slice = new ArraySlice(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.limit());
                } else {
                    slice = null;
                }
                byte[] dst;
                // The backing array can be used directly only when it covers the whole buffer
                if (slice != null && slice.offset == 0 && slice.limit == slice.data.length) {
                    dst = byteBuffer.array();
                } else {
                    ByteBuffer copy = byteBuffer.asReadOnlyBuffer();
                    // The copy spans index 0 up to the limit, whatever the source buffer's current
                    // position.
                    dst = new byte[copy.limit()];
                    ((Buffer) copy).position(0);
                    copy.get(dst);
                }
                return new BytesResource(dst);
        }
    }
}
