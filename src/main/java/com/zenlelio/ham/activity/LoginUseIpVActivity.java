/*
 * A login-by-IP screen whose base class does the work; it only supplies a LoginUseIpHelper built
 * with 0.
 */
package com.zenlelio.ham.activity;

import com.zenlelio.ham.base.BaseLoginUseIpActivity;

import app.login.LoginUseIpHelper;

public class LoginUseIpVActivity extends BaseLoginUseIpActivity<LoginUseIpHelper> {

    @Override
    public final LoginUseIpHelper createHelper() {
        return new LoginUseIpHelper(0);
    }
}
