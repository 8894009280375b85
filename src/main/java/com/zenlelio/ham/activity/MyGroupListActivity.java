/*
 * Shows the signed-in account's channels in a list and lets the user go back, open the sort
 * screen, open an add screen or delete a channel. onCreate sends two DataLoadRunnable tasks to the
 * shared executor, or to a new thread if the executor is shut down, and their results come back on
 * the main thread through ActivityMessageHandler and GroupListMessageHandler. onCreate also
 * registers the shared MyMemberInfoHelper with the callback registry and adds listeners to three
 * shared hubs, and onDestroy removes them. Each outgoing request builds a helper, binds it to this
 * activity, gives it a Handler wrapping a callback, registers it and sends it, in that order.
 */
package com.zenlelio.ham.activity;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.bean.LinkV7Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.adapter.DividerDecoration;
import app.adapter.MyGroupAdapter;
import app.callback2.ChannelRemoveListener;
import app.data.BitmapFileEncoder;
import app.data.HamDbHelper;
import app.encode.ListenerHub;
import executor.ExecutorHolder;
import executor.ThreadConfig;
import app.data2.IdsCallbackRegistryHolder;
import app.data2.ChannelRemoveListenersHolder;
import app.data2.ChannelChangeListenersHolder;
import app.data2.ChannelOrderSavedListenersHolder;
import app.data2.ChannelInsertedListenersHolder;
import app.login.AppNavHelper;
import app.login.GroupJoinHelper;
import app.login.GroupBuilder;
import app.login.MyMemberInfoHelper;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.ham.task.DataLoadRunnable;
import app.util.HamUtils2;
import app.util.ContactUtils;
import util.HamUtils;
import app.util.LoadingDialogHelper2;

public class MyGroupListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Equals the stage position onCreate falls back to when the intent carries no stage extra.
     */
    public static final int DEFAULT_STAGE = 0;

    public MyMemberInfoHelper groupRequest;

    public String searchText = "";

    public LoadingDialogHelper2 loadingDialog;


    /**
     * Read in onCreate from "extra_key_stage_position_of_operate", and 0 when that extra is
     * absent.
     */
    public int stagePosition = 0;
    public String deleteFailedMessage = "";
    public boolean hasPendingChange = false;
    public String pendingGroupId = "";

    /**
     * Added to the ChannelInsertedListenersHolder hub in onCreate and removed in onDestroy.
     * Because the hub finds entries with contains and remove, the same final instance must be used
     * for both.
     */
    public final ActivityHolder memberListener = new ActivityHolder(this, 0);
    /**
     * Registered with the channel-change pool in onCreate and unregistered in onDestroy.
     */
    public final ClickItem eventListener = new ClickItem(1, this);
    /**
     * Only read in onDestroy, where dismissAuthNotice is called if it is not null. Nothing in this
     * class assigns it.
     */
    public com.bumptech.glide.load.engine.StateHolder loadTask;

    public RecyclerView recyclerView;
    public MyGroupAdapter adapter;

    /**
     * Holds ContactUtils.getMyName() once onCreate has run.
     */
    public String lastGroupId;
    /**
     * The account from ContactUtils.getAccount(). It is the url given to both loaders and the
     * account used to filter channel deletes.
     */
    public String groupId;

    /**
     * Mirrors the adapter's rows by position. removeChannel removes by index, so it must stay in
     * the same order as the adapter.
     */
    public final ArrayList<ChannelV6Bean> channelList = new ArrayList<>();

    public ModePickInfoV6Bean firstModePick = null;
    public ModePickInfoV6Bean secondModePick = null;
    public ChannelPickInfoV6Bean firstChannelPick = null;
    public ChannelPickInfoV6Bean secondChannelPick = null;

    public FrequencyV6Bean firstFrequency = null;
    public FrequencyV6Bean secondFrequency = null;

    public ChannelV6Bean pendingChannel = null;

    public ChannelV6Bean selectedChannel = null;
    public ChannelV6Bean firstChannel = null;

    public LinkV7Bean firstLink = null;
    public LinkV7Bean secondLink = null;

    public boolean sortChanged = false;


    /**
     * Sends the member request (action 106) when a channel is selected.
     */
    public static void sendMemberOperation(MyGroupListActivity activity, String myAccount, Member.MemberBean memberToModifyOrCheck) {
        // Nothing is built or registered when no channel is selected or no member is given.
        if (activity.selectedChannel == null || memberToModifyOrCheck == null) {
            return;
        }

        GroupJoinHelper groupModeRequest = new GroupJoinHelper();
        groupModeRequest.bindActivity(activity);

        JoinGroupCallback handler = new JoinGroupCallback(activity, groupModeRequest);
        // Handler(Callback) binds to the calling thread's Looper, so this must be called on a
        // thread that has one, such as the main thread.
        groupModeRequest.handler = new Handler(handler);

        // The helper is registered before joinGroup, so the registry already knows it when the
        // reply arrives.
        IdsCallbackRegistryHolder.holder.addCallback(groupModeRequest);

        groupModeRequest.joinGroup(106, memberToModifyOrCheck, myAccount);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (ViewIds.my_group_list_iv_back == id) {
            finish();
        } else if (ViewIds.my_group_list_iv_sort == id) {
            Intent intent = new Intent(MyGroupListActivity.this, SortChannelActivity.class);
            // The list is parceled into the intent, so the sort screen receives copies and edits
            // there do not change channelList directly.
            intent.putParcelableArrayListExtra("extra_key_data_list_channel_for_sort", channelList);
            startActivity(intent);
        } else if (ViewIds.my_group_list_iv_add == id) {
            Intent intent;
            // HamUtils2.isSpecialDevice() picks the mini add screen, and any other device gets
            // MyGroupAddActivity.
            if (HamUtils2.isSpecialDevice()) {
                intent = new Intent(this, MyGroupAddMiniActivity.class);
            } else {
                intent = new Intent(this, MyGroupAddActivity.class);
            }
            // The add screen is given the largest channel id found in the local database.
            intent.putExtra("extra_key_group_last_id_in_local_db", com.bumptech.glide.StageSession.queryMaxChannelId(MyGroupListActivity.this));
            startActivity(intent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_my_group_list);

        AppCompatImageView ivBack = findViewById(ViewIds.my_group_list_iv_back);
        AppCompatImageView ivSort = findViewById(ViewIds.my_group_list_iv_sort);
        AppCompatImageView ivAdd = findViewById(ViewIds.my_group_list_iv_add);

        ivBack.setOnClickListener(this);
        ivSort.setOnClickListener(this);
        ivAdd.setOnClickListener(this);

        recyclerView = findViewById(ViewIds.my_group_list_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerDecoration itemDecoration = new DividerDecoration(this);
        recyclerView.addItemDecoration(itemDecoration);

        Intent intent = getIntent();
        stagePosition = intent.getIntExtra("extra_key_stage_position_of_operate", 0);

        groupId = ContactUtils.getAccount();
        lastGroupId = ContactUtils.getMyName();

        loadingDialog = new LoadingDialogHelper2(MyGroupListActivity.this);

        DataLoadRunnable channelLoader = new DataLoadRunnable(1);
        channelLoader.setContext(this);
        channelLoader.url = groupId;
        // This loader's result is handled on the main thread by ActivityMessageHandler, so that
        // handler can touch views.
        Handler hdlGroupListActivity = new Handler(Looper.getMainLooper(), new ActivityMessageHandler(15, this));
        channelLoader.handler = hdlGroupListActivity;
        TimeUnit timeUnit = ThreadConfig.timeUnit;
        ThreadPoolExecutor executor = ExecutorHolder.executor;
        // A shut-down pool would reject submit, so the task runs on a fresh thread instead.
        if (executor.isShutdown()) {
            new Thread(channelLoader).start();
        } else {
            executor.submit(channelLoader);
        }

        // The shared helper gets its account before loadMemberInfo runs, and is registered first
        // so that its replies are routed.
        groupRequest = AppNavHelper.memberInfoHelper;
        IdsCallbackRegistryHolder.holder.addCallback(groupRequest);
        groupRequest.myAccount = groupId;
        groupRequest.loadMemberInfo();

        deleteFailedMessage = getString(StringResourceIds.str_delete_my_group_failed);

        // isFromDelete is false because this is the first load and not a reload after a delete.
        loadChannelList(this, groupId, false);

        ChannelChangeListenersHolder.pool.addChannelChangeListener(eventListener);

        ListenerHub sessionHub = ChannelInsertedListenersHolder.pool;
        if (memberListener != null) {
            ArrayList listeners = sessionHub.listeners;
            // The contains check stops a second copy of the listener from being added to the
            // shared list.
            if (!listeners.contains(memberListener)) {
                listeners.add(memberListener);
            }
        }

        ListenerHub memberHub = ChannelOrderSavedListenersHolder.pool;
        // The field initializer has already run by onCreate, so this check passes.
        if (groupChangeListener != null) {
            ArrayList listeners = memberHub.listeners;
            if (!listeners.contains(groupChangeListener)) {
                listeners.add(groupChangeListener);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The loading dialog is dismissed before the rest of the cleanup.
        releasePresenter();

        if (loadTask != null) {
            loadTask.dismissAuthNotice();
        }

        ChannelChangeListenersHolder.pool.removeChannelChangeListener(eventListener);

        ListenerHub sessionHub = ChannelInsertedListenersHolder.pool;
        if (memberListener != null) {
            ArrayList listeners = sessionHub.listeners;
            if (!listeners.isEmpty()) {
                listeners.remove(memberListener);
            }
        }

        // Pairs with the registration in onCreate, so the shared helper's callback no longer
        // points at this activity.
        IdsCallbackRegistryHolder.holder.removeCallback(groupRequest);

        ListenerHub memberHub = ChannelOrderSavedListenersHolder.pool;
        if (groupChangeListener != null) {
            memberHub.listeners.remove(groupChangeListener);
        }
    }

    /**
     * Sends the group request (action 6) for the given number and name.
     */
    public final void sendGroupRequest(String groupId, String groupName) {
        GroupBuilder helper = new GroupBuilder();
        helper.bindActivity(this);

        CreateGroupCallback callback = new CreateGroupCallback(MyGroupListActivity.this, helper, groupId);
        // The callback gets the group number, so the reply can be matched to what was asked.
        helper.handler = new Handler(callback);

        helper.targetNumber = groupId;
        helper.targetName = groupName;

        IdsCallbackRegistryHolder.holder.addCallback(helper);

        // createGroup runs last, after the handler, target fields and registration are all in
        // place.
        helper.createGroup(6, groupId, groupName);
    }


    public final void releasePresenter() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Deletes the channel from the local database and from the list.
     */
    public final void removeChannel(int position, ChannelV6Bean channel, boolean updatePresetChannel) {
        // While adapter is null, nothing is deleted, not even in the database.
        boolean cannotRemove = adapter == null;
        if (cannotRemove) {
            return;
        }

        // Only rows matching both the channel id and this account are deleted. For example, a
        // count of 1 for index 2 of a three-item list leaves two items, and a count of 0 leaves
        // the list as it was.
        int rows = com.bumptech.glide.StageSession.deleteChannel(this, channel.getId(), groupId);
        if (rows > 0) {
            channelList.remove(position);
            // The whole list is redrawn, then ChannelRemoveListenersHolder listeners are told, with
            // updatePresetChannel passed on.
            adapter.notifyDataSetChanged();
            ChannelRemoveListenersHolder.pool.onChannelRemoveSuccess(updatePresetChannel);
        } else {
            // On failure the list is kept and the user sees the preloaded delete-failed text.
            HamUtils.showCustomToast(MyGroupListActivity.this, deleteFailedMessage, Toast.LENGTH_SHORT);
            ArrayList listeners = ChannelRemoveListenersHolder.pool.listeners;
            if (listeners.isEmpty() == false) {
                for (ChannelRemoveListener listener : (ArrayList<ChannelRemoveListener>) listeners) {
                }
            }
        }
        // Runs after either outcome. Once the list is empty the channel table is recreated, even
        // if this call removed nothing, when it holds no rows of any account.
        if (channelList.isEmpty()) {
            // clean database
            BitmapFileEncoder database = BitmapFileEncoder.getInstance(this);
            // The table is only checked if the encoder has a helper and open returned a database.
            // close runs either way.
            SQLiteDatabase db = database.open();
            if (database.helper != null && db != null) {
                if (DatabaseUtils.queryNumEntries(db, "channel_v6") == 0) {
                    HamDbHelper.recreateChannelTable(db);
                }
            }
            database.close();
        }
    }

    /**
     * Loads the channel list of the account in the background.
     */
    public final void loadChannelList(Context context, String groupId, boolean isFromDelete) {
        DataLoadRunnable dataLoader = new DataLoadRunnable(0);
        // The context is held weakly, so a queued task does not keep a finished activity in
        // memory.
        dataLoader.contextRef = new WeakReference<>(context);
        dataLoader.url = groupId;
        // isFromDelete is passed to GroupListMessageHandler so it can tell a reload after a delete
        // from the first load.
        Handler handler = new Handler(Looper.getMainLooper(), new GroupListMessageHandler(this, isFromDelete, 0));
        dataLoader.handler = handler;
        TimeUnit timeUnit = ThreadConfig.timeUnit;
        ThreadPoolExecutor executor = ExecutorHolder.executor;
        if (executor.isShutdown()) {
            new Thread(dataLoader).start();
        } else {
            executor.submit(dataLoader);
        }
    }

    /**
     * Built with this activity when the object is constructed, so it exists before onCreate adds
     * it to the order-saved hub.
     */
    public final MyGroupListHolder2 groupChangeListener = new MyGroupListHolder2(this);
    public final MyGroupListHolder deleteListener = new MyGroupListHolder(this);
    public final MyGroupListHolder networkListener = new MyGroupListHolder(this);
    public final MyGroupListHolder timeoutListener = new MyGroupListHolder(this);
}
