/*
 * Shows the transmit time-out choices as a single-choice list in a RecyclerView. onCreate picks a
 * nine- or twelve-option list by device model, builds one TotBean per option, and marks the one
 * whose index equals the stored "tot_position_picked". Item taps are passed to itemPickCallback
 * through the adapter, and both header buttons only close the screen.
 */
package com.zenlelio.ham.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ScreenCallback;
import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.TotBean;

import java.util.ArrayList;

import app.adapter.DividerDecoration;
import app.adapter.TotTimeAdapter;
import app.util.CommonUtils;
import app.device.DeviceModelRegistry;

public class SettingTotActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Holds the TotBean rows; the adapter is given this same list.
     */
    public final ArrayList items = new ArrayList();
    public TotTimeAdapter adapter;
    public final ScreenCallback itemPickCallback = new ScreenCallback(21, this);
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tot);

        AppCompatImageView back = findViewById(R.id.tot_iv_back);
        AppCompatImageView complete = findViewById(R.id.tot_iv_complete);
        recyclerView = findViewById(R.id.tot_recycler_view);

        String[] times = {"10 s", "20 s", "30 s", "40 s", "50 s", "60 s", "70 s", "80 s", "90 s"};
        String[] times2 = {"10 s", "20 s", "30 s", "40 s", "50 s", "60 s", "70 s", "80 s", "90 s", "100 s", "110 s", "120 s"};

        // Models listed among the values of DeviceModelRegistry.allowedModels get twelve options
        // up to 120 s, all others get nine up to 90 s.
        this.timeOptions = DeviceModelRegistry.allowedModels.containsValue(Build.MODEL) ? times2 : times;

        // The default index 5 is "60 s" in both lists. A stored index of 9 to 11 on a nine-option
        // device marks no row.
        int positionPicked = CommonUtils.getIntPref(5, "tot_position_picked");

        for(int i = 0, length = this.timeOptions.length; i < length; i++){
            TotBean totBean_name = new TotBean();
            totBean_name.setTotTimeName(this.timeOptions[i]);
            // At most one row is marked, because only one index can equal positionPicked.
            if(positionPicked == i){
                totBean_name.setHasPicked(true);
            }else{
                totBean_name.setHasPicked(false);
            }
            items.add(totBean_name);
        }

        adapter = new TotTimeAdapter(this, items);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        DividerDecoration itemDecoration = new DividerDecoration(this);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        /**返回**/
        back.setOnClickListener(this);
        /**完成**/
        complete.setOnClickListener(this);

        /**设置条目点击事件**/
        adapter.itemClickListener = this.itemPickCallback;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back and complete behave the same: onClick stores nothing and just closes the screen.
        if (id == R.id.tot_iv_back || id == R.id.tot_iv_complete) {
            finish();
        }
    }

    /**
     * Assigned in onCreate before the loop and before the adapter is built.
     */
    public String[] timeOptions;

}
