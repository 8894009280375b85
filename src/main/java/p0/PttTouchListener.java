package p0;

import android.view.MotionEvent;
import android.view.View;

import com.zenlelio.ham.fragment.GroupFragment;

import app.res.Drawable2;

/**
 * The PTT button of GroupFragment, as the main screen's (MultiTouchListener mode 8): a press starts
 * the group call in the current group through the host MainActivity and draws the button down, a
 * release or cancel stops it and draws it normal. A press is skipped while StageSession.pttKeyHeld or StageSession.pttTouchHeld is set,
 * a release only while StageSession.pttKeyHeld is set.
 */
public final class PttTouchListener implements View.OnTouchListener {
    public final GroupFragment fragment;
    public final View pttView;

    public PttTouchListener(GroupFragment fragment, View pttView) {
        this.fragment = fragment;
        this.pttView = pttView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        view.performClick();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (!com.bumptech.glide.StageSession.pttKeyHeld && !com.bumptech.glide.StageSession.pttTouchHeld) {
                com.bumptech.glide.StageSession.setPttTouched(true);
                pttView.setBackgroundResource(Drawable2.rectangle_ptt_down);
                if (fragment.activity != null) {
                    fragment.activity.startGroupCall();
                }
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !com.bumptech.glide.StageSession.pttKeyHeld) {
            com.bumptech.glide.StageSession.setPttTouched(false);
            pttView.setBackgroundResource(Drawable2.rectangle_ptt_normal);
            if (fragment.activity != null) {
                fragment.activity.stopGroupCall();
            }
        }
        return true;
    }
}
