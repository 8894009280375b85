/*
 * Picks one digit image and loads it into an image view through Glide, as a Runnable that is built
 * with everything it needs and run later. The constructor only stores its arguments, and run reads
 * them once. The stored mode picks the image set, normal for 0 and gray otherwise, and the stored
 * char picks the image within that set. Disk caching is turned off for every load, so each run
 * decodes the bundled drawable again rather than reading a cached copy from disk.
 */
package app.display;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import app.res.Drawable2;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads the image of one digit into an image view; mode 0 uses the normal
 * digit images, any other mode the gray ones.
 */
public final class DigitImageLoader implements Runnable {

    /**
     * Picks the image set: exactly 0 gives the normal images, and every other value, negative ones
     * included, gives the gray set.
     */
    public final int mode;

    public final com.bumptech.glide.GroupDisplayHelper requestManager;
    public final FragmentActivity activity;
    /**
     * Compared as a character, not a number, so '7' selects the seven image while the int 7 cast
     * to char would fall to the line image.
     */
    public final char digit;
    public final AppCompatImageView imageView;

    public DigitImageLoader(com.bumptech.glide.GroupDisplayHelper requestManager, FragmentActivity activity, char digit, AppCompatImageView imageView, int mode) {
        this.mode = mode;
        this.requestManager = requestManager;
        this.activity = activity;
        this.digit = digit;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        // Both branches run the same checks and differ only in which drawable constant each digit
        // maps to.
        switch (mode) {

            case 0: {
                // Glide refuses to start a load for a destroyed activity, so a runnable that is
                // posted and then runs after the screen has closed returns here instead of
                // throwing.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
                AppCompatImageView targetView = imageView;
                // A null view has nothing to load into, so the load is skipped; nothing is shown
                // and no error is raised.
                if (targetView == null) return;

                // Maps '0' to '9' one to one onto drawables; for example, digit '3' in mode 0
                // loads img_3.
                switch (digit) {
                    case '0': { com.bumptech.glide.Glide.with(activity).load(Drawable2.img_0).diskCacheStrategy(DiskCacheStrategy.NONE).into(targetView); break; }
                    case '1': { com.bumptech.glide.Glide.with(activity).load(Drawable2.img_1).diskCacheStrategy(DiskCacheStrategy.NONE).into(targetView); break; }
                    case '2': { com.bumptech.glide.Glide.with(activity).load(Drawable2.img_2).diskCacheStrategy(DiskCacheStrategy.NONE).into(targetView); break; }
                    case '3': { com.bumptech.glide.Glide.with(activity).load(Drawable2.img_3).diskCacheStrategy(DiskCacheStrategy.NONE).into(targetView); break; }
                    case '4': { com.bumptech.glide.Glide.with(activity).load(Drawable2.img_4).diskCacheStrategy(DiskCacheStrategy.NONE).into(targetView); break; }
                    case '5': { com.bumptech.glide.Glide.with(activity).load(Drawable2.img_5).diskCacheStrategy(DiskCacheStrategy.NONE).into(targetView); break; }
                    case '6': { com.bumptech.glide.Glide.with(activity).load(Drawable2.img_6).diskCacheStrategy(DiskCacheStrategy.NONE).into(targetView); break; }
                    case '7': { com.bumptech.glide.Glide.with(activity).load(Drawable2.img_7).diskCacheStrategy(DiskCacheStrategy.NONE).into(targetView); break; }
                    case '8': { com.bumptech.glide.Glide.with(activity).load(Drawable2.img_8).diskCacheStrategy(DiskCacheStrategy.NONE).into(targetView); break; }
                    case '9': { com.bumptech.glide.Glide.with(activity).load(Drawable2.img_9).diskCacheStrategy(DiskCacheStrategy.NONE).into(targetView); break; }
                    // Any char that is not an ASCII digit, such as '-', ' ' or a letter, shows the
                    // horizontal line image, so a blank or placeholder position still gets a
                    // picture.
                    default: { com.bumptech.glide.Glide.with(activity).load(Drawable2.img_h_line).diskCacheStrategy(DiskCacheStrategy.NONE).into(targetView); break; }
                }
                return;
            }

            // Reached for every mode other than 0.
            default: {
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
                AppCompatImageView targetView = imageView;
                if (targetView == null) return;

                // Same digit-to-image mapping as above, but with the gray drawables; for example,
                // digit '3' in mode 1 loads img_3_gray.
                switch (digit) {
                    case '0': { com.bumptech.glide.Glide.with(activity).load(Drawable2.img_0_gray).diskCacheStrategy(DiskCacheStrategy.NONE).into(targetView); break; }
                    case '1': { com.bumptech.glide.Glide.with(activity).load(Drawable2.img_1_gray).diskCacheStrategy(DiskCacheStrategy.NONE).into(targetView); break; }
                    case '2': { com.bumptech.glide.Glide.with(activity).load(Drawable2.img_2_gray).diskCacheStrategy(DiskCacheStrategy.NONE).into(targetView); break; }
                    case '3': { com.bumptech.glide.Glide.with(activity).load(Drawable2.img_3_gray).diskCacheStrategy(DiskCacheStrategy.NONE).into(targetView); break; }
                    case '4': { com.bumptech.glide.Glide.with(activity).load(Drawable2.img_4_gray).diskCacheStrategy(DiskCacheStrategy.NONE).into(targetView); break; }
                    case '5': { com.bumptech.glide.Glide.with(activity).load(Drawable2.img_5_gray).diskCacheStrategy(DiskCacheStrategy.NONE).into(targetView); break; }
                    case '6': { com.bumptech.glide.Glide.with(activity).load(Drawable2.img_6_gray).diskCacheStrategy(DiskCacheStrategy.NONE).into(targetView); break; }
                    case '7': { com.bumptech.glide.Glide.with(activity).load(Drawable2.img_7_gray).diskCacheStrategy(DiskCacheStrategy.NONE).into(targetView); break; }
                    case '8': { com.bumptech.glide.Glide.with(activity).load(Drawable2.img_8_gray).diskCacheStrategy(DiskCacheStrategy.NONE).into(targetView); break; }
                    case '9': { com.bumptech.glide.Glide.with(activity).load(Drawable2.img_9_gray).diskCacheStrategy(DiskCacheStrategy.NONE).into(targetView); break; }
                    // A non-digit char in gray mode gets the gray horizontal line.
                    default: { com.bumptech.glide.Glide.with(activity).load(Drawable2.img_h_line_gray).diskCacheStrategy(DiskCacheStrategy.NONE).into(targetView); break; }
                }
                return;
            }
        }
    }
}
