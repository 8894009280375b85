package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.databinding.ActivityTest2Binding;
import app.res.LayoutIds;
import app.res.ViewIds;

/** The about pages, the web pages (checked by the address each web view is
 * asked to load; no site is fetched), sharing, the traffic counter, the image and guide test pages
 * and the data-binding test layout. */
@RunWith(RobolectricTestRunner.class)
public class AboutWebPagesTest {
    private static final String P = "com.zenlelio.ham.activity.";

    @BeforeClass
    public static void compiled() {
        JobTests.assumeCompiled("com.zenlelio.ham.app.App");
    }

    private static String opened(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private static String url(Activity screen, int id) {
        return shadowOf((WebView) screen.findViewById(id)).getLastLoadedUrl();
    }

    @Test
    public void aboutUsOpensItsPages() {
        JobTests.assumeCompiled(P + "AboutWeActivity");
        Activity about = JobTests.start(P + "AboutWeActivity", null);
        assertTrue(((TextView) about.findViewById(ViewIds.about_us_text_view_version_code)).getText().toString()
                .startsWith(about.getString(app.res.StringResourceIds.str_version_code)));
        assertEquals(P + "ZenlelioWebSiteActivity", opened(about, ViewIds.about_us_text_view_website));
        assertEquals(P + "ContactUsActivity", opened(about, ViewIds.about_us_text_view_contact_us));
        assertEquals(P + "PrivacyPolicyActivity", opened(about, ViewIds.about_us_text_view_privacy_link));
        assertEquals(P + "CheckVersionSetV2Activity", opened(about, ViewIds.about_us_text_view_check_version_set));
        assertEquals(P + "VhamDeviceActivity", opened(about, ViewIds.about_us_text_view_vham_device));
        assertEquals(P + "IdtSetActivity", opened(about, ViewIds.about_us_text_view_version_code));
    }

    @Test
    public void thaiAboutOpensVersionCheckAndPrivacy() {
        JobTests.assumeCompiled(P + "AboutThActivity");
        Activity about = JobTests.start(P + "AboutThActivity", null);
        assertEquals(P + "CheckVersionSetV2Activity", opened(about, ViewIds.about_th_text_view_check_version_set));
        assertEquals(P + "PrivacyPolicyActivity", opened(about, ViewIds.about_th_text_view_privacy_link));
    }

    @Test
    public void websiteAndContactPagesLoadTheOfficialSite() {
        JobTests.assumeCompiled(P + "ZenlelioWebSiteActivity", P + "ContactUsActivity");
        Activity site = JobTests.start(P + "ZenlelioWebSiteActivity", null);
        assertEquals("https://site.example", url(site, ViewIds.zenlelio_web_web_view));
        site.findViewById(ViewIds.zenlelio_web_view_help).performClick();
        Intent browser = shadowOf(site).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://site.example", browser.getDataString());
        Activity contact = JobTests.start(P + "ContactUsActivity", null);
        assertEquals("https://site.example", url(contact, ViewIds.contact_us_web_view));
    }

    @Test
    public void helpAprsAndBrandMeisterPagesLoadTheirSites() {
        JobTests.assumeCompiled(P + "ExplainActivity", P + "AprsActivity", P + "BmActivity");
        assertEquals("http://help.vendor.example/app/help/en", url(JobTests.start(P + "ExplainActivity", null), ViewIds.explain_web_view));
        assertEquals("http://aprs.cn/", url(JobTests.start(P + "AprsActivity", null), ViewIds.aprs_web_view));
        assertEquals("https://hose.brandmeister.network/", url(JobTests.start(P + "BmActivity", null), ViewIds.bm_web_view));
    }

    @Test
    public void shareTextOpensTheChooser() {
        JobTests.assumeCompiled(P + "ShareChooseActivity");
        Activity share = JobTests.start(P + "ShareChooseActivity", null);
        share.findViewById(ViewIds.share_button_text).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("\u98ce\u751f\u6c34\u8d77", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void trafficCounterShowsTheBaselineAndWhatWasUsed() {
        JobTests.assumeCompiled(P + "ByteCountActivity");
        Activity count = JobTests.start(P + "ByteCountActivity", null);
        long sent = TrafficStats.getUidTxBytes(Process.myUid());
        assertEquals(sent + " B", ((TextView) count.findViewById(ViewIds.byte_count_send_before_value)).getText().toString());
        count.findViewById(ViewIds.byte_count_js).performClick();
        assertEquals(sent + " B", ((TextView) count.findViewById(ViewIds.byte_count_send_after_value)).getText().toString());
        assertEquals("0B,0KB,0MB", ((TextView) count.findViewById(ViewIds.byte_count_total_value)).getText().toString());
    }

    @Test
    public void imageAndGuidePagesShowAndClose() throws Exception {
        JobTests.assumeCompiled(P + "DisplayImageActivity", P + "TestActivity");
        java.io.File png = java.io.File.createTempFile("img", ".png");
        Activity image = JobTests.start(P + "DisplayImageActivity", new Intent().putExtra("imgUrl", png.getPath()));
        image.findViewById(ViewIds.image_big_image_view).performClick();
        assertTrue(image.isFinishing());
        Activity guide = JobTests.start(P + "TestActivity", null);
        ViewGroup decor = (ViewGroup) guide.getWindow().getDecorView();
        int before = decor.getChildCount();
        guide.findViewById(ViewIds.test_guide_tv_button).performClick();
        assertEquals(before + 1, decor.getChildCount());
        assertEquals("com.zenlelio.ham.view.GuideView", decor.getChildAt(before).getClass().getName());
    }

    @Test
    public void dataBindingTestLayoutIsBound() {
        ActivityTest2Binding binding = DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()), LayoutIds.activity_test_2, null, false);
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        assertEquals("Data binding test", binding.test2Title.getText().toString());
        assertEquals("_all", DataBindingUtil.convertBrIdToString(0));
    }
}
