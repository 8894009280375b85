/*
 * Plain holder for an AlertDialog together with a weak reference.
 */
package app.util;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;

public final class DialogHolder {
    public AlertDialog dialog;
    public WeakReference dialogRef;
}
