/*
 * Handler callback for a SpeakInfoListPresenter whose behaviour depends on the mode given at
 * construction. In mode 0 it drives paged loading of speak-info items. A what of 1 shows the
 * loading dialog, 4 turns a total count into a page to request, 5 reports that there is no more
 * data, and 6 merges a received list into the adapter and scrolls to the end. Any other mode
 * handles only a what of 1, posting a CallbackTask with a user id and a drawable id to the UI
 * thread. Every message is reported as handled.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.adapter.SpeakInfoAdapter;
import app.res.StringResourceIds;
import app.util.CallbackTask;
import util.HamUtils;

import java.util.ArrayList;

public final class MessageHandler implements Handler.Callback {
    public final int mode;
    public final SpeakInfoListPresenter page;

    public MessageHandler(SpeakInfoListPresenter page, int i) {
        this.mode = i;
        this.page = page;
    }

    @Override
    public final boolean handleMessage(Message message) {
        SpeakInfoListPresenter page = this.page;

        switch (this.mode) {
            case 0: {
                int i = message.what;
                if (i != 1) {
                    if (i != 4) {
                        if (i == 5) {
                            // Ends the refresh, then shows the no-more-data toast only while the
                            // activity is alive.
                            page.finishRefresh();
                            int str_no_more_data1 = StringResourceIds.str_no_more_data;
                            Context resources2 = page.activity;
                            String string = resources2 == null ? "" : resources2.getString(str_no_more_data1);
                            if (!(page.activity == null || page.activity.isFinishing())) {
                                HamUtils.showCustomToast(page.activity, string, 0);
                            }
                            if (page.refreshLayout != null) {
                                page.refreshLayout.setRefreshing(false);
                            }
                        } else if (i == 6) {
                            // A null or empty list only ends the refresh and leaves the adapter
                            // untouched.
                            ArrayList parcelableArrayList1 = message.getData().getParcelableArrayList("bundle_key_speak_info_list");
                            if (parcelableArrayList1 == null) {
                                page.finishRefresh();
                            } else if (parcelableArrayList1.size() == 0) {
                                page.finishRefresh();
                            } else {
                                // The first non-empty batch creates the adapter over speakInfos
                                // with dates shown. Later batches append to speakInfos and copy
                                // the whole list into adapter.items.
                                if (page.adapter == null) {
                                    page.speakInfos.addAll(parcelableArrayList1);
                                    page.adapter = new SpeakInfoAdapter(page.activity, page.groupId, page.speakInfos);
                                    page.adapter.showDates = true;
                                    if (page.recyclerView != null) {
                                        page.recyclerView.setAdapter(page.adapter);
                                    }
                                } else {
                                    page.speakInfos.addAll(parcelableArrayList1);
                                    SpeakInfoAdapter adapter = page.adapter;
                                    // After the append, speakInfos holds at least this batch, so
                                    // the copy always runs here.
                                    if (!page.speakInfos.isEmpty()) {
                                        adapter.items.clear();
                                        adapter.items.addAll(page.speakInfos);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                if (page.recyclerView != null) {
                                    // Scrolls to index size - 1, the last item of the combined
                                    // list.
                                    page.recyclerView.scrollToPosition(page.speakInfos.size() - 1);
                                }
                                // Listeners are set after every batch, which also covers a newly
                                // created adapter.
                                page.adapter.speakerListener = page;
                                page.adapter.itemListener = page;
                                page.finishRefresh();
                            }
                        }
                    } else {
                        // arg1 carries a total count; zero or less only hides the dialog and
                        // spinner and makes no request.
                        int responseCount = message.arg1;
                        if (responseCount <= 0) {
                            if (page.loadingDialog != null) {
                                page.loadingDialog.dismiss();
                            }
                            if (page.refreshLayout != null) {
                                page.refreshLayout.setRefreshing(false);
                            }
                        } else {
                            // Example with pageSize 20: a count of 45 gives 45 % 20 = 5, so
                            // totalPages is 2 + 1 = 3, while a count of 40 gives exactly 2.
                            int pageSize = page.pageSize;
                            // round up to whole pages
                            int totalPages = (responseCount % pageSize == 0) ? responseCount / pageSize : (responseCount / pageSize) + 1;
                            // On the first count while hasMore is set, pendingPages starts at the
                            // last page and hasMore is cleared; each later count steps back one
                            // page.
                            if (page.hasMore) {
                                page.hasMore = false;
                                page.pendingPages = totalPages;
                            } else {
                                page.pendingPages--;
                            }
                            // Floored at 1 so the offset never goes negative. With pendingPages
                            // starting at 3 and pageSize 20, successive requests use offsets 40,
                            // 20, then 0 repeatedly.
                            if (page.pendingPages <= 0) {
                                page.pendingPages = 1;
                            }
                            page.requestSpeakInfos((page.pendingPages - 1) * pageSize, pageSize);
                        }
                    }
                } else if (page.loadingDialog != null) {
                    page.loadingDialog.showLoading();
                }
            }
            break;
            default: {
                if (message.what == 1) {
                    Bundle data = message.getData();
                    if (data != null) {
                        // getInt returns 0 when the drawable key is absent from the Bundle.
                        String string1 = data.getString("key_user_id");
                        int drawableId = data.getInt("key_drawable_id");
                        Activity activity = page.activity;
                        if (activity != null) {
                            // The task is posted with mode 6 so the presenter update runs on the
                            // activity's UI thread.
                            activity.runOnUiThread(new CallbackTask(page, string1, drawableId, 6));
                        }
                    }
                }
            }
            break;
        }
        // Returning true marks every message as handled, including unmatched what codes, so the
        // Handler's own handleMessage is not called.
        return true;
    }
}
