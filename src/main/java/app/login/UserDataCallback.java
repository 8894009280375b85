/*
 * Handles the reply to a user-data upload on behalf of UserModifyPresenter. A message with what 1
 * carries the returned UserData in obj. When that data is present, it may cache and store the
 * country name and flag for the presenter's user id, then it writes the name and password to the
 * ini and preferences, publishes the data globally and notifies listeners. Every message then
 * unregisters the upload request and dismisses the progress dialog.
 */
package app.login;

import android.os.Handler;
import android.os.Message;

import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.util.Compat;
import com.zenlelio.ham.activity.UserModifyActivity;

import app.LinkV7Manager;
import app.data2.IdsCallbackRegistryHolder;
import app.data2.UserDataUpdateListenersHolder;
import app.ham.cache.PairCache;
import app.ham.dao.HamUtils;
import app.util.CommonUtils;
import app.util.CountryFlagUtil;
import app.util.LoadingDialogHelper2;

public final class UserDataCallback implements Handler.Callback {
    /**
     * When true, userName is treated as a country name and its flag is cached and saved.
     */
    public final boolean saveToStore;
    public final UserModifyPresenter owner;
    public final String userName;

    public UserDataCallback(final UserModifyPresenter presenter, final boolean saveToStore, final String userName) {
        this.owner = presenter;
        this.saveToStore = saveToStore;
        this.userName = userName;
    }
    @Override
    public final boolean handleMessage(final Message msg) {
        int whatValue = msg.what;
        UserModifyPresenter presenter = this.owner;

        // Only what 1 counts as a result, and any other value goes straight to cleanup.
        if (whatValue == 1) {
            UserData userData = (UserData) msg.obj;
            UserModifyActivity activity = presenter.activity;
            String userIdKey = presenter.userId;

            if (userData != null) {
                if (this.saveToStore) {
                    String countryName = this.userName;

                    int flagResId = CountryFlagUtil.getFlagResId(activity, null, countryName);
                    // Both caches are keyed by user id: backward maps to the flag resource id,
                    // forward to the country name.
                    PairCache.backward.put(userIdKey, flagResId);
                    PairCache.forward.put(userIdKey, countryName);

                    HamUtils.saveCountryInfo(activity, userIdKey, com.bumptech.glide.PickStore.getPickedIp(), countryName, flagResId);
                }
                String ucName = userData.getUcName();
                Compat.WriteIni("SYSTEM", "UTNAME", ucName);
                CommonUtils.saveString("my_name", ucName);
                CommonUtils.saveString("password", userData.getUcPwd());

                LinkV7Manager.userData = userData;
                UserDataUpdateListenersHolder.pool.onUserDataUpdated(userData);
            }

            // The upload is marked done even when obj was null. The activity closes only if a save
            // was also pending.
            presenter.uploadPending = true;
            if (presenter.savePending) {
                presenter.activity.finish();
            }
        }
        // Runs for every message so the registry stops holding this request's callback.
        IdsCallbackRegistryHolder.holder.removeCallback(presenter.uploadRequest);
        if (presenter.savePending) {
            LoadingDialogHelper2 dialogHelper = presenter.progressDialog;
            if (dialogHelper != null) {
                dialogHelper.dismiss();
            }
        } else {
            LoadingDialogHelper2 dialogHelper2 = presenter.progressDialog;
            if (dialogHelper2 != null) {
                dialogHelper2.dismiss();
            }
        }
        // Returning true tells the Handler the message was consumed.
        return true;
    }
}
