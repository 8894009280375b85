/*
 * Static helpers: drawable loading through AppCompat with a plain-resources fallback, the pinyin
 * table stream, the per-group latest-voice file path, XML parsing of a server version,
 * cursor-to-bean readers, JSON parsing of a user-and-device profile and two speak_info queries.
 * The query methods borrow the BitmapResourceWriter singleton, open its database, map rows through
 * readSpeakInfo and close it once per open. The public static fields are shared process-wide; of
 * them, this class writes only pinyinHolderClass and useAppCompatDrawables.
 */
package app.util2;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Xml;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import app.data.BitmapResourceWriter;
import app.util.CommonUtils;
import app.util.FileUtils2;

import com.renronor.idtma.jni.aidl.CallInEntity;
import com.zenlelio.ham.activity.LogHelper;
import com.zenlelio.ham.bean.AnncmentInfo;
import com.zenlelio.ham.bean.ServerVersion;
import com.zenlelio.ham.bean.SpeakInfoBean;
import com.zenlelio.ham.bean.UserAndDevice;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 封装各种常用方法
 */
public abstract class DataUtils {
    /**
     * Class whose resource lookup finds the pinyin table; set to DataUtils on first use when still
     * null.
     */
    public static Class pinyinHolderClass;
    public static CallInEntity callInEntity;
    public static long timestamp;
    public static boolean debugEnabled;
    /** Set while stage B sends (debugEnabled is stage A); the send timer then writes the second text view. */
    public static boolean compatEnabled;
    /** Set once a location service was started from the location consent, so it starts once. */
    public static boolean initialized;
    /** Country code queries started and not yet answered (at most 20). */
    public static int pendingCount;
    public static volatile int state;
    public static boolean bInitPinyinInfos;
    public static boolean bPinyinInfoHasChanged;
    /**
     * Volatile so that once one thread finds the AppCompat classes missing, every thread skips
     * that path.
     */
    public static volatile boolean useAppCompatDrawables = true;

    /**
     * Tries the themed AppCompat path first and falls back to ResourcesCompat with the given theme
     * or, if that is null, the target context's theme.
     */
    public static Drawable getCompatDrawable(Context context, Context targetContext, int id, Resources.Theme theme) {
        try {
            if (useAppCompatDrawables) {
                return getThemedDrawable(targetContext, id, theme);
            }
        } catch (NoClassDefFoundError e) {
            // Permanent: every later call goes straight to the ResourcesCompat fallback.
            useAppCompatDrawables = false;
        } catch (IllegalStateException e) {
            // For another package's context a plain ContextCompat lookup is returned; for this
            // app's own package the exception is rethrown.
            if (!context.getPackageName().equals(targetContext.getPackageName())) {
                return ContextCompat.getDrawable(targetContext, id);
            }

            throw e;
        } catch (Resources.NotFoundException e) {
        }

        // Reached when AppCompat is disabled, its classes are missing or the resource was not
        // found through it.
        if (theme == null) {
            theme = targetContext.getTheme();
        }

        return ResourcesCompat.getDrawable(targetContext.getResources(), id, theme);
    }

    /**
     * The path is absolute on the classpath; the caller owns the returned stream and must close
     * it.
     */
    public static BufferedInputStream openPinyinStream() {
        Class cl = pinyinHolderClass;
        if (null == cl) {
            cl = DataUtils.class;
            pinyinHolderClass = DataUtils.class;
        }
        InputStream is = cl.getResourceAsStream("/pinyindb/unicode_to_hanyu_pinyin.txt");
        return new BufferedInputStream(is);
    }

    /**
     * 获取保存最近一次讲话录音路径地址
     */
    public static String getLatestVoicePath(ContextWrapper contextWrapper, String account, String groupId) {
        // A null or empty group id returns an empty string, logs an error and creates no
        // directory.
        if(TextUtils.isEmpty(groupId)){
            CommonUtils.logError("ham_LatestGroupVoicePathConfig","getSavePathOfLatestVoice ,传入的群组id为空");
            return "";
        }

        //路径
        String sRecordLastIpDir;    //存储路径根目录
        // Null when shared storage is unavailable, hence the fallback built from the package name.
        if (contextWrapper.getExternalCacheDir() != null) {
            StringBuilder builder=new StringBuilder();
            builder.append(contextWrapper.getExternalCacheDir().getPath());
            builder.append("/latest_voice/");
            builder.append(account);
            builder.append("/");
            sRecordLastIpDir=builder.toString();
        } else {
            StringBuilder builder=new StringBuilder();
            builder.append("/storage/emulated/0/Android/data/");
            builder.append(contextWrapper.getPackageName());
            builder.append("/cache/latest_voice/");
            builder.append(account);
            builder.append("/");
            sRecordLastIpDir=builder.toString();
        }

        StringBuilder builder=new StringBuilder();
        builder.append(sRecordLastIpDir);
        builder.append(groupId);
        builder.append("/");
        sRecordLastIpDir=builder.toString();

        // Creates the account and group directories so the file can be written without further
        // checks.
        FileUtils2.ensureDirectory(sRecordLastIpDir);
        StringBuilder sbuilder=new StringBuilder();
        sbuilder.append(sRecordLastIpDir);
        sbuilder.append("latest.wav");
        String latestVoicePath=sbuilder.toString();
        LogHelper.logMessage("getSavePathOfLatestVoice:", latestVoicePath,"ham_LatestGroupVoicePathConfig");

        return latestVoicePath;
    }

    /**
     * Pull-parses the stream as UTF-8; 1 and 2 are XmlPullParser's END_DOCUMENT and START_TAG. For
     * each known tag it steps to the next event and takes its text, so the text must directly
     * follow the start tag; unknown tags are skipped and a missing tag leaves that field at the
     * bean's default.
     */
    public static ServerVersion parseServerVersion(ByteArrayInputStream stream) throws IOException, XmlPullParserException {
        ServerVersion version = new ServerVersion();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(stream, "UTF-8");
        int eventType = parser.getEventType();

        while (eventType != 1) {
            if (eventType == 2) {
                if (parser.getName().equals("versionCode")) {
                    parser.next();
                    // versionCode and versionApkSize must hold numeric text, or parseInt and
                    // parseFloat throw NumberFormatException out of this method.
                    version.setVersionCode(Integer.parseInt(parser.getText()));
                } else if (parser.getName().equals("versionName")) {
                    parser.next();
                    version.setVersionName(parser.getText());
                } else if (parser.getName().equals("versionTitle")) {
                    parser.next();
                    version.setVersionTitle(parser.getText());
                } else if (parser.getName().equals("versionInfo")) {
                    parser.next();
                    version.setVersionInfo(parser.getText());
                } else if (parser.getName().equals("versionApkUrl")) {
                    parser.next();
                    version.setVersionApkUrl(parser.getText());
                } else if (parser.getName().equals("versionApkSize")) {
                    parser.next();
                    version.setVersionApkSize(Float.parseFloat(parser.getText()));
                }
            }

            eventType = parser.next();
        }

        return version;
    }

    /**
     * Only with a theme on API 21 or later is the context wrapped with that theme and its resource
     * configuration, so AppCompat resolves theme attributes against it; otherwise the context is
     * used as is.
     */
    public static Drawable getThemedDrawable(Context context, int id, Resources.Theme theme) {
        if (theme != null && Build.VERSION.SDK_INT >= 21) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, theme);
            wrapper.applyOverrideConfiguration(theme.getResources().getConfiguration());
            context = wrapper;
        }

        return AppCompatResources.getDrawable(context, id);
    }

    /**
     * The cursor must already be on a row. Each column is found by name, and a missing one (index
     * -1) gives 0 for numbers and an empty string for text, so a partial projection still yields a
     * bean.
     */
    public static AnncmentInfo readAnnouncement(Cursor cursor) {
        AnncmentInfo info = new AnncmentInfo();
        int columnIndex = cursor.getColumnIndex("id");
        long defaultLong = 0L;
        long longValue;
        if (columnIndex >= 0) {
            longValue = cursor.getLong(columnIndex);
        } else {
            longValue = 0L;
        }

        info.setId(longValue);
        columnIndex = cursor.getColumnIndex("title");
        String text;
        if (columnIndex >= 0) {
            text = cursor.getString(columnIndex);
        } else {
            text = "";
        }

        info.setTitle(text);
        columnIndex = cursor.getColumnIndex("detail_url");
        if (columnIndex >= 0) {
            text = cursor.getString(columnIndex);
        } else {
            text = "";
        }

        info.setUrl(text);
        columnIndex = cursor.getColumnIndex("release_time");
        if (columnIndex >= 0) {
            text = cursor.getString(columnIndex);
        } else {
            text = "";
        }

        info.setShowTime(text);
        columnIndex = cursor.getColumnIndex("ver_code");
        longValue = defaultLong;
        if (columnIndex >= 0) {
            longValue = cursor.getLong(columnIndex);
        }

        info.setVerCode(longValue);
        return info;
    }

    /**
     * Uses the same per-column fallback for the speak_info columns: 0 for id, time and duration
     * and an empty string for absent text columns; a present column holding SQL NULL still gives
     * null text.
     */
    public static SpeakInfoBean readSpeakInfo(Cursor cursor) {
        SpeakInfoBean bean = new SpeakInfoBean();
        int columnIndex = cursor.getColumnIndex("id");
        int id;
        if (columnIndex >= 0) {
            id = cursor.getInt(columnIndex);
        } else {
            id = 0;
        }

        bean.setId(id);
        columnIndex = cursor.getColumnIndex("account");
        String empty = "";
        String text;
        if (columnIndex >= 0) {
            text = cursor.getString(columnIndex);
        } else {
            text = "";
        }

        bean.setAccount(text);
        columnIndex = cursor.getColumnIndex("ip");
        if (columnIndex >= 0) {
            text = cursor.getString(columnIndex);
        } else {
            text = "";
        }

        bean.setIp(text);
        columnIndex = cursor.getColumnIndex("speak_stage");
        if (columnIndex >= 0) {
            text = cursor.getString(columnIndex);
        } else {
            text = "";
        }

        bean.setSpeak_stage(text);
        columnIndex = cursor.getColumnIndex("speaker_id");
        if (columnIndex >= 0) {
            text = cursor.getString(columnIndex);
        } else {
            text = "";
        }

        bean.setSpeaker_id(text);
        columnIndex = cursor.getColumnIndex("speaker_name");
        if (columnIndex >= 0) {
            text = cursor.getString(columnIndex);
        } else {
            text = "";
        }

        bean.setSpeaker_name(text);
        columnIndex = cursor.getColumnIndex("speak_type");
        if (columnIndex >= 0) {
            text = cursor.getString(columnIndex);
        } else {
            text = "";
        }

        bean.setSpeak_type(text);
        columnIndex = cursor.getColumnIndex("speak_time");
        long speakTime = 0L;
        if (columnIndex >= 0) {
            speakTime = cursor.getLong(columnIndex);
        }

        bean.setSpeak_time(speakTime);
        columnIndex = cursor.getColumnIndex("group_id");
        if (columnIndex >= 0) {
            text = cursor.getString(columnIndex);
        } else {
            text = "";
        }

        bean.setGroup_id(text);
        columnIndex = cursor.getColumnIndex("group_name");
        text = empty;
        if (columnIndex >= 0) {
            text = cursor.getString(columnIndex);
        }

        bean.setGroup_name(text);
        columnIndex = cursor.getColumnIndex("speak_duration");
        long speakDuration = 0L;
        if (columnIndex >= 0) {
            speakDuration = cursor.getLong(columnIndex);
        }

        bean.setSpeak_duration(speakDuration);
        return bean;
    }

    /**
     * Returns null for empty input or JSON that does not parse, the latter logged. Missing keys
     * fall back to "0" for result, empty strings for text and 0 for the int flags.
     */
    public static UserAndDevice parseUserAndDevice(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            CommonUtils.logException("ham_UserAndDeviceParser", "转换成 UserAndDevice 对象出错", e);
            object = null;
        }

        if (object == null) {
            return null;
        }

        String result = object.optString("result", "0");
        String msg = object.optString("msg", "");
        String userId = object.optString("userid", "");
        String name = object.optString("name", "");
        String callsign = object.optString("callsign", "");
        int mcSrvId = object.optInt("mc_srv_id", 0);
        String countryCode = object.optString("country_code", "");
        String country = object.optString("country", "");
        String city = object.optString("city", "");
        String signature = object.optString("signature", "");
        String email = object.optString("email", "");
        int callsignCertified = object.optInt("is_callsign_certified", 0);
        String aboutMe = object.optString("about_me", "");
        int aboutMePublic = object.optInt("about_me_public", 0);
        String contactInfo = object.optString("contact_info", "");
        int contactPublic = object.optInt("contact_public", 0);
        // optDouble gives NaN for a missing or non-numeric value; NaN becomes null so an absent
        // coordinate is not mistaken for 0.
        double value = object.optDouble("longitude");
        Double longitude;
        if (Double.isNaN(value)) {
            longitude = null;
        } else {
            longitude = value;
        }

        value = object.optDouble("latitude");
        Double latitude;
        if (Double.isNaN(value)) {
            latitude = null;
        } else {
            latitude = value;
        }

        String address = object.optString("address", "");
        String deviceBrand = object.optString("device_brand", "");
        String deviceModel = object.optString("device_model", "");
        String deviceType = object.optString("device_type", "");
        int signalStrength;
        // isNull is true for a missing key and for JSON null, both giving -150; a non-numeric
        // value also gets -150 as the optInt default.
        if (!object.isNull("signal_strength")) {
            signalStrength = object.optInt("signal_strength", -150);
        } else {
            signalStrength = -150;
        }

        int battery;
        if (!object.isNull("device_battery")) {
            battery = object.optInt("device_battery", -1);
        } else {
            battery = -1;
        }

        // A battery of 0 is stored like an absent one. Example: device_battery 0 gives -1, while
        // 57 stays 57.
        if (battery == 0) {
            battery = -1;
        }

        String lastActiveRaw = object.optString("last_active", "");
        String lastActive = lastActiveRaw;
        // A timestamp that CommonUtils.parseDateTime can read is cut to its day as yyyy-MM-dd in
        // the default locale; one it cannot read is kept as received.
        if (!TextUtils.isEmpty(lastActiveRaw)) {
            Date date = CommonUtils.parseDateTime(lastActiveRaw);
            if (date != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                lastActive = format.format(date);
            }
        }

        if (TextUtils.isEmpty(lastActive)) {
            lastActive = "";
        }

        UserAndDevice device = new UserAndDevice();
        device.setResult(result);
        device.setMsg(msg);
        device.setUserId(userId);
        device.setName(name);
        device.setCallsign(callsign);
        device.setMcSrvId(mcSrvId);
        device.setCountryCode(countryCode);
        device.setCountry(country);
        device.setCity(city);
        device.setSignature(signature);
        device.setEmail(email);
        device.setIsCallsignCertified(callsignCertified);
        device.setAboutMe(aboutMe);
        device.setAboutMePublic(aboutMePublic);
        device.setContactInfo(contactInfo);
        device.setContactPublic(contactPublic);
        device.setLongitude(longitude);
        device.setLatitude(latitude);
        device.setAddress(address);
        device.setDeviceBrand(deviceBrand);
        device.setDeviceModel(deviceModel);
        device.setDeviceType(deviceType);
        device.setSignalStrength(signalStrength);
        device.setDeviceBattery(battery);
        device.setLastActive(lastActive);
        return device;
    }

    /**
     * 查询指定账号最新的5条发言记录
     */
    public static ArrayList queryLatestSpeakInfos(FragmentActivity activity, String account) {
        // Because of the writer's open count, the later close shuts the database only if no other
        // caller still holds it open.
        BitmapResourceWriter writer = BitmapResourceWriter.getInstance(activity);
        SQLiteDatabase database = writer.open();
        String[] args = {account};
        ArrayList list = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("select * from speak_info where account = ? order by id desc limit 5 ;", args)) {
            if (cursor != null) {
                CommonUtils.logInfo("ham_LastSpeakInfoManager", "查询最新的5条 SpeakInfo 记录,数量==" + cursor.getCount());
                while (cursor.moveToNext()) {
                    SpeakInfoBean bean = readSpeakInfo(cursor);
                    CommonUtils.logInfo("ham_LastSpeakInfoManager",
                            "查到id为" + bean.getId() + "记录,Group_id==" + bean.getGroup_id()
                            + ",Speaker_id==" + bean.getSpeaker_id());
                    list.add(bean);
                }
            }
        }
        writer.close();
        return list;
    }

    /**
     * 查询指定账号最新的一条发言记录，没有时返回 null
     */
    public static SpeakInfoBean getLastSpeakInfo(FragmentActivity activity, String account) {
        BitmapResourceWriter writer = BitmapResourceWriter.getInstance(activity);
        SpeakInfoBean bean = null;
        try (Cursor cursor = writer.open()
                .rawQuery("select * from speak_info where account = ? order by id desc limit 1 ;", new String[]{account})) {
            if (cursor != null && cursor.moveToFirst()) {
                bean = readSpeakInfo(cursor);
                CommonUtils.logInfo("ham_LastSpeakInfoManager",
                        "查到id为" + bean.getId() + "记录,Group_id==" + bean.getGroup_id()
                        + ",Speaker_id==" + bean.getSpeaker_id());
            }
        }
        // Runs after the try block has closed the cursor, so the cursor never outlives its
        // database.
        writer.close();
        return bean;
    }
}
