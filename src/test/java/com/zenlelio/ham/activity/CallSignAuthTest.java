package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.renronor.idtma.util.Compat;
import com.sun.net.httpserver.HttpServer;
import com.zenlelio.ham.app.App;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ham.task.CallSignAuthTask;
import app.res.StringResourceIds;
import app.res.ViewIds;

/** Call-sign authentication: the submit page, the status query (CGI findVhamid) and the licence photo upload (FTP). */
@RunWith(RobolectricTestRunner.class)
public class CallSignAuthTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private App app;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        LoginStandIns.start("user 2026000001 111111 Alpha");
    }

    @After
    public void tearDown() {
        LoginStandIns.stop();
    }

    private int queryStatus(String userId, String callSign) {
        List<Integer> answers = new ArrayList<>();
        CallSignAuthTask task = new CallSignAuthTask();
        task.token = "YOUR_AUTH_TOKEN";
        task.userId = userId;
        task.callSign = callSign;
        task.target = new Handler(Looper.getMainLooper(), (Message msg) -> answers.add(msg.what));
        task.call();
        shadowOf(Looper.getMainLooper()).idle();
        return answers.get(0);
    }

    @Test
    public void submitPageShowsTheAuthenticationPage() {
        AuthSubmitActivity activity = Robolectric.buildActivity(AuthSubmitActivity.class).setup().get();
        assertNotNull(((ImageView) activity.findViewById(ViewIds.auth_submit_image_view_qr_code)).getDrawable());
        activity.findViewById(ViewIds.auth_submit_text_view_open_by_browser).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://login.example", browser.getDataString());
    }

    @Test
    public void statusComesFromTheServer() {
        LoginStandIns.server.authorizeCallSign("2026000001", "BA1AA");
        assertEquals(4, queryStatus("2026000001", "BA1AA"));
        assertEquals(3, queryStatus("2026000001", "BA1AB"));
        assertTrue(LoginStandIns.server.requests.get(0).startsWith("/online/alarm/CGI!findVhamid.action?token="));
    }

    @Test
    public void emptyCallSignIsNotQueried() {
        assertEquals(1, queryStatus("2026000001", " "));
        assertTrue(LoginStandIns.server.requests.isEmpty());
    }

    @Test
    public void serverThatDoesNotAnswerFailsTheQuery() {
        LoginStandIns.server.stop();
        assertEquals(2, queryStatus("2026000001", "BA1AA"));
    }

    @Test
    public void replyThatIsNotJsonFailsTheQuery() throws Exception {
        LoginStandIns.server.stop();
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8081), 0);
        busy.createContext("/", exchange -> {
            byte[] page = "<html><body>Service busy</body></html>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        busy.start();
        try {
            assertEquals(2, queryStatus("2026000001", "BA1AA"));
        } finally {
            busy.stop(0);
        }
    }

    @Test
    public void licencePhotoIsUploadedToTheFtpServer() throws Exception {
        File home = folder.newFolder("ftp");
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("ham");
        user.setPassword("secret");
        user.setHomeDirectory(home.getPath());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        FtpServer ftp = factory.createServer();
        ftp.start();
        try {
            int port = factory.getListener("default").getPort();
            Compat.WriteIni("SYSTEM", "FTP_SERVER_IP", "127.0.0.1");
            Compat.WriteIni("SYSTEM", "FTP_SERVER_PORT", String.valueOf(port));
            Compat.WriteIni("SYSTEM", "FTP_SERVER_NAME", "ham");
            Compat.WriteIni("SYSTEM", "FTP_SERVER_PWD", "secret");
            app.getSharedPreferences("ham_share", 0).edit().putString("account", "2026000001").commit();
            File photo = folder.newFile("crop_1.jpg");
            Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});

            AuthenticateActivity activity = Robolectric.buildActivity(AuthenticateActivity.class).setup().get();
            activity.cropUri = Uri.fromFile(photo);
            activity.findViewById(ViewIds.auth_text_view_submit).performClick();
            File uploaded = new File(home, "2026000001/crop_1.jpg");
            LoginStandIns.await(() -> activity.successCount == 1 && uploaded.length() == 5);
            assertEquals(activity.getString(StringResourceIds.str_submit_success),
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.view_toast_text)).getText().toString());
        } finally {
            ftp.stop();
        }
    }

    @Test
    public void cancelledCropLeavesNoPicture() throws Exception {
        AuthenticateActivity activity = Robolectric.buildActivity(AuthenticateActivity.class).setup().get();
        AuthenticateActivity.applyImage(activity, Uri.fromFile(folder.newFile("photo.jpg")));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertNull(activity.cropUri);
    }
}
