/*
 * Clickable text span that opens PrivacyPolicyActivity with an explicit Intent started from the
 * fragment's activity, and does nothing when that activity is null.
 */
package app.callback2;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.zenlelio.ham.activity.PrivacyPolicyActivity;
import com.zenlelio.ham.fragment.Guide1Fragment;

/**
 * 点击后打开隐私政策页面
 */
public final class PrivacyPolicyLinkSpan extends ClickableSpan {

    public final Guide1Fragment fragment;

    public PrivacyPolicyLinkSpan(Guide1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (fragment.activity != null) {
            Intent intent = new Intent(fragment.activity, PrivacyPolicyActivity.class);
            fragment.activity.startActivity(intent);
        }
    }
}
