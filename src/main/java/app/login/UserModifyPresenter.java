/*
 * Drives the profile-editing screen: it fills the form from a fetched UserInfo, takes country
 * picks, and saves only what the user changed. showUserInfo must run first, because it stores the
 * original values that a save compares against and normalizes null texts to empty strings. The
 * save click validates the call sign and name, then derives a server id from the picked server or
 * the user id prefix. It compares every field with its loaded value and closes the screen if
 * nothing differs. Otherwise it sends two background requests: a query string holding only the
 * changed fields, and a full copy of userData carrying the new call sign, country code, contact
 * info and email. Both replies come back on the main looper.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.LogText;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.hbb20.CCPCountry;
import com.renronor.idtma.jni.aidl.UserData;
import com.zenlelio.ham.activity.CountryListActivity;
import com.zenlelio.ham.activity.MessageHandler;
import com.zenlelio.ham.activity.UserModifyActivity;
import com.zenlelio.ham.bean.AuthCallSignBean;
import com.zenlelio.ham.bean.UserAndDevice;
import com.zenlelio.ham.bean.UserInfo;

import app.map.listener.ThreeStringCallback;
import app.data2.IdsCallbackRegistryHolder;
import executor.ExecutorHolder;
import executor.ThreadConfig;
import app.ham.cache.ValueMap;
import filter.CharInputFilter;
import app.ham.task.HamBackgroundTask;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.CountryFinder;
import app.util.CountryFlagUtil;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.HamUtils3;
import app.util.LoadingDialogHelper2;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class UserModifyPresenter implements View.OnClickListener, ThreeStringCallback {

    /**
     * Call sign shown by showUserInfo when the fetched UserInfo has none.
     */
    public String callSignFallback = "";
    /**
     * Copied from the loaded UserInfo and sent back unchanged in the saved snapshot.
     */
    public int callSignCertified = 0;
    public String userId = "";
    /**
     * Server id from the loaded profile; a save marks mc_srv_id as changed when this is 0 or
     * differs from the newly derived id.
     */
    public int mcSrvId = 0;
    public String name = "";
    /**
     * Country code used for the form when the fetched profile carries no code.
     */
    public String idtCountryCode = "";
    /**
     * Trimmed country code from the fetched profile; its emptiness and value decide whether a save
     * sends country_code.
     */
    public String httpCountryCode = "";
    /**
     * Country name shown when the fetched profile has no country.
     */
    public String defaultCountry = "";
    public String countryName = "";
    public String city = "";
    public int contactPublic = 0;
    public String email = "";
    public String aboutMe = "";
    public int aboutMePublic = 0;
    public String signature = "";
    public boolean loaded = false;
    /**
     * Set by onResult; once true, a save takes the picked code and name instead of the loaded
     * ones.
     */
    public boolean countryPicked = false;
    public String pickedCountryName = "";
    public String pickedCountryCode = "";
    public boolean savePending = false;
    public boolean uploadPending = false;

    /**
     * Loaded account record whose fields are copied into the second save request, so it must be
     * set before the save button is pressed.
     */
    public UserData userData;
    /**
     * Code used to show the flag at load time: the fetched code if it is non-empty, otherwise
     * idtCountryCode.
     */
    public String countryCode;

    /**
     * Trimmed call sign from the fetched profile, kept as the baseline for detecting a call sign
     * change.
     */
    public String callSign;
    public String address;
    public String contactInfo;

    public UserModifyActivity activity;
    /**
     * Second save request; it is kept here after being registered with IdsCallbackRegistryHolder.
     */
    public ModifyUserTask uploadRequest;
    public int retryCount;
    /** Flag drawable of countryCode, set by UserModifyActivity when the user data is loaded. */
    public int flagDrawableId;

    /**
     * Only callSignEdit, flagImage and countryNameText are null-checked before use; showUserInfo
     * writes to the other edits and both switches directly, so they must be bound before it runs.
     */
    public AppCompatEditText callSignEdit;
    public AppCompatEditText nameEdit;
    public AppCompatEditText cityEdit;
    public AppCompatEditText addressEdit;
    public AppCompatEditText aboutMeEdit;
    public SwitchCompat aboutMePublicSwitch;
    public AppCompatTextView countryNameText;
    public AppCompatImageView flagImage;
    public AppCompatEditText contactInfoEdit;
    public SwitchCompat contactPublicSwitch;
    public AppCompatEditText signatureEdit;
    public AppCompatEditText emailEdit;
    public LoadingDialogHelper2 progressDialog;
    /**
     * These start empty rather than null because a save calls equals on them.
     */
    public UserModifyPresenter() {
        this.callSign = "";
        this.address = "";
        this.contactInfo = "";
    }

    /**
     * Returns "" for a missing view or null text. Otherwise it trims first and then deletes every
     * newline, so " ab\ncd " becomes "abcd".
     */
    public static String getTrimmedText(final AppCompatEditText view) {
        if (view == null) {
            return "";
        }
        final Editable text = view.getText();
        if (text != null) {
            return text.toString().trim().replace("\n", "");
        }
        return "";
    }

    /**
     * s is the picked country name and s2 its code; s3 is not used. The flag changes only when a
     * country is found for the code under the device's language, but the name text is updated
     * either way.
     */
    @Override
    public final void onResult(final String s, final String s2, final String s3) {
        this.countryPicked = true;
        this.pickedCountryName = s;
        this.pickedCountryCode = s2;
        if (this.activity != null && this.flagImage != null && !TextUtils.isEmpty(s2)) {
            final CCPCountry country = CountryFinder.findCountryByNameCode(this.activity, new Locale(Locale.getDefault().getLanguage(), s2), s2);
            if (country != null) {
                this.flagImage.setImageDrawable(AppCompatResources.getDrawable(this.activity, country.getFlagID()));
            }
        }
        final TextView countryNameText = this.countryNameText;
        if (countryNameText != null) {
            countryNameText.setText((CharSequence) s);
        }
    }

    /**
     * Yields "" when no activity is attached, so the validation messages built from it come out
     * empty.
     */
    public final String getString(final int n) {
        final UserModifyActivity mActivity = this.activity;
        if (mActivity == null) {
            return "";
        }
        return mActivity.getString(n);
    }

    // 向请求个人信息返回的界面填充数据
    public final void showUserInfo(final UserInfo userInfo) {
        // Fields are only overwritten when the fetched values are non-null, so a null name keeps
        // the previous one.
        if (userInfo.getName() != null) {
            this.name = userInfo.getName();
        }
        // The displayed call sign falls back to callSignFallback unless the fetched call sign,
        // after trimming, is non-empty.
        String callSign = this.callSignFallback;
        if (userInfo.getCallsign() != null) {
            this.callSign = userInfo.getCallsign().trim();
        }

        if (!TextUtils.isEmpty(this.callSign)) {
            callSign = this.callSign;
        }
        if (userInfo.getCountryCode() != null) {
            this.httpCountryCode = userInfo.getCountryCode().trim();
        }

        if (!TextUtils.isEmpty(this.httpCountryCode)) {
            this.countryCode = this.httpCountryCode;
        } else {
            this.countryCode = this.idtCountryCode;
        }
        if (this.activity != null) {
            final String userId = this.userId;
            if (!TextUtils.isEmpty(callSign)) {
                // 缓存呼号的认证结果
                final HashMap authMap = ValueMap.values;
                // Call sign authentication results are cached per call sign. When no cached entry
                // exists, the status is queried and stored as true only for the status
                // "auth_call_sign_pass" in any letter case. A null answer leaves the cache empty,
                // so the next load queries again.
                if (authMap.containsKey(callSign)) {
                    Boolean.TRUE.equals(authMap.get(callSign));
                } else {
                    final AuthCallSignBean bean = HamUtils3.queryAuthCallSign(this.activity, userId, callSign);
                    if (bean != null) {
                        authMap.put(callSign, "auth_call_sign_pass".equalsIgnoreCase(bean.getAuthStatus()));
                    }
                }
            }
        }

        // The remaining values are taken as fetched; texts may be null here and are replaced by ""
        // further down.
        this.callSignCertified = userInfo.getIsCallsignCertified();
        if (TextUtils.isEmpty(userInfo.getCountry())) {
            this.countryName = this.defaultCountry;
        } else {
            this.countryName = userInfo.getCountry();
        }
        this.mcSrvId = userInfo.getMcSrvId();

        this.city = userInfo.getCity();

        this.address = userInfo.getAddress();

        this.contactInfo = userInfo.getContactInfo();

        this.contactPublic = userInfo.getContactPublic();

        this.email = userInfo.getEmail();

        this.aboutMe = userInfo.getAboutMe();

        this.aboutMePublic = userInfo.getAboutMePublic();

        this.signature = userInfo.getSignature();
        // 以上是给属性赋值, 下面是加载到控件上
        if (TextUtils.isEmpty(this.city)) {
            this.city = "";
        }
        if (TextUtils.isEmpty(this.address)) {
            this.address = "";
        }
        if (TextUtils.isEmpty(this.aboutMe)) {
            this.aboutMe = "";
        }
        // A switch is checked only when the stored flag is exactly 1; any other value shows it
        // off.
        this.aboutMePublicSwitch.setChecked(this.aboutMePublic == 1);
        if (TextUtils.isEmpty(this.contactInfo)) {
            this.contactInfo = "";
        }
        this.contactPublicSwitch.setChecked(this.contactPublic == 1);
        if (TextUtils.isEmpty(this.signature)) {
            this.signature = "";
        }
        if (TextUtils.isEmpty(this.email)) {
            this.email = "";
        }
        CommonUtils.logDebug("ham_ModifyMyInfo", "callSignShowOnUi is " + callSign);
        if (this.callSignEdit != null) {
            this.callSignEdit.setText((CharSequence) callSign);
        }
        CommonUtils.logDebug("ham_ModifyMyInfo", "countryCodeForInitUi is " + this.countryCode + ",countryName is " + this.countryName);
        if (this.activity != null) {
            // The flag comes from countryCode, the fetched code or the fallback, not from a picked
            // country.
            int id = CountryFlagUtil.getFlagResId(this.activity, null, this.countryCode);
            if (this.flagImage != null) {
                this.flagImage.setImageDrawable(AppCompatResources.getDrawable(this.activity, id));
            }
        }


        if (this.countryNameText != null) {
            this.countryNameText.setText((CharSequence) this.countryName);
        }
        // Called without null checks, unlike callSignEdit.
        this.nameEdit.setText((CharSequence) this.name);
        this.cityEdit.setText((CharSequence) this.city);
        this.addressEdit.setText((CharSequence) this.address);
        this.contactInfoEdit.setText((CharSequence) this.contactInfo);
        this.emailEdit.setText((CharSequence) this.email);
        this.signatureEdit.setText((CharSequence) this.signature);
        this.aboutMeEdit.setText((CharSequence) this.aboutMe);
    }

    /**
     * Does nothing when no activity is attached; the final 0 is passed to HamUtils.showCustomToast
     * as given.
     */
    public final void showToast(final String s) {
        final UserModifyActivity mActivity = this.activity;
        if (mActivity == null) {
            return;
        }
        HamUtils.showCustomToast(mActivity, s, 0);
    }

    @Override
    public final void onClick(final View view) {
        final int id = view.getId();
        // Back simply finishes the activity and discards any edits.
        if (id == ViewIds.user_modify_iv_back) {
            this.activity.finish();
            return;
        }
        // Save: the checks run in order, and the first failure shows a toast and stops. A call
        // sign is required, at most 30 UTF-8 bytes long, and made only of characters
        // CharInputFilter allows. Because the limit counts bytes, eleven 3-byte characters, 33
        // bytes, are rejected.
        if (id == ViewIds.user_modify_text_view_save_user_info || id == ViewIds.user_modify_image_view_save) {
            final String callSignEdit = getTrimmedText(this.callSignEdit);
            if (TextUtils.isEmpty(callSignEdit)) {
                this.showToast(this.getString(StringResourceIds.str_input_call_sign_please));
                return;
            }
            if (!TextUtils.isEmpty(callSignEdit)) {
                final byte[] bytes = callSignEdit.getBytes(StandardCharsets.UTF_8);
                if (bytes != null && bytes.length > 30) {
                    this.showToast(this.getString(StringResourceIds.str_call_sign_too_long_prompt));
                    return;
                }
            }
// 呼号不能包含非法字符
            if (!TextUtils.isEmpty(callSignEdit)) {
                final char[] charArray = callSignEdit.toCharArray();
                for (int length = charArray.length, i = 0; i < length; ++i) {
                    if (!CharInputFilter.isAllowedChar(charArray[i])) {
                        this.showToast(this.getString(StringResourceIds.str_call_sign_not_allow_char));
                        return;
                    }
                }
            }
            // 昵称不能超过30字节
            final String string = this.getString(StringResourceIds.str_user_name);
            // The name may be empty; if given, it follows the same 30-byte and allowed-character
            // rules as the call sign.
            final String trimmedText2 = getTrimmedText(this.nameEdit);
            if (!TextUtils.isEmpty(trimmedText2)) {
                final byte[] bytes2 = trimmedText2.getBytes(StandardCharsets.UTF_8);
                if (bytes2 != null && bytes2.length > 30) {
                    // The message starts from the name label and then appends the too-long tip.
                    final StringBuilder r = LogText.startBuilder(string);
                    r.append(this.getString(StringResourceIds.str_tip_too_long));
                    this.showToast(r.toString());
                    return;
                }
            }
// 昵称不能包含非法字符
            if (!TextUtils.isEmpty(trimmedText2)) {
                for (final char c2 : trimmedText2.toCharArray()) {
                    if (!CharInputFilter.isAllowedChar(c2)) {
                        final StringBuilder r2 = LogText.startBuilder(string);
                        r2.append(this.getString(StringResourceIds.str_tip_not_allow_char));
                        this.showToast(r2.toString());
                        return;
                    }
                }
            }
            String s;
            String s2;
            // A manual pick overrides the loaded code and name, even if the user picked the same
            // country again.
            if (this.countryPicked) {
                s = this.pickedCountryCode;
                s2 = this.pickedCountryName;
            } else {
                s = this.countryCode;
                s2 = this.countryName;
            }
            // A null code becomes "". A code that reads "null" in any case, after trimming, is
            // also blanked, so " Null " becomes "". Any other value keeps its untrimmed form.
            if (s == null) {
                s = "";
            }
            String trim = s;
            if ("NULL".equalsIgnoreCase(s.trim())) {
                trim = "";
            } else {
                trim = s;
                if ("null".equalsIgnoreCase(s.trim())) {
                    trim = "";
                }
            }
            final String string2 = this.userId;
            // 根据所选服务器地址确定 mc_srv_id
            final String pickedIp = com.bumptech.glide.PickStore.getPickedIp();
            int mcSrvId = -1;
            switch (pickedIp) {
                case "203.0.113.10": {
                    mcSrvId = 0;
                    break;
                }
                case "203.0.113.11": {
                    mcSrvId = 1;
                    break;
                }
                case "203.0.113.12": {
                    mcSrvId = 2;
                    break;
                }
                default: {
                    break;
                }
            }
            // Known indexes shift up by one: 0 becomes 1, 1 becomes 2, 2 becomes 3. An unknown
            // server falls back to the user id prefix: "V2" or "T2" gives 2, "V3" gives 3, and
            // anything else, an empty id included, gives 1. For example, "V3abc" on an unknown
            // server gets 3.
            switch (mcSrvId) {
                case 1: {
                    mcSrvId = 2;
                    break;
                }
                case 2: {
                    mcSrvId = 3;
                    break;
                }
                case 0: {
                    mcSrvId = 1;
                    break;
                }
                default: {
                    mcSrvId = 1;
                    boolean b = false;
                    HamUtils2.isSpecialRom();
                    HamUtils2.isSpecialBuild();
                    if (!TextUtils.isEmpty(string2)) {
                        if (string2.startsWith("V2") || string2.startsWith("T2")) {
                            mcSrvId = 2;
                        } else {
                            if (!TextUtils.isEmpty(string2) && string2.startsWith("V3")) {
                                b = true;
                            }
                            if (b) {
                                mcSrvId = 3;
                            } else if (!TextUtils.isEmpty(string2) && string2.startsWith("V1")) {
                                mcSrvId = 1;
                            }
                        }
                    }
                    break;
                }
            }
            // The remaining form values go through the same trimming as the loaded values, which
            // showUserInfo already normalized to non-null strings.
            final String trimmedText3 = getTrimmedText(this.cityEdit);
            final String trimmedText4 = getTrimmedText(this.addressEdit);
            final String trimmedText5 = getTrimmedText(this.aboutMeEdit);
            final int aboutMePublic = this.aboutMePublicSwitch.isChecked() ? 1 : 0;
            final String trimmedText6 = getTrimmedText(this.contactInfoEdit);
            final int contactPublic = this.contactPublicSwitch.isChecked() ? 1 : 0;
            final String trimmedText7 = getTrimmedText(this.signatureEdit);
            final String trimmedText8 = getTrimmedText(this.emailEdit);
            // True when the name is unchanged; the name is sent only when this is false.
            final boolean equals = this.name.equals(trimmedText2);
            boolean b2 = false;
            // The call sign counts as changed when none was loaded and one was typed, or when the
            // loaded one differs from the typed one. For example, a loaded "" and a typed "AB1"
            // mark it changed.
            if (TextUtils.isEmpty(this.callSign) && !TextUtils.isEmpty(callSignEdit)) {
                CommonUtils.logDebug("ham_ModifyMyInfo", "\u4ecehttp\u63a5\u53e3\u5f97\u5230\u7684\u547c\u53f7\u662f\u7a7a\u7684 \u5e76\u4e14 \u754c\u9762\u4e0a\u7684 \u547c\u53f7 \u4e0d\u662f\u7a7a\u7684,\u90a3\u4e48\u9700\u8981\u66f4\u65b0\u547c\u53f7");
                b2 = true;
            }
            if (!TextUtils.isEmpty(this.callSign) && !this.callSign.equals(callSignEdit)) {
                CommonUtils.logDebug("ham_ModifyMyInfo", "\u4ecehttp\u63a5\u53e3\u5f97\u5230\u7684\u547c\u53f7\u6709\u503c \u5e76\u4e14 \u8ddf\u754c\u9762\u4e0a\u7684\u547c\u53f7\u4e0d\u540c, \u90a3\u4e48\u9700\u8981\u66f4\u65b0\u547c\u53f7");
                b2 = true;
            }
            CommonUtils.logDebug("ham_ModifyMyInfo", "countryCodeFromHttp:" + this.httpCountryCode + ",countryCodeFromIdt:" + this.idtCountryCode + ",countryCodeForInitUi:" + this.countryCode + ",countryCodeNew:" + trim);
            boolean b3 = false;
            // The country counts as changed in three cases. The fetched profile had no code and
            // the new code is non-empty. The user picked a code different from countryCode. The
            // fetched code is non-empty and differs from the new one. So with no fetched code and
            // idtCountryCode "CN", an unchanged form still sends "CN".
            if (TextUtils.isEmpty(this.httpCountryCode)) {
                if (!TextUtils.isEmpty(trim)) {
                    CommonUtils.logDebug("ham_ModifyMyInfo",
                            "\u4ecehttp\u63a5\u53e3\u5f97\u5230\u7684\u5730\u533a\u4ee3\u7801\u662f\u7a7a\u7684 \u5e76\u4e14 \u754c\u9762\u4e0a\u7684 \u5730\u533a\u4ee3\u7801 \u4e0d\u662f\u7a7a\u7684, \u90a3\u4e48\u9700\u8981\u66f4\u65b0 \u5730\u533a\u4ee3\u7801");
                    b3 = true;
                }
            }
            boolean b4 = b3;
            if (this.countryPicked) {// 只有用户手动选择过地区, countryPicked 才为 true
                b4 = b3;
                if (!trim.equals(this.countryCode)) {
                    CommonUtils.logDebug("ham_ModifyMyInfo", "\u7528\u6237\u9009\u62e9\u8fc7\u65b0\u7684\u5730\u533a\u4ee3\u7801 , \u5e76\u4e14\u65b0\u7684\u5730\u533a\u4ee3\u7801 \u8ddf\u539f\u6765\u7684 \u5730\u533a\u7801\u4e0d\u540c ,\u9700\u8981\u66f4\u65b0 \u5730\u533a\u4ee3\u7801");
                    b4 = true;
                }
            }
            boolean b5 = b4;
            if (!TextUtils.isEmpty(this.httpCountryCode)) {
                b5 = b4;
                if (!trim.equals(this.httpCountryCode)) {
                    CommonUtils.logDebug("ham_ModifyMyInfo", "\u4ecehttp\u63a5\u53e3\u5f97\u5230\u7684\u5730\u533a\u4ee3\u7801\u6709\u503c, \u4f46\u662f \u8ddf \u754c\u9762\u4e0a\u7684 \u5730\u533a\u4ee3\u7801 \u4e0d\u540c ,\u9700\u8981\u66f4\u65b0 \u5730\u533a\u4ee3\u7801");
                    b5 = true;
                }
            }
            CommonUtils.logDebug("ham_ModifyMyInfo", "countryName old is " + this.countryName + ",countryName New is " + s2);
            final int n2 = b5 ? 1 : 0;
            boolean b6 = true;
            boolean b7;
            // mc_srv_id is sent when the loaded id is 0 or differs from the derived one.
            if (this.mcSrvId == 0 || this.mcSrvId != mcSrvId) {
                b7 = true;
            } else {
                b7 = false;
            }
            final boolean equals2 = this.city.equals(trimmedText3);
            final boolean equals3 = this.address.equals(trimmedText4);
            final boolean equals4 = this.aboutMe.equals(trimmedText5);
            // Each public flag counts as changed only when the switch state differs from the
            // loaded 0 or 1.
            boolean b8 = b6;
            if (this.aboutMePublic == aboutMePublic) {
                b8 = false;
            }
            final boolean equals5 = this.contactInfo.equals(trimmedText6);
            if (this.contactPublic == contactPublic) {
                b6 = false;
            }
            final boolean equals6 = this.email.equals(trimmedText8);
            final boolean equals7 = this.signature.equals(trimmedText7);
            // If nothing differs, the screen closes without any request. mc_srv_id is not part of
            // this test, so a server-id difference alone never triggers a save.
            if (equals && !b2 && n2 == 0 && equals2 && equals3 && equals4 && !b8 && equals5 && !b6 && equals6 && equals7) {
                this.activity.finish();
                return;
            }

            // Full snapshot of the form, unchanged fields included, with longitude and latitude
            // cleared; it goes to the first request's reply handler.
            final UserInfo userInfo = new UserInfo();
            userInfo.setUserId(this.userId);
            userInfo.setName(trimmedText2);
            userInfo.setMcSrvId(mcSrvId);
            userInfo.setCallsign(callSignEdit);
            userInfo.setCountryCode(trim);
            userInfo.setCountry(s2);
            userInfo.setCity(trimmedText3);
            userInfo.setLongitude(null);
            userInfo.setLatitude(null);
            userInfo.setAddress(trimmedText4);
            userInfo.setSignature(trimmedText7);
            userInfo.setAboutMe(trimmedText5);
            userInfo.setAboutMePublic(aboutMePublic);
            userInfo.setEmail(trimmedText8);
            userInfo.setContactInfo(trimmedText6);
            userInfo.setContactPublic(contactPublic);
            userInfo.setIsCallsignCertified(this.callSignCertified);


            // The cached UserAndDevice from the dao HamUtils is reused if present, otherwise a new
            // one is made. Each changed field is written onto it as the query string is built,
            // before any reply arrives.
            UserAndDevice userAndDevice;
            if ((userAndDevice = app.ham.dao.HamUtils.userAndDevice) == null) {
                userAndDevice = new UserAndDevice();
            }
            // Each changed field adds "&key=value", with text values URL-encoded and integers
            // appended as is. For example, a city change to "Oslo" alone gives "&city=Oslo", plus
            // "&mc_srv_id=…" when that id also differs.
            final StringBuilder sb = new StringBuilder(256);
            if (!equals) {
                sb.append("&name=");
                sb.append(HamUtils.urlEncode(trimmedText2));
                userAndDevice.setName(trimmedText2);
            }
            if (b7) {
                sb.append("&mc_srv_id=");
                sb.append(mcSrvId);
                userAndDevice.setMcSrvId(mcSrvId);
            }
            if (b2) {// 这里更新呼号
                sb.append("&callsign=");
                sb.append(HamUtils.urlEncode(callSignEdit));
                userAndDevice.setCallsign(callSignEdit);
            }
            if (n2 != 0) {
                sb.append("&country_code=");
                sb.append(HamUtils.urlEncode(trim));
                sb.append("&country=");
                sb.append(HamUtils.urlEncode(s2));
                userAndDevice.setCountryCode(trim);
                userAndDevice.setCountry(s2);
            }
            if (!equals2) {
                sb.append("&city=");
                sb.append(HamUtils.urlEncode(trimmedText3));
                userAndDevice.setCity(trimmedText3);
            }
            if (!equals3) {
                sb.append("&address=");
                sb.append(HamUtils.urlEncode(trimmedText4));
                userAndDevice.setAddress(trimmedText4);
            }
            if (!equals4) {
                sb.append("&about_me=");
                sb.append(HamUtils.urlEncode(trimmedText5));
                userAndDevice.setAboutMe(trimmedText5);
            }
            if (b8) {
                sb.append("&about_me_public=");
                sb.append(aboutMePublic);
                userAndDevice.setAboutMePublic(aboutMePublic);
            }
            if (!equals5) {
                sb.append("&contact_info=");
                sb.append(HamUtils.urlEncode(trimmedText6));
                userAndDevice.setContactInfo(trimmedText6);
            }
            if (b6) {
                sb.append("&contact_public=");
                sb.append(contactPublic);
                userAndDevice.setContactPublic(contactPublic);
            }
            if (!equals6) {
                sb.append("&email=");
                sb.append(HamUtils.urlEncode(trimmedText8));
                userAndDevice.setEmail(trimmedText8);
            }
            if (!equals7) {
                sb.append("&signature=");
                sb.append(HamUtils.urlEncode(trimmedText7));
                userAndDevice.setSignature(trimmedText7);
            }

            // First request: posts the changed-field string for this user id. Its reply is handled
            // by MessageHandler on the main looper.
            final HamBackgroundTask uploadTask = new HamBackgroundTask(3);
            uploadTask.target = this.userId;
            uploadTask.payload = sb;

            final WeakReference<UserModifyActivity> weakReference2 = new WeakReference<UserModifyActivity>(this.activity);
            final MessageHandler uploadCallback = new MessageHandler(this, userInfo, 8, userAndDevice);
            uploadTask.handler = new Handler(Looper.getMainLooper(), (Handler.Callback) uploadCallback);
            // The flag is cleared and the loading dialog shown before submitting; the dialog is
            // null-tolerant.
            this.savePending = false;
            if (this.progressDialog != null) {
                this.progressDialog.showLoading();
            }
            final TimeUnit timeUnit = ThreadConfig.timeUnit;
            final ExecutorService executor = ExecutorHolder.executor;
            executor.submit(uploadTask);


            // The second request is sent on every save that gets past the no-change check. It
            // copies all fields from userData, so userData must be non-null here, and it puts the
            // typed call sign in the name slot.
            final UserData modifyRequestData = new UserData();
            modifyRequestData.setUcNum(this.userId);
            modifyRequestData.setUcName(callSignEdit);
            modifyRequestData.setUcPwd(this.userData.getUcPwd());
            modifyRequestData.setUcType(this.userData.getUcType());
            modifyRequestData.setUcAttr(this.userData.getUcAttr());
            modifyRequestData.setUcStatus(this.userData.getUcStatus());
            modifyRequestData.setUcPriority(this.userData.getUcPriority());
            modifyRequestData.setiConCurrent(this.userData.getiConCurrent());
            modifyRequestData.setUcIP(this.userData.getUcIP());
            modifyRequestData.setiPort(this.userData.getiPort());
            modifyRequestData.setUcAddr(this.userData.getUcAddr());
            modifyRequestData.setUcContact(this.userData.getUcContact());
            modifyRequestData.setUcDesc(this.userData.getUcDesc());
            modifyRequestData.setCTime(this.userData.getCTime());
            modifyRequestData.setVTime(this.userData.getVTime());
            modifyRequestData.setWorkInfo(this.userData.getWorkInfo());
            modifyRequestData.setUcUserProxy(this.userData.getUcUserProxy());
            modifyRequestData.setiDataRole(this.userData.getiDataRole());
            modifyRequestData.setiMenuRole(this.userData.getiMenuRole());
            modifyRequestData.setUcDeptNum(this.userData.getUcDeptNum());
            modifyRequestData.setUcID(this.userData.getUcID());
            modifyRequestData.setUcWorkID(this.userData.getUcWorkID());
            modifyRequestData.setUcWorkUnit(this.userData.getUcWorkUnit());
            modifyRequestData.setUcTitle(trim);// country_code
            modifyRequestData.setUcCarID(this.userData.getUcCarID());
            modifyRequestData.setUcTel(trimmedText6);// contact_info
            modifyRequestData.setUcOther(trimmedText8);// email

            // The request is labelled with the user id and registered with
            // IdsCallbackRegistryHolder before it is submitted.
            this.uploadRequest = new ModifyUserTask();
            this.uploadRequest.userData = modifyRequestData;
            this.uploadRequest.userLabel = modifyRequestData.getUcNum();

            // The reply handler receives whether the country changed and the new country code.
            final UserDataCallback replyCallback = new UserDataCallback(this, n2 != 0, trim);
            final Handler adminReplyHandler = new Handler(Looper.getMainLooper(), (Handler.Callback) replyCallback);
            this.uploadRequest.replyHandler = adminReplyHandler;
            IdsCallbackRegistryHolder.holder.addCallback(this.uploadRequest);
            this.uploadPending = false;
            if (this.progressDialog != null) {
                // The loading dialog is shown again for the second request on the same executor.
                this.progressDialog.showLoading();
            }
            executor.submit(this.uploadRequest);
            return;
        }
        // The country list opens with countryCode, the loaded code, even if a different country
        // was picked earlier.
        if (id == ViewIds.user_modify_layout_region) {
            final UserModifyActivity mActivity = this.activity;
            final String countryCode = this.countryCode;
            if (mActivity != null) {
                final Intent intent = new Intent((Context) mActivity, (Class) CountryListActivity.class);
                intent.putExtra("extra_key_country_code", countryCode);
                mActivity.startActivity(intent);
            }
        }
    }

}
