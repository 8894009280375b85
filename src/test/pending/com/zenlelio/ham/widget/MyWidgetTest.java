package com.zenlelio.ham.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.res.LayoutIds;
import app.res.ViewIds;
import util.HamUtils;

/** 3.32: the home-screen widget shows the stage names and talk state the app sends it. */
@RunWith(RobolectricTestRunner.class)
public class MyWidgetTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStageNamesAndTalkStateSentByTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(MyWidget.class, LayoutIds.my_widget);

        HamUtils.sendWidgetUpdate(app, "Team", "Club", "9001 speaking");
        shadowOf(Looper.getMainLooper()).idle();

        View view = widgets.getViewFor(widgetId);
        assertEquals("Team", text(view, ViewIds.my_widget_text_view_stage_a_group_name));
        assertEquals("Club", text(view, ViewIds.my_widget_text_view_stage_b_group_name));
        assertEquals("9001 speaking", text(view, ViewIds.my_widget_text_view_talk_state));
        assertEquals(View.VISIBLE, view.findViewById(ViewIds.my_widget_image_view_talk_state).getVisibility());

        // A logout sends empty names and state; a widget added later shows the same.
        HamUtils.sendWidgetUpdate(app, "", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        View later = widgets.getViewFor(widgets.createWidget(MyWidget.class, LayoutIds.my_widget));
        assertEquals("", text(later, ViewIds.my_widget_text_view_stage_a_group_name));
        assertEquals(View.INVISIBLE, later.findViewById(ViewIds.my_widget_image_view_talk_state).getVisibility());
    }
}
