/*
 * Int codes naming kinds of messages, from login and group loading through call events, media
 * statistics, screen, GPS and video data to query callbacks. Each value is distinct, so they can
 * be used together as switch case labels. The class is final and holds only constants.
 */
package com.renronor.idtma.util.constants;

public final class IDTMsgType {
    //业务
    public static final int LOGIN = 1;  //登录
    public static final int LOAD_GROUP_MEMBER = 2;  //加载组成员
    public static final int LOAD_GROUP = 3;  //加载组
    public static final int OAM_GROUP_OR_USER = 4; //对应类型添加删除成员后组或者用户信息的变化
    public static final int IM_RECV = 5;    //接收到消息
    public static final int CALL_PEER_ANSWER = 6;   //远端应答自己，或自己应答远端
    public static final int CALL_RELEASE = 7;     //呼叫释放
    public static final int CALL_IN = 8;       //呼叫进

    public static final int USER_STATUS = 9;  //更新用户状态
    public static final int MESIA_STREAN_STATISTICS = 10;  //视频音频实时接收发送流量数据
    public static final int TIME_DELAY = 11;    //视频音频传输时延
    public static final int VIDEO_CODEC_SETTING = 12;
    public static final int AUDIO_CODEC_SETTING = 13;
    public static final int GROUP_CALL_Talk_RIGHT = 14;  //获取群组呼叫是否有发言权
    public static final int GROUP_CALL_SPEAK_TIP = 15;  //获取群组呼叫是谁在讲话 更新用户状态
    public static final int USER_ACTION_RESPONSE = 16;     //用户动作的响应
    public static final int IDT_RECEIVE_SCREEN = 17; //收到屏幕里数据
    public static final int IDT_RECEIVE_GPSINFO = 18;//收到GPS信息
    public static final int IDT_CALL_RECV_INFO = 19;//收到通话附加信息
    public static final int VIDEO_RECEIVE_DATA = 20;//收到视频数据
    public static final int QUERY_GROUP_OVER = 21;//查询组成功 回调
    public static final int LOCK_GROUP_NOTIFICATION = 22;  //通知组锁状态改变/状态锁定

    /**
     * No constant takes 23: the codes run 1 to 22, then 24 and 25, so a new code must avoid the
     * values already taken.
     */
    public static final int QUERY_ONE_GROUP = 24;//单独查询一个组信息的 回调

    public static final int CommCallBack= 25;//普通数据 回调
}
