/*
 * Checks the account and user number, then activates the account with one blocking GET request
 * built from the public fields, and reports the outcome as Handler message codes. Failed checks
 * stop the task in this order: empty account gives what=2, an account shorter than 10 characters
 * gives what=6, and an empty user number gives what=3. Only when every check passes is what=1
 * sent, then what=5 or what=4 for success or failure. Success is judged by a substring test on the
 * raw response, not by parsing it.
 */
package app.ham.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenlelio.ham.httputil.HttpEngine;

import app.util.CommonUtils;
import util.HamUtils;

/**
 * 开通账号任务
 */
public final class RegisterAccountTask implements Runnable {


    /**
     * Optional; when null the task still runs but reports nothing.
     */
    public Handler handler;
    //公司id
    public String companyId;
    //开通账号用的请求前缀
    public String baseUrl;
    //要激活的账号
    public String account = "";
    //用户号码
    public String userNumber = "";


    @Override
    public final void run() {

        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(account)) {
            //空了.不去激活
            if (handler != null) {
                Message msg = handler.obtainMessage(2);
                handler.sendMessage(msg);
            }
            return;
        }
        CommonUtils.logInfo("ham_RegisterAccountTask", "想要注册的账号是" + account + "其长度 " + account.length());
        // For example, a 9-character account is rejected with what=6, while a 10-character one
        // passes.
        if (account.length() < 10) {
            CommonUtils.logError("ham_RegisterAccountTask", "账号长度小于10,不去激活");
            if (handler != null) {
                Message msg = handler.obtainMessage(6);
                handler.sendMessage(msg);
            }
            return;
        }
        if (TextUtils.isEmpty(userNumber)) {
            //用户号码为空
            CommonUtils.logError("ham_RegisterAccountTask", "用户号码不能为空");
            if (handler != null) {
                Message msg = handler.obtainMessage(3);
                handler.sendMessage(msg);
            }
            return;
        }

        // Signals that the request is about to be sent, after all checks have passed.
        if (handler != null) {
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
        }

        //拼接请求地址
        StringBuilder urlBuffer = new StringBuilder();
        //本次的url
        final String qeqUrl = baseUrl;
        // baseUrl is used as given and "?" is appended straight after it, so it should not carry
        // its own query string.
        urlBuffer.append(qeqUrl);
        //要加入的参数,公司id
        urlBuffer.append("?")
                .append("companyId")
                .append("=")
                .append(HamUtils.urlEncode(companyId));


        //添加要激活的账号
        urlBuffer.append("&")
                .append("deviceId")
                .append("=")
                .append(HamUtils.urlEncode(account));
        //添加验证 token
        String token = "TOKEN_PLACEHOLDER";

        urlBuffer.append("&")
                .append("token")
                .append("=")
                .append(HamUtils.urlEncode(token));
        //要激活的账号 .添加用户编号
        urlBuffer.append("&").append("num").append("=")
                .append(HamUtils.urlEncode(userNumber));


        final String qeqUrlFull = urlBuffer.toString();

        // Blocks the calling thread until the response arrives.
        final String result = HttpEngine.getInstance().sendGetRequest(qeqUrlFull);
        CommonUtils.logInfo("ham_RegisterAccountTask", "结果result:" + result);
        boolean successLogin = false;
        // A null or empty response leaves successLogin false and ends in what=4.
        if (!TextUtils.isEmpty(result)) {
            // Either marker is enough; for example, a body containing "result":"1" anywhere counts
            // as success.
            if (result.contains("\"result\":\"1\"") || result.contains("成功")) {
                successLogin = true;
            }
        }
        if (successLogin) {
            //成功了
            if (handler != null) {
                Message msg = handler.obtainMessage(5);
                handler.sendMessage(msg);
            }
        } else {
            if (handler != null) {
                Message msg = handler.obtainMessage(4);
                handler.sendMessage(msg);
            }
        }
    }
}
