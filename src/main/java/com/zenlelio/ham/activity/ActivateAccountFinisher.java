/*
 * Closes the account activation screen. When type is 0, it also retries a silent login through the
 * shared pool in SilentLoginHelpersHolder. For each non-null holder in that static list, the
 * helper's login state is reset to automatic login and its login check is run. Any other type only
 * closes the activity. An empty pool means nothing happens beyond the finish.
 */
package com.zenlelio.ham.activity;

import com.zenlelio.ham.bean.LoginState;
import app.login.LoginSilentHelper;
import app.login.LoginSilentHolder;
import app.data2.SilentLoginHelpersHolder;
import app.util.CommonUtils;

import java.util.ArrayList;

public final class ActivateAccountFinisher implements Runnable {

    /**
     * 0 means finish and then retry silent logins. Every other value means finish only.
     */
    public final int type;
    public final ActivateAccountV2Activity activity;

    public ActivateAccountFinisher(ActivateAccountV2Activity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ActivateAccountV2Activity activity = this.activity;
        switch (this.type) {
            case 0:
                int i = ActivateAccountV2Activity.DEFAULT_FLAG;
                activity.finish();
                ArrayList<LoginSilentHolder> arrayList = SilentLoginHelpersHolder.pool.listeners;
                if (!arrayList.isEmpty()) {
                    for (LoginSilentHolder loginSilentHolder : arrayList) {
                        if (loginSilentHolder != null) {
                            CommonUtils.logInfo("ham_loginSilentHelp", "某次激活(注册)账号的 操作结束,尝试登录");
                            LoginSilentHelper loginSilentHelper = loginSilentHolder.helper;
                            // A present login state gets auto-login switched on, an empty hint and
                            // the other-device flag cleared. These are set before the login check
                            // so that the check sees them.
                            LoginState loginState = loginSilentHelper.loginState;
                            if (loginState != null) {
                                loginState.setAutoLogin(true);
                                loginSilentHelper.loginState.setHintInfo("");
                                loginSilentHelper.loginState.setLoginByOtherDevice(false);
                            }
                            // The login check runs for every non-null holder, whether or not its
                            // helper had a login state to reset.
                            loginSilentHelper.checkPhoneStateAndLogin();
                        }
                    }
                    return;
                }
                return;
            default:
                int i2 = ActivateAccountV2Activity.DEFAULT_FLAG;
                activity.finish();
                return;
        }
    }
}
