package com.zenlelio.ham.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.ViewIds;

/** The privacy policy page, opened with the Intent its openers send. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @Test
    public void showsThePolicyPackedWithTheAppAndGoesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, new Intent(app, PrivacyPolicyActivity.class)).setup().get();
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(policy.webView).getLastLoadedUrl());
        try (InputStream page = app.getAssets().open("privacy_policy.html")) {
            assertTrue(new String(page.readAllBytes(), UTF_8).contains("<h1>Privacy Policy</h1>"));
        }
        policy.findViewById(ViewIds.privacy_iv_back).performClick();
        assertTrue(policy.isFinishing());
    }
}
