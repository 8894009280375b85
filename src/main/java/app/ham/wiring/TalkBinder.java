/*
 * Binder handing locally bound clients the TalkService instance passed to its constructor.
 */
package app.ham.wiring;

import android.os.Binder;

import com.zenlelio.ham.service.TalkService;

public final class TalkBinder extends Binder {
    public final TalkService service;

    public TalkBinder(TalkService talkService) {
        this.service = talkService;
    }
}
