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

    /** The app's database holder is a static singleton: a fresh one on this test's files. */
    static void freshDatabase() {
        app.data.BitmapFileEncoder.instance = null;
        app.data.BitmapFileEncoder.openCount = 0;
    }

    /** Screens of a test are never destroyed: the listeners of the channel lists it opened (a channel added
     * elsewhere reloads every open list) go with it. */
    static void forgetChannelLists() {
        for (app.encode.ListenerHub hub : new app.encode.ListenerHub[]{app.data2.ChannelChangeListenersHolder.pool, app.data2.ChannelRemoveListenersHolder.pool, app.data2.ChannelOrderSavedListenersHolder.pool, app.data2.ChannelInsertedListenersHolder.pool}) {
            hub.listeners.clear();
        }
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

    /** The stage picks the main screen stores on its first start (GroupFragment3); stage A then watches the
     * channel given (mode 1, channel pick), none with -1. */
    static void stages(androidx.fragment.app.FragmentActivity any, String account, int watchedChannel) {
        for (int position = 0; position < 2; position++) {
            com.zenlelio.ham.bean.ModePickInfoV6Bean mode = new com.zenlelio.ham.bean.ModePickInfoV6Bean();
            mode.setAccount(account);
            mode.setPosition(position);
            mode.setCurrentMode(position == 0 && watchedChannel > 0 ? 1 : 0);
            com.bumptech.glide.PickStore.insertModePick(any, mode);
        }
        com.bumptech.glide.PickStore.initPickDefaults(any, account);
        com.zenlelio.ham.bean.ChannelPickInfoV6Bean pick = com.bumptech.glide.PickStore.queryChannelPick(any, account, 0);
        pick.setChannelIdPicked(watchedChannel);
        com.bumptech.glide.PickStore.updateChannelPick(any, pick);
    }

    /** The key of vendor-tls.p12 (us/th/www.server.example) for the stand-in's https; the app checks the server
     * against the platform trust store, so the JVM is set to trust that certificate. */
    static javax.net.ssl.SSLContext vendorTls() throws Exception {
        char[] password = "changeit".toCharArray();
        java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
        // read from the source tree: the build filters test resources, which spoils a binary file
        try (java.io.InputStream in = new java.io.FileInputStream("src/test/resources/vendor-tls.p12")) {
            keys.load(in, password);
        }
        javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        java.security.KeyStore trust = java.security.KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("vendor", keys.getCertificate("vendor"));
        java.io.File trustFile = java.io.File.createTempFile("vendor-trust", ".p12");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(trustFile)) {
            trust.store(out, password);
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return tls;
    }

    /** The app's settings (CommonUtils' "ham_share"). */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ham_share", 0);
    }
}
