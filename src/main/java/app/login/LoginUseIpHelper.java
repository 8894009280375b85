/*
 * Drives device login by walking a list of LoginTryEntry targets. tryLogin builds an account from
 * the entry's prefix and a suffix derived from the device identifier, calls IdtLib.login and arms
 * a 6-second timeout. onGetData then receives the result through the IdsCallBack interface. A
 * rejected or failed attempt advances entryIndex and tries the next entry, and a success saves the
 * returned account data and hands over to the main activity through cleanup. When the list is
 * exhausted, the helper either opens silent login or reopens login with a reason; loggingIn,
 * entryIndex and loginAccount are the state shared between an attempt and its callback.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.LogText;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.SessionFlags;
import com.bumptech.glide.PickStore;
import com.bumptech.glide.StageSession;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.biz.core.proxy.IDSApiProxy;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.LoginResult;
import com.renronor.idtma.util.Compat;
import com.renronor.idtma.util.StringUtils;
import com.zenlelio.ham.activity.LogHelper;
import com.zenlelio.ham.activity.LoginActivity;
import com.zenlelio.ham.activity.LoginSilentActivity;
import com.zenlelio.ham.activity.LoginUseIpVActivity;
import com.zenlelio.ham.activity.LoginUseThIpActivity;
import com.zenlelio.ham.base.BaseLoginUseIpActivity;
import com.zenlelio.ham.bean.LoginResultByIccid;
import com.zenlelio.ham.bean.LoginTryEntry;
import com.zenlelio.ham.help.BaseLoginUseIpHelp$NetConnectChangeReceiver;

import app.audio.WavHelper;
import app.callback2.BackgroundTask;
import app.data2.IdsCallbackRegistryHolder;
import device.ModelWhitelist;
import app.mapui.ActivityStack;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.HamUtils2;
import app.util.TtsHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LoginUseIpHelper implements View.OnClickListener, IdsCallBack {
    /**
     * 0 selects LoginUseIpVActivity as the login screen and any other value selects
     * LoginUseThIpActivity; the account is built the same way for both.
     */
    public final int variant;
    public final WavHelper stateHolder;
    public BaseLoginUseIpActivity activity;
    public AppCompatTextView accPwdTextView;
    public AppCompatTextView versionInfoTextView;

    /**
     * Set just before IdtLib.login and cleared when a result arrives or the account is too short;
     * while it is true, tryLogin starts no new attempt and the account/password link is ignored.
     */
    public boolean loggingIn;
    /**
     * Time of the last LED blink in milliseconds, where 0 means none yet; it limits blinking to
     * once per 2050 ms.
     */
    public long lastLoginTime;
    /**
     * Filled lazily by fillAccountInfo and then kept, so every entry reuses the same iccid and
     * suffix.
     */
    public String iccid;
    public String accountSuffix;
    /**
     * Held so that cleanup and the exhausted branch can unregister it; it is then set to null so
     * unregisterReceiver is not called twice, which Android rejects with an
     * IllegalArgumentException.
     */
    public BaseLoginUseIpHelp$NetConnectChangeReceiver netChangeReceiver;
    public final Handler handler;
    public final BackgroundTask timeoutTask;

    /**
     * Holds LoginTryEntry objects. entryIndex points at the entry being tried and starts at -1, so
     * it must be set to a valid index before tryLogin reads an entry, because get(-1) throws.
     */
    public List loginEntries;
    public int entryIndex;
    /**
     * Account of the current attempt, used in failure messages and as the fallback when the status
     * read back after login has no ID.
     */
    public String loginAccount;

    public LoginUseIpHelper(int variant) {
        this.stateHolder = new WavHelper();
        this.loggingIn = false;
        this.lastLoginTime = 0;
        this.accountSuffix = "";
        this.handler = new Handler(Looper.getMainLooper());
        this.timeoutTask = new BackgroundTask(2, this);
        this.loginEntries = new ArrayList<>();
        this.entryIndex = -1;
        this.variant = variant;
    }

    /** Equivalent to activity?.getString(resId) ?: "" */
    public final String getStringRes(int resId) {
        BaseLoginUseIpActivity a = activity;
        return (a != null) ? a.getString(resId) : "";
    }

    public final Class getLoginActivityClass() {
        switch (variant) {
            case 0: return LoginUseIpVActivity.class;
            case 1:
            default: return LoginUseThIpActivity.class;
        }
    }

    /**
     * Computes the device-derived values once: iccid from the first element of
     * HamUtils2.getImeiArray, then accountSuffix from HamUtils2.getStrFrom5To15(iccid). Non-empty
     * values are never recomputed, and nothing happens without an activity.
     */
    public final void fillAccountInfo() {
        if (activity == null) return;
        if (TextUtils.isEmpty(iccid)) {
            iccid = HamUtils2.getImeiArray(activity)[0];
        }
        if (TextUtils.isEmpty(accountSuffix)) {
            accountSuffix = HamUtils2.getStrFrom5To15(iccid);
        }
    }

    /**
     * Finishes a successful login. The login activity is looked up first, then the timeout is
     * cancelled and this callback is deregistered so no late result or timeout reaches a closing
     * screen. Next the network receiver is released, and finally the main activity is started and
     * the login screen finished.
     */
    public final void cleanup() {
        if (activity == null) return;
        Activity loginActivity = ActivityStack.INSTANCE.findActivity(getLoginActivityClass());
        handler.removeCallbacks(timeoutTask);
        IdsCallbackRegistryHolder.holder.removeCallback(this);
        BaseLoginUseIpActivity a = activity;
        if (a != null) {
            BaseLoginUseIpHelp$NetConnectChangeReceiver r = netChangeReceiver;
            if (r != null) {
                a.unregisterReceiver(r);
                netChangeReceiver = null;
            }
        }
        HamUtils2.startMainActivity(activity);
        if (loginActivity != null) loginActivity.finish();
    }

    public final void tryLogin() {
        // An index past the last entry means every attempt failed; an index still inside the list
        // means that entry is tried.
        if (entryIndex >= loginEntries.size()) {
            // Every entry was tried: either open silent activation or report why this device may not activate
            if (activity == null) return;
            // Same teardown as cleanup, except that the main activity is not started.
            Activity loginActivity = ActivityStack.INSTANCE.findActivity(getLoginActivityClass());
            handler.removeCallbacks(timeoutTask);
            IdsCallbackRegistryHolder.holder.removeCallback(this);
            BaseLoginUseIpActivity a = activity;
            if (a != null) {
                BaseLoginUseIpHelp$NetConnectChangeReceiver r = netChangeReceiver;
                if (r != null) {
                    a.unregisterReceiver(r);
                    netChangeReceiver = null;
                }
            }
            BaseLoginUseIpActivity activityRef = activity;
            StringBuilder modelLog = new StringBuilder("\u5F53\u524D\u8BBE\u5907\u578B\u53F7\u662F");
            String model = Build.MODEL;
            LogText.appendAndLog(modelLog, model, "ham_LimitActive");
            HashMap models = ModelWhitelist.models;
            boolean canActivate = true;
            // containsValue matches against the map's values, not its keys. A whitelisted model
            // can always activate; otherwise StageSession.k and then FrequencyStore.i can each
            // block activation.
            if (models.containsValue(model)) {
                CommonUtils.logInfo("ham_LimitActive", "\u5C5E\u4E8E \u6307\u5B9A\u7684\u673A\u578B \u53EF\u4EE5\u6FC0\u6D3B \u8D26\u53F7");
            } else if (StageSession.k(activityRef)) {
                CommonUtils.logError("ham_LimitActive", "\u4E0D\u5C5E\u4E8E \u6307\u5B9A\u673A\u578B \u5E76\u4E14 \u5F53\u524D\u662F\u5927\u9646\u4E2D\u6587\u7B80\u4F53\u8BED\u8A00\u73AF\u5883 ,\u4E0D\u8BA9\u6FC0\u6D3B\u8D26\u53F7");
                canActivate = false;
            } else if (kotlin.collections.FrequencyStore.i(activityRef)) {
                CommonUtils.logError("ham_LimitActive", "\u4E0D\u5C5E\u4E8E \u6307\u5B9A\u673A\u578B \u5E76\u4E14 \u662F\u5C0F\u5C4F\u5E55\u8BBE\u5907 ,\u4E0D\u8BA9\u6FC0\u6D3B\u8D26\u53F7");
                canActivate = false;
            }
            if (canActivate) {
                BaseLoginUseIpActivity activityRef2 = activity;
                activityRef2.startActivity(new Intent(activityRef2, LoginSilentActivity.class));
                activityRef2.finish();
            } else {
                BaseLoginUseIpActivity activityRef2 = activity;
                boolean special1 = HamUtils2.isSpecialRom();
                boolean special2 = HamUtils2.isSpecialBuild();
                // The tag comes from the picked server address. Each of the three known addresses
                // gives V1, V2 or V3, with T appended when either special flag is set and A
                // otherwise; any other address gives an empty tag.
                String serverTag;
                String curIp = PickStore.getPickedIp();
                if ("203.0.113.10".equals(curIp)) {
                    if (special1 || special2) serverTag = "V1T";
                    else serverTag = "V1A";
                } else if ("203.0.113.11".equals(curIp)) {
                    if (special1 || special2) serverTag = "V2T";
                    else serverTag = "V2A";
                } else if ("203.0.113.12".equals(curIp)) {
                    if (special1 || special2) serverTag = "V3T";
                    else serverTag = "V3A";
                } else {
                    serverTag = "";
                }
                // Example: the second known address, no special flags and accountSuffix "ABC" give
                // "V2AABC", which goes to LogText.startBuilder together with ";" before the reason
                // is appended.
                StringBuilder sb = LogText.startBuilder(new StringBuilder().append(serverTag).append(accountSuffix).toString(), ";");
                String limitMsg = "";
                // The reason text follows the same order as the checks above: the StageSession.k
                // case is checked before the FrequencyStore.i case.
                if (!models.containsValue(model)) {
                    if (StageSession.k(activityRef2)) {
                        limitMsg = activityRef2.getString(StringResourceIds.str_language_zh_not_support_active_account);
                    } else if (kotlin.collections.FrequencyStore.i(activityRef2)) {
                        limitMsg = activityRef2.getString(StringResourceIds.str_small_screen_device_not_support_active_account);
                    }
                }
                sb.append(limitMsg);
                AppNavHelper.openLogin(activityRef2, sb.toString());
            }
            // The login activity found before teardown is finished in both outcomes.
            if (loginActivity != null) loginActivity.finish();
        } else {
            LoginTryEntry tryEntry = (LoginTryEntry) loginEntries.get(entryIndex);
            String account;
            // Both variants build the account the same way, as entry prefix plus device suffix; a
            // null prefix gives a null account.
            switch (variant) {
                case 0:
                    fillAccountInfo();
                    account = tryEntry.accountPrefix != null ? tryEntry.accountPrefix + accountSuffix : null;
                    break;
                case 1:
                default:
                    fillAccountInfo();
                    account = tryEntry.accountPrefix != null ? tryEntry.accountPrefix + accountSuffix : null;
                    break;
            }
            // An empty account moves to the next entry at once, without the network check and
            // without touching loggingIn.
            if (TextUtils.isEmpty(account)) {
                CommonUtils.logError("ham_BaseLoginUseIpHelp", "\u5B50\u7C7B\u8FD4\u56DE\u7684\u8D26\u53F7\u4E3A\u7A7A\uFF0C\u8DF3\u5230\u4E0B\u4E00\u4E2A");
                entryIndex++;
                tryLogin();
                return;
            }
            String ip = tryEntry.ip;
            // Without an activity the network check is skipped and treated as available.
            boolean networkOk = activity == null || HamUtils2.isNetworkAvailable(activity);
            // Here the index is not advanced and no timeout is armed, so the same entry is tried
            // again on the next tryLogin call.
            if (!networkOk) {
                HamUtils2.resourcePool.playNetworkTone(activity);
                showMessage(getStringRes(StringResourceIds.str_net_work_error));
                return;
            }
            if (TextUtils.isEmpty(account)) {
                CommonUtils.logError("ham_BaseLoginUseIpHelp", "\u767B\u5F55\u8D26\u53F7\u4E0D\u80FD\u4E3A\u7A7A!! ");
                String errMsg = getStringRes(StringResourceIds.str_not_obtained) + " " + getStringRes(StringResourceIds.str_id1);
                showMessage(errMsg);
                skipToNextEntry();
            } else if (loggingIn) {
                CommonUtils.logWarning("ham_BaseLoginUseIpHelp", "\u5DF2\u7ECF\u5728\u767B\u5F55\u4E2D\uFF0C\u907F\u514D\u91CD\u590D\u8C03\u7528");
            } else {
                loggingIn = true;
                // Accounts under 10 characters are rejected locally, and loggingIn is cleared
                // before moving on so the next entry is not blocked. Example: a 2-character prefix
                // plus a 7-character suffix gives 9 characters, so that entry is skipped.
                if (account.length() < 10) {
                    CommonUtils.logError("ham_BaseLoginUseIpHelp", "\u8D26\u53F7\u957F\u5EA6\u4E0D\u8DB310\u4F4D");
                    loggingIn = false;
                    skipToNextEntry();
                } else {
                    String password = "111111";
                    IDSApiProxy proxy = IDSApiProxyMgr.getCurProxy();
                    proxy.IDT_GetStatus(null);
                    // Remembered for the messages in onGetData and for the fallback in
                    // saveLoginInfo.
                    loginAccount = account;
                    String loginLog = "\u767B\u5F55: ip=" + ip + ", port=10000, account=" + account + ",pwd=******";
                    CommonUtils.logDebug("ham_BaseLoginUseIpHelp", loginLog);
                    // Port 10000 is used for every entry; only the address comes from the entry.
                    IdtLib.login(ip, 10000, account, password);
                    if (activity != null) {
                        long now = System.currentTimeMillis();
                        // Example: with the last blink at 1000 and now at 2500, the 1500 ms gap is
                        // too short and no blink happens; at 3050 or later the LED blinks and the
                        // time is updated.
                        if (lastLoginTime == 0 || now - lastLoginTime >= 2050) {
                            lastLoginTime = now;
                            HamUtils2.setLedColor(activity, 2, 500, 500);
                        }
                    }
                    // Give up on this attempt if no login callback arrives in time
                    handler.removeCallbacks(timeoutTask);
                    // Removing first leaves at most one pending timeout.
                    handler.postDelayed(timeoutTask, 6000);
                }
            }
        }
    }

    /**
     * Reads the session status after a successful login and stores account, password, server
     * address and name with CommonUtils.saveString. It returns false when the status can't be
     * parsed, is null or yields no account; in the null and no-account cases it also shows the
     * login-failed message.
     */
    public final boolean saveLoginInfo() {
        IDSApiProxy proxy = IDSApiProxyMgr.getCurProxy();
        byte[] buf = new byte[1024];
        int ret = proxy.IDT_GetStatus(buf);
        LogText.logInt(ret, "IDT_GetStatus code=", "ham_BaseLoginUseIpHelp");
        int len = 1;
        while (len < 1024 && buf[len] != 0) len++;
        byte[] result = new byte[len];
        System.arraycopy(buf, 0, result, 0, len);
        String hexStr = StringUtils.byteToHexStr(result);
        CommonUtils.logInfo("ham_BaseLoginUseIpHelp", hexStr);
        Gson g = new Gson();
        LoginResultByIccid loginResultByIccid;
        try {
            // Any exception from parsing returns false without showing a message.
            loginResultByIccid = g.fromJson(hexStr, LoginResultByIccid.class);
        } catch (Exception e) {
            CommonUtils.logException("ham_BaseLoginUseIpHelp", "\u767B\u5F55\u56DE\u8C03json\u8F6C\u6362\u6210LoginResultByIccid\u5BF9\u8C61\u51FA\u9519\u3002", e);
            return false;
        }
        if (loginResultByIccid == null) {
            showMessage(getStringRes(StringResourceIds.str_login_failed));
            return false;
        }
        String account = loginResultByIccid.getID();
        CommonUtils.logInfo("ham_BaseLoginUseIpHelp", "account=" + account);
        // An empty ID falls back to the account used for this attempt.
        if (TextUtils.isEmpty(account)) {
            account = loginAccount;
            CommonUtils.logWarning("ham_BaseLoginUseIpHelp", "\u4ECEIDT_GetStatus \u8BFB\u53D6\u5230\u7684\u767B\u5F55\u8D26\u53F7\u4E3A\u7A7A\uFF0C\u91CD\u65B0\u8D4B\u503C\u4E3A" + loginAccount);
        }
        String name = loginResultByIccid.getName();
        CommonUtils.logInfo("ham_BaseLoginUseIpHelp", "Name=" + name);
        String srvIp = loginResultByIccid.getSrvIp();
        LogHelper.logMessage("SrvIp=", srvIp, "ham_BaseLoginUseIpHelp");
        // Example: "host:5060" gives ip "host" and port 5060, "host" alone keeps port 10000, and
        // an empty value keeps the picked ip and port 10000.
        String[] ipPort = new String[0];
        if (!TextUtils.isEmpty(srvIp)) {
            ipPort = srvIp.split(":");
        }
        String ip = PickStore.getPickedIp();
        if (ipPort.length > 0) ip = ipPort[0];
        int port = 10000;
        try {
            if (ipPort.length >= 2) {
                int portInt = Integer.parseInt(ipPort[1]);
                String portStr = "\u4ECE\u8FD4\u56DE\u7ED3\u679C\u6309:\u5206\u5272\u5F97\u5230\u7684\u7AEF\u53E3\u53F7port=" + portInt;
                CommonUtils.logInfo("ham_BaseLoginUseIpHelp", portStr);
                port = portInt;
            }
        } catch (NumberFormatException e) {
        }
        CommonUtils.logInfo("ham_BaseLoginUseIpHelp", "ipStr=" + ip);
        CommonUtils.logInfo("ham_BaseLoginUseIpHelp", "port=" + port);
        CommonUtils.logInfo("ham_BaseLoginUseIpHelp", "FNum=" + loginResultByIccid.getFNum());
        CommonUtils.logInfo("ham_BaseLoginUseIpHelp", "Reg=" + loginResultByIccid.getReg());
        CommonUtils.logInfo("ham_BaseLoginUseIpHelp", "Call=" + loginResultByIccid.getCall());
        // Still empty only when both the status ID and loginAccount are empty.
        if (TextUtils.isEmpty(account)) {
            showMessage(getStringRes(StringResourceIds.str_login_failed));
            return false;
        }
        // Values are saved only after every check passes, so a failed read leaves the stored
        // values unchanged.
        CommonUtils.saveString("account", account);
        CommonUtils.saveString("password", "111111");
        CommonUtils.saveString("ip_picked", ip);
        CommonUtils.saveString("my_name", name);
        return true;
    }

    /**
     * Posts to the UI thread so callers on any thread can use it; with a null activity the message
     * is dropped.
     */
    public final void showMessage(String msg) {
        if (activity == null) return;
        activity.runOnUiThread(new androidx.constraintlayout.motion.widget.LoginMessageRunnable(4, this, msg));
    }

    /**
     * Posted to the UI thread like showMessage, and dropped when there is no activity.
     */
    public final void notifyLoginFailed() {
        if (activity == null) return;
        activity.runOnUiThread(new androidx.constraintlayout.helper.widget.LoginFailedRunnable(7, this));
    }

    /**
     * Advances and re-enters tryLogin; once the list is exhausted, that call takes the final
     * branch.
     */
    public final void skipToNextEntry() {
        entryIndex++;
        tryLogin();
    }

    @Override
    public final void onClick(View v) {
        // While a login is pending, the account/password link does nothing. Otherwise it opens
        // LoginActivity with an empty hint and auto-login off, and finishes this screen.
        if (v.getId() == ViewIds.login_use_ip_tv_acc_pwd && !loggingIn) {
            Activity loginActivity = activity;
            Intent i = new Intent(loginActivity, LoginActivity.class);
            i.putExtra("extra_key_hint_info", "");
            i.putExtra("extra_key_auto_login", false);
            loginActivity.startActivity(i);
            loginActivity.finish();
        } else {
            if (v.getId() == ViewIds.login_use_ip_tv_version_info) {
                BaseLoginUseIpActivity a = activity;
                if (a != null) {
                    stateHolder.onLogClick(a);
                }
            }
        }
    }

    @Override
    public final void onGetData(String data, int type) {
        // Only type 1 is handled; other types are ignored.
        if (type == 1) {
            CommonUtils.logDebug("ham_BaseLoginUseIpHelp", "\u767B\u5F55\u7ED3\u679C\u56DE\u8C03: " + data);
            // Cancelling the timeout and clearing loggingIn first lets any path below start the
            // next attempt.
            handler.removeCallbacks(timeoutTask);
            loggingIn = false;
            BaseLoginUseIpActivity act = activity;
            boolean destroyed = (act == null) || act.isFinishing();
            // A result that arrives for a missing or finishing activity is dropped without
            // advancing.
            if (!destroyed) {
                Gson g = new Gson();
                LoginResult loginResult;
                try {
                    loginResult = g.fromJson(data, LoginResult.class);
                } catch (JsonSyntaxException e) {
                    // For unparseable JSON nothing further happens: no message is shown and no
                    // next entry is tried.
                    loginResult = null;
                    CommonUtils.logError("ham_BaseLoginUseIpHelp", "\u89E3\u6790\u767B\u5F55\u7ED3\u679C\u51FA\u9519");
                }
                String errMsg;
                if (loginResult != null) {
                    int result = loginResult.getResult();
                    int errorCode = loginResult.getState();
                    // result 1 takes the success path, but only if the ORG/NUM value read from the
                    // ini equals the fixed organisation number; otherwise the next entry is tried.
                    if (result == 1) {
                        String orgNum = Compat.readIni("ORG", "NUM");
                        String notBelong = getStringRes(StringResourceIds.str_not_belong_to);
                        String vHam = getStringRes(StringResourceIds.str_company_vham);
                        getStringRes(StringResourceIds.str_company_th);
                        String ORG_NUM_HAM = "2022060912281752";
                        boolean isHamAccount = ORG_NUM_HAM.equals(orgNum);
                        CommonUtils.logWarning("ham_BaseLoginUseIpHelp", loginAccount + "\u662FHAM\u5355\u4F4D\u4E0B\u7684\u8D26\u53F7\u5417," + isHamAccount);
                        if (!isHamAccount) {
                            errMsg = loginAccount + " " + notBelong + " " + vHam;
                            showMessage(errMsg);
                            skipToNextEntry();
                        } else {
                            SessionFlags.loggedIn = true;
                            if (saveLoginInfo()) {
                                cleanup();
                            } else {
                                showMessage(getStringRes(StringResourceIds.str_login_failed));
                            }
                        }
                    } else {
                        // Every other result clears SessionFlags.loggedIn, reports according to
                        // the state and then moves to the next entry.
                        SessionFlags.loggedIn = false;
                        // State 24 speaks and shows the account-or-password error and, unlike the
                        // other failure states, does not call IdtLib.loginFail.
                        if (errorCode == 24) {
                            String pwdErr = getStringRes(StringResourceIds.str_account_or_password_error);
                            CommonUtils.logError("ham_BaseLoginUseIpHelp", "LoginCallBack \u8D26\u53F7\u6216\u5BC6\u7801\u9519\u8BEF");
                            TtsHolder.instance.speak(pwdErr);
                            showMessage(pwdErr);
                            notifyLoginFailed();
                        } else if (errorCode != 1 && errorCode != 17) {
                            if (errorCode == 14) {
                                IdtLib.loginFail();
                                String timeout = getStringRes(StringResourceIds.str_server_time_out);
                                CommonUtils.logError("ham_BaseLoginUseIpHelp", "LoginCallBack \u670D\u52A1\u5668\u8FDE\u63A5\u8D85\u65F6");
                                TtsHolder.instance.speak(timeout);
                                showMessage(timeout);
                                notifyLoginFailed();
                            } else if (errorCode == 75) {
                                IdtLib.loginFail();
                                String expired = getStringRes(StringResourceIds.str_case_user_expire);
                                CommonUtils.logError("ham_BaseLoginUseIpHelp", "LoginCallBack \u8D26\u53F7\u5DF2\u5230\u671F");
                                TtsHolder.instance.speak(expired);
                                showMessage(expired);
                                notifyLoginFailed();
                            } else {
                                String failMsg = getStringRes(StringResourceIds.str_login_failed);
                                CommonUtils.logError("ham_BaseLoginUseIpHelp", "LoginCallBack \u767B\u5F55\u5931\u8D25");
                                showMessage(failMsg);
                                notifyLoginFailed();
                            }
                        } else {
                            IdtLib.loginFail();
                            notifyLoginFailed();
                            CommonUtils.logError("ham_BaseLoginUseIpHelp", "\u8D26\u53F7" + loginAccount + "\u4E0D\u5B58\u5728");
                        }
                        // Reached after every failure state, so a rejection never stops the walk
                        // through the entries.
                        skipToNextEntry();
                    }
                }
            }
        }
    }
}
