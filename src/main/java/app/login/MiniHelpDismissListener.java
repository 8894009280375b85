package app.login;

import android.content.DialogInterface;

import com.zenlelio.ham.activity.MainMiniPage;

import app.util.CommonUtils;
import app.util.SignalCheckTask;

public final class MiniHelpDismissListener implements DialogInterface.OnDismissListener {
    public final SignalCheckTask helper;
    public MiniHelpDismissListener(SignalCheckTask helper) {
        this.helper = helper;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        CommonUtils.logError("ham_MyGroupEditMiniHelp", "对话框消失了");
        // target must be a GroupNumberInput or this cast throws. Dismissing clears the pending
        // flag and the typed digits before the group UI is refreshed.
        GroupNumberInput input = (GroupNumberInput)this.helper.target;
        input.pending = false;
        input.resetDigits();
        MainMiniPage presenter = ((GroupNumberInput)this.helper.target).controller;
        if (presenter != null) {
            presenter.refreshGroupUi();
        }

    }
}
