/*
 * Handles clicks on the member detail screen: back, set stun and cancel stun. When no UserData is
 * cached, both stun clicks register a UserQueryCallback with IdsCallbackRegistryHolder and query
 * it, and the reply is handled by a MemberQueryCallback built with 0 for set or 1 for cancel.
 * setStun and cancelStun rewrite BLOCK in the JSON work info and send IDT_UModify through the
 * current IDS proxy. Once userData is cached, the cancel click does the same edit directly. A
 * showing loading dialog blocks repeat requests.
 */
package app.login;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.Member;
import com.renronor.idtma.jni.aidl.UserData;
import com.zenlelio.ham.activity.CallbackDispatcher;
import com.zenlelio.ham.activity.MemberDetailActivity;
import com.zenlelio.ham.bean.WorkInfoV2;

import app.data2.IdsCallbackRegistryHolder;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.LoadingDialogHelper2;
import app.util.UserQueryCallback;

import java.lang.ref.WeakReference;

public final class MemberDetailClickHandler
        implements View.OnClickListener {

    public final CallbackDispatcher clickListener;
    public MemberDetailActivity activity;
    public String userName = "",
            userNum = "",
            myAccount = "";
    /**
     * While its dialog is showing, further stun clicks return early, so only one query is started
     * per dialog.
     */
    public LoadingDialogHelper2 loadingHelper;
    public Member.MemberBean memberBean;
    public UserQueryCallback yaoBiRequest;
    public UserQueryCallback cancelYaoBiRequest;
    /**
     * Set by setStun and cancelStun; once it is non-null, the cancel click skips the query and
     * edits this object directly.
     */
    public UserData userData;

    public MemberDetailClickHandler() {
        this.clickListener = new CallbackDispatcher(5, MemberDetailClickHandler.this);
    }
    
    /**
     * Sets BLOCK "1" in the work info, keeping the other fields already in it. This mutates the
     * caller's object and keeps it, so a later cancel click takes the direct path.
     */
    public final void setStun(UserData userData) {
        // parseWorkInfo never returns null, so BLOCK can be set even when the stored text is
        // missing or not valid JSON.
        WorkInfoV2 workInfoV2 = parseWorkInfo(userData.getWorkInfo());
        workInfoV2.setBLOCK("1");
        String workInfoStr = new Gson().toJson(workInfoV2);
        userData.setWorkInfo(workInfoStr);

        this.userData = userData;

        String hintInfo = "修改用户" + userName + "(" + userNum
                + ")为遥毙状态 IDT_UModify(405, userData)";
        CommonUtils.logInfo("ham_MemberHelp", hintInfo);

        // The request goes to whichever proxy is current at call time; the only difference from
        // cancelStun's call is 405 instead of 406.
        IDSApiProxyMgr.getCurProxy().IDT_UModify(405, userData);
    }
    
    /**
     * Mirror of setStun: BLOCK in the work info becomes "0" and the update is sent with 406
     * instead of 405.
     */
    public final void cancelStun(UserData userData) {
        WorkInfoV2 workInfoV2 = parseWorkInfo(userData.getWorkInfo());
        workInfoV2.setBLOCK("0");
        String workInfoStr = new Gson().toJson(workInfoV2);
        userData.setWorkInfo(workInfoStr);

        this.userData = userData;

        String hintInfo = "修改用户" + userName + "(" + userNum
                + ")去掉 遥毙 状态 ,IDT_UModify(406, userData)";
        CommonUtils.logInfo("ham_MemberHelp", hintInfo);

        IDSApiProxyMgr.getCurProxy().IDT_UModify(406, userData);
    }
    
    /**
     * Gson returns null for null or empty text and throws JsonSyntaxException for malformed text;
     * both cases end in a new empty WorkInfoV2.
     */
    private static WorkInfoV2 parseWorkInfo(String workInfoStr) {
        WorkInfoV2 workInfoV2 = null;
        try {
            workInfoV2 = new Gson().fromJson(workInfoStr, WorkInfoV2.class);
        } catch (JsonSyntaxException e) {
            // Unparseable work info starts from an empty one.
        }
        return workInfoV2 != null ? workInfoV2 : new WorkInfoV2();
    }

    /**
     * Skipped without any message when no activity is attached.
     */
    public final void showToast(String msg) {
        if (activity == null) return;
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.member_detail_image_view_back) {
            if (activity != null) {
                activity.finish();
            }
        } else if (id == ViewIds.member_detail_view_yao_bi) {
            // An empty member number makes the click a no-op, and the user's own account gets a
            // toast instead of a request.
            if (!TextUtils.isEmpty(this.userNum)) {
                if (this.userNum.equals(this.myAccount)) {
                    showToast("不能遥晕自己");
                } else {
                    if (this.loadingHelper != null) {
                        Dialog dialog = this.loadingHelper.dialog;
                        if (dialog != null && dialog.isShowing()) {
                            return;
                        }
                    }
                    if (this.loadingHelper != null) {
                        this.loadingHelper.showLoading();
                    }
                    // The callback is registered before queryUserData runs; its Handler binds to
                    // the looper of the clicking thread and passes the reply to
                    // MemberQueryCallback with 0.
                    yaoBiRequest = new UserQueryCallback(1);
                    yaoBiRequest.account = this.userNum;
                    new WeakReference<>(MemberDetailClickHandler.this.activity);
                    yaoBiRequest.callbackHandler = new Handler(new MemberQueryCallback(this, 0));
                    IdsCallbackRegistryHolder.holder.addCallback(yaoBiRequest);

                    yaoBiRequest.queryUserData();
                }
            }
        } else if (id == ViewIds.member_detail_view_cancel_yao_bi) {
            // With userData cached, the change is sent at once, without the loading dialog or a
            // query.
            if (userData != null) {
                String workInfoStr = userData.getWorkInfo();
                Gson gson = new Gson();
                String newWorkInfoStr = "";
                try {
                    WorkInfoV2 workInfoV2 = gson.fromJson(workInfoStr, WorkInfoV2.class);
                    workInfoV2.setBLOCK("0");
                    newWorkInfoStr = gson.toJson(workInfoV2);
                } catch (JsonSyntaxException e) {

                    // On a parse error the toast shows and newWorkInfoStr stays empty, so an empty
                    // work info string is what gets stored and sent.
                    String msg = "信息转换成 对象 出错.";
                    this.showToast(msg);
                }

                userData.setWorkInfo(newWorkInfoStr);

                String hintInfo = "修改用户" + userName + "(" + userNum
                        + ")去掉 遥毙 状态 IDT_UModify(406, userData)";
                CommonUtils.logInfo("ham_MemberHelp", hintInfo);

                IDSApiProxyMgr.getCurProxy().IDT_UModify(406, userData);
            } else {
                if (!TextUtils.isEmpty(this.userNum)) {
                    if (this.loadingHelper != null) {
                        Dialog dialog = this.loadingHelper.dialog;
                        if (dialog != null && dialog.isShowing()) {
                            return;
                        }
                    }
                    if (this.loadingHelper != null) {
                        this.loadingHelper.showLoading();
                    }
                    // Same query path as set stun, with MemberQueryCallback given 1.
                    cancelYaoBiRequest = new UserQueryCallback(1);
                    cancelYaoBiRequest.account = this.userNum;
                    new WeakReference<>(MemberDetailClickHandler.this.activity);
                    cancelYaoBiRequest.callbackHandler = new Handler(new MemberQueryCallback(this, 1));
                    IdsCallbackRegistryHolder.holder.addCallback(cancelYaoBiRequest);
                    cancelYaoBiRequest.queryUserData();
                }
            }
        }
    }

}
