/*
 * When the stored update notice dialog is dismissed, clears UpdateChecker.noticeDialog so the next
 * showUpdateDialog builds a new one.
 */
package dialog;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialogInterface == UpdateChecker.noticeDialog) {
            UpdateChecker.noticeDialog = null;
        }
    }
}
