/*
 * Keeps the process-wide call status in static fields: an audio-active flag, a video-active flag
 * and the current call kind, which CSAudio sets to its IN_* constants.
 */
package com.renronor.idtma.media;

public class MediaState {
    private static boolean audioState;
	private static boolean videoState;
	/**
	 * Defaults to 0, which equals CSAudio.IN_FREE.
	 */
	private static int currentState;
	
	public static final int CAUSE_RESOURCE_UNAVAIL = -3;//单呼组呼资源被占用
	public static final int CAUSE_RESOURCE_HALf=-4;//单呼资源被占用
	public static final int CAUSE_RESOURCE_VIDEO_CALL= -5;//视频呼叫资源被占用
	
	/** 是否在音频通话 */
	public static boolean getAudioState(){
		return audioState;
	}
	
	public static void setAudioState(boolean show){
		audioState = show;
	}
	
	public static int getCurrentState(){
		return currentState;
	}
	
	public static void setCurrentState(int currentState){
		MediaState.currentState = currentState;
	}
	
	/** 视频是否在呼叫 */
	public static boolean getVideoState(){
		return videoState;
	}
	
	public static void setVideoState(boolean show){
		videoState = show;
	}
}
