/*
 * A Handler.Callback for a map fragment that, for its set of message codes, calls
 * releaseLoadingDialog on the fragment. The type chosen at construction picks the codes: 0, 1 and
 * 2 for type 0, and 10, 11 and 12 for any other type.
 */
package app.mapui;

import android.os.Handler;
import android.os.Message;

import com.zenlelio.ham.base.BaseMapFragment;

/**
 * Handler callback for the map fragment's loading dialog. Two variants exist,
 * selected by {@code type}: type 0 listens on codes 0/1/2, any other type on 10/11/12.
 */
public final class MapFragmentHandler implements Handler.Callback {

    public final int type;

    public final BaseMapFragment fragment;

    public MapFragmentHandler(BaseMapFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Returning true in both branches tells Handler that the message was consumed, so the
        // Handler's own handleMessage is never called, even for codes this callback ignores.
        switch (type) {
            case 0: {
                int what = message.what;
                BaseMapFragment fragment = this.fragment;
                if (what == 0) {
                    fragment.releaseLoadingDialog();
                } else if (what == 1 || what == 2) {
                    fragment.releaseLoadingDialog();
                }
                return true;
            }
            default: {
                int what = message.what;
                BaseMapFragment fragment = this.fragment;
                if (what == 10) {
                    fragment.releaseLoadingDialog();
                } else if (what == 11 || what == 12) {
                    fragment.releaseLoadingDialog();
                }
                return true;
            }
        }
    }
}
