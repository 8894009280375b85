package tip;

import android.app.Activity;
import android.widget.Toast;

import app.res.StringResourceIds;
import util.HamUtils;

/**
 * The tip shown on the first back press of the mini main screen; the next press leaves it.
 */
public final class TipHelper {

    public static void showBackTip(Activity activity) {
        HamUtils.showCustomToast(activity, activity.getString(StringResourceIds.str_are_you_sure_to_exit), Toast.LENGTH_SHORT);
    }
}
