/*
 * Validates a device id and a phone number, then sends them with a company id and a server id as a
 * GET query to url and returns the reply. Progress goes to an optional Handler: message 2 for an
 * empty device id, 3 for an empty phone number, 1 before the request, 4 for an empty reply and 5
 * for a non-empty one. The request runs on whichever thread calls call().
 */
package app.ham.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.util.CommonUtils;
import util.HamUtils;

import com.bumptech.glide.PickStore;
import com.zenlelio.ham.httputil.HttpEngine;

import java.util.concurrent.Callable;

public final class SyncAccountTask implements Callable {

    public Handler handler;
    public String deviceId = "";
    public String phoneNumber = "";
    public String companyId;
    public String url;

    @Override
    public final Object call() {

        String result = "";
        int mcSrvId = 2;

        // The device id is checked before the phone number, so when both are empty only message 2
        // is sent and only its error text is returned.
        if (TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                Message msgSuccess = handler.obtainMessage(2);
                handler.sendMessage(msgSuccess);
            }
            result = "用户id不能为空";
            return result;
        } else if (TextUtils.isEmpty(phoneNumber)) {
            if (handler != null) {
                Message msgSuccess = handler.obtainMessage(3);
                handler.sendMessage(msgSuccess);
            }
            result = "用户号码不能为空";
            return result;
        } else {
            if (handler != null) {
                Message startNotice = handler.obtainMessage(1);
                handler.sendMessage(startNotice);
            }

            // The server id comes from PickStore.getPickedIp(): 2 and 3 for the two listed values, and 1 for
            // anything else, including null.
            String currentIp = PickStore.getPickedIp();
            if ("203.0.113.10".equals(currentIp)) {
                mcSrvId = 2;
            } else if ("203.0.113.11".equals(currentIp)) {
                mcSrvId = 3;
            } else {
                mcSrvId = 1;
            }
            // Each parameter is URL-encoded, but url itself is used as given and has the question
            // mark appended to it, so it should carry no query string of its own.
            String urlString = url + "?token=" + HamUtils.urlEncode("YOUR_SYNC_TOKEN") +
                    "&companyId=" + HamUtils.urlEncode(companyId) +
                    "&deviceId=" + HamUtils.urlEncode(deviceId) +
                    "&num=" + HamUtils.urlEncode(phoneNumber) +
                    "&MC_SRV_ID=" + HamUtils.urlEncode(String.valueOf(mcSrvId));
            final String response = HttpEngine.getInstance().sendGetRequest(urlString);
            String tag = "ham_SyncAccountToUsaTask";

            CommonUtils.logInfo(tag, "结果result:" + response);
            // TextUtils.isEmpty treats a null reply like an empty one, so both send message 4 and
            // return the failure text.
            if (TextUtils.isEmpty(response)) {
                if (handler != null) {
                    Message msgFailed = handler.obtainMessage(4);
                    handler.sendMessage(msgFailed);
                }
                result = "失败";
                return result;
            } else {
                if (handler != null) {
                    Message msgSuccess = handler.obtainMessage(5);
                    handler.sendMessage(msgSuccess);
                }
                result = response;
            }
        }


        return result;
    }
}
