/*
 * Holds an activity together with activityTag, which is set to CommonUtils.getExternalFilesPath of
 * that activity at construction.
 */
package dialog;

import android.app.Activity;

import app.util.CommonUtils;

public final class UpdateNoticeContext {
    public String activityTag;
    public final Activity activity;
    public UpdateNoticeContext(Activity act) {
        this.activityTag = CommonUtils.getExternalFilesPath(act);
        this.activity = act;
    }
}
