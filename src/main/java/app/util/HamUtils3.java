/*
 * Gathers static helpers for the app, plus four callback interfaces from Glide and AndroidX
 * implemented on one class that keeps no instance state. Database helpers map cursor rows to beans
 * and insert or update user-and-device, call-sign authentication and download-thread rows; each
 * call opens its manager, runs one query or write, and closes it again. Audio helpers switch the
 * speakerphone and microphone mute through AudioManager, and location helpers start one of three
 * services or stop all three. Formatters turn durations, group indexes, PCM bytes, GPS fields and
 * signal levels into text or numbers. connectMqtt configures the shared MqttManager.instance and
 * then subscribes to the upgrade topic, or queues it; subscribeAppUpgradeEvent reaches it either
 * directly or through an activation task, while country-code queries share the two static fields
 * and DataUtils.pendingCount to throttle repeats and cap the number in flight.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.renronor.idtma.jni.aidl.GpsReceptionEntity;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.media.MediaState;
import com.renronor.idtma.person.PersonCtrl;
import com.renronor.idtma.util.IdsLibUtils;
import com.zenlelio.ham.activity.AudioCallActivity;
import com.zenlelio.ham.activity.AudioHalfSingleCallActivity;
import com.zenlelio.ham.activity.MainActivity;
import com.zenlelio.ham.activity.MessageHandler;
import com.zenlelio.ham.activity.VideoCallActivity;
import com.zenlelio.ham.app.App;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.AuthCallSignBean;
import com.zenlelio.ham.bean.MqttActivateResponse;
import com.zenlelio.ham.bean.ThreadInfo;
import com.zenlelio.ham.bean.UserAndDevice;
import com.zenlelio.ham.service.LocationBaiDuService;
import com.zenlelio.ham.service.LocationGpsService;
import com.zenlelio.ham.service.LocationNetworkService;
import com.zenlelio.ham.service.TalkService;
import com.zenlelio.ham.view.MarQueenTextView;

import com.bumptech.glide.util.ByteBufferUtil;
import executor.ExecutorHolder;
import executor.ThreadConfig;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import app.ham.cache.NameMap;
import app.ham.task.MqttAccountActivateTask;
import app.data.BitmapFileEncoder;
import app.data.DatabaseManager;
import app.data.UserAndDeviceDbManager;
import app.data2.IdsCallbackRegistryHolder;
import app.login.MqttUpgradeListener;
import app.login.UserQueryHelper;
import app.mapui.ActivityStack;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.UrlLoader;
import app.option.Options;
import app.option.StrategyFileEncoder;
import app.res.StringResourceIds;
import app.util2.DataUtils;
import mqtt.MqttManager;
import com.bumptech.glide.util.pool.FactoryPools.Resetter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * The class declares no instance fields, so every instance behaves the same; the two static fields
 * below are the only state it keeps, and any instance can serve as the Glide loader factory, the
 * GIF encoder, the pool resetter or the permission-result callback.
 */
public final class HamUtils3 implements ModelLoaderFactory, StrategyFileEncoder, ActivityResultCallback, Resetter {
    /**
     * Account of the most recent country-code query that queryCountryCode let through. Together
     * with lastQueryTime it throttles repeat queries for the same account; volatile makes each
     * write visible to every thread that reads it.
     */
    public static volatile String lastQueriedCountryCode;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis at the last accepted query. The value
     * 0 means no query has run yet, and queryCountryCode skips the throttle check in that case.
     */
    public static volatile long lastQueryTime;

    /**
     * The flag is not stored anywhere, so the instance this builds is the same as one made by the
     * no-argument constructor.
     */
    public HamUtils3(boolean flag) {
    }

    /**
     * A chain link group is named by its link name, "_", then its frequency value (itself "_"
     * separated, e.g. "RX_145.5_TX正0.6"): the link name is the part before the first "_", the
     * whole name when there is none.
     */
    public final String parseChainLinkName(String groupName) {
        // Null and empty input both give "" rather than null, so callers can compare or
        // concatenate the result without a null check.
        if (TextUtils.isEmpty(groupName)) {
            return "";
        }
        int index = groupName.indexOf('_');
        // Only the first "_" splits the name: "Relay_RX_145.5" has index 5 and gives "Relay". A
        // name with no "_" comes back whole, and a name that starts with "_" gives "".
        return index < 0 ? groupName : groupName.substring(0, index);
    }

    /**
     * The frequency value of a chain link group name: the part after the first "_", "" when there
     * is none.
     */
    public final String parseFrequencyValue(String groupName) {
        if (TextUtils.isEmpty(groupName)) {
            return "";
        }
        int index = groupName.indexOf('_');
        // This is the complement of parseChainLinkName: "Relay_RX_145.5" gives "RX_145.5", keeping
        // the later underscores. "Relay" with no "_" gives "", and "Relay_" also gives "" because
        // substring(6) on a six-character string is empty.
        return index < 0 ? "" : groupName.substring(index + 1);
    }

    /**
     * Works on raw pixels, not density-independent units. The result is true when the width is
     * below 240 and the height below 320, or whenever the height is below 240; the middle branch
     * adds no further cases, because its height test already implies the last one. For example,
     * 240x320 gives false, 200x300 gives true and 480x200 gives true.
     */
    public static boolean isSmallScreen(Context context) {
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        CommonUtils.logInfo("ham_Screen", "屏幕宽度" + widthPixels + ",屏幕高度" + heightPixels);
        if ((widthPixels < 240) && (heightPixels < 320)) {
            return true;
        } else if ((widthPixels < 320) && (heightPixels < 240)) {
            return true;
        } else {
            return heightPixels < 240;
        }
    }

    public static boolean isSpeakerphoneOn2(AudioHalfSingleCallActivity activity) {
        try {
            // Any exception gives false, including the NullPointerException thrown when no audio
            // service is returned, so callers treat an unreadable state as the speaker being off.
            return ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads only the row the cursor is already on; it never moves the cursor, so the caller must
     * position it first. getColumnIndex returns -1 for a column the cursor lacks, and each field
     * then takes a default: "" for strings, 0 for most ints, null for the coordinates, -150 for
     * signal and -1 for battery.
     */
    public static UserAndDevice cursorToUserAndDevice(Cursor cursor) {
        UserAndDevice device = new UserAndDevice();

        @SuppressLint("Range") int idIndex = cursor.getColumnIndex("id");
        if (idIndex >= 0) {
            int id = cursor.getInt(idIndex);
        }
        @SuppressLint("Range") int resultIndex = cursor.getColumnIndex("result");
        String result = (resultIndex >= 0) ? cursor.getString(resultIndex) : "";
        device.setResult(result);

        @SuppressLint("Range") int msgIndex = cursor.getColumnIndex("msg");
        String msg = (msgIndex >= 0) ? cursor.getString(msgIndex) : "";
        device.setMsg(msg);

        @SuppressLint("Range") int userIdIndex = cursor.getColumnIndex("userid");
        String userid = (userIdIndex >= 0) ? cursor.getString(userIdIndex) : "";
        device.setUserId(userid);

        @SuppressLint("Range") int nameIndex = cursor.getColumnIndex("name");
        String name = (nameIndex >= 0) ? cursor.getString(nameIndex) : "";
        device.setName(name);

        @SuppressLint("Range") int callsignIndex = cursor.getColumnIndex("callsign");
        String callsign = (callsignIndex >= 0) ? cursor.getString(callsignIndex) : "";
        device.setCallsign(callsign);

        @SuppressLint("Range") int mcSrvIdIndex = cursor.getColumnIndex("mc_srv_id");
        int mc_srv_id = (mcSrvIdIndex >= 0) ? cursor.getInt(mcSrvIdIndex) : 0;
        device.setMcSrvId(mc_srv_id);

        @SuppressLint("Range") int countryCodeIndex = cursor.getColumnIndex("country_code");
        String country_code = (countryCodeIndex >= 0) ? cursor.getString(countryCodeIndex) : "";
        device.setCountryCode(country_code);

        @SuppressLint("Range") int countryIndex = cursor.getColumnIndex("country");
        String country = (countryIndex >= 0) ? cursor.getString(countryIndex) : "";
        device.setCountry(country);

        @SuppressLint("Range") int cityIndex = cursor.getColumnIndex("city");
        String city = (cityIndex >= 0) ? cursor.getString(cityIndex) : "";
        device.setCity(city);

        @SuppressLint("Range") int longitudeIndex = cursor.getColumnIndex("longitude");
        // A missing column gives a null Double rather than 0.0, so an absent coordinate is not
        // mistaken for a real zero.
        Double longitude = (longitudeIndex >= 0) ? cursor.getDouble(longitudeIndex) : null;
        device.setLongitude(longitude);

        @SuppressLint("Range") int latitudeIndex = cursor.getColumnIndex("latitude");
        Double latitude = (latitudeIndex >= 0) ? cursor.getDouble(latitudeIndex) : null;
        device.setLatitude(latitude);

        @SuppressLint("Range") int addressIndex = cursor.getColumnIndex("address");
        String address = (addressIndex >= 0) ? cursor.getString(addressIndex) : "";
        device.setAddress(address);

        @SuppressLint("Range") int signatureIndex = cursor.getColumnIndex("signature");
        String signature = (signatureIndex >= 0) ? cursor.getString(signatureIndex) : "";
        device.setSignature(signature);

        @SuppressLint("Range") int aboutMeIndex = cursor.getColumnIndex("about_me");
        String about_me = (aboutMeIndex >= 0) ? cursor.getString(aboutMeIndex) : "";
        device.setAboutMe(about_me);

        @SuppressLint("Range") int aboutMePublicIndex = cursor.getColumnIndex("about_me_public");
        int about_me_public = (aboutMePublicIndex >= 0) ? cursor.getInt(aboutMePublicIndex) : 0;
        device.setAboutMePublic(about_me_public);

        @SuppressLint("Range") int emailIndex = cursor.getColumnIndex("email");
        String email = (emailIndex >= 0) ? cursor.getString(emailIndex) : "";
        device.setEmail(email);

        @SuppressLint("Range") int certifiedIndex = cursor.getColumnIndex("is_callsign_certified");
        int is_callsign_certified = (certifiedIndex >= 0) ? cursor.getInt(certifiedIndex) : 0;
        device.setIsCallsignCertified(is_callsign_certified);

        @SuppressLint("Range") int contactInfoIndex = cursor.getColumnIndex("contact_info");
        String contact_info = (contactInfoIndex >= 0) ? cursor.getString(contactInfoIndex) : "";
        device.setContactInfo(contact_info);

        @SuppressLint("Range") int contactPublicIndex = cursor.getColumnIndex("contact_public");
        int contact_public = (contactPublicIndex >= 0) ? cursor.getInt(contactPublicIndex) : 0;
        device.setContactPublic(contact_public);

        @SuppressLint("Range") int brandIndex = cursor.getColumnIndex("device_brand");
        String device_brand = (brandIndex >= 0) ? cursor.getString(brandIndex) : "";
        device.setDeviceBrand(device_brand);

        @SuppressLint("Range") int modelIndex = cursor.getColumnIndex("device_model");
        String device_model = (modelIndex >= 0) ? cursor.getString(modelIndex) : "";
        device.setDeviceModel(device_model);

        @SuppressLint("Range") int typeIndex = cursor.getColumnIndex("device_type");
        String devicetype = (typeIndex >= 0) ? cursor.getString(typeIndex) : "";
        device.setDeviceType(devicetype);

        @SuppressLint("Range") int signalIndex = cursor.getColumnIndex("signal_strength");
        // The -150 default falls outside what getSignalStrengthText rates: (-150 + 113) / 2
        // truncates to -18, which fails its i > 2 test and yields the none-or-unknown text.
        int signalstrength = (signalIndex >= 0) ? cursor.getInt(signalIndex) : -150;
        device.setSignalStrength(signalstrength);

        @SuppressLint("Range") int batteryIndex = cursor.getColumnIndex("device_battery");
        // -1 is the battery default when the column is absent; the other int columns default to 0
        // instead.
        int devicebattery = (batteryIndex >= 0) ? cursor.getInt(batteryIndex) : -1;
        device.setDeviceBattery(devicebattery);

        @SuppressLint("Range") int lastActiveIndex = cursor.getColumnIndex("last_active");
        String lastactive = (lastActiveIndex >= 0) ? cursor.getString(lastActiveIndex) : "";
        device.setLastActive(lastactive);

        return device;
    }

    /**
     * Like cursorToUserAndDevice, this reads only the current row. A missing id gives 0 and
     * missing text columns give "".
     */
    public static AuthCallSignBean cursorToAuthCallSign(Cursor cursor) {
        AuthCallSignBean auth = new AuthCallSignBean();

        @SuppressLint("Range") int idIndex = cursor.getColumnIndex("id");
        int id = (idIndex >= 0) ? cursor.getInt(idIndex) : 0;
        auth.setId(id);

        @SuppressLint("Range") int accountIndex = cursor.getColumnIndex("account");
        String account = (accountIndex >= 0) ? cursor.getString(accountIndex) : "";
        auth.setAccount(account);

        @SuppressLint("Range") int ipIndex = cursor.getColumnIndex("ip");
        String ip = (ipIndex >= 0) ? cursor.getString(ipIndex) : "";
        auth.setIp(ip);

        @SuppressLint("Range") int callSignIndex = cursor.getColumnIndex("callsign");
        String callSign = (callSignIndex >= 0) ? cursor.getString(callSignIndex) : "";
        auth.setCallSign(callSign);

        @SuppressLint("Range") int authStatusIndex = cursor.getColumnIndex("auth_status");
        String auth_status = (authStatusIndex > 0) ? cursor.getString(authStatusIndex) : "";
        auth.setAuthStatus(auth_status);

        return auth;
    }


    public static void startLocationService(ContextWrapper contextWrapper) {
        // The preference defaults to "gps" when unset. Any value other than "gps" or "network",
        // including an unrecognised one, starts the third service.
        String stringPref = CommonUtils.getStringPref("location_up_mode_picked", "gps");

        if ("gps".equals(stringPref)) {
            // Only one service is started per call, and nothing here stops the others;
            // stopLocationService stops all three, so switching modes needs a stop before the next
            // start.
            contextWrapper.startService(new Intent(contextWrapper, LocationGpsService.class));
        } else if ("network".equals(stringPref)) {
            contextWrapper.startService(new Intent(contextWrapper, LocationNetworkService.class));
        } else {
            contextWrapper.startService(new Intent(contextWrapper, LocationBaiDuService.class));
        }
    }

    public static void openSpeakerphone(ContextWrapper wrapper) {
        try {
            AudioManager audioManager = (AudioManager) wrapper.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                CommonUtils.logError("ham_SpeakerPhoneUtils", "audioManager is null");
                return;
            }

            // Returning early when the speaker is already on means a repeat call does not reset
            // the audio mode set by someone else.
            if (audioManager.isSpeakerphoneOn()) {
                CommonUtils.logDebug("ham_SpeakerPhoneUtils", "扬声器 已经处于打开状态,无需重新打开");
                return;
            }

            // While CSMediaCtrl.BluetoothFlag is set, routing is left alone, so audio stays on the
            // Bluetooth SCO link, as the log message says.
            if (CSMediaCtrl.BluetoothFlag) {
                CommonUtils.logDebug("ham_SpeakerPhoneUtils", "现在连着蓝牙,而且进了SCO模式,不能打开扬声器");
                return;
            }

            // A true result from IdsLibUtils.getAudioStata also leaves routing untouched; the log
            // message ties that state to a wired headset with in-line controls.
            if (IdsLibUtils.getAudioStata()) {
                CommonUtils.logDebug("ham_SpeakerPhoneUtils", "现在 连着线控耳机 ,不能打开扬声器");
                return;
            }

            // The mode is reset to MODE_NORMAL before the speaker is switched on, and only once
            // all four guards above have passed.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            CommonUtils.logInfo("ham_SpeakerPhoneUtils", "恢复平常模式 audioManager.setMode(AudioManager.MODE_NORMAL),AudioManager.MODE_NORMAL is " + AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            CommonUtils.logInfo("ham_SpeakerPhoneUtils", "打开扬声器 audioManager.setSpeakerphoneOn(true)");
        } catch (Exception e) {
            CommonUtils.logDebug("ham_SpeakerPhoneUtils", "扬声器打开报错" + e.getMessage());
            e.printStackTrace();
        }
    }

    public static AuthCallSignBean queryAuthCallSign(Context context, String account, String callSign) {
        com.bumptech.glide.PickStore.getPickedIp();

        DatabaseManager manager = DatabaseManager.getInstance(context);
        // Each lookup opens its own database handle through the DatabaseManager singleton and
        // closes it after the cursor, at the end of the method.
        SQLiteDatabase db = manager.openDatabase();

        String selection = "account = ? and callsign = ?";
        String[] selectionArgs = {account, callSign};
        AuthCallSignBean authCallSignBean = null;
        Cursor cursor = null;
        int count = 0;
        try {
            // Null columns selects every column, which cursorToAuthCallSign then finds by name.
            // Account and call sign go in as bound arguments rather than being spliced into the
            // SQL.
            cursor = db.query("auth_callsign", null, selection, selectionArgs, null, null, null);

            if (cursor != null) {
                count = cursor.getCount();
            }

            CommonUtils.logInfo("ham_AuthCallSignManager", "从本地数据库,根据账号" + account + "呼号" + callSign + ",查询呼号认证记录,结果有" + count + "条记录.");

            if (cursor != null) {
                // A fresh cursor sits before the first row, so moveToFirst is needed before
                // reading. If several rows match, only the first is turned into a bean; with no
                // rows the method returns null.
                if (cursor.moveToFirst()) {
                    if (count > 0) {
                        authCallSignBean = cursorToAuthCallSign(cursor);
                    }
                }
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        manager.close();

        return authCallSignBean;
    }

    @SuppressLint("WrongConstant")
    public static void requestIgnoreBatteryOptimization(MainActivity mainActivity) {
        try {
            // The helper also returns true below API 23, so on those systems this returns at once
            // and no settings page is opened.
            if (isIgnoringBatteryOptimizations2(mainActivity)) {
                // 已经在省电白名单内 就直接返回
                return;
            }

            // This branch runs only on API 23 and later, where the ignore-battery-optimizations
            // settings action exists.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // 打开 忽略电池优化 的设置页
                Intent whiteListIntent = new Intent();
                whiteListIntent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The package: URI names this app, so the system dialog asks about this package
                // and no other.
                whiteListIntent.setData(Uri.parse("package:" + mainActivity.getPackageName()));
                whiteListIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The user's choice is not awaited or read here; the next call re-checks the
                // whitelist state from scratch.
                mainActivity.startActivity(whiteListIntent);
                CommonUtils.logInfo("ham_battery", "本应用没有在省电白名单内,尝试打开省电白名单管理页,让用户手动加入(忽略电池优化)");
            }

        } catch (Exception e) {
            CommonUtils.logError("ham_battery", "请求忽略省电出错");
            e.printStackTrace();
        }
    }

    public static void setMicrophoneMute(AudioHalfSingleCallActivity activity, boolean mute) {
        try {
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // The mute state is written only when it differs from the requested one, and every
            // exception, including one from a null service, is ignored.
            if (mute) {
                //打开静音
                if (!audioManager.isMicrophoneMute()) {
                    audioManager.setMicrophoneMute(true);
                    CommonUtils.logInfo("ham_SpeakerPhoneUtils", "设置麦克风静音");
                } else {
                    CommonUtils.logInfo("ham_SpeakerPhoneUtils", "麦克风静音已经是静音状态");
                }
            } else {
                if (audioManager.isMicrophoneMute()) {
                    audioManager.setMicrophoneMute(false);
                    CommonUtils.logInfo("ham_SpeakerPhoneUtils", "取消 麦克风静音");
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 关闭发送GPS的服务
     *
     * @param contextWrapper ContextWrapper
     */
    public static void stopLocationService(ContextWrapper contextWrapper) {
        try {
            // All three services are stopped whichever one was started; stopService on a service
            // that is not running just returns false, so this is harmless for the other two.
            contextWrapper.stopService(new Intent(contextWrapper, LocationGpsService.class));
            contextWrapper.stopService(new Intent(contextWrapper, LocationNetworkService.class));
            contextWrapper.stopService(new Intent(contextWrapper, LocationBaiDuService.class));
        } catch (Exception e) {
            //ignore
        }
    }

    public static void closeSpeakerphone(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Only the speaker flag is cleared here; the audio mode set by openSpeakerphone is
            // left as it is.
            if (audioManager == null) {
                return;
            }
            CommonUtils.logDebug("ham_SpeakerPhoneUtils", "扬声器是否是打开状态:" + audioManager.isSpeakerphoneOn());
            if (audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
                CommonUtils.logInfo("ham_SpeakerPhoneUtils", "关闭扬声器");
            }
        } catch (Exception e) {
            CommonUtils.logDebug("ham_SpeakerPhoneUtils", "扬声器关闭报错" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * There are three connection paths: a client that is already connected is left alone; a
     * successful activation response configures MqttManager.instance field by field and calls
     * connectClient; a null or unsuccessful response falls back to MqttManager.connect. Whichever
     * path runs, the upgrade topic is then subscribed at once or queued.
     */
    public static void connectMqtt(TalkService talkService, final MqttActivateResponse activateResponse) {
        // 获取MQTT连接参数（优先使用服务器返回的激活参数）
        if (null != activateResponse && activateResponse.isSuccess()) {
            MqttManager instance = MqttManager.instance;
            if (instance.client != null && instance.client.isConnected()) {
                CommonUtils.logDebug("ham_MqttManager", "已连接，跳过");
            } else if (!activateResponse.isSuccess()) {
                CommonUtils.logWarning("ham_MqttManager", "激活响应无效，回退到默认连接方式");
                instance.connect(talkService);
            } else {
                // The IMEI is the first entry of HamUtils2.getImeiArray, so that array must have
                // at least one element.
                instance.imei = HamUtils2.getImeiArray(talkService)[0];

                // 从服务器返回值获取 MQTT 参数
                String mqttHost = activateResponse.getMqttHost();
                int mqttPort = activateResponse.getMqttPort();
                if (!TextUtils.isEmpty(mqttHost) && mqttPort > 0) {
                    instance.brokerUrl = "tcp://" + mqttHost + ":" + mqttPort;
                } else {
                    instance.brokerUrl = "tcp://broker.example:1883";
                }

                // 从服务器返回值获取 ClientId
                String mqttClientId = activateResponse.getMqttClientId();
                // Client id priority is the server-supplied id, then the fixed prefix plus the
                // IMEI. If both are empty, whatever clientId the instance already held is kept.
                if (!TextUtils.isEmpty(mqttClientId)) {
                    instance.clientId = mqttClientId;
                } else if (!TextUtils.isEmpty(instance.imei)) {
                    instance.clientId = "ANDROID-VHAM_Pro-" + instance.imei;
                }

                String mqttUsername = activateResponse.getMqttUsername();
                String mqttPassword = activateResponse.getMqttPassword();
                int mqttKeepalive = activateResponse.getMqttKeepalive();
                // A zero or negative keepalive from the server is replaced by 60; Paho reads this
                // interval in seconds.
                if (mqttKeepalive <= 0) {
                    mqttKeepalive = 60;
                }

                // Broker, client id and username are logged; the password is not included.
                CommonUtils.logWarning("ham_MqttManager",
                        "使用服务器返回的激活参数连接: broker=" + instance.brokerUrl
                                + ", clientId=" + instance.clientId
                                + ", username=" + mqttUsername);

                // A new options object replaces any earlier one on every call. A clean session
                // means the broker keeps no subscriptions across connections, automatic reconnect
                // is off, and the connect timeout is 180 seconds.
                instance.connectOptions = new MqttConnectOptions();
                instance.connectOptions.setCleanSession(true);
                instance.connectOptions.setAutomaticReconnect(false);
                instance.connectOptions.setConnectionTimeout(180);
                instance.connectOptions.setKeepAliveInterval(mqttKeepalive);
                // Username and password are set only when non-empty, so blank server values
                // connect without credentials.
                if (!TextUtils.isEmpty(mqttUsername)) {
                    instance.connectOptions.setUserName(mqttUsername);
                }

                if (!TextUtils.isEmpty(mqttPassword)) {
                    instance.connectOptions.setPassword(mqttPassword.toCharArray());
                }

                // All the fields above are assigned before connectClient is called.
                instance.connectClient();
            }
        } else {
            // 回退到默认连接方式
            MqttManager.instance.connect(talkService);
        }

        // 订阅MQTT升级主题,未连接时先放入待订阅列表
        HamUtils3 utils = new HamUtils3();
        MqttManager manager = MqttManager.instance;
        // The topic comes from HamUtils.pendingAccount and falls back to the fixed OTA command
        // topic when that is empty.
        String topic = app.ham.dao.HamUtils.pendingAccount;
        if (TextUtils.isEmpty(topic)) {
            topic = "ota/android/VHAM_Pro/cmd";
        }
        MqttUpgradeListener listener = new MqttUpgradeListener(utils);
        MqttClient client = manager.client;
        // A client that is still connecting, or absent, counts as not connected, so the listener
        // goes into pendingListeners. A failed subscribe on a connected client also falls back to
        // that queue, and only a successful QoS 2 subscribe records the listener in
        // activeListeners.
        if (client != null && client.isConnected()) {
            try {
                client.subscribe(topic, 2);
                manager.activeListeners.put(topic, listener);
                CommonUtils.logDebug("ham_MqttManager", "订阅主题:" + topic);
            } catch (MqttException e) {
                manager.pendingListeners.put(topic, listener);
                CommonUtils.logException("ham_MqttManager", "订阅失败:" + topic, e);
            }
        } else {
            manager.pendingListeners.put(topic, listener);
        }
    }

    /**
     * Advances with moveToNext from wherever the cursor stands, so a fresh cursor yields every
     * row. Missing columns default to 0 or "", and a row whose url is empty is dropped rather than
     * returned, so the list can be shorter than the cursor count.
     */
    public static ArrayList cursorToThreadInfos(Cursor cursor) {
        ArrayList threadInfos = new ArrayList();
        while (cursor.moveToNext()) {
            int id = 0;
            int i = cursor.getColumnIndex("threadId");
            if (i >= 0) {
                id = cursor.getInt(i);
            }
            String url = "";
            i = cursor.getColumnIndex("url");
            if (i >= 0) {
                url = cursor.getString(i);
            }
            long startPosition = 0;
            i = cursor.getColumnIndex("startPosition");
            if (i >= 0) {
                startPosition = cursor.getLong(i);
            }
            long endPosition = 0;
            i = cursor.getColumnIndex("endPosition");
            if (i >= 0) {
                endPosition = cursor.getLong(i);
            }
            long downloadedLength = 0;
            i = cursor.getColumnIndex("downloaded_length");
            if (i >= 0) {
                downloadedLength = cursor.getLong(i);
            }
            long totalLength = 0;
            i = cursor.getColumnIndex("total_length");
            if (i >= 0) {
                totalLength = cursor.getLong(i);
            }
            if (!TextUtils.isEmpty(url)) {
                ThreadInfo threadInfo = new ThreadInfo();
                threadInfo.setUrl(url);
                threadInfo.setThreadId(id);
                threadInfo.setStartPosition(startPosition);
                threadInfo.setEndPosition(endPosition);
                threadInfo.setTotalLength(totalLength);
                threadInfo.setDownloadedLength(downloadedLength);
                threadInfos.add(threadInfo);
            }
        }
        return threadInfos;
    }

    public static String formatDuration(long durationMillis) {
        // Milliseconds are truncated to whole seconds: 3,725,000 ms is 3725 s, that is 1 h 2 min 5
        // s, giving "01:02:05"; 65,999 ms is 65 s and gives "01:05". %02d sets a minimum width
        // only, so 100 hours prints as "100:00:00".
        long totalSeconds = durationMillis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        if (hours >= 1) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
    }

    public static String formatSeconds(long durationMillis) {
        long totalSeconds = durationMillis / 1000;
        // For values under 10, %d gives "9 s" for 9,999 ms; for larger values %02d pads nothing,
        // so 75,000 ms gives "75 s". No value ever gains a leading zero.
        String format = (totalSeconds < 10) ? "%d s" : "%02d s";
        return String.format(Locale.getDefault(), format, totalSeconds);
    }

    /**
     * Turns a zero-based index into a one-based label padded to three digits: 0 gives "G001", 9
     * gives "G010", 98 gives "G099" and 99 gives "G100". From 999 on the label has four or more
     * digits, and -1 gives "G000".
     */
    public static String formatGroupId(int i) {
        String num = "";

        i++;

        if (i <= 9) {
            num = "G00";
        } else if (i <= 99) {
            num = "G0";
        } else {
            num = "G";
        }

        num += i;

        return num;
    }

    public static double computeVolumeDb(byte[] pcmData) {
        // Null or empty input returns 0 before any division, so the length used below is never
        // zero.
        if (pcmData == null || pcmData.length == 0) return 0;

        long sampleSum = 0;
        for (byte pcm : pcmData) {
            // Each byte is taken as one signed sample from -128 to 127 and squared; the long sum
            // cannot overflow, since each square is at most 16,384.
            sampleSum += pcm * pcm;
        }
        double meanSquare = (double) sampleSum / pcmData.length;
        // Silence gives 0 instead of log10(0), which is negative infinity; a mean square cannot be
        // negative, as it sums squares. Example: every byte 10 gives a mean square of 100, 20 dB,
        // then 26 after the 30% boost below. The peak, a mean of 16,384, gives about 42.1 and then
        // 54.8.
        double rmsDb = (meanSquare == 0 || meanSquare < 0) ? 0 : 10 * Math.log10(meanSquare);

        //PCM裸数据多加上30%分贝数(+0.3)
        rmsDb = rmsDb + (rmsDb * 0.3d);
        return rmsDb;
    }

    /**
     * @param groupID 用户组的GroupID
     * @return UserGroupData
     */
    public static UserGroupData findGroupData(String groupID) {

        // An empty shared group list returns null before any copy is made.
        if (PersonCtrl.mGroupData.size() == 0) {
            return null;
        }

        // The loop walks a copy of PersonCtrl.mGroupData, so changes to the shared list made
        // during the loop do not affect it.
        List<UserGroupData> mListGroup = new ArrayList<>(PersonCtrl.mGroupData);

        for (UserGroupData group : mListGroup) {
            // The first group whose getUcNum equals groupID wins; a null groupID never matches,
            // because equals(null) is false.
            if (group != null && group.getUcNum() != null && group.getUcNum().equals(groupID)) {
                return group;
            }
        }

        return null;
    }

    public static int getSignalDbm(Context context) {
        // Integer.MIN_VALUE is the no-reading sentinel: it is returned when the permission is
        // missing, when the cell list is null or empty, and when no entry has a known type.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            CommonUtils.logError("ham_dbm", "没有获得 ACCESS_FINE_LOCATION 权限 无法获取信号强度");
            return Integer.MIN_VALUE;
        }

        int dbm = Integer.MIN_VALUE;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        @SuppressLint("MissingPermission") List<CellInfo> cellInfo = telephonyManager.getAllCellInfo();

        if (null != cellInfo && !cellInfo.isEmpty()) {
            // The first entry of a known type decides the result, in the order getAllCellInfo
            // returns them. Unknown types are logged and skipped, and the loop moves on.
            for (CellInfo cellInfo1 : cellInfo) {
                CommonUtils.logDebug("ham_dbm", "cellInfo is " + cellInfo1);
                if (cellInfo1 instanceof CellInfoWcdma) {
                    CellSignalStrengthWcdma cellSignalStrengthWcdma = ((CellInfoWcdma) cellInfo1).getCellSignalStrength();
                    dbm = cellSignalStrengthWcdma.getDbm();
                    CommonUtils.logWarning("ham_dbm", "cellSignalStrengthWcdma dbm=" + dbm);
                    return dbm;
                } else if (cellInfo1 instanceof CellInfoGsm) {
                    CellSignalStrengthGsm cellSignalStrengthGsm = ((CellInfoGsm) cellInfo1).getCellSignalStrength();
                    dbm = cellSignalStrengthGsm.getDbm();
                    CommonUtils.logWarning("ham_dbm", "cellSignalStrengthGsm dbm=" + dbm);
                    return dbm;
                } else if (cellInfo1 instanceof CellInfoCdma) {
                    CellSignalStrengthCdma cellSignalStrengthCdma = ((CellInfoCdma) cellInfo1).getCellSignalStrength();
                    dbm = cellSignalStrengthCdma.getDbm();
                    CommonUtils.logWarning("ham_dbm", "cellSignalStrengthCdma dbm=" + dbm);
                    return dbm;
                } else if (cellInfo1 instanceof CellInfoLte) {
                    CellSignalStrengthLte cellSignalStrengthGsm = ((CellInfoLte) cellInfo1).getCellSignalStrength();
                    dbm = cellSignalStrengthGsm.getDbm();
                    CommonUtils.logWarning("ham_dbm", "cellSignalStrengthLte.getDbm()\t " + dbm);
                    // getRsrp exists only from API 26, so it is logged only there; the returned
                    // value is still getDbm.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        CommonUtils.logWarning("ham_dbm", "cellSignalStrengthLte.getRsrp()\t " + cellSignalStrengthGsm.getRsrp());
                    }
                    return dbm;
                } else {
                    CommonUtils.logError("ham_dbm", "未知类型的网络单元信息CellInfo,无法读取信号强度(Rsrp 安卓8.0以下叫dbm)!");
                }
            }
        } else {
            CommonUtils.logError("ham_dbm", "获取网络单元信息CellInfo失败,无法读取信号强度(Rsrp 安卓8.0以下叫dbm)!");
        }
        return dbm;
    }

    public static String formatGpsTime(GpsReceptionEntity gpsReceptionEntity) {
        StringBuilder builder = new StringBuilder();
        // The header is the localized report-time string followed by a newline; the date and time
        // line comes after it.
        builder.append(App.instance.getString(StringResourceIds.str_report_time));
        builder.append("\n");

        int tmp = gpsReceptionEntity.getYear();
        // Each field below 10 gets a leading "0"; larger values are appended as they are, so a
        // year of 5 prints "05" and a four-digit year prints in full. Month 3, day 7, hour 9,
        // minute 5 and second 0 render as "03-07 09:05:00" after the year.
        if (tmp < 10) {
            builder.append("0").append(tmp);
        } else {
            builder.append(tmp);
        }
        builder.append("-");

        tmp = gpsReceptionEntity.getMonth();
        if (tmp < 10) {
            builder.append("0").append(tmp);
        } else {
            builder.append(tmp);
        }
        builder.append("-");

        tmp = gpsReceptionEntity.getDay();
        if (tmp < 10) {
            builder.append("0").append(tmp);
        } else {
            builder.append(tmp);
        }
        builder.append(" ");

        tmp = gpsReceptionEntity.getHour();
        if (tmp < 10) {
            builder.append("0").append(tmp);
        } else {
            builder.append(tmp);
        }
        builder.append(":");

        tmp = gpsReceptionEntity.getMinute();
        if (tmp < 10) {
            builder.append("0").append(tmp);
        } else {
            builder.append(tmp);
        }
        builder.append(":");

        tmp = gpsReceptionEntity.getSecond();
        if (tmp < 10) {
            builder.append("0").append(tmp);
        } else {
            builder.append(tmp);
        }

        return builder.toString();
    }

    public static String getSignalStrengthText(ContextWrapper contextWrapper, int i) {
        String str;

        // -1 is the only input treated directly as unknown; Integer.MIN_VALUE from getSignalDbm
        // goes through the mapping and still lands on unknown.
        if (i == -1) {
            // 信号为空或不显示
            str = contextWrapper.getResources().getString(StringResourceIds.str_signal_strength_none_or_unknown);
        } else {
            //将i的范围从 -113到-51 换算为 0-31
            i = (i + 113) / 2;
            // The 99 test applies to the mapped value, so it matches only inputs 85 and 86; any
            // other value above -107 is rated by the thresholds below.
            if(i >2 && i != 99) {
                if(i >= 12) {
                    //信号良好
                    str = contextWrapper.getResources().getString(StringResourceIds.str_signal_strength_great);
                } else if(i >= 8){
                    //信号较好
                    str = contextWrapper.getResources().getString(StringResourceIds.str_signal_strength_good);
                }else if(i >= 5){
                    //信号中等
                    str = contextWrapper.getResources().getString(StringResourceIds.str_signal_strength_moderate);
                }else{
                    //信号较差
                    str = contextWrapper.getResources().getString(StringResourceIds.str_signal_strength_poor);
                }
            }else{
                str = contextWrapper.getResources().getString(StringResourceIds.str_signal_strength_none_or_unknown);
            }
        }
        return str;
    }

    public static ArrayList queryThreadInfos(Context context, String str) {
        BitmapFileEncoder instance = BitmapFileEncoder.getInstance(context);

        // Download-thread rows live in the database behind BitmapFileEncoder, opened and closed
        // around each call like the other helpers here.
        SQLiteDatabase open = instance.open();
        String str2 = "url = ?";
        String[] strArr = {str};
        String str3 = "id asc";

        Cursor cursor = null;
        ArrayList s;
        try {
            // All rows for this url come back sorted by the id column ascending, and
            // cursorToThreadInfos keeps that order. The result is an empty list, not null, when
            // nothing matches.
            cursor = open.query("threadInfo", null, str2, strArr, null, null, str3);

            CommonUtils.logDebug("ham_ThreadInfoManager", "查询" + str + "返回的游标数量是" + cursor.getCount());

            s = cursorToThreadInfos(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        instance.close();
        return s;
    }

    public static boolean isIgnoringBatteryOptimizations2(BaseActivity baseActivity) {
        // Below API 23 there is no battery optimization, so the app counts as already exempt and
        // requestIgnoreBatteryOptimization never opens its settings page.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //6.0以下的系统 无需 关闭电池优化 也不需要授权
            CommonUtils.logInfo("ham_battery", "<23  6.0以下的系统 没有电池优化机制,默认已经 忽略省电 ");
            return true;
        }

        PowerManager powerManager = (PowerManager) baseActivity.getSystemService(Context.POWER_SERVICE);
        boolean isIgnoring = powerManager.isIgnoringBatteryOptimizations(baseActivity.getPackageName());

        if (isIgnoring) {
            CommonUtils.logInfo("ham_battery", "本应用已经在省电白名单内了.");
        }

        return isIgnoring;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Before API 23, permissions are granted at install time, so any permission string reports
        // true there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // 6.0以下直接返回true
            return true;
        } else {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Inserts or updates a user_and_device row keyed by userid. Existence is checked with the
     * userId argument, while the write uses device.getUserId(); an empty userId skips the check
     * and leads to the insert path. Both write paths do nothing when device.getUserId() is empty.
     */
    public static void saveUserAndDevice(Context context, String userId, UserAndDevice device) {
        boolean checkExist = false;
        if (!TextUtils.isEmpty(userId)) {
            UserAndDeviceDbManager dbManager = UserAndDeviceDbManager.getInstance(context);
            SQLiteDatabase sQLiteDatabase = dbManager.open();
            String sql = "select COUNT(*) from user_and_device where userid = ?";
            String[] strArr = new String[]{userId};

            // Try-with-resources closes the cursor, and the finally block closes the manager even
            // when the count query throws. The check and the later write each open their own
            // handle.
            try (Cursor cursor = sQLiteDatabase.rawQuery(sql, strArr)) {
                if (cursor.moveToFirst()) {
                    int count = cursor.getInt(0);//获取第一行数据的数量
                    CommonUtils.logInfo("ham_UserAndDeviceDao", "checkExist 跟" + userId + "相关的 用户和设备 记录存在吗？ " + (count > 0));
                    if (count > 0) {
                        checkExist = true;
                    }
                }
            } finally {
                dbManager.close();
            }
        }

        // When a row exists the method always returns after this block, even when
        // device.getUserId() is empty and nothing is written.
        if (checkExist) {
            //存在记录 就 更新
            if (!TextUtils.isEmpty(device.getUserId())) {
                UserAndDeviceDbManager dbManager = UserAndDeviceDbManager.getInstance(context);
                SQLiteDatabase db = dbManager.open();

                ContentValues values = new ContentValues();

                // All 25 columns are overwritten with whatever the object holds, so an object
                // filled only in part replaces stored values with its own defaults; a null
                // coordinate is stored as SQL NULL.
                values.put("result", device.getResult());
                values.put("msg", device.getMsg());
                values.put("userid", device.getUserId());
                values.put("name", device.getName());
                values.put("callsign", device.getCallsign());
                values.put("mc_srv_id", device.getMcSrvId());
                values.put("country_code", device.getCountryCode());
                values.put("country", device.getCountry());
                values.put("city", device.getCity());
                values.put("longitude", device.getLongitude());
                values.put("latitude", device.getLatitude());
                values.put("address", device.getAddress());
                values.put("signature", device.getSignature());
                values.put("about_me", device.getAboutMe());
                values.put("about_me_public", device.getAboutMePublic());
                values.put("email", device.getEmail());
                values.put("contact_info", device.getContactInfo());
                values.put("contact_public", device.getContactPublic());
                values.put("is_callsign_certified", device.getIsCallsignCertified());
                values.put("device_brand", device.getDeviceBrand());
                values.put("device_model", device.getDeviceModel());
                values.put("device_type", device.getDeviceType());
                values.put("signal_strength", device.getSignalStrength());
                values.put("device_battery", device.getDeviceBattery());
                values.put("last_active", device.getLastActive());

                // 表名，要更新的值，更新条件，条件参数
                String whereClause = "userid = ?";
                String[] whereArgs = {device.getUserId()};

                // The result is the number of rows changed; it is 0 if the row was removed after
                // the existence check.
                int result = db.update("user_and_device", values,whereClause, whereArgs);

                CommonUtils.logInfo("ham_UserAndDeviceDao", "更新" + device.getUserId() + "的 用户和设备 信息记录,受影响行数" + result);

                dbManager.close();
            }
            return;
        }

        //不存在 就 插入
        if (!TextUtils.isEmpty(device.getUserId())) {
            UserAndDeviceDbManager dbManager = UserAndDeviceDbManager.getInstance(context);
            SQLiteDatabase db = dbManager.open();

            ContentValues values = new ContentValues();

            values.put("result", device.getResult());
            values.put("msg", device.getMsg());
            values.put("userid", device.getUserId());
            values.put("name", device.getName());
            values.put("callsign", device.getCallsign());
            values.put("mc_srv_id", device.getMcSrvId());
            values.put("country_code", device.getCountryCode());
            values.put("country", device.getCountry());
            values.put("city", device.getCity());
            values.put("longitude", device.getLongitude());
            values.put("latitude", device.getLatitude());
            values.put("address", device.getAddress());
            values.put("signature", device.getSignature());
            values.put("about_me", device.getAboutMe());
            values.put("about_me_public", device.getAboutMePublic());
            values.put("email", device.getEmail());
            values.put("contact_info", device.getContactInfo());
            values.put("contact_public", device.getContactPublic());
            values.put("is_callsign_certified", device.getIsCallsignCertified());
            values.put("device_brand", device.getDeviceBrand());
            values.put("device_model", device.getDeviceModel());
            values.put("device_type", device.getDeviceType());
            values.put("signal_strength", device.getSignalStrength());
            values.put("device_battery", device.getDeviceBattery());
            values.put("last_active", device.getLastActive());

            // insert returns the new row id, or -1 on error; the value is only logged.
            long result = db.insert("user_and_device", null, values);

            CommonUtils.logInfo("ham_UserAndDeviceDao", "插入一条" + device.getUserId() + "的 用户和设备 信息记录,行号为" + result);

            dbManager.close();
        }
    }

    public static void saveAuthCallSign(Context context, String account, String ip, String callSign, String authStatus) {
        // callSign 呼号
        if (TextUtils.isEmpty(callSign)) {
            CommonUtils.logError("ham_AuthCallSignManager", "账号==" + account + ",但传入的呼号为空,无法插入或更新呼号认证记录.");
            return;
        }

        // The lookup goes through queryAuthCallSign, which opens and closes its own handle; the
        // insert or update below opens a second one.
        AuthCallSignBean query = queryAuthCallSign(context, account, callSign);
        if (null == query) { // 不存在 插入一个呼号认证记录
            AuthCallSignBean bean = new AuthCallSignBean();
            bean.setIp(ip);
            bean.setAccount(account);
            bean.setCallSign(callSign);
            bean.setAuthStatus(authStatus);

            DatabaseManager manager = DatabaseManager.getInstance(context);
            SQLiteDatabase sqLiteDatabase = manager.openDatabase();

            ContentValues values = new ContentValues();
            values.put("account", bean.getAccount());
            values.put("ip", bean.getIp());
            values.put("callsign", bean.getCallSign());
            values.put("auth_status", bean.getAuthStatus());

            long result = sqLiteDatabase.insert("auth_callsign", null, values);

            manager.close();

            CommonUtils.logInfo("ham_AuthCallSignManager", "插入一条跟账号==" + bean.getAccount() + "呼号==" + bean.getCallSign() + "相关的认证呼号记录,行号为" + result);
        } else {
            // An existing row is rewritten only when one of the four values differs, so a repeat
            // call with the same data does no write. On this path account, ip and authStatus must
            // be non-null, because equals is called on them.
            if ( (!account.equals(query.getAccount())) ||
                    (!ip.equals(query.getIp())) ||
                    (!callSign.equals(query.getCallSign())) ||
                    (!authStatus.equals(query.getAuthStatus()))) {
                // 存在 就更新

                AuthCallSignBean bean = new AuthCallSignBean();
                bean.setIp(ip);
                bean.setAccount(account);
                bean.setCallSign(callSign);
                bean.setAuthStatus(authStatus);

                DatabaseManager manager = DatabaseManager.getInstance(context);
                SQLiteDatabase db = manager.openDatabase();

                ContentValues values = new ContentValues();
                values.put("account", bean.getAccount());
                values.put("ip", bean.getIp());
                values.put("callsign", bean.getCallSign());
                values.put("auth_status", bean.getAuthStatus());

                // The update uses the same account and call-sign key as the lookup, so every row
                // sharing that pair is rewritten.
                String whereClause = "account = ? and callsign = ?";
                String[] whereArgs = {bean.getAccount(), bean.getCallSign()};

                int affectedRow = db.update("auth_callsign", values, whereClause, whereArgs);
                manager.close();

                CommonUtils.logInfo("ham_AuthCallSignManager", "更新账号==" + bean.getAccount() + ",呼号==" + bean.getCallSign() + ",对应的认证呼号记录,受影响的行数为" + affectedRow);
            }
        }
    }

    /**
     * 当前不在语音/视频通话界面且媒体状态不是 2 或 4 时返回 true
     */
    public static boolean isInCall() {
        boolean can;
        // A null top activity matches none of the instanceof checks and falls through to the
        // media-state test.
        AppCompatActivity activity = ActivityStack.INSTANCE.topActivity();
        if (activity instanceof AudioHalfSingleCallActivity) {
            can = false;
        } else if (activity instanceof AudioCallActivity) {
            can = false;
        } else if (activity instanceof VideoCallActivity) {
            can = false;
        } else {
            can = true;
            int currentState = MediaState.getCurrentState();
            if (currentState == 2) {
                can = false;
            } else if (currentState == 4) {
                can = false;
            }
        }
        return can;
    }


    /**
     * Synchronized on the instance, not the class. The method does nothing for a null activity or
     * an empty account, for a repeat of the same account within 10 seconds, or when 20 queries are
     * already counted in DataUtils.pendingCount.
     */
    public synchronized void queryCountryCode(FragmentActivity activity, String account, Handler.Callback callback) {
        if (null == activity) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        if (account.equals(lastQueriedCountryCode)) {
            // 10秒内不重复查询同一个用户的地区码
            if (lastQueryTime != 0 && currentTime - lastQueryTime <= 10000) {
                CommonUtils.logWarning("ham_CountryIconUtil2","这个" + account + "距离上次查询还没超过限制的时间,不用短时间内重复查询同一个用户的地区码!");
                return;
            }
        }

        int currentRequestCount = DataUtils.pendingCount;
        CommonUtils.logInfo("ham_CountryIconUtil2", "现在有 " + currentRequestCount + " 个 地区码 查询任务在执行中");
        // A count of 19 is accepted and becomes 20; from 20 on, new queries are refused. The count
        // is raised here and is not lowered anywhere in this method.
        if (currentRequestCount >= 20) {
            CommonUtils.logInfo("ham_CountryIconUtil2", "超过最大的任务数量20,不接收新的 地区码 查询任务");
            return;
        }

        DataUtils.pendingCount = currentRequestCount + 1;

        // The account and time are recorded before the query starts, so a second call arriving
        // during the query is already throttled. The account is also marked true in NameMap.names.
        lastQueriedCountryCode = account;
        lastQueryTime = currentTime;
        NameMap.names.put(lastQueriedCountryCode, true);

        String queryAccount = lastQueriedCountryCode;
        UserQueryHelper queryUserTask = new UserQueryHelper();
        // The result comes back on the main looper through MessageHandler (kind 3). The task holds
        // the activity only weakly, so a pending query does not keep a finished activity alive.
        com.zenlelio.ham.activity.MessageHandler resultHandler = new com.zenlelio.ham.activity.MessageHandler(queryUserTask, activity, callback);
        Handler handler = new Handler(Looper.getMainLooper(), resultHandler);
        queryUserTask.contextRef = new WeakReference<>(activity);
        queryUserTask.account = queryAccount;
        queryUserTask.handler = handler;
        // The task's fields are filled and the task registered with the callback registry before
        // queryUserByAccount starts the query.
        IdsCallbackRegistryHolder.holder.addCallback(queryUserTask);
        queryUserTask.queryUserByAccount();
    }

    public void subscribeAppUpgradeEvent(TalkService talkService) {
        CommonUtils.logWarning("ham_SubscribeVersionInfoUtil", "subscribeAppUpgradeEvent context is " + talkService);

        // A null service ends the method before any IMEI lookup or MQTT work.
        if (null == talkService) {
            return;
        }

        // 获取IMEI
        String[] imeiArray = HamUtils2.getImeiArray(talkService);
        // Only the first IMEI is used, so the array must have at least one element.
        String imei = imeiArray[0];

        // An empty IMEI skips activation, and connectMqtt with null takes its default-connect
        // path, which still subscribes to or queues the upgrade topic.
        if (TextUtils.isEmpty(imei)) {
            CommonUtils.logError("ham_SubscribeVersionInfoUtil", "IMEI 获取失败，跳过MQTT连接账号激活，直接连接 MQTT");
            // 直接连接 MQTT，使用默认参数
            connectMqtt(talkService, null);
            return;
        }

        // 提交 MQTT 账号激活任务
        MqttAccountActivateTask task = new MqttAccountActivateTask();
        task.contextRef = new WeakReference<>(talkService);
        task.userId = ContactUtils.getAccount();
        task.imei = imei;
        task.appIdentifier = "VHAM_Pro";

        // The reply handler is built with kind 4, the IMEI, this instance and the service, and
        // runs on the main looper; the task keeps the service only through a WeakReference.
        MessageHandler messageHandler = new MessageHandler(4, imei, this, talkService);
        task.handler = new Handler(Looper.getMainLooper(), messageHandler);

        // 读取线程池配置的时间单位(未使用)
        TimeUnit timeUnit = ThreadConfig.timeUnit;
        // The task runs on the shared ExecutorHolder pool, so this method returns before
        // activation completes.
        ExecutorHolder.executor.submit(task);
    }

    /**
     * 更新线程数据
     *
     * <p>该方法用于根据指定线程信息对象更新数据库中的线程记录，</p>
     *
     * @param context 上下文对象，用于获取数据库实例或访问相关服务
     * @param threadInfo 包含要更新的线程详细信息的实体对象
     */
    public synchronized void updateThreadInfo(Context context, ThreadInfo threadInfo) {
        // 获取数据库管理实例并打开数据库连接
        BitmapFileEncoder dbManager = BitmapFileEncoder.getInstance(context);
        SQLiteDatabase database = dbManager.open();

        // 构建要更新的数据值对象
        ContentValues values = new ContentValues();
        values.put("threadId", threadInfo.getThreadId());
        values.put("url", threadInfo.getUrl());
        values.put("startPosition", threadInfo.getStartPosition());
        values.put("endPosition", threadInfo.getEndPosition());
        values.put("downloaded_length", threadInfo.getDownloadedLength());
        values.put("total_length", threadInfo.getTotalLength());

        // 构建更新条件（基于线程ID和URL）
        String whereClause = "threadId = ? and url = ?";
        // The row is found by both threadId and url; threadId is turned into a string because
        // selection arguments are strings. If no row matches, nothing is written and the affected
        // count is 0, so the row must first exist through insertThreadInfo.
        String[] whereArgs = {threadInfo.getThreadId() + "", threadInfo.getUrl()};

        // 执行更新操作并获取受影响的行数
        int affectedRows = database.update("threadInfo", values, whereClause, whereArgs);

        // 记录日志并关闭数据库连接
        CommonUtils.logDebug("ham_ThreadInfoManager", "更新" + threadInfo.getUrl() + ",id==" + threadInfo.getThreadId() + "受影响的行数==" + affectedRows);
        dbManager.close();
    }

    /**
     * The pool reset hook does nothing, so objects handed back to the pool keep their fields as
     * they are.
     */
    @Override
    public void reset(@NonNull Object object) {
    }

    @NonNull
    @Override
    public EncodeStrategy getEncodeStrategy(@NonNull Options options) {
        // SOURCE tells Glide to write the original source data to its disk cache, which matches
        // encode below writing the GIF's raw buffer.
        return EncodeStrategy.SOURCE;
    }

    @NonNull
    @Override
    public ModelLoader build(@NonNull MultiModelLoaderFactory multiModelLoaderFactory) {
        // Wraps the GlideUrl-to-InputStream loader registered with Glide, so URL models load
        // through whichever GlideUrl loader that registry holds.
        return new UrlLoader(multiModelLoaderFactory.build(GlideUrl.class, InputStream.class));
    }

    @Override
    public void teardown() {
        // The URL loader factory holds nothing to release.
    }

    /**
     * 将GIF资源的原始数据写入文件
     *
     * @param object 待写入的GIF资源对象
     * @param file 输出文件
     * @param options 编码选项配置对象
     * @return {@code true} 表示写入成功，{@code false} 表示写入失败
     */
    @Override
    public boolean encode(@NonNull Object object, @NonNull File file, @NonNull Options options) {
        // The object must be a Resource holding a GifDrawable; anything else throws
        // ClassCastException rather than returning false.
        Resource resource = (Resource) object;
        GifDrawable gifDrawable = (GifDrawable) resource.get();
        boolean result = false;

        try {
            // asReadOnlyBuffer shares the bytes but has its own position, so writing the file does
            // not move the drawable's buffer position.
            ByteBufferUtil.toFile(gifDrawable.getBuffer().asReadOnlyBuffer(), file);
            result = true;
        } catch (IOException e) {
            // A write failure returns false and is logged only when the GifEncoder tag is loggable
            // at WARN.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
        }
        return result;
    }


    /**
     * 删除线程数据
     *
     * <p>该方法用于根据指定的 URL 删除数据库中的线程记录；
     * @param context 上下文对象，用于获取数据库实例或访问相关服务
     * @param url 要删除的线程记录对应的 URL，用于作为删除条件
     */
    public synchronized void deleteThreadInfos(Context context, String url) {

        BitmapFileEncoder dbManager = BitmapFileEncoder.getInstance(context);

        SQLiteDatabase database = dbManager.open();
        String whereClause = "url = ?";
        String[] whereArgs = {url};

        // Every row for the url is removed, one per download thread; the count of removed rows is
        // only logged.
        int result = database.delete("threadInfo", whereClause, whereArgs);

        CommonUtils.logDebug("ham_ThreadInfoManager", "删除" + url + "受影响的行数==" + result);
        dbManager.close();
    }

    /**
     * 处理 Activity 返回的权限请求结果
     *
     * <p>该方法检查是否授予了录音权限。
     *
     * @param requestCodeToResult 权限请求结果的映射表，键为权限名称，值为是否授予
     */
    @Override
    public void onActivityResult(@NonNull Object requestCodeToResult) {
        // The result arrives as a map from permission name to grant flag, hence the unchecked
        // cast.
        Map<String, Boolean> requestCodeToResult2 = (Map<String, Boolean>) requestCodeToResult;
        boolean isGranted = false;
        if (requestCodeToResult2.containsKey(Manifest.permission.RECORD_AUDIO)) {
            // A missing key leaves the flag false, and Boolean.TRUE.equals also treats a null
            // value as not granted.
            isGranted = Boolean.TRUE.equals(requestCodeToResult2.get(Manifest.permission.RECORD_AUDIO));
        }
    }

    public void showMarquee(FragmentActivity activity, MarQueenTextView marQueenTextView) {
        if (null == activity) {
            return;
        }

        // A finishing activity is skipped, so no work is posted to a screen that is going away.
        if (activity.isFinishing()) {
            // Activity 即将销毁
            return;
        }

        // A view that is GONE ends the call, while a null view passes this check and is handed to
        // the runnable as it is.
        if (null != marQueenTextView && marQueenTextView.getVisibility() == View.GONE) {
            return;
        }

        // runOnUiThread runs the runnable at once when already on the UI thread and posts it
        // otherwise; mode 0 is the value this method passes.
        activity.runOnUiThread(new HideViewRunnable(this, marQueenTextView, 0));
    }

    public void hideMarquee(FragmentActivity activity, MarQueenTextView marQueenTextView) {
        if (null == activity) {
            return;
        }

        if (activity.isFinishing()) {
            // Activity 即将销毁
            return;
        }

        // The guards match showMarquee: null or finishing activity, or a GONE view, ends the call.
        if (null != marQueenTextView && marQueenTextView.getVisibility() == View.GONE) {
            return;
        }

        // The same runnable type as showMarquee is posted, this time with mode 1.
        activity.runOnUiThread(new HideViewRunnable(this, marQueenTextView, 1));
    }

    /**
     * 插入线程数据
     *
     * <p>该方法用于将 {@link com.zenlelio.ham.bean.ThreadInfo} 对象中的线程数据插入到数据库中；
     * {@link com.zenlelio.ham.bean.ThreadInfo} 对象包含线程的基本信息。
     *
     * @param context 上下文对象，用于获取数据库实例或访问相关服务
     * @param threadInfo 包含待插入线程数据的 {@link com.zenlelio.ham.bean.ThreadInfo} 对象
     */
    public synchronized void insertThreadInfo(Context context, ThreadInfo threadInfo){

        BitmapFileEncoder dbManager = BitmapFileEncoder.getInstance(context);

        // No existence check is made first, so calling this twice for the same threadId and url
        // writes two rows unless the table itself forbids it.
        SQLiteDatabase database = dbManager.open();
        ContentValues values = new ContentValues();
        values.put("threadId", threadInfo.getThreadId());
        values.put("url", threadInfo.getUrl());
        values.put("startPosition", threadInfo.getStartPosition());
        values.put("endPosition", threadInfo.getEndPosition());
        values.put("downloaded_length", threadInfo.getDownloadedLength());
        values.put("total_length", threadInfo.getTotalLength());

        // insert returns the new row id, or -1 on error; the value is only logged.
        long result = database.insert("threadInfo", null, values);

        CommonUtils.logDebug("ham_ThreadInfoManager", "插入" + threadInfo.getUrl() + ",id==" + threadInfo.getThreadId() + "返回的行号是" + result);

        dbManager.close();
    }

    public HamUtils3() {
        new HamUtils3(false);
    }

}
