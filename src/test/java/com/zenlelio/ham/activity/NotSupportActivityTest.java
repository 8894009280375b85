package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.StringResourceIds;

/** The notice for a screen under 160x160, opened with the Intent WelcomeActivity sends. */
@RunWith(RobolectricTestRunner.class)
public class NotSupportActivityTest {

    @Test
    public void tellsTheScreenIsTooSmall() {
        RuntimeEnvironment.setQualifiers("w120dp-h120dp");
        Application app = RuntimeEnvironment.getApplication();
        NotSupportActivity screen = Robolectric.buildActivity(NotSupportActivity.class, new Intent(app, NotSupportActivity.class)).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(StringResourceIds.str_not_support), ((TextView) root.getChildAt(0)).getText().toString());
    }
}
