package app.callback;

import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.person.PersonCtrl;
import com.zenlelio.ham.app.App;

import app.util.CommonUtils;
import cache.Registry;

/**
 * The engine callback App registers for the whole process. When the engine reports one group
 * (type 24) or the end of the group query (type 21), Registry.items, the app's copy of the group
 * list read by ContactUtils.getGroupName and WelcomeActivity, is refilled from PersonCtrl.mGroupData.
 */
public final class GlobalDataCallback implements IdsCallBack {
    public final App app;

    public GlobalDataCallback(App app) {
        this.app = app;
    }

    @Override
    public final void onGetData(String data, int type) {
        if (type == 21 || type == 24) {
            Registry.items.clear();
            Registry.items.addAll(PersonCtrl.mGroupData);
            CommonUtils.logInfo("ham_IdsDataHelp", "onGetData,type==" + type + ",全局群组数量==" + Registry.items.size());
        }
    }
}
