/*
 * Lets the user reorder a list of channels that arrives in an intent extra, and stores the new
 * order when the screen is left. loadChannels copies the extra into channelList, binds it to a
 * MyGroupSortAdapter and attaches an ItemTouchHelper built on ChannelSortCallback. The back arrow,
 * the save icon and the hardware back key all end in finishWithSave. When sortEnabled is true, it
 * saves the order through ChannelGroupDao, reloads the channels from the database and pushes that
 * list into each registered MyGroupListActivity before finishing.
 */
package com.zenlelio.ham.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.ChannelV6Bean;

import java.util.ArrayList;

import app.adapter.DividerDecoration;
import app.adapter.MyGroupSortAdapter;
import app.data.ChannelGroupDao;
import app.data2.ChannelOrderSavedListenersHolder;
import app.util.ContactUtils;
import util.HamUtils;
import app.util.LoadingDialogHelper2;

public class SortChannelActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public MyGroupSortAdapter adapter;
    public final ArrayList<ChannelV6Bean> channelList = new ArrayList<>();
    /**
     * Starts false; while it stays false, leaving the screen writes nothing and simply finishes.
     */
    public boolean sortEnabled = false;
    public LoadingDialogHelper2 loadingDialog;
    /**
     * Built with 23 and this activity, and set as the clickListener of every adapter that
     * loadChannels creates.
     */
    public final com.bumptech.glide.ScreenCallback itemTouchListener = new com.bumptech.glide.ScreenCallback(23, this);
    private ItemTouchHelper itemTouchHelper;

    /**
     * Either saves the order and finishes, or, if the save fails, stays open. On success the
     * loading dialog is left showing and finish follows.
     */
    public final void finishWithSave() {
        if (sortEnabled) {
            if (null != loadingDialog) {
                loadingDialog.showLoading();
            }
            String accountUid = ContactUtils.getAccount();
            ChannelGroupDao channelGroupDao = new ChannelGroupDao((Context) this);
            // The group id of the first channel is used for the whole list, so channelList must be
            // non-empty here. loadChannels only fills it from a non-empty extra, while onDestroy
            // empties it.
            int enterpriseId = channelList.get(0).getGroupId();
            boolean isSaveSuc = channelGroupDao.saveChannelOrder(channelList, enterpriseId, accountUid);
            if (isSaveSuc) {
                // The list is reloaded from the database instead of reusing channelList, so each
                // listener receives the order exactly as it was stored.
                ArrayList<ChannelV6Bean> dbSortedList = channelGroupDao.queryDefaultGroupChannels(accountUid);

                ArrayList<MyGroupListHolder2> pool = ChannelOrderSavedListenersHolder.pool.listeners;
                if (!pool.isEmpty()) {
                    for (MyGroupListHolder2 callback : pool) {
                        if (callback != null) {
                            MyGroupListActivity activity = callback.activity;
                            // A registered activity that has no adapter yet is skipped and keeps
                            // its old list.
                            if (null != activity.adapter) {
                                activity.channelList.clear();
                                activity.channelList.addAll(dbSortedList);
                                activity.adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } else {
                // On failure the method returns before finish(), so the user stays on the screen
                // with the unsaved order and can try again.
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
                String str = getString(R.string.str_sort_failed);
                HamUtils.showCustomToast(this, str, 0);
                return;
            }
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.sort_channel_iv_back) {
            finishWithSave();
        } else if (id == R.id.sort_channel_iv_save) {
            finishWithSave();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_channel);
        ((AppCompatImageView) findViewById(R.id.sort_channel_iv_back)).setOnClickListener(this);
        ((AppCompatImageView) findViewById(R.id.sort_channel_iv_save)).setOnClickListener(this);
        recyclerView = findViewById(R.id.sort_channel_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerDecoration dividerDecoration = new DividerDecoration(this);
        recyclerView.addItemDecoration(dividerDecoration);
        loadingDialog = new LoadingDialogHelper2(this);
        loadChannels(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadChannels(intent);
    }

    /**
     * Called from both onCreate and onNewIntent. It returns without changes when the intent is
     * null, the RecyclerView is not yet set up, or the extra is missing or empty, and in those
     * cases the list already shown stays in place.
     */
    public final void loadChannels(Intent intent) {
        if (intent == null) return;
        if (null == recyclerView) return;
        ArrayList<ChannelV6Bean> channelListForSort = intent.getParcelableArrayListExtra(
                "extra_key_data_list_channel_for_sort");
        if (channelListForSort != null && !channelListForSort.isEmpty()) {
            channelList.clear();
            channelList.addAll(channelListForSort);
            adapter = new MyGroupSortAdapter(this, channelList);
            recyclerView.setAdapter(adapter);
            // The previous helper is detached before a new one is attached, so a repeated intent
            // does not leave two helpers handling drags on the same RecyclerView.
            if (itemTouchHelper != null) {
                itemTouchHelper.attachToRecyclerView(null);
            }
            itemTouchHelper = new ItemTouchHelper(new ChannelSortCallback(this));
            itemTouchHelper.attachToRecyclerView(recyclerView);
            adapter.clickListener = itemTouchListener;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through finishWithSave, so the default back handling
        // cannot close the screen without saving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithSave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        channelList.clear();
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }
}
