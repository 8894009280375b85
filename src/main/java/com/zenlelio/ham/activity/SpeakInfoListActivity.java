/*
 * Shows a list of speak records by inflating the speak-log fragment layout straight into an
 * activity and driving it with a SpeakInfoListPresenter. onCreate gives the presenter its views, a
 * scheduler, a loading dialog and the account id. It then registers the presenter's
 * refreshCallback in NewSpeakRecordListenersHolder.pool and submits a HamBackgroundTask that
 * reports back through the presenter's handler. onDestroy reverses this: it dismisses the dialog,
 * removes that callback from the pool, and clears the presenter's scheduler, records and activity
 * reference. The presenter also acts as click listener for the back and load-more icons, and its
 * dataCallback serves swipe-to-refresh.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;

import java.util.Iterator;

import app.adapter.DividerDecoration;
import app.encode.ListenerHub;
import app.data2.NewSpeakRecordListenersHolder;
import app.login.SpeakInfoListPresenter;
import app.login.PageHolder;
import app.ham.task.HamBackgroundTask;
import app.util.ContactUtils;
import app.util.LoadingDialogHelper2;

public class SpeakInfoListActivity extends BaseActivity {

    public SpeakInfoListPresenter presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 复用 fragment 的布局
        View rootView = getLayoutInflater().inflate(R.layout.fragment_speak_log, null, false);
        setContentView(rootView);

        // The presenter is stored in a field so that onDestroy can reach the same instance and
        // undo the registration made here.
        SpeakInfoListPresenter speakPresenter = new SpeakInfoListPresenter();
        presenter = speakPresenter;
        speakPresenter.activity = this;
        ((AppCompatImageView) rootView.findViewById(R.id.speak_log_iv_back)).setOnClickListener(speakPresenter);
        ((AppCompatImageView) rootView.findViewById(R.id.speak_log_iv_load_more)).setOnClickListener(speakPresenter);
        speakPresenter.refreshLayout = rootView.findViewById(R.id.speak_log_swipe_refresh_layout);
        speakPresenter.recyclerView = rootView.findViewById(R.id.speak_log_recycler_view);
        if (speakPresenter.scheduler == null) {
            speakPresenter.scheduler = com.bumptech.glide.SessionFlags.scheduler();
        }
        if (speakPresenter.loadingDialog == null) {
            SpeakInfoListActivity activity = speakPresenter.activity;
            if (activity != null) {
                speakPresenter.loadingDialog = new LoadingDialogHelper2(activity);
            }
        }
        SwipeRefreshLayout swipeRefreshLayout = speakPresenter.refreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);
            speakPresenter.refreshLayout.setOnRefreshListener(speakPresenter.dataCallback);
        }
        if (speakPresenter.recyclerView != null) {
            SpeakInfoListActivity activity = speakPresenter.activity;
            if (activity != null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                speakPresenter.recyclerView.setLayoutManager(linearLayoutManager);
                DividerDecoration dividerDecoration = new DividerDecoration(speakPresenter.activity);
                speakPresenter.recyclerView.addItemDecoration(dividerDecoration);
            }
        }
        // The account id is kept as groupId and becomes the target of the background load below.
        speakPresenter.groupId = ContactUtils.getAccount();
        ListenerHub hub = NewSpeakRecordListenersHolder.pool;
        PageHolder speakLogListener = speakPresenter.refreshCallback;
        // This add is balanced by the removal in onDestroy. Without that removal, the pool would
        // keep the presenter after the activity is gone.
        if (speakLogListener != null) {
            hub.listeners.add(speakLogListener);
        }
        // 在后台线程加载记录
        if (speakPresenter.recyclerView != null) {
            SpeakInfoListActivity activity = speakPresenter.activity;
            // The task is submitted only while the scheduler accepts work, and after the listener
            // is registered.
            if (activity != null && !speakPresenter.scheduler.isShutdown()) {
                HamBackgroundTask task = new HamBackgroundTask(activity);
                task.handler = speakPresenter.handler;
                // The task receives the presenter's handler for its results and the account id as
                // the records to load.
                task.target = speakPresenter.groupId;
                com.bumptech.glide.PickStore.getPickedIp();
                speakPresenter.scheduler.submit(task);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SpeakInfoListPresenter speakPresenter = this.presenter;
        if (null != speakPresenter) {
            LoadingDialogHelper2 loadingDialog = speakPresenter.loadingDialog;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            ListenerHub hub = NewSpeakRecordListenersHolder.pool;
            PageHolder speakLogListener = speakPresenter.refreshCallback;
            if (speakLogListener != null) {
                // Removes the first listener that is equal to this presenter's callback and then
                // stops, so it removes at most one entry, matching the single add in onCreate.
                Iterator iterator = hub.listeners.iterator();
                while (iterator.hasNext()) {
                    if (((PageHolder) iterator.next()).equals(speakLogListener)) {
                        iterator.remove();
                        break;
                    }
                }
            }
            speakPresenter.scheduler = null;
            speakPresenter.speakInfos.clear();
            // Clearing the back-reference means the presenter no longer holds this destroyed
            // activity.
            speakPresenter.activity = null;
        }
    }

}
