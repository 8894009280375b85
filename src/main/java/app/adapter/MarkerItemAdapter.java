/*
 * Shows one row per location marker with the user's name, an optional nearby address and the time,
 * and marks the name as the user's own entry when isMe is true. The items list belongs to the
 * adapter and is filled by its callers. When listener is set, a tap on a row's half-call icon goes
 * to a LocationItemClickListener for that position.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.digest.AppHelper;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.viewholder.LocationHolder;

import com.zenlelio.ham.bean.MarkerItemGoogle;

import java.util.ArrayList;

public final class MarkerItemAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final LayoutInflater inflater;
    public final ArrayList<MarkerItemGoogle> items = new ArrayList<>();
    public AppHelper listener;

    public MarkerItemAdapter(Context cont) {
        inflater = LayoutInflater.from(cont);
        context = cont;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new LocationHolder(inflater.inflate(LayoutIds.item_location, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against a bind while items is empty.
        if (items.isEmpty()) return;
        LocationHolder viewHolder = (LocationHolder) holder;
        MarkerItemGoogle item = items.get(position);
        String userName = item.getUserName();
        if (item.isMe()) {
            String me = context.getString(StringResourceIds.str_me);
            // The str_me text is appended straight after the name with no separator.
            userName = userName + me;
        }
        viewHolder.userName.setText(userName);

        String addressStr = item.getAddressStr();
        // Rows without an address hide the address view; otherwise the view shows the
        // nearby-address label and the address on two lines.
        if (TextUtils.isEmpty(addressStr)) {
            viewHolder.address.setVisibility(View.GONE);
        } else {
            viewHolder.address.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            sb.append(context.getString(StringResourceIds.str_nearby_addres))
                    .append("\n")
                    .append(item.getAddressStr());
            viewHolder.address.setText(sb.toString());
        }

        // The city code view is hidden for every row.
        viewHolder.cityCode.setVisibility(View.GONE);
        viewHolder.time.setText(item.getTimeStr());
        if (listener != null) {
            LocationItemClickListener clickListener = new LocationItemClickListener(this, position);
            viewHolder.halfCallIcon.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
