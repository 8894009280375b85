/*
 * Holds shared media settings as public static fields with default values, which any class can
 * read or change at run time. For example, CSAudio's three-argument audioHandUp overwrites
 * audioMicGain from the stored preferences.
 */
package com.renronor.idtma.media;

public class CSMediaCtrl {
	public static int mBitrate=300000;
	
	public static int CL310Height=360;
	
	public static int rotateInt = 90;
	
	public static String MIME_TYPE="video/avc";
	
	public static String saveGroupAudioName = "";

	public static int TAKE_PHONE_HEIGHT = 1280;
	
	public static int TAKE_PHONE_WIDTH = 1920;
	
	/**
	 * Evaluates to 1,800,000 (30 × 60 × 1000).
	 */
	public static int regularQueryTime = 30*60*1000;
	
	public static boolean BluetoothFlag = false;
	
	public static boolean isOpenFlash = false;
	
	public static boolean audioEnhance = false;
	
	public static boolean openAec = false;
	
	public static int audioCallGain=100;
	
	public static int audioMicGain = 100;
	
	/**MIC录音和播放*/
	public static boolean IsAudioMIC = false;
	
	//组呼超时时间
	public static int groupTimeOut=5000;
	
	//接收组呼时的第二个呼叫id
	public static int callId2=-1;
	
	public static boolean isTwoCallId=false;
	
	//组呼发言人号码
	public static String speakNum="";
	
	/** 照相机ID，为0或1 */
	public static int cameraId = 0;
	
	//编码格式
	public static int videoCode=98;
	
	public static int VideoCallBitrate=300000;
	
	/**bool题,用于控制视频的发送 */
	public static boolean encoderControl = true;
	
	public static int SEND_PREVIEW_WIDTH=320;
	
	public static int SEND_PREVIEW_HEIGHT=240;
	
	public static int VIDEO_CALL_WIDTH=320;
	public static int VIDEO_CALL_HEIGHT=240;
	
	  public static int mCameraZoom = 0;
	
	public static boolean displayFront = false;
	
	/**指标测试,存储地址和文件名*/
	public static boolean mediaSaveFlag=false;
	/**
	 * These two are null until assigned elsewhere, unlike the empty-string defaults above.
	 */
	public static String aacPath;
	public static String aacPathName;
	
	public static boolean voicePttActivation=false;
	
	public static int mFrameRate=30;
}
