/*
 * Lists the current account's channel groups. onCreate opens the BitmapFileEncoder singleton and
 * gives the adapter the activity's own groups list. It wires the add button to
 * ChannelGroupClickListener, starts loading through ChannelGroupTask, and attaches an
 * ItemTouchHelper driven by ChannelGroupDragCallback so rows can be dragged.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenlelio.ham.R;
import com.zenlelio.ham.bean.ChannelGroup;

import app.adapter.ChannelGroupAdapter;
import app.data.BitmapFileEncoder;
import app.data.ChannelGroupDao;
import app.util.ContactUtils;

import java.util.ArrayList;

public class ChannelGroupActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0x0;
    public RecyclerView recyclerView;
    public ChannelGroupAdapter groupAdapter;
    /**
     * Passed to ChannelGroupAdapter as the same list object, so it is the adapter's data source.
     */
    public final ArrayList<ChannelGroup> groups = new ArrayList<>();
    public ChannelGroupDao groupDao;
    public String deviceId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_group);

        deviceId = ContactUtils.getAccount();
        groupDao = new ChannelGroupDao(this);

        BitmapFileEncoder.getInstance(ChannelGroupActivity.this).open();


        recyclerView = findViewById(R.id.channel_group_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed a second time as a separate constructor argument, in addition to
        // being the context.
        groupAdapter = new ChannelGroupAdapter(this, groups, this);
        recyclerView.setAdapter(groupAdapter);

        FloatingActionButton fab = findViewById(R.id.fab_add_group);

        // 点击添加分组
        fab.setOnClickListener(new com.google.android.material.datepicker.ChannelGroupClickListener(1, this));

        // Called only after the adapter is attached, so there is already an adapter in place when
        // loading starts.
        loadGroups();

        // 添加拖拽功能
        ChannelGroupDragCallback dragCallback = new ChannelGroupDragCallback(this);

        new ItemTouchHelper(dragCallback).attachToRecyclerView(recyclerView);
    }

    /**
     * Creates and executes a fresh ChannelGroupTask each time it is called; onCreate calls it
     * once.
     */
    public final void loadGroups() {
        ChannelGroupTask task = new ChannelGroupTask(this, 0);
        task.execute();
    }
}
