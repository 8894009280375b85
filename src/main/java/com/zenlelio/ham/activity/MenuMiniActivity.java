/*
 * Builds a fixed set of menu entries and shows them in a vertical RecyclerView. onCreate fills
 * functionList with FunctionBean entries, each with an icon, a label and a code number.
 * setupRecyclerView then gives that same list to a MiniMenuAdapter wired to itemClickListener.
 * Last, a runnable is posted to the list view. The list must be filled before setupRecyclerView
 * runs, because the adapter is built on the list as it stands.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MiniMenuAdapter;
import app.util.CommonUtils;
import app.util.HamUtils2;

import com.bumptech.glide.SessionFlags;
import com.bumptech.glide.ScreenCallback;
import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.AnncmntBean2;
import com.zenlelio.ham.bean.FunctionBean;

import java.util.ArrayList;

public class MenuMiniActivity extends BaseActivity {

    // 功能列表
    public final ArrayList functionList = new ArrayList<>();
    public RecyclerView recyclerView;
    public MiniMenuAdapter adapter;
    // 公告红点状态
    public boolean showAnnouncementRedDot = false;

    /**
     * Assigned as the adapter's click listener in setupRecyclerView.
     */
    public final ScreenCallback itemClickListener = new ScreenCallback(16, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_menu);

        // 初始化recyclerView
        recyclerView = findViewById(R.id.mini_menu_recycler_view);

        // 初始化功能列表数据
        if(!functionList.isEmpty()){
            // Clearing before refilling keeps a repeated onCreate on the same instance from
            // doubling the entries. The adapter, if one exists, is notified so it does not keep
            // showing removed positions.
            functionList.clear();
            if(null != adapter){
                adapter.notifyDataSetChanged();
            }
        }

        // A段群组
        FunctionBean bean1 = new FunctionBean();
        bean1.setIcon(R.drawable.ic_stage_a);
        bean1.setName(getString(R.string.str_group_a));
        // The code number, not the list position, identifies an entry. Codes run from 100 to 108,
        // but the announcement entry, 108, sits fourth.
        bean1.setCodeNum(100);
        functionList.add(bean1);

        // B段群组
        FunctionBean bean2 = new FunctionBean();
        bean2.setIcon(R.drawable.ic_stage_b);
        bean2.setName(getString(R.string.str_group_b));
        bean2.setCodeNum(101);
        functionList.add(bean2);

        // A/B 频段切换
        boolean flag = HamUtils2.isN57aBuild();
        // The A/B switch entry is added only when the build is neither the special build nor the
        // N57a build. The list therefore holds 9 entries or 8, and on those builds each later
        // entry moves up one position.
        if(!HamUtils2.isSpecialBuild() && !flag){
            FunctionBean bean3 = new FunctionBean();
            bean3.setIcon(R.drawable.ic_change_ab);
            bean3.setName(getString(R.string.str_a_b_frequency));
            bean3.setCodeNum(102);
            functionList.add(bean3);
        }

        // 公告
        FunctionBean bean11 = new FunctionBean();
        bean11.setIcon(R.drawable.ic_announcement);
        bean11.setName(getString(R.string.str_announcement));
        bean11.setCodeNum(108);
        bean11.setShowRedDot(false);
        // 检查是否有新公告（未读公告）
        AnncmntBean2 anncmntBean = SessionFlags.latestAnnouncement;
        if (anncmntBean != null) {
            long newAnnouncementVersion = anncmntBean.getAnncmentVerCode();
            // A missing preference yields -1, so if no read version was ever stored, any latest
            // version counts as unread. Example: latest 5 with stored -1 shows the dot; stored 5
            // shows none.
            long readAnnouncementVersion = CommonUtils.getLongPref("has_read_announcement_version_code", -1L);
            // 已读版本与最新版本不同即有未读公告，设置红点状态
            boolean hasUnread = readAnnouncementVersion != newAnnouncementVersion;
            // The field mirrors the entry's dot. When no latest announcement is known, both stay
            // false.
            showAnnouncementRedDot = hasUnread;
            bean11.setShowRedDot(hasUnread);
        }
        functionList.add(bean11);

        // 通话记录
        FunctionBean bean4 = new FunctionBean();
        bean4.setIcon(R.drawable.ic_call_log);
        bean4.setName(getString(R.string.str_speak_record_list));
        bean4.setCodeNum(103);
        functionList.add(bean4);

        // VOX
        FunctionBean bean5 = new FunctionBean();
        bean5.setIcon(R.drawable.ic_vox_yuan);
        bean5.setName(getString(R.string.str_vox));
        bean5.setCodeNum(104);
        functionList.add(bean5);

        // 设置
        FunctionBean bean6 = new FunctionBean();
        bean6.setIcon(R.drawable.ic_settings);
        bean6.setName(getString(R.string.str_setting));
        bean6.setCodeNum(105);
        functionList.add(bean6);

        // 关于 SIM
        FunctionBean bean7 = new FunctionBean();
        bean7.setIcon(R.drawable.ic_about);
        bean7.setName(getString(R.string.str_about_sim));
        bean7.setCodeNum(106);
        functionList.add(bean7);

        // 关于开发团队
        FunctionBean bean8 = new FunctionBean();
        bean8.setIcon(R.drawable.ic_about);
        bean8.setName(getString(R.string.str_about_zenlelio));
        bean8.setCodeNum(107);
        functionList.add(bean8);

        setupRecyclerView();
        // 延迟获取焦点
        if (recyclerView != null) {
            // Posting on the view runs the runnable on the main thread 300 ms after this point,
            // after onCreate has returned. It is skipped when the view was not found.
            recyclerView.postDelayed(new MenuFocusRunnable(recyclerView), 300);
        }
    }

    public final void setupRecyclerView() {
        // When the view is missing, no adapter is created and adapter stays null.
        if (recyclerView != null) {
            // 设置布局管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new MiniMenuAdapter(this, functionList);
            // 设置点击监听器
            adapter.onItemClickListener = itemClickListener;
            recyclerView.setAdapter(adapter);
        }
    }
}
