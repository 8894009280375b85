/*
 * Shared constants: request codes stepping by hundreds, service and packet type numbers, error
 * codes, call types, SDP payload types and file paths under one root directory. The paths are
 * computed once, when the class is first loaded, from IdtLib state.
 */
package com.renronor.idtma.util.constants;

import android.text.TextUtils;

import com.renronor.idtma.IdtLib;

public class Constant {
    public static final String updateUserGroupData ="com.renronor.idtma.updateUserGroupData";//更新组和用户 数据
    /**
     * Request codes mix long and int types. Java switch labels cannot be long, so the long ones
     * can only be compared with ==, not used as case labels.
     */
    public static final long REQ_GROUP_DATA = 100;//组基础数据
    public static final int REQ_ADDITIONAL_GROUP_DATA = 200;//补充基础数据
    public static final long QUERY_THE_MEMBE = 300;//用户账号-查询组关应的成员账号
    public static final long GET_USER_INFO_PHONE = 500;//根据用户id 获取用户所有电话数据

    public static final long MODIFY_THE_MEMBE = 400;//修改用户账号-查询组关应的成员数据

    public static final long QueryNodeData = 600;//查询级联节点数据

    public static final long AddGroup = 700;//添加组

    public static final int AddGroupUser = 800;//添加组成员

    public static final int QueryAttachGroupCamera = 900;//查询关应的摄像头列表

    public static final int HalfSingleCall = 1000;//半双工呼入响应

    public static final int HalfSingleCallOut = 1100;//半双工呼出

    public static final long QueryNodeGroupData = 1700;//同步组织结构

    public static final int CLINE_AND_PHONE_ORDER=17;//客户端和电话所管理的组

    public static final int MODIFY_GROUP_DATA=1200;//修改组数据

    public static final int ModifyGroup=1300;//修改组数据

    public static final int DeleteGroup=1400;//删除组

    public static final int DelectUser=1500;//删除用户

    //报文相关
    public static final int SRV_TYPE_CONF_JOIN = 18;            // 会议加入服务类型
    public static final int SRV_TYPE_WATCH_DOWN = 21;           // 监听下载服务类型
    public static final int SRV_TYPE_WATCH_UP = 22;             // 监听上传服务类型

    public static final int SRV_TYPE_SIMP_CALL = 24;// 简单呼叫 服务类型

    public static final int SRV_INFO_CAMHISPLAY = 12; // 客户端向服务器请求摄像头的开启信息

    /**
     * Each response code is its request code plus one: 160/161, 162/163, 164/165.
     */
    public static final int IM_TYPE_AUS_AUTH_REQ          =160;        // 认证请求：客户端->服务器
    public static final int IM_TYPE_AUS_AUTH_RSP          =161;        // 认证响应：服务器 -> 客户端
    public static final int IM_TYPE_AUS_AUTH_IND          =162;        // 鉴权请求：服务器 -> 客户端
    public static final int IM_TYPE_AUS_AUTH_IND_RSP      =163;        // 鉴权响应：客户端->服务器
    public static final int IM_TYPE_AUS_AUTH_CMD          =164;        // 鉴权命令：客户端->服务器
    public static final int IM_TYPE_AUS_AUTH_CMD_RSP      =165;        // 响应命令：服务器 -> 客户端

    public static final int IN_GROUP = 1;                                 //普通组呼
    public static final int IN_Half_SINGLE_CALL = 4;                      //半双工单呼
    public static final int IN_VOICE_MEETING = 3;                         //语音会议
    public static final int FORCE_INSERT = 19;                            // 强插服务
    public static final int SDP_PT_MY_H265		 = 111;           // H265 的 SDP 协商类型
    public final static int SERVER_TIME_OUT = 14;                         //服务器超时类型
    /**
     * Evaluated once at class initialization. IdtLib.context must be non-null by then if
     * tfCardPath is empty, and later changes to tfCardPath do not move RootDirectory or the paths
     * below it.
     */
    public static final String RootDirectory=TextUtils.isEmpty(IdtLib.tfCardPath)?IdtLib.context.getFilesDir().getAbsolutePath():IdtLib.tfCardPath;
    /**
     * With tfCardPath "/sdcard/tf", for example, this is "/sdcard/tf/dianzheng.264".
     */
    public static final String h264Path= RootDirectory+"/dianzheng.264";
    public static final String aacPath= RootDirectory+"/adts.aac";

    public static final String androidIDPath= RootDirectory+"/audio.txt";
    public static final int PASSWORD_ERR = 24;                             //密码不对
    /**
     * Values repeat across groups: NO_ACCOUNT and CLINE_AND_PHONE_ORDER are both 17, and
     * PASSWORD_ERR and SRV_TYPE_SIMP_CALL are both 24. Compare a number only against the group it
     * belongs to.
     */
    public static final int NO_ACCOUNT = 17;   														// 账号不存在
    public final static int ACCOUNT_ISALREADY_REGISTERD = 33;              //注册时返回此错误码
    /**
     * 0x10 and 0x11 are 16 and 17.
     */
    public final static int CALL_TYPE_SINGLE_CALL = 0x10;               //呼叫类型 个人呼叫(单呼)
    public final static int CALL_TYPE_GROUP_CALL = 0x11;                //呼叫类型 群组呼叫(组呼)
    public final static int SDP_PT_MY_H264 = 98;                //自定义的H264 协商PT
}
