package app.callback;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.PickStore;
import com.google.gson.Gson;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.jni.aidl.CallInEntity;
import com.renronor.idtma.jni.aidl.CallReleaseEntity;
import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.jni.aidl.UserOptResponse;
import com.renronor.idtma.person.PersonCtrl;

import app.LinkV7Manager;
import app.data2.UserDataUpdateListenersHolder;
import app.util.CommonUtils;
import app.util.ContactUtils;
import app.util2.DataUtils;
import cache.Registry;

/**
 * The app-wide IDS callback that App.init registers. It keeps Registry.items, the process-wide
 * list of the user's groups, in step with the engine's group queries, so a restart inside the
 * process (WelcomeActivity) finds the groups of the current login and opens the main screen; and
 * LinkV7Manager.userData and my_name with the answer to the own-user query, whichever way the login went.
 * It also keeps PickStore.lastMessage, the group of the incoming group call, which the main screens take
 * as the talking group (TX follow), until that call is released; and DataUtils.callInEntity, that call
 * itself, which the screens' release handlers read and clear.
 */
public final class GlobalDataCallback implements IdsCallBack {

    public final Context context;
    /** The id of the incoming group call whose group PickStore.lastMessage holds. */
    public int groupCallId = -1;

    public GlobalDataCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onGetData(String data, int type) {
        // 21: 组查询完毕; 24: 查到(或替换了)一个组. PersonCtrl.mGroupData then holds the groups.
        if (type == 21 || type == 24) {
            synchronized (Registry.items) {
                Registry.items.clear();
                Registry.items.addAll(PersonCtrl.mGroupData);
            }
        }
        // 16: 用户操作回应; 301 查询本人数据 (the main screens after every login), 302 (the account login page)
        UserOptResponse answer = type == 16 ? new Gson().fromJson(data, UserOptResponse.class) : null;
        UserData me = answer == null || (answer.getDwSn() != 301 && answer.getDwSn() != 302) ? null : answer.getUserData();
        if (me != null && !TextUtils.isEmpty(me.getUcNum()) && me.getUcNum().equalsIgnoreCase(ContactUtils.getAccount())) {
            LinkV7Manager.userData = me;
            CommonUtils.saveString("my_name", me.getUcName());
            UserDataUpdateListenersHolder.pool.onUserDataUpdated(me);
        }
        // 8: 呼入 (17: a group call, its peer the group); 7: 呼叫释放
        if (type == 8) {
            CallInEntity callIn = new Gson().fromJson(data, CallInEntity.class);
            if (callIn.getSrvType() == 17) {
                groupCallId = callIn.getId();
                PickStore.lastMessage = callIn.getPcPeerNum();
                DataUtils.callInEntity = callIn;
            }
        } else if (type == 7 && new Gson().fromJson(data, CallReleaseEntity.class).getId() == groupCallId) {
            PickStore.lastMessage = "";
        }
    }
}
