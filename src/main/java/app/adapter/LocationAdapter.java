/*
 * Shows map marker entries in a RecyclerView: each row gets the user name, combined with the
 * str_me string for the local user, and a time text, while the city code view is hidden. A tap on
 * the row's call icon is forwarded through LocationClickListener to the ViewIndexListener set on
 * this adapter, with the view and row position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.map.listener.ViewIndexListener;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.viewholder.LocationHolder;

import com.zenlelio.ham.bean.MarkerItemBaiDu;

import java.util.ArrayList;

public final class LocationAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference and replaceable by the owner; a null list gives zero rows.
     */
    public ArrayList markers;
    public ViewIndexListener listener;
    public final LayoutInflater inflater;
    public final Context context;

    public LocationAdapter(Context context, ArrayList markers) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.markers = markers;
    }

    @Override
    public int getItemCount() {
        return markers == null ? 0 : markers.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View inflate = inflater.inflate(LayoutIds.item_location, parent, false);
        return new LocationHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both guards turn binding into a no-op if the list was nulled or emptied after
        // RecyclerView last read the count.
        if (markers == null) {
            return;
        }
        if (markers.isEmpty()) {
            return;
        }
        LocationHolder h = (LocationHolder) holder;
        // Elements must be MarkerItemBaiDu instances; the cast fails for anything else.
        final MarkerItemBaiDu markerItem = (MarkerItemBaiDu) markers.get(position);
        //呼号
        String userName = markerItem.getUserName();
        //我方标记
        if (markerItem.isMe()) {
            String bm = context.getString(StringResourceIds.str_me);
            userName = androidx.appcompat.app.LogText.join(userName, bm);
        }
        h.userName.setText(userName);
        // Hidden on every bind, so a recycled row never shows the city code view.
        h.cityCode.setVisibility(View.GONE);
        final String timeStr = markerItem.getTimeStr();
        h.time.setText(timeStr);
        if (listener != null) {
            // Wired only when listener is set at bind time; LocationClickListener reads
            // adapter.listener again when clicked.
            h.halfCallIcon.setOnClickListener(new LocationClickListener(this, position));
        }
    }

}
