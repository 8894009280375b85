package device;

import java.util.HashMap;

/**
 * 指定的机型: 这些型号不受 大陆中文简体语言环境、小屏幕 的限制, 可以激活账号.
 * The models are those HamUtils2.isRestrictedModel treats specially, with their -AU variants.
 * Callers match Build.MODEL against the values.
 */
public final class ModelWhitelist {
    public static final HashMap<String, String> models = new HashMap<>();

    static {
        for (String model : new String[]{"N50A", "N50A-AU", "N56A", "N56A-AU", "N57A", "N58A", "N59A", "N59A-AU", "N86A", "S69", "S69D", "S86"}) {
            models.put(model, model);
        }
    }
}
