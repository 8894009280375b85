/*
 * Handles clicks on chain link rows. Mode 0, set by the three-argument constructor, is a tap on
 * the row itself, and mode 1, set by the two-argument constructor, is a tap on the row's delete
 * icon. A row tap records the chosen link and its group number on ChainListActivity. When the link
 * has a group number and the request holds the user's member bean, the row tap also starts a join
 * through a new GroupJoinHelper whose replies go to a ChainJoinCallback. A delete tap either
 * removes an ungrouped link at once or asks for confirmation and leaves the removal to
 * ChainDeleteListener.
 */
package app.adapter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupJoinHelper;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.HamUtils2;

import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.activity.ChainDeleteListener;
import com.zenlelio.ham.activity.ChainJoinCallback;
import com.zenlelio.ham.activity.ChainListActivity;
import com.zenlelio.ham.activity.ChainListRef;
import com.zenlelio.ham.activity.DismissDialogListener;
import com.zenlelio.ham.bean.ChainLinkV6Bean;

public final class ChainClickListener implements View.OnClickListener {
    public final ChainLinkAdapter2 adapter;
    /**
     * Index into the activity's chainLinks, fixed when the adapter binds the row; ArrayList.get
     * throws if the list has since shrunk below it.
     */
    public final int position;
    /**
     * 0 for a row tap and 1 for a delete-icon tap; onClick treats any value other than 0 as a
     * delete tap.
     */
    public final int mode;

    public ChainClickListener(ChainLinkAdapter2 adapter, int position, long id) {
        mode = 0;
        this.adapter = adapter;
        this.position = position;
    }

    public ChainClickListener(ChainLinkAdapter2 adapter, int position) {
        mode = 1;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ChainLinkV6Bean chainLinkV6Bean;
        Member.MemberBean memberBean;
        GroupJoinHelper interactor;
        switch (mode) {
            case 0:
                ChainListActivity parent = adapter.clickListener.activity;
                // The selection is stored before any check, so even a link with an empty group
                // number becomes selectedChainLink.
                parent.selectedChainLink = chainLinkV6Bean = parent.chainLinks.get(position);
                if (chainLinkV6Bean != null) {
                    parent.selectedGroupNumber = chainLinkV6Bean.getGroupNumber();
                    // A link without a group number has nothing to join, so the click ends here
                    // with only the selection updated.
                    if (TextUtils.isEmpty(parent.selectedGroupNumber)) {
                        break;
                    }
                    parent.getString(StringResourceIds.str_a_band);
                    parent.getString(StringResourceIds.str_b_band);
                    parent.getString(StringResourceIds.str_group_mode);
                    parent.getString(StringResourceIds.str_my_group_mode);
                    parent.getString(StringResourceIds.str_chain_link_mode);
                    parent.getString(StringResourceIds.str_this_group_number_has_been_waited);
                    String groupId = parent.selectedGroupNumber;
                    memberBean = parent.request.myMemberBean;
                    if (parent.selectedChainLink != null) {
                        if (null != memberBean) {
                            interactor = new GroupJoinHelper();
                            interactor.bindActivity(parent);
                            // The helper is registered in the shared callback registry and given
                            // its handler before joinGroup runs, so it is fully wired when the
                            // join is sent.
                            IdsCallbackRegistryHolder.holder.addCallback(interactor);
                            ChainJoinCallback callback = new ChainJoinCallback(parent, interactor);
                            interactor.handler = new Handler(callback);
                            interactor.joinGroup(103, memberBean, groupId);
                        }
                    }
                }
                break;
            default:
                ChainListRef deleteRef = adapter.deleteListener;
                ChainListActivity activity = deleteRef.activity;
                int id = v.getId();
                // Only the delete image view acts here; any other view given this listener in mode
                // 1 does nothing.
                if (id == ViewIds.item_chain_link_image_view_delete) {
                    chainLinkV6Bean = activity.chainLinks.get(position);
                    if (chainLinkV6Bean != null) {
                        String groupNumber = chainLinkV6Bean.getGroupNumber();
                        // A link with no group number is deleted without asking, while one tied to
                        // a group must be confirmed first; the positive button's
                        // ChainDeleteListener carries the group number, the bean and the position.
                        if (TextUtils.isEmpty(groupNumber)) {
                            activity.deleteChainLink(position, chainLinkV6Bean);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(activity.getString(StringResourceIds.str_hint));
                            builder.setMessage(activity.getString(StringResourceIds.str_sure_to_delete));
                            builder.setNegativeButton(activity.getString(StringResourceIds.str_cancel), new DismissDialogListener(5));
                            ChainDeleteListener positiveButtonClickListener = new ChainDeleteListener(activity, groupNumber, chainLinkV6Bean, position);
                            builder.setPositiveButton(activity.getString(StringResourceIds.str_ok), positiveButtonClickListener);
                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            // Called after show(), when the dialog's buttons exist.
                            HamUtils2.setDialogButtonFocus(dialog);
                        }
                    }
                }
                break;
        }
    }
}
