package com.zenlelio.ham.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.os.IBinder;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.OtaPages;
import stubs.server.VendorHttpServer;

/** Shared by the update and OTA tests: the vendor's update hosts on 127.0.0.1 (http on 80, https on
 * 443 with a key made for the run), an installed version 1 against a release 2 and a debug build 3. */
final class UpdateStandIns {
    static final String ACCOUNT = "2026000001";
    private static SSLContext tls;
    private static File trusted;

    private UpdateStandIns() {
    }

    /** Starts the stand-in with the releases; https only when asked (false: the https hosts don't answer). */
    static VendorHttpServer start(boolean https) throws Exception {
        VendorHttpServer server = new VendorHttpServer();
        server.ota.release = new OtaPages.Release(2, "2.0", "/app/ham/VHAM_Pro_2.0.apk", apk(300_000));
        server.ota.debugRelease = new OtaPages.Release(3, "3.0", "/app/ham/userDebug/VHAM_Pro_3.0.apk", apk(200_000));
        // the app signs "userid|ts" with the key configured in its code; the stand-in is configured alike
        server.ota.signKeys.add("YOUR_API_SIGN_KEY");
        JobTests.prefs().edit().putString("account", ACCOUNT).commit();
        server.start(80);
        if (https) {
            server.startHttps(443, tls());
        }
        return server;
    }

    static byte[] apk(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 31 + (i >> 8));
        }
        return bytes;
    }

    /** A self-signed server key made with the JDK's keytool for this run. */
    static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            File dir = Files.createTempDirectory("ota-tls").toFile();
            File store = new File(dir, "server.p12");
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=hub.example",
                    "-ext", "SAN=dns:hub.example,dns:activation.example", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", "changeit").redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(store)) {
                keys.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            // the app's trust manager asks the platform's: the run's key is trusted, as JobTests.vendorTls() does
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("server", keys.getCertificate("server"));
            trusted = new File(dir, "trust.p12");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(trusted)) {
                trust.store(out, "changeit".toCharArray());
            }
        }
        System.setProperty("javax.net.ssl.trustStore", trusted.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return tls;
    }

    /** Lets bindService reach the real download service (its binder field), as the system would. */
    static Service bindable(String serviceClass) throws Exception {
        Class<? extends Service> type = Class.forName(serviceClass).asSubclass(Service.class);
        Service service = Robolectric.buildService(type).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), type), (IBinder) get(service, "binder"));
        return service;
    }

    static Object get(Object target, String name) {
        try {
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(target);
                } catch (NoSuchFieldException e) {
                    // look in the superclass
                }
            }
            throw new AssertionError("no field " + name);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
