/*
 * Presents the speak log list and pages it in from the back end. loadMore counts pendingPages
 * down, turns the count into an offset of whole pages and calls requestSpeakInfos.
 * requestSpeakInfos submits a GetSpeakInfoTask to the scheduler, with the main-thread handler for
 * its results. When nothing is left to fetch, loadMore posts an EmptyHintTask instead. Device
 * models listed in DeviceModelRegistry skip the 50-item cap, and click handling covers back, load
 * more and a row's country icon.
 */
package app.login;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.SpeakInfoAdapter;
import app.device.DeviceModelRegistry;
import app.map.listener.ItemListener;
import app.map.listener.ItemLongListener;
import app.res.ViewIds;
import app.util.HamUtils2;
import app.util.LoadingDialogHelper2;

import com.zenlelio.ham.activity.SpeakInfoListActivity;
import com.zenlelio.ham.bean.SpeakInfoBean;

import app.ham.task.GetSpeakInfoTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

public final class SpeakInfoListPresenter
        implements ItemListener, ItemLongListener, View.OnClickListener {

    public final PageHolder refreshCallback;
    public final Handler handler;
    /**
     * Pages still to fetch; each loadMore uses one, and fetching stops once the count is below 2.
     */
    public int pendingPages;
    public SpeakInfoListActivity activity;
    public ScheduledExecutorService scheduler;
    public final ArrayList<SpeakInfoBean> speakInfos = new ArrayList<>();
    public boolean hasMore = true;
    public String groupId;
    public final int pageSize = 10;
    public SwipeRefreshLayout refreshLayout;
    public final RefreshListener dataCallback;
    public SpeakInfoAdapter adapter;
    public LoadingDialogHelper2 loadingDialog;
    public RecyclerView recyclerView;

    public SpeakInfoListPresenter() {
        this.dataCallback = new RefreshListener(this);
        this.refreshCallback = new PageHolder(this);
        this.handler = new Handler(
                Looper.getMainLooper(), new MessageHandler(this, 0));
    }

    public final void loadMore() {
        Runnable vr = new EmptyHintTask(this, 0);
        // Unlisted models stop at 50 items: with 45 loaded, remaining is 5 and the request limit
        // is 5 instead of pageSize 10.
        if (!DeviceModelRegistry.models.containsValue(Build.MODEL)) {
            int size = this.speakInfos.size();
            // At or past the cap, an EmptyHintTask with mode 1 is posted after one second instead
            // of a request.
            if (size >= 50) {
                this.handler.postDelayed(new EmptyHintTask(this, 1), 1000L);
                return;
            }
            if (this.pendingPages < 2) {
                this.handler.postDelayed(vr, 1000L);
                return;
            }
            this.pendingPages--;

            // Offsets shrink as pages are used: pendingPages 3 becomes 2 and gives offset 10, then
            // 2 becomes 1 and gives offset 0, after which the count is below 2 and only the hint
            // is posted.
            int offset = (this.pendingPages - 1) * this.pageSize;
            int remaining = 50 - size;
            if (remaining < 0) {
                this.handler.post(vr);
                return;
            }
            int limit = (remaining > this.pageSize) ? this.pageSize : remaining;

            this.requestSpeakInfos(offset, limit);
            return;
        }
        if (this.pendingPages < 2) {
            this.handler.postDelayed(vr, 1000L);
        } else {
            this.pendingPages--;
            int offset = (this.pendingPages - 1) * this.pageSize;
            this.requestSpeakInfos(offset, this.pageSize);
        }
    }

    public final void requestSpeakInfos(int offset, int limit) {
        // scheduler must be assigned first; once it is shut down, requests are skipped without
        // notice.
        if (this.scheduler.isShutdown()) return;
        GetSpeakInfoTask task = new GetSpeakInfoTask();
        task.contextRef = new WeakReference<>(this.activity);
        // The task receives groupId as its account.
        task.account = this.groupId;
        task.handler = this.handler;
        com.bumptech.glide.PickStore.getPickedIp();
        task.offset = offset;
        task.limit = limit;
        this.scheduler.submit(task);
    }

    @Override
    public final void onItem(View v, int position) {
        int id = v.getId();
        if (id == ViewIds.item_speak_info_tv_speaker_name) {
        } else if (id == ViewIds.item_speak_info_iv_speaker_country_icon
                && this.activity != null) {
            // position indexes speakInfos directly, so it must be within the list size.
            SpeakInfoBean info = (SpeakInfoBean) this.speakInfos.get(position);
            if (info != null) {
                String speakerId = info.getSpeaker_id();
                MessageHandler msgHandler = new MessageHandler(this, 1);
                HamUtils2.flagHolder.queryCountryCode(
                        this.activity, speakerId, msgHandler);
            }
        }
    }


    @Override
    public final void onItemLong(View view, int position) {
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.speak_log_iv_back) {
            if (activity != null) {
                activity.finish();
            }
        } else if (id == ViewIds.speak_log_iv_load_more) {
            // The spinner is shown before loading starts; finishRefresh is what clears it.
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
            loadMore();
        }
    }

    /**
     * Clears both the loading dialog and the pull-to-refresh spinner, each only if it is assigned.
     */
    public final void finishRefresh() {
        if (loadingDialog != null) loadingDialog.dismiss();
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
        }
    }
}
