/*
 * Builds the edit form for the logged-in user's own profile. onCreate copies the current user's
 * data from LinkV7Manager.userData into a UserModifyPresenter: call sign, account number, trimmed
 * country code, and that code's flag and country name. It then binds the form's fields and click
 * targets to the presenter and sets input filters. The presenter is added to a shared country-pick
 * listener list. Its profile values come from a cached UserInfo, or else from a FindUserInfoTask
 * run on the shared executor with a main-looper handler. onDestroy dismisses the dialog and
 * removes the presenter from both shared registries.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.hbb20.CCPCountry;
import com.renronor.idtma.jni.aidl.UserData;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.UserInfo;

import app.LinkV7Manager;
import executor.ExecutorHolder;
import executor.ThreadConfig;
import app.data2.IdsCallbackRegistryHolder;
import app.data2.CountryPickListenersHolder;
import filter.CharInputFilter;
import app.login.UserModifyPresenter;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.ham.task.FindUserInfoTask;
import app.util.CountryFinder;
import app.util.CountryFlagUtil;
import app.util.LoadingDialogHelper2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class UserModifyActivity extends BaseActivity {

    /**
     * Holds this activity and every form view, and is the click listener for back, both save
     * controls and the region row.
     */
    public UserModifyPresenter presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = getLayoutInflater().inflate(LayoutIds.activity_user_modify, null, false);
        setContentView(root);

        presenter = new UserModifyPresenter();
        presenter.activity = this;

        // With no logged-in user data the presenter keeps its defaults: loaded stays false, so no
        // flag is drawn, and userId stays unset, so no fetch runs.
        UserData userData = LinkV7Manager.userData;
        if (userData != null) {
            presenter.userData = userData;
            presenter.callSignFallback = userData.getUcName();
            presenter.userId = userData.getUcNum();
            String ucTitle = userData.getUcTitle();
            if (ucTitle != null) {
                // The country code is trimmed before use. A null title leaves the presenter's
                // country code as it was.
                presenter.countryCode = ucTitle.trim();
            }
            presenter.flagDrawableId = CountryFlagUtil.getFlagResId(this, null, presenter.countryCode);
            presenter.loaded = true;
            String code = presenter.countryCode;
            // The name lookup runs only for a non-empty code, and an unknown code leaves the name
            // as "". For example, a title of " US " becomes "US" before both lookups.
            boolean empty = TextUtils.isEmpty(code);
            String countryName = "";
            if (!empty && !TextUtils.isEmpty(code)) {
                CCPCountry country = CountryFinder.findCountryByNameCode(this, null, code);
                if (country != null) {
                    countryName = country.getName();
                }
            }
            presenter.countryName = countryName;
        }

        ((AppCompatImageView) root.findViewById(ViewIds.user_modify_iv_back)).setOnClickListener(presenter);
        ((AppCompatImageView) root.findViewById(ViewIds.user_modify_image_view_save)).setOnClickListener(presenter);
        ((AppCompatTextView) root.findViewById(ViewIds.user_modify_text_view_save_user_info)).setOnClickListener(presenter);

        TextView deviceAccount = (AppCompatTextView) root.findViewById(ViewIds.user_modify_text_view_device_account);
        if (deviceAccount != null) {
            deviceAccount.setText(presenter.userId);
        }

        presenter.nameEdit = (AppCompatEditText) root.findViewById(ViewIds.user_modify_edit_user_name);
        presenter.callSignEdit = (AppCompatEditText) root.findViewById(ViewIds.user_modify_edit_call_sign);
        // The call sign field starts with the user's UcName.
        presenter.callSignEdit.setText(presenter.callSignFallback);
        presenter.flagImage = (AppCompatImageView) root.findViewById(ViewIds.user_modify_image_view_region_flag_drawable);

        // The flag image is set only once the user data has been loaded, using the flag id
        // resolved above.
        if (presenter.activity != null && presenter.loaded) {
            presenter.flagImage.setImageDrawable(AppCompatResources.getDrawable(presenter.activity, presenter.flagDrawableId));
        }

        View layoutRegion = root.findViewById(ViewIds.user_modify_layout_region);
        if (layoutRegion != null) layoutRegion.setOnClickListener(presenter);

        presenter.countryNameText = (AppCompatTextView) root.findViewById(ViewIds.user_modify_text_view_region_name);
        presenter.cityEdit = (AppCompatEditText) root.findViewById(ViewIds.user_modify_edit_city);
        presenter.addressEdit = (AppCompatEditText) root.findViewById(ViewIds.user_modify_edit_address);
        presenter.aboutMeEdit = (AppCompatEditText) root.findViewById(ViewIds.user_modify_edit_about_me);
        presenter.aboutMePublicSwitch = (SwitchCompat) root.findViewById(ViewIds.user_modify_switch_about_me_public);
        presenter.contactInfoEdit = (AppCompatEditText) root.findViewById(ViewIds.user_modify_edit_contact_info);
        presenter.contactPublicSwitch = (SwitchCompat) root.findViewById(ViewIds.user_modify_switch_contact_public);
        presenter.signatureEdit = (AppCompatEditText) root.findViewById(ViewIds.user_modify_edit_personal_signature);
        presenter.emailEdit = (AppCompatEditText) root.findViewById(ViewIds.user_modify_edit_email);

        // The name and call sign fields share one filter array. The email field gets two filters,
        // which Android applies in array order.
        CharInputFilter f1 = new CharInputFilter(0);
        InputFilter[] nameFilters = new InputFilter[]{f1};

        CharInputFilter f2 = new CharInputFilter(1);
        CharInputFilter f3 = new CharInputFilter(2);
        InputFilter[] email = new InputFilter[]{f2, f3};

        presenter.nameEdit.setFilters(nameFilters);
        presenter.callSignEdit.setFilters(nameFilters);
        presenter.emailEdit.setFilters(email);

        // Add the presenter to the shared listener list only once
        ArrayList listeners = CountryPickListenersHolder.pool.listeners;
        // The presenter is added only when it is not already present, and onDestroy removes it
        // again.
        if (!listeners.contains(presenter)) {
            listeners.add(presenter);
        }

        if (presenter.activity != null) {
            presenter.progressDialog = new LoadingDialogHelper2(presenter.activity);
        }

        // A cached own UserInfo skips the fetch and the loading dialog entirely.
        UserInfo cached = kotlin.collections.FrequencyStore.ownUserInfo;
        if (cached == null) {
            UserModifyActivity activity = presenter.activity;
            String userId = presenter.userId;
            // No fetch happens without an activity and a non-empty userId, for example when no
            // user data was loaded.
            if (activity != null && !TextUtils.isEmpty(userId)) {
                FindUserInfoTask task = new FindUserInfoTask();
                task.userId = userId;
                task.mcSrvId = LinkV7Manager.resolveVersion(userId);
                task.contextRef = new WeakReference<>(activity);

                int type = 27;
                Handler.Callback callback = new ActivityMessageHandler(type, presenter);
                Looper mainLooper = Looper.getMainLooper();
                task.handler = new Handler(mainLooper, callback);

                LoadingDialogHelper2 dialog = presenter.progressDialog;
                if (dialog != null) {
                    // The dialog is shown only after the task is fully set up, just before
                    // submission.
                    dialog.showLoading();
                }

                TimeUnit unit = ThreadConfig.timeUnit;
                ExecutorHolder.executor.submit(task);
            }
        } else {
            presenter.showUserInfo(cached);
        }
    }

    /**
     * The presenter is removed from the shared listener list and the upload callback registry,
     * since those entries would otherwise keep the presenter, and through it this activity,
     * reachable.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            LoadingDialogHelper2 dialog;
            dialog = presenter.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            CountryPickListenersHolder.pool.listeners.remove(presenter);
            IdsCallbackRegistryHolder.holder.removeCallback(presenter.uploadRequest);
        }
    }
}
