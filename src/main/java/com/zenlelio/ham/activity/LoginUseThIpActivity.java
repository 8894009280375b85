/*
 * The same login-by-IP screen as its sibling, except that its LoginUseIpHelper is built with 1.
 */
package com.zenlelio.ham.activity;

import com.zenlelio.ham.base.BaseLoginUseIpActivity;

import app.login.LoginUseIpHelper;

public class LoginUseThIpActivity extends BaseLoginUseIpActivity<LoginUseIpHelper> {

    @Override
    public final LoginUseIpHelper createHelper() {
        return new LoginUseIpHelper(1);
    }
}
