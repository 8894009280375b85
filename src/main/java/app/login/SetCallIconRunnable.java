/*
 * Sets a call-direction icon on an image view when run. The direction "out" selects the out icon,
 * and any other value, null included, selects the in icon, because equals is called on the
 * literal. The mode passed to the constructor chooses between two branches that behave the same,
 * and a null view makes the run do nothing.
 */
package app.login;

import androidx.appcompat.widget.AppCompatImageView;

import app.res.Drawable2;

public final class SetCallIconRunnable implements Runnable {
    public final int mode;

    public final AppCompatImageView iconView;

    public final String direction;

    public SetCallIconRunnable(AppCompatImageView iconView, String direction, int mode) {
        this.mode = mode;
        this.iconView = iconView;
        this.direction = direction;
    }

    @Override
    public final void run() {
        switch(mode) {
            case 0:
                {
                    AppCompatImageView iv = iconView;
                    if (iv != null) {
                        if ("out".equals(direction)) {
                            iv.setImageResource(Drawable2.ic_call_out_f74924);
                        } else {
                            iv.setImageResource(Drawable2.ic_call_in_01abff);
                        }
                    }
                    return;
                }
            default:
                {
                    AppCompatImageView iv = iconView;
                    if (iv != null) {
                        if ("out".equals(direction)) {
                            iv.setImageResource(Drawable2.ic_call_out_f74924);
                        } else {
                            iv.setImageResource(Drawable2.ic_call_in_01abff);
                        }
                    }
                    return;
                }
        }
    }
}
