package com.zenlelio.ham.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

import com.hbb20.CCPCountry;
import com.renronor.idtma.jni.aidl.UserData;
import com.zenlelio.ham.app.App;
import com.zenlelio.ham.bean.AuthCallSignBean;
import com.zenlelio.ham.bean.FileDownloadInfo;
import com.zenlelio.ham.bean.OtaUpgradePayload;
import com.zenlelio.ham.bean.UserAndDevice;
import com.zenlelio.ham.bean.UserInfo;
import com.zenlelio.ham.fragment.AutoBuildGroupMapBaiDuFragment;
import com.zenlelio.ham.fragment.TextToMorseFragment;
import com.zenlelio.ham.httputil.HttpEngine;
import com.zenlelio.ham.service.BleWorkService;
import com.zenlelio.ham.view.VisualizeViewV3;

import app.LinkV7Manager;
import app.ham.cache.ValueMap;
import app.coroutine.ViewHost;
import app.support.CrashHandler;
import dialog.UpdateChecker;
import app.login.AccountLoginHelper;
import app.login.Login2Presenter;
import app.login.LoginByStringHelp;
import app.login.LoginSilentHelper;
import app.login.UserInfoViewBinder;
import res.R;
import app.ham.task.FindLinkTask;
import app.thread.NamedThreadFactory;
import app.mapui.ActivityStack;
import app.util.AudioGenerator;
import app.util.CommonUtils;
import app.util.ContactUtils;
import app.util.CountryFinder;
import app.util.CountryFlagUtil;
import app.util.HamUtils2;
import app.util.HamUtils3;
import app.util.NotifyUtil;
import util.HamUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.coroutines.EmptyCoroutineContext;

public final class DispatchRunnable implements Runnable {
    /**
     * Fixed at construction and read only by the switch in run(); kinds 0 to 27 have their own
     * case, and any other value falls to the default branch, which resumes a continuation.
     */
    public final int kind;                // switch 分支编号
    /**
     * Nothing checks its runtime type: each case casts it directly, for example to an activity, a
     * holder, a Map, a CrashHandler or a dispatcher, so a wrong pairing with kind fails inside
     * run().
     */
    public Object target;       // 第一个捕获对象（外部实例）
    /**
     * Not final, because case 17 replaces it with the next queued task before the same instance is
     * dispatched again.
     */
    public Object payload;      // 第二个捕获对象（要处理的数据）

    /**
     * Both slots start null, so run() only behaves for kinds whose branch tolerates null input,
     * such as 11, 12 or 27, which check for null and skip their work.
     */
    public DispatchRunnable(int kind) {
        this.kind = kind;
    }

    /**
     * The argument order is reversed compared with the three-argument constructor: the first
     * argument is stored as payload and the second as target.
     */
    public DispatchRunnable(Object self, Object onClick, int kind, boolean b) {
        this.kind = kind;
        this.payload = self;
        this.target = onClick;
    }

    /**
     * The usual constructor: target receives the object the branch acts on and payload receives
     * the data it applies.
     */
    public DispatchRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Every branch runs on the caller's thread; the UI branches therefore expect to be posted
        // to the main thread, while cases 10, 11, 12 and 21 block with sleeps, network calls or a
        // looper.
        switch (kind) {
            // Target is a holder whose activity field must be an AccountAndSecurityActivity;
            // payload is the UserInfo that the activity renders itself.
            case 0: {
                BaseActivityHolder self = (BaseActivityHolder) target;
                AccountAndSecurityActivity onClick = (AccountAndSecurityActivity) self.activity;
                onClick.showUserInfo((UserInfo) payload);
                break;
            }
            // Fills the account screen from a UserData. A null payload leaves every view
            // untouched, and each text field that is null or empty is replaced by "" before
            // setText, so no view receives null.
            case 1: {
                TypedPayload self = (TypedPayload) target;
                AccountAndSecurityActivity onClick = (AccountAndSecurityActivity) self.payload;

                final UserData userData = (UserData) payload;
                if (userData != null) {
                    String ucName = userData.getUcName();//呼号
                    if (TextUtils.isEmpty(ucName)) {
                        ucName = "";
                    }
                    if (onClick.callSignView != null) {
                        onClick.callSignView.setText(ucName);
                    }

                    if (onClick.authBadgeView != null) {
                        onClick.authBadgeView.setVisibility(View.GONE);
                        String ucNum = userData.getUcNum();//Account
                        //这块可能会延迟 这个View本身适合 在 未 通过前 先隐藏
                        ActivityMessageDispatcher onAuthed = new ActivityMessageDispatcher(0, onClick, ucNum);
                        // The badge is only set to GONE in this branch; the dispatcher built with
                        // kind 0, the activity and the account number is handed over as the
                        // callback of the asynchronous authorization check, so any later change to
                        // the badge comes from there.
                        HamUtils2.taskScheduler.checkCallSignAuth(onClick, ucNum, ucName, onAuthed);
                    }


                    String ucOther = userData.getUcOther();
                    if (TextUtils.isEmpty(ucOther)) {
                        ucOther = "";
                    }
                    if (onClick.emailView != null) {
                        onClick.emailView.setText(ucOther);
                    }

                    String ucTel = userData.getUcTel();
                    if (TextUtils.isEmpty(ucTel)) {
                        ucTel = "";
                    }
                    if (onClick.mobileView != null) {
                        onClick.mobileView.setText(ucTel);
                    }

                    // The same ucTitle value feeds both the flag lookup and the country-name
                    // lookup, so the flag and the name shown always come from one code.
                    String ucTitle = userData.getUcTitle();//区号
                    LogHelper.logMessage("地区代号 ", ucTitle, "ham_AccountAndSecurity");
                    int flagId = CountryFlagUtil.getFlagResId(onClick, null, ucTitle);
                    if (onClick.regionFlagView != null) {
                        Drawable drawable = AppCompatResources.getDrawable(onClick, flagId);
                        onClick.regionFlagView.setImageDrawable(drawable);
                    }

                    // The name stays "" when the code is empty or CountryFinder finds no matching
                    // country, which clears any name shown earlier.
                    String countryName = "";
                    if (!TextUtils.isEmpty(ucTitle) && !TextUtils.isEmpty(ucTitle)) {
                        CCPCountry findCountryByNameCode = CountryFinder.findCountryByNameCode(onClick, null, ucTitle);
                        if (findCountryByNameCode != null) {
                            countryName = findCountryByNameCode.getName();
                        }
                    }
                    LogHelper.logMessage("地区名称 ", countryName, "ham_AccountAndSecurity");
                    if (onClick.regionNameView != null) {
                        onClick.regionNameView.setText(countryName);
                    }
                }
                break;
            }
            // Same as case 0, but the holder's activity must be an AccountAndSecurityV2Activity.
            case 2: {
                BaseActivityHolder self = (BaseActivityHolder) target;
                AccountAndSecurityV2Activity onClick = (AccountAndSecurityV2Activity) self.activity;
                onClick.showUserInfo((UserInfo) payload);
                break;
            }
            // Same flow as case 1 for the V2 screen, with callback kind 1; unlike case 1, no email
            // or mobile view is written here, only the call sign, the badge and the region views.
            case 3: {
                TypedPayload self = (TypedPayload) target;
                AccountAndSecurityV2Activity onClick = (AccountAndSecurityV2Activity) self.payload;

                final UserData userData = (UserData) payload;
                if (userData != null) {
                    String ucName = userData.getUcName();//呼号
                    if (TextUtils.isEmpty(ucName)) {
                        ucName = "";
                    }
                    if (onClick.callSignView != null) {
                        onClick.callSignView.setText(ucName);
                    }

                    if (onClick.authBadgeView != null) {
                        onClick.authBadgeView.setVisibility(View.GONE);
                        String ucNum = userData.getUcNum();//Account
                        //这块可能会延迟 这个View本身适合 在 未 通过前 先隐藏
                        ActivityMessageDispatcher onAuthed = new ActivityMessageDispatcher(1, onClick, ucNum);
                        // Callback kind 1 carries the V2 activity and the account number into the
                        // asynchronous check.
                        HamUtils2.taskScheduler.checkCallSignAuth(onClick, ucNum, ucName, onAuthed);
                    }

                    TextUtils.isEmpty(userData.getUcOther());
                    TextUtils.isEmpty(userData.getUcTel());

                    String ucTitle = userData.getUcTitle();//区号
                    LogHelper.logMessage("地区代号 ", ucTitle, "ham_AccountAndSecurityV2");
                    int flagId = CountryFlagUtil.getFlagResId(onClick, null, ucTitle);
                    if (onClick.regionFlagView != null) {
                        Drawable drawable = AppCompatResources.getDrawable(onClick, flagId);
                        onClick.regionFlagView.setImageDrawable(drawable);
                    }

                    String countryName = "";
                    if (!TextUtils.isEmpty(ucTitle) && !TextUtils.isEmpty(ucTitle)) {
                        CCPCountry findCountryByNameCode = CountryFinder.findCountryByNameCode(onClick, null, ucTitle);
                        if (findCountryByNameCode != null) {
                            countryName = findCountryByNameCode.getName();
                        }
                    }
                    LogHelper.logMessage("地区名称 ", countryName, "ham_AccountAndSecurityV2");
                    if (onClick.regionNameView != null) {
                        onClick.regionNameView.setText(countryName);
                    }
                }
                break;
            }
            // Target is MainActivity and payload the display name; both the log line and the text
            // update happen only when the account text view exists.
            case 4: {
                MainActivity onClick = (MainActivity) target;

                if (onClick.currentAccountText != null) {
                    StringBuilder builder = new StringBuilder("onMyDataChanged(),name==");
                    String sappdata_name = (String) payload;
                    androidx.appcompat.app.LogText.appendAndLog(builder, sappdata_name, "ham_main");
                    onClick.currentAccountText.setText(sappdata_name);
                }
                break;
            }
            // Decides whether the settings header shows the authorized badge. The user id and call
            // sign come from the UserInfo payload, and each falls back to the global
            // LinkV7Manager.userData only when it is empty and that data exists; a null payload
            // changes nothing.
            case 5: {
                int defaultCode = SettingActivity.defaultCode;
                SettingActivity self = (SettingActivity) target;

                final UserInfo share = (UserInfo) payload;
                if (share != null) {
                    UserData userData = LinkV7Manager.userData;
                    String userId = share.getUserId();//UC_ID
                    if (TextUtils.isEmpty(userId) && userData != null) {
                        userId = userData.getUcNum();
                    }

                    String callsign = share.getCallsign();
                    if (TextUtils.isEmpty(callsign) && userData != null) {
                        callsign = userData.getUcName();
                    }
                    if (self.titleCallSignView != null) {
                        self.titleCallSignView.setText(callsign);
                    }
                    boolean callSignAuthed = false;
                    if (!TextUtils.isEmpty(callsign)) {
                        // ValueMap.values is a cache keyed by call sign. A cached false, or a
                        // cached null, gives false through Boolean.TRUE.equals without asking
                        // HamUtils3 again.
                        if (ValueMap.values.containsKey(callsign)) {
                            callSignAuthed = Boolean.TRUE.equals(ValueMap.values.get(callsign));
                        } else {
                            // Only a non-null query result is cached, so a failed query shows the
                            // call sign as not authorized now and queries again next time.
                            // Example: status "AUTH_CALL_SIGN_PASS" matches ignoring case, so true
                            // is stored and later runs skip the query.
                            AuthCallSignBean queryAuthCallSign = HamUtils3.queryAuthCallSign(self, userId, callsign);
                            if (queryAuthCallSign != null) {
                                String authStatus = queryAuthCallSign.getAuthStatus();
                                callSignAuthed = "auth_call_sign_pass".equalsIgnoreCase(authStatus);
                                ValueMap.values.put(callsign, callSignAuthed);
                            }
                        }

                    }
                    // An empty call sign never reaches the cache or the query, so callSignAuthed
                    // keeps its false default and the badge is hidden.
                    if (callSignAuthed) {
                        //已经授权了
                        self.authImageView.setVisibility(View.VISIBLE);
                    } else {
                        //未经过授权呼号 ，不显示已经授权
                        self.authImageView.setVisibility(View.GONE);
                    }
                }
                break;
            }
            // Payload may be null; then the account number and name come from ContactUtils instead
            // of the UserData, so the title and the authorization check still get values.
            case 6: {
                final UserData userData = (UserData) payload;
                String account ;
                String myName ;
                if (userData != null) {
                    account = userData.getUcNum();
                    myName = userData.getUcName();
                } else {
                    account = ContactUtils.getAccount();
                    myName = ContactUtils.getMyName();
                }
                SettingActivity onClick = (SettingActivity) target;
                if (onClick.titleCallSignView != null) {
                    //兜底用呼号
                    onClick.titleCallSignView.setText(myName);
                }
                // This runnable itself, not the activity, is passed as the dispatcher's target
                // together with the account number, under dispatcher kind 13.
                ActivityMessageDispatcher onAuthed = new ActivityMessageDispatcher(13, this, account);
                HamUtils2.taskScheduler.checkCallSignAuth(onClick, account, myName, onAuthed);
                break;

            }
            // Same logic as case 5 for SettingV2Activity. Both read and write the same
            // ValueMap.values cache, so a status fetched on either settings screen is reused by
            // the other.
            case 7: {
                int initialValue = SettingV2Activity.initialValue;
                SettingV2Activity self = (SettingV2Activity) target;

                final UserInfo share = (UserInfo) payload;
                if (share != null) {
                    UserData userData = LinkV7Manager.userData;
                    String userId = share.getUserId();//UC_ID
                    if (TextUtils.isEmpty(userId) && userData != null) {
                        userId = userData.getUcNum();
                    }

                    String callsign = share.getCallsign();
                    if (TextUtils.isEmpty(callsign) && userData != null) {
                        callsign = userData.getUcName();
                    }
                    if (self.callSignValue != null) {
                        self.callSignValue.setText(callsign);
                    }
                    boolean callSignAuthed = false;
                    if (!TextUtils.isEmpty(callsign)) {
                        if (ValueMap.values.containsKey(callsign)) {
                            callSignAuthed = Boolean.TRUE.equals(ValueMap.values.get(callsign));
                        } else {
                            AuthCallSignBean queryAuthCallSign = HamUtils3.queryAuthCallSign(self, userId, callsign);
                            if (queryAuthCallSign != null) {
                                String authStatus = queryAuthCallSign.getAuthStatus();
                                callSignAuthed = "auth_call_sign_pass".equalsIgnoreCase(authStatus);
                                ValueMap.values.put(callsign, callSignAuthed);
                            }
                        }

                    }
                    if (callSignAuthed) {
                        //已经授权了
                        self.authImage.setVisibility(View.VISIBLE);
                    } else {
                        //未经过授权呼号 ，不显示已经授权
                        self.authImage.setVisibility(View.GONE);
                    }
                }
                break;
            }
            // Mirrors case 6 for the V2 settings screen, with dispatcher kind 15 wrapping this
            // runnable.
            case 8: {
                final UserData userData = (UserData) payload;
                String account;
                String myName;
                if (userData != null) {
                    account = userData.getUcNum();
                    myName = userData.getUcName();
                } else {
                    account = ContactUtils.getAccount();
                    myName = ContactUtils.getMyName();
                }
                SettingV2Activity onClick = (SettingV2Activity) target;
                if (onClick.callSignValue != null) {
                    //兜底用呼号
                    onClick.callSignValue.setText(myName);
                }
                ActivityMessageDispatcher onAuthed = new ActivityMessageDispatcher(15, this, account);
                HamUtils2.taskScheduler.checkCallSignAuth(onClick, account, myName, onAuthed);
                break;

            }
            // Target is a holder whose own target field is the TestCwActivity; the detection
            // result text is shown and the detect button is enabled again.
            case 9: {
                com.bumptech.glide.JobRunnable self = (com.bumptech.glide.JobRunnable) target;
                TestCwActivity onClick = (TestCwActivity) self.target;
                onClick.resultView.setText((String) payload);
                onClick.detectButton.setEnabled(true);
                break;
            }
            // Crash reporting on a worker thread. Looper.prepare() is needed because a Toast can
            // only be shown from a thread that has a Looper. Target is the CrashHandler and
            // payload is the Throwable being reported.
            case 10: {
                Looper.prepare();
                CrashHandler handler = (CrashHandler) target;
                Reference contextRef = handler.contextRef;
                // With no context reference, or a cleared one, no toast is shown and no report is
                // written; the thread goes straight to the loop and the shutdown below.
                if (contextRef != null) {
                    Context context = (Context) contextRef.get();
                    if (context != null) {
                        Toast.makeText(context,
                                context.getString(R.string.str_an_exception_occurs_is_about_to_exit), Toast.LENGTH_SHORT).show();
                        // Version and device details are added to handler.extras, so repeated
                        // crashes overwrite the same keys instead of adding new ones.
                        HashMap infos = handler.extras;
                        // 收集版本信息
                        try {
                            PackageInfo packageInfo = context.getPackageManager()
                                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                            if (packageInfo != null) {
                                String versionName = packageInfo.versionName;
                                String versionCode = "" + packageInfo.versionCode;
                                infos.put("versionName", versionName);
                                infos.put("versionCode", versionCode);
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            CommonUtils.logError("ham_CrashHandler", "an error occur when collect package info");
                        }
                        // 收集设备信息
                        Field[] declaredFields = Build.class.getDeclaredFields();
                        // Each public field of Build is read by reflection with get(null); a field
                        // that throws is logged and skipped, and a null value is left out.
                        for (Field field : declaredFields) {
                            try {
                                field.setAccessible(true);
                                Object value = field.get(null);
                                if (value != null) {
                                    infos.put(field.getName(), value.toString());
                                }
                            } catch (Exception e) {
                                CommonUtils.logError("ham_CrashHandler", "an error occur when collect crash info");
                            }
                        }
                        // The three ABI arrays exist only from API 21, so older devices skip them.
                        if (Build.VERSION.SDK_INT >= 21) {
                            infos.put("SUPPORTED_64_BIT_ABIS", Arrays.toString(Build.SUPPORTED_64_BIT_ABIS));
                            infos.put("SUPPORTED_ABIS", Arrays.toString(Build.SUPPORTED_ABIS));
                            infos.put("SUPPORTED_32_BIT_ABIS", Arrays.toString(Build.SUPPORTED_32_BIT_ABIS));
                        }
                        Throwable ex = (Throwable) payload;
                        StringBuilder builder = new StringBuilder();
                        // Report layout: a blank line, the local timestamp, screen width and
                        // height in pixels, one key=value line per collected entry, the SDK level
                        // line, then the stack traces.
                        try {
                            String logDir = handler.getCrashDirectory();
                            try {
                                // The outcome of mkdirs is only logged and a SecurityException is
                                // swallowed, so the report is still attempted even if the
                                // directory could not be created.
                                File file = new File(logDir);
                                if (!file.exists()) {
                                    CommonUtils.logInfo("ham_CrashHandler", "创建" + logDir + "结果 " + file.mkdirs());
                                }
                            } catch (SecurityException e) {
                            }
                            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                                    .format(new Date());
                            builder.append("\r\n");
                            builder.append(time);
                            builder.append("\n");
                            int widthPixels = App.instance.getResources().getDisplayMetrics().widthPixels;
                            int heightPixels = App.instance.getResources().getDisplayMetrics().heightPixels;
                            builder.append("ScreenWidthPixels==");
                            builder.append(widthPixels);
                            builder.append("\n");
                            builder.append("ScreenHeightPixels==");
                            builder.append(heightPixels);
                            builder.append("\n");
                            // HashMap iteration order is unspecified, so the key lines can come
                            // out in a different order in each report.
                            for (Map.Entry entry : (Set<Map.Entry>) infos.entrySet()) {
                                String key = (String) entry.getKey();
                                String value = (String) entry.getValue();
                                builder.append(key);
                                builder.append("=");
                                builder.append(value);
                                builder.append("\n");
                            }
                            String sdkInfo = "当前安卓设备上的系统版本是(Build.VERSION.SDK_INT)" + Build.VERSION.SDK_INT;
                            builder.append("\r\n");
                            builder.append(sdkInfo);
                            builder.append("\n");
                            StringWriter writer = new StringWriter();
                            PrintWriter printWriter = new PrintWriter(writer);
                            ex.printStackTrace(printWriter);
                            // After the top-level trace, each cause in the chain is printed again,
                            // one after another, into the same writer.
                            for (Throwable cause = ex.getCause(); cause != null; cause = cause.getCause()) {
                                cause.printStackTrace(printWriter);
                            }
                            printWriter.flush();
                            printWriter.close();
                            builder.append(writer.toString());
                            CrashHandler.writeToFile(handler.getCrashFilePath(), builder.toString());
                        } catch (Exception e) {
                            builder.append("an error occur while writing file...\r\n");
                            CrashHandler.writeToFile(handler.getCrashFilePath(), builder.toString());
                        }
                    }
                }
                // Looper.loop() does not return until this thread's looper is quit, so the
                // finishing and process-kill steps below wait for that.
                Looper.loop();
                try {
                    // All tracked activities are finished before the process is killed;
                    // System.exit(1) is only reached if killProcess returns, and any exception
                    // there is ignored.
                    ActivityStack.INSTANCE.finishAll();
                    //完全关闭进程
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                } catch (Exception e) {
                }
            }
            break;
            // Target is a Map and payload a Handler. Each entry's value is read, and from the
            // fifth entry onward each step sleeps 10 ms; a 7-entry map sleeps 30 ms in total.
            // After the walk, message 5 goes to the handler; a null or empty map sends nothing.
            case 11: {
                Map map = (Map) target;
                if (map != null && !map.isEmpty()) {
                    int i = 0;
                    Iterator iterator = ((Map) target).entrySet().iterator();
                    while (iterator.hasNext()) {
                        i++;
                        Map.Entry entry = (Map.Entry) iterator.next();
                        entry.getValue();
                        if (i >= 5) {
                            SystemClock.sleep(10);
                        }
                    }
                    if (((Handler) payload) != null) {
                        Message obtain = ((Handler) payload).obtainMessage(5);
                        ((Handler) payload).sendMessage(obtain);
                    }
                }
            }
            break;
            // Uploads the SIM ICCID and device IMEI bound to a number: target is that number as a
            // String and payload a WeakReference to a Context. A missing or cleared context skips
            // the upload entirely.
            case 12: {

                Message msg1 = new Message();
                msg1.what = 1;

                final WeakReference<Context> reference = (WeakReference<Context>) payload;
                Context context = null;
                if (reference != null) {
                    context = reference.get();
                }
                if (context == null) {
                    Message msg_Fail = new Message();
                    msg_Fail.what = 5;
                } else {
                    Message msg_Ok = new Message();
                    msg_Ok.what = 2;

                    // Both helpers must return arrays with at least two entries, since indexes 0
                    // and 1 are read without a length check.
                    String[] iccIds = HamUtils2.getIccIds(context);
                    String cleanIccid1 = iccIds[0];
                    String cleanIccid2 = iccIds[1];

                    String[] imeiArray = HamUtils2.getImeiArray(context);
                    String cleanedImei1 = imeiArray[0];
                    String cleanedImei2 = imeiArray[1];

                    // 按卡槽组合选择 ICCID 和 IMEI
                    String iccids;
                    // The first pair with both values non-empty wins, tried in the order
                    // ICCID1/IMEI1, ICCID1/IMEI2, ICCID2/IMEI1, ICCID2/IMEI2. Example: ICCID1
                    // empty, ICCID2 and IMEI1 present gives the ICCID2/IMEI1 pair.
                    if (!TextUtils.isEmpty(cleanIccid1) && !TextUtils.isEmpty(cleanedImei1)) {
                        CommonUtils.logDebug("ham_upIccid", "使用 iccid1,IMEI1  ");
                        iccids = "NUM=" + HamUtils.urlEncode((String) target) + "&ICCID=" + HamUtils.urlEncode(cleanIccid1)
                                + "&IMEI=" + HamUtils.urlEncode(cleanedImei1);
                    } else if (!TextUtils.isEmpty(cleanIccid1) && !TextUtils.isEmpty(cleanedImei2)) {
                        CommonUtils.logDebug("ham_upIccid", "使用 iccid1,IMEI2  ");
                        iccids = "NUM=" + HamUtils.urlEncode((String) target) + "&ICCID=" + HamUtils.urlEncode(cleanIccid1)
                                + "&IMEI=" + HamUtils.urlEncode(cleanedImei2);
                    } else if (!TextUtils.isEmpty(cleanIccid2) && !TextUtils.isEmpty(cleanedImei1)) {
                        CommonUtils.logDebug("ham_upIccid", "使用 iccid2,IMEI1  ");
                        iccids = "NUM=" + HamUtils.urlEncode((String) target) + "&ICCID=" + HamUtils.urlEncode(cleanIccid2)
                                + "&IMEI=" + HamUtils.urlEncode(cleanedImei1);
                    } else if (!TextUtils.isEmpty(cleanIccid2) && !TextUtils.isEmpty(cleanedImei2)) {
                        CommonUtils.logDebug("ham_upIccid", "使用 iccid2,IMEI2  ");
                        iccids = "NUM=" + HamUtils.urlEncode((String) target) + "&ICCID=" + HamUtils.urlEncode(cleanIccid2)
                                + "&IMEI=" + HamUtils.urlEncode(cleanedImei2);
                    } else {
                        iccids = "";
                    }
                    // 两个 ICCID 都为空时，用号码代替 ICCID
                    if (TextUtils.isEmpty(cleanIccid1) && TextUtils.isEmpty(cleanIccid2)) {
                        // Runs only when both ICCIDs are empty, replacing the empty result with
                        // the number itself as ICCID plus IMEI1, else IMEI2, else an empty IMEI.
                        // The query can therefore only stay empty when an ICCID exists but both
                        // IMEIs are empty.
                        String num = (String) target;
                        if (!TextUtils.isEmpty(cleanedImei1)) {
                            CommonUtils.logDebug("ham_upIccid", "俩个ICCID 都是空的,IMEI1 有值。");
                            iccids = "NUM=" + HamUtils.urlEncode((String) target) + "&ICCID=" + HamUtils.urlEncode(num)
                                    + "&IMEI=" + HamUtils.urlEncode(cleanedImei1);
                        } else if (!TextUtils.isEmpty(cleanedImei2)) {
                            CommonUtils.logDebug("ham_upIccid", "俩个ICCID 都是空的,IMEI1 空,IMEI2 有值。");
                            iccids = "NUM=" + HamUtils.urlEncode((String) target) + "&ICCID=" + HamUtils.urlEncode(num)
                                    + "&IMEI=" + HamUtils.urlEncode(cleanedImei2);
                        } else {
                            CommonUtils.logDebug("ham_upIccid", "俩个ICCID 都是空的,IMEI1 空,IMEI2 也是空的。");
                            iccids = "NUM=" + HamUtils.urlEncode((String) target) + "&ICCID=" + HamUtils.urlEncode(num)
                                    + "&IMEI=";
                        }
                    }
                    CommonUtils.logInfo("ham_upIccid", "最终拼凑的参数" + (TextUtils.isEmpty(iccids) ? "为空" : "有值"));
                    if (TextUtils.isEmpty(iccids)) {
                        CommonUtils.logWarning("ham_upIccid", "参数不完整或错误,上报 ICCID 和 IMEI 失败!");
                        Message msg_Fail = new Message();
                        msg_Fail.what = 5;
                    } else if (iccids.equals(CommonUtils.getStringPref("last_upload_args", ""))) {
                        // 已经上报过相同参数
                        CommonUtils.logWarning("ham_upIccid", "这组参数已经上报过了,不再重复上报!");
                        // The last successful query string is kept in the "last_upload_args"
                        // preference; an identical query is not sent again. Outcomes are tagged
                        // with Message codes: 4 for a repeat, 5 for a failure, 6 for a success.
                        Message msg_Repeat = new Message();
                        msg_Repeat.what = 4;
                    } else {
                        // The server address comes from PickStore.getPickedIp(), and the
                        // URL-encoded query is sent as a plain GET to port 8081.
                        String url = "http://" + com.bumptech.glide.PickStore.getPickedIp() + ":8081/comm/updateByNum?";
                        String fullUrl = url + iccids;
                        CommonUtils.logInfo("ham_upIccid", "url:" + url);
                        String response = HttpEngine.getInstance().sendGetRequest(fullUrl);
                        CommonUtils.logDebug("ham_upIccid", "上报结果:" + response);
                        // A null or blank response counts as a failure. Otherwise success needs
                        // either the literal "status":"1" pair or the fixed success text in the
                        // body; only then is the query saved, so failed attempts are retried on
                        // the next run.
                        if (response != null && !response.isEmpty() && !response.trim().isEmpty()) {
                            if (!response.contains("\"status\":\"1\"") && !response.contains("修改成功")) {
                                Message msg_Result = new Message();
                                msg_Result.what = 5;
                                msg_Result.obj = response;
                            } else {
                                CommonUtils.saveString("last_upload_args", iccids);//保存上报成功的参数
                                Message msg_Success = new Message();
                                msg_Success.what = 6;
                                msg_Success.obj = response;
                            }
                        } else {
                            Message msg_Fail = new Message();
                            msg_Fail.what = 5;
                            CommonUtils.logError("ham_upIccid", "HTTP 请求出错,上报失败");
                        }
                    }
                }
                return;
            }
            // Payload must be a TextView and target the String to show; neither is null-checked.
            case 13: {
                TextView textView = (TextView) payload;
                textView.setText((String) target);
                break;
            }
            // Builds and plays a Morse tone buffer; if the generator is already playing, the
            // request is dropped instead of queued.
            case 14: {
                if (!((AudioGenerator) target).playing) {
                    char[] morse = (char[]) payload;
                    if (morse == null || morse.length == 0) {
                        // 防止文字都没有的情况下点击
                        return;
                    }

                    // 1. 转换为音频波段
                    ArrayList<short[]> list = new ArrayList<>(((char[]) payload).length);
                    // A dot adds a tone of dotDuration then a silent gap, a dash adds a tone of
                    // dashDuration then a gap, and any other character adds only a gap. Example:
                    // ".- " gives five segments: dot tone, gap, dash tone, gap, gap.
                    for (int i = 0; i < ((char[]) payload).length; i++) {
                        char self = ((char[]) payload)[i];
                        AudioGenerator onClick = (AudioGenerator) target;
                        if (self == '.') {
                            list.add(onClick.generateSine(onClick.msToSamples(onClick.dotDuration)));
                            list.add(new short[onClick.msToSamples(onClick.gapDuration)]);
                        } else if (self == '-') {
                            list.add(onClick.generateSine(onClick.msToSamples(onClick.dashDuration)));
                            list.add(new short[onClick.msToSamples(onClick.gapDuration)]);
                        } else {

                            list.add(new short[onClick.msToSamples(onClick.gapDuration)]);
                        }
                    }

                    // 2. 合并所有波段以构建单个缓冲区
                    int j = 0;
                    // The first pass only sums segment lengths so the output array is allocated
                    // once at the exact size. If a dot and a gap are 100 samples and a dash 300,
                    // ".- " needs 100+100+300+100+100 = 700.
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        j += ((short[]) iterator.next()).length;
                    }
                    short[] array = new short[j];
                    int k = 0;
                    iterator = list.iterator();
                    // The second pass copies each segment at running offset k, so segments stay in
                    // order and k ends equal to the array length.
                    while (iterator.hasNext()) {
                        short[] array2 = (short[]) iterator.next();
                        System.arraycopy(array2, 0, array, k, array2.length);
                        k += array2.length;
                    }

                    AudioGenerator onClick = (AudioGenerator) target;
                    // The static playBuffer receives the generator and the finished buffer; the
                    // playing flag tested above is the guard against overlapping playback.
                    AudioGenerator.playBuffer(onClick, array);
                }

                break;
            }
            // Wraps a task for a worker thread. When the factory's daemon flag is set, a
            // StrictMode policy that kills the process on any network access is installed on the
            // current thread, and it stays in force for later work on that thread.
            case 15: {
                NamedThreadFactory self = (NamedThreadFactory) target;
                if (self.daemon) {
                    final StrictMode.ThreadPolicy.Builder builder =
                            new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath();
                    StrictMode.setThreadPolicy(builder.build());
                }
                // Any Throwable from the task is caught and, if error logging is enabled for that
                // tag, logged, so the worker thread survives a failing task.
                try {
                    ((Runnable) payload).run();
                } catch (Throwable t) {
                    if (Log.isLoggable("GlideExecutor", Log.ERROR)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", t);
                    }
                }
                break;

            }
            // Payload is the BleWorkService used as the sender; each string in the holder's array
            // becomes the action of its own broadcast, in array order.
            case 16: {
                com.bumptech.glide.load.engine.StateHolder self = (com.bumptech.glide.load.engine.StateHolder) target;
                final String[] instructions = (String[]) self.b;
                try {
                    // A single exception ends the whole sequence silently, so later actions and
                    // the final SOS broadcast are skipped.
                    for (String instruction : instructions) {
                        Intent intent = new Intent();
                        intent.setAction(instruction);
                        // 发送广播
                        ((BleWorkService) payload).sendBroadcast(intent);
                    }

                    // After all listed actions, one more broadcast with action
                    // android.intent.action.SOS and extra keycode=2 is sent.
                    Intent intent = new Intent();
                    intent.putExtra("keycode", 2);
                    intent.setAction("android.intent.action.SOS");
                    ((BleWorkService) payload).sendBroadcast(intent);
                } catch (Exception e) {
                }
                break;
            }
            // Drains a parallelism-limited dispatcher queue: run the current task, ask for the
            // next one, and stop when nextTaskOrFreeWorker returns null, which also releases this
            // worker slot.
            case 17: {
                kotlinx.coroutines.internal.ParallelLimitDispatcher self;
                kotlinx.coroutines.CoroutineDispatcher dispatcher;
                int i = 0;
                while (true) {
                    // A task's exception goes to handleCoroutineException with an empty context,
                    // so one failing task does not stop the tasks queued after it.
                    try {
                        ((Runnable) payload).run();
                    } catch (Throwable th) {
                        kotlinx.coroutines.CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, th);
                    }
                    self = (kotlinx.coroutines.internal.ParallelLimitDispatcher) target;
                    Runnable runnable = self.nextTaskOrFreeWorker();
                    if (runnable == null) {
                        return;
                    }
                    payload = runnable;
                    // 连续执行 16 个任务后，如需要则重新分发，让出线程
                    if (++i < 16) {
                        continue;
                    }
                    dispatcher = self.dispatcher;
                    if (dispatcher.isDispatchNeeded(self)) {
                        break;
                    }
                }
                dispatcher.dispatch(self, this);
                return;
            }
            case 18: {
                // Completes a select clause by offering Unit for the clause object in target; the
                // boolean result of trySelect is not used.
                kotlin.Unit onClick = kotlin.Unit.INSTANCE;
                ((kotlinx.coroutines.selects.SelectInstance) payload).trySelect(target, onClick);
                break;
            }
            // Shows the group number text in the fragment when its view exists; a null string is
            // passed through to setText.
            case 19: {
                AutoBuildGroupMapBaiDuFragment self = (AutoBuildGroupMapBaiDuFragment) target;
                if (self.groupNumberView != null) {
                    self.groupNumberView.setText((String) payload);
                }

                break;
            }
            // Hands the float samples to the visualizer view when the fragment still has one.
            case 20: {
                final float[] data = (float[]) payload;
                TextToMorseFragment self = (TextToMorseFragment) target;
                VisualizeViewV3 visualizeViewV3 = self.visualizeView;
                if (visualizeViewV3 != null) {
                    visualizeViewV3.setData(data);
                }
                break;
            }
            // For each index i, the string at i in the holder's first array and the name at the
            // same index in the second array create a FindLinkTask numbered i + 1, so the second
            // array must be at least as long as the first.
            case 21: {
                com.bumptech.glide.load.engine.StateHolder self = (com.bumptech.glide.load.engine.StateHolder) target;
                for (int i = 0, j = ((String[]) self.c).length; i < j; i++) {
                    String instruction = ((String[]) self.c)[i];
                    String name = ((String[]) self.d)[i];
                    FindLinkTask task = new FindLinkTask((Activity) payload, name, instruction, i + 1);
                    ThreadPoolExecutor executor = (ThreadPoolExecutor) self.b;
                    // A null or shut-down executor only skips that task with a log line; the loop
                    // still goes on and still sleeps.
                    if (executor != null && !executor.isShutdown()) {
                        executor.submit(task);
                        CommonUtils.logDebug("ham_GroupBatchOperationV2", "提交 创组 任务" + task);
                    } else {
                        CommonUtils.logDebug("ham_GroupBatchOperationV2", "新建线程池为空 或 已经关闭");
                    }
                    // The 2000 ms pause comes after every entry, submitted or not, so three
                    // entries block this thread for about six seconds.
                    SystemClock.sleep(2000);
                }
                break;
            }
            // Cases 22 to 25 only set a login status text on their helper; 22 and 24 check the
            // view, 23 checks both the view and the string, and 25 checks neither.
            case 22: {
                AccountLoginHelper self = (AccountLoginHelper) target;
                if (self.infoTextView != null) {
                    self.infoTextView.setText((String) payload);
                }

                break;
            }
            case 23: {
                LoginByStringHelp self = (LoginByStringHelp) target;
                if (self.statusText != null) {
                    String s = (String) payload;
                    if (s != null) {
                        self.statusText.setText(s);
                    }
                }
                break;
            }
            case 24: {
                Login2Presenter self = (Login2Presenter) target;
                if (self.infoView != null) {
                    self.infoView.setText((String) payload);
                }

                break;
            }
            case 25: {
                LoginSilentHelper self = (LoginSilentHelper) target;
                self.tipInfoView.setText((String) payload);
                break;
            }
            // Payload must be the current activity and target the upgrade payload; see
            // checkOtaUpgrade.
            case 26: {

                checkOtaUpgrade();
                break;
            }
            case 27: {
                //绑定用户界面
                bindUserInfo();
                // Target must be a UserInfoViewBinder and payload a UserAndDevice; see
                // bindUserInfo.
                break;
            }
            default:
                // Resumes the CancellableContinuation held in payload with Unit, passing target,
                // cast to ViewHost, as the dispatcher argument of resumeUndispatched.
                kotlinx.coroutines.CancellableContinuation self = (kotlinx.coroutines.CancellableContinuation) payload;
                self.resumeUndispatched((ViewHost) this.target, kotlin.Unit.INSTANCE);
        }
    }

    /**
     * Turns the upgrade payload into a FileDownloadInfo, may post a notification, and then passes
     * everything to UpdateChecker.showUpdateDialog. Only a finishing activity ends it early, so
     * the dialog call is reached whether or not a notification was posted.
     */
    private void checkOtaUpgrade() {
        AppCompatActivity activity=((AppCompatActivity) payload);
        if (activity.isFinishing()) {
            return;
        }
        //ota 发现新版本
        UpdateChecker checker = new UpdateChecker(activity);
        OtaUpgradePayload data = (OtaUpgradePayload) target;
        //取出版本号 ，决定是否 弹框
        int versionCode = data.getVersionCode();
        FileDownloadInfo info = new FileDownloadInfo();
        // 是否为 debug 版本下载APP
        info.setDebugVersion(false);
        info.setForceUpdate(data.isForceUpdate());
        info.setVersionCode(data.getVersionCode());
        info.setVersionName(data.getVersionName());
        long fileSize = data.getFileSize();
        // Bytes become megabytes with two decimals: 5,242,880 bytes gives "5.00", so with the
        // fallback label the description reads "about 5.00 MB".
        String fileSizeText = String.format(Locale.getDefault(), "%.2f", fileSize * 1.0 / 1024 / 1024);
        // 获取上下文(Context)
        Context localContext = checker.activity;
        String sizeText = localContext != null ? localContext.getString(R.string.file_size_about) : "about";
        info.setFileDesc(sizeText + " " + fileSizeText + " MB");
        info.setDownloadUrl(data.getDownloadUrl());
        info.setFileMd5(data.getFileMd5());
        info.setFileSha256(data.getFileSha256());
        info.setFileSize(data.getFileSize());
        // 设置文件保存名称
        String versionName = data.getVersionName();
        // A null version name leaves only the fixed prefix, and ".apk" is appended unless the name
        // already ends with it, so the saved name always carries that suffix.
        String fileName = "VHAM_Pro_" + (versionName != null ? versionName : "");
        // 确保有正确的后缀
        if (!fileName.endsWith(".apk")) {
            fileName += ".apk";
        }
        info.setFileSaveName(fileName);

        // 设置文件保存路径（使用上下文）
        if (localContext != null) {
            String fileSavePath = CommonUtils.getExternalFilesPath(localContext);
            info.setFileSavePath(fileSavePath);
        }
        // 是否是定点推送(true=是,false=否)
        boolean isCustomDownloadUrl = !TextUtils.isEmpty(data.getTarget());
        // A non-empty target marks a targeted push; it is passed to the dialog and also overrides
        // the user's do-not-remind choice for notifications.
        boolean b = com.bumptech.glide.PickStore.limitActivated;
        int dontShowUpdateVersionCode = CommonUtils.getIntPref(0, "dont_show_update_version_code");
        // 用户不再提示的版本，且不是定点推送
        boolean isUserNotShowVersion = (dontShowUpdateVersionCode == info.getVersionCode() && TextUtils.isEmpty(data.getTarget()));
        if (isUserNotShowVersion) {
            CommonUtils.logDebug("ham_UpdateManagerV2", "用户已选择不再提示版本 " + info.getVersionCode() + "，并且不是定点推送，不再发有新版本的通知 到 通知栏");
        }
        // A notification needs all three: the PickStore.limitActivated flag, a remote version code
        // above the installed one, and no suppression.
        if (b && versionCode > HamUtils2.getVersionCode(activity) && !isUserNotShowVersion) {
            Intent intent = new Intent(App.instance, ConfirmUpgradeActivity.class);
            intent.putExtra("ota_payload", data);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A fixed request code with FLAG_UPDATE_CURRENT makes a later notification update the
            // extras of the existing pending intent instead of creating another one.
            int requestCode = 20260911;
            PendingIntent pendingIntent = null;
            // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
            // added there; older versions use only FLAG_UPDATE_CURRENT.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(activity, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(activity, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            String showNotificationTitle = activity.getString(R.string.new_version_found);
            String showNotificationText = info.getVersionName();
            NotifyUtil.showNotification(pendingIntent, showNotificationTitle, showNotificationText);
        }

        // The do-not-remind check above affects only the notification; the dialog call receives
        // the version, the info, the force flag and the targeted-push flag, and makes its own
        // decision.
        checker.showUpdateDialog(activity, versionCode, info, data.isForceUpdate(), true, isCustomDownloadUrl);
    }


    /**
     * Fills a user profile screen from a UserAndDevice. Each visible row is collected into one of
     * three lists, which then control the dividers and whether each of three cards is shown; a
     * null payload returns before any view is touched.
     */
    private void bindUserInfo() {

        UserInfoViewBinder self = (UserInfoViewBinder) target;
        final UserAndDevice payload = (UserAndDevice) this.payload;
        if (payload == null) {
            return;
        }

        // 初始化各行图标的显示状态
        self.updateAuthStyle(self.authorized);
        // Every row icon is refreshed from the binder's authorized flag before any content is
        // written.
        self.updateRegionIcon(self.authorized);
        self.updateCityIcon(self.authorized);
        self.updateAddressIcon(self.authorized);
        self.updateSignatureIcon(self.authorized);
        self.updateAboutMeIcon(self.authorized);
        self.updateContactIcon(self.authorized);
        self.updateBrandIcon(self.authorized);
        self.updateModelIcon(self.authorized);
        self.updateTypeIcon(self.authorized);
        self.updateSignalIcon(self.authorized);
        self.updateBatteryIcon(self.authorized);
        self.updateLastActiveIcon(self.authorized);
        self.updateAccountIcon(self.authorized);

        // 1. 账号ID
        String userId = self.userId;
        // Text views are written only while the binder still has an activity; visibility changes
        // further down do not depend on it.
        if (self.activity != null) {
            if (self.userIdText != null) {
                self.userIdText.setText(userId);
            }
        }


        // 2. 昵称，为空时用呼号兜底
        String nickname = payload.getName();

        // The nickname is the name if present, else the call sign, else "".
        if (nickname != null) {
            nickname = payload.getName();
        } else {
            nickname = "";
        }
        if (TextUtils.isEmpty(nickname)) {
            if (!TextUtils.isEmpty(payload.getCallsign())) {
                nickname = payload.getCallsign();
            }
        }


        if (self.nicknameText != null) {
            self.nicknameText.setText(nickname);
        }


        // 3. 个人呼号 (Personal Callsign)
        String callsign = "";

        // The call sign falls back to the nickname when the payload has none.
        if (!TextUtils.isEmpty(payload.getCallsign())) {
            callsign = payload.getCallsign();
        } else {
            if (!TextUtils.isEmpty(nickname)) {
                callsign = nickname;
            }
        }


        //地区代号
        String cc = payload.getCountryCode();


        // The flag and the country name are set only when the payload country code is non-empty
        // and an activity is present; otherwise both views keep what they showed before.
        if (self.activity != null) {

            if (!TextUtils.isEmpty(cc)) {
                if (self.avatarIcon != null) {
                    int regionIconId = CountryFlagUtil.getFlagResId(self.activity, null, cc);
                    self.avatarIcon.setImageDrawable(AppCompatResources.getDrawable(self.activity, regionIconId));
                }

                if (self.countryText != null) {
                    String regionName = "";
                    if (!TextUtils.isEmpty(cc) && !TextUtils.isEmpty(cc)) {
                        CCPCountry findCountryByNameCode = CountryFinder.findCountryByNameCode(self.activity, null, cc);
                        if (findCountryByNameCode != null) {
                            regionName = findCountryByNameCode.getName();
                        }
                    }
                    self.countryText.setText(regionName);
                }
            }

        }

        // The region row shows when either the binder's own countryCode or the payload code is
        // non-empty and not "NULL" ignoring case. Example: binder "null" and payload "" hide it;
        // binder "CN" alone shows it.
        boolean emptyCountryCode = TextUtils.isEmpty(self.countryCode);
        boolean equalsIgnoreCaseNULL = "NULL".equalsIgnoreCase(self.countryCode);
        boolean showMyRegion = !emptyCountryCode && !equalsIgnoreCaseNULL;


        emptyCountryCode = TextUtils.isEmpty(cc);
        equalsIgnoreCaseNULL = "NULL".equalsIgnoreCase(cc);
        boolean showRegion = !emptyCountryCode && !equalsIgnoreCaseNULL;


        boolean showRegionRow = (showMyRegion) || (showRegion);

        ArrayList<View> layouts = new ArrayList<>();


        if (self.countryRow != null) {
            if (showRegionRow) {
                self.countryRow.setVisibility(View.VISIBLE);
                layouts.add(self.countryRow);
            } else {
                self.countryRow.setVisibility(View.GONE);
            }
        }

        // The emptyCountryCode flag is reused from here on as a generic empty check, first for the
        // city, which controls accountPanel.
        emptyCountryCode = TextUtils.isEmpty(payload.getCity());
        String city = payload.getCity();
        if (self.activity != null) {
            if (self.cityDetailText != null) {
                self.cityDetailText.setText(city);
            }
        }


        if (self.accountPanel != null) {
            if (emptyCountryCode) {
                self.accountPanel.setVisibility(View.GONE);
            } else {
                self.accountPanel.setVisibility(View.VISIBLE);
                layouts.add(self.accountPanel);
            }
        }


        // The same flag now tracks the address, which controls typePanel.
        emptyCountryCode = TextUtils.isEmpty(payload.getAddress());
        String address = payload.getAddress();
        if (self.activity != null) {
            if (self.addressDetailText != null) {
                self.addressDetailText.setText(address);
            }
        }


        if (self.typePanel != null) {
            if (emptyCountryCode) {
                self.typePanel.setVisibility(View.GONE);
            } else {
                self.typePanel.setVisibility(View.VISIBLE);
                layouts.add(self.typePanel);
            }
        }


        // Contact info needs both a non-empty value and contactPublic equal to 1; the contact text
        // is written anyway, and only the visibility of regionPanel depends on this.
        boolean cb = payload.getContactPublic() == 1;

        boolean showContactInfo = !TextUtils.isEmpty(payload.getContactInfo()) && cb;


        String contactInfo = payload.getContactInfo();
        if (self.activity != null) {
            if (self.contactDetailText != null) {
                self.contactDetailText.setText(contactInfo);
            }
        }
        if (self.regionPanel != null) {
            if (!showContactInfo) {
                self.regionPanel.setVisibility(View.GONE);
            } else {
                self.regionPanel.setVisibility(View.VISIBLE);
                layouts.add(self.regionPanel);
            }
        }

        // The email row reuses the contact-public flag: it hides when the email is empty or
        // contact details are not public.
        boolean hideEmail = TextUtils.isEmpty(payload.getEmail()) || !cb;
        String email = payload.getEmail();
        if (self.activity != null) {
            if (self.genderDetailText != null) {
                self.genderDetailText.setText(email);
            }
        }


        if (self.cityPanel != null) {
            if (hideEmail) {
                self.cityPanel.setVisibility(View.GONE);
            } else {
                self.cityPanel.setVisibility(View.VISIBLE);
                layouts.add(self.cityPanel);
            }
        }


        // The flag is reused for the signature, which controls aboutPanel.
        emptyCountryCode = TextUtils.isEmpty(payload.getSignature());
        String signature = payload.getSignature();
        if (self.activity != null) {
            if (self.signatureDetailText != null) {
                self.signatureDetailText.setText(signature);
            }
        }


        if (self.aboutPanel != null) {
            if (emptyCountryCode) {
                self.aboutPanel.setVisibility(View.GONE);
            } else {
                self.aboutPanel.setVisibility(View.VISIBLE);
                layouts.add(self.aboutPanel);
            }
        }


        // The about-me row needs non-empty text and aboutMePublic equal to 1, and controls
        // addressPanel.
        emptyCountryCode = TextUtils.isEmpty(payload.getAboutMe());
        cb = payload.getAboutMePublic() == 1;
        boolean aboutMe = !emptyCountryCode && cb;
        String aboutText = payload.getAboutMe();
        if (self.activity != null) {
            if (self.aboutMeDetailText != null) {
                self.aboutMeDetailText.setText(aboutText);
            }
        }


        if (self.addressPanel != null) {
            if (aboutMe) {
                self.addressPanel.setVisibility(View.VISIBLE);
                layouts.add(self.addressPanel);
            } else {
                self.addressPanel.setVisibility(View.GONE);
            }
        }


        // The second list gathers the visible device rows: brand, model, type, user id, signal and
        // battery, in that order.
        ArrayList<View> layouts2 = new ArrayList<>();
        String brandText;
        boolean brandEmpty = TextUtils.isEmpty(payload.getDeviceBrand());
        brandText = payload.getDeviceBrand();
        if (self.activity != null) {
            if (self.brandDetailText != null) {
                self.brandDetailText.setText(brandText);
            }
        }


        if (self.detailPanel != null) {
            if (brandEmpty) {
                self.detailPanel.setVisibility(View.GONE);
            } else {
                self.detailPanel.setVisibility(View.VISIBLE);
                layouts2.add(self.detailPanel);
            }
        }


        String modelText;
        boolean modelEmpty = TextUtils.isEmpty(payload.getDeviceModel());
        modelText = payload.getDeviceModel();
        if (self.activity != null) {
            if (self.modelDetailText != null) {
                self.modelDetailText.setText(modelText);
            }
        }


        if (self.cardSignature != null) {
            if (modelEmpty) {
                self.cardSignature.setVisibility(View.GONE);
            } else {
                self.cardSignature.setVisibility(View.VISIBLE);
                layouts2.add(self.cardSignature);
            }
        }


        String typeText;
        boolean typeEmpty = TextUtils.isEmpty(payload.getDeviceType());
        typeText = payload.getDeviceType();
        if (self.activity != null) {
            if (self.typeDetailText != null) {
                self.typeDetailText.setText(typeText);
            }
        }


        if (self.userSection != null) {
            if (typeEmpty) {
                self.userSection.setVisibility(View.GONE);
            } else {
                self.userSection.setVisibility(View.VISIBLE);
                layouts2.add(self.userSection);
            }
        }


        // The user id row is driven by the binder's userId, not by the payload.
        String userIdText = self.userId;
        boolean userIdEmpty = TextUtils.isEmpty(userIdText);
        if (self.activity != null) {
            if (self.userIdText != null) {
                self.userIdText.setText(userIdText);
            }
        }


        if (self.deviceSection != null) {
            if (userIdEmpty) {
                self.deviceSection.setVisibility(View.GONE);
            } else {
                self.deviceSection.setVisibility(View.VISIBLE);
                layouts2.add(self.deviceSection);
            }
        }

        // Signal shows as the number followed by the text from HamUtils3 when an activity exists,
        // else the bare number; a null value or -150 hides the row.
        String signalDisplay = "";
        boolean showSignalInfo = false;
        Integer signal = payload.getSignalStrength();
        if (signal != null) {
            int sStr = signal;
            signalDisplay = sStr + "";
            if (self.activity != null) {
                String contentDesc = HamUtils3.getSignalStrengthText(self.activity, sStr);
                signalDisplay = sStr + " " + contentDesc;
            }
            showSignalInfo = sStr != -150;
        }


        if (self.activity != null) {
            if (self.signalDetailText != null) {
                self.signalDetailText.setText(signalDisplay);
            }
        }


        if (self.cityRow != null) {
            if (showSignalInfo) {
                self.cityRow.setVisibility(View.VISIBLE);
                layouts2.add(self.cityRow);

            } else {
                self.cityRow.setVisibility(View.GONE);
            }
        }

        // Battery shows as the value plus "%", for example 80 becomes "80%"; a null value or -1
        // hides the row and leaves an empty text.
        String batteryDisplay = "";
        boolean showBatteryInfo = false;
        Integer battery = payload.getDeviceBattery();
        if (battery != null) {
            int bStr = battery;
            batteryDisplay = bStr + "%";
            showBatteryInfo = bStr != -1;
        }
        if (self.activity != null) {
            if (self.batteryDetailText != null) {
                self.batteryDetailText.setText(batteryDisplay);
            }
        }


        if (self.signalPanel != null) {
            if (showBatteryInfo) {
                self.signalPanel.setVisibility(View.VISIBLE);
                layouts2.add(self.signalPanel);

            } else {
                self.signalPanel.setVisibility(View.GONE);
            }
        }

        // The third list only ever holds the last-active row and is used solely for the visibility
        // of its card.
        ArrayList<View> layouts3 = new ArrayList<>();
        boolean lastActiveEmpty = TextUtils.isEmpty(payload.getLastActive());
        String lastActive = payload.getLastActive();
        if (self.activity != null) {
            if (self.lastActiveDetailText != null) {
                self.lastActiveDetailText.setText(lastActive);
            }
        }


        if (self.signalRow != null) {
            if (lastActiveEmpty) {
                self.signalRow.setVisibility(View.GONE);
            } else {
                self.signalRow.setVisibility(View.VISIBLE);
                layouts3.add(self.signalRow);
            }
        }

        //下面进行UI 设置
        // 显示的行都显示底部分割线
        Iterator animation = layouts.iterator();
        // Every visible row in the first list gets its bottom divider shown, trying the standard
        // divider id first and the second row-type id only when the first is absent.
        while (animation.hasNext()) {
            View myView = (View) animation.next();
            View divider = myView.findViewById(R.id.item_user_info_divider_line_bottom);
            View divider2 = myView.findViewById(R.id.item_user_info_row2_divider_line_bottom);
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            } else if (divider2 != null) {
                divider2.setVisibility(View.VISIBLE);
            }
        }

        //最后一行分割线不显示
        if (!layouts.isEmpty()) {
            // Rows were added in screen order, so the last list entry is the bottom row of the
            // card, and its divider is hidden again.
            View lastRow = layouts.get(layouts.size() - 1);
            View lastDivider = lastRow.findViewById(R.id.item_user_info_divider_line_bottom);
            View lastDivider2 = lastRow.findViewById(R.id.item_user_info_row2_divider_line_bottom);

            if (lastDivider != null) {
                lastDivider.setVisibility(View.GONE);
            } else if (lastDivider2 != null) {
                lastDivider2.setVisibility(View.GONE);
            }
        }

        //是否存在内部显示 item，有则显示区域，否则隐藏
        if (self.cardAbout != null) {
            // A card with no visible rows is hidden entirely rather than left as an empty frame.
            if (layouts.isEmpty()) {
                self.cardAbout.setVisibility(View.GONE);
            } else {
                self.cardAbout.setVisibility(View.VISIBLE);
            }
        }

        // The device list only looks up the standard divider id, so a row without it keeps its
        // divider state unchanged.
        Iterator listIterator = layouts2.iterator();
        while (listIterator.hasNext()) {
            View myView = (View) listIterator.next();
            View divider = myView.findViewById(R.id.item_user_info_divider_line_bottom);
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }
        }


        // The bottom device row loses its divider, matching the first card.
        if (!layouts2.isEmpty()) {
            View lastRow = layouts2.get(layouts2.size() - 1);
            View lastDivider = lastRow.findViewById(R.id.item_user_info_divider_line_bottom);

            if (lastDivider != null) {
                lastDivider.setVisibility(View.GONE);
            }
        }

        //是否存在内部显示 item，有则显示区域，否则隐藏
        if (self.cardAddress != null) {
            // The device card hides when none of its rows are visible.
            if (layouts2.isEmpty()) {
                self.cardAddress.setVisibility(View.GONE);
            } else {
                self.cardAddress.setVisibility(View.VISIBLE);
            }
        }


        // The last-active card depends only on that single row.
        if (self.cardRegion != null) {
            if (layouts3.isEmpty()) {
                self.cardRegion.setVisibility(View.GONE);
            } else {
                self.cardRegion.setVisibility(View.VISIBLE);
            }
        }


    }
}
