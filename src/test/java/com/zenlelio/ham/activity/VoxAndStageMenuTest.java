package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.util.AudioRecordUtils;
import com.zenlelio.ham.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.res.ViewIds;

/** Hands-free VOX and the stage menu. */
@RunWith(RobolectricTestRunner.class)
public class VoxAndStageMenuTest {
    private static final String VOX = "com.zenlelio.ham.activity.VoxGroupCallActivity";
    private static final String MENU = "com.zenlelio.ham.activity.MenuForStageActivity";

    @BeforeClass
    public static void compiled() {
        JobTests.assumeCompiled(VOX, MENU);
    }

    @Test
    public void voxSwitchStartsAndStopsTheVoiceTrigger() throws Exception {
        Activity vox = JobTests.start(VOX, null);
        SwitchCompat voxSwitch = vox.findViewById(ViewIds.vox_group_switch_compat_vox);
        voxSwitch.setChecked(true);
        assertTrue(CSMediaCtrl.voicePttActivation);
        assertEquals("com.zenlelio.ham.activity.VoxListener", AudioRecordUtils.getInstance().getListener().getClass().getName());
        java.lang.reflect.Field record = AudioRecordUtils.class.getDeclaredField("mAudioRecord");
        record.setAccessible(true);
        android.media.AudioRecord mic = (android.media.AudioRecord) record.get(AudioRecordUtils.getInstance());
        // the trigger's thread records before the switch goes off (else it finds the recorder released: a crash)
        JobTests.waitFor(() -> mic.getRecordingState() == android.media.AudioRecord.RECORDSTATE_RECORDING);
        voxSwitch.setChecked(false);
        assertFalse(CSMediaCtrl.voicePttActivation);
        assertNull(AudioRecordUtils.getInstance().getListener());

        vox.findViewById(ViewIds.vox_group_image_view_vox_set).performClick();
        assertEquals("com.zenlelio.ham.activity.SettingVoxActivity", shadowOf(vox).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stageMenuOpensChannelListAndTheStagesMembers() {
        Activity menu = JobTests.start(MENU, new Intent().putExtra("extra_key_care_member_of_stage_position", 1));
        menu.findViewById(R.id.menu_for_stage_layout_group_list).performClick();
        assertEquals("com.zenlelio.ham.activity.MyGroupListActivity", shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.menu_for_stage_layout_online_members).performClick();
        Intent members = shadowOf(menu).getNextStartedActivity();
        assertEquals("com.zenlelio.ham.activity.MemberListActivity", members.getComponent().getClassName());
        assertEquals(1, members.getIntExtra("extra_key_care_member_of_stage_position", 0));
    }
}
