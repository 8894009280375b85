/*
 * Plain box with one public AlertDialog field, null until assigned.
 */
package app.util;

import androidx.appcompat.app.AlertDialog;

public final class AlertDialogHolderV2 {

    public AlertDialog dialog;

    public AlertDialogHolderV2() {
    }

}
