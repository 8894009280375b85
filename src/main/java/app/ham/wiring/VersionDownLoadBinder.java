/*
 * Binder exposing the VersionDownLoadService it wraps to clients that bind to it locally.
 */
package app.ham.wiring;

import android.os.Binder;

import com.zenlelio.ham.service.VersionDownLoadService;

public final class VersionDownLoadBinder extends Binder {
    public final VersionDownLoadService service;

    public VersionDownLoadBinder(VersionDownLoadService service2) {
        this.service = service2;
    }
}
