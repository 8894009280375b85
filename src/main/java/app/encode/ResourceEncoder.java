/*
 * Defines the contract for turning one resource into another resource.
 */
package app.encode;

import com.bumptech.glide.load.engine.Resource;

import app.option.Options;

public interface ResourceEncoder {
    Resource encode(Resource data,
                                  Options options);
}
