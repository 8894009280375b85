package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.widget.SwitchCompat;

import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.util.AudioRecordUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.res.ViewIds;

/** 3.20: hands-free VOX listens while its switch is on and hands the engine the VOX call end. */
@RunWith(RobolectricTestRunner.class)
public class VoxGroupCallActivityTest {

    @Test
    public void switchStartsAndStopsVoiceTrigger() {
        ActivityController<VoxGroupCallActivity> controller = Robolectric.buildActivity(VoxGroupCallActivity.class).setup();
        VoxGroupCallActivity vox = controller.get();
        assertFalse(vox.voxRunning);

        ((SwitchCompat) vox.findViewById(ViewIds.vox_group_switch_compat_vox)).setChecked(true);
        assertTrue(vox.voxRunning);
        assertTrue(CSMediaCtrl.voicePttActivation);
        assertTrue(AudioRecordUtils.getInstance().getListener() instanceof VoxListener);

        ((SwitchCompat) vox.findViewById(ViewIds.vox_group_switch_compat_vox)).setChecked(false);
        assertFalse(vox.voxRunning);
        assertFalse(CSMediaCtrl.voicePttActivation);

        vox.findViewById(ViewIds.vox_group_image_view_vox_set).performClick();
        assertEquals(SettingVoxActivity.class.getName(), shadowOf(vox).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
    }
}
