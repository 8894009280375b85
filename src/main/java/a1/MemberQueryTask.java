package a1;

import android.os.Handler;
import android.text.TextUtils;

import com.renronor.idtma.jni.aidl.Member;
import com.renronor.idtma.jni.aidl.UserGroupData;

import app.util.CommonUtils;
import app.util.HamUtils3;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the members of group {@code query} from PersonCtrl.mGroupData on a worker thread and posts
 * the online ones (status 1) to handler as message 6, the list in obj. An empty query or an
 * unknown group posts an empty list.
 */
public final class MemberQueryTask implements Runnable {
    public String query;
    public Handler handler;

    @Override
    public void run() {
        List<Member.MemberBean> online = new ArrayList<>();
        UserGroupData group = TextUtils.isEmpty(query) ? null : HamUtils3.findGroupData(query);
        if (group != null && group.getMemberBeen() != null) {
            for (Member.MemberBean bean : group.getMemberBeen()) {
                if (bean.getStatus() == 1) {
                    online.add(bean);
                }
            }
        }
        CommonUtils.logInfo("ham_MemberQueryTask", "query==" + query + ",在线成员数量" + online.size());
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(6, online));
        }
    }
}
