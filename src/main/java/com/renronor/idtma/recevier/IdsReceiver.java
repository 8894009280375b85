/*
 * Handles two broadcasts: IDT_ACTION, whose integer "type" picks the entity class Gson parses from
 * the JSON "data" extra, and the connectivity change, which sets NetUtils.mIsNetworkConn. The
 * IDT_ACTION branches cover call release, video codec start, audio codec start and stop, and
 * speaker change. They keep no media objects of their own; they update MediaState, toggle the
 * CSAudio mic and speaker, start or stop CSAudioSend capture and CSAudioPlay playback, and notify
 * those singletons' listeners. speakTemp carries the last non-empty speaker number between
 * speaker-change broadcasts seen by the same receiver instance.
 */
package com.renronor.idtma.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.codec.CSAudioPlay;
import com.renronor.idtma.codec.CSAudioSend;
import com.renronor.idtma.codec.CSVideoDecoding;
import com.renronor.idtma.jni.aidl.AudioCodecEntity;
import com.renronor.idtma.jni.aidl.CallReleaseEntity;
import com.renronor.idtma.jni.aidl.CallTalkingEntity;
import com.renronor.idtma.jni.aidl.VideoCodecEntity;
import com.renronor.idtma.media.CSAudio;
import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.media.CSVideo;
import com.renronor.idtma.media.MediaState;
import com.renronor.idtma.util.AudioRecordUtils;
import com.renronor.idtma.util.IdsLog;
import com.renronor.idtma.util.NetUtils;

public class IdsReceiver extends BroadcastReceiver {
	/**
	 * Last non-empty speaker number from a speaker-change broadcast; it is never cleared, so each
	 * later empty report compares against it.
	 */
	private String speakTemp;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("IDT_ACTION".equals(intent.getAction())) {//接收回调数据
			int type = intent.getIntExtra("type", -1);
			String result = intent.getStringExtra("data");
			Gson gson = new Gson();
			if (7 == type) {
				CallReleaseEntity callReleaseEntity = gson.fromJson(result, CallReleaseEntity.class);
				if (callReleaseEntity.getpUsrCtx() == 9 && callReleaseEntity.getUiCause() != 0) {
					IdsLog.d("IdsReceiver","组呼释放的原因值" + callReleaseEntity.getUiCause());
				}
				// Context 7 is left out here because its own branch stops reception only when the
				// state is not 5.
				if (CSAudioPlay.getInstance().getListener() != null && callReleaseEntity.getpUsrCtx() != 7) {
					CSAudioPlay.getInstance().getListener().audioRecStop();
				}
				long value = callReleaseEntity.getpUsrCtx();
				// These contexts tear down playback and capture before any state change, so a
				// release never leaves the track or send thread running.
				if (value == 9 || value == 7 || value == 8 || value == 11) {
					CSAudioPlay.getInstance().stopAudioTrack();
					CSAudioSend.getInstance().stopThread();
				}
				if (value == 9) {  // 组呼
					if (MediaState.getCurrentState() == 1) {
						MediaState.setCurrentState(0);
					}
					MediaState.setAudioState(false);
					CSAudio.getInstance().micSwitch(true);
					CSAudio.getInstance().speakerSwitch(true);
					//发言人停止，IDLE不收数据
					CSAudio.setGroupCallNum("");
				} else if (value == 7) {
					// Reloads mic gain from the "AudioGain" preference, default "100"; a stored
					// non-numeric string makes parseInt throw and aborts the rest of this branch.
					CSMediaCtrl.audioMicGain = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(IdtLib.context.getApplicationContext()).getString("AudioGain", "100"));
					if (CSAudioPlay.getInstance().getListener() != null && MediaState.getCurrentState() != 5) {
						CSAudioPlay.getInstance().getListener().audioRecStop();
					}
					MediaState.setAudioState(false);
					MediaState.setCurrentState(0);
					CSAudio.getInstance().micSwitch(true);
					CSAudio.getInstance().speakerSwitch(true);
				} else if (value == 12 || value == 10) { //视频
					MediaState.setVideoState(false);
				} else if (value == 8 || value == 11) {
					if (CSAudioPlay.getInstance().getListener() != null) {
						CSAudioPlay.getInstance().getListener().audioRecStop();
					}
					MediaState.setAudioState(false);
					MediaState.setVideoState(false);
					MediaState.setCurrentState(0);
					CSAudio.getInstance().micSwitch(true);
					CSAudio.getInstance().speakerSwitch(true);
					CSVideo.getInstence().closeCamera();
				} else if (value == 0 && callReleaseEntity.getUiCause() == 20) {
					MediaState.setCurrentState(0);
					MediaState.setAudioState(false);
					CSAudio.getInstance().micSwitch(true);
					CSAudio.getInstance().speakerSwitch(true);
				} else if (value == 0 || (65 <= callReleaseEntity.getUiCause() && callReleaseEntity.getUiCause() <= 70)) {
					if (callReleaseEntity.getId() == CSAudio.getInstance().getAudioCallId()) {
						MediaState.setAudioState(false);
						MediaState.setCurrentState(0);
						CSAudio.getInstance().micSwitch(true);
						CSAudio.getInstance().speakerSwitch(true);
					} else if (callReleaseEntity.getId() == CSVideo.getInstence().getCallId()) {
						MediaState.setVideoState(false);
						CSVideo.getInstence().closeCamera();
					}else if (value == 0) {
						if (MediaState.getCurrentState() == 1) {
							MediaState.setCurrentState(0);
						}
					}
				}
			
			} else if (type == 12) {// 视频编解码
				VideoCodecEntity videoCodecEntity = gson.fromJson(result, VideoCodecEntity.class);
				int ucRecv = videoCodecEntity.getUcRecv();
				if (ucRecv == 1) {
					// Decoder setup runs on its own thread because it may block on CSVideo.object
					// until the remote surface exists.
					new Thread(new Runnable() {

						@Override
						public void run() {
							SystemClock.sleep(20);
							synchronized (CSVideo.object) {
								if (CSVideo.getInstence().mRemoteSurface != null && CSVideo.getInstence().mRemoteSurface.isValid()) {
									CSVideoDecoding.getInstance().initData(CSVideo.getInstence().mRemoteSurface, 30, CSVideo.getInstence().targetView);
								} else {
									try {
										// wait() releases the lock until another thread calls
										// notify on CSVideo.object; if interrupted instead, the
										// decoder is not initialized.
										CSVideo.object.wait();
										CSVideoDecoding.getInstance().initData(CSVideo.getInstence().mRemoteSurface, 30, CSVideo.getInstence().targetView);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
							
						}
						
					}).start();
				}
			} else if (type == 13) {// 音频编解码
				AudioCodecEntity audioCodecEntity = gson.fromJson(result, AudioCodecEntity.class);
				int ucRecv = audioCodecEntity.getUcRecv();
				int ucSend = audioCodecEntity.getUcSend();
				// Both flags zero returns early, so capture and playback keep whatever state they
				// had.
				if (ucSend == 0 && ucRecv == 0) {
					return;
				}
				// Stays -1 unless this broadcast creates a send socket; the value is passed to
				// createAudioTrack either way.
				int sock = -1;
				IdsLog.d("IdsReceiver", "音频指示 ucRecv : " + ucRecv + " ucSend: " + ucSend);
				if (ucSend == 1) {
					// audioSendStart fires only when no recorder exists or it is not already
					// recording, so a repeated indication does not notify twice.
					if (CSAudioSend.getInstance().getmAudioRecord() != null) {
						if (CSAudioSend.getInstance().getmAudioRecord().getRecordingState() != AudioRecord.RECORDSTATE_RECORDING && CSAudioSend.getInstance().getListener() != null) {
							CSAudioSend.getInstance().getListener().audioSendStart();
						}
					} else {
						if (CSAudioSend.getInstance().getListener() != null) {
							CSAudioSend.getInstance().getListener().audioSendStart();
						}
					}
					// The voice-activation recorder is stopped before the send socket is created,
					// with a 50 ms pause between them.
					if (CSMediaCtrl.voicePttActivation) {
						AudioRecordUtils.getInstance().stopThread();
					}
					SystemClock.sleep(50);
					sock = CSAudioSend.getInstance().createSocket(true);
				} else {
					CSAudioSend.getInstance().stopThread();
					// Once sending stops, voice-activation capture resumes after the same 50 ms
					// pause.
					if (CSMediaCtrl.voicePttActivation) {
						SystemClock.sleep(50);
						AudioRecordUtils.getInstance().startRecord();
					}
				}
				if (ucRecv == 1) {
					// A track is created, and audioRecStart sent, only when none exists or the
					// existing one is not STATE_INITIALIZED.
					if (CSAudioPlay.getmTrack() != null) {
						if (CSAudioPlay.getmTrack().getState() != AudioTrack.STATE_INITIALIZED) {
							CSAudioPlay.getInstance().createAudioTrack(sock);
							if (CSAudioPlay.getInstance().getListener() != null) {
								CSAudioPlay.getInstance().getListener().audioRecStart();
							}
						}
					} else {
						CSAudioPlay.getInstance().createAudioTrack(sock);
						if (CSAudioPlay.getInstance().getListener() != null) {
							CSAudioPlay.getInstance().getListener().audioRecStart();
						} 
					}
				} else {
					CSAudioPlay.getInstance().stopAudioTrack();
				}
			} else if (type == 15) {// 发言人改变
				CallTalkingEntity callTalkingEntity = gson.fromJson(result, CallTalkingEntity.class);
				String speakNum = callTalkingEntity.getSpeakNum();
				if (!TextUtils.isEmpty(speakNum)) {
					CSMediaCtrl.speakNum = speakNum;
					// Reception starts only if our own number is known, someone else is talking
					// and a group call is active; e.g. self "100", speaker "200", group set gives
					// audioRecStart, while speaker "100" does not.
					if (!TextUtils.isEmpty(IdtLib.selfNumber) && !IdtLib.selfNumber.equals(speakNum) && !TextUtils.isEmpty(CSAudio.getGroupCallNum())) {
						if (CSAudioPlay.getInstance().getListener() != null) {
							CSAudioPlay.getInstance().getListener().audioRecStart();
						}
					}
					speakTemp = speakNum;
				} else {
					// An empty speaker means the talker stopped; reception stops only if that
					// talker was someone else during a group call.
					if (!TextUtils.isEmpty(speakTemp) && !speakTemp.equals(IdtLib.selfNumber)) {
						if (!TextUtils.isEmpty(CSAudio.getGroupCallNum())) {
							if (CSAudioPlay.getInstance().getListener() != null) {
								CSAudioPlay.getInstance().getListener().audioRecStop();
							}
						}
					}
				}
			}
		} else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connManager == null) {
				return;
			}
			NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			State wifi = wifiInfo != null ? wifiInfo.getState() : null;
			NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Without mobile network info the flag keeps its old value, even when Wi-Fi info is
			// present.
			if (networkInfo == null) {
				return;
			}
			State mobile = networkInfo.getState();
			// Both connected, or Wi-Fi info missing with mobile disconnected, matches no branch
			// and leaves the flag unchanged; missing Wi-Fi info with mobile connected counts as
			// connected.
			if (wifi != null && mobile != null && wifi != State.CONNECTED && mobile != State.CONNECTED) {
				NetUtils.mIsNetworkConn = false;
			} else if (wifi != null && wifi == State.CONNECTED && mobile != State.CONNECTED) {
				NetUtils.mIsNetworkConn = true;
			} else if (mobile != null && wifi != State.CONNECTED && mobile == State.CONNECTED) {
				NetUtils.mIsNetworkConn = true;
			}
			
		}
	}
}
