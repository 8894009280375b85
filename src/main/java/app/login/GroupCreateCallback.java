/*
 * Handles GroupBuilder's messages for creating a group and then joining it through
 * GroupJoinHelper. 0 shows the wait dialog, and 1, 3 and 12 close it. 2 (created) and 4 (already
 * exists) both join groupNumber with code 113. Every handled code except 0 unregisters the builder
 * from IdsCallbackRegistryHolder, so later replies no longer reach it.
 */
package app.login;

import android.os.Handler;
import android.os.Message;

import app.data2.IdsCallbackRegistryHolder;

import com.renronor.idtma.jni.aidl.Member;

public final class GroupCreateCallback implements Handler.Callback {

    public final GroupSelector presenter;
    public final GroupBuilder builder;
    public final GroupJoinHelper listener;
    public final String groupNumber;
    public final Member.MemberBean member;

    public GroupCreateCallback(GroupSelector presenter, GroupBuilder builder, GroupJoinHelper listener, Member.MemberBean member, String groupNumber) {
        this.presenter = presenter;
        this.builder = builder;
        this.listener = listener;
        this.member = member;
        this.groupNumber = groupNumber;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 0:
                if (presenter.waitDialog != null)
                {
                    presenter.waitDialog.showLoading();
                }
                break;

            case 1:
            case 3:
                if (presenter.waitDialog != null)
                {
                    presenter.waitDialog.dismiss();
                }
                IdsCallbackRegistryHolder.holder.removeCallback(builder);
                break;

            // Same effect as 1 and 3, but the builder is unregistered before the dialog is
            // dismissed.
            case 12:
                IdsCallbackRegistryHolder.holder.removeCallback(builder);
                if (presenter.waitDialog != null)
                {
                    presenter.waitDialog.dismiss();
                }
                break;

            case 2:
                IdsCallbackRegistryHolder.holder.removeCallback(builder);
                // The dialog is not dismissed in this branch, nor in case 4.
                listener.joinGroup(113, member,groupNumber);
                break;

             case 4:
                IdsCallbackRegistryHolder.holder.removeCallback(builder);
                listener.joinGroup(113, member,groupNumber);
                break;

            default:
                break;
        }
        // Returns true for every code, including unknown ones, so the Handler never passes the
        // message on to its own handleMessage.
        return true;
    }
}
