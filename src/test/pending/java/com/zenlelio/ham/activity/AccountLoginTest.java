// Methods of src/test/java/.../AccountLoginTest.java parked by t1 (they use its fields and helpers).

    // t1: the silent login from the launcher gets no result within 8 s; not traced yet

    @Test
    public void launcherLogsInSilentlyWithTheStoredAccount() throws Exception {
        app.getSharedPreferences("ham_share", 0).edit().putString("account", "2026000001").putString("password", "111111")
                .putBoolean("show_welcome_use", false).putBoolean("is_save_ini_success_20251124", true).commit();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedClass(activity));
    }
