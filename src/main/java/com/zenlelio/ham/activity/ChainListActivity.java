/*
 * Lists the current account's chain links in a RecyclerView, opens ChainAddActivity with the
 * highest stored id, and deletes rows from the chain_link_v6 table. onCreate fills chainLinks
 * before creating the adapter, gives the adapter three ChainListRef listeners, starts the same
 * channel pick sync task as the edit screen, registers the shared member-info helper, and adds
 * chainUpdateListener and chainListListener to the add and change listener pools. onDestroy
 * reverses these registrations. deleteChainLink deletes by id and account, drops the row from the
 * list on success, and recreates the table when both the list and the table are empty.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.SessionFlags;
import com.bumptech.glide.PickStore;
import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.ChainLinkV6Bean;

import app.adapter.ChainLinkAdapter2;
import app.adapter.DividerDecoration;
import app.data.BitmapFileEncoder;
import app.data.HamDbHelper;
import app.data2.ChainLinkChangeListenersHolder;
import app.data2.ChainLinkAddListenersHolder;
import app.data2.ChainLinkDeleteListenersHolder;
import app.data2.IdsCallbackRegistryHolder;
import executor.ExecutorHolder;
import executor.ThreadConfig;
import app.login.AppNavHelper;
import app.login.MyMemberInfoHelper;
import app.ham.task.ChannelPickSyncTask;
import app.util.ContactUtils;
import util.HamUtils;
import app.util.LoadingDialogHelper2;
import app.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ChainListActivity extends BaseActivity implements View.OnClickListener {

    public static final int ZERO = 0;

    /**
     * Backing list shared with the adapter; the positions passed to deleteChainLink are indexes
     * into it.
     */
    public final ArrayList<ChainLinkV6Bean> chainLinks = new ArrayList<>();

    public ChainLinkAdapter2 adapter;

    public RecyclerView recyclerView;

    public String account;

    /**
     * Used in deleteChainLink to turn the integer id into a string argument.
     */
    public final String emptyString = "";

    public ChainLinkV6Bean selectedChainLink = null;
    public String selectedGroupNumber = emptyString;


    public boolean pendingDelete = false;

    /**
     * Three separate instances, each bound to this activity; onCreate gives them to the adapter's
     * long-click, delete and click slots.
     */
    public final ChainListRef onEditListener = new ChainListRef(this);
    public final ChainListRef onDeleteListener = new ChainListRef(this);
    public final ChainListRef onSelectListener = new ChainListRef(this);

    public MyMemberInfoHelper request;

    // --- UI ---
    public LoadingDialogHelper2 progressDialog;

    public final void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chain_link_list_iv_back) {
            finish();
        } else if (id == R.id.chain_link_list_iv_add) {
            Intent intent = new Intent(this, ChainAddActivity.class);
            // 0 when the table has no rows.
            int chainLinkLastId = getChainLinkLastId();
            intent.putExtra("extra_key_chain_link_last_id", chainLinkLastId);
            startActivity(intent);
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chain_link_list);
        ((AppCompatImageView) findViewById(R.id.chain_link_list_iv_back)).setOnClickListener(this);
        ((AppCompatImageView) findViewById(R.id.chain_link_list_iv_add)).setOnClickListener(this);
        recyclerView = findViewById(R.id.chain_link_list_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        DividerDecoration dividerItemDecoration = new DividerDecoration(this); // 分割线
        recyclerView.addItemDecoration(dividerItemDecoration);//设置分割线

        progressDialog = new LoadingDialogHelper2(this);


        account = ContactUtils.getAccount();

        // 同步查询全部链路
        ArrayList tempList = SessionFlags.queryChainLinks(this, account);

        // Only a non-empty result is copied, so the adapter starts with an empty list when there
        // are no links.
        if (tempList.size() > ZERO) {
            chainLinks.addAll(tempList);
        }

        adapter = new ChainLinkAdapter2(this, chainLinks);
        recyclerView.setAdapter(adapter);

        // Set after setAdapter; the adapter gets the listener instances declared above.
        adapter.longClickListener = onEditListener;
        adapter.deleteListener = onDeleteListener;
        adapter.clickListener = onSelectListener;

        ChannelPickSyncTask pickWaiSyncRequest = new ChannelPickSyncTask();
        pickWaiSyncRequest.contextRef = new WeakReference<>(this);
        // Keyed by account and answered through ActivityMessageHandler on the main looper, as in
        // ChainEditActivity.
        pickWaiSyncRequest.dataKey = account;
        pickWaiSyncRequest.channelPick0 = null;
        pickWaiSyncRequest.channelPick1 = null;
        pickWaiSyncRequest.chainLinkPick0 = null;
        pickWaiSyncRequest.chainLinkPick1 = null;
        ActivityMessageHandler messageHandler = new ActivityMessageHandler(4, this);
        pickWaiSyncRequest.handler = new Handler(Looper.getMainLooper(), messageHandler);
        TimeUnit timeUnit = ThreadConfig.timeUnit;
        ThreadPoolExecutor executor = ExecutorHolder.executor;
        // A shut-down shared executor would reject the task, so it then runs on a new thread.
        if (executor.isShutdown()) {
            new Thread(pickWaiSyncRequest).start();
        } else {
            executor.submit(pickWaiSyncRequest);
        }


        request = AppNavHelper.memberInfoHelper;
        IdsCallbackRegistryHolder.holder.addCallback(request);
        request.myAccount = account;
        request.loadMemberInfo();


        // Both fields are set when the activity is constructed, before onCreate runs; the contains
        // checks stop a second registration of the same listener.
        if (chainUpdateListener != null) {
            ArrayList listeners = ChainLinkAddListenersHolder.pool.listeners;
            if (!listeners.contains(chainUpdateListener)) {
                listeners.add(chainUpdateListener);
            }
        }
        if (chainListListener != null) {
            ArrayList listeners = ChainLinkChangeListenersHolder.pool.listeners;
            if (!listeners.contains(chainListListener)) {
                listeners.add(chainListListener);
            }
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The list is cleared and the listeners are taken out of the shared pools, so the pools no
        // longer point at this destroyed activity.
        chainLinks.clear();
        dismissLoading();
        progressDialog = null;

        if (chainUpdateListener != null) {
            ArrayList listeners = ChainLinkAddListenersHolder.pool.listeners;
            if (!listeners.isEmpty()) {
                listeners.remove(chainUpdateListener);
            }
        }
        if (chainListListener != null) {
            ArrayList listeners = ChainLinkChangeListenersHolder.pool.listeners;
            if (!listeners.isEmpty()) {
                listeners.remove(chainListListener);
            }
        }

        IdsCallbackRegistryHolder.holder.removeCallback(request);
    }


    /**
     * 获取当前最大的链路 ID；没有链路时为 0
     */
    private int getChainLinkLastId() {
        // Stays 0 for an empty table; if the id column is missing, a row is still found but the
        // result is 0.
        int maxId = 0;
        boolean found = false;
        BitmapFileEncoder myDbOpenHelper = BitmapFileEncoder.getInstance(this);
        SQLiteDatabase db = myDbOpenHelper.open();
        String sortOrder = "id asc";
        Cursor cursor = null;
        try {
            // No selection is given, so this reads the ids of every account; ordered ascending,
            // the last row holds the largest id.
            cursor = db.query("chain_link_v6", new String[]{"id"}, null, null, null, null, sortOrder);
            if (cursor != null && cursor.getCount() > ZERO && cursor.moveToLast()) {
                int columnIndex = cursor.getColumnIndex("id");
                if (columnIndex >= ZERO) {
                    maxId = cursor.getInt(columnIndex);
                }
                CommonUtils.logInfo("ham_linkV6", "找到最大id的链路,id= " + maxId);
                found = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        myDbOpenHelper.close();
        if (!found) {
            CommonUtils.logInfo("ham_linkV6", "最大id的链路,它的id=0");
        }
        return maxId;
    }

    /**
     * 删除链路数据 (SQL 操作)
     */
    public final void deleteChainLink(int position, final ChainLinkV6Bean chainLink) {
        // Without an adapter nothing is deleted, and the list and table are left as they are.
        if (adapter == null) {
            return;
        }
        int chainLinkId = chainLink.getId();
        String accountBuffer = this.account;

        // The picked IP only appears in the log line below.
        String orderByBuffer = PickStore.getPickedIp();

        BitmapFileEncoder myDbOpenHelper = BitmapFileEncoder.getInstance(this);
        SQLiteDatabase db = myDbOpenHelper.open();
        CommonUtils.logInfo("ham_linkV6", "deleteChainLink" +
                " " +
                "删除" +
                " " +
                "链路" +
                "," +
                "chainLinkId" + "=" + chainLinkId + "," +
                "account=" + accountBuffer + "," +
                "ip" + "=" + orderByBuffer);
        // Matching on both id and account means a row with the same id under another account is
        // kept.
        String whereClause = "id" + " = ?" + " and " + "account" + " = ?";
        String whereArgBuffer0 = emptyString + chainLinkId;
        String whereArgBuffer1 = accountBuffer;
        String[] whereArgs = {whereArgBuffer0, whereArgBuffer1};
        int retValue = db.delete("chain_link_v6", whereClause, whereArgs);
        String msgText = "根据" + "id" + "==" + chainLinkId +
                "," +
                "账号" + "==" + accountBuffer +
                "删除" +
                " " +
                "链路" +
                " " +
                "记录," + "受影响行数" + "==" + retValue;
        CommonUtils.logInfo("ham_linkV6", msgText);
        myDbOpenHelper.close();

        // Zero affected rows means no row matched; a toast is shown and the list is left as it
        // was.
        if (!(retValue > ZERO)) {
            HamUtils.showCustomToast(this, getString(R.string.str_delete_chain_link_failed), 0);
            ArrayList listeners = ChainLinkDeleteListenersHolder.pool.listeners;
            if (!listeners.isEmpty()) {
                for (Object listener : listeners) {
                    if (listener != null) {
                        throw new ClassCastException();
                    }
                }
            }
        } else {
            // Removes by index, so position must still match chainLinks; notifyDataSetChanged
            // redraws every row.
            chainLinks.remove(position);
            adapter.notifyDataSetChanged();
            ArrayList listeners = ChainLinkDeleteListenersHolder.pool.listeners;
            if (!listeners.isEmpty()) {
                for (Object listener : listeners) {
                    if (listener != null) {
                        throw new ClassCastException();
                    }
                }
            }
        }
        // 列表已空时重建链路表
        if (chainLinks.isEmpty()) {
            // Runs whenever the list is empty, including after a failed delete. The table is
            // recreated only when dbHelper is set, the opened database is non-null and the table
            // holds no rows of any account.
            BitmapFileEncoder myDbOpenHelper1 = BitmapFileEncoder.getInstance(this);
            SQLiteDatabase db1 = myDbOpenHelper1.open();
            if (myDbOpenHelper1.helper != null) {
                if (db1 == null) {
                    return;
                }
                if (DatabaseUtils.queryNumEntries(db1, "chain_link_v6") == ZERO) {
                    HamDbHelper.recreateChainLinkTable(db1);
                }
            }
            myDbOpenHelper1.close();
        }
    }

    /**
     * Added to the chain-link add pool in onCreate and removed in onDestroy.
     */
    public final TaggedValue chainUpdateListener = new TaggedValue(0, this);
    /**
     * Added to the chain-link change pool in onCreate and removed in onDestroy, so successful
     * saves in ChainEditActivity reach this list.
     */
    public final ChainListHolder chainListListener = new ChainListHolder(this);

}
