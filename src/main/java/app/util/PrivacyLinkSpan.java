/*
 * Clickable text span that opens the privacy policy screen. Both kinds start the same activity.
 * Kind 0 first casts the activity to MainV2Activity, which throws ClassCastException for any other
 * activity type.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlelio.ham.activity.MainV2Activity;
import com.zenlelio.ham.activity.PrivacyPolicyActivity;

public final class PrivacyLinkSpan extends ClickableSpan {
    public final int kind;
    public final Object target;
    public final AppCompatActivity activity;

    public PrivacyLinkSpan(Object target, AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.target = target;
        this.activity = activity;
    }

    private static final int AuthPrivacyBox = 0;

    @Override
    public final void onClick(View widget) {
        switch (kind) {
            case AuthPrivacyBox: {
                // The cast succeeds only when the span was built from MainV2Activity.
                final Activity mainActivity = (MainV2Activity) activity;
                mainActivity.startActivity(new Intent(mainActivity, PrivacyPolicyActivity.class));
                break;
            }
            default: {
                final Activity act = activity;
                act.startActivity(new Intent(act, PrivacyPolicyActivity.class));
                break;
            }
        }
    }
}
