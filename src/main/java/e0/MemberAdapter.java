package e0;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renronor.idtma.jni.aidl.Member;

import app.ham.cache.PairCache;
import app.map.listener.ItemListener;
import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.ArrayList;

/**
 * ListView rows of MemberFragment: the member's flag (cached by number, else the white logo) and
 * name. A tap on the flag goes to listener with the row's position.
 */
public final class MemberAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<Member.MemberBean> members;
    public ItemListener listener;

    public MemberAdapter(Context context, ArrayList<Member.MemberBean> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(LayoutIds.item_member, parent, false);
        Member.MemberBean bean = members.get(position);
        ((TextView) view.findViewById(ViewIds.item_member_text_view_user_name)).setText(bean.getName());
        Integer flagId = PairCache.backward.get(bean.getNum());
        ImageView flag = view.findViewById(ViewIds.item_member_image_view_country_icon);
        flag.setImageResource(flagId == null ? Drawable2.ic_logo_ffffff : flagId);
        view.findViewById(ViewIds.item_member_layout_country_icon).setOnClickListener(v -> {
            if (listener != null) {
                listener.onItem(v, position);
            }
        });
        return view;
    }
}
