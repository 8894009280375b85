package androidx.constraintlayout.helper.widget;

import android.view.View;

import app.login.LoginUseIpHelper;

/**
 * Runs on the UI thread for the device-login screen: kind 7, after a refused or failed login,
 * shows the entry that switches to account and password login (hidden until then).
 */
public final class LoginFailedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public LoginFailedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (this.kind == 7) {
            LoginUseIpHelper helper = (LoginUseIpHelper) this.target;
            if (helper.versionInfoTextView != null) {
                helper.versionInfoTextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
