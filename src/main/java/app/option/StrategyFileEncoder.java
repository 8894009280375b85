package app.option;

import com.bumptech.glide.load.EncodeStrategy;

/**
 * 缓存保存策略接口
 */
public interface StrategyFileEncoder extends FileEncoder {
    /**
     * 获取策略
     *
     * @param options 选项参数
     * @return 策略
     */
    EncodeStrategy getEncodeStrategy(Options options);
}
