/*
 * Decides, when posted and run, whether the given image view shows the auth icon or is hidden,
 * using the flag and the view captured at construction.
 */
package app.login;

import androidx.appcompat.widget.AppCompatImageView;

import app.res.Drawable2;

/** Shows the auth icon when visible is set, hides the view otherwise. */
public final class ImageVisibilityRunnable implements Runnable {
    public final int mode;
    public final boolean visible;
    public final AppCompatImageView imageView;

    public ImageVisibilityRunnable(boolean visible, AppCompatImageView imageView, int mode) {
        this.mode = mode;
        this.visible = visible;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        // Every mode value, whether 0, 1 or any other, takes the same branch, so mode has no
        // effect on the result.
        switch (mode) {
            case 0:
            case 1:
            default:
                boolean visible = this.visible;
                AppCompatImageView imageView = this.imageView;
                if (visible) {
                    imageView.setImageResource(Drawable2.ic_auth_v_f5a623);
                    imageView.setVisibility(0);
                    return;
                } else {
                    // 8 is View.GONE, so the hidden view takes no layout space; the 0 above is
                    // View.VISIBLE.
                    imageView.setVisibility(8);
                    return;
                }
        }
    }
}
