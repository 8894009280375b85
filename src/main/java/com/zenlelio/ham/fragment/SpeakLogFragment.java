/*
 * Shows a paged list of speak records. onCreate reads the account token, creates a thread pool and
 * registers dataListener in the shared NewSpeakRecordListenersHolder hub. onViewCreated submits a
 * HamBackgroundTask, and loadMore submits GetSpeakInfoTask requests whose offset and limit come
 * from pageNumber; every task is given the main-looper handler. onDestroy removes the listener,
 * shuts the executor down and clears speakInfos. From then on the isShutdown checks in
 * onViewCreated and fetchPage stop any further submission. Devices whose model is listed in
 * DeviceModelRegistry page without a limit; all others stop loading at 50 records.
 */
package com.zenlelio.ham.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.PickStore;
import com.zenlelio.ham.bean.SpeakInfoBean;

import adapter.DividerDecoration;
import app.adapter.SpeakInfoAdapter;

import callback.SpeakLogCallback;
import callback.SpeakLogDataListener;
import callback.SpeakLogRefreshListener;
import callback.SpeakLogRunnable;

import app.data2.NewSpeakRecordListenersHolder;

import app.device.DeviceModelRegistry;

import app.encode.ListenerHub;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ThreadPoolExecutor;

import app.map.listener.ItemListener;

import executor.ThreadPoolFactory;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.ham.task.GetSpeakInfoTask;
import app.ham.task.HamBackgroundTask;

import app.util.HamUtils2;
import app.util.LoadingDialogHelper2;
import app.util.ContactUtils;

public class SpeakLogFragment extends Fragment implements View.OnClickListener, ItemListener {

    public FragmentActivity activity;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public SpeakInfoAdapter adapter;
    /**
     * onItem reads this list by adapter position, so it must stay in step with the rows the
     * adapter displays.
     */
    public final ArrayList speakInfos = new ArrayList();
    // 每次加载的数量
    public final int pageSize = 10;
    // 当前页数
    public int pageNumber;
    public boolean hasMore = true;
    public ThreadPoolExecutor executor;
    public String token;
    public LoadingDialogHelper2 progressHelper;
    public final SpeakLogRefreshListener refreshListener = new SpeakLogRefreshListener(this);
    public final SpeakLogDataListener dataListener = new SpeakLogDataListener(this);

    /**
     * Bound to the main looper, so messages sent from executor threads are handled by
     * SpeakLogCallback (mode 0) on the UI thread, where views can be touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new SpeakLogCallback(this, 0));

    public SpeakLogFragment() {
    }

    /**
     * Creates an instance with the bundle set as arguments.
     */
    public static SpeakLogFragment newInstance(Bundle bundle) {
        SpeakLogFragment speakLogFragment = new SpeakLogFragment();
        speakLogFragment.setArguments(bundle);
        return speakLogFragment;
    }


    /**
     * ======================================= 生命周期 ==========================================
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Each fragment instance gets its own pool, and onDestroy shuts it down.
        executor = ThreadPoolFactory.create();

        progressHelper = new LoadingDialogHelper2(activity);
        token = ContactUtils.getAccount();

        ListenerHub registry = NewSpeakRecordListenersHolder.pool;
        if (dataListener != null) {
            // Paired with the removal loop in onDestroy; without it, the shared hub would keep a
            // reference to this fragment's listener after the fragment is destroyed.
            registry.listeners.add(dataListener);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_speak_log, container, false);

        //返回
        ((AppCompatImageView) view.findViewById(ViewIds.speak_log_iv_back)).setOnClickListener(this);
        //加载更多
        ((AppCompatImageView) view.findViewById(ViewIds.speak_log_iv_load_more)).setOnClickListener(this);


        //下拉刷新
        swipeRefreshLayout = view.findViewById(ViewIds.speak_log_swipe_refresh_layout);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        //recyclerView
        recyclerView = view.findViewById(ViewIds.speak_log_recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerDecoration dividerItemDecoration = new DividerDecoration(0);
        dividerItemDecoration.height = 1;
        dividerItemDecoration.setColor(activity.getResources().getColor(ColorIds.color_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);


        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity finalMActivity = activity;
        // Once onDestroy has shut the executor down, no request is submitted.
        if (executor.isShutdown()) {
            return;
        }
        // 提交请求
        HamBackgroundTask f = new HamBackgroundTask(finalMActivity);
        f.handler = handler;
        f.target = token;
        PickStore.getPickedIp();
        executor.submit(f);


    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        progressHelper.dismiss();
        ListenerHub registry = NewSpeakRecordListenersHolder.pool;
        if (dataListener != null) {
            Iterator iterator = registry.listeners.iterator();
            while (iterator.hasNext()) {
                // Every entry in the hub's list is cast to SpeakLogDataListener, so the list must
                // hold only that type. The loop removes only the first match.
                if (((SpeakLogDataListener) iterator.next()).equals(dataListener)) {
                    iterator.remove();
                    break;
                }
            }
        }
        // shutdown lets tasks already submitted run to completion but refuses new ones; fetchPage
        // and onViewCreated check for this before submitting.
        executor.shutdown();
        speakInfos.clear();
    }


    /**
     * ========================================= 点击事件 ========================================
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.speak_log_iv_back) {
            Activity activity1 = activity;
            if (activity1 == null) {
                return;
            }
            activity1.finish();
        } else if (id == ViewIds.speak_log_iv_load_more) {
            if (swipeRefreshLayout != null) {
                // The spinner is turned on before loadMore decides whether to fetch;
                // stopRefreshing is what turns it off.
                swipeRefreshLayout.setRefreshing(true);
            }
            loadMore();
        }
    }


    /**
     * ========================================= recyclerView adapter ============================
     */
    @Override
    public final void onItem(View view, int position) {
        int viewId = view.getId();
        if (viewId == ViewIds.item_speak_info_iv_speaker_country_icon) {
            FragmentActivity activity1 = activity;
            if (activity1 == null) {
                return;
            }
            // The null check covers only null entries; a position outside the list makes get
            // throw.
            SpeakInfoBean speakInfoBean = (SpeakInfoBean) speakInfos.get(position);
            if (speakInfoBean == null) {
                return;
            }
            String speakerId = speakInfoBean.getSpeaker_id();
            SpeakLogCallback callback = new SpeakLogCallback(this, 1);
            HamUtils2.flagHolder.queryCountryCode(activity1, speakerId, callback);
        }
    }


    /**
     * ========================================= 加载更多 ========================================
     */
    public final void loadMore() {
        // Pages are counted downward. Page n covers offsets from (n - 1) * 10, and each call first
        // decrements pageNumber. For example, pageNumber 3 becomes 2, which requests offset 10
        // with limit 10. At pageNumber 1 or below, no request is made and the mode-0 runnable runs
        // after 1000 ms.
        SpeakLogRunnable delayedTask = new SpeakLogRunnable(this, 0);
        // Models listed in DeviceModelRegistry.models page without the 50-item cap below.
        if (DeviceModelRegistry.models.containsValue(Build.MODEL)) {

            if (pageNumber >= 2) {
                pageNumber--;
                int startPosition = (pageNumber - 1) * pageSize;
                fetchPage(startPosition, pageSize);
            } else {
                handler.postDelayed(delayedTask, 1000);
            }
            return;
        }
        // Once 50 or more records are held, nothing is requested, and the mode-1 runnable is
        // posted after one second instead.
        if (speakInfos.size() >= 50) {
            handler.postDelayed(new SpeakLogRunnable(this, 1), 1000);
            return;
        }
        if (pageNumber >= 2) {
            pageNumber--;
            int startPosition = (pageNumber - 1) * pageSize;
            int num = 50 - speakInfos.size();
            if (num < 0) {
                handler.post(delayedTask);
                return;
            }
            // The limit is trimmed so the list does not pass 50. For example, with 45 records and
            // pageNumber 4: pageNumber becomes 3, offset is 20, num is 5 and the limit is min(5,
            // 10) = 5.
            int num2 = Math.min(num, pageSize);
            fetchPage(startPosition, num2);
        } else {
            handler.postDelayed(delayedTask, 1000);
        }
    }

    /**
     * Both fields are null-checked because this can run before onCreate or onCreateView has
     * assigned them.
     */
    public final void stopRefreshing() {
        LoadingDialogHelper2 progressHelper = this.progressHelper;
        if (progressHelper != null) {
            progressHelper.dismiss();
        }
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The first argument is passed to the task as its offset and the second as its limit.
     */
    public final void fetchPage(int page, int pageSize) {
        if (executor.isShutdown()) {
            return;
        }
        // 提交请求
        GetSpeakInfoTask f = new GetSpeakInfoTask();
        FragmentActivity activity = this.activity;
        // Holding the activity through a WeakReference keeps a queued or running task from keeping
        // a finished activity in memory.
        f.contextRef = new WeakReference(activity);
        f.account = this.token;
        f.handler = this.handler;
        PickStore.getPickedIp();
        f.offset = page;
        f.limit = pageSize;

        executor.submit(f);
    }

}
