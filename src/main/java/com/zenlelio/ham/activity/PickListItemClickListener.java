/*
 * Handles list item taps for several picker screens, using the type given at construction. The
 * type must match the activity's runtime class: 0 BtBleActivity, 1 PickBleDeviceActivity, 2
 * PickContinentActivity, 3 PickCountryActivity, and PickCountryV2Activity for the rest. The BLE
 * branch stops scanning, then connects or offers to disconnect. The continent and country-V2
 * branches open the next screen, passing the chosen item and modifyPosition as intent extras.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.util.CommonUtils;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.BtBean;
import com.zenlelio.ham.bean.ContinentEntity;
import com.zenlelio.ham.bean.CountryBean;
import com.zenlelio.ham.bean.LinkBean;

public final class PickListItemClickListener implements AdapterView.OnItemClickListener {

    public final BaseActivity activity;
    public final int type;

    public PickListItemClickListener(BaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        BaseActivity base = this.activity;
        switch(this.type){
            case 0: {
                BtBleActivity ble = ((BtBleActivity) base);

                // Taps are ignored while no device has been found.
                if (ble.foundDevices.size() > 0) {
                    CommonUtils.logInfo("ham_BtBleActivity", "onItemClick 点击列表项时 停止扫描");
                    ble.stopLeScan2();
                    BtBean btBean = (BtBean) ble.foundDevices.get(position);
                    if (btBean != null) {
                        // Tapping the device that is already connected asks to disconnect instead
                        // of reconnecting; any other device replaces the cached one and a GATT
                        // connection is started.
                        if (ble.isConnected && (ble.cachedDevice != null) && btBean.getDevice().getAddress().equals(ble.cachedDevice.getAddress())) {
                            ble.showDisconnectDialog();
                        } else {
                            ble.cachedDevice = btBean.getDevice();
                            // The cached device, name and MAC are updated before updateDeviceInfo
                            // runs.
                            ble.savedDeviceName = btBean.getBtName();
                            ble.savedMacAddress = btBean.getBtAddress();
                            ble.connectGatt(ble.cachedDevice);
                            ble.updateDeviceInfo();
                        }
                    }
                }
            }
            break;

            case 1: {
                PickBleDeviceActivity deviceActivity = ((PickBleDeviceActivity) base);
                // Starting the BLE screen and then finishing this one removes the picker from the
                // back stack.
                deviceActivity.startActivity(new Intent(deviceActivity, BtBleActivity.class));
                deviceActivity.finish();
            }
            break;


            case 2: {
                PickContinentActivity contActivity = ((PickContinentActivity) base);
                ContinentEntity continentEntity = (ContinentEntity) contActivity.items.get(position);
                Intent intent = new Intent(contActivity, PickCountryV2Activity.class);
                intent.putExtra("extra_key_continent_entity", continentEntity);
                // modifyPosition is forwarded unchanged under the same key, just as the default
                // branch does for the next screen.
                intent.putExtra("extra_key_modify_position_of_link", contActivity.modifyPosition);
                contActivity.startActivity(intent);
            }
            break;

            case 3: {
                PickCountryActivity countryActivity = ((PickCountryActivity) base);
                // Positions outside filteredBeans are ignored.
                if (position >= 0 && position < countryActivity.filteredBeans.size()) {
                    LinkBean linkBean = countryActivity.filteredBeans.get(position);
                    String string = linkBean.getCountryName();
                    String continent_id = linkBean.getContinentCode();
                    String country_id = linkBean.getCountryCode();
                    // Shows a short toast of the country name and country code joined by a comma.
                    Toast.makeText(countryActivity, string + "," + country_id, Toast.LENGTH_SHORT).show();
                }
            }
            break;

            default: {
                PickCountryV2Activity pickCountryActivity = ((PickCountryV2Activity) base);
                // Positions outside countryList are ignored, so no screen opens for them.
                if (position >= 0 && position < pickCountryActivity.countryList.size()) {
                    CountryBean countryBean = pickCountryActivity.countryList.get(position);
                    //点击国家, 进入频道列表
                    Intent intent = new Intent(pickCountryActivity, ChainListV2Activity.class);
                    intent.putExtra("extra_key_link_bean_country", countryBean);
                    intent.putExtra("extra_key_modify_position_of_link", pickCountryActivity.modifyPosition);
                    pickCountryActivity.startActivity(intent);
                }
            }
            break;



        }

    }
}
