/*
 * Keeps the signed-in user's own MemberBean and account for shared use, resolving the bean through
 * a chain of fallbacks. findMyMemberBeanInfo tries a supplied list first, then the group data held
 * in PersonCtrl, then LinkV7Manager's cached UserData, and finally builds a bean from stored
 * preferences. loadMemberInfo takes the shared executor the first time it runs and submits a
 * background task. onGetData, as an IdsCallBack, pushes replies of kind 2 onto that same executor,
 * so it depends on loadMemberInfo having run first.
 */
package app.login;

import android.text.TextUtils;

import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.jni.aidl.Member;
import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.person.PersonCtrl;

import app.LinkV7Manager;
import executor.ExecutorHolder;
import executor.ThreadConfig;
import app.callback2.BackgroundTask;
import app.util.ContactUtils;
import app.util.CallbackTask;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class MyMemberInfoHelper 
        implements IdsCallBack {
    
    public List memberBeans = null;
    /**
     * Every path through findMyMemberBeanInfo assigns this.
     */
    public Member.MemberBean myMemberBean = null;
    public String myAccount;
    public ThreadPoolExecutor executor;
    
    public MyMemberInfoHelper() {
        
    }
    
    /**
     * Last resort: name and account come from preferences with empty defaults, and myAccount is
     * overwritten with that account; status 1, priority 7 and type 1 are fixed.
     */
    public final void createMyMemberInfo() {
        Member.MemberBean bean = new Member.MemberBean();
        String userName = CommonUtils.getStringPref("my_name", "");
        String account = CommonUtils.getStringPref("account", "");
        myAccount = account;
        bean.setName(userName);
        bean.setNum(account);
        bean.setStatus(1);
        bean.setPrio(7);
        bean.setType(1);
        myMemberBean = bean;

        String logMessage = "createMyMemberInfo,直接新建" + account + "的信息";
        CommonUtils.logInfo("ham_MemberInfoHelp", logMessage);
    }
    
    public final void findMyMemberBeanInfo(List rvList) {
        Member.MemberBean bean = null;
        // The first entry whose number matches myAccount wins and ends the method; a null or empty
        // list goes straight to the fallbacks.
        if (rvList != null && !rvList.isEmpty()) {
            int rvItemCount = rvList.size();
            androidx.appcompat.app.LogText.logInt(rvItemCount, "findMyMemberBeanInfo,memberBeans.size()==", "ham_MemberInfoHelp");
            for (int i = 0; i < rvItemCount; i++) {
                if (((Member.MemberBean) rvList.get(i)).getNum().equals(myAccount)) {
                    bean = (Member.MemberBean) rvList.get(i);
                    myMemberBean = bean;
                    String logMessage = "findMyMemberBeanInfo,找到" + myAccount + "的信息了";
                    CommonUtils.logInfo("ham_MemberInfoHelp", logMessage);
                    return;
                }
            }
        }

        // 尝试从 PersonCtrl 中获取自己的用户信息        
        String targetAccount = myAccount;
        if (targetAccount != null && !TextUtils.isEmpty(targetAccount)) {
            List<UserGroupData> groupDataList = PersonCtrl.mGroupData;
            if (groupDataList != null) {
                int count = groupDataList.size();
                if (count > 0) {
                    // The loop searches a copy, so the shared static list is read once up front
                    // and not throughout the loop.
                    ArrayList groupDatas = new ArrayList(count);
                    groupDatas.addAll(groupDataList);
                    Iterator i = groupDatas.iterator();
                    while (i.hasNext()) {
                        UserGroupData ground = (UserGroupData) i.next();
                        if (ground != null && ground.getMemberBeen() != null) {
                            List memBeans = ground.getMemberBeen();
                            // Stops at the first group that contains the account; null groups and
                            // null member lists are skipped.
                            Member.MemberBean tmpMemBean
                                    = ContactUtils.findMemberInList(targetAccount, memBeans);
                            if (tmpMemBean != null) {
                                bean = tmpMemBean;
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (bean != null) {
            myMemberBean = bean;
            String logMessage = "findMyMemberBeanInfo,从 PersonCtrl 中找到" + myAccount + "的信息了";
            CommonUtils.logInfo("ham_MemberInfoHelp", logMessage);
            return;
        }
        
        // PersonCtrl 中也找不到用户自己的信息，则根据 UserData.Cache 中的用户自己的信息，构造一个 MemberBean 对象
        UserData userData = LinkV7Manager.userData;
        if (userData != null) {
            bean = new Member.MemberBean();
            String memberNumber = userData.getUcNum();
            // Both name and number come from getUcNum, so this fallback shows the account number
            // as the name; the priority is the cached one.
            String memberName = userData.getUcNum();
            bean.setName(memberName);
            bean.setNum(memberNumber);
            bean.setStatus(1);
            int priority = userData.getUcPriority();
            bean.setPrio(priority);
            bean.setType(1);

            myMemberBean = bean;

            String logMessage = "findMyMemberBeanInfo,根据 UserDataCache 新建" + userData.getUcNum()
                            + "的信息";
            CommonUtils.logInfo("ham_MemberInfoHelp", logMessage);
        }
        
        // 上述都无法获取到用户自己的信息，则直接新建一个 MemberBean

        if (bean == null) {
            // Reached only when no earlier source produced a bean, for example an empty list, an
            // empty myAccount and no cached UserData.
            this.createMyMemberInfo();
        }

    }
    
    public final void loadMemberInfo() {
        // The executor is fetched once and reused; later calls only submit a new task.
        if (executor == null) {
            TimeUnit timeUnit = ThreadConfig.timeUnit;
            executor = ExecutorHolder.executor;
        }

        BackgroundTask task = new BackgroundTask(8, this);
        executor.submit(task);
    }
    
    @Override
    public final void onGetData(String content, int whatUser) {
        // Only kind 2 is handled, and it is dropped if loadMemberInfo has not set the executor yet
        // or the executor is shut down; the work moves off the callback thread into a
        // CallbackTask.
        if (whatUser == 2) {
            if (executor != null && !executor.isShutdown()) {
                CallbackTask task = new CallbackTask(
                        this, content, whatUser, 5);
                executor.submit(task);
            }
        }
    }

}
