/*
 * Observes LiveData values and writes them into text views, with type picking both the target view
 * and the cast applied to the value. Types 0 to 6 expect a Long and update a field of
 * ByteCountActivity. Any other type expects a Boolean and shows or hides the red dot on
 * MainActivity.
 */
package com.zenlelio.ham.activity;

import android.view.View;

import androidx.lifecycle.Observer;

import com.zenlelio.ham.base.BaseActivity;

public final class ByteCountObserver implements Observer<Object>
{
    /**
     * Chooses the target view; the activity must be the class that branch casts to.
     */
    public final int type;
    public final BaseActivity activity;

    public ByteCountObserver(final BaseActivity absActivity, final int value) {
        this.type = value;
        this.activity = absActivity;
    }

    @Override
    public void onChanged(final Object obj) {
        switch (this.type) {
            default: {
                // The Boolean is unboxed below, so a null value would throw; a null dot view is
                // simply skipped.
                final Boolean visible = (Boolean)obj;
                final View indicatorView = ((MainActivity)this.activity).redDotView;
                if (indicatorView != null) indicatorView.setVisibility((visible.booleanValue()) ? View.VISIBLE : View.GONE);
            } break;
            case 6: {
                // Shows bytes, KB and MB using integer division. For example, 3145728 gives
                // "3145728B,3072KB,3MB".
                final Long n = (Long)obj;
                ((ByteCountActivity) this.activity).totalText.setText(new StringBuilder()
                        .append(n).append("B").toString() + "," + (n / 1024L + "KB") + "," + (n / 1024L / 1024L + "MB"));
            } break;
            case 5: {
                long l = (Long)obj;
                CharSequence s = l + "B";
                // l is divided in place, so the MB value is computed from the KB figure. For
                // example, 2500 gives "2500B,2KB,0MB".
                l /= 1024L;
                CharSequence c = l + "KB";
                CharSequence bm = l / 1024L + "MB";
                ((ByteCountActivity) this.activity).rxConsumedText.setText(s + "," + c + "," + bm);
            } break;
            case 4: {
                long l = (Long)obj;
                CharSequence s = l + "B";
                l /= 1024L;
                CharSequence c = l + "KB";
                CharSequence bm = l / 1024L + "MB";
                ((ByteCountActivity) this.activity).txConsumedText.setText(s + "," + c + "," + bm);
            } break;
            // Types 0 to 3 show the raw byte count followed by a space and "B", with no KB or MB
            // conversion.
            case 3: {
                final Long n = (Long)obj;
                ((ByteCountActivity) this.activity).recAfterText.setText(n + " B");
            } break;
            case 2: {
                final Long n = (Long)obj;
                ((ByteCountActivity) this.activity).recBeforeText.setText(n + " B");
            } break;
            case 1: {
                final Long n = (Long)obj;
                ((ByteCountActivity) this.activity).sendAfterText.setText(n + " B");
            } break;
            case 0: {
                final Long n = (Long)obj;
                ((ByteCountActivity) this.activity).sendBeforeText.setText(n + " B");
            } break;
        }
    }
}
