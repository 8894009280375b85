package app.device;

import java.util.HashMap;

/**
 * ham_vip 机型: 附近设置用 SettingNearByVipActivity, 发射限时可到 120 s, 讲话记录不限 50 条.
 * The models are the vendor's own ones HamUtils2.isRestrictedModel names, with their -AU variants.
 * Callers match Build.MODEL against the values.
 */
public final class DeviceModelRegistry {
    public static final HashMap<String, String> models = new HashMap<>();
    public static final HashMap<String, String> allowedModels = models;

    static {
        for (String model : new String[]{"N50A", "N50A-AU", "N56A", "N56A-AU", "N57A", "N58A", "N59A", "N59A-AU", "N86A", "S69", "S69D", "S86"}) {
            models.put(model, model);
        }
    }
}
