/*
 * Static helpers that read device facts through IdtLib.context (Android ID, IMEI, wired headset
 * state) and the SDK level, list the media codecs, and cut the text found between two markers.
 * IdtLib.context must be set before any call except getAndroidVersion, getCodec and subString,
 * which do not use it.
 */
package com.renronor.idtma.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.renronor.idtma.IdtLib;

import java.util.ArrayList;

public class Utils {
    public static String getAndroidId() {
        String android_id = Settings.System.getString(IdtLib.context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return android_id;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidImei() {
        TelephonyManager telephonyManager = (TelephonyManager) IdtLib.context.getSystemService(
                Context.TELEPHONY_SERVICE
                // 获取设备的 IMEI 号码
        );
        // Stays null when the telephony service is missing or the caller lacks permission, so
        // callers must handle a null IMEI.
        String imei = null;
        if (telephonyManager != null) {
            try {
                imei = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                imei = null;
            }
        }
        // 输出 IMEI 号码
        return imei;
    }

    public static String getAndroidVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static boolean getAudioStata() {
        AudioManager mAudioManager = (AudioManager)IdtLib.context.getSystemService(Context.AUDIO_SERVICE);
        boolean  isHeadphone = mAudioManager.isWiredHeadsetOn();
        return isHeadphone;
    }

    @SuppressLint("NewApi")
    public static ArrayList<String> getCodec(){
        int numCodecs = MediaCodecList.getCodecCount();
        // 获取编解码器列表
        ArrayList<String> codecList_type = new ArrayList<>();
        // Adds one entry for each supported MIME type of each codec, so a codec with two types
        // yields two entries, and duplicates across codecs are kept.
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                IdsLog.d("编码器格式", "type=="+types[j]);
                if (codecInfo.isEncoder()) {
                    codecList_type.add(types[j]+"编码器");
                } else {
                    codecList_type.add(types[j]+"解码器");
                }
            }
        }
        return codecList_type;
    }
    public static String subString(String fullString, String startStr, String endStr) {
        // 获取参数A和B在原始字符串中的位置
        int indexA = fullString.indexOf(startStr);
        // Example: fullString "a[bc]d" with startStr "[" and endStr "]" gives indexA 1 and indexB
        // 4, then "[bc", then "bc". Both markers are searched from the start, so an endStr that
        // occurs before startStr makes substring throw.
        int indexB = fullString.indexOf(endStr);

        // 如果A或B在原始字符串中不存在，返回"0"
        if (indexA < 0 ) {
            return "0";
        }
        if (indexB < 0 ) {
            return "0";
        }
        // 获取参数A和B之间的子字符串
        String subString = fullString.substring(indexA, indexB);
        // 截取到原始字符串中A第一次出现的位置之后的字符串
        subString = subString.substring(startStr.length());
        return subString;
    }
}
