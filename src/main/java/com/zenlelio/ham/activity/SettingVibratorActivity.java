/*
 * Shows the vibration settings. A switch reflects the enable_vibrator preference, which defaults
 * to true, and a list of seven interval choices marks the entry equal to the vibrator_value_picked
 * preference. onCreate builds the beans, hands them to a VibratorAdapter with itemClickListener,
 * and hides the list when vibration is off. Later changes go through switchListener and
 * itemClickListener, both built with this activity.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.VibratorBean;

import app.adapter.DividerDecoration;
import app.adapter.VibratorAdapter;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;

import java.util.ArrayList;

public class SettingVibratorActivity extends BaseActivity implements View.OnClickListener {

    //振动列表
    public final ArrayList<VibratorBean> vibratorBeans = new ArrayList<>();
    public static final int defaultValue = 0;
    public VibratorAdapter adapter;
    public RecyclerView recyclerView;
    public final com.bumptech.glide.ScreenCallback itemClickListener = new com.bumptech.glide.ScreenCallback(22, this);
    public final CheckedChangeHandler switchListener = new CheckedChangeHandler(this, 6);

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.setting_vibrator_image_view_back) {
            finish();
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_set_vibrator);
        AppCompatImageView back = findViewById(ViewIds.setting_vibrator_image_view_back);
        SwitchCompat enable = findViewById(ViewIds.setting_vibrator_switch_enable);
        recyclerView = findViewById(ViewIds.setting_vibrator_recycler_view);

        // Labels pair with itemValues by index, so the two lists must keep the same length and
        // order.
        ArrayList<String> itemNames = new ArrayList<>(9);
        itemNames.add("1 min");
        itemNames.add("5 min");
        itemNames.add("10 min");
        itemNames.add("15 min");
        itemNames.add("20 min");
        itemNames.add("25 min");
        itemNames.add("30 min");

        ArrayList<Long> itemValues = new ArrayList<>(9);
        // Values are milliseconds: 60000 is 1 min, and 900000 = 15 × 60000 matches the 15 min
        // label.
        itemValues.add(60000L);
        itemValues.add(300000L);
        itemValues.add(600000L);
        itemValues.add(900000L);
        itemValues.add(1200000L);
        itemValues.add(1500000L);
        itemValues.add(1800000L);

        // When nothing is stored, 900000 marks the 15 min row as picked. A stored value that
        // matches no entry leaves every row unpicked.
        long pickValue = CommonUtils.getLongPref("vibrator_value_picked", 900000L);

        vibratorBeans.clear();
        for (int i = 0, max = itemNames.size(); i < max; i++) {
            VibratorBean bean = new VibratorBean();
            // The Long from the list is unboxed to compare with the primitive pickValue, so this
            // compares numbers rather than references.
            boolean hasPicked = itemValues.get(i) == pickValue;
            bean.setHasPicked(hasPicked);
            bean.setItemName(itemNames.get(i));
            bean.setItemValue(itemValues.get(i));
            vibratorBeans.add(bean);
        }

        adapter = new VibratorAdapter(this, vibratorBeans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerDecoration dividerItemDecoration = new DividerDecoration(this);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.listener = itemClickListener;

        back.setOnClickListener(this);

        final boolean vibrationEnable = CommonUtils.getBooleanPref("enable_vibrator", true);
        // The checked state is set before the listener is attached, so this initial setChecked
        // does not reach switchListener.
        if (enable != null) {
            enable.setChecked(vibrationEnable);
            enable.setOnCheckedChangeListener(switchListener);
        }

        // The list's visibility follows the preference only here at creation; later toggles depend
        // on switchListener.
        if (vibrationEnable) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }
}
