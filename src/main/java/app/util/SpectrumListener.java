/*
 * Passes each float array it receives to the ChannelLoadTask's handler as message 6, with the
 * array in msg.obj, so the array is processed on that handler's thread.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import app.map.listener.FloatArrayCallback;

public final class SpectrumListener implements FloatArrayCallback {
    public final ChannelLoadTask task;

    public SpectrumListener(ChannelLoadTask channelLoadTask) {
        this.task = channelLoadTask;
    }

    @Override
    public void onFloatArray(float[] array) {
        ChannelLoadTask channelLoadTask = this.task;
        // While the task has no handler, arrays are dropped without notice.
        if (channelLoadTask.handler != null) {
            Message msg = channelLoadTask.handler.obtainMessage(6);
            msg.obj = array;
            this.task.handler.sendMessage(msg);
            return;
        }
    }
}
