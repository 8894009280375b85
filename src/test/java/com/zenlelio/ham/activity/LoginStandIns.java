package com.zenlelio.ham.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.util.Compat;
import com.zenlelio.ham.app.App;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.callback.IdsManagerHolder;
import app.data2.IdsCallbackRegistryHolder;
import app.data2.SilentLoginHelpersHolder;
import app.callback.IdsReceiverRegistry;
import app.res.RawIds;
import stubs.server.VendorHttpServer;

/** The app against its stand-ins: the svcapi state, the vendor's HTTP pages on 127.0.0.1:8081, the server settings pointed there. */
final class LoginStandIns {
    static VendorHttpServer server;
    static File state;

    static void start(String... stateLines) throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        state = new File(app.getFilesDir(), "svcapi-state.txt");
        Files.write(state.toPath(), ("server 127.0.0.1 10000\norg 2022060912281752\n" + String.join("\n", stateLines) + "\n").getBytes(StandardCharsets.UTF_8));
        File ini = new File(app.getFilesDir(), "IDT.ini");
        try (InputStream in = app.getResources().openRawResource(RawIds.idt); FileOutputStream out = new FileOutputStream(ini)) {
            in.transferTo(out);
        }
        IdtLib.init(app, 2, ini.getPath());
        Compat.WriteIni("STANDIN", "STATE", state.getPath());
        // the global IDT_ACTION receiver, registered once per process in the app
        IdsReceiverRegistry.registered = false;
        IdsManagerHolder.instance.callbacks = null;
        IdsManagerHolder.instance.registerReceiver(app);
        ((java.util.List<?>) IdsCallbackRegistryHolder.holder.callbacks).clear(); // login helpers of an earlier test's screens
        SilentLoginHelpersHolder.pool.listeners.clear(); // and their holders, which a finished activation would log in again
        SharedPreferences.Editor prefs = app.getSharedPreferences("ham_share", 0).edit();
        for (String key : new String[]{"ip_picked", "login_server_ip", "login_ip_1", "login_ip_2", "login_ip_3"}) {
            prefs.putString(key, "127.0.0.1");
        }
        prefs.putBoolean("agree_privacy", true).commit();
        server = new VendorHttpServer();
        server.pttState = state;
        server.start(8081);
    }

    static void stop() {
        if (server != null) {
            server.stop();
        }
        IdtLib.clear();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }
}
