/*
 * Distance picker with six labels from 5 KM to 30 KM, each paired by index with a value in metres
 * from 5000 to 30000. onCreate fills a Spinner with the labels and selects the index whose value
 * equals the stored "near_by_temp_group_distance", then attaches the listener. Each selection
 * stores the metre value at the chosen index.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

import com.zenlelio.ham.base.BaseActivity;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;

public class SettingNearByActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public int[] distanceValues;
    public String[] distanceLabels;
    public AppCompatSpinner distanceSpinner;

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.near_by_image_view_back) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_setting_near_by);
        // Labels and values are parallel arrays, so entry i of one describes entry i of the other;
        // adding a distance means changing both.
        String[] strArr = new String[6];
        this.distanceLabels = strArr;
        strArr[0] = "5 KM";
        strArr[1] = "10 KM";
        strArr[2] = "15 KM";
        strArr[3] = "20 KM";
        strArr[4] = "25 KM";
        strArr[5] = "30 KM";
        int[] iArr = new int[6];
        this.distanceValues = iArr;
        iArr[0] = 5000;
        iArr[1] = 10000;
        iArr[2] = 15000;
        iArr[3] = 20000;
        iArr[4] = 25000;
        iArr[5] = 30000;
        ((AppCompatImageView) findViewById(ViewIds.near_by_image_view_back))
                .setOnClickListener(this);
        this.distanceSpinner = (AppCompatSpinner) findViewById(ViewIds.near_by_spinner);
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, this.distanceLabels);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        this.distanceSpinner.setAdapter(arrayAdapter);
        // The default 300000 is not in the table. Any value without a match keeps length at the
        // last index, so the default selects index 5, "30 KM".
        int intPref = CommonUtils.getIntPref(300000, "near_by_temp_group_distance");
        int length = this.distanceValues.length - 1;
        int i = 0;
        while (true) {
            if (i >= this.distanceValues.length) {
                break;
            }
            if (intPref == this.distanceValues[i]) {
                length = i;
                break;
            }
            i++;
        }
        this.distanceSpinner.setSelection(length);
        this.distanceSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        // The position indexes distanceValues directly; position 2 stores 15000.
        CommonUtils.saveInt(this.distanceValues[i], "near_by_temp_group_distance");
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
