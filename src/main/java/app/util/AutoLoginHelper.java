/*
 * Decides at start-up how the main activity logs in. With a saved account and password, it logs in
 * at once through a new SilentLoginHelper. Without them, it chooses between the normal login page
 * and the silent login page. The choice rests on the device model and two checks on the activity,
 * and it is recorded in loginState before loginState is handed to the activity.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.login.SilentLoginHelper;
import device.ModelWhitelist;

import com.zenlelio.ham.activity.MainV2Activity;
import com.zenlelio.ham.app.App;
import com.zenlelio.ham.bean.LoginState;

public final class AutoLoginHelper {

    public AlertDialog dialog;
    public LoginState loginState;

    /*自动登录部分的代码*/
    public final void autoLogin(MainV2Activity act) {
        App app = App.instance;
        app.init();
        String account = CommonUtils.getStringPref("account", "");
        String pwd = CommonUtils.getStringPref("password", "");
        // Both values must be non-empty to log in directly. If either one is missing, control goes
        // to the page choice below.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            StringBuilder modelStr = new StringBuilder("当前设备型号是");
            String model = Build.MODEL;
            androidx.appcompat.app.LogText.appendAndLog(modelStr, model, "ham_LimitActive");

            /*
        	 * 1）判断是不是 指定的机型，
	         		1.1 如果是指定机型，不区分 大小屏幕，都自动 激活账号 。
	         		1.2 如果不是指定机型
	         		1.3 如果是大陆中文简体，那么，不管 大小屏幕，都显示 登录页面。
	         2）判断是否是 大陆中文简体地区
	         		2.1 如果是的话，显示登录界面
	         		2.2 如果不是的话，判断是小屏幕还是 大屏幕
	         		2.3 如果是小屏幕，显示登录界面
	         		2.4 如果是大屏幕，则 自动静默登录
        	 * */

            // 1）判断是不是 指定的机型，
            if (!ModelWhitelist.models.containsValue(model)) {
                //1.3 如果不是指定机型
                //2）判断是否是 大陆中文简体地区
                boolean isChinaLanguage = com.bumptech.glide.StageSession.k(act);
                // A true result from StageSession.k sends the user to the login page whatever the
                // screen check would say, and nothing after it runs.
                if (isChinaLanguage) {
                    //2.1 如果是的话，显示登录界面
                    CommonUtils.logError("ham_LimitActive", "不属于 指定机型 并且 当前是大陆中文简体语言环境 ,不让激活账号");
                    loginState.setAutoLogin(false);
                    act.showLoginPage(loginState);
                    return;
                }

                //2.2 小屏幕
                boolean isSmallScreen = kotlin.collections.FrequencyStore.i(act);
                if (isSmallScreen) {
                    //2.3 小屏幕，显示登录界面
                    CommonUtils.logError("ham_LimitActive", "不属于 指定机型 并且 是小屏幕设备 ,不让激活账号");
                    loginState.setAutoLogin(false);
                    act.showLoginPage(loginState);
                    return;
                }
            } else {
                //1.1 如果是指定机型，不区分 大小屏幕，都自动 激活账号
                CommonUtils.logInfo("ham_LimitActive", "属于 指定的机型 可以激活 账号");
            }

            // Reached when the model is in the whitelist, or when neither check above returned
            // true. loginState must already be set here, because it is used without a null check.
            loginState.setAutoLogin(true);
            act.showSilentLoginPage(loginState);


        } else {
            SilentLoginHelper mSilentLoginHelper = new SilentLoginHelper();
            mSilentLoginHelper.activity = act;
            mSilentLoginHelper.register();
            mSilentLoginHelper.loginWithAccount(account, pwd);

        }


    }


}
