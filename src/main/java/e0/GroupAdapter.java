package e0;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renronor.idtma.jni.aidl.UserGroupData;

import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * The group list of GroupFragment: one row per group with its name and number. update copies the
 * given list, so the caller may clear and refill its own list afterwards.
 */
public final class GroupAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<UserGroupData> items = new ArrayList<>();

    public GroupAdapter(Context context, List<UserGroupData> groups) {
        this.context = context;
        items.addAll(groups);
    }

    public final void update(List<UserGroupData> groups) {
        items.clear();
        items.addAll(groups);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, LayoutIds.item_group_v, null);
        }
        UserGroupData group = items.get(position);
        ((TextView) convertView.findViewById(ViewIds.item_group_v_text_view_group_name)).setText(group.getUcName());
        ((TextView) convertView.findViewById(ViewIds.item_group_v_text_view_group_number)).setText(group.getUcNum());
        return convertView;
    }
}
