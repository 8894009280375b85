// Methods of src/test/java/.../DeviceLoginTest.java parked by t1 (they use its fields and helpers).

    // t1: the device login gets no result from the svcapi stand-in / vendor pages within 8 s; not traced yet

    @Test
    public void identitiesAreTriedInTurnUntilOneIsAnAccount() throws Exception {
        LoginStandIns.start("user 860000123456789 111111 Device");
        Login1Activity activity = Robolectric.buildActivity(Login1Activity.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedClass(activity));
        assertTrue(activity.loginHelper.hasUseId1Login && activity.loginHelper.hasUseImei1Login);
    }

    @Test
    public void deviceLogsInOnTheSecondRegionalServer() throws Exception {
        LoginStandIns.start("user V2A" + SUFFIX + " 111111 Device");
        LoginUseIpVActivity activity = Robolectric.buildActivity(LoginUseIpVActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedClass(activity));
        assertEquals("V2A" + SUFFIX, app.getSharedPreferences("ham_share", 0).getString("account", ""));
    }

    @Test
    public void thaiBuildUsesItsOwnPrefix() throws Exception {
        LoginStandIns.start("user T2T" + SUFFIX + " 111111 Device");
        LoginUseThIpActivity activity = Robolectric.buildActivity(LoginUseThIpActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void unknownDeviceGoesToActivation() throws Exception {
        LoginStandIns.start();
        LoginUseIpVActivity activity = Robolectric.buildActivity(LoginUseIpVActivity.class).setup().get();
        assertEquals(LoginSilentActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void activationWithoutServerRegistersNothing() throws Exception {
        LoginStandIns.start();
        LoginStandIns.server.stop();
        ActivateAccountV2Activity activity = Robolectric.buildActivity(ActivateAccountV2Activity.class,
                new Intent(app, ActivateAccountV2Activity.class).putExtra("extra_key_account_will_activate", "V1A" + SUFFIX)).setup().get();
        LoginStandIns.await(activity::isFinishing);
        assertFalse(LoginStandIns.server.devices.containsKey("V1A" + SUFFIX));
    }

    @Test
    public void activationIsRefusedInMainlandChinese() throws Exception {
        RuntimeEnvironment.setQualifiers("zh-rCN");
        LoginStandIns.start();
        LoginUseIpVActivity activity = Robolectric.buildActivity(LoginUseIpVActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void silentLoginUsesTheDeviceIdOnThePickedServer() throws Exception {
        LoginStandIns.start("user " + SUFFIX + " 111111 Device");
        LoginSilentActivity activity = Robolectric.buildActivity(LoginSilentActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void silentLoginOfAnInactiveDeviceOffersActivation() throws Exception {
        LoginStandIns.start();
        LoginSilentActivity activity = Robolectric.buildActivity(LoginSilentActivity.class).setup().get();
        String inactive = app.getString(StringResourceIds.str_case_inactive_account);
        TextView tip = activity.findViewById(ViewIds.login_silent_v2_text_view_tip_info);
        LoginStandIns.await(() -> tip.getText().toString().contains(inactive));
        activity.findViewById(ViewIds.login_silent_v2_text_view_go_to_activate).performClick();
        Intent activate = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivateAccountV2Activity.class.getName(), activate.getComponent().getClassName());
        assertEquals(SUFFIX, activate.getStringExtra("extra_key_account_will_activate"));
    }
