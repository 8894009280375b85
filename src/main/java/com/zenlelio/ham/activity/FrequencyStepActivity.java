/*
 * Shows the list of frequency step names from a resource array, with one row marked as picked. The
 * marked row is the position last stored in preferences. Each name is wrapped in a
 * FrequencyStepBean, and the list is passed to a FrequencyStepAdapter inside a vertical
 * RecyclerView with dividers. Row clicks go to itemClickCallback through the adapter. The back and
 * complete buttons both only finish the screen.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.FrequencyStepBean;

import java.util.ArrayList;

import app.adapter.DividerDecoration;
import app.adapter.FrequencyStepAdapter;
import app.res.ArrayIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;

public class FrequencyStepActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_frequency_step);
        AppCompatImageView backBtn = findViewById(ViewIds.frequency_step_iv_back);
        AppCompatImageView completeBtn = findViewById(ViewIds.frequency_step_iv_complete);
        recyclerView = findViewById(ViewIds.frequency_step_recycler_view);

        stepNames = getResources().getStringArray(ArrayIds.frequency_step_name_array);
        // 上次选择的
        int stepName = CommonUtils.getIntPref(0, "frequency_step_position_picked");
        int len = stepNames.length;
        // Exactly one row is marked when the stored position is in range; for example, a stored 2
        // with five names marks row 2 only. A value below 0 or at or above the array length marks
        // no row.
        for (int i = 0; i < len; i++) {
            FrequencyStepBean bean = new FrequencyStepBean();
            bean.setStepName(stepNames[i]);
            // 设置默认值
            if (stepName == i) {
                bean.setHasPicked(true);
            } else {
                bean.setHasPicked(false);
            }
            items.add(bean);
        }
        // Built after the loop, so the adapter receives the fully populated list.
        adapter = new FrequencyStepAdapter(this, items);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        DividerDecoration decoration = new DividerDecoration(this);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);

        // 返回按钮
        backBtn.setOnClickListener(this);
        // 完成按钮
        completeBtn.setOnClickListener(this);
        // Set after setAdapter; the adapter uses this field for row clicks.
        adapter.itemClickListener = itemClickCallback;
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Complete and back take the same path here: neither one writes the selection, they only
        // close the screen.
        if (vId == ViewIds.frequency_step_iv_back ||
                vId == ViewIds.frequency_step_iv_complete){
            finish();
        }
    }

    public RecyclerView recyclerView;
    public FrequencyStepAdapter adapter;
    public String[] stepNames;
    /**
     * Filled once in onCreate and given to the adapter; the list is final, but its contents are
     * not fixed.
     */
    public final ArrayList<FrequencyStepBean> items = new ArrayList<>();
    public final com.bumptech.glide.ScreenCallback itemClickCallback = new com.bumptech.glide.ScreenCallback(12, this);
}
