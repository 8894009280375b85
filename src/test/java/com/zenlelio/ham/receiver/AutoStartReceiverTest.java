package com.zenlelio.ham.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The boot broadcast reaches the manifest's AutoStartReceiver. Skipped while the staged
 * build leaves the receiver or the App out. */
@RunWith(RobolectricTestRunner.class)
public class AutoStartReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void compiled() {
        for (String name : new String[]{"com.zenlelio.ham.app.App", "com.zenlelio.ham.receiver.AutoStartReceiver"}) {
            try {
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                assumeTrue(name + " is not compiled yet", false);
            }
        }
    }

    private Intent bootAndNextStarted() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void bootOpensTheWelcomeScreenInANewTask() {
        Intent started = bootAndNextStarted();
        assertEquals("com.zenlelio.ham.activity.WelcomeActivity", started.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, started.getFlags() & flags);
    }

    @Test
    public void bootLeavesTheAppClosedWhenAutoLaunchIsOff() {
        app.getSharedPreferences("ham_share", 0).edit().putBoolean("is_auto_launch_after_boot", false).commit();
        assertNull(bootAndNextStarted());
    }
}
