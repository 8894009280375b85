/*
 * Shows the signed-in account's profile on a settings screen built from reusable row and menu
 * layouts, and sends taps to profile editing, call sign authentication, the security center, log
 * out and app exit. onCreate fills each included row's icon and label by looking up shared child
 * ids inside that row. It then fills the profile fields once through showUserInfo from the shared
 * own-user record, labels the picked server region, and registers two listeners that onDestroy
 * removes. showUserInfo resolves each field from the UserInfo, falls back to
 * LinkV7Manager.userData when a field is empty, and reads or fills a cache of authentication
 * results keyed by call sign. It uses authBadgeView without a null check, so it must run after
 * onCreate binds that view.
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

public class AccountAndSecurityV2Activity extends BaseActivity implements View.OnClickListener {
    public static final int NONE = 0;
    public AppCompatTextView callSignView;
    public View authSubmitView;
    public View authDividerLine;
    public AppCompatImageView authBadgeView;
    public AppCompatImageView regionFlagView;
    public AppCompatTextView regionNameView;
    public AppCompatTextView ipDisplayView;
    /**
     * Runs the log-out and exit-app actions for onClick, each given this activity.
     */
    public final SessionCleanup accountActions = new SessionCleanup();
    /**
     * Built with this activity and the tag 1 (the first screen passes 0); registered in onCreate
     * and removed in onDestroy together with statusCallback.
     */
    public final BaseActivityHolder accountListener = new BaseActivityHolder(this, 1);
    public final TypedPayload statusCallback = new TypedPayload(1, this);

    /**
     * Each field is taken from info, which may be null. It is replaced from the matching
     * LinkV7Manager.userData getter only when it is empty and userData exists, and each
     * replacement is logged as a warning. Example: info null with userData present shows
     * userData.getUcName() as the call sign.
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
            CommonUtils.logWarning("ham_AccountAndSecurityV2", "setInfoDataToUi, 从老接口重新赋值 callSign:" + callsign);
        }
        CommonUtils.logDebug("ham_AccountAndSecurityV2", "setInfoDataToUi, callSign " + callsign);
        // When no call sign is found, the view keeps the empty text set in onCreate.
        if (!TextUtils.isEmpty(callsign) && this.callSignView != null) {
            this.callSignView.setText(callsign);
        }
        if (info != null) {
            account = info.getUserId();
        } else {
            account = "";
        }
        // The resolved account id is only used as an argument to the authentication query below.
        if (userData != null && TextUtils.isEmpty(account)) {
            account = userData.getUcNum();
            CommonUtils.logWarning("ham_AccountAndSecurityV2", "setInfoDataToUi, 从老接口重新赋值 account:" + account);
        }
        // Auth results are cached per call sign
        boolean isCallSignAuthPass = false;
        // An empty call sign skips the check and leaves the badge hidden. A cached entry is used
        // without a query, and only Boolean.TRUE counts as passed.
        if (!TextUtils.isEmpty(callsign)) {
            if (ValueMap.values.containsKey(callsign)) {
                Object value = ValueMap.values.get(callsign);
                if (Boolean.TRUE.equals(value)) {
                    isCallSignAuthPass = true;
                }
            } else {
                // On a cache miss the query runs within this call. Null caches nothing, so the
                // next call retries; any non-null result is stored, so a non-passing status is
                // reused rather than re-queried while its entry remains.
                AuthCallSignBean authBean = HamUtils3.queryAuthCallSign(this, account, callsign);
                if (authBean != null) {
                    // The match is case-insensitive, so "AUTH_CALL_SIGN_PASS" passes; a null or
                    // other status gives false.
                    isCallSignAuthPass = "auth_call_sign_pass".equalsIgnoreCase(authBean.getAuthStatus());
                    ValueMap.values.put(callsign, Boolean.valueOf(isCallSignAuthPass));
                }
            }
        }
        if (isCallSignAuthPass) {
            // 0 is View.VISIBLE and 8 is View.GONE, so a non-passing result removes the badge from
            // the layout.
            this.authBadgeView.setVisibility(0);
        } else {
            this.authBadgeView.setVisibility(8);
        }
        // Email and phone resolve by the same empty-check fallback and end as "" rather than null.
        String email = info != null ? info.getEmail() : "";
        if (userData != null && TextUtils.isEmpty(email)) {
            email = userData.getUcOther();
            CommonUtils.logWarning("ham_AccountAndSecurityV2", "setInfoDataToUi, 从老接口重新赋值 email:" + email);
        }
        if (TextUtils.isEmpty(email)) {
            email = "";
        }
        String phoneNum = info != null ? info.getContactInfo() : "";
        if (userData != null && TextUtils.isEmpty(phoneNum)) {
            phoneNum = userData.getUcTel();
            CommonUtils.logWarning("ham_AccountAndSecurityV2", "setInfoDataToUi, 从老接口重新赋值 tel:" + phoneNum);
        }
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = "";
        }
        String countryCode = info != null ? info.getCountryCode() : "";
        if (userData != null && TextUtils.isEmpty(countryCode)) {
            countryCode = userData.getUcTitle();
            CommonUtils.logWarning("ham_AccountAndSecurityV2", "setInfoDataToUi, 从老接口重新赋值 countryCode:" + countryCode);
        }
        CommonUtils.logDebug("ham_AccountAndSecurityV2", "setInfoDataToUi, countryCode(地区代号) " + countryCode);
        // The flag id is requested even for an empty code; it is loaded only when the region row
        // supplied a flag view.
        int regionFlagResId = CountryFlagUtil.getFlagResId(this, null, countryCode);
        if (this.regionFlagView != null) {
            Drawable flagDrawable = AppCompatResources.getDrawable(this, regionFlagResId);
            this.regionFlagView.setImageDrawable(flagDrawable);
        }
        // A region name needs a non-empty code that CountryFinder matches; otherwise it is "".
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
        CommonUtils.logDebug("ham_AccountAndSecurityV2", "setInfoDataToUi, countryName(地区名称) " + regionName);
        if (this.regionNameView != null) {
            this.regionNameView.setText(regionName);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Taps are matched by view id; ids not listed here return without action.
        int id = v.getId();
        if (id == R.id.account_security_v2_image_view_back) {
            finish();
            return;
        }
        // The modify-info row and the top image both fall through to the UserModifyActivity start
        // at the end; every other id returns inside this branch.
        if (id != R.id.account_security_v2_include_modify_info && id != R.id.account_security_v2_view_top) {
            if (id == R.id.account_security_v2_include_submit_auth_call_sign) {
                Intent startAuthSubmit = new Intent(this, AuthSubmitActivity.class);
                startActivity(startAuthSubmit);
                return;
            } else if (id != R.id.account_security_v2_include_log_out) {
                if (id != R.id.account_security_v2_include_exit_app) {
                    if (id == R.id.account_security_v2_include_security_center) {
                        Intent security = new Intent(this, SecurityCenterActivity.class);
                        startActivity(security);
                        return;
                    }
                    return;
                }
                this.accountActions.exitApp(this);
                return;
            } else {
                this.accountActions.switchAccount(this);
                return;
            }
        }
        Intent startUserModify = new Intent(this, UserModifyActivity.class);
        startActivity(startUserModify);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first, and every view field that showUserInfo reads must be bound
        // before it is called further down.
        setContentView(R.layout.activity_account_security_v2);
        AppCompatImageView accountSecurityV2ImageViewBack = (AppCompatImageView) findViewById(R.id.account_security_v2_image_view_back);
        accountSecurityV2ImageViewBack.setOnClickListener(this);
        // The top image is also a click target; onClick sends it to profile editing.
        AppCompatImageView viewTop = (AppCompatImageView) findViewById(R.id.account_security_v2_view_top);
        viewTop.setOnClickListener(this);
        View includeAccount = findViewById(R.id.account_security_v2_include_account);
        if (includeAccount != null) {
            // The included rows reuse the same item layouts, so child ids are looked up inside
            // each row's root. Looking them up on the activity could hit another row that uses the
            // same ids.
            AppCompatImageView iconAccount = (AppCompatImageView) includeAccount.findViewById(R.id.item_user_info_iv_icon);
            Drawable drawableAccountIcon = AppCompatResources.getDrawable(this, R.drawable.ic_device_account);
            iconAccount.setImageDrawable(drawableAccountIcon);
            AppCompatTextView labelAccount = (AppCompatTextView) includeAccount.findViewById(R.id.item_user_info_tv_label);
            labelAccount.setText(getString(R.string.str_login_account));
            AppCompatTextView valueAccount = (AppCompatTextView) includeAccount.findViewById(R.id.item_user_info_tv_value);
            String loginAccount = ContactUtils.getAccount();
            valueAccount.setText(loginAccount);
        }
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.account_security_v2_call_sign_tv_value);
        this.callSignView = appCompatTextView;
        // Cleared here because showUserInfo leaves the call sign view alone when none is found.
        appCompatTextView.setText("");
        AppCompatImageView appCompatImageViewAuth = (AppCompatImageView) findViewById(R.id.account_security_v2_call_sign_image_view_auth);
        this.authBadgeView = appCompatImageViewAuth;
        // The badge starts GONE (8) and is shown only after a passing check.
        appCompatImageViewAuth.setVisibility(8);
        View includeRegion = findViewById(R.id.account_security_v2_include_region);
        if (includeRegion != null) {
            AppCompatImageView iconRegion = (AppCompatImageView) includeRegion.findViewById(R.id.item_user_info_row2_iv_icon);
            Drawable drawableRegionIcon = AppCompatResources.getDrawable(this, R.drawable.ic_region);
            iconRegion.setImageDrawable(drawableRegionIcon);
            // The region views are bound only when the row exists; otherwise they stay null and
            // showUserInfo skips them.
            this.regionFlagView = (AppCompatImageView) includeRegion.findViewById(R.id.item_user_info_row2_iv_icon_right);
            this.regionNameView = (AppCompatTextView) includeRegion.findViewById(R.id.item_user_info_row2_tv_value);
            View includeRegionBottomDividerLine = includeRegion.findViewById(R.id.item_user_info_row2_divider_line_bottom);
            if (includeRegionBottomDividerLine != null) {
                // The region row's bottom divider is hidden (8 is View.GONE).
                includeRegionBottomDividerLine.setVisibility(8);
            }
        }
        this.ipDisplayView = (AppCompatTextView) findViewById(R.id.account_security_v2_text_view_ip_picked_display);
        View includeModifyInfo = findViewById(R.id.account_security_v2_include_modify_info);
        if (includeModifyInfo != null) {
            AppCompatImageView leftIcon = (AppCompatImageView) includeModifyInfo.findViewById(R.id.item_menu_v2_icon_left);
            Drawable drawableLeft = AppCompatResources.getDrawable(this, R.drawable.ic_modify_user_info);
            leftIcon.setImageDrawable(drawableLeft);
            AppCompatTextView centerText = (AppCompatTextView) includeModifyInfo.findViewById(R.id.item_menu_v2_tv_center);
            centerText.setText(getString(R.string.str_modify_user_info));
            // The listener is set on the whole included row, so onClick receives the include's id.
            includeModifyInfo.setOnClickListener(this);
        }
        this.authDividerLine = findViewById(R.id.account_security_v2_line_above_submit_auth_callsign);
        this.authSubmitView = findViewById(R.id.account_security_v2_include_submit_auth_call_sign);
        if (this.authSubmitView != null) {
            AppCompatImageView leftIcon2 = (AppCompatImageView) this.authSubmitView.findViewById(R.id.item_menu_v2_icon_left);
            Drawable drawableLeft2 = AppCompatResources.getDrawable(this, R.drawable.ic_submit_call_sign_verification);
            leftIcon2.setImageDrawable(drawableLeft2);
            AppCompatTextView centerText2 = (AppCompatTextView) this.authSubmitView.findViewById(R.id.item_menu_v2_tv_center);
            centerText2.setText(getString(R.string.str_submit_authentication));
            this.authSubmitView.setOnClickListener(this);
        }
        // The divider and the authentication entry are made visible (0) whenever they are found.
        View view = this.authDividerLine;
        if (view != null) {
            view.setVisibility(0);
        }
        View view2 = this.authSubmitView;
        if (view2 != null) {
            view2.setVisibility(0);
        }
        View accountSecurityV2IncludeSecurityCenter = findViewById(R.id.account_security_v2_include_security_center);
        if (accountSecurityV2IncludeSecurityCenter != null) {
            AppCompatImageView leftIcon3 = (AppCompatImageView) accountSecurityV2IncludeSecurityCenter.findViewById(R.id.item_menu_v2_icon_left);
            Drawable drawableLeft3 = AppCompatResources.getDrawable(this, R.drawable.ic_security_center);
            leftIcon3.setImageDrawable(drawableLeft3);
            AppCompatTextView centerText3 = (AppCompatTextView) accountSecurityV2IncludeSecurityCenter.findViewById(R.id.item_menu_v2_tv_center);
            centerText3.setText(getString(R.string.str_security_center));
            accountSecurityV2IncludeSecurityCenter.setOnClickListener(this);
        }
        View accountSecurityV2IncludeExitApp = findViewById(R.id.account_security_v2_include_exit_app);
        if (accountSecurityV2IncludeExitApp != null) {
            AppCompatImageView leftIcon4 = (AppCompatImageView) accountSecurityV2IncludeExitApp.findViewById(R.id.item_menu_v2_icon_left);
            Drawable drawableLeft4 = AppCompatResources.getDrawable(this, R.drawable.ic_exit_app);
            leftIcon4.setImageDrawable(drawableLeft4);
            AppCompatTextView centerText4 = (AppCompatTextView) accountSecurityV2IncludeExitApp.findViewById(R.id.item_menu_v2_tv_center);
            centerText4.setText(getString(R.string.str_exit));
            accountSecurityV2IncludeExitApp.setOnClickListener(this);
        }
        View accountSecurityV2IncludeLogOut = findViewById(R.id.account_security_v2_include_log_out);
        if (accountSecurityV2IncludeLogOut != null) {
            AppCompatImageView leftIcon5 = (AppCompatImageView) accountSecurityV2IncludeLogOut.findViewById(R.id.item_menu_v2_icon_left);
            Drawable drawableLeft5 = AppCompatResources.getDrawable(this, R.drawable.ic_log_out);
            leftIcon5.setImageDrawable(drawableLeft5);
            AppCompatTextView centerText5 = (AppCompatTextView) accountSecurityV2IncludeLogOut.findViewById(R.id.item_menu_v2_tv_center);
            centerText5.setText(getString(R.string.str_exit_login));
            accountSecurityV2IncludeLogOut.setOnClickListener(this);
        }
        // A null own-user record is allowed; every field then falls back to
        // LinkV7Manager.userData.
        UserInfo userInfo = kotlin.collections.FrequencyStore.ownUserInfo;
        showUserInfo(userInfo);
        if (this.ipDisplayView != null) {
            // Show the region whose server address is currently picked
            String pickedIp = PickStore.getPickedIp();
            // hosts[i] pairs with regions[i]. A picked address equal to the third host, ignoring
            // case, shows str_eastern_asia. No match, including a null picked address, ends the
            // loop at 3 and leaves the text unchanged.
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
        // Registered after the first fill. onDestroy must remove these same instances, or the
        // shared holders keep this activity reachable.
        UserDataUpdateListenersHolder.pool.addAccountListener(this.statusCallback);
        UserInfoUpdateCallbacksHolder.callbacks.addCallback(this.accountListener);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate; the user-info callback is removed directly
        // from the holder's inner list.
        UserDataUpdateListenersHolder.pool.removeAccountListener(this.statusCallback);
        CallbackList callbacks = UserInfoUpdateCallbacksHolder.callbacks;
        if (this.accountListener != null) {
            callbacks.callbacks.remove(this.accountListener);
        }
    }
}
