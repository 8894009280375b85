/*
 * Implements the gateway contract as a thin pass-through: most methods forward their arguments
 * unchanged to the matching static IDTApi call and return its result. The connection settings are
 * static, so every instance shares them. init records the ip and port and sets mIsInitialized, and
 * IDTStart reads them together with IdtLib.iniPath to start the engine. loadLibrary, unloadLibrary
 * and lockGroup do nothing, and getVideoCallActivity returns null.
 */
package com.renronor.idtma.biz.core.proxy;

import android.content.Context;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.jni.IDTApi;
import com.renronor.idtma.jni.aidl.GroupMember;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.jni.aidl.UserData;

/**
 * 用来调用业务层方法
 */

public class Proxy implements IDSApiProxy {
    /**
     * Static and public, so it is shared across instances; no method in this class sets it back to
     * false, including Exit.
     */
    public static boolean mIsInitialized = false;
    private static String mIp;
    private static int mPort;
    /**
     * Set to zero by Exit, and also by IdtLib.login and IdtLib.clear. Other code can assign it
     * because it is public.
     */
    public static int myDwsn = 0;

    @Override
    public void lockGroup(String groupNum) {

    }

    @Override
    public Class<?> getVideoCallActivity() {
        return null;
    }

    @Override
    public void init(String ip, int port) {
        // Rejects a null ip or port 0 and leaves the earlier settings and flag untouched. For
        // example, init(ip, 0) after a valid init keeps the old address and the flag stays true.
        if (ip == null || port == 0) {
            return;
        }
        // Assigns the static field through the instance, so the change is visible to every Proxy.
        this.mIp = ip;
        mPort = port;
        mIsInitialized = true;
    }

    public void loadLibrary(){

    }

    @Override
    public void unloadLibrary(Context context) {

    }
    public int IDT_CallModify(int sid, int flag, int AudioFlag, int ReplyMsg, int lastPack){
        return IDTApi.IDT_CallModify(sid,flag,AudioFlag,ReplyMsg,lastPack);
    }
    public int IDT_1ReadJasonBool(String content, String name){
        return IDTApi.IDT_1ReadJasonBool(content,name);
    }
    public int IDT_Status(){
        return IDTApi.IDT_Status();
    }
    public int IDT_GetStatus( byte[] state){
        return IDTApi.IDT_GetStatus(state);
    }

    public String IDT_ReadIni(String session, String key, String strdefault){
        return IDTApi.IDT_ReadIni(session,key,strdefault);
    }
    public int IDT_WriteIni(String session, String key, String value, String value2){
        return IDTApi.IDT_WriteIni(session,key,value,value2);
    }

    public int Exit(){
        // Cleared before the native exit, so the value is reset even if IDT_Exit throws.
        myDwsn = 0;
        return IDTApi.IDT_Exit();
    }

    public int IIDT_SetGMemberExtInfo(long Gso, String Mbn, String wOldpos, String ExtInfo){
        return IDTApi.IDT_SetGMemberExtInfo( Gso,  Mbn,  wOldpos,  ExtInfo);
    }

    /**
     * Same target as IIDT_SetGMemberExtInfo above, so the two methods behave identically.
     */
    public int IDT_SetGMemberExtInfo(long Gso, String Mbn, String wOldpos, String ExtInfo){
        return IDTApi.IDT_SetGMemberExtInfo( Gso,  Mbn,  wOldpos,  ExtInfo);
    }

    public int IIDT_GDelU(long Gso, String Mbnw, String wNewpos){
        return IDTApi.IIDT_GDelU(Gso,Mbnw, wNewpos);
    }

    public int IIDT_GAddU(long Gso, String Mbnw, GroupMember pMem){
        return IDTApi.IIDT_GAddU( Gso,  Mbnw,  pMem);
    }

    public int IIDT_GAdd(long gso, GroupMember pmem){
        return IDTApi.IIDT_GAdd( gso,  pmem);
    }


    /**登陆*/
    public void IDTStart(String num,String pwd){
        // Does nothing and reports nothing unless init succeeded, so a login with a rejected
        // address produces no start call.
        if (!mIsInitialized) return;
        // The literal numeric arguments and the trailing null are passed unchanged, and their
        // meaning is defined by IDTApi.
        IDTApi.IDT_Start(IdtLib.iniPath,3, mIp, mPort,num,pwd,1,10001,11000,0,null);
    }
    public int IDT_GModify(long gso, GroupMember pmem){
        return IDTApi.IDT_GModify(gso,pmem);
    }
    public int IDT_GQueryU(long gso, String mbn, int wOldPos, int wNewPos, int wLevel){
        return IDTApi.IDT_GQueryU(gso,mbn,wOldPos,wNewPos,wLevel);
    }
    public int IDT_GDel(long gso,String mbn){
        return IDTApi.IDT_GDel(gso,mbn);
    }


    // ------------------Voip
    /**设置sufaceview窗口*/
    public int SetSurface(Object nSurface){
        return IDTApi.IDT_SetSurface(nSurface);
    }
    /**发起语音通话*/
    public int CallMakeOut(String call, int attr, MediaAttribute ma, long lBusi,int UserGss,String strVrouter){
        return IDTApi.IDT_CallMakeOut(call, attr, ma, lBusi, UserGss, strVrouter);
    }

    /**
     * The four-argument release forwards the extra string; the three-argument overload below calls
     * a separate IDTApi overload without it.
     */
    public int CallRel(int nCallID, long lBusiNum, int nCCS_RelCau,String other){
        return IDTApi.IDT_CallRel(nCallID,lBusiNum,nCCS_RelCau,other);
    }

    /**修改设备状态*/
    public int IDT_ModifyProperty(String call, int type, String paraName, String paraVal){
        return IDTApi.IDT_ModifyProperty(call, type, paraName, paraVal);
    }

    @Override
    public int CallMicCtrl(int nCallID, boolean isMute) {
        return IDTApi.IDT_CallMicCtrl(nCallID,isMute);
    }

    @Override
    public int CallAnswer(int nCallID, MediaAttribute ma, long UserInfo) {
        return IDTApi.IDT_CallAnswer(nCallID,ma,UserInfo);
    }

    @Override
    public int IDT_YUVConvert(int InFormat, int OutFormat, int input_width, int input_height,byte[] ABuf, int ABufSize, int output_width, int output_height, byte[] BBuf) {
        // The array references ABuf and BBuf are handed over as-is, and no copy is made in this
        // method.
        return IDTApi.IDT_YUVConvert(InFormat,OutFormat,input_width,input_height,ABuf,ABufSize,output_width,output_height,BBuf);
    }
    @Override
    public int IDT_CallSendAudioData(int nCallID, int DataType, int EncodeType,byte[] Data, int UserData, int sampleRate) {
        return IDTApi.IDT_CallSendAudioData( nCallID,  DataType,  EncodeType, Data,  UserData,  sampleRate);
    }
    @Override
    public int CallSendVideoData(int nCallID, int DataType, int EncodeType, byte[] Data, int UserData, int srcwidth, int srcheight, int dstwidth, int dsrheight, int angle) {
        // All ten arguments are forwarded in declaration order, so the caller's parameter order
        // must match IDTApi's.
        return IDTApi.IDT_CallSendVideoData( nCallID,  DataType,  EncodeType, Data,  UserData,  srcwidth,  srcheight,  dstwidth,  dsrheight,  angle);
    }

    public int IDT_UAdd(long lGSSN, UserData pu){
        return IDTApi.IDT_UAdd( lGSSN,  pu);
    }


    public int IDT_UModify(long gssn, UserData pu){
        return IDTApi.IDT_UModify(gssn,pu);
    }
    public int IDT_UQuery(long gssn, String Gbbnw){
        return IDTApi.IDT_UQuery(gssn,Gbbnw);
    }
    public int iMGetFileName(int docid, String srcpath, int iflag){
        // The lower-case iM methods map to IDTApi calls prefixed IDT_IM with unchanged arguments.
        return IDTApi.IDT_IMGetFileName(docid, srcpath, iflag);
    }
    public int iMRead(int docid, String srcpath, int iflag, String mbn){
        return IDTApi.IDT_IMRead( docid,  srcpath,  iflag,  mbn);
    }
    public int iMSend(int docid, int category, String path, String destbn, String mbn, String title, String group, int final_ctr){
        return IDTApi.IDT_IMSend(docid,category,path,destbn,mbn,title,group,final_ctr);
    }
    public int SendIM(String strText, String destbn, String mbn, int final_ctr){
        return IDTApi.IDT_SendIM( strText,  destbn,  mbn,  final_ctr);
    }
    public int IDT_CallSendNum(int nCallID,String strDtmf){
        return IDTApi.IDT_CallSendNum(nCallID,strDtmf);
    }
    /**发送带外数据透传*/
    public int IDT_SendPassThrough(int sid, int nsdType, String bodyType, String userData, String data, int len){
        return IDTApi.IDT_SendPassThrough(sid,nsdType,bodyType,userData,data,len);
    }
    public int IDT_CallSendInfo(int nCallID, int nInfoType, String strInfo){
        return IDTApi.IDT_CallSendInfo(nCallID,nInfoType,strInfo);
    }
    public int GpsReport(float latitude, float longitude, float Speed, float Direction,int mode, int numsat, int hacc, int vacc, int posture, int flexenda){
        // The float coordinates, speed and direction are forwarded without conversion or range
        // checks.
        return IDTApi.IDT_GpsReport( latitude,  longitude, Speed,  Direction, mode,  numsat,  hacc,  vacc,  posture,  flexenda);
    }
    public int GpsSubs(String Nbnw, int dwTimeInterval){
        return IDTApi.IDT_GpsSubs(Nbnw,dwTimeInterval);
    }
    public String IDT_ReadJasonStr(String content, String name){
        // The JSON helpers return IDTApi's String directly, and no parsing or validation happens
        // here.
        return IDTApi.IDT_ReadJasonStr(content,name);
    }
    public String IDT_WriteJason(String content, String name, int type,String value, int append){
        return IDTApi.IDT_WriteJason(content,name,type,value,append);
    }

    /**
     * Three-argument release with no extra string, which forwards to the matching IDTApi overload.
     */
    public int CallRel(int callId, long busId, int realeaseTag){
        return IDTApi.IDT_CallRel(callId, busId, realeaseTag);
    }
}
