/*
 * Runnable that puts a given text on a MarQueenTextView when run. SignalCheckTask posts it through
 * runOnUiThread, since view changes belong on the UI thread. Kinds 0 and 1 also make the view
 * visible, while every other kind only sets the text.
 */
package app.util;

import android.widget.TextView;

import com.zenlelio.ham.view.MarQueenTextView;

public final class SetTextTask implements Runnable {
    public final int kind;
    public final MarQueenTextView view;
    public final String text;

    /**
     * The kind comes last in the argument list, after the view and the text.
     */
    public SetTextTask(MarQueenTextView marQueenTextView, String str, int i) {
        this.kind = i;
        this.view = marQueenTextView;
        this.text = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                MarQueenTextView marQueenTextView = this.view;
                if (marQueenTextView != null) {
                    marQueenTextView.setText(this.text);
                    // 0 is View.VISIBLE, so a hint that was hidden earlier shows again with its
                    // new text.
                    marQueenTextView.setVisibility(0);
                    return;
                }
                return;
            case 1:
                MarQueenTextView marQueenTextView2 = this.view;
                if (marQueenTextView2 != null) {
                    marQueenTextView2.setText(this.text);
                    marQueenTextView2.setVisibility(0);
                    return;
                }
                return;
            case 2:
                // MarQueenTextView is a TextView subclass, so the plain setText path applies. A
                // null view makes every kind a no-op.
                TextView textView = this.view;
                if (textView != null) {
                    textView.setText(this.text);
                    return;
                }
                return;
            case 3:
                TextView textView2 = this.view;
                if (textView2 != null) {
                    textView2.setText(this.text);
                    return;
                }
                return;
            case 4:
                TextView textView3 = this.view;
                if (textView3 != null) {
                    textView3.setText(this.text);
                    return;
                }
                return;
            default:
                TextView textView4 = this.view;
                if (textView4 != null) {
                    textView4.setText(this.text);
                    return;
                }
                return;
        }
    }
}
