/*
 * Shows a list of continents with link counts. The data comes from the ValueList.values cache when
 * it holds entries, and otherwise from a WorkerTask that queries the server's
 * countContinentLinkNum action. The task runs on the shared executor, or on a new thread if that
 * executor is shut down, and posts its result through a main-looper Handler wrapped around an
 * ActivityMessageHandler. showContinentList then fills the ListView and attaches the item click
 * listener.
 */
package com.zenlelio.ham.activity;

import static app.util.CommonUtils.logDebug;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatImageView;

import app.adapter.PickerAdapter;
import app.ham.cache.ValueList;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.ham.task.WorkerTask;
import executor.ExecutorHolder;
import app.util.LoadingDialogHelper2;
import com.zenlelio.ham.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class PickContinentActivity extends BaseActivity implements View.OnClickListener {

    public ListView listView;
    /**
     * A private copy of the displayed rows, which the PickerAdapter reads from.
     */
    public final ArrayList items = new ArrayList<>();
    /**
     * Stays at -1 when the launching intent has no "extra_key_modify_position_of_link" extra.
     */
    public int modifyPosition = -1;

    public final PickListItemClickListener itemClickListener = new PickListItemClickListener(this, 2);

    /**
     * Created in onCreate and dismissed in onDestroy if it is set.
     */
    public LoadingDialogHelper2 progressController = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_pick_continent);
        AppCompatImageView backButton = findViewById(ViewIds.pick_continent_image_view_back);
        backButton.setOnClickListener(this);

        listView = findViewById(ViewIds.pick_continent_list_view);

        modifyPosition = getIntent().getIntExtra("extra_key_modify_position_of_link", -1);

        progressController = new LoadingDialogHelper2(this);

        ArrayList models = ValueList.values;
        // A non-empty cache is shown at once, so no request is made.
        if(!models.isEmpty()) {
            logDebug("ham_Country", "从缓存中读取大洲下链路数量统计数据");
            showContinentList(models);
        } else {
            // The host comes from the stored "login_server_ip" preference, falling back to a fixed
            // default; port 8081 and the action path are fixed.
            String url = "http://" + app.util.CommonUtils.getStringPref("login_server_ip", "203.0.113.10") + ":8081/online/alarm/CGI!countContinentLinkNum.action?token=YOUR_TOKEN";
            WorkerTask workerTask = new WorkerTask();
            ActivityMessageHandler callback = new ActivityMessageHandler(17, this);
            // The main looper makes sure the reply is handled on the UI thread, where the ListView
            // can be updated.
            Handler handler = new Handler(Looper.getMainLooper(), callback);
            workerTask.target = this;
            workerTask.input = url;
            workerTask.callbackTarget = handler;
            ThreadPoolExecutor executor = ExecutorHolder.executor;
            if(!executor.isShutdown()) {
                executor.submit(workerTask);
            } else {
                Thread thread = new Thread(workerTask);
                thread.start();
            }
        }
    }

    /**
     * Ignores a null list and does nothing while listView is not yet bound. The rows are copied
     * into items, so later changes to the caller's list, such as the shared cache, do not alter
     * what the adapter shows.
     */
    public final void showContinentList(List models) {
        if(null == this.listView) {
            return;
        }
        if(null != models) {
            this.items.clear();
            this.items.addAll(models);
            // A new adapter is set on each call, and the click listener is attached only once data
            // is present.
            PickerAdapter adapter = new PickerAdapter(this, this.items);
            this.listView.setAdapter(adapter);
            this.listView.setOnItemClickListener(this.itemClickListener);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The loading dialog is dismissed so it does not outlive the activity's window.
        if(progressController != null) {
            progressController.dismiss();
        }
        // The rows are dropped when the screen goes away; the ValueList cache is not touched.
        this.items.clear();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == ViewIds.pick_continent_image_view_back) {
            this.finish();
        }
    }
}
