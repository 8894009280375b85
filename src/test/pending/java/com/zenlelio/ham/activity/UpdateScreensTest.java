// Methods of src/test/java/.../UpdateScreensTest.java parked by t1 (they use its fields and helpers).

    // t1: time out waiting for the check/download answers of the update stand-in (ports 80/443); u1: the https check timed out on an untrusted stand-in key (now trusted in UpdateStandIns.tls())

    @Test
    public void checkOffersTheNewerVersionAndOpensItsDownload() throws Exception {
        server = UpdateStandIns.start(true);
        Activity page = JobTests.start(CHECK, null);
        page.findViewById(ViewIds.check_version_layout_check_update).performClick();
        AlertDialog dialog = waitForDialog("New version found");
        assertEquals("VHAM_Pro", server.ota.checks.get(0).get("app_identifier"));
        assertEquals("1", server.ota.checks.get(0).get("version_code"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DOWNLOAD, next.getComponent().getClassName());
        FileDownloadInfo info = next.getParcelableExtra("fileInfo");
        assertEquals("http://updates.example/app/ham/VHAM_Pro_2.0.apk", info.getDownloadUrl());
        assertEquals(300_000, info.getFileSize());
    }

    @Test
    public void oldCheckPageShowsTheHintKeepsTheFrequencyAndOffersTheDetail() throws Exception {
        server = UpdateStandIns.start(false);
        Activity page = JobTests.start(OLD_CHECK, null);
        View hint = page.findViewById(ViewIds.check_version_text_view_new_version_hint);
        JobTests.waitFor(() -> hint.getVisibility() == View.VISIBLE);

        page.findViewById(ViewIds.check_version_layout_auto_check_frequency).performClick();
        PopupWindow popup = (PopupWindow) UpdateStandIns.get(page, "popupWindow");
        RecyclerView list = popup.getContentView().findViewById(ViewIds.popup_check_version_frequency_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(1).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1, JobTests.prefs().getInt("auto_check_version_frequency", -1));
        assertEquals("Every day", ((TextView) page.findViewById(ViewIds.check_version_text_view_auto_check_frequency_value)).getText().toString());

        page.findViewById(ViewIds.check_version_layout_check_update).performClick();
        waitForDialog("Version 2.0").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DETAIL, next.getComponent().getClassName());
        assertEquals("http://updates.example/app/ham/VHAM_Pro_2.0.apk", ((ServerVersion) next.getSerializableExtra("serverVersion")).getVersionApkUrl());
    }

    @Test
    public void downloadFetchesTheApkInRangesAndInstallsIt() throws Exception {
        server = UpdateStandIns.start(false);
        allowInstalls(true);
        Intent install = download(DOWNLOAD, "com.zenlelio.ham.service.VersionDownLoadService",
                new Intent().putExtra("fileInfo", fileInfo(server.ota.release)));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("com.zenlelio.ham.FileProvider", install.getData().getAuthority());
        assertEquals(300_000, new File(app.getExternalFilesDir(null), "VHAM_Pro_2.0.apk").length());
        assertEquals(3, server.ota.ranges.stream().filter(r -> r.startsWith("bytes=")).count());
    }

    @Test
    public void downloadWithoutInstallPermissionAsksForIt() throws Exception {
        server = UpdateStandIns.start(false);
        allowInstalls(false);
        UpdateStandIns.bindable("com.zenlelio.ham.service.VersionDownLoadService");
        Activity page = JobTests.start(DOWNLOAD, new Intent().putExtra("fileInfo", fileInfo(server.ota.release)));
        page.findViewById(ViewIds.down_load_detail_ll_start).performClick();
        waitForDialog("Please confirm the permission");
    }

    @Test
    public void downloadFromAServerThatDoesNotAnswerFails() throws Exception {
        allowInstalls(true);
        UpdateStandIns.bindable("com.zenlelio.ham.service.VersionDownLoadService");
        Activity page = JobTests.start(DOWNLOAD, new Intent().putExtra("fileInfo",
                fileInfo(new OtaPages.Release(2, "2.0", "/app/ham/VHAM_Pro_2.0.apk", UpdateStandIns.apk(1000)))));
        page.findViewById(ViewIds.down_load_detail_ll_start).performClick();
        TextView state = page.findViewById(ViewIds.down_load_detail_text_view_download_state);
        JobTests.waitFor(() -> "Download failed".equals(state.getText().toString()));
    }

    @Test
    public void detailDownloadsTheXmlAnnouncedVersion() throws Exception {
        server = UpdateStandIns.start(false);
        allowInstalls(true);
        ServerVersion version = new ServerVersion();
        version.setVersionCode(2);
        version.setVersionName("2.0");
        version.setVersionApkUrl("http://updates.example/app/ham/VHAM_Pro_2.0.apk");
        Intent install = download(DETAIL, "com.zenlelio.ham.service.NewVersionDownLoadService", new Intent()
                .putExtra("apkSavePath", app.getExternalFilesDir(null).getPath()).putExtra("serverVersion", version));
        assertEquals("com.zenlelio.ham.FileProvider", install.getData().getAuthority());
        assertEquals(300_000, new File(app.getExternalFilesDir(null), "2.0").length());
    }

    @Test
    public void debugChecksOfferTheDebugBuild() throws Exception {
        server = UpdateStandIns.start(true);
        allowInstalls(true);
        JobTests.start(DEBUG_CHECK, null).findViewById(ViewIds.check_version_debug_layout_check_update).performClick();
        waitForDialog("New version found").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("VHAM_Pro_debug", server.ota.checks.get(0).get("app_identifier"));
        FileDownloadInfo info = shadowOf(app).getNextStartedActivity().getParcelableExtra("fileInfo");
        assertEquals("http://updates.example/app/ham/userDebug/VHAM_Pro_3.0.apk", info.getDownloadUrl());

        Activity old = JobTests.start(OLD_DEBUG_CHECK, null);
        View hint = old.findViewById(ViewIds.check_version_debug_text_view_new_version_hint);
        JobTests.waitFor(() -> hint.getVisibility() == View.VISIBLE);
        old.findViewById(ViewIds.check_version_debug_layout_check_update).performClick();
        waitForDialog("Version 3.0").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DEBUG_DOWNLOAD, next.getComponent().getClassName());
        Intent install = download(DEBUG_DOWNLOAD, "com.zenlelio.ham.service.NewDebugVersionDownLoadService", next);
        assertEquals("com.zenlelio.ham.FileProvider", install.getData().getAuthority());
    }
