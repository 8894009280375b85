/*
 * Defines the integer codes that tag each kind of message or event, from 0x01 up to 0x19, so a
 * receiver can match a received code against these names. The class holds no state and has no
 * methods. Every member is a static final int set from a literal, so the compiler copies each
 * value into the code that reads it, and code using a changed value must be recompiled to see the
 * change.
 */
package com.renronor.idtma.jni.aidl;

public final class IDTMsgType {
    public static final int LOGIN = 0x01;
    public static final int  LOAD_GROUP_MEMBER= 0x02;
    public static final int LOAD_GROUP = 0x03;                   //装载组列表
    public static final int OAM_GROUP_OR_USER = 0x04;            //组或用户OAM操作通知

    public static final int IM_RECV            = 0x05;           //IM消息通知
    public static final int CALL_PEER_ANSWER    = 0x06;          // 另一方振铃状态
    public static final int CALL_RELEASE        = 0x07;          // 通话释放
    public static final int CALL_IN             = 0x08;          // 来电
    public static final int USER_STATUS         = 0x09;          // 用户状态信息
    public static final int MESIA_STREAN_STATISTICS = 0x0a;       // 媒体流统计
    public static final int TIME_DELAY              = 0x0b;        // 注册时延
    public static final int VIDEO_CODEC_SETTING     = 0x0c;       // 视频编码参数
    public static final int AUDIO_CODEC_SETTING      = 0x0d;   // 语音编码参数
    public static final int  GROUP_CALL_Talk_RIGHT            = 0x0e;    //  电台呼叫  抢权
    public static final int  GROUP_CALL_SPEAK_TIP             = 0x0f;    // 电台呼叫   发言状态
    public static final int   USER_ACTION_RESPONSE           = 0x10;   // 请求命令相应
    public static final int  IDT_RECEIVE_SCREEN              = 0x11;   // 视频请求 收发
    public static final int IDT_RECEIVE_GPSINFO               = 0x12; //上报GPS信息
    public static final int IDT_CALL_RECV_INFO                = 0x13; //电台呼叫状态
    public static final int VIDEO_RECEIVE_DATA                = 0x14;       //推送视频数据
    public static final int QUERY_GROUP_OVER                  = 0x15;      //查询所有组完成
    public static final int LOCK_GROUP_NOTIFICATION          = 0x16;      //锁定组 通知

    public static final int IDT_GOptRsp                       = 0x17;      //IDT_GOptRsp 命令响应
    /**
     * 0x19 is declared before 0x18, and the order here does not matter. Every code must stay
     * distinct, because two equal values would clash as case labels in a switch on them.
     */
    public static final int CommCallBack                            = 0x19;
    public static final int QUERY_ONE_GROUP                            = 0x18;  //  查询一组信息

}
