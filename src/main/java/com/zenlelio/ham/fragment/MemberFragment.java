/*
 * Loads and shows the members of one group, chosen by the fragment's query type, and lets the user
 * look up a member's country flag. The group number comes from StageSession (groupNumberA or
 * groupNumberB). A MemberQueryTask runs it on the executor and reports back through uiHandler on
 * the main thread. Swipe-to-refresh and the first view creation submit the query directly, while
 * IDS events with ids 9 and 4 schedule refreshTask on delayHandler after a short wait. The IDS
 * callback spans onAttach to onDetach, while the view registry entry, pending refreshes and the
 * executor are released in onDestroyView. Once the executor is shut down, submitQueryTask does
 * nothing.
 */
package com.zenlelio.ham.fragment;

import a1.MemberQueryTask;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.LogText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.activity.CountryCodeCallback;
import com.zenlelio.ham.activity.MemberHandlerCallback;
import com.zenlelio.ham.activity.LogHelper;

import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.util.LoadingDialogHelper2;
import app.util.CommonUtils;
import app.login.UserQueryHelper;

import e0.MemberAdapter;

import app.ham.cache.PairCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import p0.MemberRunnable;

import app.map.listener.ItemListener;


import v0.ViewRegistry;
import app.data2.IdsCallbackRegistryHolder;

import executor.ThreadPoolFactory;

public class MemberFragment extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, IdsCallBack, ItemListener {
    private static final String TAG = "ham_MemberFragment";
    private static final String ARG_QUERY_TYPE = "member_query_type";
    public View rootView;
    /**
     * Static, so the last newInstance call sets it; each instance reads its own type from its
     * arguments and falls back to this value. 0 selects the main query, 1
     * the alternate one, and any other value an empty query.
     */
    public static int queryType;
    public AppCompatActivity activity;
    public SwipeRefreshLayout refreshLayout;
    public ListView listView;
    public final ArrayList<Member.MemberBean> members = new ArrayList<>();
    public MemberAdapter memberAdapter;
    public LoadingDialogHelper2 loadingHelper;
    /**
     * Set before a country-code lookup starts; while it is true, later taps update the throttle
     * fields but start no new lookup. Nothing in this class clears it.
     */
    public boolean isQuerying = false;
    /**
     * Created in onCreate and shut down in onDestroyView.
     */
    public ThreadPoolExecutor executor;

    public MemberFragment() {}

    public static MemberFragment newInstance(Bundle bundle, int type) {
        MemberFragment memberFragment = new MemberFragment();
        queryType = type;
        // The caller's bundle is used as the arguments object itself, so the type key is written
        // into it.
        Bundle args = bundle != null ? bundle : new Bundle();
        args.putInt(ARG_QUERY_TYPE, type);
        memberFragment.setArguments(args);
        return memberFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here rather than with the view, so events arrive as long as the fragment is
        // attached.
        IdsCallbackRegistryHolder.holder.addCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (AppCompatActivity) getActivity();
        loadingHelper = new LoadingDialogHelper2(activity);
        executor = ThreadPoolFactory.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_member_list, container, false);
        AppCompatImageView back = rootView.findViewById(ViewIds.fragment_member_list_iv_back);
        back.setOnClickListener(this);
        refreshLayout = rootView.findViewById(ViewIds.fragment_member_list_swipe_refresh_layout);
        listView = rootView.findViewById(ViewIds.fragment_member_list_list_view);
        refreshLayout.setOnRefreshListener(this);
        // The check keeps a recreated view from registering this fragment twice.
        if (!ViewRegistry.instance.listeners.contains(this)) {
            ViewRegistry.instance.listeners.add(this);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load happens once the view exists, because results are shown in listView.
        submitQueryTask();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ViewRegistry.instance.listeners.remove(this);
        delayHandler.removeCallbacks(refreshTask);
        // Clearing all messages after removing refreshTask ensures no delayed refresh runs against
        // a destroyed view.
        delayHandler.removeCallbacksAndMessages(null);
        members.clear();
        if (loadingHelper != null) {
            loadingHelper.dismiss();
        }
        if (executor != null) {
            // shutdown rejects new tasks, but a query already submitted still runs and posts to
            // uiHandler.
            executor.shutdown();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        IdsCallbackRegistryHolder.holder.removeCallback(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.fragment_member_list_iv_back) {
            if (null != activity) {
                activity.finish();
            }
        }
    }

    @Override
    public void onGetData(String msg, int swHandlerId) {
        // The refresh is debounced: each id-9 event restarts a 1000 ms timer and each id-4 event a
        // 1500 ms timer. For example, three id-9 events 300 ms apart give a single refresh 1000 ms
        // after the last one.
        if (swHandlerId == 9) {
            delayHandler.removeCallbacks(refreshTask);
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler.postDelayed(refreshTask, 1000);
        } else if (swHandlerId == 4) {
            delayHandler.removeCallbacks(refreshTask);
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler.postDelayed(refreshTask, 1500);
        }
    }

    @Override
    public void onRefresh() {
        // The query is asynchronous, so the dialog is shown and dismissed within this call and the
        // spinner stops at once; the rows change later, when uiHandler receives the result.
        if (null != loadingHelper) {
            loadingHelper.showLoading();
        }
        submitQueryTask();
        refreshLayout.setRefreshing(false);
        if (null != loadingHelper) {
            loadingHelper.dismiss();
        }
    }

    @Override
    public void onItem(View view, int position) {
        int viewId = view.getId();
        // Only taps on the country icon views are handled; any other view id is ignored.
        if (viewId == ViewIds.item_member_layout_country_icon || viewId == ViewIds.item_member_image_view_country_icon) {
            LogText.logInt("位置为", position, "的用户被点击", TAG);
            Member.MemberBean bean = members.get(position);
            if (bean != null) {
                String userNum = bean.getNum();
                Integer flagId = PairCache.backward.get(userNum);
                // A number with no cached flag, or cached with the default logo, needs a lookup;
                // any other id means a flag is already known.
                if (flagId == null || flagId == Drawable2.ic_logo_ffffff) {
                    if (null == activity || TextUtils.isEmpty(userNum)) {
                        return;
                    }
                    long currentTime = System.currentTimeMillis();
                    // 同一用户一分钟内不重复查询
                    if (userNum.equals(lastQueriedNum) && lastQueryTime != 0 && (currentTime - lastQueryTime <= 60000L)) {
                        return;
                    }
                    // These are updated before the isQuerying check, so a tap during another
                    // lookup still starts a one-minute window for this number.
                    lastQueriedNum = userNum;
                    lastQueryTime = currentTime;
                    LogHelper.logFlag("isQueryingUserCountryCode==", TAG, isQuerying);
                    if (!isQuerying) {
                        isQuerying = true;
                        UserQueryHelper countryCodeTask = new UserQueryHelper();
                        CountryCodeCallback countryCodeCallback = new CountryCodeCallback(this, countryCodeTask, userNum, activity, 1);
                        // The callback runs on the main looper, so the lookup result can touch
                        // views.
                        Handler countryCodeHandler = new Handler(Looper.getMainLooper(), countryCodeCallback);
                        countryCodeTask.account = userNum;
                        countryCodeTask.contextRef = new WeakReference<>(activity);
                        countryCodeTask.handler = countryCodeHandler;
                        // The task is registered with the callback registry before queryUserByAccount().
                        IdsCallbackRegistryHolder.holder.addCallback(countryCodeTask);
                        CommonUtils.logInfo(TAG, "开始查询" + userNum + "地区代码。");
                        countryCodeTask.queryUserByAccount();
                    }
                } else {
                    CommonUtils.logInfo(TAG, "用户" + userNum + "的国旗图片id==" + flagId);
                    if (null != activity) {
                        // A flag is already cached, so no lookup is made and MemberRunnable is
                        // posted to the UI thread instead.
                        activity.runOnUiThread(new MemberRunnable(this, 1));
                    }
                }
            }
        }
    }

    public final void submitQueryTask() {
        if (executor == null || executor.isShutdown()) {
            return;
        }
        String queryNumber = "";
        Bundle args = getArguments();
        // The type in the arguments wins; the static queryType is used only when there are no
        // arguments or the key is absent.
        int type = args != null ? args.getInt(ARG_QUERY_TYPE, queryType) : queryType;
        if (type == 0) {
            // Type 0 and 1 pick a group number; any other type leaves the query as an empty
            // string.
            queryNumber = com.bumptech.glide.StageSession.groupNumberA;
        } else if (type == 1) {
            queryNumber = com.bumptech.glide.StageSession.groupNumberB;
        }
        // 提交任务给线程池
        MemberQueryTask queryTask = new MemberQueryTask();
        queryTask.query = queryNumber;
        // The worker thread delivers its result through this main-thread handler.
        queryTask.handler = uiHandler;
        executor.submit(queryTask);
    }

    public final void updateMembers(List list) {
        if (null == activity) {
            return;
        }
        // A null or empty result is ignored, so the previous rows stay on screen instead of the
        // list being cleared.
        if (list == null || list.isEmpty()) {
            return;
        }
        // The existing adapter is notified after clearing and again after refilling, so it never
        // reads a stale size.
        members.clear();

        // 主动刷新listView
        if (null != memberAdapter) {
            memberAdapter.notifyDataSetChanged();
        }
        members.addAll(list);
        // 主动刷新listview
        if (null != memberAdapter) {
            memberAdapter.notifyDataSetChanged();
        }
        if (null != listView) {
            // Each update creates a new adapter over the same members list once the ListView
            // exists.
            memberAdapter = new MemberAdapter(activity, members);
            listView.setAdapter(memberAdapter);
            // This routes icon clicks from the rows to onItem.
            memberAdapter.listener = this;
        }
    }

    // v--------------------- 国旗 -----------------------v
    public static String lastQueriedNum;
    public static long lastQueryTime;

    /**
     * Posted by delayHandler after IDS events and removed again in onDestroyView.
     */
    public final MemberRunnable refreshTask = new MemberRunnable(this, 0);

    /**
     * Created at field initialization, so it exists before onViewCreated submits the first query.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper(), new MemberHandlerCallback(8, this));
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
}
