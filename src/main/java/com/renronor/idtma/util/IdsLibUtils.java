/*
 * Queries Android audio and codec state: whether a wired headset is plugged in, using
 * IdtLib.context, and a list of every codec MIME type on the device.
 */
package com.renronor.idtma.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.renronor.idtma.IdtLib;

import java.util.ArrayList;

public class IdsLibUtils {


    //判断是否插入有线耳机
    public static boolean getAudioStata(){
        AudioManager audioManager = (AudioManager)IdtLib.context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }
    
    //获取编解码器列表
    @SuppressLint("NewApi")
	public static ArrayList<String> getCodec(){
//    	getSupportedTypes()  获得编码器支持的所有类型
//    	isEncoder()        获得当前编码器是否编码
    	int ncount = MediaCodecList.getCodecCount();
    	ArrayList<String> list=new ArrayList<String>();

    	for (int i = 0; i < ncount; i++) {
			MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
			String[] stypes = codecInfo.getSupportedTypes();
			for (int j = 0; j < stypes.length; j++) {
				IdsLog.d("编码器格式","type=="+stypes[j]);
				// A codec adds one entry per supported type, marked as encoder or decoder, so the
				// same type can appear several times across codecs.
				if (codecInfo.isEncoder()) {
					list.add(stypes[j]+"编码器");
				}else{
					list.add(stypes[j]+"解码器");
				}
			}
		}
    	return list;
    	
    }
    
}
