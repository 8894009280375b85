package app.popup;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import app.digest.AppHelper;

import com.zenlelio.ham.bean.SpeakInfoBean;

import java.lang.ref.WeakReference;

/**
 * The latest-voice popup of the mini main page: speaker name, play progress bar and position
 * text. MiniLastSpeakHelper builds it and ProgressHandler updates it while the record plays.
 */
public final class ProgressPopup implements PopupWindow.OnDismissListener {
    public WeakReference<? extends Activity> activityRef;
    public PopupWindow popupWindow;
    public View contentView;
    public View anchorView;
    public AppCompatTextView speakerNameView;
    public AppCompatTextView progressTextView;
    public ProgressBar progressBar;
    public SpeakInfoBean speakInfo;
    public AppHelper progressTask;

    public ProgressPopup() {
    }

    public final Activity getActivity() {
        WeakReference<? extends Activity> ref = activityRef;
        return ref == null ? null : ref.get();
    }

    /**
     * Sets the activity window's alpha; 1.0 is fully opaque.
     */
    public final void setBackgroundAlpha(float alpha) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    @Override
    public final void onDismiss() {
        setBackgroundAlpha(1.0f);
    }
}
