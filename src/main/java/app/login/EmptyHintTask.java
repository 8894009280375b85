/*
 * Runnable that shows one of two toast messages on the presenter's activity and then stops the
 * pull-to-refresh spinner; mode 0 uses str_no_more_data and any other mode uses
 * str_only_can_see_20.
 */
package app.login;

import android.content.Context;

import app.res.StringResourceIds;
import util.HamUtils;

public final class EmptyHintTask implements Runnable {
    public final int mode;
    public final SpeakInfoListPresenter page;

    public EmptyHintTask(SpeakInfoListPresenter page, int i) {
        this.mode = i;
        this.page = page;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                int str_no_more_data = StringResourceIds.str_no_more_data;
                Context ctx = this.page.activity;
                // With no activity, the message falls back to an empty string so getString is
                // never called on null.
                String msg = ctx == null ? "" : ctx.getString(str_no_more_data);
                // The toast is skipped when the activity is null or finishing, but the spinner
                // below is still stopped.
                if (!(this.page.activity == null || this.page.activity.isFinishing())) {
                    HamUtils.showCustomToast(this.page.activity, msg, 0);
                }
                if (this.page.refreshLayout != null) {
                    this.page.refreshLayout.setRefreshing(false);
                    return;
                }
                return;
            default:
                int str_only_can_see_20 = StringResourceIds.str_only_can_see_20;
                Context ctx2 = this.page.activity;
                String msg2 = ctx2 == null ? "" : ctx2.getString(str_only_can_see_20);
                if (!(this.page.activity == null || this.page.activity.isFinishing())) {
                    HamUtils.showCustomToast(this.page.activity, msg2, 0);
                }
                // A null refreshLayout simply leaves nothing to stop.
                if (this.page.refreshLayout != null) {
                    this.page.refreshLayout.setRefreshing(false);
                    return;
                }
                return;
        }
    }
}
