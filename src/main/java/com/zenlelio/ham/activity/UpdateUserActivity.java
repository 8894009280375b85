/*
 * Lets the current user edit and submit their own profile record. onCreate copies
 * LinkV7Manager.userData into the inputs and keeps each value as an original* field, normalized to
 * an empty string. The region row opens CountryListActivity, and onResult stores the picked name,
 * code and phone code. mySubmit validates the call sign and compares every field with its
 * original; if anything changed, it builds editedUser and sends it through IDSApiProxyMgr's
 * current proxy. saveAndFinish then writes preferences, PairCache, the ini file and
 * LinkV7Manager.userData from editedUser, so it relies on mySubmit having run first.
 */
package com.zenlelio.ham.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hbb20.CCPCountry;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.util.Compat;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.view.MarQueenTextView;
import app.LinkV7Manager;
import app.ham.cache.PairCache;
import app.data2.CountryPickListenersHolder;
import app.data2.UserDataUpdateListenersHolder;
import app.data2.IdsCallbackRegistryHolder;
import filter.CharInputFilter;
import app.map.listener.ThreeStringCallback;
import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.ContactUtils;
import app.util.CountryFinder;
import app.util.CountryFlagUtil;
import util.HamUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 修改用户界面
 */
public class UpdateUserActivity extends BaseActivity implements View.OnClickListener,
        ThreeStringCallback {
    
    /**
     * The nine inputs are filled from the current user data in onCreate and read back in mySubmit,
     * trimmed and with newlines removed.
     */
    public AppCompatEditText userNameInput;        // 呼号输入框
    public AppCompatEditText passwordInput;        // 密码输入框
    public AppCompatEditText idCardInput;          // 身份证
    public AppCompatEditText workCardInput;        // 工作证
    public AppCompatEditText unitInput;            // 单位
    public AppCompatEditText departmentInput;      // 部门
    public AppCompatEditText mobileInput;          // 手机号
    public AppCompatEditText licensePlateInput;    // 车牌号
    public AppCompatEditText othersInput;          // 其它身份
    
    public AppCompatTextView regionNameView;      // 显示地区名称
    public AppCompatImageView regionFlagView;    // 显示地区国旗图标
    
    /**
     * Both submit views lead to mySubmit, which disables them once validation passes.
     */
    public AppCompatImageView submitImageView;
    public AppCompatTextView submitTextView;
    
    /**
     * When user data exists, each original* value is normalized to an empty string if the source
     * is null or empty, so mySubmit can call equals on it against the trimmed input.
     */
    public String originalUserName;// 进入页面的原来的呼号
    public String originalPassword;// 进入页面的原来的密码
    public String originalIdCard;  // 进入页面的原来的身份证
    public String originalWorkCard;// 进入页面的原来的工作证
    public String originalUnit;    // 进入页面的原来的单位
    public String originalDepartment;  // 进入页面的原来的部门

    public String savedRegionName;// 进入页面的地区名称
    public String pickedRegionName;// 进入页面选择过后的返回的地区名称
    
    public String originalRegionCode; // 进入页面的原来的地区代码
    /**
     * pickedRegionCode starts equal to originalRegionCode only when that code is non-empty.
     * Otherwise it stays null until onResult, and mySubmit turns null into an empty string before
     * comparing.
     */
    public String pickedRegionCode; // 进入页面选择过后的返回的地区代码
    
    public String savedPhoneCode;// 进入页面的电话区域代码
    public String pickedPhoneCode;// 进入页面选择过后的返回的电话区域代码
    
    /**
     * Set by mySubmit and read by saveAndFinish to decide whether the password preference is
     * rewritten.
     */
    public boolean isPasswordModified; // 密码是否修改过
    public String originalMobile;    // 进入页面手机号
    public String originalLicensePlate;// 进入页面车牌号
    public String originalOthers;      // 进入页面其它身份

    /**
     * Created on the first disallowed character and reused afterwards.
     */
    public AlertDialog callSignHintDialog;

    /**
     * Built by mySubmit from the current user data plus the edited fields, and published by
     * saveAndFinish. It stays null until a changed profile is submitted.
     */
    public UserData editedUser;

    /**
     * Fills the form from LinkV7Manager.userData, installs input filters, and registers this
     * activity for user-data callbacks and country picks. If no user data exists, the inputs keep
     * their layout contents and the original* fields stay null.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_update_user);

        AppCompatImageView imageViewBack = findViewById(ViewIds.update_user_iv_back);
        submitImageView = findViewById(ViewIds.update_user_image_view_submit);
        
        MarQueenTextView editTextLoginAccount = findViewById(ViewIds.update_user_edit_text_login_account);
        // The login account is shown here but never read back on submit.
        editTextLoginAccount.setText(ContactUtils.getAccount());

        userNameInput = findViewById(ViewIds.update_user_edit_text_user_name);
        passwordInput = findViewById(ViewIds.update_user_edit_text_user_password);
        idCardInput = findViewById(ViewIds.update_user_edit_text_id_card);
        workCardInput = findViewById(ViewIds.update_user_edit_text_work_card);
        unitInput = findViewById(ViewIds.update_user_edit_text_unit);
        departmentInput = findViewById(ViewIds.update_user_edit_text_department);
        mobileInput = findViewById(ViewIds.update_user_edit_text_mobile);        // 手机号
        licensePlateInput = findViewById(ViewIds.update_user_edit_text_license_plate);// 车牌号
        othersInput = findViewById(ViewIds.update_user_edit_text_others);          // 其它身份
        
        View layoutRegion = findViewById(ViewIds.update_user_layout_region);
        regionNameView = findViewById(ViewIds.update_user_text_view_region_name);
        regionFlagView = findViewById(ViewIds.update_user_image_view_region_flag_drawable);
        // Tapping the region row opens the country list, as handled in onClick.
        layoutRegion.setOnClickListener(this);
        
        submitTextView = findViewById(ViewIds.update_user_text_view_submit);

        UserData userData = LinkV7Manager.userData;
        if (userData != null) {
            originalUserName = userData.getUcName();
            originalUserName = TextUtils.isEmpty(originalUserName) ? "" : originalUserName; // 进入页面的原来的呼号
            userNameInput.setText(originalUserName);
            
            originalPassword = userData.getUcPwd(); // 进入页面的原来的密码
            originalPassword = TextUtils.isEmpty(originalPassword) ? "" : originalPassword;
            passwordInput.setText(originalPassword);
            
            originalIdCard = userData.getUcID();    // 进入页面的原来的身份证
            originalIdCard = TextUtils.isEmpty(originalIdCard) ? "" : originalIdCard;
            idCardInput.setText(originalIdCard);
            
            originalWorkCard = userData.getUcWorkID(); // 进入页面的原来的工作证
            originalWorkCard = TextUtils.isEmpty(originalWorkCard) ? "" : originalWorkCard;
            workCardInput.setText(originalWorkCard);
            
            originalUnit = userData.getUcWorkUnit();    // 进入页面的原来的单位
            originalUnit = TextUtils.isEmpty(originalUnit) ? "" : originalUnit;
            unitInput.setText(originalUnit);
            
            originalDepartment = userData.getUcDeptNum(); // 进入页面的原来的部门
            originalDepartment = TextUtils.isEmpty(originalDepartment) ? "" : originalDepartment;
            departmentInput.setText(originalDepartment);

            // The region name and phone code come from preferences. Only the region code is taken
            // from the user record, through getUcTitle.
            savedRegionName = CommonUtils.getStringPref("region_name_picked", "");
            savedPhoneCode = CommonUtils.getStringPref("region_phone_code_picked", "");
            originalRegionCode = userData.getUcTitle();    // 进入页面的原来的地区代码
            CommonUtils.logInfo("ham_UpdateUser", "地区名称：" + savedRegionName);
            CommonUtils.logInfo("ham_UpdateUser", "地区代码：" + originalRegionCode);
            CommonUtils.logInfo("ham_UpdateUser", "电话代码：" + savedPhoneCode);
            originalRegionCode = null == originalRegionCode ? "" : originalRegionCode;
            // Trimming keeps a padded code from producing a wrong Locale and from comparing
            // unequal to the same code picked later.
            originalRegionCode = originalRegionCode.trim();
            CommonUtils.logInfo("ham_UpdateUser", "去掉空格后,地区代码==" + originalRegionCode);
            // The trimmed code is written back at once, so the preference matches what this page
            // shows even if the user leaves without saving.
            CommonUtils.saveString("region_code_picked", originalRegionCode);

            // With no region, the page shows the default logo and a blank name, and
            // pickedRegionCode stays null.
            if (TextUtils.isEmpty(originalRegionCode)) {
                if (null != regionFlagView) {
                    regionFlagView.setImageResource(Drawable2.ic_logo_ffffff);
                }
                regionNameView.setText("");
            } else {
                // A Locale built from the default language and the stored country code yields a
                // localized country name. For example, code FR with an English default gives
                // France.
                Locale locale = new Locale(Locale.getDefault().getLanguage(), originalRegionCode);
                pickedRegionCode = originalRegionCode;
                CommonUtils.logInfo("ham_UpdateUser", "地区代码：" + originalRegionCode);
                CommonUtils.logInfo("ham_UpdateUser", "地区名称：" + locale.getDisplayCountry());
                regionNameView.setText(locale.getDisplayCountry());
                
                if (null != regionFlagView) {
                    // The flag comes from the country lookup. If no entry matches the code, the
                    // image is left unchanged.
                    CCPCountry ccpCountry = CountryFinder.findCountryByNameCode(this,
                            locale, originalRegionCode);
                    if (null != ccpCountry) {
                        regionFlagView.setImageResource(ccpCountry.getFlagID());
                    }
                }
            }
            
            originalMobile = userData.getUcTel();    // 进入页面的原来的手机号
            originalMobile = TextUtils.isEmpty(originalMobile) ? "" : originalMobile;
            mobileInput.setText(originalMobile);
            
            originalLicensePlate = userData.getUcCarID(); // 进入页面的原来的车牌号
            originalLicensePlate = TextUtils.isEmpty(originalLicensePlate) ? "" : originalLicensePlate;
            licensePlateInput.setText(originalLicensePlate);
            
            originalOthers = userData.getUcOther(); // 进入页面的原来的其它身份
            originalOthers = TextUtils.isEmpty(originalOthers) ? "" : originalOthers;
            othersInput.setText(originalOthers);
        }

        // 输入框过滤器
        InputFilter inputFilter = new CharInputFilter(0);
        // All seven fields share this single-filter array. setFilters replaces any filters set
        // before, such as ones from the layout, and the mobile field gets no filter here.
        InputFilter[] filters = { inputFilter };
        if (null != userNameInput) {
            userNameInput.setFilters(filters);
        }
        if (null != passwordInput) {
            passwordInput.setFilters(filters);
        }
        if (null != idCardInput) {
            idCardInput.setFilters(filters);
        }
        if (null != workCardInput) {
            workCardInput.setFilters(filters);
        }
        if (null != unitInput) {
            unitInput.setFilters(filters);
        }
        if (null != departmentInput) {
            departmentInput.setFilters(filters);
        }
        if (null != licensePlateInput) {
            licensePlateInput.setFilters(filters);
        }
        inputFilter = new CharInputFilter(1);
        InputFilter inputFilter1 = new CharInputFilter(2);
        // The others field instead gets two filters, applied in array order.
        InputFilter[] filters1 = { inputFilter, inputFilter1,};
        if (null != othersInput) {
            othersInput.setFilters(filters1);
        }

        imageViewBack.setOnClickListener(this);
        submitImageView.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
        
        if (null != userNameInput) {
            // When a call sign is prefilled, the cursor moves to its end and the field takes focus
            // while the keyboard stays hidden.
            Editable text = userNameInput.getText();
            if (null != text) {
                String string = text.toString();
                if (!TextUtils.isEmpty(string)) {
                    userNameInput.setSelection(string.length());
                    userNameInput.requestFocus();
                    hideSoftKeyboard();
                }
            }
        }

        // 注册用户数据回调
        IdsCallbackRegistryHolder.holder.addCallback(userDataListener);

        // The activity is added to the shared pick-listener list at most once and is removed in
        // onDestroy.
        ArrayList<Activity> activities = CountryPickListenersHolder.pool.listeners;
        if (!activities.contains(this)) {
            activities.add(this);
        }
    }

    /**
     * Undoes both registrations from onCreate. Without this, the callback registry and the
     * listener list would keep references to the destroyed activity.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        // 反注册用户数据回调
        IdsCallbackRegistryHolder.holder.removeCallback(userDataListener);

        CountryPickListenersHolder.pool.listeners.remove(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ViewIds.update_user_iv_back) {
            finish();
        } else if (id == ViewIds.update_user_image_view_submit ||
                id == ViewIds.update_user_text_view_submit) {
            mySubmit();
        } else if (id == ViewIds.update_user_layout_region) {
            Intent intent = new Intent(this, CountryListActivity.class);
            // Passes the current pick, which is null when no region has been set or picked.
            intent.putExtra("extra_key_country_code", pickedRegionCode);
            startActivity(intent);
        }
    }

    /**
     * 提交呼号信息
     */
    private void mySubmit() {
        // The checks run in this order, and each failure shows a message and returns: no user
        // data, an empty call sign, a call sign over 30 UTF-8 bytes, then a disallowed character.
        UserData userData = LinkV7Manager.userData;
        if (null == userData) {
            HamUtils.showCustomToast(this,
                    getString(StringResourceIds.str_get_user_data_failure_can_not_update),
                    Toast.LENGTH_SHORT);
            return;
        }

        String userName = "";
        Editable userNameEdit = userNameInput.getText();
        if (null != userNameEdit) {
            userName = userNameEdit.toString().trim();
            userName = userName.replace("\n", "");
            if (TextUtils.isEmpty(userName)) {
                HamUtils.showCustomToast(this,
                        getString(StringResourceIds.str_input_call_sign_please), Toast.LENGTH_SHORT);
                return;
            }
        }

        // The limit counts encoded bytes, not characters. Thirty ASCII letters pass; 10 Chinese
        // characters take 30 bytes and pass, while 11 take 33 and are rejected.
        byte[] userNameBytes = userName.getBytes(StandardCharsets.UTF_8);
        if (null != userNameBytes && userNameBytes.length > 30) {
            HamUtils.showCustomToast(this,
                    getString(StringResourceIds.str_call_sign_too_long_prompt),
                    Toast.LENGTH_SHORT);
            return;
        }

        // 呼号中含有不允许的字符时弹框提示
        char[] chars = userName.toCharArray();
        for (char aChar : chars) {
            // The loop stops at the first character that isAllowedChar rejects and shows the hint
            // dialog.
            if (!CharInputFilter.isAllowedChar(aChar)) {
                if (null == callSignHintDialog) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(StringResourceIds.str_prompt));
                    builder.setMessage(StringResourceIds.str_call_sign_not_allow_char);
                    builder.setCancelable(false);
                    DismissDialogListener listener = new DismissDialogListener(10);
                    builder.setPositiveButton(getString(StringResourceIds.str_ok), listener);
                    callSignHintDialog = builder.create();
                }
                callSignHintDialog.setCancelable(false);
                // The dialog is not shown again while it is already up, so repeated taps do not
                // stack it.
                if (!callSignHintDialog.isShowing()) {
                    callSignHintDialog.show();
                }
                return;
            }
        }

        String password = "";
        Editable passwordEdit = passwordInput.getText();
        if (null != passwordEdit) {
            // trim removes only leading and trailing whitespace, and replace also drops newlines
            // inside the text. For example, " ab\ncd " becomes "abcd".
            password = passwordEdit.toString().trim();
            password = password.replace("\n", "");
            // An empty password is replaced by a fixed default, so clearing the field counts as a
            // change unless the original was that default.
            if (TextUtils.isEmpty(password)) {
                password = "111111";
            }
        }

        String idCard = "";// 身份证
        Editable editable = idCardInput.getText();
        if (null != editable) {
            idCard = editable.toString().trim();
            idCard = idCard.replace("\n", "");
        }

        String workCard = "";// 工作证
        editable = workCardInput.getText();
        if (null != editable) {
            workCard = editable.toString().trim();
            workCard = workCard.replace("\n", "");
        }

        String unit = "";// 单位
        editable = unitInput.getText();
        if (null != editable) {
            unit = editable.toString().trim();
            unit = unit.replace("\n", "");
        }

        String department = "";// 部门
        editable = departmentInput.getText();
        if (null != editable) {
            department = editable.toString().trim();
            department = department.replace("\n", "");
        }

        if (null != regionNameView) {
            // The displayed region name is only logged. The submitted region comes from
            // pickedRegionCode.
            String regionName = regionNameView.getText().toString().trim();
            LogHelper.logMessage("mySubmit,地区名字：", regionName, "ham_UpdateUser");
        }

        String mobile = "";// 手机号
        editable = mobileInput.getText();
        if (null != editable) {
            mobile = editable.toString().trim();
            mobile = mobile.replace("\n", "");
        }

        String licensePlate = "";// 车牌号
        editable = licensePlateInput.getText();
        if (null != editable) {
            licensePlate = editable.toString().trim();
            licensePlate = licensePlate.replace("\n", "");
        }
        
        String others = "";// 其它身份
        editable = othersInput.getText();
        if (null != editable) {
            others = editable.toString().trim();
            others = others.replace("\n", "");
        }
        
        // 禁用提交按钮
        if (null != submitImageView) {
            // The buttons are disabled before the no-change check, so a second tap cannot start
            // another submit.
            submitImageView.setEnabled(false);
        }
        if (null != submitTextView) {
            submitTextView.setEnabled(false);
        }

        // 如果没有修改过用户信息，退出页面
        boolean userNameEquals = originalUserName.equals(userName);
        boolean passwordEquals = originalPassword.equals(password);
        // Kept for saveAndFinish.
        isPasswordModified = !passwordEquals;
        boolean idCardEquals = originalIdCard.equals(idCard);
        boolean workCardEquals = originalWorkCard.equals(workCard);
        boolean unitEquals = originalUnit.equals(unit);
        boolean departmentEquals = originalDepartment.equals(department);
        // Both codes are normalized to empty strings, so a missing region on both sides counts as
        // equal.
        originalRegionCode = null == originalRegionCode ? "" : originalRegionCode;
        pickedRegionCode = null == pickedRegionCode ? "" : pickedRegionCode;
        boolean regionCodeEquals = originalRegionCode.equals(pickedRegionCode);
        boolean mobileEquals = originalMobile.equals(mobile);
        boolean licensePlateEquals = originalLicensePlate.equals(licensePlate);
        boolean othersEquals = originalOthers.equals(others);
        if (userNameEquals &&
                passwordEquals &&
                idCardEquals &&
                workCardEquals &&
                unitEquals &&
                departmentEquals &&
                regionCodeEquals &&
                mobileEquals &&
                licensePlateEquals &&
                othersEquals) {
            finish();
            return;
        }
        
        CommonUtils.logInfo("ham_UpdateUser", "mySubmit,userData " + userData);
        // The new record copies every field this page cannot edit from the current user data, so
        // those values are sent unchanged.
        editedUser = new UserData();
        editedUser.setUcNum(userData.getUcNum());
        editedUser.setUcName(userName);
        editedUser.setUcPwd(password);
        editedUser.setUcType(userData.getUcType());
        editedUser.setUcAttr(userData.getUcAttr());
        editedUser.setUcStatus(userData.getUcStatus());
        editedUser.setUcPriority(userData.getUcPriority());
        editedUser.setiConCurrent(userData.getiConCurrent());
        editedUser.setUcIP(userData.getUcIP());
        editedUser.setiPort(userData.getiPort());
        editedUser.setUcAddr(userData.getUcAddr());
        editedUser.setUcContact(userData.getUcContact());
        editedUser.setUcDesc(userData.getUcDesc());
        editedUser.setCTime(userData.getCTime());
        editedUser.setVTime(userData.getVTime());
        editedUser.setWorkInfo(userData.getWorkInfo());
        editedUser.setUcUserProxy(userData.getUcUserProxy());

        editedUser.setiDataRole(userData.getiDataRole());
        editedUser.setiMenuRole(userData.getiMenuRole());
        editedUser.setUcDeptNum(department);    // 部门
        editedUser.setUcID(idCard);             // 身份证
        editedUser.setUcWorkID(workCard);       // 工作证
        editedUser.setUcWorkUnit(unit);         // 单位
        // The region code goes into UcTitle, the same field onCreate reads it from.
        editedUser.setUcTitle(pickedRegionCode);    // 所属地区
        editedUser.setUcCarID(licensePlate);    // 车牌号码
        editedUser.setUcTel(mobile);            // 手机号
        editedUser.setUcOther(others);          // 其他
        CommonUtils.logDebug("ham_UpdateUser",
                "mySubmit,提交的地区代码(UcTitle)是 " + pickedRegionCode);

        CommonUtils.logInfo("ham_UpdateUser",
                "mySubmit,userData UcName== " + userData.getUcName() + ",UcNum==" + userData.getUcNum());
        CommonUtils.logInfo("ham_UpdateUser", "mySubmit,userDataNew UcName== " +
                editedUser.getUcName() + ",UcNum==" + editedUser.getUcNum());
        CommonUtils.logInfo("ham_UpdateUser", "mySubmit,修改我自己的信息 IDT_UModify(401, userDataNew )");
        // The edited record is sent through the current proxy. editedUser stays in its field until
        // saveAndFinish applies it.
        IDSApiProxyMgr.getCurProxy().IDT_UModify(401L, editedUser);
    }

    /**
     * 保存修改后的用户信息并关闭界面
     */
    public final void saveAndFinish() {
        // When no region was picked on this page, pickedRegionName and pickedPhoneCode are still
        // null, so the name and phone code loaded on entry are saved again instead.
        CommonUtils.saveString("region_name_picked",
                null == pickedRegionName ? savedRegionName : pickedRegionName);
        // Saves the code as this page last held it, whether or not it changed.
        CommonUtils.saveString("region_code_picked", pickedRegionCode);
        CommonUtils.saveString("region_phone_code_picked",
                null == pickedPhoneCode ? savedPhoneCode : pickedPhoneCode);

        // 地区代码变了，保存新的地区信息
        if (!originalRegionCode.equals(pickedRegionCode)) {
            int flagResId = CountryFlagUtil.getFlagResId(this,
                    null, pickedRegionCode);
            String uid = ContactUtils.getAccount();
            PairCache.backward.put(uid, flagResId);
            PairCache.forward.put(uid, pickedRegionCode);

            app.ham.dao.HamUtils.saveCountryInfo(this, uid, com.bumptech.glide.PickStore.getPickedIp(), pickedRegionCode, flagResId);
        }
        
        // 更新当前用户数据
        if (null != editedUser) {
            // The global user data is replaced only when mySubmit built a record.
            LinkV7Manager.userData = editedUser;
        }
        // Listeners are notified even when editedUser is null.
        UserDataUpdateListenersHolder.pool.onUserDataUpdated(editedUser);

        // 保存呼号和密码
        if (null != editedUser) {
            // The call sign is stored both in the ini file and in preferences. The password
            // preference is rewritten only when mySubmit saw a change.
            String userName = editedUser.getUcName();
            // 保存呼号到 login.ini
            Compat.WriteIni("SYSTEM", "UTNAME", userName);
            String key = "my_name";
            CommonUtils.saveString(key, userName);

            if (isPasswordModified) {
                key = "password";
                CommonUtils.saveString(key, editedUser.getUcPwd());
            }
        }

        // 提示修改成功
        String message = getString(StringResourceIds.str_modify_user_success);
        HamUtils.showCustomToast(this, message, Toast.LENGTH_SHORT);
        // RESULT_OK tells a caller that started this page for a result that the profile changed.
        setResult(RESULT_OK);
        finish();
    }

    // 用户数据回调
    public final CallbackDispatcher userDataListener = new CallbackDispatcher(2, this);

    /**
     * Records a region pick and updates the flag and name. The name shown is the one passed in,
     * not the Locale display name that onCreate uses. Nothing is sent here; the new code only
     * takes effect in mySubmit, where it makes regionCodeEquals false.
     */
    @Override
    public final void onResult(String provinceName, String provinceCode, String phoneCode) {
        pickedRegionName = provinceName;
        pickedRegionCode = provinceCode;
        pickedPhoneCode = phoneCode;

        if (null != regionFlagView) {
            // 显示地区国旗
            Locale locale = new Locale(Locale.getDefault().getLanguage(), pickedRegionCode);
            CCPCountry ccpCountry = CountryFinder.findCountryByNameCode(this,
                    locale, pickedRegionCode);
            if (null != ccpCountry) {
                regionFlagView.setImageResource(ccpCountry.getFlagID());
            }
        }

        if (null != regionNameView) {
            regionNameView.setText(pickedRegionName);
        }
        
    }
}
