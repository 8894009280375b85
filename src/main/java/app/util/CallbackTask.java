/*
 * Runs one deferred callback action, selected by taskType, against the object in payload, using
 * text and code as that action's data. Cases 0, 2, 3 and 4 pass the result on as a Message: case 0
 * calls a WorkerTask target's handleMessage directly, and the others send to the Handler held by a
 * group builder, exit helper or join helper. Case 1 issues a group delete through the current API
 * proxy. Case 5 parses a user-group JSON reply and updates a member-info helper. Every other value
 * updates country icons in a speak-info list and refreshes its adapter. Each case casts payload to
 * its own type, so payload must match taskType or the cast throws ClassCastException.
 */
package app.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.adapter.SpeakInfoAdapter;
import app.ham.task.WorkerTask;
import app.login.GroupBuilder;
import app.login.GroupExitHelper;
import app.login.GroupJoinHelper;
import app.login.MyMemberInfoHelper;
import app.login.SpeakInfoListPresenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.person.PersonCtrl;

public final class CallbackTask implements Runnable {
    /**
     * Values 0 to 5 each have their own case in run; any other value goes to the speak-info icon
     * update.
     */
    public final int taskType;
    /**
     * Case 1 casts this to String and only logs it as the group name.
     */
    public final Object payload;
    public String text;
    public int code;

    /**
     * Always builds a group delete task (taskType 1): text is the group number to delete and code
     * is only logged.
     */
    public CallbackTask(int code, String text, String payload) {
        this.taskType = 1;
        this.code = code;

        this.text = text;
        this.payload = payload;
    }

    /**
     * Leaves text null and code 0, so only the payload and type are set.
     */
    public CallbackTask(IdsCallBack callBack, int taskType) {
        this.taskType = taskType;
        this.payload = callBack;

    }

    public CallbackTask(Object payload, String text, int code, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
        this.text = text;
        this.code = code;
    }

    @Override
    public final void run() {
        // Set when at least one speak-info entry matches in the default case; the adapter is
        // refreshed only then.
        boolean isExist = false;
        switch (taskType) {
            case 0:
                // handleMessage is called directly rather than posted, so it runs on whichever
                // thread runs this task.
                WorkerTask workerTask = (WorkerTask) payload;
                if (workerTask.target != null) {
                    Message message = new Message();
                    message.what = 1;

                    Bundle bundle = new Bundle();
                    bundle.putString("key_user_id", workerTask.input);
                    bundle.putString("key_user_name", "");

                    // The country code travels in text and the drawable id in code.
                    bundle.putString("key_country_code", this.text);
                    bundle.putInt("key_drawable_id", this.code);

                    message.setData(bundle);
                    ((Handler.Callback) workerTask.target).handleMessage(message);
                }
                return;
            case 1:
                /// 删除
                final int type = code;
                final String data = text;

                // Casts payload to String only to build this log line.
                CommonUtils.logDebug("ham_GroupBatchOperationV2", "删除请求码" + type + "群组号码为" + data + "群组名称为" + (String) payload + "的组");

                // Deletes the group whose number is in text; the request code in code is not sent.
                IDSApiProxyMgr.getCurProxy().IDT_GDel(1400L, data);

                return;
            case 2:
                int type2 = code;
                String data2 = text;
                GroupBuilder groupBuilder = (GroupBuilder) this.payload;

                if (groupBuilder.handler != null) {
                    // obtainMessage(8) takes a pooled Message already targeted at this handler;
                    // arg1 carries code and obj carries text.
                    Message message = groupBuilder.handler.obtainMessage(8);
                    message.arg1 = type2;
                    message.obj = data2;
                    groupBuilder.handler.sendMessage(message);
                }
                return;
            case 3:
                int type3 = code;
                String data3 = text;
                GroupExitHelper exitHelper = (GroupExitHelper) this.payload;
                if (exitHelper.handler != null) {
                    // Same pattern as case 2, but with message code 3 and the exit helper's
                    // handler.
                    Message message = exitHelper.handler.obtainMessage(3);
                    message.arg1 = type3;
                    message.obj = data3;
                    exitHelper.handler.sendMessage(message);
                }
                return;
            case 4:
                int type4 = code;
                String data4 = text;
                // The handler is read once for the null check, but the send below reads the field
                // again.
                Handler handler5 = ((GroupJoinHelper) this.payload).handler;
                if (handler5 != null) {
                    Message message = handler5.obtainMessage();
                    message.what = 12;
                    message.arg1 = type4;
                    message.obj = data4;
                    ((GroupJoinHelper) this.payload).handler.sendMessage(message);
                }
                return;
            case 5:
                UserGroupData userGroupData = null;
                try {
                    // If the JSON is malformed, the error is logged and userGroupData stays null,
                    // so the branch does nothing.
                    userGroupData = new Gson().fromJson(this.text, UserGroupData.class);
                } catch (JsonSyntaxException e) {
                    CommonUtils.logException("ham_MemberInfoHelp", "查询该节点下的所有组, String data 转换成 json 出错,", e);
                    userGroupData = null;
                }
                // Only a reply whose dwSn equals 1700 goes on; any other reply is ignored.
                if (userGroupData != null && userGroupData.getDwSn() == 1700L) {
                    CommonUtils.logInfo("ham_MemberInfoHelp", "查询该节点下的所有组 回调,type==" + this.code + ",data==" + this.text);
                    MyMemberInfoHelper memberInfoHelper = (MyMemberInfoHelper) this.payload;
                    // The member list is taken from the shared static PersonCtrl.mNodeGroupData,
                    // not from the parsed reply, which only serves as the gate above. With no
                    // list, the helper builds its own info; otherwise it adopts the list and looks
                    // up its own entry in it.
                    if (PersonCtrl.mNodeGroupData.getMemberBeen() == null) {
                        CommonUtils.logError("ham_MemberInfoHelp", "onQueryGroupInNodeCallBack,节点下的群组数据为空!");
                        memberInfoHelper.createMyMemberInfo();
                    } else {
                        memberInfoHelper.memberBeans = PersonCtrl.mNodeGroupData.getMemberBeen();
                        CommonUtils.logDebug("ham_MemberInfoHelp", "onQueryGroupInNodeCallBack" + ",组名称==" + PersonCtrl.mNodeGroupData.getUcName() + ",组id==" + PersonCtrl.mNodeGroupData.getUcNum() + ",组内成员数量: " + PersonCtrl.mNodeGroupData.getMemberBeen().size());
                        androidx.appcompat.app.LogText.appendAndLog(new StringBuilder("onQueryGroupInNodeCallBack,getUserAccount()=="),
                                memberInfoHelper.myAccount, "ham_MemberInfoHelp");
                        memberInfoHelper.findMyMemberBeanInfo(memberInfoHelper.memberBeans);
                    }

                }
                return;
            default:
                SpeakInfoListPresenter presenter = (SpeakInfoListPresenter) this.payload;
                // Here text is a speaker id and code is a country icon id. Every entry with that
                // id is updated, not only the first.
                int size = presenter.speakInfos.size();
                for (int i = 0; i < size; i++) {
                    String speaker_id = presenter.speakInfos.get(i).getSpeaker_id();
                    if (this.text.equals(speaker_id)) {
                        presenter.speakInfos.get(i).setCountryIconId(this.code);
                        isExist = true;
                    }
                }
                SpeakInfoAdapter adapter = presenter.adapter;
                // The adapter's items are replaced wholesale with the presenter's list, and
                // notifyDataSetChanged redraws everything.
                if (adapter != null && isExist && presenter.speakInfos != null && !presenter.speakInfos.isEmpty()) {
                    adapter.items.clear();
                    adapter.items.addAll(presenter.speakInfos);
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }
}
