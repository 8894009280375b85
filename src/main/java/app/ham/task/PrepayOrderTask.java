/*
 * Requests a prepay order by POSTing appid, description, total and notify_url as form parameters
 * to requestUrl. Progress goes to an optional Handler: what 0 at start, what 1 when the reply is
 * empty, what 2 with the raw reply text on success. The return value is "failed" or "success"
 * accordingly; the reply itself is not parsed.
 */
package app.ham.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenlelio.ham.httputil.HttpEngine;

import app.util.CommonUtils;

import java.util.HashMap;
import java.util.concurrent.Callable;

/** 
 * @function 生成预支付订单的Task
 */  
public final class PrepayOrderTask implements Callable {
    public String requestUrl;
    public String appId;
    public String description;
    /**
     * Sent as its decimal text, e.g. 100 becomes "100".
     */
    public int totalFee;
    public String notifyUrl;
    public Handler handler;


    @Override
    public final Object call() {
        //开始执行
        if (this.handler != null) {
            this.handler.sendMessage(this.handler.obtainMessage(0));
        }
        // Fields that were never set go into the map as null values.
        HashMap<String, String> params = new HashMap<>();
        {
            params.put("appid", this.appId);
            params.put("description", this.description);
            params.put("total", String.valueOf(this.totalFee));
            params.put("notify_url", this.notifyUrl);
        }
        // Runs on the calling thread; null or empty counts as failure below.
        String result = HttpEngine.getInstance().sendPostRequest(this.requestUrl, params);
        CommonUtils.logDebug("ham_PrepayOrder","result=="+result);
        // Any non-empty reply counts as success here, even if it describes an error; the receiver
        // must inspect the text.
        if (TextUtils.isEmpty(result)) {
            //执行失败
            if (this.handler != null) {
                this.handler.sendMessage(this.handler.obtainMessage(1));
            }
            return "failed";
        }
        // 执行完毕
        if (this.handler != null) {
            // The raw reply string travels in obj for the receiver to parse.
            Message msg = this.handler.obtainMessage(2);
            msg.obj = result;
            this.handler.sendMessage(msg);
        }
        return "success";
    }
}
