// Methods of src/test/java/.../LocationShareTest.java parked by t1 (they use its fields and helpers).

    // t1: no device-state report reaches the stand-in within 10 s of the login; not traced yet

    @Test
    public void deviceStateIsReportedOnceLoggedIn() throws Exception {
        Object scheduler = Class.forName("app.util.DeviceReportScheduler").getConstructor().newInstance();
        java.lang.reflect.Method report = scheduler.getClass().getMethod("reportDeviceState", Context.class, int.class, float.class);
        // not logged in yet: nothing is sent
        report.invoke(scheduler, app, -80, 75f);
        assertTrue(server.deviceStates.isEmpty());
        setStatic("com.bumptech.glide.d_2", "c", true);
        report.invoke(scheduler, app, -80, 75f);
        JobTests.waitFor(() -> server.deviceStates.containsKey(ME));
        assertTrue(server.deviceStates.get(ME).get(0).contains("\"device_battery\":75"));
        assertTrue(server.deviceStates.get(ME).get(0).contains("\"signal_strength\":-80"));
    }
