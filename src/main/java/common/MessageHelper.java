package common;

import android.content.Context;
import android.widget.Toast;

import util.HamUtils;

/**
 * Short toasts for the login pages and the group list, with the group list's mode (0 normal,
 * 1 picking) and whether an account login has succeeded.
 */
public final class MessageHelper {
    public static int mode;
    public static volatile boolean accountLoggedIn;

    private MessageHelper() {
    }

    public static void showToast(Context context, String text) {
        HamUtils.showCustomToast(context, text, Toast.LENGTH_SHORT);
    }
}
