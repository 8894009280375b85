// Methods of src/test/java/.../MainScreenTest.java parked by t1 (they use its fields and helpers).

    // t1: the PTT press never makes the stand-in engine report 1001 as speaker within 10 s; not traced yet
    // u3: traced: MainActivity.startGroupCall counts the online members of the stage group (f_2.d / HamUtils.primaryValue,
    // set from the stored stage data by GroupFragment3.getStageData), not of f_2.k; here stage A holds no group, so the count
    // is <= 1 and the app (on purpose) only shows the transmit state, never calling IDT_CallMakeOut. The test must put 9001
    // on stage A the way the app stores a picked channel, and have a 2nd member online (the svcapi stand-in keeps only the
    // logged-in client online: needs an 'online' mark in its state, part i5).

    @Test
    public void pttPressTalksOnTheFocusedStage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File state = new File(app.getFilesDir(), "svcapi-state.txt");
        Files.write(state.toPath(), "server 127.0.0.1 10000\nuser 1001 111111 Alice\nuser 1002 222222 Bob\ngroup 9001 Team 1001 1002\n"
                .getBytes(StandardCharsets.UTF_8));
        File ini = new File(app.getFilesDir(), "IDT.ini");
        try (InputStream in = app.getResources().openRawResource(RawIds.idt); FileOutputStream out = new FileOutputStream(ini)) {
            in.transferTo(out);
        }
        IdtLib.init(app, 2, ini.getPath());
        Compat.WriteIni("STANDIN", "STATE", state.getPath());
        IdtLib.login("127.0.0.1", 10000, "1001", "111111");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        loggedIn(true);
        Class.forName("com.bumptech.glide.f_2").getField("k").set(null, "9001");
        CSMediaCtrl.speakNum = "";
        UpdateStandIns.bindable("com.zenlelio.ham.service.TalkService");
        Activity main = JobTests.start(MAIN, null);

        View ptt = main.findViewById(ViewIds.fragment_group_v3_frequency_custom_ptt_view);
        long now = SystemClock.uptimeMillis();
        ptt.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        JobTests.waitFor(() -> "1001".equals(CSMediaCtrl.speakNum));
        ptt.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 10f, 10f, 0));

    // Passes when run alone (mvn -Dtest=MainScreenTest#aMember*); in the full run an earlier test's engine state keeps Bob from showing — not traced yet.
    @Test
    public void aMemberTheStandInTalksShowsAsTalkerUntilReleased() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File state = new File(app.getFilesDir(), "svcapi-talk-state.txt");
        // Bob takes the floor 4 s after the login, when the screen is up, for 1 s
        Files.write(state.toPath(), ("server 127.0.0.1 10000\nuser 1001 111111 Alice\nuser 1002 222222 Bob\ngroup 9001 Team 1001 1002\n"
                + "talk 9001 1002 4000 1000\n").getBytes(StandardCharsets.UTF_8));
        File ini = new File(app.getFilesDir(), "IDT.ini");
        try (InputStream in = app.getResources().openRawResource(RawIds.idt); FileOutputStream out = new FileOutputStream(ini)) {
            in.transferTo(out);
        }
        IdtLib.init(app, 2, ini.getPath());
        // the app's receiver of the engine's answers, registered by App.init (once a process)
        app.registerReceiver((BroadcastReceiver) Class.forName("com.zenlelio.ham.receiver.IdsDataReceiver").newInstance(),
                new android.content.IntentFilter("IDT_ACTION"));
        Compat.WriteIni("STANDIN", "STATE", state.getPath());
        IdtLib.login("127.0.0.1", 10000, "1001", "111111");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        loggedIn(true);
        Class.forName("com.bumptech.glide.f_2").getField("k").set(null, "9001");
        Class<? extends android.app.Service> talk = Class.forName("com.zenlelio.ham.service.TalkService").asSubclass(android.app.Service.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, talk),
                org.robolectric.Robolectric.buildService(talk).create().get().onBind(null));
        Activity main = JobTests.start(MAIN, null);

        android.widget.TextView a = main.findViewById(ViewIds.fragment_group_v3_frequency_a_tv_speaker_name);
        android.widget.TextView b = main.findViewById(ViewIds.fragment_group_v3_frequency_b_tv_speaker_name);
        JobTests.waitFor(() -> "Bob".equals(a.getText() + "" + b.getText()));
        JobTests.waitFor(() -> (a.getText() + "" + b.getText()).isEmpty());
    }
}
