/*
 * Caches the three child views of a classic Bluetooth row, the type icon, name and MAC address,
 * looked up once per inflated row and stored in its tag by BluetoothDeviceAdapter.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.res.ViewIds;

public final class BluetoothItemHolder {

    public final AppCompatTextView nameText;
    public final AppCompatImageView typeIcon;
    public final AppCompatTextView macText;

    public BluetoothItemHolder(View v) {
        typeIcon = v.findViewById(ViewIds.item_bt_iv_type);
        nameText = v.findViewById(ViewIds.item_bt_name);
        macText = v.findViewById(ViewIds.item_bt_mac_address);
    }
}
