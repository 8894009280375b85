/*
 * Turns callbacks from the native svcapi library into Java entity objects, encodes each one as
 * JSON with Gson and broadcasts it, together with an integer type code, to receivers in the app's
 * own package. It also declares the native entry points for calls, media, instant messages, GPS,
 * users and groups. Group loading is a chain of steps driven by shared static state.
 * IDT_UGInfo_SetVal and IDT_UGInfo_SetMemberNum fill mUserGInfo with the list of groups.
 * queryGroup then sends a query for the group at cursor Proxy.myDwsn. IDT_GroupData_SetData and
 * IDT_GroupData_SetMember fill mGroupData with the reply, and IDT_GOptRsp reads it, stores it
 * through loadGroupData, advances the cursor and asks for the next group. IDT_GInfoInd restarts
 * the chain at a fixed interval.
 */
package com.renronor.idtma.jni;

import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.MyCallBack;
import com.renronor.idtma.biz.core.proxy.Proxy;
import com.renronor.idtma.codec.CSVideoDecoding;
import com.renronor.idtma.jni.aidl.AudioCodecEntity;
import com.renronor.idtma.jni.aidl.CallAnswerEntity;
import com.renronor.idtma.jni.aidl.CallInEntity;
import com.renronor.idtma.jni.aidl.CallRecvInfoEntity;
import com.renronor.idtma.jni.aidl.CallReleaseEntity;
import com.renronor.idtma.jni.aidl.CallTalkingEntity;
import com.renronor.idtma.jni.aidl.CommCallBack;
import com.renronor.idtma.jni.aidl.GpsReceptionEntity;
import com.renronor.idtma.jni.aidl.GroupMember;
import com.renronor.idtma.jni.aidl.IMMsgEntity;
import com.renronor.idtma.jni.aidl.LoginResult;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.jni.aidl.MediaStreamEntity;
import com.renronor.idtma.jni.aidl.Member;
import com.renronor.idtma.jni.aidl.MemberExtInfo;
import com.renronor.idtma.jni.aidl.OamGroupData;
import com.renronor.idtma.jni.aidl.ReceiveVideoDataEntity;
import com.renronor.idtma.jni.aidl.TakeRightEntity;
import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.jni.aidl.UserGroup;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.jni.aidl.UserOptResponse;
import com.renronor.idtma.jni.aidl.UserStatusEntity;
import com.renronor.idtma.jni.aidl.VideoCodecEntity;
import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.person.PersonCtrl;
import com.renronor.idtma.util.DateUtils;
import com.renronor.idtma.util.IdsLog;
import com.renronor.idtma.util.StringUtils;
import com.renronor.idtma.util.TimerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so all callbacks share the same group state and the same video-size
 * record, whatever thread they arrive on.
 */
public class IDTNativeApi {
    /**
     * Every broadcast uses this action; the TYPE extra holds the integer code and the DATA extra
     * holds the Gson JSON of the payload.
     */
    public static final String IDT_ACTION = "IDT_ACTION";
    public static final String TYPE = "type";
    public static final String DATA = "data";

    static {
        // Runs when the class is first initialized, so the native methods are bound before any of
        // them can be called; a missing library makes initialization fail with
        // UnsatisfiedLinkError.
        System.loadLibrary("svcapi");
    }
    //通话呼入
    public static int IDT_CallIn(int callId, byte[] sourceNum, byte[] destNum, byte[] info, int callType,
                                 int callPriority, int mediaAbility, int audioCodecType,
                                 int videoCodecType, long timestamp,
                                 byte[] name1, byte[] name2) {
        // Each byte array passes through StringUtils.byteToHexStr before it is stored in the
        // entity, and the same pattern is used by all the callbacks below.
        String strSourceNum = StringUtils.byteToHexStr(sourceNum);
        String strDestNum = StringUtils.byteToHexStr(destNum);
        String strInfo = StringUtils.byteToHexStr(info);
        String strIEIName1 = StringUtils.byteToHexStr(name1);
        String strIEIName2 = StringUtils.byteToHexStr(name2);
        CallInEntity entity = new CallInEntity(callId, strSourceNum, strDestNum, strInfo, callType,
                callPriority, mediaAbility, audioCodecType, videoCodecType, timestamp, strIEIName1, strIEIName2);
        // Type code 8 tells receivers this is an incoming call; the native side always gets 0
        // back.
        sendBroadcast(entity, 8);
        return 0;
    }

    //呼叫媒体统计
    public static void IDT_CallMediaStats(long timestamp, int serialNum, int flag, int validFlag, int audioCodec, int videoCodec, int resolutionWidth, int resolutionHeight, int callResult, int reserved) {
        MediaStreamEntity entity = new MediaStreamEntity(timestamp, serialNum, flag, validFlag, audioCodec, videoCodec, resolutionWidth, resolutionHeight, callResult, reserved);
        // Type code 10; unlike most callbacks, this one returns nothing to the native side.
        sendBroadcast(entity, 10);


    }

    //麦克风状态提示
    public static int IDT_CallMicInd(long timestamp, int micstate) {
        TakeRightEntity entity = new TakeRightEntity(timestamp, micstate);
        // Type code 14 carries the microphone state.
        sendBroadcast(entity, 14);
        return 0;
    }

    //呼叫应答事件
    public static int IDT_CallPeerAnswer(long timestamp, int callType, byte[] machineId, byte[] serviceId, byte[] objectId, byte[] response) {
        String strMachineId = StringUtils.byteToHexStr(machineId);
        String strServiceId = StringUtils.byteToHexStr(serviceId);
        String strObjectId = StringUtils.byteToHexStr(objectId);
        String strResponse = StringUtils.byteToHexStr(response);
        CallAnswerEntity entity = new CallAnswerEntity(timestamp, callType, strMachineId, strServiceId, strObjectId, strResponse);
        // Type code 6 carries the peer's answer.
        sendBroadcast(entity, 6);
        return 0;
    }

    public static int IDT_CallRecvInfo(long timestamp, int resultserial, byte[] resultcode) {
        String strCode = StringUtils.byteToHexStr(resultcode);
        CallRecvInfoEntity entity = new CallRecvInfoEntity(timestamp, resultserial, strCode);
        // Type code 19.
        sendBroadcast(entity, 19);
        return 0;
    }
    /**
     * The last frame size reported to receivers; 0 means none is recorded. IDT_CallRecvVideoData
     * and both IDT_CallSetVideoCodec overloads share these values.
     */
    private static int lastVideoWidth;
    private static int lastVideoHeight;
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static int IDT_CallRecvVideoData(long timestamp, int puRtpTimestamp, byte[] videoData, int codecType,
                                             int videoFrameLen, int videoWidth, int videoHeight) {

        // Frames reach the decoder only while CSVideoDecoding.stopDecoder is true; otherwise the
        // frame is dropped and the record is cleared.
        if (CSVideoDecoding.stopDecoder) {
            // A size broadcast needs both dimensions to differ from the record. For example, with
            // 640x480 recorded, a 640x360 frame fails the test, so nothing is sent and the record
            // stays 640x480. With the record at 0x0, any frame whose width and height are both
            // nonzero is reported.
            if (lastVideoWidth != videoWidth && lastVideoHeight != videoHeight) {
                lastVideoWidth = videoWidth;
                lastVideoHeight = videoHeight;
                // The frame bytes are passed as null, so the type 20 JSON carries only the
                // timestamps, codec and size.
                ReceiveVideoDataEntity entity = new ReceiveVideoDataEntity(timestamp, puRtpTimestamp, null, codecType, videoFrameLen, videoWidth, videoHeight);
                sendBroadcast(entity, 20);
            }
            // Blocks the calling native thread for 20 ms before every write, which limits this
            // path to about 50 frames per second.
            SystemClock.sleep(20);
            // The decoder gets videoData.length rather than videoFrameLen; a null array throws
            // NullPointerException here.
            CSVideoDecoding.getInstance().writeVideoData(videoData, videoData.length, videoWidth, videoHeight, codecType);
        } else {
            //解码停止时重置记录的视频尺寸
            lastVideoWidth = 0;
            lastVideoHeight = 0;
        }
        return 0;
    }
    //呼叫释放
    public static int IDT_CallRelInd(int id, long timesamp, int result) {
        // Both overloads use type code 7; this one leaves the release info unset.
        CallReleaseEntity entity = new CallReleaseEntity(id, timesamp, result);
        sendBroadcast(entity, 7);
        return 0;
    }

    //呼叫释放，带释放信息
    public static int IDT_CallRelInd(int id, long timesamp, int result, byte[] info) {
        // Same as the overload above, but it also converts and carries the release info bytes.
        CallReleaseEntity entity = new CallReleaseEntity(id, timesamp, result, StringUtils.byteToHexStr(info));
        sendBroadcast(entity, 7);
        return 0;
    }

    public static int IDT_CallSetAudioCodec(long timestamp, int audioCodecType, int audioLocalPayload) {
        // Type code 13.
        AudioCodecEntity entity = new AudioCodecEntity(timestamp, audioCodecType, audioLocalPayload);
        sendBroadcast(entity, 13);
        return 0;
    }

    //视频协商
    public static int IDT_CallSetVideoCodec(long callID, int vid, int a) {
        // When vid is 1, the recorded size is cleared, so the next decoded frame announces its
        // dimensions again with type 20. The overload below does the same.
        if (vid == 1) {
            if (lastVideoWidth != 0 || lastVideoHeight != 0) {

                lastVideoWidth = 0;
                lastVideoHeight = 0;
            }
        }
        // Type code 12 is shared by both negotiation overloads.
        VideoCodecEntity entity = new VideoCodecEntity(callID, vid, a);
        sendBroadcast(entity, 12);
        return 0;
    }

    //视频协商
    public static int IDT_CallSetVideoCodec(long callID, int vid, int a, int b) {
        if (vid == 1) {
            if (lastVideoWidth != 0 || lastVideoHeight != 0) {

                lastVideoWidth = 0;
                lastVideoHeight = 0;
            }
        }
        // Same as the three-argument overload, with the extra value b passed into the entity.
        VideoCodecEntity entity = new VideoCodecEntity(callID, vid, a, b);
        sendBroadcast(entity, 12);
        return 0;
    }

    //发言权请求回应
    public static void IDT_CallTalkingIDInd(long timestamp, byte[] userID, byte[] groupID) {
        String strUserID = StringUtils.byteToHexStr(userID);
        String strGroupID = StringUtils.byteToHexStr(groupID);

        // Type code 15 carries the talking user and group.
        CallTalkingEntity entity = new CallTalkingEntity(timestamp, strUserID, strGroupID);
        sendBroadcast(entity, 15);
    }

    //普通控制指令回调
    public static int IDT_CommCallBack(byte[] result) {
        String str = StringUtils.byteToHexStr(result);

        // The received text is logged in full under the given tag before parsing.
        IdsLog.d("MyLocationUpService", "收到 IDT_CommCallBack" + str);
        Gson gson = new Gson();
        // The text is parsed as JSON. Malformed input makes Gson throw JsonSyntaxException back
        // into the callback, and empty input yields null, which is then broadcast as JSON null.
        CommCallBack back = gson.fromJson(str, CommCallBack.class);
        sendBroadcast(back, 25);
        return 0;
    }

    //组成员扩展信息，单引号替换为双引号后按json解析
    public static int IDT_GMemberExtInfoInd(byte[] extInfo) {
        // For example, {'k':'v'} becomes {"k":"v"} before parsing. The replacement also changes
        // any apostrophes inside values.
        String str = StringUtils.byteToHexStr(extInfo).replace("'", "\"");
        MemberExtInfo info = new Gson().fromJson(str, MemberExtInfo.class);
        // Type code 22.
        sendBroadcast(info, 22);
        return 0;
    }

    //用户状态回调
    public static void IDT_GUStatusInd(int statusField1, byte[] statusField2, int statusField3, int statusField4, int statusField5) {
        String strStatusField2 = StringUtils.byteToHexStr(statusField2);
        UserStatusEntity entity = new UserStatusEntity(statusField1, strStatusField2, statusField3, statusField4, statusField5);
        // Type code 9.
        sendBroadcast(entity, 9);
    }

    //接收gps信息
    public static void IDT_GpsRecInd(byte[] account, int flag, float longitude, float latitude, float altitude,
                                     float speed, int angle, int num, int type, int priority,
                                     int timestamp, int precision) {
        String strAccount = StringUtils.byteToHexStr(account);
        GpsReceptionEntity entity = new GpsReceptionEntity(strAccount, flag, longitude, latitude, altitude, speed,
                angle, num, type, priority, timestamp, precision);
        // Type code 18.
        sendBroadcast(entity, 18);
    }

    //填充当前查询的组信息
    public static int IDT_GroupData_SetData(byte[] ucNum, byte[] ucName, int ucPriority, int dwNum, int ucGroup,
                                            int ucUser, int dwPage, int dwCount, int dwTotalCount) {
        // Only fills the shared mGroupData and broadcasts nothing. IDT_GOptRsp reads these values
        // later, so this must run before the matching response.
        mGroupData.setUcName(StringUtils.byteToHexStr(ucName));
        mGroupData.setUcNum(StringUtils.byteToHexStr(ucNum));
        mGroupData.setUcPriority(ucPriority);
        mGroupData.setDwNum(dwNum);
        mGroupData.setUcGroup(ucGroup);
        mGroupData.setUcUser(ucUser);
        mGroupData.setDwPage(dwPage);
        mGroupData.setDwCount(dwCount);
        mGroupData.setDwTotalCount(dwTotalCount);
        return 0;
    }

    //填充当前查询的组成员
    public static int IDT_GroupData_SetMember(byte[] memberJson) {
        String str = StringUtils.byteToHexStr(memberJson);
        // Parses the member JSON before the check below, so invalid JSON throws even when the
        // result would be discarded.
        List<Member.MemberBean> members = new Gson().fromJson(str, Member.class).getMember();
        // Skips storing members when the name is empty and the number is not "0". Example: name ""
        // with number "5" keeps the previous member list, while name "" with number "0" (node
        // data) is stored.
        if ("".equals(mGroupData.getUcName()) && !"0".equals(mGroupData.getUcNum())) {
            return 0;
        }
        // Replaces the list held by mGroupData; IDT_GOptRsp passes this same list to the stored
        // group.
        mGroupData.setMemberBeen(members);
        return 0;
    }

    //接收IM消息
    public static int IDT_IMRecv(byte[] imField1, int imType, byte[] imField2, byte[] imField3, byte[] imField4,
                                 byte[] imField5, byte[] imField6, byte[] imField7, byte[] sendTime) {
        String strImField1 = StringUtils.byteToHexStr(imField1);
        String strImField2 = StringUtils.byteToHexStr(imField2);
        String strImField3 = StringUtils.byteToHexStr(imField3);
        String strImField5 = StringUtils.byteToHexStr(imField5);
        String strImField6 = StringUtils.byteToHexStr(imField6);
        String strImField7 = StringUtils.byteToHexStr(imField7);
        String strSendTime = StringUtils.byteToHexStr(sendTime);
        // DateUtils.getTwoDay receives the current formatted date and the send time; the result is
        // kept in the entity next to the raw send time.
        String twoDay = DateUtils.getTwoDay(DateUtils.formatDate(null, null), strSendTime);
        IMMsgEntity entity = new IMMsgEntity(strImField1, imType, strImField2, strImField3, strImField5,
                strImField6, strImField7, strSendTime, twoDay);
        // Type code 5.
        sendBroadcast(entity, 5);
        return 0;
    }

    public static void IDT_UGInfo_SetMemberNum(int memberNum) {
        // Counts of zero or less are ignored, so the previous count stays in force; that count
        // also sets where the query chain stops in IDT_GOptRsp and loadGroupData.
        if (memberNum > 0) {
            mUserGInfo.SetMemberNum(memberNum);
        }
    }

    public static int IDT_UGInfo_SetVal(int intVal1, int intVal2, int intVal3, byte[] strBytes1, byte[] strBytes2,
                                        byte[] strBytes3, int intVal4, int intVal5) {
        // Fills the group list that queryGroup later walks through getMember().
        mUserGInfo.SetVal(intVal1, intVal2, intVal3, StringUtils.byteToHexStr(strBytes1),
                StringUtils.byteToHexStr(strBytes2), StringUtils.byteToHexStr(strBytes3), intVal4, intVal5);
        return 0;
    }

    //用户操作回应
    public static void IDT_UOptRsp(int dwOptCode, int dwSn, int wRes, byte[] userInfo1, byte[] userInfo2,
                                   byte[] userInfo3, int userAttr1, int userAttr2, int userAttr3, int userAttr4,
                                   int userAttr5, byte[] userInfo4, int userAttr6, byte[] userInfo5,
                                   byte[] userInfo6, byte[] userInfo7, long userAttr7, long userAttr8,
                                   byte[] userInfo8, byte[] userInfo9, int userAttr9, int userAttr10,
                                   byte[] userInfo10, byte[] userInfo11, byte[] userInfo12, byte[] userInfo13,
                                   byte[] userInfo14, byte[] userInfo15, byte[] userInfo16, byte[] userInfo17) {
        String userText1 = StringUtils.byteToHexStr(userInfo1);
        String userText2 = StringUtils.byteToHexStr(userInfo2);
        String userText3 = StringUtils.byteToHexStr(userInfo3);
        String userText4 = StringUtils.byteToHexStr(userInfo4);
        String userText5 = StringUtils.byteToHexStr(userInfo5);
        String userText6 = StringUtils.byteToHexStr(userInfo6);
        String userText7 = StringUtils.byteToHexStr(userInfo7);
        String userText8 = StringUtils.byteToHexStr(userInfo8);
        String userText9 = StringUtils.byteToHexStr(userInfo9);
        String userText10 = StringUtils.byteToHexStr(userInfo10);
        String userText11 = StringUtils.byteToHexStr(userInfo11);
        String userText12 = StringUtils.byteToHexStr(userInfo12);
        String userText13 = StringUtils.byteToHexStr(userInfo13);
        String userText14 = StringUtils.byteToHexStr(userInfo14);
        String userText15 = StringUtils.byteToHexStr(userInfo15);
        String userText16 = StringUtils.byteToHexStr(userInfo16);
        String userText17 = StringUtils.byteToHexStr(userInfo17);
        // The constructor takes the converted texts and attributes interleaved in its own order
        // (for example userText4 comes after userAttr5), so the argument order must match UserData
        // and not this parameter list.
        UserData userData = new UserData(userText1, userText2, userText3, userAttr1, userAttr2, userAttr3, userAttr4,
                userAttr5, userText4, userAttr6, userText5, userText6, userText7, userAttr7, userAttr8, userText8,
                userText9, userAttr9, userAttr10, userText10, userText11, userText12, userText13, userText14,
                userText15, userText16, userText17);
        // Type code 16 wraps the user data with the operation code, sequence number and result.
        sendBroadcast(new UserOptResponse(dwOptCode, dwSn, wRes, userData), 16);
    }

    /**
     * The native declarations that follow are implemented in svcapi; their return values come
     * straight from the library.
     */
    public static native int IDT_CallModify(int CallNum, int rtSend, int rtRecv, int monitorLevel, int MuteLevel);

    public static native int IDT_Start(String account, int passThroughMode, String serverIp, int serverPort,
                                       String bandWideServerIp, int bandWidePort, String localIp,
                                       String IMSI, int pid, int userIdentify, int phoneType, int codecCapacity,
                                       MyCallBack callback);

    public static native int IDT_Status();

    public static native int IDT_StatusSubs(String symbol, int thirdEvent);

    public static native int IDT_UAdd(long sequenceNumber, UserData userData);

    public static native int IDT_UDel(long sequenceNumber, String userId);

    public static native int IDT_UModify(long sequenceNumber, UserData userData);

    public static native int IDT_GetStatus(byte[] destId);

    public static native int IDT_GQueryU(long sequenceNumber, String groupId, int limit, int memberState, int startPtr);

    public static native int IDT_SendGpsInfo(long sequenceNumber, long timeStamp, double longitude, double latitude, float altitude, float precision);

    public static native int IDT_GModify(long sequenceNumber, GroupMember groupMember);

    public static native int IDT_GDel(long sequenceNumber, String groupId);

    public static native void init();

    public static native void dispose();

    public static native String IDT_ReadJasonStr(String jason, String key);

    public static native int IDT_ModifyProperty(String description, int result, String cause, String PDUArray);

    public static native int IDT_SetSurface(Object object);

    public static native int IDT_IMGetFileName(int flag, String groupId, int sdkSessionId);

    //加流程 增加用户到用户组
    public static native int IIDT_GAddU(long sequenceNumber, String groupId, GroupMember groupMember);

    //减流程 从用户组删除用户
    public static native int IIDT_GDelU(long sequenceNumber, String userId, String groupId);

    //增组
    public static native int IIDT_GAdd(long sequenceNumber, GroupMember groupMember);

    //设置用户组扩展信息
    public static native int IIDT_SetGMemberExtInfo(long sequenceNumber, String groupId, String memberId, String memberExtInfo);

    //供ui层日志输出
    public static native int IDT_Log(String level, String content);

    public static native int IDT_UQuery(long sequenceNumber, String userId);

    //读取ini文件中的单个键值
    public static native String IDT_ReadIni(String path, String nodeName, String keyName);

    //写ini文件
    public static native int IDT_WriteIni(String path, String nodeName, String keyName, String value);

    public static native int IDT_1ReadJasonBool(String jsonStr, String key);

    //写jason串
    public static native String IDT_WriteJason(String jsonStr, String nodeName, int nodeType, String nodeValue, int nodeValueLen);

    public static native int IDT_AudioGain(byte[] inData, int inLen, byte[] outData, int outLen, int config);

    //视频旋转
    public static native int IDT_YUVConvert(int yuvStride, int videoWidth, int videoHeight, int rotate, byte[] inData, int dataLen, int width, int height, byte[] outData);

    public static native int IDT_Exit();

    //==============呼叫状态机相关================//

    //呼出
    //callNumber		呼出号码
    //userIdentify	访问者身份标识
    //mediaAttribute	媒体属性
    //phoneType		呼叫类型
    public static native int IDT_CallMakeOut(String callNumber, int userIdentify, MediaAttribute mediaAttribute, long timeStamp, int phoneType, String callInfo);

    //应答
    //sessionID		会话标识
    //mediaAttribute	媒体属性
    public static native int IDT_CallAnswer(int sessionID, MediaAttribute mediaAttribute, long timeStamp);

    //释放
    //sessionID		会话标识
    //relCode			释放原因
    public static native int IDT_CallRel(int sessionID, long timeStamp, int relCode);

    /**
     * Same as the three-argument release, with the local machine ID also passed to the library.
     */
    public static native int IDT_CallRel(int sessionID, long timeStamp, int relCode, String localMachineID);

    //呼叫过程中的7d消息发送
    public static native int IDT_CallSendInfo(int sessionID, int InfoSerial, String local_name);

    //呼叫过程中发送号码
    public static native int IDT_CallSendNum(int sessionID, String snderNum);

    //设置静音和退限
    //sessionID			呼叫标识
    //x-Presage			预留
    public static native int IDT_CallMicCtrl(int sessionID, boolean x_Presage);

    //发送音频
    public static native int IDT_CallSendAuidoData(int sessionID, int timestamp, byte[] pData, int Len, int MaxSize);

    /**
     * Audio send variant with an extra int argument before the buffer.
     */
    public static native int IDT_CallSendAudioData(int sessionID, int timestamp, int a, byte[] pData, int Len, int MaxSize);

    //发送视频
    //sessionID			呼叫标识
    //pu_RTP_Timestamp
    //pVideoData		视频数据指针
    //pFSF_HeartBeat
    //pSrcType
    public static native int IDT_CallSendVideoData(int sessionID,
                                                   int pu_RTP_Timestamp,
                                                   int pu_RTP_seq,
                                                   byte[] pVideoData,
                                                   int videoDataLen,
                                                   int videoHeight,
                                                   int videoWidth,
                                                   int pFSF_HeartBeat,
                                                   int pSrcType, int pMarkerBit);

    //接收对端音频数据
    public static int IDT_CallRecvAudioData(long timestamp, int rtpTimestamp, byte[] audioData, int dataLen) {
        // Discards the peer audio and just returns 0.
        return 0;
    }

    //接收对端号码
    public static int IDT_CallRecvNum(long timestamp, char num) {
        // Ignores the digit and returns 0.
        return 0;
    }

    //根据IMSI强拆用户
    //imsi	IMSI号码
    public static native int IDT_ForceRel(String imsi);

    //GPS信息上报,用户设备上报用户的位置信息给pmt
    public static native int IDT_GpsReport(float longitude, float latitude, float altitude,
                                           float speed, int angle, int num, int type, int priority,
                                           int timestamp, int precision);

    //用户订阅gps信息
    //pcAccount 订阅的用户账号,iPtz 上报的间隔时间
    public static native int IDT_GpsSubs(String pcAccount, int iPtz);

    //发送IM文本消息
    public static native int IDT_SendIM(String sndrNum, String rcvrNum, String rcvrEndNum, int timestamp);

    public static int IDT_RecvIM(String sndrNum, String rcvrNum, String info, int timestamp) {
        // Ignores its arguments and returns 0 without broadcasting.
        return 0;
    }

    public static native int IDT_IMSend(int iTimesamp, int iType, String pcSndrNum,
                                        String pcRcvrNum, String pcRcvrEndNum, String pcInfo,
                                        String pcFileName, int y_Immobility);

    public static native int IDT_IMRead(int iTimesamp, String pcSndrNum, int iMsgType, String pcMsgId);

    public static int IDT_IMStatusInd(int code, byte[] info, int status, int type) {
        // Returns 0 without broadcasting the status.
        return 0;
    }

    public static native int IDT_SendPassThrough(int iTimesamp, int iSubType, String pcNum,
                                                 String pcName, String pcInfo, int y_Immobility);

    /**
     * 组号码查询成功 监听方式，广播
     */
    public static void IDT_GOptRsp(int dwOptCode, int dwSn, int dwRes) {
        // Builds two copies of the reply. rtnData has an empty member list and is always broadcast
        // with type code 2; groupData carries the real members and is only stored.
        UserGroupData groupData = new UserGroupData();
        UserGroupData rtnData = new UserGroupData();
        int dwNum1 = mGroupData.getDwNum();
        String ucName1 = mGroupData.getUcName();
        String ucNum1 = mGroupData.getUcNum();
        int ucPriority1 = mGroupData.getUcPriority();
        rtnData.setDwNum(dwNum1);
        rtnData.setUcName(ucName1);
        rtnData.setUcNum(ucNum1);
        rtnData.setUcPriority(ucPriority1);
        rtnData.setMemberBeen(new ArrayList<>());
        rtnData.setDwSn(dwSn);
        rtnData.setDwOptCode(dwOptCode);
        rtnData.setwRes(dwRes);

        // TextUtils.isEmpty is true for null or "". Here the member-less copy is still sent, but
        // the cursor does not move and no next query is issued, so the chain stops until
        // IDT_GInfoInd restarts it.
        if (TextUtils.isEmpty(mGroupData.getUcNum())) {
            //无数据的也发送出去
            sendBroadcast(rtnData, 2);
            IdsLog.d("zhangsan", "查询到组号码为空.略过");
            return;
        }

        final List<Member.MemberBean> mDataList = mGroupData.getMemberBeen();

        // A non-null member list counts as a reply, so the retry timer set in queryGroup is
        // cancelled. A null list leaves the timer running so it can query again.
        if (mDataList != null) {
            //收到回应，取消组查询定时器
            TimerUtil.getInstance().cancleGroupTimer();
            IdsLog.d("zhangsan", "查询到组号码"+ucNum1 + "-组名称"+ucName1+"用户数 :" + mDataList.size()+"  原因值: "+dwRes);
        }

        groupData.setDwNum(dwNum1);
        groupData.setUcName(ucName1);
        groupData.setUcNum(ucNum1);
        groupData.setUcPriority(ucPriority1);
        groupData.setMemberBeen(mDataList);
        groupData.setDwSn(dwSn);
        groupData.setDwOptCode(dwOptCode);
        groupData.setwRes(dwRes);
        // Only a result of 0 is stored into PersonCtrl; failed replies still reach the broadcast
        // and the cursor logic below.
        if (dwRes == 0){
            loadGroupData(groupData);
        }


        sendBroadcast(rtnData, 2);
        // Stops at the last index. Example: with iMemberNum 5 and myDwsn 4, no further query is
        // sent.
        if (Proxy.myDwsn >= mUserGInfo.iMemberNum - 1) {
            return;
        }
        //非附属组
        if (!groupData.isAttachGroup()&&groupData.getDwSn()!=900 && groupData.getDwSn() != 200) {
            Proxy.myDwsn++;
        }

        queryGroup(Proxy.myDwsn);
    }


    /**
     * The attached-group field may hold several numbers joined by commas. For "A,B", two queries
     * with sequence 200 are sent, one for A and one for B. A null or empty field sends nothing.
     */
    private static void queryAgNum(GroupMember groupMember) {
        String ucAGNum = groupMember.getUcAGNum();
        if (ucAGNum != null && !groupMember.getUcAGNum().equals("")) {

            if (ucAGNum.contains(",")) {
                String[] agNumArr = ucAGNum.split(",");
                for (String agNum : agNumArr) {
                    IDTApi.IDT_GQueryU(200, agNum, 1, 1, 0);
                }
            } else {
                IDTApi.IDT_GQueryU(200, ucAGNum, 1, 1, 0);
            }

        }
    }


    /**
     * Sends the query for the group at the given index of mUserGInfo. An index past the end, or a
     * group with an empty number, ends the chain without a query.
     */
    private static void queryGroup(int index) {
        if (mUserGInfo.getMember().length <= 0) {
            //组没数据了
            return;
        }
        if (index < mUserGInfo.getMember().length) {
            GroupMember groupMember = mUserGInfo.getMember()[index];
            if (TextUtils.isEmpty(groupMember.getUcNum())) {
                return;
            }
            //是附属组
            if (groupMember.gType >= 0xe0) {
                queryAgNum(groupMember);
                Proxy.myDwsn++;
                queryGroup(Proxy.myDwsn);
            } else {
                // Otherwise the timer listener is set before the timer starts and the query is
                // sent, so a timeout re-sends the same group number with sequence 100.
                TimerUtil.getInstance().setGroupTimerListener(new TimerUtil.GroupTimerListener() {
                    @Override
                    public void queryGroupAgain() {
                        //当前dwsn -1
                        if (Proxy.myDwsn>0){
                            // Keeps the cursor from dropping below 0 when it is decremented on
                            // timeout.
                            Proxy.myDwsn--;
                        }
                        IdsLog.d("zhangsan","组查询定时器超时,进行重查");
                        IDTApi.IDT_GQueryU(100, groupMember.getUcNum(), 1, 0, 0);
                    }
                });
                TimerUtil.getInstance().startGroupTimer();
                IDTApi.IDT_GQueryU(100, groupMember.getUcNum(), 1, 0, 0);
                // The group's attached numbers are queried right after its own query, with
                // sequence 200.
                queryAgNum(groupMember);
            }

        }
    }

    /**
     * The group list walked by queryGroup; IDT_StatusInd replaces it with a new empty object after
     * a status and cause of 0.
     */
    public static UserGroup mUserGInfo = new UserGroup();
    /**
     * Scratch holder for the reply being built; IDT_GroupData_SetData and IDT_GroupData_SetMember
     * fill it, and IDT_GOptRsp reads it.
     */
    public static UserGroupData mGroupData = new UserGroupData();

    /**
     * Routes a successful reply by its sequence number. Node data with sequence 600 or 1700 goes
     * to PersonCtrl node fields. Sequences 100, 200 and 900 are merged into PersonCtrl.mGroupData,
     * and 1200 replaces an entry there.
     */
    private static void loadGroupData(UserGroupData groupData){

        if ("".equals(groupData.getUcName())&&"0".equals(groupData.getUcNum())){
            //如果是节点数据
            if (groupData.getDwSn() == 600){
                PersonCtrl.mNodeMemberData=groupData;
            }else if (groupData.getDwSn() == 1700){
                PersonCtrl.mNodeGroupData=groupData;
            }
        }

        if (groupData.getDwSn() == 100||groupData.getDwSn() == 200||groupData.getDwSn() == 900) {
            boolean isExitst = false;

            // An empty name returns before the list update, the type 24 broadcast and the
            // completion check.
            if (TextUtils.isEmpty(groupData.getUcName())) {
                return;
            }
            // When a group with the same number already exists, only its member list is updated
            // and the existing object stays. The attach flag and type set below then apply only to
            // the new object, which is added only when no match was found.
            for (UserGroupData group : PersonCtrl.mGroupData) {
                if (groupData.getUcNum().equals(group.getUcNum())) {
                    isExitst = true;
                    group.setMemberBeen(groupData.getMemberBeen());
                    break;
                }
            }

            // A sequence 200 reply is an attached group. Each member of type 2 is queried with
            // sequence 900, and those replies are given type 10 below.
            if (groupData.getDwSn() == 200) {
                groupData.setAttachGroup(true);
                //查询附属组组成员
                for (Member.MemberBean member : groupData.getMemberBeen()) {
                    if (member.getType() == 2) {
                        IDTApi.IDT_GQueryU(900, member.getNum(), 1, 0, 0);
                    }
                }
            }
            if (groupData.getDwSn() == 900){
                groupData.setType(10);
            }
            if (!isExitst) {
                PersonCtrl.mGroupData.add(groupData);
            }

            IdsLog.d("zhangsan","查到一个组,发送广播QUERY_ONE_GROUP 组号码: "+groupData.getUcNum());
            // Type code 24 carries only the group number string, not the group itself.
            sendBroadcast(groupData.getUcNum(), 24);

            final int groupSize = mUserGInfo.iMemberNum;

            // The completion broadcast needs at least one group, a cursor on the last index, a
            // main-group reply (not 200, 900 or attached) and the IdtLib flag still set.
            if (groupSize >= 1) {
                if (Proxy.myDwsn >= groupSize - 1) {
                    if (IdtLib.sendFinshGroupBroadcast &&
                            groupData.getDwSn() != 200 &&
                            groupData.getDwSn() != 900 &&
                            !groupData.isAttachGroup()) {
                        IdsLog.d("zhangsan","数据返回了-组数量 "+ PersonCtrl.mGroupData.size());
                        // Subscribes with the status symbol "###" and mode 2, then sends type code
                        // 21 with a null payload, which Gson writes as "null".
                        IDTApi.IDT_StatusSubs("###", 2);
                        sendBroadcast(null, 21);

                        // Clearing the flag limits the completion broadcast to once, until other
                        // code sets it again.
                        IdtLib.sendFinshGroupBroadcast = false;
                    }
                }
            }
        } else if (groupData.getDwSn() == 1200) {
            //替换已有的同号码组
            for (UserGroupData group : PersonCtrl.mGroupData) {
                if (group.getUcNum().equals(groupData.getUcNum())) {
                    // Removing inside the for-each is followed at once by break, so iteration
                    // stops before the list's ConcurrentModificationException check can fire.
                    PersonCtrl.mGroupData.remove(group);
                    break;
                }
            }
            PersonCtrl.mGroupData.add(groupData);
            sendBroadcast(groupData.getUcNum(), 24);
        }

    }

    //OAM处理回调
    public static void IDT_OamNotify(int optCode, byte[] pucGNum, byte[] pucGName, byte[] pucUNum, byte[] pucUName, int ucUAttr) {
        String pucGNumStr = StringUtils.byteToHexStr(pucGNum);
        String pucGNameStr = StringUtils.byteToHexStr(pucGName);
        String pucUNumStr = StringUtils.byteToHexStr(pucUNum);
        String pucUNameStr = StringUtils.byteToHexStr(pucUName);
        OamGroupData oamGroupData = new OamGroupData();
        oamGroupData.setDwOptCode(optCode);
        oamGroupData.setPucGName(pucGNameStr);
        oamGroupData.setPucGNum(pucGNumStr);
        oamGroupData.setPucUNum(pucUNumStr);
        oamGroupData.setPucUName(pucUNameStr);
        oamGroupData.setUcUAttr(ucUAttr);
        // Type code 4.
        sendBroadcast(oamGroupData, 4);
        IdsLog.d(IdtLib.TAG, "oam操作 操作码 = " + optCode + "  组: " + pucGNumStr + "-" + pucGNameStr + "  账号 : " + pucUNumStr);
    }

    /**
     * 透传
     */
    public static int IDT_RecvPassThrouth(String a, int b, String c, int d, String f, String g, String h, int i) {

        // Ignores the string pass-through data and returns 0.
        return 0;
    }

    /**
     * 透传
     */
    public static int IDT_RecvPassThrouth(byte[] a, int b, byte[] c, int d, byte[] f, byte[] g, byte[] h, int i) {

        // The byte-array overload also ignores its data and returns 0.
        return 0;
    }

    public static int IDT_IMGetFileNameRsp(int iCode, byte[] pcFileName) {
        // Returns 0 without using the file name.
        return 0;
    }

    /**
     * Maps status1 to the result and cause1 to the state of the LoginResult, which is broadcast
     * with type code 1.
     */
    public static void IDT_StatusInd(int status1, int cause1) {
        //status1：服务器状态，cause1：登陆错误码
        IdsLog.d("zs","IDT_StatusInd : status1 : "+status1+"cause1: "+cause1);
        LoginResult loginResult = new LoginResult();
        loginResult.setResult(status1);
        loginResult.setState(cause1);
        if (status1 == 1){
            //清空以前的媒体状态
            IdtLib.clearMedia();
        }
        // Status 0 with cause 0 replaces both group holders with new empty objects, so a later
        // query chain does not see data from before.
        if (status1 == 0 && cause1 == 0){
            mUserGInfo = new UserGroup();
            mGroupData = new UserGroupData();
        }
        sendBroadcast(loginResult, 1);
    }
    /**
     * Every callback's output goes through here. The explicit package limits delivery to the app
     * itself, and the data is always a JSON string that receivers pick by the type extra. Without
     * IdtLib.context, the event is only logged and lost.
     */
    private static void sendBroadcast(Object result, int type) {
        if (IdtLib.context != null) {
            Intent intent = new Intent();
            intent.setAction(IDT_ACTION);
            intent.setPackage(IdtLib.context.getPackageName());
            intent.putExtra(TYPE, type);
            Gson gson = new Gson();
            intent.putExtra(DATA, gson.toJson(result));
            IdtLib.context.sendBroadcast(intent, null);
        } else {
            IdsLog.d("zhangsan", "IdtLib.context为null,未初始化 ");
        }
    }


    /**
     * 0 means the polling interval has not started yet.
     */
    private static long lastQueryTime;

    /**
     * 轮询
     */
    public static void IDT_GInfoInd() {
        // The first call only records the time. After that, once CSMediaCtrl.regularQueryTime
        // milliseconds have passed, the cursor goes back to 0. Example: with 60000 ms, a call at
        // 61000 ms after the start resets it and records the new time.
        long time = System.currentTimeMillis();
        if (lastQueryTime == 0) {
            lastQueryTime = time;
        }
        if (time - lastQueryTime >= CSMediaCtrl.regularQueryTime) {
            IdsLog.d("zhangsan", CSMediaCtrl.regularQueryTime / 1000 + " 秒定时查组");
            lastQueryTime = time;
            Proxy.myDwsn = 0;
        }
        // A full walk restarts only when the cursor is at 0 and the stored group count is not
        // exactly 1. While the cursor stays at 0, every call re-queries the first group.
        if (Proxy.myDwsn == 0 && PersonCtrl.mGroupData.size() != 1) {
            queryGroup(Proxy.myDwsn);
        }

    }

    /**
     * 服务器返回的心跳消息
     * PING_ECHO
     */
    public static int IDT_PingEcho(int delay) {
        IdsLog.d("zhangsan", "当前对服务器延迟-" + delay+"    ");
        // The delay is sent with type code 11 as a JSON number.
        sendBroadcast(delay, 11);
        return 0;

    }

}
