package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.bean.FileDownloadInfo;
import com.zenlelio.ham.bean.ServerVersion;

import java.io.File;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.download.DownloadTask3;
import app.res.ViewIds;
import stubs.server.OtaPages;
import stubs.server.VendorHttpServer;

/** Version checks against the update hosts (served by the stand-in on 127.0.0.1),
 * the dialogs they open and the ranged download and install of the offered APK. */
@RunWith(RobolectricTestRunner.class)
public class UpdateScreensTest {
    private static final String P = "com.zenlelio.ham.activity.";
    private static final String CHECK = P + "CheckVersionSetV2Activity";
    private static final String OLD_CHECK = P + "CheckVersionSetActivity";
    private static final String DOWNLOAD = P + "VersionDownLoadActivity";
    private static final String DETAIL = P + "NewVersionDownLoadDetailActivity";
    private static final String DEBUG_CHECK = P + "CheckVersionDebugV2Activity";
    private static final String OLD_DEBUG_CHECK = P + "CheckVersionForDebugActivity";
    private static final String DEBUG_DOWNLOAD = P + "NewDebugVersionDownLoadActivity";
    private final Application app = RuntimeEnvironment.getApplication();
    private VendorHttpServer server;

    @BeforeClass
    public static void compiled() {
        JobTests.assumeCompiled(CHECK, OLD_CHECK, DOWNLOAD, DETAIL, DEBUG_CHECK, OLD_DEBUG_CHECK, DEBUG_DOWNLOAD,
                "com.zenlelio.ham.service.VersionDownLoadService", "com.zenlelio.ham.service.NewVersionDownLoadService",
                "com.zenlelio.ham.service.NewDebugVersionDownLoadService");
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop();
        }
        // FileProvider keeps the roots of the first test's files dir; each test has its own
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void checkWithoutAServerAnswerOffersNothing() throws Exception {
        server = UpdateStandIns.start(false);
        Activity page = JobTests.start(CHECK, null);
        page.findViewById(ViewIds.check_version_layout_check_update).performClick();
        JobTests.waitFor(() -> !(Boolean) UpdateStandIns.get(page, "checking"));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertFalse(shown != null && shown.isShowing());
        assertTrue(server.ota.checks.isEmpty());
    }

    @Test
    public void checkWithNothingNewerSaysSo() throws Exception {
        server = UpdateStandIns.start(true);
        server.ota.release.versionCode = 1;
        JobTests.start(CHECK, null).findViewById(ViewIds.check_version_layout_check_update).performClick();
        JobTests.waitFor(() -> "This is the latest version".equals(toastText()));
    }

    @Test
    public void checkOffersTheNewerVersionAndOpensItsDownload() throws Exception {
        server = UpdateStandIns.start(true);
        Activity page = JobTests.start(CHECK, null);
        page.findViewById(ViewIds.check_version_layout_check_update).performClick();
        AlertDialog dialog = waitForDialog("New version found");
        assertEquals("VHAM_Pro", server.ota.checks.get(0).get("app_identifier"));
        assertEquals("1", server.ota.checks.get(0).get("version_code"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // AlertDialog posts its button clicks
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
        shadowOf(Looper.getMainLooper()).idle(); // AlertDialog posts its button clicks
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DETAIL, next.getComponent().getClassName());
        assertEquals("http://updates.example/app/ham/VHAM_Pro_2.0.apk", ((ServerVersion) next.getSerializableExtra("serverVersion")).getVersionApkUrl());
    }

    @Test
    public void debugChecksOfferTheDebugBuild() throws Exception {
        server = UpdateStandIns.start(true);
        allowInstalls(true);
        JobTests.start(DEBUG_CHECK, null).findViewById(ViewIds.check_version_debug_layout_check_update).performClick();
        waitForDialog("New version found").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // AlertDialog posts its button clicks
        assertEquals("VHAM_Pro_debug", server.ota.checks.get(0).get("app_identifier"));
        FileDownloadInfo info = shadowOf(app).getNextStartedActivity().getParcelableExtra("fileInfo");
        assertEquals("http://updates.example/app/ham/userDebug/VHAM_Pro_3.0.apk", info.getDownloadUrl());

        Activity old = JobTests.start(OLD_DEBUG_CHECK, null);
        View hint = old.findViewById(ViewIds.check_version_debug_text_view_new_version_hint);
        JobTests.waitFor(() -> hint.getVisibility() == View.VISIBLE);
        old.findViewById(ViewIds.check_version_debug_layout_check_update).performClick();
        waitForDialog("Version 3.0").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // AlertDialog posts its button clicks
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DEBUG_DOWNLOAD, next.getComponent().getClassName());
        Intent install = download(DEBUG_DOWNLOAD, "com.zenlelio.ham.service.NewDebugVersionDownLoadService", next);
        assertEquals("com.zenlelio.ham.FileProvider", install.getData().getAuthority());
    }

    @Test
    public void downloadWithoutInstallPermissionAsksForIt() throws Exception {
        server = UpdateStandIns.start(false);
        allowInstalls(false);
        UpdateStandIns.bindable("com.zenlelio.ham.service.VersionDownLoadService");
        JobTests.start(DOWNLOAD, new Intent().putExtra("fileInfo", fileInfo(server.ota.release))); // starts once bound
        poll(() -> shows("Please confirm the permission"));
    }

    @Test
    public void downloadFromAServerThatDoesNotAnswerFails() throws Exception {
        allowInstalls(true);
        UpdateStandIns.bindable("com.zenlelio.ham.service.VersionDownLoadService");
        // no size in the offer: the app asks the server for it, and the server doesn't answer
        Activity page = JobTests.start(DOWNLOAD, new Intent().putExtra("fileInfo",
                fileInfo(new OtaPages.Release(2, "2.0", "/app/ham/VHAM_Pro_2.0.apk", UpdateStandIns.apk(0)))));
        TextView state = page.findViewById(ViewIds.down_load_detail_text_view_download_state);
        JobTests.waitFor(() -> "Download failed".equals(state.getText().toString()));
    }

    @Test
    public void failedDownloadIsReportedAsFailed() {
        // the task as the download page sets it up, for a server that doesn't answer
        DownloadTask3 task = new DownloadTask3();
        task.contextRef = new java.lang.ref.WeakReference<>(app);
        task.executor = executor.ExecutorHolder.executor;
        task.url = "http://updates.example/app/ham/VHAM_Pro_2.0.apk";
        task.run();
        assertEquals("失败", task.upgradeReport.resultText);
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
    public void downloadNotificationOpensTheDownloadOfItsFile() throws Exception {
        server = UpdateStandIns.start(false);
        allowInstalls(true);
        android.app.Service service = UpdateStandIns.bindable("com.zenlelio.ham.service.VersionDownLoadService");
        service.onStartCommand(new Intent(app, service.getClass()), 0, 1); // the page's startService: the service goes foreground first
        JobTests.start(DOWNLOAD, new Intent().putExtra("fileInfo", fileInfo(server.ota.release)));
        poll(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction()); // installed
        });
        android.app.Notification shown = shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(2876);
        FileDownloadInfo info = shadowOf(shown.contentIntent).getSavedIntent().getParcelableExtra("fileInfo");
        assertEquals("http://updates.example/app/ham/VHAM_Pro_2.0.apk", info.getDownloadUrl());
    }

    @Test
    public void detailDownloadsTheXmlAnnouncedVersion() throws Exception {
        server = UpdateStandIns.start(false);
        allowInstalls(true);
        ServerVersion version = new ServerVersion();
        version.setVersionCode(2);
        version.setVersionName("2.0");
        version.setVersionApkUrl("http://updates.example/app/ham/VHAM_Pro_2.0.apk");
        // the page installs only this app's package with its signature: what the package parser reads from the file
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.signatures = new Signature[]{new Signature("0a0b0c")};
        PackageInfo apk = new PackageInfo();
        apk.packageName = installed.packageName;
        apk.signatures = installed.signatures;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(new File(app.getExternalFilesDir(null), "2.0").getPath(), apk);
        Intent install = download(DETAIL, "com.zenlelio.ham.service.NewVersionDownLoadService", new Intent()
                .putExtra("apkSavePath", app.getExternalFilesDir(null).getPath()).putExtra("serverVersion", version));
        assertEquals("com.zenlelio.ham.FileProvider", install.getData().getAuthority());
        assertEquals(300_000, new File(app.getExternalFilesDir(null), "2.0").length());
    }

    /** Starts a download screen, taps start and returns the installer Intent it sends. */
    private Intent download(String screen, String service, Intent intent) throws Exception {
        UpdateStandIns.bindable(service);
        JobTests.start(screen, intent); // the page starts the download once its service is bound
        Intent[] install = new Intent[1];
        poll(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        });
        return install[0];
    }

    /** Waits for ok, running the main looper 500 ms on each round: the download's progress poll posts itself. */
    private static void poll(java.util.function.BooleanSupplier ok) {
        JobTests.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return ok.getAsBoolean();
        });
    }

    private void allowInstalls(boolean allowed) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(allowed);
    }

    private FileDownloadInfo fileInfo(OtaPages.Release release) throws Exception {
        FileDownloadInfo info = new FileDownloadInfo();
        info.setVersionCode(release.versionCode);
        info.setVersionName(release.versionName);
        info.setDownloadUrl("http://updates.example" + release.apkPath);
        info.setFileSize(release.apk.length);
        info.setFileMd5(hex(MessageDigest.getInstance("MD5").digest(release.apk)));
        info.setFileSha256(hex(MessageDigest.getInstance("SHA-256").digest(release.apk)));
        info.setFileSavePath(app.getExternalFilesDir(null).getPath());
        info.setFileSaveName("VHAM_Pro_" + release.versionName + ".apk");
        return info;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Waits for a shown dialog that holds the given text. */
    static AlertDialog waitForDialog(String text) {
        JobTests.waitFor(() -> shows(text));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static boolean shows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() && holds(d.getWindow().getDecorView(), text);
    }

    static boolean holds(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        TextView text = toast.getView().findViewById(ViewIds.view_toast_text);
        return text == null ? null : text.getText().toString();
    }
}
