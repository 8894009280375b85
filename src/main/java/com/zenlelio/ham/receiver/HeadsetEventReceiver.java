/*
 * Turns vendor-specific Bluetooth headset button events into push-to-talk and channel actions on
 * the TalkService given at construction. Events with two or more arguments are read as a name plus
 * a value, where TALK 1 starts and TALK 0 ends transmission; one-argument events name the action
 * directly, such as PTT_DOWN, PTT_UP, JOIN, PREV_CH or NEXT_CH. The talkPressed field pairs TALK
 * presses with releases across broadcasts, and exceptions while decoding are caught and logged
 * instead of propagating.
 */
package com.zenlelio.ham.receiver;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.bluetooth.SharedBtHolder;

import app.util.CommonUtils;

import com.zenlelio.ham.service.TalkService;

/**
 * 监听用户对蓝牙耳机的按键事件
 */
public class HeadsetEventReceiver extends BroadcastReceiver {

    // 是否正在按下
    public boolean talkPressed;
    // 回调接口对象
    public final TalkService talkService;

    public HeadsetEventReceiver(TalkService talkService) {
        this.talkService = talkService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        CommonUtils.logInfo("ham_HeadsetEvent", "onReceive:" + action);
        if (BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT.equals(action)) {
            final TalkService service = talkService;
            if (service == null) {
                return;
            }
            try {
                // 蓝牙耳机事件
                Bundle eventExtra = intent.getExtras();
                if (eventExtra == null) {
                    CommonUtils.logError("ham_HeadsetEvent", "eventExtra is null !");
                    return;
                }
                // The arguments extra is cast to an Object array; a different type throws
                // ClassCastException, which the outer catch logs.
                Object[] argArr = (Object[]) eventExtra.get(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS);
                if (argArr == null) {
                    CommonUtils.logError("ham_HeadsetEvent", "argArr is null !");
                    return;
                }
                // 遍历输出log
                for (Object obj : argArr) {
                    // Each argument's toString is called for logging, so a null element throws
                    // here and ends processing through the outer catch.
                    CommonUtils.logInfo("ham_HeadsetEvent", "HEADSET_EVENT:" + obj.toString());
                }

                // 两个参数的事件
                if (argArr.length >= 2) {
                    String eventName = (String) argArr[0];
                    Integer eventValue = null;
                    // The value may arrive as an Integer or as a numeric string: the cast is tried
                    // first and, if it throws, the string is parsed, e.g. "1" becomes 1. A
                    // non-numeric string throws NumberFormatException to the outer catch.
                    try {
                        eventValue = (Integer) argArr[1];
                    } catch (Exception e) {
                        eventValue = Integer.valueOf((String) argArr[1]);
                    }
                    CommonUtils.logInfo("ham_HeadsetEvent", "eventName:" + eventName);
                    CommonUtils.logInfo("ham_HeadsetEvent", "eventValue:" + eventValue);

                    if ("TALK".equals(eventName)) {
                        if (eventValue == 1) {
                            talkPressed = true;
                            service.handlePttDown();
                        } else if (eventValue == 0) {
                            // A TALK 0 release ends transmission only after this receiver saw a
                            // TALK 1, so a release without a press never calls handlePttUp; the
                            // one-argument PTT events skip this flag.
                            if (talkPressed) {
                                service.handlePttUp();
                                talkPressed = false;
                            }
                        }
                    } else if ("SOS".equals(eventName)) {
                        // SOS按键事件
                        BluetoothDevice connectedDevice = SharedBtHolder.manager.connectingDevice;
                        // SOS from a device named HD1 returns early; for any other or missing name
                        // the branch ends with nothing done.
                        String deviceName = connectedDevice != null ? connectedDevice.getName() : "";
                        if ("HD1".equals(deviceName)) {
                            return;
                        }
                    }
                }
                // 蓝牙耳机按键 一个参数
                else if (argArr.length == 1) {
                    String eventName = (String) argArr[0];
                    // A null name would make the string switch below throw NullPointerException,
                    // so it returns first.
                    if (eventName == null) {
                        return;
                    }
                    switch (eventName) {
                        case "PTT_DOWN":
                            service.handlePttDown();
                            break;
                        case "PTT_UP":
                            service.handlePttUp();
                            break;
                        case "JOIN":
                            service.scheduleCleanup();
                            break;
                        case "PREV_CH":
                            try {//切换上一个通道
                                // Channel changes are requested by broadcasting
                                // com.talkpod.channel.left or com.talkpod.channel.right from the
                                // service, and send failures are logged under the service's tag.
                                Intent broadcastIntent = new Intent();
                                broadcastIntent.setAction("com.talkpod.channel.left");
                                service.sendBroadcast(broadcastIntent);
                            } catch (Exception e) {
                                CommonUtils.logException("ham_TalkService", "发射自定义广播出错.", e);
                            }
                            break;
                        case "NEXT_CH":
                            try {//切换下一个通道
                                Intent broadcastIntent = new Intent();
                                broadcastIntent.setAction("com.talkpod.channel.right");
                                service.sendBroadcast(broadcastIntent);
                            } catch (Exception e) {
                                CommonUtils.logException("ham_TalkService", "发射自定义广播出错.", e);
                            }
                            break;
                        case "PLAY_LAST":
                            // 播放上一条
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                CommonUtils.logError("ham_HeadsetEvent", "ACTION_VENDOR_SPECIFIC_HEADSET_EVENT 异常:" + e.getMessage());
            }

        }
    }

}
