package app.option;

import java.io.File;

/**
 * 将数据写入文件的编码器
 */
public interface FileEncoder {
    /**
     * 缓存保存接口
     *
     * @param data    数据
     * @param file    文件
     * @param options 选项参数
     * @return 是否缓存保存成功
     */
    boolean encode(Object data, File file, Options options);
}
