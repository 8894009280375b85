/*
 * Binder exposing the NewVersionDownLoadService it was built with to clients that bind to it
 * locally.
 */
package app.ham.wiring;

import android.os.Binder;

import com.zenlelio.ham.service.NewVersionDownLoadService;

public final class NewVersionDownLoadBinder extends Binder {
    public final NewVersionDownLoadService service;

    public NewVersionDownLoadBinder(NewVersionDownLoadService service2) {
        this.service = service2;
    }
}
