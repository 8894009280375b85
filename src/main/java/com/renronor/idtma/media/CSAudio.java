/*
 * Starts, answers and releases audio calls (group, single and half-duplex) and releases video
 * calls through the current API proxy. The active call's id and number are kept in static fields,
 * and the call kind and active flags go into MediaState. A new call or answer stores its id, which
 * later mic control and hang-up use. The audio hang-up methods return the state to IN_FREE, clear
 * the number and set the audio id back to -1, but only when an audio call is marked active.
 */
package com.renronor.idtma.media;

import android.preference.PreferenceManager;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.codec.CSAudioPlay;
import com.renronor.idtma.codec.CSAudioSend;
import com.renronor.idtma.jni.IDTApi;
import com.renronor.idtma.jni.aidl.CallOutEntity;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.util.IdsLog;

public class CSAudio {
	private static CSAudio cSAudio;
	/**
	 * Call kinds that the call, answer and hang-up methods below store in MediaState's current
	 * state.
	 */
	public static final int IN_FREE = 0;
	public static final int IN_GROUP = 1;
	public static final int IN_SINGLE_CALL=2;
	public static final int IN_SINGLE_VIDEO_CALL=3;
	public static final int IN_Half_SINGLE_CALL=4;
	public static final int IN_Half_AUTO_CALL=5;
	/**
	 * Id of the active audio call, -1 when there is none. Each call and answer path sets it, and
	 * groupMicControl and the two-argument audioHandUp act on it.
	 */
	private static int audioCallId = -1;
	private static int videoCallId=-1;
	/**
	 * Number of the current group or half-duplex call, also set by the four-argument callAnswer,
	 * and empty when idle. groupAudioCall compares the raw value, so the mapping in
	 * getGroupCallNum does not affect matching.
	 */
	private static String groupCallNum="";
	public final static String TAG="CSAudio";
	
	private CSAudio(){
		
	}
	/**
	 * Creates the instance on the first call and returns that same instance afterwards. It has no
	 * fields of its own, so all call data is shared through the static fields.
	 */
	public static CSAudio getInstance(){
		if(cSAudio == null){
			cSAudio = new CSAudio();
		}
		return cSAudio;
	}

	public static int getAudioCallId() {
		return audioCallId;
	}

	public static void setAudioCallId(int audioCallId) {
		CSAudio.audioCallId = audioCallId;
	}
	
	public static String getGroupCallNum(){
		// Group number "0" is returned as a fixed label instead of the digit. Every other value,
		// including the empty idle value, is returned as stored.
		if("0".equals(groupCallNum)){
			return "全呼";
		}
		return groupCallNum;
	}
	
	public static void setGroupCallNum(String num){
		groupCallNum=num;
	}
	
	/**
	 * 组呼
	 * @param callGroupNum
	 * @return 
	 */
	public int groupAudioCall(String callGroupNum){
		// There are three outcomes. If the same group is already active, the call is reused and
		// only the floor is requested. If another group is active, that call is released and a new
		// one is placed. Otherwise a new call is placed. Example: while in group "100", calling
		// "100" returns the stored id, but calling "200" hangs up "100" and returns the new id.
		int callId = -1;
		
		//已在该组呼中,只申请话权
		if((MediaState.getCurrentState() == CSAudio.IN_GROUP)&&groupCallNum.equals(callGroupNum)){
			IdsLog.d("zhangsan","不发组呼,申请话权,返回值  "+groupMicControl(true));
			// The result of the floor request is only logged; the caller gets the existing call
			// id, not that result.
			callId=CSAudio.audioCallId;
			return callId;
		}else if((MediaState.getCurrentState() == CSAudio.IN_GROUP)&&!groupCallNum.equals(callGroupNum)){
			// The release must come before CallMakeOut because audioHandUp releases whatever id
			// audioCallId still holds. It also resets the state to IN_FREE before the new call
			// sets IN_GROUP.
			IdsLog.d("zhangsan","先挂断在发起组呼");
			//如果在组呼，并且目前组呼号码与要呼叫的组呼号码不一致
			audioHandUp(0, 9L);
	
		}

		MediaAttribute mediaAttr = new MediaAttribute(1, 0, 0, 0);
		// The state below is written without checking callId, so any returned value, negative
		// included, becomes audioCallId.
		callId = IDSApiProxyMgr.getCurProxy().CallMakeOut(callGroupNum, 17, 
				mediaAttr, 9L, 0, "GROUP");
		IdsLog.d("zhangsan","发组呼,组呼id为"+callId+"组呼号码为"+callGroupNum);
		
		//赋值,方便挂断
		groupCallNum=callGroupNum;
		
		//判断组呼状态
		MediaState.setAudioState(true);
		MediaState.setCurrentState(CSAudio.IN_GROUP);
		audioCallId = callId;
		return callId;
		
	}
	
	/**
	 * 有参数的组呼
	 * @param callGroupNum
	 * @param socketFlag 传给CSAudioSend.createSocket
	 * @return 
	 */
	public int groupAudioCall(String callGroupNum,boolean socketFlag){
		// Same flow as the one-argument form, but it also creates the CSAudioSend socket with
		// socketFlag. This happens on both the reuse path and the new-call path; on the new-call
		// path it runs after IN_GROUP is set.
		int callId = -1;
		int netMode=0;
		
		//申请话权,在发起组呼之前
		if((MediaState.getCurrentState() == CSAudio.IN_GROUP)&&groupCallNum.equals(callGroupNum)){
			netMode=groupMicControl(true);
			CSAudioSend.getInstance().createSocket(socketFlag);
			IdsLog.d("zhangsan","不发组呼,申请话权,返回值  "+netMode);
			callId=CSAudio.audioCallId;
			return callId;
		}else if((MediaState.getCurrentState() == CSAudio.IN_GROUP)&&!groupCallNum.equals(callGroupNum)){
			IdsLog.d("zhangsan","先挂断在发起组呼");
			//如果在组呼，并且目前组呼号码与要呼叫的组呼号码不一致
			audioHandUp(0, 9L);
	
		}

		MediaAttribute mediaAttr = new MediaAttribute(1, 0, 0, 0);
		callId = IDSApiProxyMgr.getCurProxy().CallMakeOut(callGroupNum, 17, 
				mediaAttr, 9L, 0, "GROUP");
		IdsLog.d("zhangsan","发组呼,组呼id为"+callId+"组呼号码为"+callGroupNum);
		
		//赋值,方便挂断
		groupCallNum=callGroupNum;
		
		//判断组呼状态
		MediaState.setAudioState(true);
		MediaState.setCurrentState(CSAudio.IN_GROUP);
		CSAudioSend.getInstance().createSocket(socketFlag);
		audioCallId = callId;
		return callId;
		
	}
	
	/**
	 * 有参数的组呼
	 * @param callGroupNum
	 * @param str 呼叫附加字串
	 * @return
	 */
	public int groupAudioCall(String callGroupNum,String str){
		// Same flow as the one-argument form, except that str replaces the fixed "GROUP" extra
		// string sent with the call.
		int callId = -1;
		int netMode=0;
		
		//申请话权,在发起组呼之前
		if((MediaState.getCurrentState() == CSAudio.IN_GROUP)&&groupCallNum.equals(callGroupNum)){
			netMode=groupMicControl(true);
			IdsLog.d("zhangsan","不发组呼,申请话权,返回值  "+netMode);
			callId=CSAudio.audioCallId;
			return callId;
		}else if((MediaState.getCurrentState() == CSAudio.IN_GROUP)&&!groupCallNum.equals(callGroupNum)){
			IdsLog.d("zhangsan","先挂断在发起组呼");
			//如果在组呼，并且目前组呼号码与要呼叫的组呼号码不一致
			audioHandUp(0, 9L);
			
		}

		MediaAttribute mediaAttr = new MediaAttribute(1, 0, 0, 0);
		callId = IDSApiProxyMgr.getCurProxy().CallMakeOut(callGroupNum, 17, 
				mediaAttr, 9L, 0, str);
		IdsLog.d("zhangsan","发组呼,组呼id为"+callId+"组呼号码为"+callGroupNum);
		
		//赋值,方便挂断
		groupCallNum=callGroupNum;
		
		//判断组呼状态
		MediaState.setAudioState(true);
		MediaState.setCurrentState(CSAudio.IN_GROUP);
		audioCallId = callId;
		return callId;
		
	}

	/**
	 * 组呼申请话权，下话权
	 * @param isSpeak true：发言；false：不发言
	 * @return
	 */
	public int groupMicControl(boolean isSpeak){
		// Acts on the stored audioCallId, so it only targets a call started or answered here; with
		// no active call it passes -1. The proxy's result is returned unchanged.
		int netMode=0;

		//申请话权
		netMode=IDSApiProxyMgr.getCurProxy().CallMicCtrl(audioCallId, isSpeak);
		
		return netMode;
	}

	/**
	 * 单呼音频通话
	 * @param callOutEntity
	 * @return 正在通话时返回-3
	 */
	public int singleAudioCall(CallOutEntity callOutEntity) {
		// Refuses with -3, the same value as MediaState.CAUSE_RESOURCE_UNAVAIL, whenever an audio
		// call is marked active; the video state is not checked. The entity is read before that
		// check, so a null entity throws NullPointerException even when busy.
		int callId = -1;

		MediaAttribute mediaAttr = callOutEntity.getMediaAttribute();
		String dstID= callOutEntity.getCallToNumber();
		String extraStr = callOutEntity.getPcUserMark();
		int callmode = callOutEntity.getiAutoMic();
		//当前正在通话
		if (MediaState.getAudioState()) {
			return -3;
		}
		//呼叫对方
		callId = IDSApiProxyMgr.getCurProxy().CallMakeOut(dstID, 16, mediaAttr, 7L,
				callmode, extraStr);

		// Unlike the group paths, this leaves groupCallNum as it was.
		MediaState.setAudioState(true);
		// 单呼已经通话
		MediaState.setCurrentState(CSAudio.IN_SINGLE_CALL);
		audioCallId = callId;
		
		return callId;
	}
	
	/**
	 * 半双工单呼通话
	 * @param halfCallNum
	 * @return
	 * 
	 */
	public int audioHalfCall(String halfCallNum) {
		// No MediaState check comes before the call, so the new id replaces any stored
		// audioCallId.
		int callId = -1;

		MediaAttribute mediaAttr = new MediaAttribute(1, 0, 0, 0);
		// Uses the same call type and media attribute as the group paths; only the 7L argument and
		// the JSON extra string differ.
		callId = IDSApiProxyMgr.getCurProxy().CallMakeOut(halfCallNum, 17, mediaAttr, 7L,
				0, "{\"pfCallIn\": \"HALFSINGLE\"}");

		// 赋值，方便挂断 
		groupCallNum = halfCallNum;
		
		//判断单呼状态
		MediaState.setAudioState(true);
		MediaState.setCurrentState(CSAudio.IN_Half_SINGLE_CALL);
		audioCallId = callId;

		return callId;
	}
	
	/**
	 * Records number before classifying. Unlike the three-argument form, it has no branch for
	 * send-only audio, so such an answer leaves the state unchanged.
	 */
	public void callAnswer(int callid, MediaAttribute localIncomingAcceptCallAttr,int callMode,String number) {
		int stateCallUser = 0, stateCallMic = 0, stateLookRemote = 0, stateLookGps = 0;
		IDSApiProxyMgr.getCurProxy().CallAnswer(callid, localIncomingAcceptCallAttr, callMode);

		// Send-only receive gives a group call (a half-duplex single call in mode 7), send plus
		// receive a single call, and any video flag a video call.
		stateCallUser = localIncomingAcceptCallAttr.getUcAudioSend();
		stateCallMic = localIncomingAcceptCallAttr.getUcAudioRecv();
		stateLookRemote = localIncomingAcceptCallAttr.getUcVideoSend();
		stateLookGps = localIncomingAcceptCallAttr.getUcVideoRecv();
		
		// This runs before the flags are classified, so even an answer that ends in the video
		// branch overwrites groupCallNum.
		groupCallNum=number;
		// Branch order matters. The callMode!=7 test here passes mode 7 on to the half-duplex
		// branch below. An attribute with audio plus any video flag fails the first three tests
		// and lands in the video branch.
		if ((stateCallMic == 1) && (stateCallUser == 0) && (stateLookRemote == 0) && (stateLookGps == 0)&&callMode!=7) {
			// 同意对讲(组呼同意，单呼同意)
			// 组呼已经通话
			MediaState.setAudioState(true);
			MediaState.setCurrentState(CSAudio.IN_GROUP);
			audioCallId = callid;
		} else if ((stateCallMic == 1) && (stateCallUser == 1) && (stateLookRemote == 0) && (stateLookGps == 0)) {
			MediaState.setAudioState(true);
			MediaState.setCurrentState(CSAudio.IN_SINGLE_CALL);
			audioCallId = callid;
		}else if((stateCallMic == 1) && (stateCallUser == 0) && (stateLookRemote == 0) && (stateLookGps == 0)&&callMode==7){
			// 同意对讲(半双工单呼同意)
			MediaState.setAudioState(true);
			MediaState.setCurrentState(CSAudio.IN_Half_SINGLE_CALL);
			audioCallId = callid;
		}else if ((stateLookRemote == 1) || (stateLookGps == 1)) { // 视频通话
			MediaState.setVideoState(true);
			videoCallId=callid;
		}
	}

	/**
	 * 同意对方的呼叫（音频呼叫），同意视频通话
	 * 
	 * @param callid
	 * @param localIncomingAcceptCallAttr
	 * @param callMode 为7时表示半双工单呼
	 */
	public void callAnswer(int callid, MediaAttribute localIncomingAcceptCallAttr,int callMode) {
		// Same classification as the four-argument form, but it leaves groupCallNum untouched and
		// adds a final branch for send-only audio.
		int stateCallUser = 0, stateCallMic = 0, stateLookRemote = 0, stateLookGps = 0;
		IDSApiProxyMgr.getCurProxy().CallAnswer(callid, localIncomingAcceptCallAttr, callMode);

		stateCallUser = localIncomingAcceptCallAttr.getUcAudioSend();
		stateCallMic = localIncomingAcceptCallAttr.getUcAudioRecv();
		stateLookRemote = localIncomingAcceptCallAttr.getUcVideoSend();
		stateLookGps = localIncomingAcceptCallAttr.getUcVideoRecv();
		
		// Example: receive 1, send 0, no video, mode 7 skips this branch and ends in
		// IN_Half_SINGLE_CALL below; in any other mode the same flags give IN_GROUP.
		if ((stateCallMic == 1) && (stateCallUser == 0) && (stateLookRemote == 0) && (stateLookGps == 0)&&callMode!=7) {
			// 同意对讲(组呼同意，单呼同意)
			MediaState.setAudioState(true);
			// 组呼已经通话
			MediaState.setCurrentState(CSAudio.IN_GROUP);
			audioCallId = callid;
		} else if ((stateCallMic == 1) && (stateCallUser == 1) && (stateLookRemote == 0) && (stateLookGps == 0)) {
			MediaState.setCurrentState(CSAudio.IN_SINGLE_CALL);
			MediaState.setAudioState(true);
			audioCallId = callid;
		}else if((stateCallMic == 1) && (stateCallUser == 0) && (stateLookRemote == 0) && (stateLookGps == 0)&&callMode==7){
			// 同意对讲(半双工单呼同意)
			MediaState.setAudioState(true);
			MediaState.setCurrentState(CSAudio.IN_Half_SINGLE_CALL);
			audioCallId = callid;
		}else if ((stateLookRemote == 1) || (stateLookGps == 1)) { // 视频通话
			// A video answer sets only the video flag and videoCallId; currentState and
			// audioCallId keep their previous values.
			MediaState.setVideoState(true);
			// The send-only branch after this changes only currentState. The audio flag and
			// audioCallId stay as they were, so the two-argument audioHandUp resets nothing unless
			// audio was already marked active.
			videoCallId=callid;
		}else if((stateCallMic==0)&&(stateCallUser==1)){
			//有自动呼叫被接听
			MediaState.setCurrentState(CSAudio.IN_Half_AUTO_CALL);
		}
	}

	/**
	 * 挂断音频通话（组呼，单呼）
	 * 
	 * @param cause
	 * @param timeLen
	 */
	public void audioHandUp(int cause, long timeLen) {
		
		// Releases the stored id rather than one passed in. It stops playback and the send thread
		// even when no audio call is marked active.
		IDSApiProxyMgr.getCurProxy().CallRel(audioCallId, timeLen, cause);
		CSAudioPlay.getInstance().stopAudioTrack();
		CSAudioSend.getInstance().stopThread();

		
		// Only a call marked active is reset. micSwitch and speakerSwitch set both flags back to
		// true for the next call.
		if (MediaState.getAudioState()) {
			micSwitch(true);
			speakerSwitch(true);
			// 恢复空闲状态
			MediaState.setCurrentState(CSAudio.IN_FREE);
			MediaState.setAudioState(false);
			groupCallNum="";
			audioCallId=-1;
		}
		
		
	}
	
	/**
	 * 挂断音频通话（组呼，单呼）
	 * 
	 * @param callId
	 * @param timeLen
	 * @param cause 为22时只释放呼叫，不停止收发也不重置状态
	 */
	public void audioHandUp(int callId, long timeLen, int cause) {
		
		// Releases the given callId, yet the reset below clears the stored audioCallId, whatever
		// call that held.
		IDSApiProxyMgr.getCurProxy().CallRel(callId, timeLen, cause);
		// Reloads the mic gain from the default preferences key "AudioGain", falling back to
		// "100". A stored value that is not an integer makes Integer.parseInt throw
		// NumberFormatException after the release but before any stop or reset.
		CSMediaCtrl.audioMicGain=Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(IdtLib.context.getApplicationContext()).getString("AudioGain", "100"));
		if(cause!=22){
			// Stops recording through the playback listener when one is registered, where the
			// two-argument form calls stopAudioTrack instead.
			if(CSAudioPlay.getInstance().getListener()!=null){
				CSAudioPlay.getInstance().getListener().audioRecStop();
			}
			CSAudioSend.getInstance().stopThread();
		}

		
		if (MediaState.getAudioState()&&cause!=22) {
			micSwitch(true);
			speakerSwitch(true);
			// 恢复空闲状态
			MediaState.setCurrentState(CSAudio.IN_FREE);
			MediaState.setAudioState(false);
			groupCallNum="";
			audioCallId=-1;
		}
		
		
	}

	/**
	 * 挂断视频通话
	 * 
	 * @param mode
	 * @param mediaAttr
	 */
	public void videoHandUp(int mode, MediaAttribute mediaAttr) {
		// Releases videoCallId with a zero time length and mode as the cause. It clears the audio
		// flag when the given attribute carries audio, but leaves currentState and audioCallId
		// untouched.
		IDSApiProxyMgr.getCurProxy().CallRel(videoCallId, 0, mode);
		if (mediaAttr.getUcAudioSend() == 1 || mediaAttr.getUcAudioRecv() == 1)
			MediaState.setAudioState(false);
		if (MediaState.getVideoState()) {
			MediaState.setVideoState(false);
			videoCallId=-1;
		}
	}

	/**
	 * 发送号码
	 * 
	 * @param callID
	 * @param dstNum
	 * @return
	 */
	public int callSendNum(int callID, String dstNum) {

		// Calls the native API directly rather than the current proxy, and uses the caller's
		// callID instead of the stored one.
		return IDTApi.IDT_CallSendNum(callID, dstNum);

	}

	/** 控制是否发送音频 */
	public void micSwitch(boolean toCall) {

		// Sets a static flag on CSAudioSend; both audio hang-up paths pass true to restore it.
		CSAudioSend.isSendAudio = toCall;
	}

	/** 控制音频输出通道 */
	public void speakerSwitch(boolean toMeetingPlay) {

		// Sets a static flag on CSAudioPlay; both audio hang-up paths pass true to restore it.
		CSAudioPlay.isMeetingPlayAudio = toMeetingPlay;
	}
}
