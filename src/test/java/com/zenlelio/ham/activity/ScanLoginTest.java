package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.activity.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenlelio.ham.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zenlelio.ham.HamTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.StringResourceIds;
import app.res.ViewIds;

/** Scanning a QR code on the login screen: a login code logs in, any other code is shown. */
@RunWith(HamTestRunner.class)
public class ScanLoginTest {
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

    // Scans text with the scanner as the camera would show it, and hands the result to the login screen
    private LoginActivity scan(String text) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("extra_key_hint_info", "")).setup().get();
        login.scanLauncher.launch(new Intent(login, CaptureActivity.class));
        Intent scanIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanIntent).setup().get();
        int size = 240;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] nv21 = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                nv21[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        assertTrue(capture.decode(nv21, size, size));
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(login).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        return login;
    }

    @Test
    public void loginCodeLogsIn() throws Exception {
        LoginActivity login = scan("{\"NUM\":\"2026000001\",\"PWD\":\"111111\",\"IP\":\"127.0.0.1:10000\"}");
        LoginStandIns.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherCodeIsShownAsNotALoginCode() throws Exception {
        LoginActivity login = scan("https://site.example");
        Intent shown = shadowOf(login).getNextStartedActivity();
        ScanCodeResultActivity result = Robolectric.buildActivity(ScanCodeResultActivity.class, shown).setup().get();
        assertEquals(app.getString(StringResourceIds.str_not_login_qr_code),
                ((TextView) result.findViewById(ViewIds.result_tv)).getText().toString());
    }

    @Test
    public void loginCodeWithoutPasswordIsRefused() throws Exception {
        LoginActivity login = scan("{\"NUM\":\"2026000001\",\"IP\":\"127.0.0.1:10000\"}");
        LoginStandIns.await(() -> true);
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertEquals(false, login.loginHelper.loggingIn);
    }
}
