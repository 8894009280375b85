package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.bean.AnncmntBean2;
import com.zenlelio.ham.bean.AnncmentInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.ViewIds;
import stubs.server.VendorHttpServer;

/** Announcements read from the announcement host (stand-in on 127.0.0.1), kept
 * in the local table, the red dot of unread ones, and the detail page of one. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementScreensTest {
    private static final String LIST = "com.zenlelio.ham.activity.AnnouncementActivity";
    private static final String DETAIL = "com.zenlelio.ham.activity.AnnouncementDetailActivity";
    private final VendorHttpServer server = new VendorHttpServer();

    @BeforeClass
    public static void compiled() {
        JobTests.assumeCompiled(LIST, DETAIL, "app.util.AnnouncementCheckTask", "app.data2.EventTypeHolder");
    }

    @Before
    public void setUp() throws Exception {
        // no refresh yet in this run, nothing read yet
        Class.forName("kotlin.collections.FrequencyStore").getField("announcementsRefreshMillis").setLong(null, 0L);
        Class.forName("com.bumptech.glide.SessionFlags").getField("latestAnnouncement").set(null, null);
        // the red-dot flag lives for the whole run: a post an earlier test left unrun (its looper
        // was reset) would keep every later post waiting, so the flag starts afresh
        Object pool = Class.forName("app.data2.EventTypeHolder").getField("pool").get(null);
        pool.getClass().getField("target").set(pool, new androidx.lifecycle.MutableLiveData<>(false));
        server.ota.announcementVersion = 5;
        server.ota.addAnnouncement("1", "Repeater maintenance", "2026-12-01");
        server.ota.addAnnouncement("2", "New channels", "2026-12-10");
        server.start(80);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refreshShowsTheServersAnnouncementsAndOpensOne() throws Exception {
        Activity page = JobTests.start(LIST, new Intent().putExtra("extra_key_bean_ann", (AnncmntBean2) null));
        page.findViewById(ViewIds.announcement_image_view_refresh).performClick();
        RecyclerView list = page.findViewById(ViewIds.announcement_recycler_view);
        JobTests.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(Boolean.TRUE, redDot());

        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(1);
        assertEquals("New channels", ((TextView) row.findViewById(ViewIds.item_gong_gao_title)).getText().toString());
        assertEquals("2026-12-10", ((TextView) row.findViewById(ViewIds.item_gong_gao_time)).getText().toString());
        row.performClick();

        // The detail page shows the announcement's page
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DETAIL, open.getComponent().getClassName());
        AnncmentInfo info = open.getParcelableExtra("extra_key_bean_gong_gao");
        Activity detail = JobTests.start(DETAIL, open);
        WebView web = detail.findViewById(ViewIds.ann_detail_web_view);
        assertEquals("http://www.vendor.example/app/ham/announcement/2.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(info.getUrl(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theRedDotGoesOnceTheVersionIsRead() throws Exception {
        Activity page = JobTests.start(LIST, null);
        page.findViewById(ViewIds.announcement_image_view_refresh).performClick();
        RecyclerView list = page.findViewById(ViewIds.announcement_recycler_view);
        JobTests.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // the start's check (AnnouncementCheckTask) reads the stored announcements of version 5
        Object check = Class.forName("app.util.AnnouncementCheckTask").getConstructor(long.class, android.content.Context.class, long.class)
                .newInstance(5L, RuntimeEnvironment.getApplication(), 5L);
        ((Runnable) check).run();
        JobTests.waitFor(() -> Boolean.FALSE.equals(redDot()));
        AnncmntBean2 stored = (AnncmntBean2) Class.forName("com.bumptech.glide.SessionFlags").getField("latestAnnouncement").get(null);
        assertEquals(2, stored.getList().size());
    }

    @Test
    public void aRetitledAnnouncementIsUpdatedInTheLocalTable() throws Exception {
        server.ota.announcements.clear();
        server.ota.addAnnouncement("7", "Repeater maintenance", "2026-12-01");
        Activity page = JobTests.start(LIST, null);
        page.findViewById(ViewIds.announcement_image_view_refresh).performClick();
        RecyclerView list = page.findViewById(ViewIds.announcement_recycler_view);
        JobTests.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // the server retitles it; a refresh a minute later stores the new title
        server.ota.announcements.get(0)[1] = "Repeater maintenance moved";
        Class.forName("kotlin.collections.FrequencyStore").getField("announcementsRefreshMillis").setLong(null, 0L);
        page.findViewById(ViewIds.announcement_image_view_refresh).performClick();
        Runnable check = (Runnable) Class.forName("app.util.AnnouncementCheckTask").getConstructor(long.class, android.content.Context.class, long.class)
                .newInstance(5L, RuntimeEnvironment.getApplication(), 5L);
        java.lang.reflect.Field stored = Class.forName("com.bumptech.glide.SessionFlags").getField("latestAnnouncement");
        JobTests.waitFor(() -> {
            check.run();
            try {
                return ((AnncmntBean2) stored.get(null)).getList().stream().anyMatch(a -> "Repeater maintenance moved".equals(a.getTitle()));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aSecondRefreshWithinAMinuteIsRefused() {
        Activity page = JobTests.start(LIST, null);
        page.findViewById(ViewIds.announcement_image_view_refresh).performClick();
        page.findViewById(ViewIds.announcement_image_view_refresh).performClick();
        assertEquals("Please do not operate too frequently", UpdateScreensTest.toastText());
    }

    @Test
    public void aServerThatDoesNotAnswerShowsNoAnnouncementsAndClearsTheDot() throws Exception {
        server.stop();
        Object pool = Class.forName("app.data2.EventTypeHolder").getField("pool").get(null);
        pool.getClass().getMethod("postFlag", boolean.class).invoke(pool, true);
        JobTests.waitFor(() -> Boolean.TRUE.equals(redDot()));
        Activity page = JobTests.start(LIST, null);
        page.findViewById(ViewIds.announcement_image_view_refresh).performClick();
        JobTests.waitFor(() -> Boolean.FALSE.equals(redDot()));
        RecyclerView list = page.findViewById(ViewIds.announcement_recycler_view);
        assertFalse(list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    /** The red-dot flag the menus observe (EventTypeHolder.pool's LiveData). */
    private static Object redDot() {
        try {
            Object pool = Class.forName("app.data2.EventTypeHolder").getField("pool").get(null);
            return ((LiveData<?>) UpdateStandIns.get(pool, "target")).getValue();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
