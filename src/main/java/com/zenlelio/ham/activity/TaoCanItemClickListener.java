/*
 * Serves WlCard2Activity in two roles. As a permission callback it reads the ICCID through
 * HamUtils2 unless phone-state access was denied, shows it and queries it. As a long-press
 * listener on the plan list it toasts the plan name and checks readiness, plan availability and
 * the card. It then parses the price into cents and, when the amount is positive, submits a
 * PrepayOrderTask to the LinkV7Manager executor, which reports back through ActivityMessageHandler
 * code 20.
 */
package com.zenlelio.ham.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import app.LinkV7Manager;
import com.zenlelio.ham.bean.TaoCanEntity;
import app.map.listener.ItemLongListener;
import app.ham.task.PrepayOrderTask;
import app.util.HamUtils2;
import util.HamUtils;

import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public final class TaoCanItemClickListener implements ActivityResultCallback, ItemLongListener {
    public final WlCard2Activity activity;

    public TaoCanItemClickListener(WlCard2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        int defaultValue = WlCard2Activity.defaultCode;
        Map<String, Boolean> map = (Map<String, Boolean>) result;
        // A map without READ_PHONE_STATE counts as granted, so only an explicit denial skips the
        // lookup.
        if (!map.containsKey(android.Manifest.permission.READ_PHONE_STATE) || Boolean.TRUE.equals(map.get(android.Manifest.permission.READ_PHONE_STATE))) {

            WlCard2Activity wlCard2Activity = this.activity;
            wlCard2Activity.getClass();
            String[] iccidImeis = HamUtils2.getIccIds(wlCard2Activity);
            // Only element 0 of the returned array is used, as the ICCID.
            String iccid = iccidImeis[0];

            wlCard2Activity.etIccid.setText(iccid);

            wlCard2Activity.queryIccid(iccid);
        }
    }

    @Override
    public void onItemLong(View view, int position) {
        WlCard2Activity wlCard2Activity = this.activity;
        // position indexes cachedCards directly, so it must lie within the cached list.
        TaoCanEntity entity = (TaoCanEntity) wlCard2Activity.cachedCards.get(position);
        HamUtils.showCustomToast(wlCard2Activity, entity.getTcname(), Toast.LENGTH_SHORT);
        // The checks run in order: card not ready, then searching false, then no card. Each one
        // stops the order after the plan-name toast.
        if (!wlCard2Activity.ready) {
            HamUtils.showCustomToast(wlCard2Activity, "卡状态异常", Toast.LENGTH_SHORT);
            return;
        }
        if (!wlCard2Activity.searching) {
            HamUtils.showCustomToast(wlCard2Activity, "不能订购该套餐(套餐不存在或已下架)", Toast.LENGTH_SHORT);
            return;
        }
        if (wlCard2Activity.wlCard == null) {
            return;
        }
        int fee = -1;
        try {
            // fee stays -1 when parsing throws, so the error toast is followed by no order. A
            // price of 0 or less also submits nothing.
            fee = HamUtils.parsePriceToCents(entity.getJiage());
        } catch (Exception e) {
            HamUtils.showCustomToast(wlCard2Activity, "商品价格格式错误", Toast.LENGTH_SHORT);
        }
        if (fee > 0) {
            PrepayOrderTask task = new PrepayOrderTask();
            task.appId = "YOUR_APP_ID";
            task.totalFee = fee;
            task.description = "订购(续费)套餐 " + entity.getTcname();
            task.requestUrl = "Http://www.vendor.example/wx/prepay_order/xxx";
            task.notifyUrl = "Http://www.vendor.example/api/wxxiadan/callback";

            ActivityMessageHandler bizHandler = new ActivityMessageHandler(20, wlCard2Activity);
            Handler bizProxy = new Handler(Looper.getMainLooper(), bizHandler);
            task.handler = bizProxy;

            ThreadPoolExecutor executorService = LinkV7Manager.getExecutorService();
            // Once the executor has shut down, the task is not submitted and no message is shown.
            if (!executorService.isShutdown()) {
                executorService.submit(task);
            }
        }
    }
}
