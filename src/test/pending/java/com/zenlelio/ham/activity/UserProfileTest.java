package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.renronor.idtma.jni.aidl.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zenlelio.ham.HamTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import app.LinkV7Manager;
import app.res.ViewIds;

/** Editing my profile: read from and saved to the user-information page (https, host file to 127.0.0.1). */
@RunWith(HamTestRunner.class)
public class UserProfileTest {

    @Before
    public void setUp() throws Exception {
        LoginStandIns.start("user 2026000001 111111 Alpha");
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("/vendor-tls.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        LoginStandIns.server.startHttps(443, tls);
        // the app checks the server against the platform trust store: this one trusts the test certificate
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("vendor", keys.getCertificate("vendor"));
        File trustFile = File.createTempFile("vendor-trust", ".p12");
        try (FileOutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, password);
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        LoginStandIns.server.addAccount("2026000001", "Alpha", "BA1AA", "CN");
        UserData me = new UserData();
        me.setUcNum("2026000001");
        me.setUcName("BA1AA");
        me.setUcTitle("CN");
        LinkV7Manager.userData = me;
    }

    @After
    public void tearDown() {
        LinkV7Manager.userData = null;
        kotlin.collections.m.d = null;
        LoginStandIns.stop();
    }

    @Test
    public void profileIsLoadedAndTheChangeIsSaved() throws Exception {
        UserModifyActivity activity = Robolectric.buildActivity(UserModifyActivity.class).setup().get();
        EditText name = activity.findViewById(ViewIds.user_modify_edit_user_name);
        LoginStandIns.await(() -> "Alpha".equals(name.getText().toString()));
        name.setText("Alpha Bravo");
        activity.findViewById(ViewIds.user_modify_text_view_save_user_info).performClick();
        LoginStandIns.await(() -> "Alpha Bravo".equals(LoginStandIns.server.accounts.get("2026000001").get("name")));
    }
}
