/*
 * Shows the shared group list in a ListView and lets the user pick, delete or create groups. On
 * activity creation it binds an adapter over GroupListHolder.groups right away. If that list is
 * empty, it instead posts refreshRunnable after 2.5 seconds, which copies PersonCtrl.mGroupData
 * into the holder and binds a fresh adapter. Item taps and the back button switch the static
 * MessageHelper.mode between 0 and 1 and redraw the list, while deletions go through IDTApi. The
 * static holder list is shared state: the listeners read it and reSetAdapter refills it in place.
 */
package com.zenlelio.ham.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import common.MessageHelper;
import util.LoginState2;
import b1.UserInfoUtil;

import h0.GroupListAdapter;

import com.renronor.idtma.jni.IDTApi;
import com.renronor.idtma.person.PersonCtrl;
import com.zenlelio.ham.R;
import com.zenlelio.ham.activity.GroupEditActivity;
import com.zenlelio.ham.base.BaseFragment;

import kotlin.reflect.GroupPageState;

import app.group.GroupListHolder;

import s0.OnItemDeleteListener;

public class GroupFragment4 extends BaseFragment implements View.OnClickListener {


    public static final int defaultIndex = 0;


    public AppCompatActivity activity;
    public ListView listView;
    public GroupListAdapter adapter;



    public final Handler handler = new Handler();
    /**
     * Kept as one instance so removeCallbacks can cancel exactly the pending post in
     * onActivityCreated and onDestroy.
     */
    public final RefreshGroupListRunnable refreshRunnable = new RefreshGroupListRunnable();
    class RefreshGroupListRunnable implements Runnable{
        @Override
        public final void run() {
            // The views may be gone if the fragment is torn down before the delayed post fires;
            // reSetAdapter repeats the same guard.
            if (activity!=null&&listView!=null) {
                reSetAdapter();
            }
        }
    }

    public final GroupItemClickListener itemClickListener = new GroupItemClickListener();
    class GroupItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // mode 0: normal, 1: picking
            if(MessageHelper.mode== 0) {
                // Recorded even when position is out of range; only the name and number copy below
                // is bounds-checked.
                GroupPageState.lastTappedPosition = position;
                int size = GroupListHolder.groups.size();
                // The bounds check keeps get() from throwing if the list changed since the adapter
                // drew it, e.g. size 3 accepts positions 0 to 2.
                if (size > 0 && position >= 0 && position <= size - 1) {
                    String gNum = GroupListHolder.groups.get(position).getUcNum();
                    LoginState2.selectedGroupName = GroupListHolder.groups.get(position).getUcName();
                    LoginState2.selectedGroupNum = gNum;
                }
                if (adapter != null) {
                    // After switching to mode 1, further taps are ignored until the back button
                    // sets the mode back to 0.
                    MessageHelper.mode = 1;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public final GroupDeleteListener deleteListener = new GroupDeleteListener();
    class GroupDeleteListener implements OnItemDeleteListener {
        @Override
        public final void onDeleteItem(View view, int position) {
            // Only the delete icon triggers deletion; any other view passed to this listener is
            // ignored.
            if(view.getId()==R.id.item_group_member_v3_iv_del){
                int size = GroupListHolder.groups.size();
                if(size>0&&position>=0&&position<=size-1){
                    String gNum = GroupListHolder.groups.get(position).getUcNum();
                    // Group numbers with these prefixes are kept and only a toast is shown; all
                    // others are passed to IDT_GDel together with the fixed value 1400.
                    if(gNum.startsWith("14")||gNum.startsWith("43")||gNum.startsWith("44")){
                        if(activity!=null){
                            MessageHelper.showToast(activity,"暂时不删除该群组");
                        }
                    }
                    else{
                        IDTApi.IDT_GDel(1400L, gNum);
                    }
                }
            }
        }
    }

















    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i("ham_ft_group4","onCreate");


        activity = (AppCompatActivity) getActivity();
        UserInfoUtil.prepare();
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.i("ham_ft_group4","onActivityCreated");


        // An empty holder means the group data may not have arrived yet, so binding is deferred;
        // removing first keeps two posts from stacking.
        if(GroupListHolder.groups.size()==0) {
            handler.removeCallbacks(refreshRunnable);
            // Posted once, with no retry: whatever PersonCtrl.mGroupData holds after 2500 ms is
            // what gets shown, even if it is still empty.
            handler.postDelayed(refreshRunnable, 2500L);
        }
        else if(activity!=null&&listView!=null) {
            // Binds directly to the current holder list without reloading it from PersonCtrl.
            adapter = new GroupListAdapter(activity, GroupListHolder.groups);
            listView.setAdapter(adapter);
            adapter.deleteListener = deleteListener;
            listView.setOnItemClickListener(itemClickListener);
        }

    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_group_4;
    }

    @Override
    public final void initViews(View rootView) {

        AppCompatImageView imageView_back = rootView.findViewById(R.id.fragment_group_4_image_back);
        AppCompatTextView build = rootView.findViewById(R.id.fragment_group_4_text_view_build);
        imageView_back.setOnClickListener(this);
        build.setOnClickListener(this);

        listView = rootView.findViewById(R.id.fragment_group_4_list_view);
    }

    public final void initData() {
    }

    @Override
    public final void onClick(View v) {
        if(v.getId()==R.id.fragment_group_4_image_back) {
            // 回退
            if(MessageHelper.mode!=0) {
                if (adapter != null) {
                    MessageHelper.mode = 0;
                    adapter.notifyDataSetChanged();
                }
            }
        }
        else if(v.getId()==R.id.fragment_group_4_text_view_build) {
            // 新建
            if(activity!=null){
                Log.i("ham_ft_group4","jumpToBuildGroup");
                Intent intent = new Intent(activity, GroupEditActivity.class);
                activity.startActivity(intent);
            }
        }
    }



    @Override
    public final void onDestroy() {
        super.onDestroy();

        Log.i("ham_ft_group4","onDestroy");
        // Drops a pending refresh so it cannot run after the fragment is destroyed.
        handler.removeCallbacks(refreshRunnable);

    }


    private void reSetAdapter(){
        if(activity!=null&&listView!=null) {
            // Clears and refills the same list object rather than replacing it, so the adapter and
            // listeners all read one shared instance.
            GroupListHolder.groups.clear();
            GroupListHolder.groups.addAll(PersonCtrl.mGroupData);
            Log.i("ham_ft_group4", "reSetAdapter,群组数量" + GroupListHolder.groups.size());

            // A new adapter needs the delete listener and click listener attached again, matching
            // the direct-bind path in onActivityCreated.
            adapter = new GroupListAdapter(activity, GroupListHolder.groups);
            listView.setAdapter(adapter);

            adapter.deleteListener = deleteListener;
            listView.setOnItemClickListener(itemClickListener);
        }
    }



}
