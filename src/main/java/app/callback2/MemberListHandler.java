/*
 * Handles messages for the member list screen in one of two modes fixed at construction. With
 * action 0, a code 1 message carries a user id and a drawable id. The handler sets that drawable
 * as the country icon on the first member whose account matches, then asks the UI thread to push
 * the member list to the adapter. With any other action it drives the list load: code 2 shows the
 * loader on the first load, code 6 installs the sorted online members and ends the first-load
 * state, and codes 3 and 4 dismiss the loader.
 */
package app.callback2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.util.CommonUtils;
import com.zenlelio.ham.bean.MemberEntity;
import com.zenlelio.ham.fragment.MemberFragment2;

import java.util.ArrayList;
import java.util.List;

public final class MemberListHandler implements Handler.Callback {
    public final int action;
    public final MemberFragment2 fragment;

    public MemberListHandler(MemberFragment2 fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        // The mode comes from the constructor's action, and message.what picks the step within
        // each mode.
        switch (action) {
            case 0:
                if (message.what == 1) {
                    Bundle bundle = message.getData();
                    if (bundle != null) {
                        String uid = bundle.getString("key_user_id");
                        bundle.getString("key_country_code");
                        // getInt returns 0 when the key is absent, so a message without a drawable
                        // id sets 0 on the matching member.
                        int id = bundle.getInt("key_drawable_id");

                        MemberFragment2 f = fragment;
                        ArrayList<MemberEntity> list = f.members;

                        // Members are matched by account. Null entries and empty accounts are
                        // skipped, and the loop stops at the first match, so any later duplicate
                        // accounts are left unchanged.
                        if (!list.isEmpty()) {
                            int start = 0;
                            final int end = list.size();
                            for (; start < end; start++) {
                                MemberEntity current = list.get(start);
                                if (current != null) {
                                    String account = current.getAccount();
                                    // Example: uid "1001" with accounts [null, "", "1001", "1001"]
                                    // updates index 2 only. A null uid matches nothing.
                                    if (!TextUtils.isEmpty(account) && account.equals(uid)) {
                                        MemberEntity t = list.get(start);
                                        t.setCountryDrawableId(id);
                                        // Without an activity, the drawable is still stored on the
                                        // entity, but the adapter is not refreshed now.
                                        if (f.activity == null) {
                                            break;
                                        }
                                        // Action 0 of MemberRefreshRunnable hands the whole
                                        // members list to the adapter.
                                        MemberRefreshRunnable task = new MemberRefreshRunnable(f, 0);
                                        f.activity.runOnUiThread(task);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            default:
                switch (message.what) {
                    case 2 -> {
                        // The loader is shown only before the first completed load, because code 6
                        // clears firstLoad. Later reloads run without it.
                        if (fragment.firstLoad) {
                            if (fragment.dataLoader != null) {
                                fragment.dataLoader.showLoading();
                            }
                        }
                    }
                    case 6 -> {
                        MemberFragment2 f2 = fragment;
                        CommonUtils.logInfo("ham_MemberFragment2", "获取在线成员并完成排序");
                        try {
                            // The payload is cast unchecked. If setMembers throws, the exception
                            // is ignored, and the loader is still dismissed and firstLoad still
                            // cleared.
                            f2.setMembers((List<MemberEntity>) message.obj);
                        } catch (Exception e) {
                            // ignore
                        }
                        if (f2.dataLoader != null) {
                            f2.dataLoader.dismiss();
                        }
                        f2.firstLoad = false;
                    }
                    // Codes 3 and 4 end the loading state without touching the list or firstLoad,
                    // so the next code 2 shows the loader again.
                    case 3, 4 -> {
                        if (fragment.dataLoader != null) {
                            fragment.dataLoader.dismiss();
                        }
                    }
                }
                break;
        }
        return true;
    }
}
