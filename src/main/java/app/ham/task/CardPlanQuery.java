package app.ham.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.util.CommonUtils;
import util.HamUtils;

import com.google.gson.Gson;
import com.zenlelio.ham.bean.OptionalPlanResponse;
import com.zenlelio.ham.bean.SimData;
import com.zenlelio.ham.bean.WlCard;
import com.zenlelio.ham.httputil.HttpEngine;

import java.util.concurrent.Callable;

/**
 * @function 查询物联网卡的Task
 * Mode 0 reads the card (WlCard), mode 1 the plans that can be ordered for it
 * (OptionalPlanResponse), mode 3 its traffic (SimData), from the IoT card pages on port 8081 of
 * the picked server. Handler messages are 0 for an empty iccid, 2 before the request, 3 for an
 * empty response, 5 for a response that cannot be read, 6 with the answer in obj, and 7 in modes 0
 * and 3 when the answer's gcode is not 0 (the card is not one of ours). call returns the response body
 * or the failure text.
 */
public final class CardPlanQuery implements Callable {

    public final int mode;
    public String iccid = "";
    public Handler handler;

    public CardPlanQuery(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object call() {
        String tag = "ham_CardPlanQuery";
        //修正ICCID长度
        String cardIccid = HamUtils.trimIccid(iccid);
        if (TextUtils.isEmpty(cardIccid)) {
            send(0, null);
            return "ICCID不能为空";
        }
        send(2, null);
        String page = mode == 1 ? "/comm/wlcard/taocan" : "/comm/wlcard/card";
        String url = "http://" + com.bumptech.glide.PickStore.getPickedIp() + ":8081" + page + "?iccid=" + HamUtils.urlEncode(cardIccid);
        // Blocks the thread running call until the GET returns.
        String response = HttpEngine.getInstance().sendGetRequest(url);
        CommonUtils.logInfo(tag, "mode=" + mode + " 结果result:" + response);
        if (TextUtils.isEmpty(response)) {
            send(3, null);
            return "失败";
        }
        Object result;
        try {
            Gson gson = new Gson();
            if (mode == 1) {
                result = gson.fromJson(response, OptionalPlanResponse.class);
            } else if (mode == 3) {
                SimData data = gson.fromJson(response, SimData.class);
                if (data != null && data.getGcode() != 0) {
                    send(7, data);
                    return response;
                }
                result = data;
            } else {
                WlCard card = gson.fromJson(response, WlCard.class);
                if (card != null && card.getGcode() != 0) {
                    send(7, card);
                    return response;
                }
                result = card;
            }
        } catch (Exception e) {
            CommonUtils.logException(tag, "解析结果出错", e);
            result = null;
        }
        if (result == null) {
            send(5, null);
            return "失败";
        }
        send(6, result);
        return response;
    }

    private void send(int what, Object obj) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what);
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    }
}
