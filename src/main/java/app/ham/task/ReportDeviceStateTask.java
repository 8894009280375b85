/*
 * Reports the signal strength and battery level for one user with a signed GET request and returns
 * a status string. It first builds a minute-resolution UTC timestamp, signs userId with it, and
 * then appends the action, user id, timestamp, signature, the optional signal value and the
 * battery value to a base address derived from userId. It returns "failed" when userId, the
 * timestamp or the signature is empty, and "" once a request has been sent, whether or not the
 * report succeeded. On success it saves lastReportTime to preferences.
 */
package app.ham.task;

import android.os.Build;
import android.text.TextUtils;

import com.zenlelio.ham.httputil.HttpEngine;

import app.util.CommonUtils;
import util.HamUtils;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * 上报信号强度和电量的任务
 */
public final class ReportDeviceStateTask implements Callable {


    /**
     * 本机登录用的用户名
     */
    public String userId;
    //发送信号强度
    public int signalStrength = -150;
    //电池电量百分比 如 80f
    public float batteryLevel;
    //上次上报的时间
    public long lastReportTime;

    /**
     * The return value does not separate a successful report from a failed one; both leave toast
     * as "".
     */
    @Override
    public final Object call() {
        String toast = "failed";
        //先判断是否有登录过
        if (TextUtils.isEmpty(userId)) {
            // Returns the same text as toast, so all early exits look alike to the caller.
            return "failed";
        }
        //计算UTC时间
        final String utc;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above the formatter is forced to UTC, so the device time zone never
            // changes the timestamp.
            utc = com.bumptech.glide.load.resource.bitmap.Api26Impl.minuteTimestampFormat().withZone(ZoneOffset.UTC).format(Instant.now());
        } else {
            // The pattern gives 12 digits: year, month, day, hour and minute. The UTC zone keeps
            // it in step with the API 26 branch.
            SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
            formater.setTimeZone(TimeZone.getTimeZone("UTC"));
            utc = formater.format(new Date());
        }
        if (TextUtils.isEmpty(utc)) {
            CommonUtils.logError("ham_ReportDeviceStateTask", "计算UTC时间出错");
            return toast;
        }
        //这里计算签名(其实就是token令牌)
        final String token = HamUtils.signParams(userId, utc);
        if (TextUtils.isEmpty(token)) {
            CommonUtils.logError("ham_ReportDeviceStateTask", "计算签名(token令牌)出错");
            return toast;
        }

        StringBuilder urlBuffer = new StringBuilder(200);
        //要加入的参数
        final String companyIdAdd = com.bumptech.glide.SessionFlags.deviceInfoPage(userId);
        urlBuffer.append(companyIdAdd);
        urlBuffer.append("?action=report&userid=");
        urlBuffer.append(HamUtils.urlEncode(userId));
        urlBuffer.append("&ts=");
        urlBuffer.append(HamUtils.urlEncode(utc));
        urlBuffer.append("&sign=");
        urlBuffer.append(HamUtils.urlEncode(token));
        //添加信号强度
        boolean hasSignalStrength = false;
        // Integer.MIN_VALUE is mapped to -150, which lies outside the accepted range, so no signal
        // is reported in that case.
        if (signalStrength == Integer.MIN_VALUE) {
            signalStrength = -150;
        }
        // Only values from -144 to -43 inclusive are sent; for example, -100 is appended, while
        // -150 or -40 is left out.
        if (signalStrength >= -144 && signalStrength <= -43) {
            urlBuffer.append("&signal_strength=");
            urlBuffer.append(signalStrength);
            hasSignalStrength = true;
        }

        // The cast truncates toward zero; for example, 80.9f becomes 80.
        int batteryIntValue = (int) batteryLevel;
        urlBuffer.append("&device_battery=");
        urlBuffer.append(batteryIntValue);

        CommonUtils.logDebug("ham_ReportDeviceStateTask", "signalStrengthValue " + signalStrength + ",batteryIntValue " + batteryIntValue);
        final String qeqUrl = urlBuffer.toString();

        String result;
        //正式开始上报信息
        result = HttpEngine.getInstance().sendGetRequest(qeqUrl);

        String toastStr = userId + "上报";
        if (hasSignalStrength) {
            toastStr = toastStr + " 信号强度" + signalStrength;
        }
        toastStr = toastStr + ",电量" + batteryIntValue;
        boolean result1 = false;
        // Success is a plain substring match on the response body.
        if (result.contains("\"result\":\"1\"")) {
            result1 = true;
        }
        if (result1) {
            //成功
            CommonUtils.logDebug("ham_ReportDeviceStateTask", toastStr + " 结果:" + result);
            // A preset non-zero lastReportTime is saved as is; only 0 is replaced with the current
            // time.
            if (lastReportTime == 0) {
                lastReportTime = System.currentTimeMillis();
            }
            CommonUtils.saveLong("last_time_report_device_status", lastReportTime);
            toast = "";
        } else {
            //失败
            toast = "";
            CommonUtils.logError("ham_ReportDeviceStateTask", toastStr + " 结果:" + result);
        }
        return toast;
    }
}
