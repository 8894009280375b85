package app.option;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * 图片解析
 */
public interface ImageHeaderParser {
    /**
     * 解析输入流字节
     * @param is 输入流
     * @return 解析结果
     * @throws IOException
     */
    com.bumptech.glide.load.ImageHeaderParser.ImageType getType(InputStream is) throws IOException;

    /**
     * 解析字节缓冲区
     *
     * @param byteBuffer 字节缓冲区
     * @return 解析结果
     * @throws IOException
     */
    com.bumptech.glide.load.ImageHeaderParser.ImageType getType(ByteBuffer byteBuffer) throws IOException;

    /**
     * 获取指定输入流字节的方向
     *
     * @param is        输入流字节
     * @param byteArrayPool 数组复用池
     * @return 结果
     * @throws IOException
     */
    int getOrientation(InputStream is, ArrayPool byteArrayPool) throws IOException;

    /**
     * 获取指定字节缓冲区的方向
     *
     * @param byteBuffer      字节缓冲区
     * @param byteArrayPool 数组复用池
     * @return 结果
     * @throws IOException
     */
    int getOrientation(ByteBuffer byteBuffer, ArrayPool byteArrayPool) throws IOException;

}
