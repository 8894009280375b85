/*
 * Holds a fixed reference to one LoginSilentHelper, the object kept in SilentLoginHelpersHolder's
 * listener list.
 */
package app.login;

import androidx.annotation.NonNull;

public final class LoginSilentHolder {
    @NonNull
    public final LoginSilentHelper helper;

    public LoginSilentHolder(@NonNull LoginSilentHelper helper) {
        this.helper = helper;
    }
}
