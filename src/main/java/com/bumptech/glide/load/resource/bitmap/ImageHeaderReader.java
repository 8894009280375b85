package com.bumptech.glide.load.resource.bitmap;

import java.io.IOException;

/**
 * Byte reader of the image header parser (Glide's DefaultImageHeaderParser.Reader): a() an
 * unsigned 16-bit big-endian value, e(bytes, count) a read into bytes, f() an unsigned byte,
 * skip(count) a skip. Reading past the end of the data throws EndOfFileException.
 */
public interface ImageHeaderReader {
    int a() throws IOException;

    int e(byte[] bytes, int byteCount) throws IOException;

    short f() throws IOException;

    long skip(long total) throws IOException;

    final class EndOfFileException extends IOException {
        public EndOfFileException() {
            super("Unexpectedly reached end of a file");
        }
    }
}
