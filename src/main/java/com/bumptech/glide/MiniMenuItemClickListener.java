package com.bumptech.glide;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.map.listener.ItemLongListener;
import app.mapui.ActivityStack;

import com.zenlelio.ham.activity.AboutSimActivity;
import com.zenlelio.ham.activity.AboutWeActivity;
import com.zenlelio.ham.activity.MainMiniActivity;
import com.zenlelio.ham.activity.MiniMenuActivity;
import com.zenlelio.ham.activity.MyGroupListMiniActivity;
import com.zenlelio.ham.activity.SettingV2Activity;
import com.zenlelio.ham.activity.SpeakInfoListActivity;
import com.zenlelio.ham.activity.VoxGroupCallActivity;
import com.zenlelio.ham.bean.FunctionBean;
import com.zenlelio.ham.fragment.GroupFragmentMini;

import java.util.ArrayList;

/**
 * Item click handler of the older compact menu (kind 12, target the MiniMenuActivity). The code of
 * the clicked entry picks the action, as in MenuMiniActivity's handler: 100 and 101 open the
 * channel list of stage A or B, 102 switches the focused stage of the older compact main screen
 * and closes the menu, 103 to 107 open the speak log, VOX, settings, SIM and about screens.
 */
public final class MiniMenuItemClickListener implements ItemLongListener {
    public final int kind;
    public final Object target;

    public MiniMenuItemClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemLong(View view, int position) {
        MiniMenuActivity activity = (MiniMenuActivity) target;
        ArrayList functions = activity.functionList;
        if (functions.isEmpty()) {
            return;
        }
        int codeNum = ((FunctionBean) functions.get(position)).getCodeNum();
        if (100 == codeNum || 101 == codeNum) {
            Intent intent = new Intent(activity, MyGroupListMiniActivity.class);
            intent.putExtra("extra_key_stage_position_of_operate", codeNum - 100);
            activity.startActivity(intent);
        } else if (102 == codeNum) {
            AppCompatActivity main = ActivityStack.INSTANCE.findActivity(MainMiniActivity.class);
            if (main instanceof MainMiniActivity) {
                GroupFragmentMini fragment = ((MainMiniActivity) main).groupFragment;
                if (fragment != null) {
                    fragment.switchStage(main, fragment.account, MiniStageState.focusedStage == 0 ? 1 : 0);
                }
            }
            activity.finish();
        } else if (103 == codeNum) {
            activity.startActivity(new Intent(activity, SpeakInfoListActivity.class));
        } else if (104 == codeNum) {
            activity.startActivity(new Intent(activity, VoxGroupCallActivity.class));
        } else if (105 == codeNum) {
            activity.startActivity(new Intent(activity, SettingV2Activity.class));
        } else if (106 == codeNum) {
            activity.startActivity(new Intent(activity, AboutSimActivity.class));
        } else if (107 == codeNum) {
            activity.startActivity(new Intent(activity, AboutWeActivity.class));
        }
    }
}
