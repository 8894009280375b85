/*
 * Message type numbers, remark tags and small call-in JSON payloads. The numbers cover message
 * kinds 0 to 23 and alarm or list updates 147 to 151. The strings are fixed tags, and each JSON
 * constant is an object with a single pfCallIn key.
 */
package com.renronor.idtma.util.constants;

public final class IMType {
    public static final int IM_TYPE_NONE = 0;
    public static final int IM_TYPE_TXT = 1;
    public static final int IM_TYPE_GPS = 2;
    public static final int IM_TYPE_IMAGE = 3;
    public static final int IM_TYPE_AUDIO = 4; //音频消息
    public static final int IM_TYPE_VIDEO = 5;   //视频消息
    public static final int IM_TYPE_FILE = 6;       //文件消息
    public static final int IM_TYPE_AUDIO_CALL = 7;
    public static final int IM_TYPE_VIDEO_CALL = 8;
    public static final int IM_TYPE_GROUP_CALL = 9;
    public static final int IM_TYPE_VIDEO_DOWN = 10;  //实时视频
    public static final int IM_TYPE_MEETING = 11;   //语音会议
    public static final int IM_TYPE_VIDEO_UP = 12;    // 实时视频上行
    /**
     * Values 13, 15 and 22 are not assigned in this class, and 16 to 18 follow below, out of
     * order.
     */
    public static final int IM_TYPE_REAL_TIME_VIDEO = 14;    // p2p 实时视频
    public static final int IM_MSG_WITHDRAW = 19;    // 消息撤回
    public static final int IM_GROUP_CALL = 20;
    public static final int VIDEO_TRAN = 21;  //视频传输
    public static final String NORMAL="NORMAL";
    public static final int IM_TYPE_HISTORY_VIDEO = 16;    // p2p 打开历史视频
    public static final int IM_TYPE_MEETING_MSG = 17;    // 会议消息
    public static final int IM_TYPE_GROUP_VOICE_MSG = 18;    // 语音消息
    public static final String MEETING="MEETING";
    public static final String MEETING_VOICE="MEETING_VOICE";
    public static final String REMAKE_RETRANS="RETRANS";
    public static final String REMAKE_AUTO="AUTO";
    public static final String GROUP="GROUP";

    public static final int PHONE_MEETING = 23;//电话会议
    /**
     * AUTO_JSON and SOS_JSON hold the same text, so a receiver that reads only this payload cannot
     * tell them apart.
     */
    public static final String AUTO_JSON = "{\"pfCallIn\": \"AUTO\"}";

    public static final String HALF_JSON = "{\"pfCallIn\": \"HALFSINGLE\"}";
    public static final String SOS_JSON = "{\"pfCallIn\": \"AUTO\"}";

    public static final String NORMAL_JSON = "{\"pfCallIn\": \"NORMAL\"}";
    public static final String RETRANS_JSON = "{\"pfCallIn\": \"RETRANS\"}";

    /**
     * Alarm codes 147 to 151 are declared out of numeric order, but each value is still distinct.
     */
    public static final int UPDATE_GASALARM = 148;  //更新气体报警
    public static final int SOS_ALARM = 150;  //SOS 报警
    public static final int UPDATE_FALLALARM = 149;  //更新跌倒报警

    public static final int UPDATE_WHITE_LIST= 147;  // 更新白名单

    public static final int TUBE_NOTIFICATION= 151;// 法条通知
}
