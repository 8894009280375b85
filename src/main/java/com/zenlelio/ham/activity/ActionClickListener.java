/*
 * Routes a click to one of several screens, using an integer type fixed at construction. The ff
 * field holds the object that the chosen branch casts and acts on, so the two must match or the
 * cast in onClick throws ClassCastException. Depending on the type, a branch closes a screen,
 * sends a group rename or number request built from fields the screen already holds, or takes down
 * a guide overlay. Other branches start a background check, play a Morse dot, or pass the click on
 * to another listener.
 */
package com.zenlelio.ham.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.JobRunnable;
import app.adapter.WlCardAdapter;
import app.login.GroupNumberInput;
import app.ham.dao.RegionStrategy;
import app.util.CommonUtils;
import app.util.SignalCheckTask;
import app.util.TonePlayer;
import com.zenlelio.ham.fragment.TextToMorseFragment;
import com.zenlelio.ham.view.GuideView;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value outside 0 to 11 runs the default branch.
     */
    public final int type;
    /**
     * Object acted on by the branch; its runtime class must be the one that branch casts to.
     */
    public final Object ff;


    public ActionClickListener(int type, Object ff){
        this.type = type;
        this.ff=ff;
    }

    /**
     * The type is always 8 here, and the int argument is not stored; the adapter is kept in ff.
     */
    public ActionClickListener(WlCardAdapter adapter, int type){
        this.type = 8;
        this.ff = adapter;
    }

    /**
     * The type is fixed at 2, so a click sends the rename request held by the activity; the region
     * argument is not stored.
     */
    public ActionClickListener(GroupEditActivity activity, RegionStrategy region){
        this.type = 2;
        this.ff = activity;
    }

    @Override
    public final void onClick(View view) {

        Object ff = this.ff;
        switch (this.type){
            case 0:
            ((BtSppActivity)ff).finish();
            break;

            case 1:
            ActivityCompat.finishAfterTransition(((DisplayImageActivity)ff));
            break;

            case 2: {
                GroupEditActivity edit = (GroupEditActivity)ff;
                edit.requestGroupRename(edit.newGroupNumber, edit.newGroupName);
            }
            break;

            case 3: {
                IdtSetActivity set = (IdtSetActivity)ff;
                // With unsaved changes the save dialog is shown instead of closing, so edits are
                // not lost by the tap.
                if (set.hasUnsavedChanges()) {
                    set.showSaveDialog();
                } else {
                    set.finish();
                }
            }
            break;

            case 4: {
                MyGroupEditActivity myEdit = (MyGroupEditActivity)ff;
                myEdit.sendGroupNumberRequest(myEdit.groupNumberAfter, myEdit.groupNameAfter);
            }
            break;

            case 5:
            ((ScanCodeResultActivity)ff).finish();
            break;

            case 6: {
                GuideView guide = ((TestActivity)ff).guideView;
                Context context = guide.context;
                // 当前Activity的根布局
                if(!(context instanceof Activity)){
                    CommonUtils.logError("ham_Guide", "Error, context must be instance of Activity !");
                }
                else {
                    CommonUtils.logVerbose("ham_Guide", "hide");
                    // Detaching the guide as a global layout listener of its target keeps it from
                    // reacting to the target's later layout passes once hidden.
                    View target = guide.targetView;
                    if (target!=null) {
                        target.getViewTreeObserver().removeOnGlobalLayoutListener(guide);
                    }
                    guide.removeAllViews();

                    // The guide is removed from the window's decor view, which is cast to
                    // FrameLayout; a context that is not an Activity is only logged above.
                    FrameLayout rootView = (FrameLayout) ((Activity)context).getWindow().getDecorView();
                    rootView.removeView(guide);

                    guide.restoreState();
                }
            }
            break;

            case 7: {
                final TestCwActivity cw = (TestCwActivity)ff;
                // The button is disabled and the prompt set before the thread starts, so a second
                // tap cannot launch another check during this one.
                cw.detectButton.setEnabled(false);
                cw.resultView.setText("正在检测...\n请按下电键1-2秒");
                // The check runs on a new thread, off the UI thread.
                new Thread(new JobRunnable(8, cw)).start();
            }
            break;

            case 8:
            break;

            case 9:
            break;

            case 10: {
                TextToMorseFragment fragment = (TextToMorseFragment) ff;
                TonePlayer player = fragment.tonePlayer;
                // Nothing plays while the fragment has no TonePlayer; the pattern "." is one Morse
                // dot.
                if (player != null) {
                    player.playMorseAsync(".", fragment.playCallback);
                }
            }
            break;

            case 11:
                final View.OnClickListener listener = (View.OnClickListener) ff;
                // A null forwarded listener turns the click into a no-op.
                if (listener != null) {
                    listener.onClick(view);
                }
                break;

            default: {
                // ff must be a SignalCheckTask whose target is a GroupNumberInput and whose other
                // fields hold the strings passed on. label is passed twice.
                SignalCheckTask task = (SignalCheckTask) ff;
                GroupNumberInput input = (GroupNumberInput)task.target;

                input.startCreate(input.activity, input.account, task.value, (String)task.host, (String)task.anchor, 
                (String)task.label, (String)task.label, (String)task.extra);
            }
            break;



        }
    }
}
