/*
 * Wraps one UserMarkerView; every constructor argument, 1 or any other, creates the same kind of
 * new instance.
 */
package app.util;

import app.mapui.UserMarkerView;

public final class ToneHolder2 {

    public final UserMarkerView markerView;

    public ToneHolder2(int i) {
        switch (i) {
            case 1:
                this.markerView = new UserMarkerView();
                break;
            default:
                this.markerView = new UserMarkerView();
        }
    }

}
