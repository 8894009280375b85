/*
 * Serves long presses for three different list adapters, with mode deciding which adapter type the
 * stored adapter is cast to and what happens. Mode 0 opens ChainEditActivity for a chain link.
 * Mode 1 removes a channel from MyGroupListActivity, either directly or after a confirmation
 * dialog. Any other mode asks MyGroupListMiniActivity to open its editor. Each branch reaches its
 * activity through a reference held on the adapter and looks the item up by the position captured
 * at bind time.
 */
package app.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.res.StringResourceIds;
import app.util.HamUtils2;

import com.zenlelio.ham.activity.ChainEditActivity;
import com.zenlelio.ham.activity.ChainListActivity;
import com.zenlelio.ham.activity.DismissDialogListener;
import com.zenlelio.ham.activity.ExitGroupClickListener;
import com.zenlelio.ham.activity.MyGroupListActivity;
import com.zenlelio.ham.activity.MyGroupListMiniActivity;
import com.zenlelio.ham.bean.ChainLinkV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;

import java.util.ArrayList;

// 长按列表项
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final RecyclerView.Adapter adapter;
    public final int position;
    /**
     * Must match the adapter's concrete type, or the cast throws ClassCastException: 0 for
     * ChainLinkAdapter2, 1 for MyGroupAdapter and anything else for MyGroupMiniAdapter.
     */
    public final int mode;

    public ItemLongClickListener(RecyclerView.Adapter adapter, int position, long id, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public boolean onLongClick(View v) {
        switch (mode) {
            case 0: {
                ChainLinkAdapter2 chainLinkAdapter2 = (ChainLinkAdapter2) adapter;
                ChainListActivity activity = chainLinkAdapter2.longClickListener.activity;
                ArrayList<ChainLinkV6Bean> chainLinks = activity.chainLinks;
                int pos = position;
                ChainLinkV6Bean chainLinkV6Bean = chainLinks.get(pos);
                if (chainLinkV6Bean != null) {
                    Intent editIntent = new Intent(activity, ChainEditActivity.class);
                    // The edit screen receives the link bean itself along with its index in
                    // chainLinks, and putExtra accepts the bean only because it is Serializable or
                    // Parcelable.
                    editIntent.putExtra("extra_key_is_modify_wait_chain_link", false);
                    editIntent.putExtra("extra_key_chain_link_modified", chainLinkV6Bean);
                    editIntent.putExtra("extra_key_chain_link_position_modified_in_chain_link_list", pos);
                    activity.startActivity(editIntent);
                }
                break;
            }
            case 1: {
                MyGroupAdapter myGroupAdapter = (MyGroupAdapter) adapter;
                MyGroupListActivity activity = myGroupAdapter.itemLongClickListener.activity;
                ArrayList<ChannelV6Bean> channelList = activity.channelList;
                ChannelV6Bean channelV6Bean;
                int pos = position;

                channelV6Bean = channelList.get(pos);
                if (channelV6Bean != null) {
                    // Nothing is removed while the activity has no adapter.
                    if (activity.adapter != null) {
                        String groupNumber = channelV6Bean.getGroupNumber();
                        // A channel with no group number is removed at once, with false as the
                        // third argument. A channel in a group is removed only after the user
                        // confirms through ExitGroupClickListener, which receives the group
                        // number, the channel and the position.
                        if (TextUtils.isEmpty(groupNumber)) {
                            activity.removeChannel(pos, channelV6Bean, false);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(activity.getString(StringResourceIds.str_hint));
                            String sureToDelete = activity.getString(StringResourceIds.str_sure_to_delete);
                            builder.setMessage(sureToDelete);
                            builder.setNegativeButton(activity.getString(StringResourceIds.str_cancel), new DismissDialogListener(6));
                            ExitGroupClickListener positiveButtonClickListener = new ExitGroupClickListener(activity, groupNumber, channelV6Bean, pos);
                            builder.setPositiveButton(activity.getString(StringResourceIds.str_ok), positiveButtonClickListener);
                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            HamUtils2.setDialogButtonFocus(dialog);
                        }
                    }
                }
                break;
            }
            default: {
                MyGroupMiniAdapter myGroupMiniAdapter = (MyGroupMiniAdapter) adapter;
                MyGroupListMiniActivity activity2 = myGroupMiniAdapter.itemLongClickListener.activity;
                ArrayList<ChannelV6Bean> channelList2 = activity2.channelList;
                ChannelV6Bean channelV6Bean2;
                int pos = position;

                channelV6Bean2 = channelList2.get(pos);
                if (channelV6Bean2 != null) {
                    // Skipped when the list holds null at this position.
                    activity2.openEditActivity(pos, channelV6Bean2);
                }
                break;
            }
        }
        // Every mode returns true, so the long press is always consumed even when nothing was
        // done.
        return true;
    }
}
