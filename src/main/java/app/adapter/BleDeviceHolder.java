/*
 * Caches the icon and text views of one item_ble_bt row, so the views are looked up once per
 * convertView instead of on every bind.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.res.ViewIds;

public final class BleDeviceHolder {
    public final AppCompatImageView icon;
    public final AppCompatTextView text;

    /**
     * findViewById returns null when the view lacks an id, which leaves that field null.
     */
    public BleDeviceHolder(View convertView) {
        this.icon = (AppCompatImageView) convertView.findViewById(ViewIds.item_ble_bt_image_view);
        this.text = (AppCompatTextView) convertView.findViewById(ViewIds.item_ble_bt_text_view);
    }
}
