/*
 * Reads and writes local state for the app: a cached per-install UUID, a per-account country
 * record in the country_info table, and announcement lists parsed from XML. isAllowed combines two
 * fixed device-profile checks, two HamUtils2 checks and a cached call sign authorization into one
 * boolean. queryCountryInfo and readCountryInfo supply the existing record that saveCountryInfo
 * compares against before choosing insert, update or nothing. The remaining static methods are
 * small stateless checks, plus runSuspendBlock, which starts a coroutine block and reports any
 * startup failure to its completion.
 */
package app.ham.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bumptech.glide.StageSession;
import com.zenlelio.ham.bean.AnncmentInfo;
import com.zenlelio.ham.bean.AnncmntBean2;
import com.zenlelio.ham.bean.AuthCallSignBean;
import com.zenlelio.ham.bean.CountryInfoBean;
import com.zenlelio.ham.bean.SpeakInfoBean;
import com.zenlelio.ham.bean.UserAndDevice;

import app.ham.cache.ValueMap;
import kotlin.jvm.functions.Function2;
import app.data.GroupedLinkedMap;
import app.util.CommonUtils;
import app.util.HamUtils2;
import app.util.HamUtils3;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class HamUtils {

    /**
     * Returned by getValueForKey when the key equals StageSession.groupNumberA.
     */
    public static int primaryValue;
    /**
     * Returned by getValueForKey when the key equals StageSession.groupNumberB.
     */
    public static int secondaryValue;
    public static boolean permitted = true;
    /**
     * Volatile so the unsynchronized first check in getDeviceUuid sees a UUID only after it has
     * been fully assigned by another thread.
     */
    public static volatile UUID deviceUuid = null;
    public static String pendingIp;

    /**
     * A null context counts as a large screen; otherwise both pixel dimensions must reach 640, so
     * 720x1280 gives true and 600x1024 gives false.
     */
    public static boolean isLargeScreen(Context context) {
        if (context == null) {
            return true;
        }
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        return metrics.widthPixels >= 640 && metrics.heightPixels >= 640;
    }


    public static String pendingAccount;

    /**
     * Returns true if any one source grants access; all device fields are read and the first
     * profile's checks are logged on every call, even when a later source alone would decide the
     * result.
     */
    public static boolean isAllowed(Context context,String account, String registerCallSign) {

        boolean abcd2 = HamUtils2.isTangYuanUser();
        boolean e=HamUtils2.isUnicomRebuildDevice();
        boolean c=false;
        String Model = Build.MODEL;
        String Builder_Manufacturer = Build.MANUFACTURER;
        String Build_Display = Build.DISPLAY;
        String Build_Board = Build.BOARD;
        String Build_FingerPrint = Build.FINGERPRINT;
        String cpu_ABI = Build.CPU_ABI;
        String CPU_ABI2 = Build.CPU_ABI2;
        String Hardware= Build.HARDWARE;
        // First device profile: every one of the seven checks below must pass, including an empty
        // secondary ABI and a fingerprint prefix match.
        boolean a1 = "M2012K11AC".equals(Model);
        boolean a2 ="Xiaomi".equalsIgnoreCase(Builder_Manufacturer);
        boolean a3 ="alioth".equals(Build_Board);
        boolean a4 =!TextUtils.isEmpty(Build_FingerPrint)&&Build_FingerPrint.startsWith("Redmi/alioth");
        boolean a5 ="arm64-v8a".equals(cpu_ABI);
        boolean a6 ="".equals(CPU_ABI2);
        boolean a7  ="qcom".equals(Hardware);
        CommonUtils.logInfo("ham_DeviceInfoUtil","M2012K11AC a1 "+a1+",a2 "+a2+",a3 "+a3+",a4 "+a4+",a5 "+a5+",a6 "+a6+",a7 "+a7);
        if(a1 && a2 && a3 && a4 && a5 && a6 && a7){
            c=true;
        }

        // Second device profile, checked the same way on model, display prefix, board, fingerprint
        // prefix, ABI, empty secondary ABI and hardware.
        String Model1="PJX110";
        boolean a8=Model1.equals(Model);

        String Model2="pineapple";
        boolean a9=false;
        String Display_Model2="PJX110_";
        boolean a10=!TextUtils.isEmpty(Build_Display)&&Build_Display.startsWith(Display_Model2);
        boolean a11=Model2.equals(Build_Board);

        String FingerPrint_Model2="OnePlus/PJX110";
        boolean a12=!TextUtils.isEmpty(Build_FingerPrint)&&Build_FingerPrint.startsWith(FingerPrint_Model2);

        boolean a13="arm64-v8a".equals(cpu_ABI);
        boolean a14="".equals(CPU_ABI2);
        boolean a15="qcom".equals(Hardware);

        if(a8 && a10&&a11&&a12&&a13&&a14&&a15){
            a9=true;
        }

        // Call sign authorization results are cached per call sign
        boolean registerState=false;
        // An empty or null call sign skips the lookup entirely, so only the device and HamUtils2
        // checks can grant access.
        if(!TextUtils.isEmpty(registerCallSign)){
                if(ValueMap.values.containsKey(registerCallSign)){
                        // A cached false is also reused, so a call sign that once failed is not
                        // queried again while the entry stays in ValueMap.values.
                        registerState= Boolean.TRUE.equals(ValueMap.values.get(registerCallSign));
                }else {
                        AuthCallSignBean authCallSignBean = HamUtils3.queryAuthCallSign(context, account, registerCallSign);
                        // When the query returns null nothing is cached, so the next call for the
                        // same call sign queries again.
                        if (authCallSignBean != null) {
                                String authStatusFlag = authCallSignBean.getAuthStatus();
                                // The status comparison ignores case; any other status, or a null
                                // one, yields false and is cached.
                                registerState= "auth_call_sign_pass".equalsIgnoreCase(authStatusFlag);
                                ValueMap.values.put(registerCallSign, registerState);
                        }
                }
        }

        return a9||c || abcd2 || e || registerState;

    }

    /**
     * Builds one AnncmntBean2 from an XML stream: each info element becomes an AnncmentInfo, and
     * the single version number is kept on the bean and copied into every info item.
     */
    public static AnncmntBean2 parseAnnouncements(ByteArrayInputStream dataSource) throws IOException, XmlPullParserException {

        XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
        // 关闭命名空间，定义通用结构
        xmlPullParserFactory.setNamespaceAware(false);
        // 2:创建XmlPullParser
        XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();

        // 3:设置输入数据
        xmlPullParser.setInput(dataSource, "UTF-8");

        // 创建公告实体类
        AnncmntBean2 anncmntBean2 = new AnncmntBean2();
        // 公告信息集合
        List<AnncmentInfo> infoList = new ArrayList<>();

        //解析数据
        int eventType = xmlPullParser.getEventType();

        // Stays 0 until a non-empty gongGaoVersionCode text is seen; an info element closed before
        // that gets 0 as its version.
        long gongGaoVersionCode = 0;//公告版本号
        String tagName = null;
        AnncmentInfo anouncementInfo = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // Remembered so the following TEXT event knows which field its text belongs
                    // to.
                    tagName = xmlPullParser.getName();

                    if ("gongGaoVersionCode".equals(tagName)) {
                    } else if ("info".equals(tagName)) {
                        anouncementInfo = new AnncmentInfo();
                    }
                    break;
                case XmlPullParser.TEXT:
                    // Whitespace-only text between tags trims to empty and is ignored, so
                    // indentation never reaches the setters.
                    String text = xmlPullParser.getText().trim();

                    if (!text.isEmpty()) {
                        if ("gongGaoVersionCode".equals(tagName)) {
                            // Non-numeric text here, or in gongGaoId, throws NumberFormatException
                            // out of the method.
                            gongGaoVersionCode = Long.parseLong(text);
                            anncmntBean2.setAnncmentVerCode(gongGaoVersionCode);
                        } else {
                            // Field text outside an open info element is dropped, as is text under
                            // any tag not listed below.
                            if (anouncementInfo != null && !TextUtils.isEmpty(tagName)) {
                                switch (tagName) {
                                    case "gongGaoId":
                                        anouncementInfo.setId(Long.parseLong(text));
                                        break;
                                    case "gongGaoTitle":
                                        anouncementInfo.setTitle(text);
                                        break;
                                    case "gongGaoDate":
                                        anouncementInfo.setShowTime(text);
                                        break;
                                    case "gongGaoUrl":
                                        anouncementInfo.setUrl(text);
                                        break;
                                }
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Example: info containing gongGaoId 7 and gongGaoTitle A, closed after
                    // version 3 was read, adds an item with id 7, title A and version 3.
                    if ("info".equals(xmlPullParser.getName())) {
                        if (anouncementInfo != null) {
                            anouncementInfo.setVerCode(gongGaoVersionCode);
                            infoList.add(anouncementInfo);
                        }
                        anouncementInfo = null;
                    }
                    // Cleared on every end tag so text after a closing tag is not assigned to the
                    // element that just ended.
                    tagName = null;
                    break;
                default:
                    break;
            }
            eventType = xmlPullParser.next();
        }

        CommonUtils.logDebug("ham_AnncmntParserV2","把列表放到anncmntBean2, anncmntBean2.setList,infoList.size is "+infoList.size());
        anncmntBean2.setList(infoList);

        return anncmntBean2;
    }

    /**
     * Lazily creates the id once per process using double-checked locking; the value is saved
     * under uuid_device and read back from that key on a later first call.
     */
    public static String getDeviceUuid() {
        if (deviceUuid == null) {
            synchronized (HamUtils.class) {
                if (deviceUuid == null) {
                    String deviceUuidString = CommonUtils.getStringPref("uuid_device", "");
                    if (!TextUtils.isEmpty(deviceUuidString)) {
                        deviceUuid = UUID.fromString(deviceUuidString);
                    } else {
                        // Only reached when no saved id exists, so a new random id is generated
                        // and stored for later first calls to read.
                        deviceUuid = UUID.randomUUID();
                        CommonUtils.saveString("uuid_device", deviceUuid.toString());
                    }
                }
            }
        }
        return deviceUuid.toString();
    }


    public static UserAndDevice userAndDevice;

    public static SpeakInfoBean speakInfo;

    /**
     * Only the two keys in StageSession map to stored values. An empty, null or unknown key yields 0.
     */
    public static int getValueForKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        } else if (key.equals(StageSession.groupNumberA)) {
            return primaryValue;
        } else if (key.equals(StageSession.groupNumberB)) {
            return secondaryValue;
        } else {
            return 0;
        }
    }

    /**
     * Writes the account's country record only when needed: inserts if none exists, updates by
     * account if ip, country code or drawable id differ, and does nothing if all three match.
     */
    public static void saveCountryInfo(Context context,String account, String ip, String country_code, int drawable_id) {

        CountryInfoBean countryInfoBean = queryCountryInfo(context,account);
        if (countryInfoBean == null) {
            countryInfoBean = new CountryInfoBean();
            countryInfoBean.setAccount(account);
            countryInfoBean.setIp(ip);
            countryInfoBean.setCountry_code(country_code);
            countryInfoBean.setDrawable_id(drawable_id);
            GroupedLinkedMap groupedLinkedMap = GroupedLinkedMap.getInstance(context);
            SQLiteDatabase db=groupedLinkedMap.getDatabase();
            ContentValues values = new ContentValues();
            values.put("account", countryInfoBean.getAccount());
            values.put("ip", countryInfoBean.getIp());
            values.put("country_code", countryInfoBean.getCountry_code());
            values.put("drawable_id", countryInfoBean.getDrawable_id());
            //数据库插入成功后,返回的是id
            long id = db.insert("country_info", null, values);
            groupedLinkedMap.close();
            CommonUtils.logInfo("ham_CountryInfoManager","插入一条跟"+countryInfoBean.getAccount()+"相关的地区记录,行号为"+id);
        } else if (!countryInfoBean.getIp().equals(ip) || !countryInfoBean.getCountry_code().equals(country_code) || countryInfoBean.getDrawable_id() != drawable_id) {
            countryInfoBean = new CountryInfoBean();
            countryInfoBean.setAccount(account);
            countryInfoBean.setIp(ip);
            countryInfoBean.setCountry_code(country_code);
            countryInfoBean.setDrawable_id(drawable_id);
            GroupedLinkedMap groupedLinkedMap = GroupedLinkedMap.getInstance(context);
            SQLiteDatabase db = groupedLinkedMap.getDatabase();
            ContentValues values = new ContentValues();
            values.put("account", countryInfoBean.getAccount());
            values.put("ip", countryInfoBean.getIp());
            values.put("country_code", countryInfoBean.getCountry_code());
            values.put("drawable_id", countryInfoBean.getDrawable_id());
            String whereClause = "account = ?";
            String[] whereArgs = {countryInfoBean.getAccount()};
            // The where clause matches on account alone, so every row with that account is
            // overwritten.
            int rowsAffected = db.update("country_info", values, whereClause, whereArgs);
            groupedLinkedMap.close();
            CommonUtils.logInfo("ham_CountryInfoManager","更新" + countryInfoBean.getAccount()+"对应的地区记录,受影响的行数为" + rowsAffected);
        }
    }

    // 检查Uri是否为媒体内容提供者Uri的辅助方法
    public static boolean isMediaContentUri(Uri uri) {
        // Null returns false; the scheme must be content and the authority must be the media
        // store's, so a file scheme URI fails.
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }
    // 检查是否是成功状态码
    public static boolean isSuccessCode(int code) {
        // Accepts the whole 2xx range: 200 and 299 pass, 199 and 300 fail.
        return code >= 200 && code < 300;
    }

    /**
     * Reads the cursor's current row without moving it, so the caller must position it first; a
     * missing column gives 0 for numbers and an empty string for text.
     */
    public static CountryInfoBean readCountryInfo(Cursor cursor) {
        CountryInfoBean countryInfo = new CountryInfoBean();

        int idIndex = cursor.getColumnIndex("id");
        countryInfo.setId(idIndex >= 0 ? cursor.getInt(idIndex) : 0);

        int accountIndex = cursor.getColumnIndex("account");
        countryInfo.setAccount(accountIndex >= 0 ? cursor.getString(accountIndex) : "");

        int ipIndex = cursor.getColumnIndex("ip");
        countryInfo.setIp(ipIndex >= 0 ? cursor.getString(ipIndex) : "");

        int countryCodeIndex = cursor.getColumnIndex("country_code");
        countryInfo.setCountry_code(countryCodeIndex >= 0 ? cursor.getString(countryCodeIndex) : "");

        int drawableIdIndex = cursor.getColumnIndex("drawable_id");
        countryInfo.setDrawable_id(drawableIdIndex >= 0 ? cursor.getInt(drawableIdIndex) : 0);

        return countryInfo;
    }

    /**
     * Returns the first row for the account, or null when there is none.
     */
    public static CountryInfoBean queryCountryInfo(Context context,String account) {
        GroupedLinkedMap groupedLinkedMap = GroupedLinkedMap.getInstance(context);
        SQLiteDatabase db = groupedLinkedMap.getDatabase();
        String selection = "account = ?";
        String[] selectionArgs = {account};
        CountryInfoBean countryInfo = null;
        Cursor cursor = null;
        try {
            cursor = db.query("country_info", null, selection, selectionArgs, null, null, null);

            int count = cursor != null ? cursor.getCount() : 0;
            CommonUtils.logInfo("ham_CountryInfoManager","从本地数据库,根据账号"+account+"查询地区记录,结果有"+count+"条记录.");

            // Only the first matching row is read even if several rows share the account.
            if (cursor != null && cursor.moveToFirst() && count>0) {
                countryInfo = readCountryInfo(cursor);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading the row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        groupedLinkedMap.close();
        return countryInfo;
    }

    /**
     * Wraps block, receiver and completion into a continuation, intercepts it and resumes it with
     * Unit, which starts the block.
     */
    public static final void runSuspendBlock(Function2 block,
                                                 Object receiver,
                                                 Continuation completion) {
        try {
            Continuation runner = com.bumptech.glide.PickStore.interceptContinuation(
                    com.bumptech.glide.PickStore.createSuspendContinuation(block, receiver, completion)
            );
            kotlinx.coroutines.internal.DispatchedContinuationKt.resumeCancellableWith(runner, Unit.INSTANCE, null);
        } catch (Throwable e) {
            // Any throwable while starting is delivered to completion as a failure result and then
            // rethrown to the caller as well.
            completion.resumeWith(ResultKt.createFailure(e));
            throw e;
        }
    }

}
