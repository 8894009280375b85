package com.zenlelio.ham.activity;

import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Shared by the screen tests of this package: the screens are named by class name, so a test
 * class is skipped (assumeCompiled in its @BeforeClass) while its screens are still in the staged
 * build's excludes. */
final class JobTests {
    private JobTests() {
    }

    static void assumeCompiled(String... classNames) {
        for (String name : classNames) {
            try {
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                assumeTrue(name + " is not compiled yet", false);
            }
        }
    }

    /** Starts the screen as its opener does (the Intent it sends, or none) and shows it. */
    static Activity start(String className, Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(className).asSubclass(Activity.class);
            Intent i = intent == null ? new Intent() : intent;
            i.setClassName(RuntimeEnvironment.getApplication(), className);
            return Robolectric.buildActivity(type, i).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until ok holds (background tasks post their results there), 10 s at most. */
    static void waitFor(BooleanSupplier ok) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ok.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached in 10 s");
    }

    /** Adds a memory channel through the compact add screen, as a user does. */
    static Activity addChannel(String name, String number, String virtualCode) {
        Activity add = start("com.zenlelio.ham.activity.MyGroupAddMiniActivity", null);
        ((android.widget.TextView) add.findViewById(app.res.ViewIds.my_group_add_mini_edit_text_group_name)).setText(name);
        ((android.widget.TextView) add.findViewById(app.res.ViewIds.my_group_add_mini_edit_text_group_number)).setText(number);
        ((android.widget.TextView) add.findViewById(app.res.ViewIds.my_group_add_mini_edit_text_virtual_code)).setText(virtualCode);
        add.findViewById(app.res.ViewIds.my_group_add_mini_tv_confirm).performClick();
        return add;
    }

    /** The app's settings (CommonUtils' "ham_share"). */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ham_share", 0);
    }
}
