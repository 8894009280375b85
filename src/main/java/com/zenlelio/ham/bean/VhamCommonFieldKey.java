/*
 * Defines string constants for the snake_case key names used in key-value data. Several of them
 * line up with UserInfo fields under different spellings, such as mc_srv_id for mcSrvId.
 * UserInfoFieldKey extends this class, so the same keys are also reachable through that name.
 */
package com.zenlelio.ham.bean;

/**
 * Vham协议中非对象封装类、常见的Key:Value处理
 */
public class VhamCommonFieldKey {

    public static final String RESULT = "result";
    public static final String MSG = "msg";
    /**
     * The key is "userid" with no underscore, unlike other multi-word keys such as "country_code".
     */
    public static final String USER_ID = "userid";
    public static final String NAME = "name";
    public static final String CALLSIGN = "callsign";
    public static final String MC_SRV_ID = "mc_srv_id";

    public static final String COUNTRY_CODE = "country_code";
    public static final String COUNTRY = "country";
    public static final String CITY = "city";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String ADDRESS = "address";
    public static final String SIGNATURE = "signature";

    public static final String ABOUT_ME = "about_me";
    public static final String ABOUT_ME_PUBLIC = "about_me_public";

    public static final String EMAIL = "email";

    public static final String CONTACT_INFO = "contact_info";
    public static final String CONTACT_PUBLIC = "contact_public";

    public static final String IS_CALLSIGN_CERTIFIED = "is_callsign_certified";

    public static final String UPDATED_AT = "updated_at";

    /**
     * From here on the keys have no matching UserInfo field. last_active, signal_strength and the
     * device keys correspond to UserInfoV2 fields.
     */
    public static final String APP_VERSION_NAME = "app_version_name";
    public static final String APP_VERSION_CODE = "app_version_code";
    public static final String LAST_ACTIVE = "last_active";
    public static final String SIGNAL_STRENGTH = "signal_strength";
    public static final String DEVICE_BRAND = "device_brand";
    public static final String DEVICE_MODEL = "device_model";
    public static final String DEVICE_TYPE = "device_type";
    public static final String DEVICE_BATTERY = "device_battery";

}
