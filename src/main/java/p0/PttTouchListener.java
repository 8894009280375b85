package p0;

import android.view.MotionEvent;
import android.view.View;

import com.zenlelio.ham.fragment.GroupFragment;

import app.res.Drawable2;

/**
 * The PTT button of GroupFragment, as the main screen's (MultiTouchListener mode 8): a press starts
 * the group call in the current group through the host MainActivity and draws the button down, a
 * release or cancel stops it and draws it normal. A press is skipped while f_2.o or f_2.p is set,
 * a release only while f_2.o is set.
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
            if (!com.bumptech.glide.f_2.o && !com.bumptech.glide.f_2.p) {
                com.bumptech.glide.f_2.q(true);
                pttView.setBackgroundResource(Drawable2.rectangle_ptt_down);
                if (fragment.activity != null) {
                    fragment.activity.startGroupCall();
                }
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !com.bumptech.glide.f_2.o) {
            com.bumptech.glide.f_2.q(false);
            pttView.setBackgroundResource(Drawable2.rectangle_ptt_normal);
            if (fragment.activity != null) {
                fragment.activity.stopGroupCall();
            }
        }
        return true;
    }
}
