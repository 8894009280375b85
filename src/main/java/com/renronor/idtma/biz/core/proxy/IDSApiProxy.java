/*
 * Contract for the business-layer gateway, covering lifecycle (load, address setup, start, exit),
 * ini and JSON helpers, group and user management, instant messages, voice and video calls with
 * their media data, GPS and pass-through data. IdtLib reaches it through
 * IDSApiProxyMgr.getCurProxy and works with whichever implementation that manager returns. Most
 * methods return an int result from the underlying call. String results come from the ini and JSON
 * readers and writers, and getVideoCallActivity returns a Class.
 */
package com.renronor.idtma.biz.core.proxy;

import android.content.Context;

import com.renronor.idtma.jni.aidl.GroupMember;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.jni.aidl.UserData;

public interface IDSApiProxy {
    void loadLibrary();
    void unloadLibrary(Context context);
    int IDT_CallModify(int sid, int flag, int AudioFlag, int ReplyMsg, int lastPack);
    int IDT_Status();
    int IDT_GetStatus(byte[] state);
    String IDT_ReadIni(String session, String key, String strdefault);
    int IDT_WriteIni(String session, String key, String value, String value2);
    int Exit();
    /**
     * The two SetGMemberExtInfo spellings have identical parameters, and Proxy routes both to the
     * same IDTApi call.
     */
    int IIDT_SetGMemberExtInfo(long Gso, String Mbn, String wOldpos, String ExtInfo);
    int IDT_SetGMemberExtInfo(long Gso, String Mbn, String wOldpos, String ExtInfo);
    int IIDT_GDelU(long Gso, String Mbnw, String wNewpos);
    int IIDT_GAddU(long Gso, String Mbnw, GroupMember pMem);
    int IIDT_GAdd(long gso, GroupMember pmem);

    /**
     * Expected after init(ip, port). Proxy ignores it unless init accepted a non-null ip and a
     * non-zero port.
     */
    void IDTStart(String num,String pwd);
    int IDT_GModify(long gso, GroupMember pmem);
    int IDT_GQueryU(long gso, String mbn, int wOldPos, int wNewPos, int wLevel);
    int IDT_GDel(long gso,String mbn);

    /**设置sufaceview窗口*/
    int SetSurface(Object nSurface);
    /**发起语音通话*/
    int CallMakeOut(String call, int attr, MediaAttribute ma, long lBusi,int UserGss,String strVrouter);
    /**
     * The two CallRel overloads differ only by the trailing string, and Proxy forwards each to its
     * matching IDTApi overload.
     */
    int CallRel(int nCallID, long lBusiNum, int nCCS_RelCau);
    int CallRel(int nCallID, long lBusiNum, int nCCS_RelCau,String other);
    /**修改设备状态*/
    int IDT_ModifyProperty(String call, int type, String paraName, String paraVal);

    /**设置服务器地址和端口*/
    void init(String ip, int port);
    /**
     * Proxy implements this as a no-op.
     */
    void lockGroup(String groupNum);
    /**
     * Proxy returns null here, so callers must handle a null class.
     */
    Class<?> getVideoCallActivity();

    /**=================================音视频呼叫相关=================================*/
    /**麦克风屏蔽*/
    int CallMicCtrl(int nCallID, boolean isMute);
    /**
     * The interface only passes the media attributes and user info through; the call id presumably
     * names the call being answered.
     */
    int CallAnswer(int nCallID, MediaAttribute ma, long UserInfo);
    /**解码后写出yuv数据*/
    int IDT_YUVConvert(int InFormat, int OutFormat, int input_width, int input_height,byte[] ABuf, int ABufSize, int output_width, int output_height, byte[] BBuf);
    int IDT_CallSendAudioData(int nCallID, int DataType, int EncodeType,byte[] Data, int UserData, int sampleRate);
    /**
     * Carries both source and destination dimensions plus an angle, all forwarded unchanged by
     * Proxy.
     */
    int CallSendVideoData(int nCallID, int DataType, int EncodeType,byte[] Data, int UserData, int srcwidth, int srcheight,int dstwidth, int dsrheight, int angle);

    /**
     * The user and group methods take a long identifier first, which Proxy forwards as-is.
     */
    int IDT_UAdd(long lGSSN, UserData pu);
    int IDT_UModify(long gssn, UserData pu);
    int IDT_UQuery(long gssn, String Gbbnw);
    int iMGetFileName(int docid, String srcpath, int iflag);
    int iMRead(int docid, String srcpath, int iflag, String mbn);
    int iMSend(int docid, int category, String path, String destbn, String mbn, String title, String group, int final_ctr);
    /**
     * Text messages use SendIM, while iMSend additionally takes a document id, category, path,
     * title and group.
     */
    int SendIM(String strText, String destbn, String mbn, int final_ctr);
    /**读取json串的bool值*/
    int IDT_1ReadJasonBool(String content, String name);
    int IDT_CallSendNum(int nCallID, String strDTMF);
    int IDT_CallSendInfo(int nCallID, int nInfoType, String strInfo);
    /**
     * Reports ten values in a fixed order that implementations must keep when forwarding.
     */
    int GpsReport(float latitude, float longitude, float Speed, float Direction,int mode, int numsat, int hacc, int vacc, int posture, int flexenda);
    int GpsSubs(String Nbnw, int dwTimeInterval);
    /**读取json串的value*/
    String IDT_ReadJasonStr(String content, String name);
    /**写json串的key-value*/
    String IDT_WriteJason(String content, String name, int type,String value, int append);

    /**=================================数据透传相关=================================*/
    /**发送带外数据透传*/
    int IDT_SendPassThrough(int sid, int nsdType, String bodyType, String userData, String data, int len);

}
