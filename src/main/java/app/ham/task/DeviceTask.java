/*
 * Runs one of three background jobs chosen by the mode given at construction, each returning a
 * status string from call(). Modes 0 and 1 build a UTC minute timestamp, sign it with the user id,
 * fetch a device status list over HTTP GET, sort it by last-active time with ItemSorter, and turn
 * battery level (mode 0) or signal strength (mode 1) into chart points posted to a Handler held in
 * target. Any other mode treats target as a weak Context reference and reports the device brand,
 * model and app version to a host picked from the user id prefix. That report is skipped when the
 * same values were last accepted by the server. call() reads target and userId, so both are set
 * before it runs.
 */
package app.ham.task;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.github.mikephil.charting.data.Entry;
import com.zenlelio.ham.bean.DeviceStatusItem;
import com.zenlelio.ham.httputil.HttpEngine;

import app.util.CommonUtils;
import util.HamUtils;
import app.util.HamUtils2;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * 异步任务
 */
public final class DeviceTask implements Callable {
    /**
     * Fixed at construction. 0 selects the battery chart job, 1 the signal chart job, and any
     * other value the device report.
     */
    public final int mode;
    /**
     * Holds a Handler in modes 0 and 1 and a WeakReference<Context> in other modes; each branch
     * casts it to the type it expects, so it has to match the mode.
     */
    public Object target;
    /**
     * Needed by every mode: null or empty ends call() early. Modes 0 and 1 also put it in every
     * message bundle, so the receiver can tell which user a result belongs to.
     */
    public String userId;

    public DeviceTask(int mode) {
        this.mode = mode;
    }

    /**
     * Posts a message with what = 0, holding the user id and the error text, to the Handler. A
     * null target drops it silently. Both branches build the same message, so mode has no effect
     * here.
     */
    public void sendError(String str) {
        switch (mode) {
            case 0:
                if (target != null) {
                    // obtainMessage takes a Message from the shared pool and sets its target to
                    // this Handler, so sendMessage delivers it on that Handler's thread.
                    Message msg = ((Handler) target).obtainMessage(0);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_user_id", userId);
                    bundle.putString("key_error_info", str);
                    msg.setData(bundle);
                    ((Handler) target).sendMessage(msg);
                }
                break;
            default:
                if (target != null) {
                    Message msg = ((Handler) target).obtainMessage(0);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_user_id", userId);
                    bundle.putString("key_error_info", str);
                    msg.setData(bundle);
                    ((Handler) target).sendMessage(msg);
                }
        }
    }

    /**
     * Posts a message with what = 1 that holds the chart entries and the x-axis labels. The two
     * lists are parallel: label i belongs to entry i. A null target drops it silently.
     */
    public void sendChartData(ArrayList entryList, ArrayList strList) {
        switch (mode) {
            case 0:
                if (target != null) {
                    Message msg = ((Handler) target).obtainMessage(1);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_user_id", userId);
                    bundle.putParcelableArrayList("key_entry_list", entryList);
                    bundle.putStringArrayList("key_xlable_list", strList);
                    msg.setData(bundle);
                    ((Handler) target).sendMessage(msg);
                }
                break;
            default:
                if (target != null) {
                    Message msg = ((Handler) target).obtainMessage(1);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_user_id", userId);
                    bundle.putParcelableArrayList("key_entry_list", entryList);
                    bundle.putStringArrayList("key_xlable_list", strList);
                    msg.setData(bundle);
                    ((Handler) target).sendMessage(msg);
                }
        }
    }

    @Override
    public final Object call() {
        // Each chart branch ends with one of three results. It returns "success" after posting
        // data, returns a no-data string after posting empty lists, or returns "failed" after
        // sendError has posted the reason.
        switch (mode) {
            case 0:
                if (TextUtils.isEmpty(userId)) {
                    sendError("不能查询空用户");
                } else {
                    String strTs;
                    // The timestamp is the current UTC time to the minute. The branch below API 26
                    // shows the format: yyyyMMddHHmm, a 12-digit year-month-day-hour-minute
                    // string.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        strTs = com.bumptech.glide.load.resource.bitmap.Api26Impl.minuteTimestampFormat()
                                .withZone(ZoneOffset.UTC).format(Instant.now());
                    } else {
                        // This uses the device default locale, while the report branch uses
                        // Locale.US for the same pattern.
                        SimpleDateFormat sdfUtc = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
                        // Setting UTC makes the stamp independent of the device time zone.
                        sdfUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
                        strTs = sdfUtc.format(new Date());
                    }

                    if (TextUtils.isEmpty(strTs)) {
                        sendError("计算UTC时间出错");
                    } else {
                        // The signature covers the user id and the minute stamp. An empty
                        // signature stops the request before any network call.
                        String sign = HamUtils.signParams(userId, strTs);
                        if (TextUtils.isEmpty(sign)) {
                            sendError("计算签名(token令牌)出错");
                        } else {
                            // Builds the base address from the user id, then adds userid, ts and
                            // sign as query parameters. Each value is URL-encoded first, so
                            // reserved characters in the id cannot break the query.
                            String url = com.bumptech.glide.SessionFlags.deviceInfoPage(userId)
                                    + "?userid=" + HamUtils.urlEncode(userId)
                                    + "&ts=" + HamUtils.urlEncode(strTs)
                                    + "&sign=" + HamUtils.urlEncode(sign);
                            // Blocks until the GET returns. A null or empty body is reported as a
                            // network error.
                            String result = HttpEngine.getInstance().sendGetRequest(url);
                            CommonUtils.logDebug("ham_FindBatteryListTask", "查询" + userId + "的 电池电量 信息结果:" + result);
                            if (TextUtils.isEmpty(result)) {
                                sendError("网络请求出错");
                            } else {
                                // An empty parsed list still posts two empty lists, so the Handler
                                // gets a chart message instead of silence. Only the return value
                                // differs from the success path.
                                ArrayList<DeviceStatusItem> list = (ArrayList<DeviceStatusItem>) kotlin.collections.FrequencyStore.parseDeviceStatusList(result);
                                if (list.isEmpty()) {
                                    ArrayList<Entry> entries_ = new ArrayList<>();
                                    ArrayList<String> xArray_ = new ArrayList<>();
                                    sendChartData(entries_, xArray_);
                                    return "没有电量信息";
                                }
                                // The same pattern parses lastActive both inside the sorter and
                                // for the labels below.
                                SimpleDateFormat sdfItem = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                                // After this the list is in ascending lastActive order. Items
                                // whose time does not parse move to the end.
                                Collections.sort(list, new ItemSorter(0, sdfItem));  //use to sort the list by lastActive date
                                ArrayList<Entry> entries = new ArrayList<>();
                                ArrayList<String> xArray = new ArrayList<>();
                                SimpleDateFormat sdfChart = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

                                // The x value is the list index i, not the count of points kept,
                                // so dropped items leave gaps. For battery values 80, 150 and 60,
                                // the entries are (0,80) and (2,60), and only two labels are
                                // added.
                                for (int i = 0; i < list.size(); i++) {
                                    DeviceStatusItem deviceItem = list.get(i);
                                    float y = deviceItem.getDeviceBattery();
                                    // Only values from 0 to 100 are plotted. An out-of-range item
                                    // adds neither an entry nor a label, which keeps the two lists
                                    // the same length.
                                    if (y >= 0 && y <= 100) {
                                        entries.add(new Entry(i, y)); //索引当作x轴
                                        String lastActiveStr = "";
                                        try {
                                            // Reformats "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm",
                                            // dropping year and seconds. A parse failure leaves an
                                            // empty label, but the point is still added, so labels
                                            // stay aligned with entries.
                                            lastActiveStr = sdfChart.format(sdfItem.parse(deviceItem.getLastActive()));
                                        } catch (Exception e) {
                                        }
                                        xArray.add(lastActiveStr);
                                    }
                                }

                                CommonUtils.logDebug("ham_FindBatteryListTask", "折线实体 " + entries.size());
                                CommonUtils.logDebug("ham_FindBatteryListTask", "x轴 " + xArray.size());
                                sendChartData(entries, xArray);
                                return "success";
                            }
                        }
                    }
                }
                return "failed";

            // Same flow as mode 0, but it plots signal strength, uses its own log tag, and has a
            // different no-data string.
            case 1:
                if (TextUtils.isEmpty(userId)) {
                    sendError("不能查询空用户");
                } else {
                    String strTs;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        strTs = com.bumptech.glide.load.resource.bitmap.Api26Impl.minuteTimestampFormat()
                                .withZone(ZoneOffset.UTC).format(Instant.now());
                    } else {
                        SimpleDateFormat sdfUtc = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
                        sdfUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
                        strTs = sdfUtc.format(new Date());
                    }

                    if (TextUtils.isEmpty(strTs)) {
                        sendError("计算UTC时间出错");
                    } else {
                        String sign = HamUtils.signParams(userId, strTs);
                        if (TextUtils.isEmpty(sign)) {
                            sendError("计算签名(token令牌)出错");
                        } else {
                            String url = com.bumptech.glide.SessionFlags.deviceInfoPage(userId)
                                    + "?userid=" + HamUtils.urlEncode(userId)
                                    + "&ts=" + HamUtils.urlEncode(strTs)
                                    + "&sign=" + HamUtils.urlEncode(sign);
                            String result = HttpEngine.getInstance().sendGetRequest(url);
                            CommonUtils.logDebug("ham_FindSignalListTask", "查询" + userId + "的 信号强度 信息结果:" + result);
                            if (TextUtils.isEmpty(result)) {
                                sendError("网络请求出错");
                            } else {
                                ArrayList<DeviceStatusItem> list = (ArrayList<DeviceStatusItem>) kotlin.collections.FrequencyStore.parseDeviceStatusList(result);
                                if (list.isEmpty()) {
                                    ArrayList<Entry> entries_ = new ArrayList<>();
                                    ArrayList<String> xArray_ = new ArrayList<>();
                                    sendChartData(entries_, xArray_);
                                    return "没有 信号强度 信息";
                                }
                                SimpleDateFormat sdfItem = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                                Collections.sort(list, new ItemSorter(1, sdfItem));  //use to sort the list by lastActive date
                                ArrayList<Entry> entries = new ArrayList<>();
                                ArrayList<String> xArray = new ArrayList<>();
                                SimpleDateFormat sdfChart = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

                                for (int i = 0; i < list.size(); i++) {
                                    DeviceStatusItem deviceItem = list.get(i);
                                    float y = deviceItem.getSignalStrength();
                                    // Keeps readings from -144 to -43 inclusive. For example, -95
                                    // is plotted, while 0 or -20 is dropped together with its
                                    // label.
                                    if (y >= -144 && y <= -43) {
                                        entries.add(new Entry(i, y)); //索引当作x轴
                                        String lastActiveStr = "";
                                        try {
                                            lastActiveStr = sdfChart.format(sdfItem.parse(deviceItem.getLastActive()));
                                        } catch (Exception e) {
                                        }
                                        xArray.add(lastActiveStr);
                                    }
                                }

                                CommonUtils.logDebug("ham_FindSignalListTask", "折线实体 " + entries.size());
                                CommonUtils.logDebug("ham_FindSignalListTask", "x轴 " + xArray.size());
                                sendChartData(entries, xArray);
                                return "success";
                            }
                        }
                    }
                }
                return "failed";

            default:
                // The weak reference does not keep the Context alive. If the reference or its
                // Context is gone, ctx stays null, and the report sends version code 0 and an
                // empty version name.
                WeakReference<Context> softRef = (WeakReference<Context>) target;
                Context ctx = null;
                if (softRef != null) {
                    ctx = softRef.get();
                }

                // This mode has no Handler, so an empty user only shows in the return value.
                if (TextUtils.isEmpty(userId)) {
                    return "failed";
                }

                // If either HamUtils2 check is true, a fixed brand string replaces Build.BRAND.
                // The override changes both the fingerprint and the reported brand.
                String deviceBrand = Build.BRAND;
                if (HamUtils2.isSpecialRom()) {
                    CommonUtils.logWarning("ham_ReportDeviceInfoTask",
                            "AcmeA4机型,品牌重新指定为Acme");
                    deviceBrand = "Acme";
                }
                if (HamUtils2.isSpecialBuild()) {
                    CommonUtils.logWarning("ham_ReportDeviceInfoTask",
                            "AcmeA11机型,品牌重新指定为Acme");
                    deviceBrand = "Acme";
                }
                String deviceModel = Build.MODEL;
                String deviceType = "Android";
                int versionCode = 0;
                String versionName = "";

                if (ctx != null) {
                    versionCode = HamUtils2.getVersionCode(ctx);
                }
                if (ctx != null) {
                    versionName = HamUtils2.getVersionName(ctx);
                }

                // Builds an unencoded fingerprint of every reported value. It is compared with the
                // one saved after the last accepted report, so the same values are not sent twice.
                // Any change, such as a new version code after an update, causes a new report.
                StringBuilder sb = new StringBuilder(100);
                sb.append("&userid=").append(userId);
                sb.append("&device_brand=").append(deviceBrand);
                sb.append("&device_model=").append(deviceModel);
                sb.append("&device_type=").append(deviceType);
                sb.append("&app_version_code=").append(versionCode);
                sb.append("&app_version_name=").append(versionName);
                String sb_str = sb.toString();
                String oldParams = CommonUtils.getStringPref("last_time_report_device_parameter", "");
                // A match returns before the timestamp, signature or network call.
                if (sb_str.equals(oldParams)) {
                    CommonUtils.logError("ham_ReportDeviceInfoTask",
                            oldParams + "已经上报过了,不再重复上报.");
                    return "failed";
                }

                String strTs;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    strTs = com.bumptech.glide.load.resource.bitmap.Api26Impl.minuteTimestampFormat()
                            .withZone(ZoneOffset.UTC).format(Instant.now());
                } else {
                    // Locale.US keeps the digits ASCII whatever the device locale is.
                    SimpleDateFormat sdfUtc = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
                    sdfUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
                    strTs = sdfUtc.format(new Date());
                }

                if (TextUtils.isEmpty(strTs)) {
                    return "failed";
                }
                // Without a signature nothing is sent, and the branch returns "failed".
                String sign = HamUtils.signParams(userId, strTs);
                if (!TextUtils.isEmpty(sign)) {
                    StringBuilder sb2 = new StringBuilder(300);
                    // Default report host. The user id prefix and the picked IP below may replace
                    // it.
                    String urlDeviceInfo = "https://us.server.example/online/static/app/device_info.jsp";
                    // 根据用户号前缀或当前选用的服务器IP决定上报地址
                    if (!TextUtils.isEmpty(userId)) {
                        HamUtils2.isSpecialRom();
                        HamUtils2.isSpecialBuild();
                        boolean isV2Server = false;
                        if (!TextUtils.isEmpty(userId)) {
                            // V2 and T2 pick one fixed host and V3 picks another. V1 keeps the
                            // default URL. Every other prefix goes by the string from PickStore.getPickedIp().
                            if (userId.startsWith("V2") || userId.startsWith("T2")) {
                                isV2Server = true;
                            }
                        }

                        if (isV2Server) {
                            urlDeviceInfo = "https://th.server.example/online/static/app/device_info.jsp";
                        } else {
                            boolean isNewServer = false;
                            if (!TextUtils.isEmpty(userId)) {
                                if (userId.startsWith("V3")) {
                                    isNewServer = true;
                                }
                            }
                            if (isNewServer) {
                                urlDeviceInfo = "https://www.server.example/online/static/app/device_info.jsp";
                            } else {
                                // Only V1 ids skip the IP check. For other ids, the default host
                                // stays unless getPickedIp returns one of the two listed strings;
                                // an empty or unknown IP keeps it. For example, an id starting
                                // "K7" with the second listed IP goes to the same host as V2 ids.
                                boolean shouldDecideByDns = true;
                                if (!TextUtils.isEmpty(userId)) {
                                    if (userId.startsWith("V1")) {
                                        shouldDecideByDns = false;
                                    }
                                }
                                if (shouldDecideByDns) {
                                    String ip = com.bumptech.glide.PickStore.getPickedIp();
                                    if (!TextUtils.isEmpty(ip)) {
                                        switch (ip) {
                                            case "203.0.113.1":
                                                urlDeviceInfo = "https://www.server.example/online/static/app/device_info.jsp";
                                                break;
                                            case "203.0.113.2":
                                                urlDeviceInfo = "https://th.server.example/online/static/app/device_info.jsp";
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // All text values are URL-encoded. The version code is an int, so it is
                    // appended as is. The query starts with action=report.
                    sb2.append(urlDeviceInfo).append("?action=report")
                            .append("&userid=").append(HamUtils.urlEncode(userId))
                            .append("&ts=").append(HamUtils.urlEncode(strTs))
                            .append("&sign=").append(HamUtils.urlEncode(sign))
                            .append("&device_brand=").append(HamUtils.urlEncode(deviceBrand))
                            .append("&device_model=").append(HamUtils.urlEncode(deviceModel))
                            .append("&device_type=").append(HamUtils.urlEncode(deviceType))
                            .append("&app_version_code=").append(versionCode)
                            .append("&app_version_name=").append(HamUtils.urlEncode(versionName));
                    String url = sb2.toString();
                    String result = HttpEngine.getInstance().sendGetRequest(url);
                    CommonUtils.logDebug("ham_ReportDeviceInfoTask", userId + "上报品牌" + deviceBrand + ",型号" + deviceModel + ",类型" + deviceType + ",版本号" + versionCode + ",版本名称" + versionName + " 结果:" + result);
                    // Success is a plain substring test on the raw body. {"result":"1"} passes,
                    // but {"result": "1"} with a space, or any other value, does not, so the
                    // fingerprint is not saved and the next call reports again.
                    if (result != null && result.contains("\"result\":\"1\"")) {
                        // Saving only after an accepted report means failed attempts are retried
                        // on the next call with the same values.
                        CommonUtils.saveString("last_time_report_device_parameter", sb_str);
                    }
                } else {
                    return "failed";
                }
        }
        // The report path ends here whatever the server answered. Only the saved fingerprint shows
        // whether it was accepted.
        return "";
    }
}
