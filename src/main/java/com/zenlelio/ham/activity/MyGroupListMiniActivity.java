/*
 * Shows the signed-in account's channels in a list for the mini layout, with buttons to go back
 * and to add, plus helpers to delete a channel and to open an edit screen. onCreate starts two
 * DataLoadRunnable tasks on the shared executor, or on a new thread if the executor is shut down,
 * and their results arrive on the main thread through ActivityMessageHandler and
 * GroupListMessageHandler. It also registers the shared MyMemberInfoHelper with the callback
 * registry and adds listeners to the channel-change and channel-inserted hubs, and onDestroy
 * undoes each of these. The add and edit screens each come as a V2 variant, chosen when HamUtils2
 * reports a special or N57a build. putEditExtras fills the edit intent from the mode and channel
 * picks held in fields.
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
import app.adapter.MyGroupMiniAdapter;
import app.callback2.ChannelRemoveListener;
import app.data.BitmapFileEncoder;
import app.data.HamDbHelper;
import app.encode.ListenerHub;
import executor.ExecutorHolder;
import executor.ThreadConfig;
import app.data2.IdsCallbackRegistryHolder;
import app.data2.ChannelRemoveListenersHolder;
import app.data2.ChannelChangeListenersHolder;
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

public class MyGroupListMiniActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Equals the stage position onCreate falls back to when the intent has no stage extra.
     */
    public static final int DEFAULT_STAGE = 0;

    public MyMemberInfoHelper groupRequest;

    public String searchText = "";

    public LoadingDialogHelper2 loadingDialog;


    public int stagePosition = 0;
    public String deleteFailedMessage = "";
    public boolean hasPendingChange = false;

    /**
     * Added to the ChannelInsertedListenersHolder hub in onCreate and removed in onDestroy.
     * Because the hub matches by instance, the same final object must be used for both.
     */
    public final ActivityHolder memberListener = new ActivityHolder(this, 1);
    /**
     * Registered with the channel-change pool in onCreate and unregistered in onDestroy.
     */
    public final ClickItem eventListener = new ClickItem(2, this);
    /**
     * Only read in onDestroy, where dismissAuthNotice is called if it is not null. Nothing in this
     * class assigns it.
     */
    public com.bumptech.glide.load.engine.StateHolder loadTask;

    public RecyclerView recyclerView;
    public MyGroupMiniAdapter adapter;

    /**
     * The account from ContactUtils.getAccount(). It is the url for both loaders and the account
     * used to filter deletes.
     */
    public String groupId;

    /**
     * Kept in the same order as the adapter's rows, because removeChannel removes by index and the
     * edit extras use the index as the channel's sort number.
     */
    public final ArrayList<ChannelV6Bean> channelList = new ArrayList<>();


    /**
     * The first and second mode and channel picks are read by putEditExtras to decide whether the
     * channel being edited is a wait channel. They are null until set.
     */
    public ModePickInfoV6Bean firstModePick = null;
    public ModePickInfoV6Bean secondModePick = null;
    public ChannelPickInfoV6Bean firstChannelPick = null;
    public ChannelPickInfoV6Bean secondChannelPick = null;

    public FrequencyV6Bean firstFrequency = null;
    public FrequencyV6Bean secondFrequency = null;

    public ChannelV6Bean firstChannel = null;
    public ChannelV6Bean pendingChannel = null;

    public LinkV7Bean firstLink = null;
    public LinkV7Bean secondLink = null;

    public ChannelV6Bean selectedChannel = null;

    public boolean sortChanged = false;


    /**
     * Sends the member request (action 106) when a channel is selected.
     */
    public static void sendMemberOperation(MyGroupListMiniActivity activity, String myAccount, Member.MemberBean memberToModifyOrCheck) {
        // Nothing is built or registered without a selected channel and a member.
        if (activity.selectedChannel == null || memberToModifyOrCheck == null) {
            return;
        }

        GroupJoinHelper groupModeRequest = new GroupJoinHelper();
        groupModeRequest.bindActivity(activity);

        JoinGroupHandler handler = new JoinGroupHandler(activity, groupModeRequest);
        // Handler(Callback) uses the calling thread's Looper, so this needs a thread that has one.
        groupModeRequest.handler = new Handler(handler);

        // The helper is registered before joinGroup, so the registry knows it when the reply comes
        // back.
        IdsCallbackRegistryHolder.holder.addCallback(groupModeRequest);

        groupModeRequest.joinGroup(106, memberToModifyOrCheck, myAccount);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (ViewIds.my_group_list_mini_iv_back == id) {
            finish();
        } else if (ViewIds.my_group_list_mini_iv_add == id) {
            // Either build flag sends the user to the V2 add screen, and any other build gets
            // MyGroupAddMiniActivity. Both are given the largest channel id in the local database.
            boolean isN57aBuild = HamUtils2.isN57aBuild();
            boolean useV2 = HamUtils2.isSpecialBuild() || isN57aBuild;
            if (useV2) {
                Intent intent = new Intent(this, MyGroupAddMiniV2Activity.class);
                intent.putExtra("extra_key_group_last_id_in_local_db", com.bumptech.glide.StageSession.queryMaxChannelId(MyGroupListMiniActivity.this));
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, MyGroupAddMiniActivity.class);
                intent.putExtra("extra_key_group_last_id_in_local_db", com.bumptech.glide.StageSession.queryMaxChannelId(MyGroupListMiniActivity.this));
                startActivity(intent);
            }

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_my_group_list_mini);

        AppCompatImageView ivBack = findViewById(ViewIds.my_group_list_mini_iv_back);
        AppCompatImageView ivAdd = findViewById(ViewIds.my_group_list_mini_iv_add);

        ivBack.setOnClickListener(this);
        ivAdd.setOnClickListener(this);

        recyclerView = findViewById(ViewIds.my_group_list_mini_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerDecoration itemDecoration = new DividerDecoration(this);
        recyclerView.addItemDecoration(itemDecoration);

        Intent intent = getIntent();
        // Read from "extra_key_stage_position_of_operate", and 0 when that extra is absent.
        stagePosition = intent.getIntExtra("extra_key_stage_position_of_operate", 0);

        groupId = ContactUtils.getAccount();

        loadingDialog = new LoadingDialogHelper2(MyGroupListMiniActivity.this);

        DataLoadRunnable channelLoader = new DataLoadRunnable(1);
        channelLoader.setContext(this);
        channelLoader.url = groupId;
        // The result of this loader is handled by ActivityMessageHandler on the main thread.
        Handler hdlGroupListActivity = new Handler(Looper.getMainLooper(), new ActivityMessageHandler(16, this));
        channelLoader.handler = hdlGroupListActivity;
        TimeUnit timeUnit = ThreadConfig.timeUnit;
        ThreadPoolExecutor executor = ExecutorHolder.executor;
        // Submitting to a shut-down pool would be rejected, so the task falls back to a new
        // thread.
        if (executor.isShutdown()) {
            new Thread(channelLoader).start();
        } else {
            executor.submit(channelLoader);
        }

        // The account is set before loadMemberInfo, and the helper is registered first so that its
        // replies reach it.
        groupRequest = AppNavHelper.memberInfoHelper;
        IdsCallbackRegistryHolder.holder.addCallback(groupRequest);
        groupRequest.myAccount = groupId;
        groupRequest.loadMemberInfo();

        deleteFailedMessage = getString(StringResourceIds.str_delete_my_group_failed);

        // The first load of the channel list, so isFromDelete is false.
        loadChannelList(this, groupId, false);

        ChannelChangeListenersHolder.pool.addChannelChangeListener(eventListener);

        ListenerHub sessionHub = ChannelInsertedListenersHolder.pool;
        if (memberListener != null) {
            ArrayList listeners = sessionHub.listeners;
            // The contains check stops duplicate registration in the shared list.
            if (!listeners.contains(memberListener)) {
                listeners.add(memberListener);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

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
        // reaches this activity.
        IdsCallbackRegistryHolder.holder.removeCallback(groupRequest);

    }

    /**
     * Sends the group request (action 6) for the given number and name.
     */
    public final void sendGroupRequest(String groupId, String groupName) {
        GroupBuilder helper = new GroupBuilder();
        helper.bindActivity(this);

        // The helper is registered before its handler and targets are set. createGroup still runs
        // last, so all of these are in place before the request is sent.
        IdsCallbackRegistryHolder.holder.addCallback(helper);


        MyGroupCreateHandler callback = new MyGroupCreateHandler(MyGroupListMiniActivity.this, helper, groupId);
        helper.handler = new Handler(callback);

        helper.targetNumber = groupId;
        helper.targetName = groupName;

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
        // While adapter is null, this returns at once and the database is left alone.
        boolean cannotRemove = adapter == null;
        if (cannotRemove) {
            return;
        }

        // Deletes only the row matching both the channel id and this account. A count above 0 then
        // removes the same index from the list, and a count of 0 leaves the list as it was and
        // shows the failure text.
        int rows = com.bumptech.glide.StageSession.deleteChannel(this, channel.getId(), groupId);
        if (rows > 0) {
            channelList.remove(position);
            // The whole list is redrawn, then ChannelRemoveListenersHolder listeners are told, with
            // updatePresetChannel passed on.
            adapter.notifyDataSetChanged();
            ChannelRemoveListenersHolder.pool.onChannelRemoveSuccess(updatePresetChannel);
        } else {
            HamUtils.showCustomToast(MyGroupListMiniActivity.this, deleteFailedMessage, Toast.LENGTH_SHORT);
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
            // The table is only checked when the encoder has a helper and open returned a
            // database. close runs in both cases.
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
     * Opens the V2 edit screen on a special or N57a build, and MyGroupEditMiniActivity otherwise.
     * Both get the same extras from putEditExtras.
     */
    public final void openEditActivity(int indexOfChannelInChannelList, ChannelV6Bean channel) {
        Intent intent;

        boolean isN57aBuild = HamUtils2.isN57aBuild();
        boolean useV2 = HamUtils2.isSpecialBuild() || isN57aBuild;

        if (useV2) {
            intent = new Intent(this, MyGroupEditMiniV2Activity.class);
            putEditExtras(intent, channel, indexOfChannelInChannelList);
            startActivity(intent);
        } else {
            intent = new Intent(this, MyGroupEditMiniActivity.class);
            putEditExtras(intent, channel, indexOfChannelInChannelList);
            startActivity(intent);
        }
    }

    /**
     * Loads the channel list of the account in the background.
     */
    public final void loadChannelList(Context context, String groupId, boolean isFromDelete) {
        DataLoadRunnable dataLoader = new DataLoadRunnable(0);
        // Held weakly, so a waiting task does not keep a destroyed activity in memory.
        dataLoader.contextRef = new WeakReference<>(context);
        dataLoader.url = groupId;
        // isFromDelete reaches GroupListMessageHandler so that it can treat a reload after a
        // delete differently.
        Handler handler = new Handler(Looper.getMainLooper(), new GroupListMessageHandler(this, isFromDelete, 1));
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
     * Puts the channel being edited and whether it is a wait channel into the intent.
     */
    public final void putEditExtras(Intent intent, ChannelV6Bean channel, int indexOfChannelInChannelList) {
        boolean isModifyWaitChannel = false;
        // A null channel returns before any extra is added, so the edit screen starts with no
        // channel data.
        if (channel == null) {
            return;
        }

        boolean isTalkWorkModeRadio = false;
        boolean isFirstGroupIdEqual = false;
        // The channel is the first wait channel only if the first mode pick's current mode is 1
        // and the first channel pick's picked id equals this channel's id. A missing channel pick
        // leaves this false.
        if (firstModePick != null) {
            isTalkWorkModeRadio = (firstModePick.getCurrentMode() == 1);
            if (firstChannelPick != null) {
                isFirstGroupIdEqual = (firstChannelPick.getChannelIdPicked() == channel.getId());
            }
            isModifyWaitChannel = isTalkWorkModeRadio && isFirstGroupIdEqual;
        }

        boolean isTalkWorkModeRadio2 = false;
        boolean isSecondGroupIdEqual = false;
        boolean isModifyWaitChannel2 = false;
        // The same test is made against the second mode and channel picks.
        if (secondModePick != null) {
            isTalkWorkModeRadio2 = (secondModePick.getCurrentMode() == 1);
            if (secondChannelPick != null) {
                isSecondGroupIdEqual = (secondChannelPick.getChannelIdPicked() == channel.getId());
            }
            isModifyWaitChannel2 = isTalkWorkModeRadio2 && isSecondGroupIdEqual;
        }

        // The first pick wins when both match, giving position 0. If neither matches, no wait
        // position is put at all.
        if (isModifyWaitChannel) {
            intent.putExtra("extra_key_channel_position_modified_of_wait", 0);
        } else if (isModifyWaitChannel2) {
            intent.putExtra("extra_key_channel_position_modified_of_wait", 1);
        }

        boolean isWaitChannel = isModifyWaitChannel || isModifyWaitChannel2;
        intent.putExtra("extra_key_is_modify_wait_channel", isWaitChannel); // Editing group is a wait group

        intent.putExtra("extra_key_channel_modified", channel); // Save the current information


        intent.putExtra("extra_key_channel_position_modified_in_channel_list", indexOfChannelInChannelList);

        // The sort number counts from 1, and its digit count picks the prefix. Index 0 gives 1 and
        // "G00", index 9 gives 10 and "G0", and index 99 gives 100 and "G".
        int channelSort = indexOfChannelInChannelList;
        ++channelSort;
        String extraKeyChannelIdValue;
        if (channelSort <= 9) {
            extraKeyChannelIdValue = androidx.appcompat.app.LogText.joinInt(channelSort, "G00");
        } else if (channelSort <= 99) {
            extraKeyChannelIdValue = androidx.appcompat.app.LogText.joinInt(channelSort, "G0");
        } else {
            extraKeyChannelIdValue = androidx.appcompat.app.LogText.joinInt(channelSort, "G");
        }

        intent.putExtra("extra_key_channel_sort_number_string", extraKeyChannelIdValue);
    }

    /**
     * Both listeners are built with this activity when the object is constructed.
     */
    public final MyGroupListMiniHolder deleteListener = new MyGroupListMiniHolder(this);
    public final MyGroupListMiniHolder refreshListener = new MyGroupListMiniHolder(this);
}
