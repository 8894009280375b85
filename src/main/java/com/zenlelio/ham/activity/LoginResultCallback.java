/*
 * Handles two activity results for LoginActivity, and mode selects which. Mode 0 takes the scan
 * result: text holding NUM and IP keys, or a CmdCode key, is parsed as JSON into a LoginBean. The
 * bean is validated, copied into the AccountLoginHelper and turned into an account login, while
 * other text goes to openScanCodeResult. Other modes take the camera permission map and, unless
 * the camera was denied, launch CaptureActivity through scanLauncher. Each failed check shows a
 * toast through the helper and stops.
 */
package com.zenlelio.ham.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;

import app.login.AccountLoginHelper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.activity.CaptureActivity;
import com.zenlelio.ham.bean.LoginBean;
import app.res.StringResourceIds;
import app.util.CommonUtils;

import java.util.Map;

public final class LoginResultCallback implements ActivityResultCallback {

    public final int mode;
    public final LoginActivity activity;

    public LoginResultCallback(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        LoginActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                ActivityResult result1 = (ActivityResult) result;
                // Cancelled or failed scans do nothing.
                if (result1.getResultCode() != Activity.RESULT_OK) {
                    break;
                }

                if (result1.getData() == null) {
                    return;
                }

                AccountLoginHelper loginHelper = activity.loginHelper;
                Intent data = result1.getData();
                loginHelper.getClass();
                // The scanner's text is read from the SCAN_RESULT extra; empty or absent text ends
                // handling.
                String scanResult = data.getStringExtra("SCAN_RESULT");
                if (TextUtils.isEmpty(scanResult)) {
                    return;
                }
                // These are case-sensitive substring tests on the raw text, not checks of parsed
                // keys.
                boolean containsNUM = scanResult.contains("NUM");
                boolean containsIP = scanResult.contains("IP");
                boolean isCmdKeyWord = scanResult.contains("CmdCode");
                boolean containsWifi = scanResult.contains("SSID");
                boolean containsWifiPwd = scanResult.contains("WIFI_PWd");

                // Login text needs NUM and IP together, or CmdCode alone. SSID together with
                // WIFI_PWd marks Wi-Fi text, and both Wi-Fi text and unmatched text end in
                // openScanCodeResult.
                boolean po = (containsNUM && containsIP) || isCmdKeyWord;
                boolean po1 = containsWifi && containsWifiPwd;
                if (po) {
                    //登录
                    //扫描结果转换成 LoginBean
                    LoginBean loginBean = null;
                    try {
                        Gson gson = new Gson();
                        // A parse error is logged and, like a null bean, ends handling without a
                        // toast.
                        loginBean = gson.fromJson(scanResult, LoginBean.class);
                    } catch (JsonSyntaxException e) {
                        CommonUtils.logException("ham_LoginByAccPwdHelp", "扫描结果转换成 LoginBean 出错，", e);
                    }
                    if (loginBean == null) {
                        return;
                    }

                    // An AUS_AUTH_REQ command is not a login; it goes to openScanCodeResult before
                    // any field is checked.
                    if ("AUS_AUTH_REQ".equals(loginBean.getCmdCode())) {
                        loginHelper.openScanCodeResult();
                        return;
                    }

                    //1.预校验
                    //校验账号
                    String account = loginBean.getNUM();
                    if (TextUtils.isEmpty(account)) {
                        String message = loginHelper.getStringRes(StringResourceIds.str_get_account_failed);
                        loginHelper.showToastMessage(message);
                        return;
                    }

                    //校验密码
                    String password = loginBean.getPWD();
                    if (TextUtils.isEmpty(password)) {
                        String message = loginHelper.getStringRes(StringResourceIds.str_get_password_failed);
                        loginHelper.showToastMessage(message);
                        return;
                    }
                    //校验IP
                    String ip0 = loginHelper.getStringRes(StringResourceIds.str_get_ip_failed);
                    String ip = loginBean.getIP();
                    if (TextUtils.isEmpty(ip)) {
                        loginHelper.showToastMessage(ip0);
                        return;
                    }

                    //校验port
                    String[] ips = ip.split(":");
                    String ipOnly = "";
                    String port0 = "";
                    if (ips.length > 1) {
                        ipOnly = ips[0];
                        port0 = ips[1];
                    }
                    if (TextUtils.isEmpty(ipOnly)) {
                        loginHelper.showToastMessage(ip0);
                        return;
                    }
                    String port1 = loginHelper.getStringRes(StringResourceIds.str_get_port_failed);
                    if (TextUtils.isEmpty(port0)) {
                        loginHelper.showToastMessage(port1);
                        return;
                    }
                    int port2 = 0;
                    try {
                        // A non-numeric port such as "80a" throws here and shows the port error.
                        port2 = Integer.parseInt(port0);
                    } catch (Exception ex) {
                        loginHelper.showToastMessage(port1);
                        return;
                    }

                    // The helper fields are filled before loginByAccount is called; the visible
                    // account and password views are filled too when they exist.
                    loginHelper.serverIp = ipOnly;
                    loginHelper.serverPort = port2;
                    loginHelper.account = account;
                    loginHelper.password = password;
                    //化作点击登录事件
                    TextView accountEditText = loginHelper.accountEditText;
                    if (accountEditText != null) {
                        accountEditText.setText(account);
                    }
                    TextView passwordEditText = loginHelper.passwordEditText;
                    if (passwordEditText != null) {
                        passwordEditText.setText(password);
                    }
                    loginHelper.loginByAccount();
                } else if (po1) {
                    loginHelper.openScanCodeResult();
                } else {
                    loginHelper.openScanCodeResult();
                }
                break;
            }

            default:
                Map<String, Boolean> map = (Map<String, Boolean>) result;
                // A denied camera permission ends here: the rationale result is discarded and no
                // scanner starts. A map without CAMERA counts as granted.
                if (map.containsKey(Manifest.permission.CAMERA) && !Boolean.TRUE.equals(map.get(Manifest.permission.CAMERA))) {
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA);
                } else {
                    Intent editIntent = new Intent(activity, CaptureActivity.class);
                    try {
                        ActivityResultLauncher<Intent> launcher = activity.scanLauncher;
                        // If no activity handles the intent, the exception is logged and the login
                        // screen stays as it is.
                        launcher.launch(editIntent);
                    } catch (ActivityNotFoundException e) {
                        CommonUtils.logException("ham_LoginActivity", "Not found Activity can handle request Scan code!", e);
                    }
                }
                break;
        }
    }
}
