/*
 * Wraps calls to IDTNativeApi in static methods that catch any Throwable and print its stack
 * trace, and most of them also log a line. Errors as well as exceptions therefore never reach the
 * caller. On failure, int methods return -1, the string readers return null, IDT_WriteJason
 * returns its fileName argument, and void methods simply return. A real result of -1 therefore
 * looks the same as a caught failure. Most wrappers forward their arguments unchanged; IDT_Start
 * and the three-argument IDT_CallRel fill in some native arguments themselves. The class holds no
 * state other than TAG.
 */
package com.renronor.idtma.jni;

import android.util.Log;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.MyCallBack;
import com.renronor.idtma.jni.aidl.GroupMember;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.util.IdsLog;

public class IDTApi {

	/**
	 * TAG is IdtLib.TAG, an underscore, then the full class name, for example
	 * "<IdtLib.TAG>_com.renronor.idtma.jni.IDTApi". It is not final, so reassigning it changes every
	 * later log line.
	 */
	public static String TAG = IdtLib.TAG + "_" + IDTApi.class.getName();

	/**
	 * All five ints are forwarded as given, including the reserved ones, whatever their values.
	 */
	public static int IDT_CallModify(int usrCntxt, int modifyType, int reserved1, int reserved2, int reserved3) {
		try {
			return IDTNativeApi.IDT_CallModify(usrCntxt, modifyType, reserved1, reserved2, reserved3);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_CallModify------------------此处有bug");
			t.printStackTrace();
		}
		return -1;
	}

	public static int IDT_CallAnswer(int callId, MediaAttribute attr, long usrCntxt) {
		try {
			return IDTNativeApi.IDT_CallAnswer(callId, attr, usrCntxt);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_CallAnswer------------------此处有bug");
			t.printStackTrace();
		}
		return -1;
	}

	/**
	 * Arguments keep the same order in the native call, with pcCallee last, after userRole.
	 */
	public static int IDT_CallMakeOut(String reqeter, int calleeType, MediaAttribute attr, long usrCntxt, int userRole, String pcCallee) {
		try {
			return IDTNativeApi.IDT_CallMakeOut(reqeter, calleeType, attr, usrCntxt, userRole, pcCallee);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_CallMakeOut------------------此处有bug");
			t.printStackTrace();
		}
		return -1;
	}

	public static int IDT_CallMicCtrl(int on, boolean bMute) {
		try {
			return IDTNativeApi.IDT_CallMicCtrl(on, bMute);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_CallMicCtrl------------------此处有bug");
			t.printStackTrace();
		}
		return -1;
	}

	/**
	 * Releases a call with no cause string: the native IDT_CallRel receives null as its fourth
	 * argument. Use the four-argument overload to pass one.
	 */
	public static int IDT_CallRel(int callId, long usrCntxt, int cause) {
		try {
			IdsLog.d("UCS", "IDT_CallRel前呼叫ID为:" + callId + "上下文为" + usrCntxt
					+ "挂断的原因值为:" + cause);
			return IDTNativeApi.IDT_CallRel(callId, usrCntxt, cause,null);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_CallRel------------------此处有bug");
			// Adds to the log the file name and line number of element 2 of the current thread's
			// stack trace. Which frame that is depends on how the runtime numbers the trace.
			IdsLog.d("hangupDebug","自己挂断出现bug"+"["+Thread.currentThread().getStackTrace()[2].getFileName()+","+Thread.currentThread().getStackTrace()[2].getLineNumber()+"]");
			t.printStackTrace();
		}
		return -1;
	}

	public static int IDT_CallSendNum(int callId, String number) {
		try {
			return IDTNativeApi.IDT_CallSendNum(callId, number);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_CallSendNum------------------此处有bug");
			t.printStackTrace();
		}
		return -1;
	}

    /**
     * This wrapper checks neither offset nor nDataSize against the length of pData before
     * forwarding.
     */
    public static int IDT_CallSendAudioData(int callId, int type, int reserved1, byte[] pData, int offset, int nDataSize) {
		try {
			return IDTNativeApi.IDT_CallSendAudioData(callId, type, reserved1, pData, offset,nDataSize);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_CallSendAudioData------------------此处有bug");
			t.printStackTrace();
		}
        return -1;
    }

	
	/**
	 * This is a separate native entry from IDT_CallSendAudioData, with a different parameter list:
	 * dataSize and nBlockSize, and no type or reserved1. The two cannot be swapped.
	 */
	public static int IDT_CallSendAuidoData(int callId,int dataSize, byte[] pData, int offset, int nBlockSize) {
		try {
			return IDTNativeApi.IDT_CallSendAuidoData(callId, dataSize, pData, offset,nBlockSize);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_CallSendAuidoData------------------此处有bug");
			t.printStackTrace();
		}
        return -1;
    }

    /**
     * All ten arguments pass through in order, and nothing is checked here, so data, DataSize and
     * the target sizes must already agree.
     */
    public static int IDT_CallSendVideoData(int callId, int videoFormat, int orientation, byte[] data, int DataSize, int toWidth, int toHeight, int toTotalNum, int toSubNum, int ToKey) {
		try {
			return IDTNativeApi.IDT_CallSendVideoData(callId, videoFormat, orientation, data, DataSize,toWidth, toHeight,toTotalNum,toSubNum,ToKey);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_CallSendVideoData------------------此处有bug");
			t.printStackTrace();
		}
		return -1;
	}

	public static int IDT_CallSendInfo(int usrCntxt, int ProtocolType, String message) {
		try {
			return IDTNativeApi.IDT_CallSendInfo(usrCntxt, ProtocolType, message);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_CallSendInfo------------------此处有bug");
			t.printStackTrace();
		}
        return -1;
    }


    public static int IDT_Exit() {

        try {
            return IDTNativeApi.IDT_Exit();
        }catch (Throwable t){
            IdsLog.d(TAG,"IDT_Exit------------------此处有bug");
            t.printStackTrace();
        }
		return -1;
	}
	
    public static int IDT_ForceRel(String tmaMonSN_ueTaskInfoSN) {
        
        try {
            return IDTNativeApi.IDT_ForceRel(tmaMonSN_ueTaskInfoSN);
        }catch (Throwable t){
            IdsLog.d(TAG,"IDT_ForceRel------------------此处有bug");
            t.printStackTrace();
        }
		return -1;
	}
	
	
	public static int IIDT_GAdd(long usrCntxt, GroupMember groupAttr) {
		try {
			return IDTNativeApi.IIDT_GAdd(usrCntxt, groupAttr);
		}catch (Throwable t){
			IdsLog.d(TAG,"IIDT_GAdd------------------此处有bug");
			t.printStackTrace();
		}
        return -1;
    }
	
	

	public static int IDT_GDel(long usrCntxt, String GroupID) {
		try {
			return IDTNativeApi.IDT_GDel(usrCntxt, GroupID);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_GDel------------------此处有bug");
			t.printStackTrace();
		}
        return -1;
    }
	

	public static int IDT_GModify(long usrCntxt, GroupMember groupAttr) {
		try {
			return IDTNativeApi.IDT_GModify(usrCntxt, groupAttr);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_GModify------------------此处有bug");
			t.printStackTrace();
		}
		return -1;
	}
	

	public static int IDT_GQueryU(long usrCntxt, String GroupID, int groupType , int preciseParamType,int index) {
		try {
			return IDTNativeApi.IDT_GQueryU(usrCntxt, GroupID,groupType,preciseParamType,index);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_GQueryU------------------此处有bug");
			t.printStackTrace();
		}
        return -1;
    }
	

	public static int IIDT_GDelU(long usrCntxt, String GroupID, String UserID) {
		try {
			return IDTNativeApi.IIDT_GDelU(usrCntxt, GroupID, UserID);
		}catch (Throwable t){
			IdsLog.d(TAG,"IIDT_GDelU------------------此处有bug");
			t.printStackTrace();
		}
        return -1;
    }
	

	public static int IIDT_GAddU(long usrCntxt, String GroupID, GroupMember groupMember) {
		try {
			return IDTNativeApi.IIDT_GAddU(usrCntxt, GroupID, groupMember);
		}catch (Throwable t){
			IdsLog.d(TAG,"IIDT_GAddU------------------此处有bug");
			t.printStackTrace();
		}
        return -1;
    }
	
	
	/**
	 * Calls the native IIDT_SetGMemberExtInfo even though this wrapper is named IDT_. Here
	 * groupMember is a String, not the GroupMember object that IIDT_GAddU takes.
	 */
	public static int IDT_SetGMemberExtInfo(long usrCntxt, String GroupID,  String groupMember,String strExt) {
		try {
			return IDTNativeApi.IIDT_SetGMemberExtInfo(usrCntxt, GroupID, groupMember,strExt);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_SetGMemberExtInfo------------------此处有bug");
			t.printStackTrace();
		}
        return -1;
    }
	

	/**
	 * The caller allocates the buffer; this wrapper passes that same array through and neither
	 * creates nor resizes it. On failure it logs through android.util.Log with the Throwable's
	 * message, not through IdsLog.
	 */
	public static int IDT_GetStatus(byte [] messageBuffWhichMuSetLengthSome) {
		try {
			return IDTNativeApi.IDT_GetStatus(messageBuffWhichMuSetLengthSome);
		}catch (Throwable t){
			Log.d(TAG,"IDT_GetStatus------------------此处有bug"+t.getMessage());
			t.printStackTrace();
		}
        return -1;
    }
	

	/**
	 * The ten values go through in order with the four floats first; no conversion or range check
	 * of the coordinates happens here.
	 */
	public static int IDT_GpsReport(float longitude, float latitude, float height, float speed, int azimuth, int dawType, int minUTCtime, int minLocalTime, int errLevel, int groupID) {
		try {
			return IDTNativeApi.IDT_GpsReport(longitude, latitude, height,speed,azimuth,dawType,minUTCtime,minLocalTime,errLevel,groupID);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_GpsReport------------------此处有bug");
			t.printStackTrace();
		}
        return -1;
    }
	

	public static int IDT_GpsSubs(String taskGroup, int GpsCnd) {
		try {
			return IDTNativeApi.IDT_GpsSubs(taskGroup,GpsCnd);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_GpsSubs------------------此处有bug");
			t.printStackTrace();
		}
        return -1;
    }
	

	public static int IDT_IMGetFileName(int param1, String param2, int param3) {
		try {
			return IDTNativeApi.IDT_IMGetFileName(param1,param2,param3);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_IMGetFileName------------------此处有bug");
			t.printStackTrace();
		}
        return -1;
    }
	
	public static int IDT_IMRead(int imCntxt, String peerNumber, int readOpt, String msgID) {
		try {
			return IDTNativeApi.IDT_IMRead(imCntxt, peerNumber, readOpt, msgID);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_IMRead------------------此处有bug");
			t.printStackTrace();
		}
        return -1;
    }
	

	/**
	 * On failure the log line also carries t.toString(), which gives the Throwable's class and
	 * message.
	 */
	public static int IDT_IMSend(int onOffLine, int imCntxt, String imType, String peerNumber, String imSn, String fileName,String content, int isReport) {
		try {
			return IDTNativeApi.IDT_IMSend(onOffLine,  imCntxt,  imType,  peerNumber,  imSn,  fileName, content,isReport);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_IMSend------------------此处有bug"+t.toString());
			t.printStackTrace();
		}
        return -1;
    }
	

	public static int IDT_ModifyProperty(String valueType, int type, String paramName, String newParaValue) {
		try {
			return IDTNativeApi.IDT_ModifyProperty(valueType, type, paramName, newParaValue);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_ModifyProperty------------------此处有bug");
			t.printStackTrace();
		}
       return -1;
    }
	
	
	/**
	 * Returns null on failure, unlike the int wrappers, so callers need a null check before using
	 * the result.
	 */
	public static String IDT_ReadIni(String fileName, String keyName, String keyValue) {
		try {
			return IDTNativeApi.IDT_ReadIni(fileName, keyName, keyValue);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_ReadIni------------------此处有bug");
			t.printStackTrace();
		}
        return null;
    }
	

	/**
	 * Latitude and longitude are doubles here, unlike the floats in IDT_GpsReport, and are passed
	 * straight through.
	 */
	public static int IDT_SendGpsInfo(long mlSessionID, long gpt, double Latitude, double Lontitude, float Alititude, float Speed) {
		try {
			return IDTNativeApi.IDT_SendGpsInfo(mlSessionID,  gpt, Latitude,Lontitude,Alititude,Speed);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_SendGpsInfo------------------此处有bug");
			t.printStackTrace();
		}
        return -1;
    }

	/**
	 * Has no return value, so a caught failure shows only in the log and the printed stack trace.
	 */
	public static void dispose() {
		try {
			IDTNativeApi.dispose();
		}catch (Throwable t){
			IdsLog.d(TAG,"dispose------------------此处有bug");
			t.printStackTrace();
		}
	}



	/**
	 * The three packet strings are forwarded as separate arguments, not joined here. On failure
	 * the log includes the Throwable's message.
	 */
	public static int IDT_SendPassThrough(int ProtocolType,int sessionID, String StartPacket, String BodyPacket, String EndPacket, int direction) {
		try {
			return IDTNativeApi.IDT_SendPassThrough(ProtocolType,sessionID, StartPacket, BodyPacket, EndPacket, direction);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_SendPassThrough------------------此处有bug"+t.getMessage());
			t.printStackTrace();
		}
        return -1;
    }
	

	public static int IDT_SendIM(String peerNumber, String title, String address, int pid) {
		try {
			return IDTNativeApi.IDT_SendIM( peerNumber, title, address, pid);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_SendIM------------------此处有bug");
			t.printStackTrace();
		}
        return -1;
    }
	
	/**
	 * Unlike most wrappers, a failure here only prints the stack trace and writes no IdsLog line.
	 */
	public static void init() {
		try {
			IDTNativeApi.init();
		}catch (Throwable t){
			t.printStackTrace();
		}
	}

	/**
	 * Logs the server address, account and port, but not the password. The native call gets the
	 * caller's eleven values plus two set here: IpAddress a second time and the constant 10001,
	 * placed right after port. Callers cannot change those two.
	 */
	public static int IDT_Start(String bindIp, int bindPort, String IpAddress, int port,  String account, String password, int Protocoltype, int IPByOrder, int videoCap, int playCntxt, MyCallBack myCallBack) {
		try {
			IdsLog.d("mad","IDT_Start登录ip="+IpAddress+"account_=="+account+"port=="+port);
			return IDTNativeApi.IDT_Start(bindIp,bindPort,IpAddress,port,IpAddress,10001,account,password,Protocoltype,IPByOrder,videoCap,playCntxt,myCallBack);
		}catch (Throwable t){
			// No log line here either, so a failed start shows only as a printed stack trace and a
			// -1 result.
			t.printStackTrace();
		}
		return -1;
	}

	public static void IDT_StatusInd(int callId, int status) {
	}


	public static int IDT_Status() {
		try {
			return IDTNativeApi.IDT_Status();
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_Status------------------此处有bug");
			t.printStackTrace();
		}
		return -1;
	}
	
	public static int IDT_StatusSubs(String _UserID, int subsflag) {
		try {
			return IDTNativeApi.IDT_StatusSubs(_UserID,subsflag);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_StatusSubs------------------此处有bug");
			t.printStackTrace();
		}
		return -1;
	}
	
	public static int IDT_UAdd(long usrCntxt, UserData userAttr) {
		try {
			return IDTNativeApi.IDT_UAdd(usrCntxt,userAttr);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_UAdd------------------此处有bug");
			t.printStackTrace();
		}
		return -1;
	}
	
	public static int IDT_UDel(long usrCntxt, String UserID) {
		try {
			return IDTNativeApi.IDT_UDel(usrCntxt,UserID);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_UDel------------------此处有bug");
			t.printStackTrace();
		}
		return -1;
	}
	

	public static int IDT_UModify(long l, UserData u) {
		try {
			return IDTNativeApi.IDT_UModify(l,u);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_UModify------------------此处有bug");
			t.printStackTrace();
		}
        return -1;
    }
	

	public static int IDT_UQuery(long usrCntxt, String UserID) {
		try {
			return IDTNativeApi.IDT_UQuery( usrCntxt,  UserID);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_UQuery------------------此处有bug");
			t.printStackTrace();
		}
        return -1;
    }
	

	public static int IDT_WriteIni(String fileName, String keyName, String keyValue, String keyVal) {
		try {
			return IDTNativeApi.IDT_WriteIni(fileName, keyName, keyValue,  keyVal);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_WriteIni------------------此处有bug");
			t.printStackTrace();
		}
        return -1;
    }

	/**
	 * Returns an int, not a boolean, so -1 from a caught failure falls in the same int range as
	 * the native results.
	 */
	public static int IDT_1ReadJasonBool(String fileName, String keyName) {
		try {
			return IDTNativeApi.IDT_1ReadJasonBool(fileName, keyName);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_1ReadJasonBool------------------此处有bug");
			t.printStackTrace();
		}
        return -1;
    }


    /**
     * Returns null on failure, the same as IDT_ReadIni.
     */
    public static String IDT_ReadJasonStr(String fileName, String keyName) {
		try {
			return IDTNativeApi.IDT_ReadJasonStr(fileName, keyName);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_ReadJasonStr------------------此处有bug");
			t.printStackTrace();
		}
        return null;
    }
	
	/**
	 * On failure returns the fileName argument instead of null or -1, so a caller checking for
	 * null or -1 will not see the failure.
	 */
	public static String IDT_WriteJason(String fileName, String keyName, int depth, String str, int flage ) {
		try {
			return IDTNativeApi.IDT_WriteJason(fileName, keyName, depth,str, flage );
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_WriteJason------------------此处有bug");
			t.printStackTrace();
		}
        return fileName;
    }

	/**
	 * Both in and output come from the caller; this wrapper neither allocates output nor checks
	 * either array against width, height or stirde.
	 */
	public static int IDT_YUVConvert(int i, int funcType, int width, int height, byte[] in, int loc, int stirde, int FPQ, byte[] output) {
		try {
			return IDTNativeApi.IDT_YUVConvert(i,funcType,width,height, in, loc,stirde,FPQ, output);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_YUVConvert------------------此处有bug");
			t.printStackTrace();
		}
        return -1;
    }

	/**
	 * Both buffers go through with the lengths as given; inLen and outLen are not checked against
	 * the arrays here.
	 */
	public static int IDT_AudioGain(byte[] in,int inLen, byte[] out, int outLen, int gain){
		try {
			return IDTNativeApi.IDT_AudioGain( in,inLen, out, outLen, gain);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_AudioGain------------------此处有bug");
			t.printStackTrace();
		}
		return -1;
	}

	/**
	 * Takes any Object with no type check here, so an object of the wrong type reaches the native
	 * call unchanged.
	 */
	public static int IDT_SetSurface(Object targetSurface){
		try {
			return IDTNativeApi.IDT_SetSurface(targetSurface);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_SetSurface------------------此处有bug");
			t.printStackTrace();
		}

		return -1;
	}

	/**
	 * Overload of the three-argument IDT_CallRel that forwards pcCause instead of null and logs it
	 * before the call. Its first argument is an int, and the long second one is named param1.
	 */
	public static int IDT_CallRel(int usrCntxt, long param1, int cause, String pcCause){
		try {
			IdsLog.d(TAG,"IDT_CallRel------------------pcCause = "+pcCause);
			return IDTNativeApi.IDT_CallRel(usrCntxt, param1,  cause, pcCause);
		}catch (Throwable t){
			IdsLog.d(TAG,"IDT_CallRel------------------此处有bug");
			t.printStackTrace();
		}
		return -1;
	}



}
