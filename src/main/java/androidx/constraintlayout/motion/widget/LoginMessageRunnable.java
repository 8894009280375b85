package androidx.constraintlayout.motion.widget;

import app.login.LoginUseIpHelper;

/**
 * Runs on the UI thread for the device-login screen: kind 4 shows the text in its tip view.
 */
public final class LoginMessageRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public LoginMessageRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        if (this.kind == 4) {
            LoginUseIpHelper helper = (LoginUseIpHelper) this.target;
            if (helper.accPwdTextView != null) {
                helper.accPwdTextView.setText((String) this.payload);
            }
        }
    }
}
