/*
 * Lists selectable Bluetooth device types in a GridView. onCreate builds one BleDeviceBean for
 * each entry of the parallel iconIds and names arrays, hands the beans to a
 * BluetoothDeviceAdapter, and routes item taps to a PickListItemClickListener. A header button
 * switches the grid between one and two columns and swaps its own icon to show the other layout.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.widget.AppCompatImageView;

import app.adapter.BluetoothDeviceAdapter;
import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.ViewIds;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.BleDeviceBean;

import java.util.ArrayList;

/**
 * 选择蓝牙设备(Ble Type)
 */
public class PickBleDeviceActivity extends BaseActivity implements View.OnClickListener {
    //列表显示的图标Id列表
    public final int[] iconIds = {Drawable2.ic_button_1};
    //列表显示的名称列表
    public final String[] names = {"Handset TBB01"};
    //显示列表的控件
    public GridView gridView;
    //切换显示样式的按钮(列表样式和网格样式)
    public AppCompatImageView changeViewButton;
    //显示的数据集合
    public final ArrayList<BleDeviceBean> devices = new ArrayList<>(1);
    //选项点击监听
    public final PickListItemClickListener itemClickListener = new PickListItemClickListener(this, 1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_ble_type_list);

        AppCompatImageView backButton = findViewById(ViewIds.ble_type_list_image_view_back);
        backButton.setOnClickListener(this);

        changeViewButton = findViewById(ViewIds.ble_type_list_image_view_change_view);
        changeViewButton.setOnClickListener(this);
        gridView = findViewById(ViewIds.ble_type_list_grid_view);

        devices.clear();
        // The loop bound comes from iconIds, and both arrays are read at the same index, so names
        // needs at least as many entries as iconIds.
        for (int i = 0, n = iconIds.length; i < n; i++) {
            int iconId = iconIds[i];
            String name = names[i];
            BleDeviceBean bean = new BleDeviceBean();
            bean.setDrawableId(iconId);
            bean.setAliaName(name);
            devices.add(bean);
        }
        BluetoothDeviceAdapter adapter = new BluetoothDeviceAdapter(this, devices, 1);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
    }

    public static final int DEFAULT_CODE = 0x00;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.ble_type_list_image_view_back) {//返回
            this.finish();
        } else if (id == ViewIds.ble_type_list_image_view_change_view) {//列表样式和网格样式之间的切换
            // If either view is missing, the toggle is skipped.
            if (gridView == null || changeViewButton == null) {
                return;
            }
            // Any column count other than 1 switches to a single column. For example, 2 becomes 1
            // and shows the grid icon, while 1 becomes 2 and shows the list icon, so each tap
            // alternates between the two layouts.
            int count = gridView.getNumColumns();
            if (count == 1) {
                gridView.setNumColumns(2);
                changeViewButton.setImageResource(Drawable2.ic_list_white);
            } else {
                gridView.setNumColumns(1);
                changeViewButton.setImageResource(Drawable2.ic_grid_white);
            }
        }
    }
}
