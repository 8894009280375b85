/*
 * Runnable whose action on the shared LoginByStringHelp is chosen by the flag given at
 * construction. Flag 0 handles a login timeout, flag 1 starts an account-and-password login, and
 * any other value opens the main screen and cleans up.
 */
package app.login;

import android.app.Activity;

import app.res.StringResourceIds;
import app.util.CommonUtils;
import app.util.HamUtils2;

import com.zenlelio.ham.activity.Login1Activity;

public final class LoginTimeoutTask implements Runnable {

    public final int index;
    public final LoginByStringHelp loginObj;

    public LoginTimeoutTask(LoginByStringHelp helper, int flag) {
        this.index = flag;
        this.loginObj = helper;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0: {
                CommonUtils.logInfo("ham_LoginByStringHelp", "runnableLoginTimeOut  登录超时回调");
                LoginByStringHelp loginHelper = this.loginObj;
                // The flag is cleared before the message and the retry, so tryNextAccount runs
                // with no login marked in progress.
                loginHelper.loggingIn = false;
                loginHelper.showMessage(loginHelper.getString2(StringResourceIds.str_login_time_out));
                loginHelper.tryNextAccount();
                break;
            }
            case 1:
                this.loginObj.loginWithAccountPassword();
                break;
            default: {
                LoginByStringHelp loginHelper = this.loginObj;
                Activity activity = loginHelper.activity;
                // The main screen is started and the activity finished only for a Login1Activity;
                // cleanup runs in every case.
                if (activity instanceof Login1Activity && activity != null) {
                    HamUtils2.startMainActivity(activity);
                    activity.finish();
                }
                loginHelper.cleanup();
                break;
            }
        }
    }
}
