package h0;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renronor.idtma.jni.aidl.UserGroupData;

import java.util.List;

import app.res.LayoutIds;
import app.res.ViewIds;
import common.MessageHelper;
import s0.OnItemDeleteListener;

/**
 * ListView adapter of the older group pages (GroupFragment4, GroupFragment): one row per group with
 * its name and number. While the page is in picking mode (MessageHelper.mode 1) each row shows its
 * delete icon; a tap on it goes to deleteListener with the row's position.
 */
public final class GroupListAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public final List<UserGroupData> groups;
    public OnItemDeleteListener deleteListener;

    public GroupListAdapter(Context context, List<UserGroupData> groups) {
        inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    public final void update(List<UserGroupData> groups) {
        if (groups != this.groups) {
            this.groups.clear();
            this.groups.addAll(groups);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.item_group_member_v3, parent, false);
        }
        UserGroupData group = groups.get(position);
        ((TextView) convertView.findViewById(ViewIds.item_group_member_v3_name)).setText(group.getUcName());
        ((TextView) convertView.findViewById(ViewIds.item_group_member_v3_number)).setText(group.getUcNum());
        View delete = convertView.findViewById(ViewIds.item_group_member_v3_iv_del);
        delete.setVisibility(MessageHelper.mode == 1 ? View.VISIBLE : View.GONE);
        // A recycled row gets the listener again, with its new position.
        delete.setOnClickListener(v -> {
            if (deleteListener != null) {
                deleteListener.onDeleteItem(v, position);
            }
        });
        return convertView;
    }
}
