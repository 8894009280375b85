/*
 * Announcement list screen. onCreate sets up a RecyclerView and fills it from the announcement
 * cached in SessionFlags. The refresh button is throttled to one request per 60 seconds using a
 * timestamp kept in FrequencyStore. Each refresh submits a HamBackgroundTask that fetches a
 * locale-dependent XML file. The result is handled by an ActivityMessageHandler on the main
 * looper. showAnnouncements copies a list into the activity's own list and attaches a fresh
 * adapter with the shared click listener.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.AnncmntBean2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.AnnouncementAdapter;
import app.adapter.DividerDecoration;
import executor.ExecutorHolder;
import executor.ThreadConfig;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.ham.task.HamBackgroundTask;
import app.util.CommonUtils;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.LoadingDialogHelper2;

//Ham免费公告界面
public class AnnouncementActivity extends BaseActivity
        implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Backing list owned by the activity and handed to every adapter; it is cleared in onDestroy.
     */
    public final ArrayList announcements = new ArrayList<>();
    /**
     * Built once and re-attached to each new adapter that showAnnouncements creates.
     */
    public final com.bumptech.glide.ScreenCallback adapterListener = new com.bumptech.glide.ScreenCallback(3, this);
    public LoadingDialogHelper2 asyncHelper;
    public AnnouncementAdapter adapter;
    public RecyclerView announcementList;

    /**
     * An empty list keeps the previous contents but still rebuilds the adapter; a null list would
     * throw at isEmpty.
     */
    public final void showAnnouncements(List list) {

        // Skips everything if the RecyclerView was not found, so no adapter is created.
        if (announcementList == null)
            return;

        if (!list.isEmpty()) {
            //显示在列表上
            CommonUtils.logDebug("ham_AnnouncementActivity", "公告数量是 " + list.size());
            // Clearing before addAll replaces the shown entries instead of appending duplicates.
            announcements.clear();
            announcements.addAll(list);
        } else {
            CommonUtils.logError("ham_AnnouncementActivity", "list 是空的,公告数量是 0");
        }

        // A new adapter is created on each call, so the click listener must be set again every
        // time.
        adapter = new AnnouncementAdapter(this, announcements);
        announcementList.setAdapter(adapter);
        adapter.clickListener = adapterListener;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == ViewIds.announcement_image_view_back) {
            finish();
        } else if (id == ViewIds.announcement_image_view_refresh) {
            //刷新公告
            long last_timestamp = kotlin.collections.FrequencyStore.announcementsRefreshMillis;//上一次的刷新时间戳
            long now_timestamp = System.currentTimeMillis();
            //60 秒
            if (now_timestamp - last_timestamp < 60 * 1000L) {
                HamUtils.showCustomToast(this, getString(StringResourceIds.str_do_not_operrate_frequently), Toast.LENGTH_SHORT);
            } else {
                // Stamped before the task runs, so a refresh that later fails still counts toward
                // the 60 seconds.
                kotlin.collections.FrequencyStore.announcementsRefreshMillis = now_timestamp;
                //刷新新的公告
                HamBackgroundTask task = new HamBackgroundTask(1);
                // Weak reference, so the background task does not keep a finished activity alive.
                task.payload = new WeakReference<>(this);

                boolean isEnglish = HamUtils2.isEnglishLocale(this);
                String xmlUrl;//公告xml的连接地址
                if (isEnglish) {
                    xmlUrl = "http://www.vendor.example/app/ham/announcement/v_en.xml";
                } else {
                    xmlUrl = "http://www.vendor.example/app/ham/announcement/v_cn.xml";
                }
                task.target = xmlUrl;

                ActivityMessageHandler hamHandler = new ActivityMessageHandler(0, this);
                // Bound to the main looper, so ActivityMessageHandler runs on the UI thread
                // whichever worker sends the message.
                task.handler = new Handler(Looper.getMainLooper(), hamHandler);
                TimeUnit timeUnit = ThreadConfig.timeUnit;
                // With the executor shut down nothing is submitted, but the timestamp above has
                // already been updated.
                if (!ExecutorHolder.executor.isShutdown())
                    ExecutorHolder.executor.submit(task);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_announcement);

        //返回
        AppCompatImageView imageView = findViewById(ViewIds.announcement_image_view_back);
        imageView.setOnClickListener(this);

        //刷新
        AppCompatImageView iv_refresh = findViewById(ViewIds.announcement_image_view_refresh);
        iv_refresh.setOnClickListener(this);

        //公告列表
        announcementList = findViewById(ViewIds.announcement_recycler_view);
        LinearLayoutManager mylayoutManager = new LinearLayoutManager(this);
        announcementList.setLayoutManager(mylayoutManager);

        //设置分割线
        DividerDecoration itemDecoration = new DividerDecoration(this);
        announcementList.addItemDecoration(itemDecoration);

        asyncHelper = new LoadingDialogHelper2(this);

        //Log一数据
        AnncmntBean2 anncmntBean = com.bumptech.glide.SessionFlags.latestAnnouncement;
        CommonUtils.logDebug("ham_AnnouncementActivity", "AnncmntBean2 is " + anncmntBean);
        if (anncmntBean != null) {
            //显示
            showAnnouncements(anncmntBean.getList());
        }
    }

    @Override
    public final void onDestroy() {
        announcements.clear();
        // Dismisses any loading dialog before the window goes away.
        if (asyncHelper != null) {
            asyncHelper.dismiss();
        }
        super.onDestroy();
    }
}
