package com.zenlelio.ham.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenlelio.ham.bean.SimData;

import app.ham.cache.KeyMap;
import app.util.LoadingDialogHelper2;

/**
 * Handler callback of the SIM traffic query (CardPlanQuery mode 3); kind selects the screen.
 * Kind 16 is SimDataActivity, with the queried ICCID as payload: what 2 shows loading; 0, 3 and 5
 * only close it. 6 marks the ICCID true in KeyMap and shows the card's total, used and remaining
 * traffic and expiry; 7 marks it false and shows the not-official-SIM text instead.
 */
public final class SimQueryCallback implements Handler.Callback {
    public final int kind;
    public final Object target;
    public final Object payload;

    public SimQueryCallback(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (kind != 16) {
            return false;
        }
        SimDataActivity activity = (SimDataActivity) target;
        LoadingDialogHelper2 helper = activity.simHelper;
        int what = message.what;
        if (what == 2) {
            if (helper != null) {
                helper.showLoading();
            }
            return true;
        }
        if (helper != null) {
            helper.dismiss();
        }
        String iccid = (String) payload;
        if (what == 7) {
            KeyMap.keys.put(iccid, false);
            activity.notOfficialSimText.setVisibility(View.VISIBLE);
            activity.scrollView.setVisibility(View.GONE);
        } else if (what == 6) {
            KeyMap.keys.put(iccid, true);
            SimData data = (SimData) message.obj;
            activity.notOfficialSimText.setVisibility(View.GONE);
            activity.scrollView.setVisibility(View.VISIBLE);
            // The flow figures are shown with "M" appended, as on the IoT card page.
            activity.totalValueText.setText(data.getZongll() + "M");
            activity.usedValueText.setText(data.getUsell() + "M");
            activity.remainValueText.setText(data.getYull() + "M");
            activity.expiryTimeValueText.setText(data.getEtime());
        }
        return true;
    }
}
