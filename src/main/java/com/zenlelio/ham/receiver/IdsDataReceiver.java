/*
 * Relays IDT_ACTION broadcasts to every IdsCallBack registered in the shared holder, passing the
 * data string, which may be null when the extra is missing, and the integer type, which defaults
 * to 0.
 */
package com.zenlelio.ham.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.data2.IdsCallbackRegistryHolder;

import com.renronor.idtma.biz.core.IdsCallBack;

import java.util.concurrent.CopyOnWriteArrayList;

public class IdsDataReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("IDT_ACTION".equals(intent.getAction())) {
            int type = intent.getIntExtra("type", 0);
            String data = intent.getStringExtra("data");
            @SuppressWarnings("unchecked")
            CopyOnWriteArrayList<IdsCallBack> list = (CopyOnWriteArrayList<IdsCallBack>)IdsCallbackRegistryHolder.holder.callbacks;

            if (!list.isEmpty()) {
                int size = list.size();

                // Looping over a copy keeps callbacks added or removed during delivery from
                // changing this pass; null entries in the copy are skipped.
                CopyOnWriteArrayList<IdsCallBack> copy = new CopyOnWriteArrayList<>(list);

                for (int i = 0; i < copy.size(); i++) {
                    IdsCallBack callback = copy.get(i);
                    if (callback != null) {
                        callback.onGetData(data, type);
                    }
                }
            }
        }
    }

}
