/*
 * Gives a dialog a cancel listener whose onCancel returns at once, so cancelling triggers no extra
 * work.
 */
package app.callback2;

import android.content.DialogInterface;

// 空操作取消监听
public final class NoOpCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {

    }
}
