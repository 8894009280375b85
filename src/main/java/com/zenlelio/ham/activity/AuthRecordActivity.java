package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ScreenCallback;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.uiutil.OptionsDialogFragment;

import java.util.ArrayList;

import app.adapter.AuthRecordAdapter;
import app.data2.AuthRecordRefreshListenersHolder;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.LoadingDialogHelper2;

/**
 * 呼号认证记录: the list of the account's authentication records; "add" offers the authentication
 * page as a WeChat QR code or in the browser (OptionsDialogFragment).
 */
public class AuthRecordActivity extends BaseActivity implements View.OnClickListener {
    public LoadingDialogHelper2 loadingHelper;
    public AuthRecordAdapter adapter;
    public boolean refreshing;
    public final ArrayList records = new ArrayList();
    public AppCompatTextView noDataText;
    // Lets a finished authentication submit refresh this list (ActivityMessageHandler case 2)
    public final AuthRecordHolder recordHolder = new AuthRecordHolder(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_auth_record);
        findViewById(ViewIds.auth_record_image_view_back).setOnClickListener(this);
        findViewById(ViewIds.auth_record_image_view_add).setOnClickListener(this);
        noDataText = findViewById(ViewIds.auth_record_text_view_no_data);
        RecyclerView recyclerView = findViewById(ViewIds.auth_record_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AuthRecordAdapter(this, records);
        recyclerView.setAdapter(adapter);
        loadingHelper = new LoadingDialogHelper2(this);
        AuthRecordRefreshListenersHolder.pool.listeners.add(recordHolder);
        refreshRecord();
    }

    /**
     * Shows the list as it now stands: the no-data hint when it is empty.
     */
    public static void finishRefresh(AuthRecordActivity activity) {
        if (activity.noDataText != null) {
            activity.noDataText.setVisibility(activity.records.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public final void refreshRecord() {
        adapter.notifyDataSetChanged();
        finishRefresh(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.auth_record_image_view_back) {
            finish();
        } else if (id == ViewIds.auth_record_image_view_add) {
            OptionsDialogFragment dialog = new OptionsDialogFragment();
            // The dialog only reads the target (this page) from the holder
            dialog.listenerHolder = new ScreenCallback(0, this);
            dialog.show(getSupportFragmentManager(), "auth_options");
        }
    }

    @Override
    public void onDestroy() {
        AuthRecordRefreshListenersHolder.pool.listeners.remove(recordHolder);
        loadingHelper.dismiss();
        super.onDestroy();
    }
}
