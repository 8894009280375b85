package app.encode;

import com.bumptech.glide.load.engine.e0_2;

import app.option.Options;

/**
 * Converts one resource into another. The input may be recycled by the call.
 */
public interface ResourceEncoder {
    e0_2 encode(e0_2 data,
                                  Options options);
}
