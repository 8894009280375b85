/*
 * A draggable overlay view whose touch handling drives both a push-to-talk call and the position
 * of its own window. Touches on the inflated root layout reach onTouch. It checks the shared
 * StageSession flags before it starts or stops a call, and it moves the window through
 * windowManager using layoutParams, which setParams must supply first. micState records which of
 * three gradient-and-icon looks pttView shows, and the three setters skip their work when the
 * state is unchanged. The status bar height is cached in a static field that every instance
 * shares.
 */
package com.zenlelio.ham.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.res.ColorIds;
import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.bumptech.glide.StageSession;
import com.zenlelio.ham.activity.MainActivity;
import com.zenlelio.ham.activity.MainPermissionCallback;

import app.util.CommonUtils;

/**
 * Floating push-to-talk button shown through WindowManager. Pressing it calls startGroupCall, releasing
 * or cancelling calls stopGroupCall, and dragging moves the whole window.
 */
public class FloatPttWindowView2 extends LinearLayout implements
        View.OnTouchListener, View.OnLongClickListener {

    /**
     * Start and end colors for each mic state are read once from resources in the activity
     * constructor; each state setter pairs one start and end color into a two-stop LinearGradient.
     */
    public int normalStartColor;
    public int normalEndColor;
    public int pressStartColor;
    public int pressEndColor;
    public int receiveStartColor;
    public int receiveEndColor;

    /**
     * These are the values stored in micState; each has its own setFloatMicTo...State method that
     * applies a matching gradient and icon.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PRESS_DOWN = 1;
    public static final int STATE_RECEIVE = 2;
    /**
     * This starts as STATE_NORMAL, so setFloatMicToNormalState returns early until another state
     * has been set; the constructor does not apply the normal gradient itself.
     */
    public int micState = STATE_NORMAL;

    /**
     * 悬浮窗默认的参数
     */
    public WindowManager.LayoutParams layoutParams;

    /**
     * Being static, this one value is shared by all instances; ACTION_MOVE subtracts it from the
     * raw screen Y before the result becomes layoutParams.y.
     */
    public static int statusBarHeight = 0;
    /**
     * This is the finger position inside the view at ACTION_DOWN; subtracting it on each move
     * keeps the same point of the button under the finger while dragging.
     */
    public float touchOffsetX;
    public float touchOffsetY;
    public float rawX;
    public WindowManager windowManager;
    public PttView pttView;
    public MainPermissionCallback pttListener;
    public View rootLayout;

    /**
     * This constructor leaves pttView, the listener, windowManager and the colors unset, so the
     * state setters only update micState.
     */
    public FloatPttWindowView2(Context context) {
        super(context);
    }

    public FloatPttWindowView2(MainActivity activity, MainPermissionCallback pttListener, WindowManager windowManager) {
        super(activity);
        this.pttListener = pttListener;
        this.windowManager = windowManager;

        // Inflating with this as the root attaches the layout to this LinearLayout; the touch and
        // long-click listeners go on the root layout, not on this view.
        if (rootLayout == null) {
            View view = LayoutInflater.from(activity).inflate(LayoutIds.float_ptt_window_2, this);
            rootLayout = view.findViewById(ViewIds.float_ptt_window_root_layout_2);
            pttView = (PttView) view.findViewById(ViewIds.float_ptt_window_ptt_view);
        }

        // The lookup runs only while the cached value is not positive, so a failed or zero result
        // is retried by the next instance.
        if (statusBarHeight <= 0) {
            int statusBarHeight = 0;
            try {
                // The platform's internal status_bar_height dimension id is read by reflection;
                // any exception is printed and leaves the height at 0, and dragging then uses the
                // raw Y unchanged.
                Class<?> localClass = Class.forName("com.android.internal.R$dimen");
                Object localObject = localClass.newInstance();
                int resId = (Integer) localClass.getField("status_bar_height").get(localObject);
                statusBarHeight = activity.getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            FloatPttWindowView2.statusBarHeight = statusBarHeight;
        }

        rootLayout.setOnLongClickListener(this);
        rootLayout.setOnTouchListener(this);

        normalStartColor = activity.getResources().getColor(ColorIds.color_ptt_normal_1);
        normalEndColor = activity.getResources().getColor(ColorIds.color_ptt_normal_2);
        pressStartColor = activity.getResources().getColor(ColorIds.color_ptt_send_1);
        pressEndColor = activity.getResources().getColor(ColorIds.color_ptt_send_2);
        receiveStartColor = activity.getResources().getColor(ColorIds.color_ptt_receive_1);
        receiveEndColor = activity.getResources().getColor(ColorIds.color_ptt_receive_2);
    }

    /**
     * Returns false so that a long press is never consumed here.
     */
    @Override
    public final boolean onLongClick(View v) {
        return false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // This runs on every touch event, moves included, before the action is examined.
        view.performClick();
        // getAction is not masked, so secondary-pointer down and up actions match no case and are
        // ignored.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (pttListener != null) {
                    // Starts only when both StageSession.pttKeyHeld and StageSession.pttTouchHeld are false. StageSession.setPttTouched(true) runs before
                    // startGroupCall.
                    if (!StageSession.pttKeyHeld && !StageSession.pttTouchHeld) {
                        StageSession.setPttTouched(true);
                        pttListener.activity.startGroupCall();
                    }
                }

                // getX and getY are relative to the touched view and serve as the drag anchor.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();

                rawX = event.getRawX();

                // The pressed look is applied even when the flags prevented a call from starting.
                setFloatMicToPressDownState();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                // Example: raw (300, 500), a status bar of 60 and an offset of (40, 30) give x =
                // 260 and y = 410. Each move saves the new position under the two keys before the
                // window is updated.
                float rawY1 = event.getRawY() - statusBarHeight;
                layoutParams.x = (int) (rawX - touchOffsetX);
                layoutParams.y = (int) (rawY1 - touchOffsetY);
                CommonUtils.saveInt(layoutParams.x, "float_ptt_layout_params_x");
                CommonUtils.saveInt(layoutParams.y, "float_ptt_layout_params_y");
                windowManager.updateViewLayout(this, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pttListener != null) {
                    // Up and cancel both stop the call, guarded only by StageSession.pttKeyHeld.
                    if (!StageSession.pttKeyHeld) {
                        StageSession.setPttTouched(false);
                        pttListener.activity.stopGroupCall();
                    }

                }
                // The normal look is restored even when a held key kept the call running.
                setFloatMicToNormalState();
                break;
        }
        // Returning false leaves the event unconsumed, so the root layout's own touch handling,
        // including long-click detection, still runs.
        return false;
    }

    /**
     * Does nothing when pttView or its layout params are missing; otherwise it edits the existing
     * params and reassigns them so the size change triggers a new layout.
     */
    public void setPttViewWidthAndHeight(int width, int height) {
        if (pttView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = pttView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.width = width;
        layoutParams.height = height;
        pttView.setLayoutParams(layoutParams);
    }

    /**
     * The object stored here is written into and passed to updateViewLayout on every drag move.
     */
    public void setParams(WindowManager.LayoutParams params) {
        this.layoutParams = params;
    }

    /**
     * Each state setter returns early when micState already matches, so repeated calls do not
     * rebuild the shader; micState still changes when pttView is null.
     */
    public void setFloatMicToNormalState() {
        if (micState == STATE_NORMAL) {
            return;
        }
        micState = STATE_NORMAL;
        if (pttView != null) {
            int[] ints = new int[2];
            ints[0] = normalStartColor;
            ints[1] = normalEndColor;

            // The gradient runs diagonally from (0,0) to (500,500) in pixels and mirrors beyond
            // that, whatever the view's size.
            LinearGradient linearGradient = new LinearGradient(0, 0, 500f, 500f, ints, null, Shader.TileMode.MIRROR);
            pttView.setCircleShader(linearGradient);
            pttView.setImageViewId(Drawable2.ic_logo_60f9dd);

        }
    }

    public void setFloatMicToPressDownState() {

        if (micState == STATE_PRESS_DOWN) {
            return;
        }
        micState = STATE_PRESS_DOWN;
        if (pttView != null) {
            int[] ints = new int[2];
            ints[0] = pressStartColor;
            ints[1] = pressEndColor;
            LinearGradient linearGradient = new LinearGradient(0, 0, 500, 500, ints, null, Shader.TileMode.MIRROR);

            pttView.setCircleShader(linearGradient);
            pttView.setImageViewId(Drawable2.ic_logo_f74924);
        }
    }

    /**
     * No path in onTouch selects the receive look; it is set only by callers of this method.
     */
    public void setFloatMicToReceiveState() {

        if (micState == STATE_RECEIVE) {
            return;
        }
        micState = STATE_RECEIVE;
        if (pttView != null) {
            int[] ints = new int[2];
            ints[0] = receiveStartColor;
            ints[1] = receiveEndColor;
            LinearGradient linearGradient = new LinearGradient(0, 0, 500, 500, ints, null, Shader.TileMode.MIRROR);

            pttView.setCircleShader(linearGradient);
            pttView.setImageViewId(Drawable2.ic_logo_01abef);

        }
    }

}
