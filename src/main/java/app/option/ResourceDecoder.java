package app.option;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * 资源解码器
 */
public interface ResourceDecoder {
    /**
     * 检查数据是否可以被解码
     *
     * @param obj     需要解码的数据
     * @param options 参数
     * @return 是否可以解码
     * @throws IOException
     */
    boolean handles(Object obj, Options options) throws IOException;

    /**
     * 解码
     *
     * @param data    需要解码的数据
     * @param width   宽
     * @param height  高
     * @param options 参数
     * @return 解码的资源
     * @throws IOException
     */
    Resource decode(Object data, int width, int height, Options options) throws IOException;
}
