/*
 * Binder that gives a locally bound client direct access to the NewDebugVersionDownLoadService it
 * was constructed around.
 */
package app.ham.wiring;

import android.os.Binder;

import com.zenlelio.ham.service.NewDebugVersionDownLoadService;

public final class NewDebugVersionDownLoadBinder extends Binder {
    public final NewDebugVersionDownLoadService service;

    public NewDebugVersionDownLoadBinder(NewDebugVersionDownLoadService service2) {
        this.service = service2;
    }
}
