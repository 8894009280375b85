package com.zenlelio.ham;

import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The build's own work: the manifest's launcher and the resource numbers the code holds. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void launcherIntentOpensWelcomeActivity() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals("com.zenlelio.ham.activity.WelcomeActivity", launcher.getComponent().getClassName());
    }

    @Test
    public void everyFixedNumberNamesItsResource() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (String holder : new String[]{"LayoutIds", "ViewIds", "StringResourceIds", "StyleIds", "ColorIds", "ArrayIds",
                "Dimen", "Drawable2", "MenuIds", "MipmapIds", "RawIds"}) {
            for (Field f : Class.forName("app.res." + holder).getDeclaredFields()) {
                if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
                assertEquals(holder, f.getName(), res.getResourceEntryName(f.getInt(null)).replace('.', '_'));
                checked++;
            }
        }
        assertTrue(checked >= 4368);
    }
}
