package app.callback;

import android.content.Context;

import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.person.PersonCtrl;

import cache.Registry;

/**
 * The app-wide IDS callback that App.init registers. It keeps Registry.items, the process-wide
 * list of the user's groups, in step with the engine's group queries, so a restart inside the
 * process (WelcomeActivity) finds the groups of the current login and opens the main screen.
 */
public final class GlobalDataCallback implements IdsCallBack {

    public final Context context;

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
    }
}
