/*
 * Runs on a Handler and reacts to the outcome messages of a group switch started from
 * ChainListV2Activity. Message 15 copies the old group number and name from side A or B into linkC
 * and saves it through LinkV7Manager. It then refreshes each non-null listener in the shared
 * link-modified pool and closes this page along with the country and continent pickers. Messages
 * 12, 13 and 14 unregister the join request from the shared callback registry and release the
 * loader; 12 adds a timeout toast and 14 a failure toast. Every message, known or not, is reported
 * as handled.
 */
package com.zenlelio.ham.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.LinkV7Manager;
import app.callback.IdsReceiverRegistry;
import com.zenlelio.ham.bean.LinkV7Bean;
import app.data2.IdsCallbackRegistryHolder;
import app.data2.LinkModifiedListenersHolder;
import app.callback2.FragmentHolder;
import app.encode.ListenerHub;
import app.login.GroupJoinHelper;
import app.res.StringResourceIds;
import app.mapui.ActivityStack;
import util.HamUtils;

import java.util.ArrayList;

public final class ChainListHandler implements Handler.Callback {

    public final ChainListV2Activity activity;
    /**
     * The join request registered in the shared callback registry; it is removed again on messages
     * 12, 13 and 14.
     */
    public final GroupJoinHelper request;

    public ChainListHandler(ChainListV2Activity activity, GroupJoinHelper request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 15: {
                ChainListV2Activity thisActivity = this.activity;

                LinkV7Bean linkV7Bean = thisActivity.linkC;
                // Without an edited link there is nothing to save, so the success message does
                // nothing, and the page also stays open.
                if (linkV7Bean == null) {
                    break;
                }

                // modifyPosition names the side being edited: 0 for A, 1 for B. Any other value
                // still saves linkC, but without old-group fields, and refreshes no listener.
                int position = thisActivity.modifyPosition;

                final int position0 = 0;
                final int position1 = 1;
                if (position == position0) {//当前修改A
                    LinkV7Bean linkA = thisActivity.linkA;
                    if (linkA != null) {
                        // Records the group this side held before the change, so the saved linkC
                        // carries both the old and the new group.
                        linkV7Bean.setOld_group_number(linkA.getGroup_number());
                        linkV7Bean.setOld_group_name(linkA.getGroup_name());
                    }
                } else if (position == position1) {
                    LinkV7Bean linkB = thisActivity.linkB;
                    if (linkB != null) {
                        linkV7Bean.setOld_group_number(linkB.getGroup_number());
                        linkV7Bean.setOld_group_name(linkB.getGroup_name());
                    }
                }

                // The link is saved before the listeners are refreshed and before the pages are
                // closed.
                LinkV7Manager.updateLink(thisActivity, linkV7Bean);

                int relationPosition = thisActivity.modifyPosition;
                ListenerHub listenerHub = LinkModifiedListenersHolder.pool;
                LinkV7Bean linkV7Bean2 = thisActivity.linkC;
                for (FragmentHolder target : (ArrayList<FragmentHolder>) listenerHub.listeners) {
                    // Null listeners are skipped, and the refresh runs only for side 0 or 1
                    // because showLinkForSide receives that side index.
                    if (target != null && linkV7Bean2 != null
                            && (relationPosition == position0 || relationPosition == position1)) {
                        //更新显示
                        target.fragment.modeUiLink.showLinkForSide(relationPosition, linkV7Bean2, linkV7Bean2.getGroup_name());
                    }
                }

                //退出当前页面
                thisActivity.finish();
                ActivityStack stack = ActivityStack.INSTANCE;
                // Closes every country and continent picker page that ActivityStack still tracks,
                // not just this one.
                stack.finishAllOf(PickCountryV2Activity.class);
                stack.finishAllOf(PickContinentActivity.class);
                break;
            }

            case 14: {
                IdsReceiverRegistry idsReceiver = IdsCallbackRegistryHolder.holder;
                // The request is unregistered first, then the loader is released, and only then
                // does the user see the failure toast.
                idsReceiver.removeCallback(this.request);
                int defaultValue = ChainListV2Activity.DEFAULT_FLAG;
                this.activity.releaseLoader();
                //提示切换群组失败
                HamUtils.showCustomToast(this.activity, this.activity.getString(StringResourceIds.str_enter_new_link_number_failed), Toast.LENGTH_SHORT);
                break;
            }

            case 12: {
                IdsReceiverRegistry idsReceiver = IdsCallbackRegistryHolder.holder;
                idsReceiver.removeCallback(this.request);
                int defaultValue = ChainListV2Activity.DEFAULT_FLAG;
                this.activity.releaseLoader();
                //提示切换群组 超时
                HamUtils.showCustomToast(this.activity, this.activity.getString(StringResourceIds.str_join_group_time_out), Toast.LENGTH_SHORT);
                break;
            }

            case 13: {
                IdsReceiverRegistry idsReceiver = IdsCallbackRegistryHolder.holder;
                idsReceiver.removeCallback(this.request);
                int defaultValue = ChainListV2Activity.DEFAULT_FLAG;
                this.activity.releaseLoader();
                // Completion needs no message here; only the request cleanup and the loader
                // release take place.
                break;
            }

            default:
                break;
        }

        // Returning true marks every message, including unknown codes, as consumed by this
        // callback.
        return true;
    }

}
