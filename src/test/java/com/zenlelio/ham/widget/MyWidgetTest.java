package com.zenlelio.ham.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.res.LayoutIds;
import app.res.ViewIds;

/** The home-screen widget shows the stage names and talk state the app sends it (the
 * explicit broadcast of HamUtils.sendWidgetUpdate). Skipped while MyWidget is in the staged excludes. */
@RunWith(RobolectricTestRunner.class)
public class MyWidgetTest {
    private static final String WIDGET = "com.zenlelio.ham.widget.MyWidget";

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void send(Application app, String a, String b, String state) {
        app.sendBroadcast(new Intent("zenlelio.ham.android.appwidget.action.PTT_GROUP_UPDATE").setClassName(app, WIDGET)
                .putExtra("key_stage_a_group_name", a).putExtra("key_stage_b_group_name", b).putExtra("key_current_talk_state", state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @BeforeClass
    public static void compiled() {
        try {
            Class.forName(WIDGET);
        } catch (ClassNotFoundException e) {
            assumeTrue(WIDGET + " is not compiled yet", false);
        }
    }

    @Test
    public void showsStageNamesAndTalkState() throws Exception {
        Class<? extends AppWidgetProvider> widget = Class.forName(WIDGET).asSubclass(AppWidgetProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(widget, LayoutIds.my_widget);

        send(app, "Team", "Club", "9001 speaking");
        View view = widgets.getViewFor(id);
        assertEquals("Team", text(view, ViewIds.my_widget_text_view_stage_a_group_name));
        assertEquals("Club", text(view, ViewIds.my_widget_text_view_stage_b_group_name));
        assertEquals("9001 speaking", text(view, ViewIds.my_widget_text_view_talk_state));
        assertEquals(View.VISIBLE, view.findViewById(ViewIds.my_widget_image_view_talk_state).getVisibility());

        // After a logout (empty names and state) a widget added later shows the same.
        send(app, "", "", "");
        View later = widgets.getViewFor(widgets.createWidget(widget, LayoutIds.my_widget));
        assertEquals("", text(later, ViewIds.my_widget_text_view_stage_a_group_name));
        assertEquals(View.INVISIBLE, later.findViewById(ViewIds.my_widget_image_view_talk_state).getVisibility());
    }
}
