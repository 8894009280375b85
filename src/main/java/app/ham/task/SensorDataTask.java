/*
 * Computes a decibel level from the audio bytes in data with HamUtils3.computeVolumeDb and hands
 * that level to a volume listener pool. The caller must assign data before calling call().
 */
package app.ham.task;

import app.data2.ReceiveVolumeListenersHolder;
import app.data2.SendVolumeListenersHolder;
import app.util.HamUtils3;

import java.util.concurrent.Callable;

public final class SensorDataTask implements Callable {

    public byte[] data;
    public final int mode;

    public SensorDataTask(int mode){
        this.mode = mode;
        switch (mode) {
            case 0:
                new HamUtils3(false);
                break;
            default:
                new HamUtils3(false);
                break;
        }
    }

    @Override
    public final Object call() {
        String acc;
        Object value;
        double volDbR;
        // Mode 0 updates the pool in ReceiveVolumeListenersHolder, and any other mode updates the one in
        // SendVolumeListenersHolder. The result is the decibel value as text.
        switch (this.mode) {
            case 0:
                value = "";
                // While data is still null, no level is computed, no listener is told, and the
                // result is the empty string.
                if (this.data != null) {
                    volDbR = HamUtils3.computeVolumeDb(this.data);
                    ReceiveVolumeListenersHolder.pool.onValueChanged(volDbR);
                    // String concatenation formats the level with Double.toString, so a level of
                    // -12.5 comes back as the text -12.5.
                    acc = "" + volDbR;
                    value = acc;
                }
                return value;
            default:
                value = "";
                if (this.data != null) {
                    volDbR = HamUtils3.computeVolumeDb(this.data);
                    SendVolumeListenersHolder.pool.onValueChanged(volDbR);
                    acc = "" + volDbR;
                    value = acc;
                }
                return value;
        }
    }

}
