/*
 * Applies the replies of member lookups to MemberAdapter. Mode 0 takes country results and stores
 * the drawable id, and any other mode takes authentication results and stores the auth state. Each
 * mode finds the first member whose account equals the reply's user id, updates that member and
 * calls notifyItemChanged for that index only.
 */
package app.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenlelio.ham.bean.MemberEntity;

import java.util.ArrayList;

public final class MemberUpdateCallback implements Handler.Callback {
    public final MemberAdapter adapter;
    public final int mode;

    public MemberUpdateCallback(MemberAdapter adapter, int m) {
        this.mode = m;
        this.adapter = adapter;
    }

    @Override
    public boolean handleMessage(Message msg) {
        ArrayList<MemberEntity> members;
        int length;
        MemberEntity um;
        String id;
        Bundle data;
        String userId;
        switch (mode) {
            case 0:
                // Country replies count only when what equals 1; any other message is ignored.
                if (msg.what != 1) return true;
                data = msg.getData();
                if (data == null) return true;
                userId = data.getString("key_user_id");
                data.getString("key_country_code");
                // Bundle.getInt yields 0 when the key is missing, so a reply without a drawable id
                // stores 0.
                int drawableId = data.getInt("key_drawable_id");
                members = adapter.members;
                if (members.isEmpty()) return true;
                length = members.size();
                for (int i = 0; i < length; i++) {
                    um = members.get(i);
                    if (um == null) continue;

                    id = um.getAccount();
                    if (!TextUtils.isEmpty(id)) {
                        // Matching stops at the first member with this account, so a duplicate
                        // account further down keeps its old flag.
                        if (id.equals(userId)) {
                            um = members.get(i);
                            um.setCountryDrawableId(drawableId);
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
                break;
            default:
                int what = msg.what;
                // Authentication replies are accepted for what values 4, 5 and 6 alike, and a
                // missing key_auth_state reads as false.
                if (what == 5 || what == 6 || what == 4) {
                    data = msg.getData();
                    if (data == null) return true;
                    userId = data.getString("key_user_id");
                    data.getString("key_call_sign");
                    boolean authState = data.getBoolean("key_auth_state");
                    members = adapter.members;
                    if (members.isEmpty()) return true;
                    length = members.size();
                    for (int i = 0; i < length; i++) {
                        um = members.get(i);
                        if (um == null) continue;
                        id = um.getAccount();
                        if (TextUtils.isEmpty(id)) continue;
                        if (id.equals(userId)) {
                            um = members.get(i);
                            um.setCallSignHasAuth(authState);
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
                break;
        }
        // Returning true tells Handler that the message is handled, so Handler's own handleMessage
        // is not called.
        return true;
    }
}
