/*
 * Lets the user choose a nearby-search radius from a spinner of twenty options and stores the
 * choice as an int preference under "near_by_temp_group_distance". init fills two index-aligned
 * arrays: the labels shown in the spinner and the numbers saved. onCreate builds the adapter from
 * the labels, finds the stored number's index to preselect, and only then attaches the selection
 * listener, which writes the matching number on each later choice.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

import app.util.CommonUtils;

import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;

public class SettingNearByVipActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    public AppCompatSpinner mSpinner;
    /**
     * Parallel to distanceValues: entry i is what the spinner shows at position i.
     */
    public String[] distanceTexts;
    /**
     * Each value is its label's kilometres times 1000, e.g. "35 KM" at index 6 maps to 35000. Both
     * arrays must keep the same length and order, because onItemSelected indexes this array with
     * the spinner position.
     */
    public int[] distanceValues;

    /**
     * Must run before the adapter is created in onCreate, since the adapter reads distanceTexts.
     */
    private void init(){
        distanceTexts = new String[20];
        distanceTexts[0] = "5 KM";
        distanceTexts[1] = "10 KM";
        distanceTexts[2] = "15 KM";
        distanceTexts[3] = "20 KM";
        distanceTexts[4] = "25 KM";
        distanceTexts[5] = "30 KM";
        distanceTexts[6] = "35 KM";
        distanceTexts[7] = "40 KM";
        distanceTexts[8] = "45 KM";
        distanceTexts[9] = "50 KM";
        distanceTexts[10] = "55 KM";
        distanceTexts[11] = "60 KM";
        distanceTexts[12] = "65 KM";
        distanceTexts[13] = "70 KM";
        distanceTexts[14] = "75 KM";
        distanceTexts[15] = "80 KM";
        distanceTexts[16] = "85 KM";
        distanceTexts[17] = "90 KM";
        distanceTexts[18] = "95 KM";
        distanceTexts[19] = "100 KM";

        distanceValues = new int[20];
        distanceValues[0] = 5000;
        distanceValues[1] = 10000;
        distanceValues[2] = 15000;
        distanceValues[3] = 20000;
        distanceValues[4] = 25000;
        distanceValues[5] = 30000;
        distanceValues[6] = 35000;
        distanceValues[7] = 40000;
        distanceValues[8] = 45000;
        distanceValues[9] = 50000;
        distanceValues[10] = 55000;
        distanceValues[11] = 60000;
        distanceValues[12] = 65000;
        distanceValues[13] = 70000;
        distanceValues[14] = 75000;
        distanceValues[15] = 80000;
        distanceValues[16] = 85000;
        distanceValues[17] = 90000;
        distanceValues[18] = 95000;
        distanceValues[19] = 100000;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_near_by);
        init();
        AppCompatImageView back = findViewById(R.id.near_by_image_view_back);
        back.setOnClickListener(this);

        mSpinner = findViewById(R.id.near_by_spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, distanceTexts);
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        mSpinner.setAdapter(adapter);

        /**读取用户选择的距离，未匹配时选中最后一项**/
        int currentDistance = CommonUtils.getIntPref(300000, "near_by_temp_group_distance");
        // Falls back to the last position, 19 ("100 KM"), when the stored value matches no entry.
        // The 300000 default matches none, so with no saved preference the loop finds nothing and
        // 19 stays selected; a stored 15000 stops the loop at i = 2.
        int selectPosition = distanceValues.length - 1;
        for(int i = 0, length = distanceValues.length; i < length; i++){
            if(currentDistance == distanceValues[i]){
                selectPosition = i;
                break;
            }
        }
        // The selection is set before the listener is attached. If the spinner later reports this
        // initial position to the listener, it saves distanceValues[selectPosition], so an
        // unmatched stored value would become 100000.
        mSpinner.setSelection(selectPosition);
        mSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.near_by_image_view_back){
            finish();
        }
    }

    /**
     * The position indexes distanceValues directly, so choosing "10 KM" at position 1 saves 10000.
     */
    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        /**保存用户选择的值**/
        CommonUtils.saveInt(distanceValues[i], "near_by_temp_group_distance");
    }

    /**
     * Clearing the selection leaves the stored distance unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }
}
