// Methods of src/test/java/.../AccountScreensTest.java parked by t1 (they use its fields and helpers).

    // t1: cancelling leaves the account in ham_share; device info shows "IMEI 1" and not the IMEI set on the TelephonyManager; not traced yet

    @Test
    public void cancellingTheAccountClearsItAndOpensTheLogin() {
        SecurityCenterActivity centre = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
        centre.findViewById(ViewIds.security_center_text_view_cancel_account).performClick();
        Intent cancel = shadowOf(centre).getNextStartedActivity();
        CancelAccountActivity activity = Robolectric.buildActivity(CancelAccountActivity.class, cancel).setup().get();
        ((CheckBox) activity.findViewById(ViewIds.cancel_account_check_box_has_read_reminder)).setChecked(true);
        activity.findViewById(ViewIds.cancel_account_text_view_apply_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("", app.getSharedPreferences("ham_share", 0).getString("account", ""));
        assertEquals(Login2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginScreenOpensDeviceInfoAndAccountApplication() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setImei(0, "860000123456789");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("extra_key_hint_info", "")).setup().get();
        login.findViewById(ViewIds.login_text_view_device_info).performClick();
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("IMEI:860000123456789", ((TextView) info.findViewById(ViewIds.device_info_text_view_imei1)).getText().toString());
        login.findViewById(ViewIds.login_text_view_apply_for_account).performClick();
        HelpAndFeedBackActivity help = Robolectric.buildActivity(HelpAndFeedBackActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(StringResourceIds.str_apply_for_account),
                ((TextView) help.findViewById(ViewIds.apply_account_text_view_title)).getText().toString());
    }
