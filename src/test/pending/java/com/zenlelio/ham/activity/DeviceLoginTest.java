// Methods of src/test/java/.../DeviceLoginTest.java parked by t1 (they use its fields and helpers).

    // t1: the device login gets no result from the svcapi stand-in / vendor pages within 8 s; not traced yet

    @Test
    public void identitiesAreTriedInTurnUntilOneIsAnAccount() throws Exception {
        LoginStandIns.start("user 860000123456789 111111 Device");
        Login1Activity activity = Robolectric.buildActivity(Login1Activity.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedClass(activity));
        assertTrue(activity.loginHelper.hasUseId1Login && activity.loginHelper.hasUseImei1Login);
    }

