/*
 * Shows one group's member list in a swipe-to-refresh RecyclerView, with header text views for
 * that group. The select type, stored in the arguments by newInstance, chooses which StageSession
 * group number and name are used. loadMembers submits a GetMemberTask to the shared executor with
 * that group key and mainHandler. setMembers takes a member list, copies it into members, and
 * builds or updates the MemberAdapter. The fragment adds itself and its listeners to static
 * holders in onCreate and onCreateView, and takes them out again in onDestroy and onDestroyView,
 * so each add must keep its matching removal.
 */
package com.zenlelio.ham.fragment;

import executor.ExecutorHolder;
import executor.ThreadConfig;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.adapter.MemberAdapter;
import app.ham.task.GetMemberTask;
import app.digest.AppHelper;
import app.util.CommonUtils;
import app.util.HamUtils2;
import app.util.LoadingDialogHelper2;
import app.callback2.MemberListHandler;
import app.callback2.MemberRefreshRunnable;
import app.callback2.MemberTextRunnable;
import app.callback2.UserDataListener;
import app.util.HamUtils3;
import app.map.listener.ItemListener;
import app.data2.CallbackList;
import app.data2.UserAndDeviceResultListenersHolder;
import app.data2.IdsCallbackRegistryHolder;
import app.data2.MemberListRefreshListenersHolder;

import com.bumptech.glide.StageSession;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.zenlelio.ham.activity.UiUpdateRunnable;
import com.zenlelio.ham.activity.UserInfoActivity;
import com.zenlelio.ham.bean.MemberEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the back button's click listener, the swipe layout's refresh listener, and an
 * IdsCallBack entry in two static registries. As an ItemListener, it also receives clicks on item
 * views.
 */
public class MemberFragment2 extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IdsCallBack, ItemListener {
    private static final String TAG = "ham_MemberFragment2";
    /**
     * Keys for the Intent extras sent to UserInfoActivity (entity and position), and for the
     * select type kept in the fragment arguments.
     */
    private static final String EXTRA_KEY_MEMBER_ENTITY = "extra_key_member_entity";
    private static final String EXTRA_KEY_MEMBER_POSITION = "extra_key_member_position";
    private static final String EXTRA_KEY_MEMBER_SELECT_TYPE = "extra_key_member_select_type";

    public FragmentActivity activity;
    public SwipeRefreshLayout refreshLayout;

    public AppCompatTextView groupNumView;
    public AppCompatTextView membersCountView;
    public AppCompatTextView vcView;

    public MemberAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * This field is static, so every instance shares it. Each instance reads its own type from
     * its arguments, and this value is only the fallback.
     */
    public static int type;
    public LoadingDialogHelper2 dataLoader;
    public ThreadPoolExecutor executor;
    /**
     * This list belongs to the fragment and holds a copy of the last non-empty list given to
     * setMembers. The adapter is built over it, and openUserInfo and onItem index into it by
     * position. onDestroyView clears it.
     */
    public final ArrayList<MemberEntity> members = new ArrayList<>();
    public boolean firstLoad = true;

    // 主线程Handler，用来做切换操作
    public final Handler mainHandler = new Handler(Looper.getMainLooper(), new MemberListHandler(this, 1));
    /**
     * Used only to delay refreshRunnable in onGetData; onDestroyView empties its queue.
     */
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    public final MemberRefreshRunnable refreshRunnable = new MemberRefreshRunnable(this, 2);
    public final UserDataListener dataCallback = new UserDataListener();
    public final AppHelper adapterListener = new AppHelper(13, this);
    public MemberFragment2() {
    }

    /**
     * The value saved in the arguments wins, so each instance keeps the type it was created with
     * even after a later newInstance call overwrites the static field. With no arguments, or no
     * key in them, the static value is used.
     */
    private int getMemberType() {
        Bundle args = getArguments();
        return args != null ? args.getInt(EXTRA_KEY_MEMBER_SELECT_TYPE, type) : type;
    }

    public static MemberFragment2 newInstance(Bundle extras, int memberSelectType) {
        MemberFragment2 fragment = new MemberFragment2();
        type = memberSelectType;
        // Works on a new Bundle copied from extras, so adding the select type leaves the caller's
        // bundle unchanged; null extras give an empty bundle.
        Bundle args = extras != null ? new Bundle(extras) : new Bundle();
        args.putInt(EXTRA_KEY_MEMBER_SELECT_TYPE, memberSelectType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //1.初始化
        activity = getActivity();
        // Added here and removed in onDestroy, so this registry holds the fragment for its whole
        // lifetime, not only while its view exists.
        IdsCallbackRegistryHolder.holder.addCallback(this);
        dataLoader = new LoadingDialogHelper2(activity);
        // 初始化线程池
        TimeUnit unit = ThreadConfig.timeUnit;
        executor = ExecutorHolder.executor;

        // 监听数据加载回调
        CallbackList callbackList = UserAndDeviceResultListenersHolder.callbacks;
        UserDataListener callback = this.dataCallback;
        if (callback != null) {
            CopyOnWriteArrayList callbackArrayList = callbackList.callbacks;
            // The contains check keeps the same listener from being added twice.
            if (!callbackArrayList.contains(callback)) {
                callbackArrayList.add(callback);
            }
        } else callbackList.getClass();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //2.加载布局创建视图

        View rootView = inflater.inflate(LayoutIds.fragment_member_list_2, container, false);
        AppCompatImageView backView = rootView.findViewById(ViewIds.fragment_member_list_2_iv_back);

        groupNumView = rootView.findViewById(ViewIds.fragment_member_list_2_tv_group_num);
        membersCountView = rootView.findViewById(ViewIds.fragment_member_list_2_tv_members_count);

        vcView = rootView.findViewById(ViewIds.fragment_member_list_2_text_view_vc);

        refreshLayout = rootView.findViewById(ViewIds.fragment_member_list_2_swipe_refresh_layout);
        recyclerView = rootView.findViewById(ViewIds.fragment_member_list_2_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        //3.设置点击监听
        backView.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);

        //4.添加到回调事件池
        ArrayList<IdsCallBack> callbacks = MemberListRefreshListenersHolder.pool.listeners;
        // Added on each view creation and removed in onDestroyView; the contains check keeps a
        // single entry when the view is recreated for the same instance.
        if (!callbacks.contains(this)) {
            callbacks.add(this);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 执行耗时操作
        loadMembers();
    }

    public final void loadMembers(){
        // If the shared executor is missing or shut down, no task is submitted and the list keeps
        // whatever it showed before.
        if (executor != null && !executor.isShutdown()) {
            GetMemberTask task = new GetMemberTask();
            task.context = activity;
            task.groupId = getTypeKey();
            // mainHandler wraps a MemberListHandler on the main looper, so messages sent to it are
            // handled on the main thread.
            task.handler = mainHandler;
            executor.submit(task);
        }
    }

    /**
     * Type 0 maps to groupNumberA and type 1 to groupNumberB. Any other type returns the empty
     * string, which is then used as the task's groupId.
     */
    public final String getTypeKey() {
        String typeKey = "";
        int memberType = getMemberType();
        if (memberType == 0) {
            typeKey = StageSession.groupNumberA;
        } else if (memberType == 1) {
            typeKey = StageSession.groupNumberB;
        }
        return typeKey;
    }

    /**
     * Returns early when there is no activity, or when the list is null or empty, so such a result
     * leaves the previous list on screen. Otherwise it copies the list, creates or updates the
     * adapter, and posts the header updates to the UI thread.
     */
    public final void setMembers(List<MemberEntity> memberList) {
        if (activity == null) return;
        if (memberList == null) return;
        if (memberList.isEmpty()) return;
        //1.自己保存
        members.clear();
        members.addAll(memberList);
        //2.初始化适配器
        if (adapter == null) {
            CommonUtils.logInfo(TAG, "reSetAdapter,成员数量" + memberList.size() + ",新建适配器");
            adapter = new MemberAdapter(activity, members);
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
        }
        //3.更新适配器数据
        else {
            CommonUtils.logInfo(TAG, "reSetAdapter,成员数量" + memberList.size() + ",更新数据列表");
            adapter.setMembers(members);
            // Reattaches the adapter when the RecyclerView holds a different one. After the view
            // is recreated, the new RecyclerView has no adapter, getAdapter() returns null, and
            // the kept adapter is set again.
            if (recyclerView != null && recyclerView.getAdapter() != adapter) {
                recyclerView.setAdapter(adapter);
            }
        }

        String groupNum = getTypeKey();
        if (activity != null) {
            // runOnUiThread runs the runnable at once when called on the UI thread and queues it
            // otherwise.
            activity.runOnUiThread(new MemberTextRunnable(this, groupNum, 0));
        }

        int type = getMemberType();
        // Uses the same 0/1 mapping as getTypeKey; any other type leaves the name empty.
        String name = "";
        if (type == 0) {
            name = StageSession.groupNameA;
        } else if (type == 1) {
            name = StageSession.groupNameB;
        }
        if (activity != null) {
            activity.runOnUiThread(new MemberRefreshRunnable(this, name));
        }

        int i = memberList.size();
        if (activity != null) {
            AppCompatTextView membersCountView = this.membersCountView;
            // The count update is skipped while membersCountView is still null, for example when
            // setMembers runs before onCreateView.
            if (membersCountView != null) {
                activity.runOnUiThread(new UiUpdateRunnable(i, 3, this));
            }
        }

        groupNum = getTypeKey();
        if (activity != null) {
            activity.runOnUiThread(new MemberTextRunnable(this, groupNum, 1));
        }

        MemberAdapter adapter = this.adapter;
        // Set on every call that gets past the early returns, so the adapter points to this
        // fragment and adapterListener both after creation and after an update.
        adapter.fragment = this;
        adapter.listener = this.adapterListener;
    }

    /**
     * position must be a valid index into members, otherwise get throws IndexOutOfBoundsException.
     * The entity goes into the Intent through putExtra, so MemberEntity has to be Parcelable or
     * Serializable.
     */
    public final void openUserInfo(int position) {
        MemberEntity memberEntity = members.get(position);
        if (memberEntity != null) {
            Intent intent = new Intent(activity, UserInfoActivity.class);
            intent.putExtra(EXTRA_KEY_MEMBER_POSITION, position);
            intent.putExtra(EXTRA_KEY_MEMBER_ENTITY, memberEntity);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.fragment_member_list_2_iv_back) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    // 以下为回调接口的实现方法
    @Override
    public final void onGetData(String balance, int status) {
        // Delays refreshRunnable: status 9 reposts it after 1000 ms and status 4 after 1500 ms.
        // Each call first removes any pending copy and every other message on delayHandler, so a
        // quick burst of calls runs it once, timed from the last call. Other statuses and the
        // balance value are ignored.
        Handler handler = this.delayHandler;
        MemberRefreshRunnable runnable = this.refreshRunnable;
        if (status == 9) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(runnable, 1000);
        } else if (status == 4) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(runnable, 1500);
        }
    }

    @Override
    public final void onItem(View view, int position) {
        int id = view.getId();
        // The layout and the image inside it both count as a tap on the country icon.
        if (id == ViewIds.item_member2_layout_country_icon || id == ViewIds.item_member2_image_view_country_icon) {
            // 点击地区图片
            MemberEntity entity = members.get(position);
            if (entity != null) {
                String destId = entity.getAccount();
                String destCall = entity.getUserName();

                String msg = "账号" + destId + "名称(呼号)" + destCall + "的用户 地区图片 被点击";
                CommonUtils.logInfo(TAG, msg);
                // A fresh MemberListHandler with selector 0 is passed to the country-code query as
                // its callback.
                MemberListHandler callback = new MemberListHandler(this, 0);
                HamUtils2.flagHolder.queryCountryCode(activity, destId, callback);
            }
        } else if (id == ViewIds.item_member2_text_view_user_name) {
            // 点击用户名跳转用户信息界面
            openUserInfo(position);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in onCreate.
        super.onDestroy();
        //1.取消注册数据监听
        IdsCallbackRegistryHolder.holder.removeCallback(this);
        //2.移除数据监听回调
        CallbackList callbackList = UserAndDeviceResultListenersHolder.callbacks;
        UserDataListener callback = this.dataCallback;
        if (callback != null) {
            CopyOnWriteArrayList callbackArrayList = callbackList.callbacks;
            callbackArrayList.remove(callback);
        } else callbackList.getClass();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //1.从回调事件池移除
        ArrayList<IdsCallBack> callbacks = MemberListRefreshListenersHolder.pool.listeners;
        // Drops this fragment from the refresh pool and discards any delayed refresh still pending
        // when the view goes away.
        callbacks.remove(this);
        this.delayHandler.removeCallbacks(this.refreshRunnable);
        this.delayHandler.removeCallbacksAndMessages(null);
        //2.清空集合
        members.clear();
        LoadingDialogHelper2 dialogHelper = dataLoader;
        if (dialogHelper != null) {
            dialogHelper.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // 显示加载对话框
        if (dataLoader != null) {
            dataLoader.showLoading();
        }
        // 从业务层获取数据
        loadMembers();
        refreshLayout.setRefreshing(false);
        // 关闭加载对话框
        if (dataLoader != null) {
            dataLoader.dismiss();
        }
    }
}
