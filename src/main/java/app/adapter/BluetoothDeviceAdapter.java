/*
 * Backs an AdapterView list of Bluetooth devices in one of two modes fixed at construction: type 0
 * renders BtBean entries with a type icon, name and MAC address, and any other type renders
 * BleDeviceBean entries with an image and alias. Each mode inflates its own row layout and caches
 * a holder in the row's tag, so a recycled convertView is reused without repeated view lookups.
 * Images are loaded through Glide bound to the activity.
 */
package app.adapter;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.res.LayoutIds;

import com.bumptech.glide.Glide;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.BleDeviceBean;
import com.zenlelio.ham.bean.BtBean;

import app.res.Drawable2;

import java.util.ArrayList;

public final class BluetoothDeviceAdapter extends BaseAdapter {

    public final BaseActivity activity;

    public final ArrayList items;
    // 0 shows classic bluetooth items, any other value BLE devices
    public final int type;

    public BluetoothDeviceAdapter(BaseActivity activity, ArrayList items, int type) {
        super();
        this.type = type;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw element without a null check, so it must only be called for positions
        // below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because type never changes for one adapter, every convertView comes from the same branch
        // and the tag cast always matches the holder stored there.
        switch (type) {
            default:
                BleDeviceHolder bleDeviceHolder;
                if (convertView == null) {
                    convertView = View.inflate(activity, LayoutIds.item_ble_bt_device, null);
                    bleDeviceHolder = new BleDeviceHolder(convertView);
                    convertView.setTag(bleDeviceHolder);
                }
                else {
                    bleDeviceHolder = (BleDeviceHolder) convertView.getTag();
                }

                // Glide.with(activity) ties the load to the activity's lifecycle; the bean's
                // getDrawableId value is the image source.
                Glide.with(activity)
                     .load(((BleDeviceBean) items.get(position)).getDrawableId())
                     .into(bleDeviceHolder.icon);
                String aliaName = ((BleDeviceBean) items.get(position)).getAliaName();
                bleDeviceHolder.text.setText(aliaName);

                break;
            case 0:
                BluetoothItemHolder h;
                if (null == convertView) {
                    convertView = View.inflate(activity, LayoutIds.item_bt, null);
                    h = new BluetoothItemHolder(convertView);
                    convertView.setTag(h);
                }
                else {
                    h = (BluetoothItemHolder) convertView.getTag();
                }
                // 2 equals BluetoothDevice.DEVICE_TYPE_LE and serves as the fallback value.
                int blueType = 2;
                if (activity instanceof AppCompatActivity) {
                    // Reading the device type needs the BLUETOOTH_CONNECT runtime permission on
                    // newer Android releases, so getType is called only when it is granted.
                    if (ContextCompat.checkSelfPermission(
                        activity,
                        "android.permission.BLUETOOTH_CONNECT"
                    ) == PackageManager.PERMISSION_GRANTED) {
                        blueType = ((BtBean) items.get(position)).getDevice().getType();
                    }
                }
                // Only LE devices, or devices whose type could not be read, load the LE icon.
                // Other types clear typeIcon.
                if (blueType == 2) {
                    Glide.with(activity)
                         .load(Drawable2.ic_type_bt_le)
                         .into(h.typeIcon);
                }
                else {
                    // Clearing cancels any pending Glide load and drops the image, so a recycled
                    // row does not keep the LE icon of a previous device.
                    Glide.with(activity).clear(h.typeIcon);
                }
                if (TextUtils.isEmpty(((BtBean) items.get(position)).getBtName())) {
                    h.nameText.setText("");
                }
                else {
                    h.nameText.setText(((BtBean) items.get(position)).getBtName());
                }
                h.macText.setText(((BtBean) items.get(position)).getBtAddress());
                break;
        }
        return convertView;
    }

}
