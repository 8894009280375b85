/*
 * Handles GroupBuilder's messages while a group number is being edited through GroupNumberInput. 0
 * shows the dialog. 1, 3 and 8 clear presenter.joining, close the dialog and unregister the
 * builder, and 8 also shows the timeout text. 2 and 4 log and then hand the number, name,
 * position, new name and the listener's member to GroupNumberInput.join.
 */
package app.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.data2.IdsCallbackRegistryHolder;
import app.res.StringResourceIds;
import app.util.CommonUtils;

import com.zenlelio.ham.activity.MainV2Activity;

public final class GroupEditCallback implements Handler.Callback {

    public final MainV2Activity activity;
    public final GroupNumberInput presenter;
    public final GroupBuilder builder;
    public final String groupNumber;
    public final String groupName;
    public final String newName;
    public final int position;

    public GroupEditCallback(GroupNumberInput presenter, MainV2Activity activity, GroupBuilder builder, String groupNumber,
           String oldGroupNumber,int position, String groupName, String newName) {
        this.presenter   = presenter;
        this.activity    = activity;
        this.builder     = builder;
        this.groupNumber = groupNumber;
        this.groupName   = oldGroupNumber;
        this.position    = position;
        this.newName     = newName;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case 0:
                if (presenter.dialog != null)
                {
                    presenter.dialog.showLoading();
                }
                break;

            // 1 is an unparsable reply and 3 a failed create. Either way the request is over, so
            // the dialog closes, the builder is dropped from the holder and the dial ends (the keys
            // reach the main page again, isDialogShowing).
            case 1:
            case 3:
                presenter.joining = false;
                if (presenter.dialog != null)
                {
                    presenter.dialog.dismiss();
                }
                IdsCallbackRegistryHolder.holder.removeCallback(builder);
                break;

            case 2:
                // The log text is built by LogText.removeAndJoin, which is handed the holder and
                // the builder. Unlike the failure cases, this branch neither resets joining nor
                // dismisses the dialog itself.
                CommonUtils.logInfo("ham_MyGroupEditMiniHelp", androidx.appcompat.app.LogText.removeAndJoin(IdsCallbackRegistryHolder.holder, builder, "创建群组号码为", groupNumber, "的群组成功"));
                GroupNumberInput.join(presenter, activity, groupName, position, groupNumber, newName,presenter.listener.myMemberBean);
                break;

            case 4:
                CommonUtils.logInfo("ham_MyGroupEditMiniHelp", androidx.appcompat.app.LogText.removeAndJoin(IdsCallbackRegistryHolder.holder, builder, "群组号码为", groupNumber, "的群组已经存在"));
                GroupNumberInput.join(presenter, activity, groupName, position, groupNumber, newName,presenter.listener.myMemberBean);
                break;

            case 8:
                presenter.joining = false;
                if (presenter.dialog != null)
                {
                    presenter.dialog.dismiss();
                }
                // The text is read from the activity field but shown on presenter.activity; if
                // that is null, only the toast is skipped and the cleanup still runs.
                String text = activity.getString(StringResourceIds.str_build_group_time_out);
                if (presenter.activity != null)
                {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(presenter.activity, text, 0).show();
                }
                IdsCallbackRegistryHolder.holder.removeCallback(builder);
                break;

        }
        // True for every code, so the Handler does not fall back to its own handleMessage.
        return true;
    }
}
