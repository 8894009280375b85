/*
 * Static helpers for a push-to-talk client: ICCID normalising, QR code bitmaps, URL encoding,
 * HMAC-SHA256 request signing, phone, audio and network state checks, toasts and browser launches,
 * price parsing, service start-up, and broadcasts to the home-screen widget and to other apps. The
 * largest method, saveSpeakInfo, filters a finished talk turn, removes a duplicate of the last
 * record, builds a SpeakInfoBean, stores it in SQLite and preferences, and prepends it to every
 * open talk-log list. Most methods hold no state of their own. They read and write static fields
 * elsewhere, such as LinkV7Manager.connected, PickStore timing fields, StageSession group numbers
 * and app.ham.dao.HamUtils.speakInfo, so their results depend on what other code last stored
 * there.
 */
package util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renronor.idtma.media.MediaState;
import com.zenlelio.ham.activity.AudioCallActivity;
import com.zenlelio.ham.activity.AudioHalfSingleCallActivity;
import com.zenlelio.ham.activity.VideoCallActivity;
import com.zenlelio.ham.activity.WelcomeActivity;
import com.zenlelio.ham.app.App;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.CountryInfoBean;
import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.bean.LinkV7Bean;
import com.zenlelio.ham.bean.MyTalkInfo;
import com.zenlelio.ham.bean.SpeakInfoBean;
import com.zenlelio.ham.service.TalkService;
import com.zenlelio.ham.widget.MyWidget;

import app.LinkV7Manager;
import app.mapui.ActivityStack;
import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.ham.cache.PairCache;
import app.data.BitmapResourceWriter;
import app.login.PageHolder;
import app.login.SpeakInfoListPresenter;
import app.util.CommonUtils;
import app.util.ContactUtils;
import app.data2.NewSpeakRecordListenersHolder;
import callback.SpeakLogDataListener;
import com.zenlelio.ham.fragment.SpeakLogFragment;
import app.util.CountryFlagUtil;
import app.util.PathUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds only static members and is abstract, so it serves as a namespace and is never instantiated
 * for its methods.
 */
public abstract class HamUtils {
    /**
     * Process-wide wake lock references; volatile makes a reference stored by one thread visible
     * to other threads.
     */
    public static volatile PowerManager.WakeLock wakeLock;
    public static volatile PowerManager.WakeLock extraWakeLock;

    //修正ICCID长度，剔除ICCID多余字符
    public static String trimIccid(String iccid) {
        // Null or empty input gives an empty string rather than null, so callers can concatenate
        // or compare the result without a null check.
        if (TextUtils.isEmpty(iccid)) {
            return "";
        }

        // Anything shorter than the six-character operator prefix cannot be classified and is also
        // returned as an empty string.
        if (iccid.length() < 6) {
            return "";
        }

        String prefix = iccid.substring(0, 6);
        CommonUtils.logInfo("ham_WkwlIccid", "ICCID的前6位==" + prefix);

        //移动（GSM）: 898600、898602、898604、898607、898608
        HashMap<String, String> GSM = new HashMap<>();
        GSM.put("898600", "898600");
        GSM.put("898602", "898602");
        GSM.put("898604", "898604");
        GSM.put("898607", "898607");
        GSM.put("898608", "898608");
        // The map keys and values are identical, so containsValue here works as a set lookup on
        // the prefix; GSM cards are returned unchanged at any length.
        if (GSM.containsValue(prefix)) {
            CommonUtils.logInfo("ham_WkwlIccid", "属于 移动 的卡");
            return iccid;
        }

        //联通（CU）：898601 898606 898609
        HashMap<String, String> CU = new HashMap<>();
        CU.put("898601", "898601");
        CU.put("898606", "898606");
        CU.put("898609", "898609");
        if (CU.containsValue(prefix)) {
            // Example: a 20-character ICCID starting 898601 loses its last character and returns
            // 19 characters; a 19-character one is returned as is.
            if (iccid.length() > 19) {
                CommonUtils.logDebug("ham_WkwlIccid", "属于 联通 的卡,且长度 超过 19位,要去掉最后1位!");
                return iccid.substring(0, iccid.length() - 1);
            } else {
                CommonUtils.logInfo("ham_WkwlIccid", "属于 联通 的卡,但长度不超过19位,不需要去掉最后1位,直接返回");
                return iccid;
            }
        }

        //电信（CT）: 898603、898611
        HashMap<String, String> CT = new HashMap<>();
        CT.put("898603", "898603");
        CT.put("898611", "898611");
        if (CT.containsValue(prefix)) {
            if (iccid.length() > 19) {
                CommonUtils.logDebug("ham_WkwlIccid", "属于 电信 的卡,且长度 超过 19位,要去掉最后1位!");
                // The CT branch trims in place and then reaches the final return, which gives the
                // same result as the CU branch.
                iccid = iccid.substring(0, iccid.length() - 1);
            } else {
                CommonUtils.logInfo("ham_WkwlIccid", "属于 电信 的卡,但长度不超过19位,不需要去掉最后1位,直接返回");
                return iccid;
            }
        }

        //其它情况,原样返回
        return iccid;
    }

    /**
     *  生成二维码图片
     * @param width      图片的宽
     * @param height     图片的高
     * @param str        二维码里面的内容
     */
    public static Bitmap createQrBitmap(int width, int height, String str) {
        try {
            // Empty content returns null before any encoding work; callers must handle null both
            // here and when encoding fails.
            if (str == null || str.isEmpty()) {
                return null;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");  // 设置字符集编码类型
            // ZXing reads the margin hint as the quiet-zone width in modules, so "1" leaves a
            // one-module white border inside the requested size.
            hst.put(EncodeHintType.MARGIN, "1"); // 设置二维码边框的大小

            // The writer scales the matrix to the requested width and height; an
            // IllegalArgumentException for bad sizes is not caught and propagates to the caller.
            BitMatrix bitMatrix = new QRCodeWriter().encode(str,
                    BarcodeFormat.QR_CODE, width, height, hst);
            // The pixel buffer is row-major, so index y * width + x maps matrix cell (x, y).
            // Example: width 200 and height 200 need 40000 ints.
            int[] pixes = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and all other cells opaque white, giving
                        // a fully opaque ARGB_8888 image.
                        pixes[y * width + x] = 0xff000000;
                    } else {
                        pixes[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixes, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    //url encode
    public static String urlEncode(String text) {
        // Null becomes an empty string, so a missing query value still produces a well-formed
        // parameter.
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            CommonUtils.logException("ham_UrlEncodeUtil", "URL 参数编码异常,value==" + text, e);
            // On an encoding failure the raw text is returned unencoded and the failure is logged.
            return text;
        }
    }

    private static final String TOKEN_SECRET_V1 = "YOUR_API_SIGN_KEY";

    //签名:使用 HMAC-SHA256 计算两个参数以|拼接后的token
    public static String signParams(String key, String timestamp) {
        // The token covers both values joined by a pipe. Example: key "abc" and timestamp "1700"
        // are signed as "abc|1700" with TOKEN_SECRET_V1.
        String raw = key + "|" + timestamp;
        return hmacSha256(raw, TOKEN_SECRET_V1);
    }

    /**
     * Returns the MAC as lowercase hex. SHA-256 yields 32 bytes, so a successful result is 64
     * characters.
     */
    public static String hmacSha256(String data, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec keySpec = new SecretKeySpec(
                    secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
            mac.init(keySpec);

            byte[] hash = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));

            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // The %02x pattern on a byte prints its unsigned value padded to two digits, so a
                // byte of -1 becomes "ff" and 10 becomes "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString().toLowerCase();
        } catch (Exception e) {
            CommonUtils.logException("ham_SignUtil", "使用 HMAC-SHA256 计算" + data + "的token失败", e);
            return "";
        }
    }

    // 当前手机型号不是 TP S37 时返回 true
    public static boolean isModelAllowed(){
        String curModel = Build.MODEL;
        boolean res = true;
        // The match is exact and case-sensitive against Build.MODEL; any other model string is
        // allowed.
        if(curModel.equals("TP S37")) {
            res = false;
        }
        return res;
    }


    //返回群组号码和群组名称
    public static String[] getGroupInfo(FragmentActivity activity, String account, int waitedMode, int adapterSource){
        // Both slots start as empty strings, so a null activity, an empty account, an unknown
        // adapterSource or a missing stored item each give {"", ""}.
        String[] strings = new String[]{"", ""};//返回数组

        String groupNumber = "";
        String groupName = "";
        if (activity == null) return strings;
        if (TextUtils.isEmpty(account)) return strings;
        switch (adapterSource) {
            case 0:
                //取出本地保存的频点
                FrequencyV6Bean selectedFrequency = kotlin.collections.FrequencyStore.queryFrequency(activity, account, waitedMode);
                if (selectedFrequency == null) {
                    break;
                }
                groupNumber = selectedFrequency.getGroupNumber();
                // Frequencies store only a number, so the display name comes from a contact lookup
                // on that number.
                groupName = ContactUtils.getGroupName(groupNumber);
                break;
            case 1:
                //取出本地保存的频道
                ChannelPickInfoV6Bean cPickInfo = com.bumptech.glide.PickStore.queryChannelPick(activity, account, waitedMode);
                ChannelV6Bean selected_channel = com.bumptech.glide.StageSession.queryChannel(activity, account,
                        null == cPickInfo ? -1 : cPickInfo.getChannelIdPicked());
                if (selected_channel == null) {
                    break;
                }
                groupNumber = selected_channel.getGroupNumber();
                groupName = selected_channel.getLocalGroupName();
                break;
            case 2:
                LinkV7Bean linkBean = LinkV7Manager.queryLink(activity, account, waitedMode);
                // The break sits inside the null check, but case 2 is the last case, so a null
                // link just falls out of the switch with empty values.
                if (null != linkBean) {
                    groupNumber = linkBean.getGroup_number();
                    groupName = linkBean.getGroup_name();
                    break;
                }
        }

        strings[0] = groupNumber;
        strings[1] = groupName;
        return strings;
    }

    //判断悬浮窗权限是否开启
    public static boolean canDrawOverlay(Activity activity) {
        // Before API 23 the overlay permission is granted at install time, so older devices report
        // true without a check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.canDrawOverlays(activity) : true;
    }

    //网络是否可用
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {

            // Reports only that an active network exists and is available; it does not test that
            // the internet can be reached.
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {

                return true;
            }
        }
        return false;
    }

    // 电话是否处于非空闲状态(响铃或通话中)
    public static boolean isInCall(Context context) {
        boolean isInCall = false;
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                // Ringing and off-hook both count as in a call; only CALL_STATE_IDLE gives false.
                isInCall = telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE;
            }
        } catch (Exception e) {
        }
        return isInCall;
    }

    //设备是否处于静音或振动模式
    public static boolean isSilentMode() {
        boolean isSilentMode = false;
        try {
            // Uses the application context from App.instance rather than a caller's context, so it
            // can run from any component once the app is created.
            AudioManager audioManager = (AudioManager) App.instance.getSystemService(Context.AUDIO_SERVICE);
            int ringerMode = audioManager.getRingerMode();

            // Vibrate mode counts as silent along with full silence; only normal ringer mode
            // returns false.
            isSilentMode = ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSilentMode;
    }

    //判断耳机是否连接
    public static boolean isWiredHeadsetConnected(ContextWrapper wrapper) {
        AudioManager audioManager = (AudioManager) wrapper.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Only wired headsets are checked; Bluetooth audio devices are not considered here.
            return audioManager.isWiredHeadsetOn();//检查是否插入了有线耳机
        }
        return false;
    }

    //显示自定义吐司
    public static void showCustomToast(Context context, String content, int duration) {
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the toast view gets default layout parameters instead of
        // a parent's.
        View layout = inflater.inflate(LayoutIds.view_toast, null);

        TextView text = (TextView) layout.findViewById(ViewIds.view_toast_text);
        text.setText(content);

        // Centred, then moved 30 pixels down from the centre by the y offset.
        toast.setGravity(Gravity.CENTER, 0, 30);   //居中显示
        toast.setView(layout);
        // The duration is passed straight to the toast and is expected to be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(duration);  //显示持续时间
        toast.show();
    }

    //通过浏览器打开官方网址
    public static void openOfficialSite(Context context){
        Uri uri = null;
        try {
            uri = Uri.parse("https://site.example");
        } catch (Exception ignored) {
        }
        if (null == uri) {
            Toast.makeText(context, "网址解析出错", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Starting the view intent throws when no activity can handle the URI; the catch turns
            // that into a toast asking the user to install a browser.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            Toast.makeText(context, context.getString(StringResourceIds.str_install_a_browser_first_please),
                    Toast.LENGTH_SHORT).show();
            CommonUtils.logException("ham_OpenByBrowser", "用浏览器访问https://site.example失败", e);
        }
    }

    /**
     * 解析价格字符串，转换为单位为“分”的整型（int）
     * 要求：小数点不能超过两位，否则抛出异常；支持整数（无小数点），如 "100"；空字符串或格式错误抛异常
     *
     * @param price 原始价格字符串，例如 "25.00"、"100"、"￥99.50"
     * @return 转换为分后的整数金额
     * @throws IllegalArgumentException 如果格式非法或超出 int 范围
     */
    public static int parsePriceToCents(String price) {
        // 1. 检查空值
        if (price == null) {
            throw new IllegalArgumentException("价格不能为空");
        }

        // 去除可能的货币符号和空格
        String cleanPrice = price.trim().replaceAll("[\uffe5$,]", "");

        // 2. 使用正则检验合法性：必须匹配金额格式
        // 允许：整数、一位小数、或两位小数
        if (!cleanPrice.matches("-?\\d+(\\.\\d{1,2})?")) {
            throw new IllegalArgumentException("价格格式非法: " + price);
        }

        // 3. 安全转换：使用 BigDecimal 避免精度问题，并检查范围
        try {
            BigDecimal decimal = new BigDecimal(cleanPrice);
            // 转换为“分”：乘以 100
            BigDecimal cents = decimal.multiply(BigDecimal.valueOf(100));
            // 检查是否在 int 范围内
            return cents.intValueExact(); // 抛出 ArithmeticException 如超出范围
        } catch (ArithmeticException e) {
            throw new IllegalArgumentException("价格小数位数过多或超出 int 范围: " + price, e);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("价格格式错误: " + price, e);
        }
    }

    //保存对讲记录
    public static void saveSpeakInfo(Context context, String selected_account, String speaker_number,
                                     String speaker_name, String group_number, String group_name) {
        // A record needs a non-blank group number and group name; whitespace-only values are
        // rejected by the trimmed checks.
        if (null == context) return;
        if (TextUtils.isEmpty(group_number)) return;
        if (TextUtils.isEmpty(group_number.trim())) return;
        if (TextUtils.isEmpty(group_name)) return;
        if (TextUtils.isEmpty(group_name.trim())) return;

        //处于单呼、语音通话或视频通话界面时,不保存讲话记录
        AppCompatActivity top = ActivityStack.INSTANCE.topActivity();
        boolean isInAudioHalf = top instanceof AudioHalfSingleCallActivity;
        if (isInAudioHalf) return;

        boolean isAudioCall = top instanceof AudioCallActivity;
        if (isAudioCall) return;

        boolean isVideoCall = top instanceof VideoCallActivity;
        if (isVideoCall) return;

        int mediaState = MediaState.getCurrentState();
        // The media engine states 2 and 4 also suppress saving.
        if (mediaState == 2) return;
        if (mediaState == 4) return;

        //发射 还是 接收
        boolean is_speak_out = selected_account.equals(speaker_number);

        long ms;//讲话时长

        // The duration comes from PickStore static fields, which other code must set before this
        // call: startMillis for transmit and endMillis for receive.
        if (is_speak_out) {
            //说话时长
            ms = com.bumptech.glide.PickStore.startMillis;
            CommonUtils.logInfo("ham_SaveSpeakInfoUtil", "saveSpeakInfoData,发射时长" + ms + "毫秒");
        } else{
            ms = com.bumptech.glide.PickStore.endMillis;
            CommonUtils.logInfo("ham_SaveSpeakInfoUtil", "saveSpeakInfoData,接收时长" + ms + "毫秒");
        }

        //拒绝讲话时长不足1秒的记录
        if (ms <= 999) {
            CommonUtils.logError("ham_SaveSpeakInfoUtil", "saveSpeakInfoData,讲话时长不够 1 秒钟 的,不保存到数据库");
            return;
        }

        //当前等待模式
        int cur_waited_mode = CommonUtils.getIntPref(0, "current_waited_mode");
        int adapterSource = com.bumptech.glide.StageSession.focusedStage;
        String localGroupNumberA = com.bumptech.glide.StageSession.groupNumberA;//舞台A的群组号码
        String localGroupNumberB = com.bumptech.glide.StageSession.groupNumberB;//舞台B的群组号码
        CommonUtils.logInfo("ham_SaveSpeakInfoUtil", "saveSpeakInfoData,舞台A的群组号码是==" + localGroupNumberA);
        CommonUtils.logInfo("ham_SaveSpeakInfoUtil", "saveSpeakInfoData,舞台B的群组号码是==" + localGroupNumberB);
        // In waited mode 1, the focused stage (0 for A, 1 for B) must have a group number. In mode
        // 0 with stage 0 focused, only both numbers being empty stops the save.
        if (cur_waited_mode == 1) {
            if (adapterSource == 0 && TextUtils.isEmpty(localGroupNumberA)) return;
            if (adapterSource == 1 && TextUtils.isEmpty(localGroupNumberB)) return;
        }
        if (cur_waited_mode == 0) {
            if (adapterSource == 0 && TextUtils.isEmpty(localGroupNumberA)
                    && TextUtils.isEmpty(localGroupNumberB)) {
                return;
            }
        }

        long seconds = ms / 1000;
        // Example: 1500 ms becomes 1 second and "1 s"; 12345 ms becomes 12 seconds and "12 s". The
        // string is used only for logging and this check; the database stores raw milliseconds.
        String speak_duration = seconds < 10 ? "%d" : "%02d";
        speak_duration = speak_duration + " s";
        speak_duration = String.format(Locale.getDefault(), speak_duration, seconds);
        CommonUtils.logInfo("ham_SaveSpeakInfoUtil", "saveSpeakInfoData,把讲话时长格式化成字符串:" + speak_duration);
        if ("0 s".equals(speak_duration)) return;

        //把讲话记录,保存到本地数据库
        long current_timestamp = System.currentTimeMillis();

        String speak_stage = "";
        // The stage letter is "A" or "B" by which stage's group number matches, and stays empty
        // when neither matches.
        if (localGroupNumberA.equals(group_number)) {
            speak_stage = "A";
        } else if (localGroupNumberB.equals(group_number)) {
            speak_stage = "B";
        }

        String speak_type = "";
        if (is_speak_out) {
            speak_type = "out";
        } else {
            speak_type = "in";
        }

        //拒绝 再插入跟上一条讲话记录,完全一样的数据(不考虑说话的时间,例如有 A A A 这种格式的连续3条数据,相同)
        SpeakInfoBean lastRecord = app.ham.dao.HamUtils.speakInfo;
        // Compares against the last record kept in memory, not the database. Time, IP and group
        // name are ignored, so the same speaker, stage, direction, group and millisecond duration
        // counts as a duplicate.
        if (null != lastRecord) {
            boolean sameAccount = lastRecord.getAccount().equals(selected_account);
            boolean sameSpeakStage = lastRecord.getSpeak_stage().equals(speak_stage);
            boolean sameSpeakerNumber = lastRecord.getSpeaker_id().equals(speaker_number);
            boolean sameSpeakerName = lastRecord.getSpeaker_name().equals(speaker_name);
            boolean sameSpeakType = lastRecord.getSpeak_type().equals(speak_type);
            boolean sameGroupID = lastRecord.getGroup_id().equals(group_number);
            boolean sameSpeakDuration = lastRecord.getSpeak_duration() == ms;
            if (sameAccount && sameSpeakStage && sameSpeakerNumber && sameSpeakerName && sameSpeakType && sameGroupID && sameSpeakDuration) {
                CommonUtils.logError("ham_SaveSpeakInfoUtil", "saveSpeakInfoData,跟上一条讲话记录几乎全部一样,不添加 重复 的讲话记录");
                return;
            }
        }
        SpeakInfoBean speakInfo = new SpeakInfoBean();

        speakInfo.setAccount(selected_account);
        String selectedIp = com.bumptech.glide.PickStore.getPickedIp();
        speakInfo.setIp(selectedIp);
        speakInfo.setSpeak_stage(speak_stage);
        speakInfo.setSpeaker_id(speaker_number);
        speakInfo.setSpeaker_name(speaker_name);
        speakInfo.setSpeak_type(speak_type);
        speakInfo.setSpeak_time(current_timestamp);
        speakInfo.setGroup_id(group_number);
        speakInfo.setGroup_name(group_name);
        speakInfo.setSpeak_duration(ms);

        // Looks up a country flag resource cached for this speaker number; a cache miss falls back
        // to the database lookup below.
        Integer cachedIconFlag = PairCache.backward.get(speaker_number);

        if (null != cachedIconFlag) {
            speakInfo.setCountryIconId(cachedIconFlag);
        }

        //数据库容错,此时再从数据库提取一次iso国家简码,获取国家图标
        if (speakInfo.getCountryIconId() == null) {
            com.bumptech.glide.PickStore.getPickedIp();
            CountryInfoBean speakerInfo = app.ham.dao.HamUtils.queryCountryInfo(context, speaker_number);
            if (null != speakerInfo) {
                speakInfo.setCountryIconId(CountryFlagUtil.getFlagResId(context, null, speakerInfo.getCountry_code()));
            }
        }

        //数据库容错,此时再从数据库提取一次iso国家简码,获取国家图标失败,就不显示国旗,显示logo普通图标即可
        if (speakInfo.getCountryIconId() == null) {
            speakInfo.setCountryIconId(Drawable2.ic_logo_ffffff);
        }

        // Becomes the baseline for the next duplicate check. It is set before the insert, so it is
        // replaced even if the insert fails.
        app.ham.dao.HamUtils.speakInfo = speakInfo;

        //保存每个Account,最后一次讲话的信息
        CommonUtils.saveString("last_time_speaker_name", speaker_name);
        CommonUtils.saveString("last_time_speaker_number", speaker_number);
        if (is_speak_out) {
            CommonUtils.saveString("last_time_speak_type", "out");
        } else {
            CommonUtils.saveString("last_time_speak_type", "in");
        }
        CommonUtils.saveString("last_time_speak_stage", speak_stage);
        CommonUtils.saveLong("last_time_speak_time", current_timestamp);

        BitmapResourceWriter lastSpeakInfoManager = BitmapResourceWriter.getInstance(context);
        // The helper is opened for this insert and closed right after it, so no database handle is
        // kept between calls.
        SQLiteDatabase database = lastSpeakInfoManager.open();
        ContentValues values = new ContentValues();
        values.put("account", speakInfo.getAccount());
        values.put("ip", speakInfo.getIp());
        values.put("speak_stage", speakInfo.getSpeak_stage());
        values.put("speaker_id", speakInfo.getSpeaker_id());
        values.put("speaker_name", speakInfo.getSpeaker_name());
        values.put("speak_type", speakInfo.getSpeak_type());
        values.put("speak_time", speakInfo.getSpeak_time());
        values.put("group_id", speakInfo.getGroup_id());
        values.put("group_name", speakInfo.getGroup_name());
        values.put("speak_duration", speakInfo.getSpeak_duration());
        // insert returns -1 on failure. The record has already replaced app.ham.dao.HamUtils.speakInfo and will
        // still be pushed to the lists.
        long id = database.insert("speak_info", null, values);
        CommonUtils.logInfo("ham_LastSpeakInfoManager", "插入一条SpeakInfo记录,行号=" + id);
        lastSpeakInfoManager.close();

        //把新记录插到各个讲话记录列表的最前面
        for (Object holder : NewSpeakRecordListenersHolder.pool.listeners) {
            if (holder instanceof SpeakLogDataListener) {
                SpeakLogFragment fragment = ((SpeakLogDataListener) holder).page;
                // Pages whose adapter has not been created yet are skipped; they will not hold
                // this record in memory.
                if (null == fragment.adapter) continue;
                fragment.speakInfos.add(0, speakInfo);
                fragment.adapter.items.add(0, speakInfo);
                fragment.adapter.notifyDataSetChanged();
                continue;
            }
            PageHolder pageHolder = (PageHolder) holder;
            if (null != pageHolder) {
                SpeakInfoListPresenter location = pageHolder.page;
                if (null == location.adapter) continue;
                location.speakInfos.add(0, speakInfo);
                location.adapter.items.add(0, speakInfo);
                location.adapter.notifyDataSetChanged();
            }
        }
    }

    //广播当前讲话信息给App外
    public static void broadcastTalkInfo(Context mContext, MyTalkInfo talkInfo) {
        try {
            Intent intent = new Intent();
            // An implicit broadcast for other apps; all values come from talkInfo, and any
            // exception, including a null talkInfo, is swallowed.
            intent.setAction("talkpod.android.appwidget.action.PTT_GROUP_UPDATE");
            intent.putExtra("extra_packageName", talkInfo.getPackageName());                          //包名
            intent.putExtra("extra_currentGroupName", talkInfo.getPttGroupName());                    //当前群组名称
            intent.putExtra("extra_currentTalkState", talkInfo.getTalkStateStr());                    //当前讲话状态
            intent.putExtra("extra_currentDbValue", talkInfo.getTalkDbValue());                       //当前音量
            intent.putExtra("extra_maxDbValue", talkInfo.getMaxDbValue());                            //当前最大音量
            intent.putExtra("extra_isSender", talkInfo.isSender());                                   //是否发射
            intent.putExtra("extra_isTalking", talkInfo.isTalking());                                 //是否讲话中

            mContext.sendBroadcast(intent);
        } catch (Exception ignored) {
        }
    }

    //开启对讲服务,已开启过则跳过
    public static void startTalkService(BaseActivity activity) {
        try {
            // LinkV7Manager.connected acts as a started flag. It is set before the start so
            // repeated calls return early, and reset on failure so a later call can retry.
            if (LinkV7Manager.connected) return;
            LinkV7Manager.connected = true;
            Intent talkServiceIntent = new Intent(activity, TalkService.class);
            // Below API 26 a plain startService is used; from API 26 on, the start goes through
            // PathUtil.startForegroundService.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                activity.startService(talkServiceIntent);
            } else {
                PathUtil.startForegroundService(activity, talkServiceIntent);
            }
        } catch (Exception e) {
            LinkV7Manager.connected = false;
        }
    }

    // 唤醒停留在后台的App
    public static void wakeUpApp(ContextWrapper wrapper){
        String pkg = wrapper.getPackageName();
        try {
            Intent mainIntent = new Intent();
            // NEW_TASK lets a non-activity context start the activity, and CLEAR_TASK removes the
            // existing task, so WelcomeActivity becomes the only root screen.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The component is built from this package and the class name, so the intent is
            // explicit and cannot resolve to another app.
            mainIntent.setComponent(new ComponentName(pkg, WelcomeActivity.class.getName()));
            wrapper.startActivity(mainIntent);
        } catch (Exception e) {
            CommonUtils.logException("ham_OpenHelp", "startOrWakeUpApp 出错.", e);
        }
    }

    // 给 widget 设置名称
    public static void sendWidgetUpdate(Context wrapper, String aGroupName, String bGroupName, String stateInfo) {
        try {
            Intent intent = new Intent();
            // Setting the class makes the broadcast explicit, so it reaches the MyWidget receiver
            // even where implicit broadcasts to manifest receivers are not delivered.
            intent.setClass(wrapper, MyWidget.class);
            intent.setAction("zenlelio.ham.android.appwidget.action.PTT_GROUP_UPDATE");
            intent.putExtra("key_stage_a_group_name", aGroupName);
            intent.putExtra("key_stage_b_group_name", bGroupName);
            // The widget reads the two stage group names and the talk state under these keys; a
            // null value is sent as a missing string extra.
            intent.putExtra("key_current_talk_state", stateInfo);
            wrapper.sendBroadcast(intent);
        } catch (Exception ignored) {
        }
    }

    // 呼号认证记录的 "用浏览器打开": opens the authentication page in the browser
    public static void handleAuthRecordOption(Activity activity) {
        try {
            // Unlike openOfficialSite, a missing browser is only logged here and the user sees no
            // toast.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://login.example")));
        } catch (Exception e) {
            CommonUtils.logException("ham_Auth", "没有可以打开认证页面的浏览器", e);
        }
    }
}
