/*
 * Lists location mode choices in a RecyclerView as plain names and reports a tap on a row to the
 * SettingGpsCallback by position, through LocationModeClickListener. The modes list is kept by
 * reference and may be replaced; null or empty lists bind nothing.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.viewholder.LocationModeHolder;

import com.zenlelio.ham.activity.SettingGpsActivity;
import com.zenlelio.ham.activity.SettingGpsCallback;
import com.zenlelio.ham.bean.LocationModeBean;

import java.util.ArrayList;

public final class LocationModeAdapter extends RecyclerView.Adapter {

    public ArrayList modes;

    public SettingGpsCallback listener;

    public final LayoutInflater inflater;

    public LocationModeAdapter(
        SettingGpsActivity context,
        ArrayList modes
    ) {
        inflater = LayoutInflater.from(context);
        this.modes = modes;
    }

    @Override
    public int getItemCount() {
        return modes == null ? 0 : modes.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(
        @NonNull
        final ViewGroup parent,
        int viewType
    ) {
        final View inflate = inflater.inflate(LayoutIds.item_location_mode, parent, false);
        return new LocationModeHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // These guards skip binding when the list was nulled or cleared after the count was taken.
        if (modes == null) {
            return;
        }
        if (modes.isEmpty()) {
            return;
        }
        LocationModeHolder h = (LocationModeHolder) holder;
        // Elements must be LocationModeBean instances.
        final LocationModeBean modeBean = (LocationModeBean) modes.get(position);
        final String modeName = modeBean.getModeName();
        h.nameView.setText(modeName);
        if (listener != null) {
            // No handler is attached while listener is null, so the callback must be set before
            // rows are bound for them to respond to taps.
            h.itemView.setOnClickListener(new LocationModeClickListener(this, position));
        }
    }

}
