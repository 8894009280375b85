/*
 * Binder that carries a BleWorkService reference, letting a same-process holder of this binder
 * reach the service directly.
 */
package app.ham.wiring;

import android.os.Binder;

import com.zenlelio.ham.service.BleWorkService;

public final class ServiceBinder extends Binder {
public final BleWorkService service;
public ServiceBinder(BleWorkService service) {
        this.service=service;
}
}
