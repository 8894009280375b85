/*
 * Applies a drawable resource to an image view when run. resId is resolved through
 * AppCompatResources with the view's own context at that moment. Both mode branches do the same,
 * and nothing happens when the view is null.
 */
package app.login;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

public final class SetDrawableRunnable implements Runnable {
    public final int mode;

    public final AppCompatImageView imageView;

    public final int resId;

    public SetDrawableRunnable(AppCompatImageView imageView, int resId, int mode) {
        this.mode = mode;
        this.imageView = imageView;
        this.resId = resId;
    }

    @Override
    public final void run() {
        switch(mode) {
            case 0:
                {
                    AppCompatImageView iv = imageView;
                    if (iv != null) {
                        iv.setImageDrawable(AppCompatResources.getDrawable(iv.getContext(), resId));
                    }
                    return;
                }
            default:
                {
                    AppCompatImageView imageView = this.imageView;
                    if (imageView != null) {
                        imageView.setImageDrawable(AppCompatResources.getDrawable(imageView.getContext(), resId));
                    }
                    return;
                }
        }
    }
}
