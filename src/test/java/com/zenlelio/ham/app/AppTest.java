package com.zenlelio.ham.app;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.recevier.IdsReceiver;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** App.init, reached as on a start after the privacy agreement (WelcomeActivity.autoLogin).
 * Skipped while the staged build leaves App or WelcomeActivity out. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String APP = "com.zenlelio.ham.app.App";
    private static final String WELCOME = "com.zenlelio.ham.activity.WelcomeActivity";

    @BeforeClass
    public static void compiled() {
        for (String name : new String[]{APP, WELCOME}) {
            try {
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                assumeTrue(name + " is not compiled yet", false);
            }
        }
    }

    @Test
    public void startAfterAgreementStartsTheEngine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Class.forName(APP).getField("initialized").setBoolean(null, false);
        SharedPreferences prefs = app.getSharedPreferences("ham_share", 0);
        prefs.edit().putBoolean("show_welcome_use", false).putBoolean("agree_privacy", true).commit();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(WELCOME).asSubclass(Activity.class), launcher).setup();
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertTrue(Class.forName(APP).getField("initialized").getBoolean(null));
        File ini = new File(app.getFilesDir(), "IDT.ini");
        assertTrue(ini.length() > 0);
        assertTrue(prefs.getBoolean("is_save_ini_success_20251124", false));
        assertEquals(ini.getAbsolutePath(), IdtLib.iniPath);
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof IdsReceiver));
    }
}
