/*
 * Loads group lists into MyGroupListActivity for type 0 or into MyGroupListMiniActivity for any
 * other type, casting the shared BaseActivity to match. Messages follow a what protocol: 0 shows
 * the loading dialog, 1 ends the load with no data, and 2 delivers an ArrayList of groups in obj.
 * On 2 the activity's channel list is replaced, a new adapter is bound and given the activity's
 * listeners, and the list may scroll to its last entry. Both variants call releasePresenter on
 * what 1 and 2, and every message is reported as handled.
 */
package com.zenlelio.ham.activity;

import android.os.Handler;
import android.os.Message;

import app.adapter.MyGroupAdapter;
import app.adapter.MyGroupMiniAdapter;
import com.zenlelio.ham.base.BaseActivity;
import app.util.LoadingDialogHelper2;

import java.util.ArrayList;

public final class GroupListMessageHandler implements Handler.Callback {

    public final int type;

    /**
     * When true, a load that fills the list scrolls it to its last item.
     */
    public final boolean scrollToEnd;

    public final BaseActivity activity;

    public GroupListMessageHandler(BaseActivity baseActivity, boolean z, int i) {
        this.type = i;
        this.activity = baseActivity;
        this.scrollToEnd = z;
    }

    @Override
    public final boolean handleMessage(Message message) {
        boolean z = this.scrollToEnd;
        BaseActivity baseActivity = this.activity;
        switch (this.type) {
            case 0:
                int i = message.what;
                // The cast throws ClassCastException if type 0 arrives with another activity
                // class, so the type passed to the constructor must match the activity.
                MyGroupListActivity myGroupListActivity = (MyGroupListActivity) baseActivity;
                if (i == 0) {
                    LoadingDialogHelper2 loadingDialogHelper2 = myGroupListActivity.loadingDialog;
                    if (loadingDialogHelper2 != null) {
                        loadingDialogHelper2.showLoading();
                    }
                } else if (i == 1) {
                    int i2 = MyGroupListActivity.DEFAULT_STAGE;
                    myGroupListActivity.releasePresenter();
                } else if (i == 2) {
                    // obj must be a non-null ArrayList, because isEmpty is called on it directly.
                    ArrayList arrayList = (ArrayList) message.obj;
                    // An empty result or a missing RecyclerView leaves the previous list and
                    // adapter in place.
                    if (myGroupListActivity.recyclerView != null && !arrayList.isEmpty()) {
                        ArrayList arrayList2 = myGroupListActivity.channelList;
                        // Clearing and then adding keeps the same channelList instance, and that
                        // instance is what the new adapter receives.
                        arrayList2.clear();
                        arrayList2.addAll(arrayList);
                        MyGroupAdapter myGroupAdapter = new MyGroupAdapter(myGroupListActivity, arrayList2);
                        myGroupListActivity.adapter = myGroupAdapter;
                        myGroupListActivity.recyclerView.setAdapter(myGroupAdapter);
                        MyGroupAdapter myGroupAdapter2 = myGroupListActivity.adapter;
                        // The listeners are set on the adapter just stored. The full screen wires
                        // the click, long-click and pencil listeners.
                        myGroupAdapter2.itemClickListener = myGroupListActivity.deleteListener;
                        myGroupAdapter2.itemLongClickListener = myGroupListActivity.timeoutListener;
                        myGroupAdapter2.pencilClickListener = myGroupListActivity.networkListener;
                        if (z && !arrayList2.isEmpty()) {
                            // For example, 5 groups scroll to position 4.
                            myGroupListActivity.recyclerView.scrollToPosition(arrayList2.size() - 1);
                        }
                    }
                    // Called whether the list was refilled or the update was skipped.
                    myGroupListActivity.releasePresenter();
                }
                return true;
            default:
                int i3 = message.what;
                MyGroupListMiniActivity myGroupListMiniActivity = (MyGroupListMiniActivity) baseActivity;
                if (i3 == 0) {
                    LoadingDialogHelper2 loadingDialogHelper22 = myGroupListMiniActivity.loadingDialog;
                    if (loadingDialogHelper22 != null) {
                        loadingDialogHelper22.showLoading();
                    }
                } else if (i3 == 1) {
                    int i4 = MyGroupListMiniActivity.DEFAULT_STAGE;
                    myGroupListMiniActivity.releasePresenter();
                } else if (i3 == 2) {
                    ArrayList arrayList3 = (ArrayList) message.obj;
                    if (myGroupListMiniActivity.recyclerView != null && !arrayList3.isEmpty()) {
                        ArrayList arrayList4 = myGroupListMiniActivity.channelList;
                        arrayList4.clear();
                        arrayList4.addAll(arrayList3);
                        MyGroupMiniAdapter myGroupMiniAdapter = new MyGroupMiniAdapter(myGroupListMiniActivity, arrayList4);
                        myGroupListMiniActivity.adapter = myGroupMiniAdapter;
                        myGroupListMiniActivity.recyclerView.setAdapter(myGroupMiniAdapter);
                        // The mini variant also requests focus on the list. It wires only the
                        // click and long-click listeners, with no pencil listener.
                        myGroupListMiniActivity.recyclerView.requestFocus();
                        MyGroupMiniAdapter myGroupMiniAdapter2 = myGroupListMiniActivity.adapter;
                        myGroupMiniAdapter2.itemClickListener = myGroupListMiniActivity.deleteListener;
                        myGroupMiniAdapter2.itemLongClickListener = myGroupListMiniActivity.refreshListener;
                        if (z && !arrayList4.isEmpty()) {
                            myGroupListMiniActivity.recyclerView.scrollToPosition(arrayList4.size() - 1);
                        }
                    }
                    myGroupListMiniActivity.releasePresenter();
                }
                return true;
        }
    }
}
