/*
 * Shows the signed-in account's profile on a settings screen and sends its buttons to profile
 * editing, call sign authentication, the security center, account switching and app exit. onCreate
 * binds the views and fills them once through showUserInfo from the shared own-user record. It
 * then labels the picked server region and registers two listeners in shared holders, and
 * onDestroy removes those same two instances. showUserInfo takes each field from the UserInfo
 * first and from LinkV7Manager.userData when that field is empty, and it reads or fills a cache of
 * authentication results keyed by call sign. It uses authBadgeView without a null check, so it may
 * only run after onCreate has bound that view.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.PickStore;
import com.hbb20.CCPCountry;
import com.renronor.idtma.jni.aidl.UserData;
import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.AuthCallSignBean;
import com.zenlelio.ham.bean.UserInfo;
import app.LinkV7Manager;
import app.ham.cache.ValueMap;
import app.data2.CallbackList;
import app.data2.UserInfoUpdateCallbacksHolder;
import app.data2.UserDataUpdateListenersHolder;
import app.util.CommonUtils;
import app.util.ContactUtils;
import app.util.CountryFinder;
import app.util.CountryFlagUtil;
import util.HamUtils;
import app.util.HamUtils3;
import app.util.SessionCleanup;

public class AccountAndSecurityActivity extends BaseActivity implements View.OnClickListener {
    public static final int NONE = 0;
    public AppCompatTextView callSignView;
    public View authDividerLine;
    public AppCompatTextView authCallSignView;
    public AppCompatImageView authBadgeView;
    public AppCompatTextView emailView;
    public AppCompatTextView mobileView;
    public AppCompatImageView regionFlagView;
    public AppCompatTextView regionNameView;
    public AppCompatTextView ipDisplayView;
    /**
     * Handles the switch-account and exit buttons in onClick; each action is given this activity.
     */
    public final SessionCleanup accountActions = new SessionCleanup();
    /**
     * Built with this activity and the tag 0 (the V2 screen passes 1); registered in onCreate and
     * removed in onDestroy together with statusCallback.
     */
    public final BaseActivityHolder accountListener = new BaseActivityHolder(this, 0);
    public final TypedPayload statusCallback = new TypedPayload(0, this);

    /**
     * Fills call sign, authentication badge, email, phone and region from info, which may be null.
     * For each field, an empty value is replaced by the matching LinkV7Manager.userData getter
     * when userData exists, and the replacement is logged as a warning. Example: info null and
     * userData present shows userData.getUcName() as the call sign.
     */
    public final void showUserInfo(UserInfo info) {
        String callsign;
        String account;
        String regionName;
        UserData userData = LinkV7Manager.userData;
        if (info != null) {
            callsign = info.getCallsign();
        } else {
            callsign = "";
        }
        if (userData != null && TextUtils.isEmpty(callsign)) {
            callsign = userData.getUcName();
            CommonUtils.logWarning("ham_AccountAndSecurity", "setInfoDataToUi, 从老接口重新赋值 callSign:" + callsign);
        }
        CommonUtils.logDebug("ham_AccountAndSecurity", "setInfoDataToUi, callSign " + callsign);
        // An empty call sign leaves the view's earlier text, which onCreate sets to empty, instead
        // of overwriting it.
        if (!TextUtils.isEmpty(callsign) && this.callSignView != null) {
            this.callSignView.setText(callsign);
        }
        if (info != null) {
            account = info.getUserId();
        } else {
            account = "";
        }
        // The resolved account id is not displayed; it is only passed to the authentication query
        // below.
        if (userData != null && TextUtils.isEmpty(account)) {
            account = userData.getUcNum();
            CommonUtils.logWarning("ham_AccountAndSecurity", "setInfoDataToUi, 从老接口重新赋值 account:" + account);
        }
        // Auth results are cached per call sign
        boolean isCallSignAuthPass = false;
        // Only a non-empty call sign is checked; an empty one keeps the badge hidden. A cached
        // entry is used without a query, and only a Boolean.TRUE entry counts as passed.
        if (!TextUtils.isEmpty(callsign)) {
            if (ValueMap.values.containsKey(callsign)) {
                Object value = ValueMap.values.get(callsign);
                if (Boolean.TRUE.equals(value)) {
                    isCallSignAuthPass = true;
                }
            } else {
                // On a cache miss the query runs within this call. A null result caches nothing,
                // so the next call queries again; any non-null result is stored, so a non-passing
                // status is reused rather than re-queried while its entry stays in the map.
                AuthCallSignBean authBean = HamUtils3.queryAuthCallSign(this, account, callsign);
                if (authBean != null) {
                    // The status match ignores case, so "AUTH_CALL_SIGN_PASS" passes; a null or
                    // any other status gives false.
                    isCallSignAuthPass = "auth_call_sign_pass".equalsIgnoreCase(authBean.getAuthStatus());
                    ValueMap.values.put(callsign, Boolean.valueOf(isCallSignAuthPass));
                }
            }
        }
        if (isCallSignAuthPass) {
            // 0 is View.VISIBLE and 8 is View.GONE, so a failed or skipped check removes the badge
            // from the layout.
            this.authBadgeView.setVisibility(0);
        } else {
            this.authBadgeView.setVisibility(8);
        }
        String email = info != null ? info.getEmail() : "";
        if (userData != null && TextUtils.isEmpty(email)) {
            email = userData.getUcOther();
            CommonUtils.logWarning("ham_AccountAndSecurity", "setInfoDataToUi, 从老接口重新赋值 email:" + email);
        }
        // A value that is still empty or null after both sources becomes "", so setText gets an
        // empty string and not null.
        if (TextUtils.isEmpty(email)) {
            email = "";
        }
        if (this.emailView != null) {
            this.emailView.setText(email);
        }
        String phoneNum = info != null ? info.getContactInfo() : "";
        if (userData != null && TextUtils.isEmpty(phoneNum)) {
            phoneNum = userData.getUcTel();
            CommonUtils.logWarning("ham_AccountAndSecurity", "setInfoDataToUi, 从老接口重新赋值 tel:" + phoneNum);
        }
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = "";
        }
        if (this.mobileView != null) {
            this.mobileView.setText(phoneNum);
        }
        String countryCode = info != null ? info.getCountryCode() : "";
        if (userData != null && TextUtils.isEmpty(countryCode)) {
            countryCode = userData.getUcTitle();
            CommonUtils.logWarning("ham_AccountAndSecurity", "setInfoDataToUi, 从老接口重新赋值 countryCode:" + countryCode);
        }
        CommonUtils.logDebug("ham_AccountAndSecurity", "setInfoDataToUi, countryCode(地区代号) " + countryCode);
        // The flag id is requested even for an empty code; the drawable is loaded only when the
        // flag view was found.
        int regionFlagResId = CountryFlagUtil.getFlagResId(this, null, countryCode);
        if (this.regionFlagView != null) {
            Drawable flagDrawable = AppCompatResources.getDrawable(this, regionFlagResId);
            this.regionFlagView.setImageDrawable(flagDrawable);
        }
        // An empty code, or one CountryFinder cannot match, gives an empty region name.
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryCode)) {
            CCPCountry country3 = CountryFinder.findCountryByNameCode(this, null, countryCode);
            if (country3 != null) {
                regionName = country3.getName();
            } else {
                regionName = "";
            }
        } else {
            regionName = "";
        }
        CommonUtils.logDebug("ham_AccountAndSecurity", "setInfoDataToUi, countryName(地区名称) " + regionName);
        if (this.regionNameView != null) {
            this.regionNameView.setText(regionName);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Buttons are matched by view id; an id not listed here returns without doing anything.
        int id = v.getId();
        if (id == R.id.account_security_image_view_back) {
            finish();
            return;
        }
        if (id == R.id.account_security_text_view_modify_info) {
            Intent startUserModify = new Intent(this, UserModifyActivity.class);
            startActivity(startUserModify);
            return;
        }
        if (id == R.id.account_security_text_view_auth_callsign) {
            Intent startAuthSubmit = new Intent(this, AuthSubmitActivity.class);
            startActivity(startAuthSubmit);
            return;
        }
        // switchAccount below is reached only when the id equals the change-account button; every
        // other id returns inside this branch.
        if (id != R.id.account_security_text_view_change_account) {
            if (id == R.id.account_security_text_view_exit) {
                this.accountActions.exitApp(this);
                return;
            } else {
                if (id == R.id.account_security_text_view_security_center) {
                    Intent security = new Intent(this, SecurityCenterActivity.class);
                    startActivity(security);
                    return;
                }
                return;
            }
        }
        this.accountActions.switchAccount(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById, and every view field that showUserInfo
        // reads must be bound before it is called further down.
        setContentView(R.layout.activity_account_security);
        AppCompatImageView accountSecurityImageViewBack = (AppCompatImageView) findViewById(R.id.account_security_image_view_back);
        accountSecurityImageViewBack.setOnClickListener(this);
        AppCompatTextView accountSecurityTextViewAccountValue = (AppCompatTextView) findViewById(R.id.account_security_text_view_account_value);
        // The login account shown here comes from ContactUtils, separately from the account id
        // that showUserInfo resolves.
        String loginAccount = ContactUtils.getAccount();
        accountSecurityTextViewAccountValue.setText(loginAccount);
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.account_security_text_view_nick_name_value);
        // Cleared here because showUserInfo leaves the call sign view untouched when no call sign
        // is found.
        this.callSignView = appCompatTextView;
        appCompatTextView.setText("");
        AppCompatImageView appCompatImageView = (AppCompatImageView) findViewById(R.id.account_security_image_view_auth);
        this.authBadgeView = appCompatImageView;
        // The badge starts GONE (8) and becomes visible only when showUserInfo finds a passing
        // check.
        appCompatImageView.setVisibility(8);
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) findViewById(R.id.account_security_text_view_email_value);
        this.emailView = appCompatTextView2;
        appCompatTextView2.setText("");
        AppCompatTextView appCompatTextView3 = (AppCompatTextView) findViewById(R.id.account_security_text_view_mobile_value);
        this.mobileView = appCompatTextView3;
        appCompatTextView3.setText("");
        this.regionFlagView = (AppCompatImageView) findViewById(R.id.account_security_image_view_region_flag_drawable);
        this.regionNameView = (AppCompatTextView) findViewById(R.id.account_security_text_view_region_name);
        this.ipDisplayView = (AppCompatTextView) findViewById(R.id.account_security_text_view_ip_picked_display);
        AppCompatTextView accountSecurityTextViewModifyInfo = (AppCompatTextView) findViewById(R.id.account_security_text_view_modify_info);
        accountSecurityTextViewModifyInfo.setOnClickListener(this);
        this.authDividerLine = findViewById(R.id.account_security_line_above_submit_auth_callsign);
        this.authCallSignView = (AppCompatTextView) findViewById(R.id.account_security_text_view_auth_callsign);
        // The divider and the authentication entry are made visible (0) whenever they are found.
        View view = this.authDividerLine;
        if (view != null) {
            view.setVisibility(0);
        }
        AppCompatTextView appCompatTextView4 = this.authCallSignView;
        if (appCompatTextView4 != null) {
            appCompatTextView4.setVisibility(0);
        }
        this.authCallSignView.setOnClickListener(this);
        AppCompatTextView accountSecurityTextViewChangeAccount = (AppCompatTextView) findViewById(R.id.account_security_text_view_change_account);
        accountSecurityTextViewChangeAccount.setOnClickListener(this);
        AppCompatTextView appCompatTextView5 = (AppCompatTextView) findViewById(R.id.account_security_text_view_exit);
        appCompatTextView5.setOnClickListener(this);
        AppCompatTextView accountSecurityTextViewSecurityCenter = (AppCompatTextView) findViewById(R.id.account_security_text_view_security_center);
        accountSecurityTextViewSecurityCenter.setOnClickListener(this);
        // A null own-user record is allowed; every field then falls back to
        // LinkV7Manager.userData.
        UserInfo userInfo = kotlin.collections.FrequencyStore.ownUserInfo;
        showUserInfo(userInfo);
        if (this.ipDisplayView != null) {
            // Show the region whose server address is currently picked
            String pickedIp = PickStore.getPickedIp();
            // hosts[i] pairs with regions[i]. If the picked address equals the second host
            // ignoring case, index 1 selects str_asia. With no match, or a null picked address,
            // the loop ends at i2 == 3 and the text stays as the layout set it.
            String[] hosts = {"203.0.113.1", "203.0.113.2", "203.0.113.3"};
            String[] regions = {getString(R.string.str_americas), getString(R.string.str_asia), getString(R.string.str_eastern_asia)};
            int i2 = 0;
            while (true) {
                if (i2 < 3) {
                    String host = hosts[i2];
                    if (!host.equalsIgnoreCase(pickedIp)) {
                        i2++;
                    } else {
                        this.ipDisplayView.setText(regions[i2]);
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        // Listeners are added after the first fill. onDestroy must remove these same instances, or
        // the shared holders keep a reference to this activity.
        UserDataUpdateListenersHolder.pool.addAccountListener(this.statusCallback);
        UserInfoUpdateCallbacksHolder.callbacks.addCallback(this.accountListener);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Mirrors the two registrations in onCreate; the user-info callback is removed directly
        // from the holder's inner list.
        UserDataUpdateListenersHolder.pool.removeAccountListener(this.statusCallback);
        CallbackList callbacks = UserInfoUpdateCallbacksHolder.callbacks;
        if (this.accountListener != null) {
            callbacks.callbacks.remove(this.accountListener);
        }
    }
}
