/*
 * Performs one UI or audio step, chosen by type, on a target object supplied by the caller, with
 * value as its single integer input. Type 0 maps a Bluetooth LE connection state code onto the
 * views of BtBleActivity. Type 1 plays a sine tone through AudioGenerator. Type 2 is a
 * self-reposting countdown for LaunchCountdown, and type 3 shows a member count in
 * MemberFragment2. Any other type writes a reading with a V suffix into the StatusViewHelp
 * marquee. The target must be of the class its type expects, or the cast in run throws
 * ClassCastException; most branches touch views, so run needs the thread that owns them.
 */
package com.zenlelio.ham.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.LogText;

import app.login.AccountLoginHelper;
import app.login.ResultHolder;
import app.util.AudioGenerator;
import app.util.CommonUtils;
import app.util.LaunchCountdown;
import app.res.StringResourceIds;

import com.zenlelio.ham.fragment.MemberFragment2;
import com.zenlelio.ham.help.StatusViewHelp;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class UiUpdateRunnable implements Runnable {
    /**
     * Fixed at construction; selects the branch in run and so decides which class target is cast
     * to.
     */
    public final int type;
    public final Object target;
    /**
     * Not final because the type 2 countdown adds 100 to it on each run, so the elapsed count
     * lives in this field across reposts. The other types only read it.
     */
    public int value;


    /**
     * The parameter order differs from the field order: count becomes value, then come type and
     * target.
     */
    public UiUpdateRunnable(int count, int type, Object target) {
        this.type = type;
        this.target = target;
        this.value = count;
    }

    /**
     * Any type outside 0 to 3 falls to the StatusViewHelp branch.
     */
    @Override
    public final void run() {

        switch (type) {
            case 0:
                BtBleActivity btBleActivity = (BtBleActivity) target;

                // The incoming state code is logged before any view changes.
                LogText.appendIntAndLog(new StringBuilder("setState "), "ham_BtBleActivity", value);
                // Every state code first clears isConnected; only code 14 sets it back to true.
                btBleActivity.isConnected = false;

                // 更新连接状态视图 (如果存在)
                if (btBleActivity.connStateView != null && btBleActivity.connStateView.isEnabled()) {
                    // An enabled connection view is reset to state 0 and disabled; one that is
                    // already disabled is left as it is.
                    btBleActivity.connStateView.setState(0);
                    btBleActivity.connStateView.setEnabled(false);
                }

                // 禁用相关按钮
                if (btBleActivity.scanButton != null) {
                    // Both buttons start disabled here. Codes that do not re-enable them (1, 2, 4,
                    // 5, 8, 9, 10 or any unknown code) leave them disabled.
                    btBleActivity.scanButton.setEnabled(false);
                }
                if (btBleActivity.connectOtherButton != null) {
                    btBleActivity.connectOtherButton.setEnabled(false);
                }

                // stopScanTask and delayHandler are used without null checks by codes 4, 6 and 14,
                // so those codes need both to be set.
                BtBleTask stopScanTask = btBleActivity.stopScanTask;
                Handler delayHandler = btBleActivity.delayHandler;

                // Each code sets stateText to a message and a colour: red for codes 0, 3, 7, 8, 9,
                // 11, 12, 13, 15 and 16, primaryColor for the rest. The progress bar is shown for
                // 1, 2, 4, 5, 9 and 10, untouched for 8, and hidden for the others.
                switch (value) {
                    case 0: // 未连接状态

                        // Not-connected state: the buttons and the connection view become usable
                        // again and the progress bar is hidden.
                        if (btBleActivity.stateText != null) {
                            btBleActivity.stateText.setText(StringResourceIds.str_not_connected);
                            btBleActivity.stateText.setTextColor(btBleActivity.redColor);
                        }
                        if (btBleActivity.scanButton != null) {
                            btBleActivity.scanButton.setEnabled(true);
                        }
                        if (btBleActivity.connectOtherButton != null) {
                            btBleActivity.connectOtherButton.setEnabled(true);
                        }
                        if (btBleActivity.connStateView != null) {
                            btBleActivity.connStateView.setEnabled(true);
                        }
                        if (btBleActivity.progressBar != null) {
                            btBleActivity.progressBar.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        // Scanning hides the connection view and shows the device list, the
                        // reverse of what code 14 does.
                        if (btBleActivity.stateText != null) {
                            btBleActivity.stateText.setText(StringResourceIds.str_scanning);
                            btBleActivity.stateText.setTextColor(btBleActivity.primaryColor);
                        }
                        if (btBleActivity.scanButton != null) {
                            btBleActivity.scanButton.setEnabled(false);
                        }
                        if (btBleActivity.connectOtherButton != null) {
                            btBleActivity.connectOtherButton.setEnabled(false);
                        }
                        if (btBleActivity.connStateView != null) {
                            btBleActivity.connStateView.setVisibility(View.GONE);
                            btBleActivity.connStateView.setEnabled(false);
                        }
                        if (btBleActivity.deviceListView != null) {
                            btBleActivity.deviceListView.setVisibility(View.VISIBLE);
                        }
                        if (btBleActivity.progressBar != null) {
                            btBleActivity.progressBar.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if (btBleActivity.stateText != null) {
                            btBleActivity.stateText.setText(StringResourceIds.str_found_device);
                            btBleActivity.stateText.setTextColor(btBleActivity.primaryColor);
                        }
                        btBleActivity.refreshDeviceList();
                        // The header shows the list label followed by the size of foundDevices in
                        // parentheses, for example (3) for three devices, read after
                        // refreshDeviceList has run.
                        if (btBleActivity.deviceNumText != null) {
                            String listText = btBleActivity.getString(StringResourceIds.str_list) + "("
                                    + btBleActivity.foundDevices.size() + ")";
                            btBleActivity.deviceNumText.setText(listText);
                        }
                        if (btBleActivity.progressBar != null) {
                            btBleActivity.progressBar.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        if (btBleActivity.stateText != null) {
                            btBleActivity.stateText.setText(btBleActivity.getString(StringResourceIds.str_disconnected));
                            btBleActivity.stateText.setTextColor(btBleActivity.redColor);
                        }

                        if (btBleActivity.scanButton != null) {
                            btBleActivity.scanButton.setEnabled(true);
                        }
                        if (btBleActivity.connectOtherButton != null) {
                            btBleActivity.connectOtherButton.setEnabled(true);
                        }
                        if (btBleActivity.connStateView != null) {
                            btBleActivity.connStateView.setEnabled(true);
                        }
                        if (btBleActivity.progressBar != null) {
                            btBleActivity.progressBar.setVisibility(View.GONE);
                        }

                        // After a disconnect the buttons come back as in code 0, and the device
                        // details are refreshed as well.
                        btBleActivity.updateDeviceInfo();
                        break;
                    case 4:
                        if (btBleActivity.stateText != null) {
                            btBleActivity.stateText.setText(StringResourceIds.str_begin_connect);
                            btBleActivity.stateText.setTextColor(btBleActivity.primaryColor);
                        }
                        // Clears every pending callback and message on delayHandler, then
                        // schedules stopScanTask to run 30000 ms (30 s) later. Codes 6 and 14
                        // cancel it in the same way.
                        delayHandler.removeCallbacks(stopScanTask);
                        delayHandler.removeCallbacksAndMessages(null);
                        delayHandler.postDelayed(stopScanTask, 30000L);
                        if (btBleActivity.progressBar != null) {
                            btBleActivity.progressBar.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 5:
                        if (btBleActivity.stateText != null) {
                            btBleActivity.stateText.setText(StringResourceIds.str_connecting);
                            btBleActivity.stateText.setTextColor(btBleActivity.primaryColor);
                        }
                        if (btBleActivity.progressBar != null) {
                            btBleActivity.progressBar.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 6:

                        // Success cancels the stopScanTask scheduled by code 4, along with
                        // anything else queued on delayHandler.
                        delayHandler.removeCallbacks(stopScanTask);
                        delayHandler.removeCallbacksAndMessages(null);

                        if (btBleActivity.stateText != null) {
                            btBleActivity.stateText.setText(StringResourceIds.str_connect_success);
                            btBleActivity.stateText.setTextColor(btBleActivity.primaryColor);
                        }
                        btBleActivity.updateDeviceInfo();
                        if (btBleActivity.scanButton != null) {
                            btBleActivity.scanButton.setEnabled(true);
                        }
                        if (btBleActivity.connectOtherButton != null) {
                            btBleActivity.connectOtherButton.setEnabled(true);
                        }
                        if (btBleActivity.progressBar != null) {
                            btBleActivity.progressBar.setVisibility(View.GONE);
                        }
                        break;
                    case 7:
                        // Codes 7, 11, 12, 13 and 16 end the attempt the same way as code 0 and
                        // differ only in the message shown.
                        if (btBleActivity.stateText != null) {
                            btBleActivity.stateText.setText(StringResourceIds.str_connect_time_out);
                            btBleActivity.stateText.setTextColor(btBleActivity.redColor);
                        }
                        if (btBleActivity.scanButton != null) {
                            btBleActivity.scanButton.setEnabled(true);
                        }
                        if (btBleActivity.connectOtherButton != null) {
                            btBleActivity.connectOtherButton.setEnabled(true);
                        }
                        if (btBleActivity.connStateView != null) {
                            btBleActivity.connStateView.setEnabled(true);
                        }
                        if (btBleActivity.progressBar != null) {
                            btBleActivity.progressBar.setVisibility(View.GONE);
                        }
                        break;
                    case 8:
                        // Only the text changes here: the buttons stay disabled from the reset
                        // above, and the progress bar keeps its previous visibility.
                        if (btBleActivity.stateText != null) {
                            btBleActivity.stateText.setText(StringResourceIds.str_begin_disconnect);
                            btBleActivity.stateText.setTextColor(btBleActivity.redColor);
                        }
                        break;
                    case 9:
                        if (btBleActivity.stateText != null) {
                            btBleActivity.stateText.setText(StringResourceIds.str_disconnecting);
                            btBleActivity.stateText.setTextColor(btBleActivity.redColor);
                        }
                        if (btBleActivity.progressBar != null) {
                            btBleActivity.progressBar.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 10:
                        if (btBleActivity.stateText != null) {
                            btBleActivity.stateText.setText(StringResourceIds.str_searching_for_server);
                            btBleActivity.stateText.setTextColor(btBleActivity.primaryColor);
                        }
                        if (btBleActivity.progressBar != null) {
                            btBleActivity.progressBar.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 11:
                        if (btBleActivity.stateText != null) {
                            btBleActivity.stateText.setText(StringResourceIds.str_undiscovered_service);
                            btBleActivity.stateText.setTextColor(btBleActivity.redColor);
                        }
                        if (btBleActivity.scanButton != null) {
                            btBleActivity.scanButton.setEnabled(true);
                        }
                        if (btBleActivity.connectOtherButton != null) {
                            btBleActivity.connectOtherButton.setEnabled(true);
                        }
                        if (btBleActivity.connStateView != null) {
                            btBleActivity.connStateView.setEnabled(true);
                        }
                        if (btBleActivity.progressBar != null) {
                            btBleActivity.progressBar.setVisibility(View.GONE);
                        }
                        break;
                    case 12:
                        if (btBleActivity.stateText != null) {
                            btBleActivity.stateText.setText(StringResourceIds.str_undiscovered_characteristic);
                            btBleActivity.stateText.setTextColor(btBleActivity.redColor);
                        }
                        if (btBleActivity.scanButton != null) {
                            btBleActivity.scanButton.setEnabled(true);
                        }
                        if (btBleActivity.connectOtherButton != null) {
                            btBleActivity.connectOtherButton.setEnabled(true);
                        }
                        if (btBleActivity.connStateView != null) {
                            btBleActivity.connStateView.setEnabled(true);
                        }
                        if (btBleActivity.progressBar != null) {
                            btBleActivity.progressBar.setVisibility(View.GONE);
                        }
                        break;
                    case 13:
                        if (btBleActivity.stateText != null) {
                            btBleActivity.stateText.setText(StringResourceIds.str_failed_to_get_service);
                            btBleActivity.stateText.setTextColor(btBleActivity.redColor);
                        }
                        if (btBleActivity.scanButton != null) {
                            btBleActivity.scanButton.setEnabled(true);
                        }
                        if (btBleActivity.connectOtherButton != null) {
                            btBleActivity.connectOtherButton.setEnabled(true);
                        }
                        if (btBleActivity.connStateView != null) {
                            btBleActivity.connStateView.setEnabled(true);
                        }
                        if (btBleActivity.progressBar != null) {
                            btBleActivity.progressBar.setVisibility(View.GONE);
                        }
                        break;
                    case 14: // 服务连接成功
                        btBleActivity.isConnected = true;
                        // --- 保存连接的设备信息 ---
                        CommonUtils.saveString("bluetooth_ble_mac_address", btBleActivity.savedMacAddress);
                        LogText.appendAndLog(new StringBuilder("保存 已连接的 设备的物理地址: "), btBleActivity.savedMacAddress, "ham_BtBleActivity");
                        CommonUtils.saveString("bluetooth_ble_name", btBleActivity.savedDeviceName);
                        CommonUtils.logInfo("ham_BtBleActivity", "保存 已连接的 设备的名称:  " + btBleActivity.savedDeviceName);
                        // As in code 6, any stopScanTask still scheduled from code 4 is cancelled.
                        delayHandler.removeCallbacks(stopScanTask);
                        delayHandler.removeCallbacksAndMessages(null);

                        btBleActivity.updateDeviceInfo();

                        if (btBleActivity.stateText != null) {
                            btBleActivity.stateText.setText(StringResourceIds.str_connect_service_success);
                            btBleActivity.stateText.setTextColor(btBleActivity.primaryColor);
                        }
                        if (btBleActivity.scanButton != null) {
                            btBleActivity.scanButton.setEnabled(true);
                        }
                        if (btBleActivity.connectOtherButton != null) {
                            btBleActivity.connectOtherButton.setEnabled(true);
                        }
                        if (btBleActivity.connStateView != null) {
                            btBleActivity.connStateView.setEnabled(true);
                        }
                        if (btBleActivity.progressBar != null) {
                            btBleActivity.progressBar.setVisibility(View.GONE);
                        }
                        // --- 更新连接状态视图 ---
                        if (btBleActivity.deviceListView != null) {
                            btBleActivity.deviceListView.setVisibility(View.GONE); // 连接成功后隐藏列表
                        }
                        if (btBleActivity.connStateView != null) {
                            btBleActivity.connStateView.setVisibility(View.VISIBLE); // 显示连接状态视图
                        }
                        if (btBleActivity.connStateView != null) {
                            btBleActivity.connStateView.setState(1);   // 更新 ConnView 的内部状态
                        }
                        break;
                    case 15:
                        // Bluetooth-off re-enables the buttons but, unlike the other end states,
                        // leaves connStateView disabled from the reset at the top.
                        if (btBleActivity.stateText != null) {
                            btBleActivity.stateText.setText(StringResourceIds.str_bluetooth_disable);
                            btBleActivity.stateText.setTextColor(btBleActivity.redColor);
                        }
                        if (btBleActivity.scanButton != null) {
                            btBleActivity.scanButton.setEnabled(true);
                        }
                        if (btBleActivity.connectOtherButton != null) {
                            btBleActivity.connectOtherButton.setEnabled(true);
                        }
                        if (btBleActivity.progressBar != null) {
                            btBleActivity.progressBar.setVisibility(View.GONE);
                        }
                        break;
                    case 16:
                        if (btBleActivity.stateText != null) {
                            btBleActivity.stateText.setText(StringResourceIds.str_failed_to_get_feature_description);
                            btBleActivity.stateText.setTextColor(btBleActivity.redColor);
                        }
                        if (btBleActivity.scanButton != null) {
                            btBleActivity.scanButton.setEnabled(true);
                        }
                        if (btBleActivity.connectOtherButton != null) {
                            btBleActivity.connectOtherButton.setEnabled(true);
                        }
                        if (btBleActivity.connStateView != null) {
                            btBleActivity.connStateView.setEnabled(true);
                        }
                        if (btBleActivity.progressBar != null) {
                            btBleActivity.progressBar.setVisibility(View.GONE);
                        }
                        break;

                }
                break;

            case 1:
                // 生成并播放音频
                AudioGenerator audioGenerator = (AudioGenerator) target;
                // The request is skipped while a tone is already playing, so overlapping requests
                // are dropped rather than queued.
                if (!audioGenerator.playing) {
                    float millis = value;
                    // value is taken as milliseconds and divided by volume before the conversion
                    // to samples, so 200 with a volume of 0.5 gives 400 ms; the float result is
                    // truncated to int.
                    int generateSamples = audioGenerator.msToSamples((int) (millis / audioGenerator.volume));
                    short[] buffer = audioGenerator.generateSine(generateSamples);
                    AudioGenerator.playBuffer(audioGenerator, buffer);
                }
                break;

            case 2:
                LaunchCountdown countdown = (LaunchCountdown) target;
                // Each run adds 100 to value. Starting from 0 (the LaunchCountdown constructor),
                // the 30th run reaches 3000 and acts, after 29 reposts 100 ms apart, about 2.9 s.
                value += 100;
                ResultHolder callback = (ResultHolder) countdown.listener;

                if (value >= 3000) {
                    // Once the limit is reached, the countdown marks itself inactive whether or
                    // not a callback is set.
                    countdown.active = false;
                    // With no ResultHolder the countdown simply ends.
                    if (callback != null) {
                        switch (callback.resultCode) {
                            // resultCode 0 opens PickIpActivity from the helper's activity, only
                            // if that activity is still set.
                            case 0:
                                Activity activity = callback.callback.activity;
                                if (activity != null) {
                                    activity.startActivity(new Intent(activity, PickIpActivity.class));
                                }
                                break;
                            default:
                                // 在两个端口值之间切换
                                AccountLoginHelper loginHelper = callback.callback;
                                int port = loginHelper.serverPort;
                                // Any port other than 0 and 10000 becomes 10000, and 0 or 10000
                                // becomes 10200. Starting from 10200, repeated triggers give
                                // 10000, then 10200, then 10000.
                                if (port != 0 && port != 10000) {
                                    loginHelper.serverPort = 10000;
                                } else {
                                    loginHelper.serverPort = 10200;
                                }
                                // The toast shows only the new port number as text.
                                loginHelper.showToastMessage("" + loginHelper.serverPort);
                                break;
                        }
                    }
                } else {
                    // With no handler the runnable is not reposted, so the countdown stops below
                    // 3000 without acting and without clearing active.
                    Handler handler = (Handler) countdown.handler;
                    if (handler != null) {
                        // Reposts this same instance so value keeps growing; a new runnable would
                        // start again from 0.
                        handler.postDelayed(this, 100);
                    }
                }
                break;

            case 3:
                MemberFragment2 memberFragment = (MemberFragment2) target;
                if (memberFragment.membersCountView!= null) {
                    // The count is shown in parentheses, so 12 appears as (12).
                    memberFragment.membersCountView.setText("("+value + ")");
                }
                break;

            default:
                StatusViewHelp helper= (StatusViewHelp) target;
                TextView marqueeBottom = helper.marqueeBottom;
                if (marqueeBottom != null) {
                    String finalText;
                    // With none of isPaused, isShowing or isRunning set, value is used unscaled.
                    // The flags are checked in that order, and only the first one set applies.
                    double finalValue = value;
                    double up = 0.998;
                    double down = 0.9988;
                    if (helper.isPaused) {
                        double val = value;
                        // Each flag path divides value by 0.4839 and then adjusts it: paused
                        // multiplies by 0.998, showing adds a small random offset, and running
                        // multiplies by 0.9988.
                        finalValue = val / 0.4839;
                        finalValue *= up;
                    } else if (helper.isShowing) {
                        // On API 21 and above the offset comes from Api21Calls.randomOffset; below
                        // that it lies between 0.001 inclusive and 0.006 exclusive.
                        double increase = Build.VERSION.SDK_INT >= 21
                                ? com.hbb20.Api21Calls.randomOffset(ThreadLocalRandom.current())
                                : (0.001 + new Random().nextDouble() * 0.005);
                        finalValue = value / 0.4839;
                        finalValue += increase;
                    } else if (helper.isRunning) {
                        double val = value;
                        finalValue = val / 0.4839;
                        finalValue *= down;
                    }

                    finalText = String.valueOf(finalValue);
                    // The double goes through its String form into BigDecimal and is divided by
                    // 1000, truncated to three decimals. Value 1234 with no flag gives 1234.0,
                    // then 1.234, shown as 1.234V; with isPaused, 1000 gives about 2062.41 and so
                    // 2.062V.
                    BigDecimal bigDecimal = new BigDecimal(finalText);
                    bigDecimal = bigDecimal.divide(new BigDecimal("1000"), 3, RoundingMode.DOWN);
                    finalText = bigDecimal + "V";
                    marqueeBottom.setText(finalText);
                }
                break;
        }
    }

    /**
     * Builds the type 2 countdown step for countdown with value starting at 0, so the first run
     * sees 100.
     */
    public UiUpdateRunnable(LaunchCountdown countdown) {
        this.type = 2;
        this.target = countdown;
        this.value = 0;
    }


}
