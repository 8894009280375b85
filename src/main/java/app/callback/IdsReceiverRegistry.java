/*
 * Keeps one object that does one of two jobs, chosen by the constructor kind: it holds IdsCallBack
 * listeners in a CopyOnWriteArrayList, or it lazily creates one IdsDataReceiver and registers it
 * on the app for the "IDT_ACTION" broadcast. The shared callbacks field is cast to whichever type
 * a method needs, so addCallback and removeCallback suit kind 1 instances and registerReceiver
 * suits the rest. The static registered flag lets registration happen at most once across all
 * instances.
 */
package app.callback;

import android.content.IntentFilter;

import com.renronor.idtma.biz.core.IdsCallBack;
import com.zenlelio.ham.app.App;
import com.zenlelio.ham.receiver.IdsDataReceiver;

import app.util.CommonUtils;

import app.data2.IdsCallbackRegistryHolder;

import java.util.concurrent.CopyOnWriteArrayList;

public final class IdsReceiverRegistry {

    // Holds either the callback list or the registered broadcast receiver, depending on the instance.
    public Object callbacks;

    public static volatile boolean registered;

    public static IdsReceiverRegistry getInstance() {
        return IdsCallbackRegistryHolder.holder;
    }

    public void addCallback(IdsCallBack l) {
        if (l == null) {
            return;
        }
        // A listener that is already in the list is not added a second time.
        if (!((CopyOnWriteArrayList) callbacks).contains(l)) {
            ((CopyOnWriteArrayList) callbacks).add(l);
        }
    }

    public void registerReceiver(App app) {
        if (registered) {
            return;
        }

        if ((IdsDataReceiver) callbacks != null) {
            return;
        }
        // The flag is set before the receiver exists, so any later call returns at the first
        // check.
        registered = true;
        callbacks = new IdsDataReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("IDT_ACTION");
        app.registerReceiver((IdsDataReceiver) callbacks, intentFilter);
        CommonUtils.logInfo("ham_IdsDataHelp", "registerIdsDataReceiver ,注册 全局 idt操作 回调 广播接收器");
    }

    // Kind 1 holds a callback list; any other kind starts empty and later holds the receiver.
    public IdsReceiverRegistry(int i) {
        switch (i) {
            case 1:
                callbacks = new CopyOnWriteArrayList();
                return;
            default:
                return;
        }
    }

    public synchronized void removeCallback(IdsCallBack l) {
        if (l == null) {
            return;
        }
        ((CopyOnWriteArrayList) callbacks).remove(l);
    }
}
