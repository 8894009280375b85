package app.util;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zenlelio.ham.view.MarQueenTextView;

public final class MarqueeController {

    public int firstCount = 0;

    public int secondCount = 0;

    /**
     * Nothing is posted when the activity is null or finishing, or when the view is already GONE.
     * A null view is still posted, so the weak-signal count gets cleared.
     */
    public final void clearFirstHint(FragmentActivity activity, MarQueenTextView view) {
        if(activity == null)
            return;

        if (activity.isFinishing()){
            return;
        }

        if(view != null && view.getVisibility() == View.GONE) {
            return;
        }

        activity.runOnUiThread(new HideViewTask(this, view, 0));
    }

    public final void clearSecondHint(FragmentActivity activity, MarQueenTextView view) {
        if(activity == null)
            return;

        if (activity.isFinishing()){
            return;
        }

        if(view != null && view.getVisibility() == View.GONE) {
            return;
        }

        activity.runOnUiThread(new HideViewTask(this, view, 1));
    }

}
