/*
 * Shows the channels of one group and lets the user select channels and move them to another
 * group. The group id and name come from the intent, and ChannelListLoadTask loads the channels.
 * The options menu toggles an edit mode that turns on the adapter's selection mode, and the move
 * item opens a dialog of the other groups. updateTitle reflects how many channels are selected
 * while editing.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ChannelListAdapter;
import app.data.ChannelGroupDao;
import app.util.CommonUtils;
import app.util.ContactUtils;

import com.zenlelio.ham.R;
import com.zenlelio.ham.bean.ChannelGroup;

import java.util.ArrayList;

public class ChannelListActivity extends AppCompatActivity
{
	public static final int DEFAULT_VALUE = 0x0;
	/**
	 * Raw list handed to ChannelListAdapter as its data; element type is not fixed here.
	 */
	public final ArrayList channels = new ArrayList<>();
	public int groupId;
	public String groupName;
	public String deviceId;
	public ChannelGroupDao groupDao;
	public RecyclerView recyclerView;
	public ChannelListAdapter channelAdapter;
	public boolean editMode = false;
	public MenuItem editMenuItem;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_list);

		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing, and that value is then used to exclude a group
		// in the move dialog.
		groupId = intent.getIntExtra("group_id", 0);
		groupName = intent.getStringExtra("group_name");
		deviceId = ContactUtils.getAccount();
		groupDao = new ChannelGroupDao(this);

		setTitle(groupName);

		recyclerView = findViewById(R.id.channel_list_recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		channelAdapter = new ChannelListAdapter(this, channels,
				new com.bumptech.glide.ScreenCallback(8, this));
		recyclerView.setAdapter(channelAdapter);

		new ChannelListLoadTask(this, 0).execute(new Void[0]);

		// 添加拖拽功能
		ChannelListDragCallback dragCallback = new ChannelListDragCallback(this);
		new ItemTouchHelper(dragCallback).attachToRecyclerView(recyclerView);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_channel_list, menu);

		// Kept so the edit action can relabel it; the framework calls this method before any item
		// can be selected, so the field is set by then.
		editMenuItem = menu.findItem(R.id.action_edit);

		CommonUtils.logDebug("ham_ChannelListActivity", "onCreateOptionsMenu 弹出菜单 创建");

		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == R.id.action_edit) {
			// The adapter's selectionMode always mirrors editMode; leaving edit mode drops every
			// selected id so a later edit session starts empty.
			editMode = !editMode;
			channelAdapter.selectionMode = editMode;
			if (!editMode) {
				channelAdapter.selectedIds.clear();
			}

			channelAdapter.notifyDataSetChanged();

			if (editMode) {
				editMenuItem.setTitle("完成");
				updateTitle();
			} else
			{
				editMenuItem.setTitle("编辑");
				channelAdapter.selectedIds.clear();
				channelAdapter.notifyDataSetChanged();
				setTitle(groupName);
			}
			return true;
		
		} else if (id == R.id.action_move) {

			ChannelGroupDao dao = new ChannelGroupDao(this);
			// Every group of the account is read again on each move action, so groups added since
			// the screen opened are offered.
			ArrayList<ChannelGroup> allGroups = dao.queryGroups(deviceId);
			ArrayList<ChannelGroup> otherGroups = new ArrayList<>();

			// 筛选不是当前组的其他组
			for (ChannelGroup g : allGroups) {
				// Only the group with the same id as this screen is skipped; all others are
				// offered.
				if (g.getId() != groupId) {
					otherGroups.add(g);
				}
			}

			// With no other group there is nothing to move to, so the user is told and no dialog
			// opens.
			if (otherGroups.isEmpty()) {
				Toast.makeText(this, "没有其他分组可用", Toast.LENGTH_SHORT).show();
				return true;
			}

			// 弹出选择对话框
			androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
			builder.setTitle("移动到分组");

			// Names are filled in the same order as otherGroups, so the index the dialog reports
			// maps to otherGroups.get(i), the list handed to ChannelPickClickListener.
			String[] groupNames = new String[otherGroups.size()];
			for (int i = 0; i < otherGroups.size(); i++) {
				groupNames[i] = otherGroups.get(i).getGroupName();
			}

			builder.setItems(groupNames, new com.zenlelio.ham.activity.ChannelPickClickListener(this, otherGroups));

			builder.show();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public final void updateTitle()
	{
		int count = channelAdapter.selectedIds.size();
		// With three selected ids the title becomes "已选择 3 项"; with none it falls back to the
		// group name.
		setTitle(count > 0 ? String.format("已选择 %d 项", count) : groupName);
	}
}
