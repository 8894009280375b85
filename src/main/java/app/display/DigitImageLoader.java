package app.display;

import androidx.appcompat.app.g_2;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import app.res.Drawable2;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Loads the image of one digit into an image view; mode 0 uses the normal
 * digit images, any other mode the gray ones.
 */
public final class DigitImageLoader implements Runnable {

    public final int mode;

    public final com.bumptech.glide.GroupDisplayHelper requestManager;
    public final FragmentActivity activity;
    public final char digit;
    public final AppCompatImageView imageView;

    /**
     * One loader shows one character, so a multi-digit number needs one loader per position.
     */
    public DigitImageLoader(com.bumptech.glide.GroupDisplayHelper requestManager, FragmentActivity activity, char digit, AppCompatImageView imageView, int mode) {
        this.mode = mode;
        this.requestManager = requestManager;
        this.activity = activity;
        this.digit = digit;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        // Mode 0 uses the normal images and every other mode the gray ones. The character mapping
        // is the same in both.
        switch (mode) {

            case 0: {
                // The request is built against the activity, so nothing is loaded once it is
                // finishing or destroyed. isDestroyed needs API 17.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
                AppCompatImageView targetView = imageView;
                // A null view skips loading silently.
                if (targetView == null) return;

                // Each of '0' to '9' maps to its own image.
                switch (digit) {
                    case '0': { RequestManager glide = com.bumptech.glide.Glide.with(activity); ((RequestBuilder) ((RequestBuilder) g_2.d(Drawable2.img_0, glide)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(targetView); break; }
                    case '1': { RequestManager glide = com.bumptech.glide.Glide.with(activity); ((RequestBuilder) ((RequestBuilder) g_2.d(Drawable2.img_1, glide)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(targetView); break; }
                    case '2': { RequestManager glide = com.bumptech.glide.Glide.with(activity); ((RequestBuilder) ((RequestBuilder) g_2.d(Drawable2.img_2, glide)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(targetView); break; }
                    case '3': { RequestManager glide = com.bumptech.glide.Glide.with(activity); ((RequestBuilder) ((RequestBuilder) g_2.d(Drawable2.img_3, glide)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(targetView); break; }
                    case '4': { RequestManager glide = com.bumptech.glide.Glide.with(activity); ((RequestBuilder) ((RequestBuilder) g_2.d(Drawable2.img_4, glide)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(targetView); break; }
                    case '5': { RequestManager glide = com.bumptech.glide.Glide.with(activity); ((RequestBuilder) ((RequestBuilder) g_2.d(Drawable2.img_5, glide)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(targetView); break; }
                    case '6': { RequestManager glide = com.bumptech.glide.Glide.with(activity); ((RequestBuilder) ((RequestBuilder) g_2.d(Drawable2.img_6, glide)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(targetView); break; }
                    case '7': { RequestManager glide = com.bumptech.glide.Glide.with(activity); ((RequestBuilder) ((RequestBuilder) g_2.d(Drawable2.img_7, glide)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(targetView); break; }
                    case '8': { RequestManager glide = com.bumptech.glide.Glide.with(activity); ((RequestBuilder) ((RequestBuilder) g_2.d(Drawable2.img_8, glide)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(targetView); break; }
                    case '9': { RequestManager glide = com.bumptech.glide.Glide.with(activity); ((RequestBuilder) ((RequestBuilder) g_2.d(Drawable2.img_9, glide)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(targetView); break; }
                    // Any other character shows the horizontal line image. For example, '-' or ' '
                    // never fails and never shows a digit.
                    default: { RequestManager glide = com.bumptech.glide.Glide.with(activity); ((RequestBuilder) ((RequestBuilder) g_2.d(Drawable2.img_h_line, glide)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(targetView); break; }
                }
                return;
            }

            default: {
                // Same activity and view checks as mode 0.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
                AppCompatImageView targetView = imageView;
                if (targetView == null) return;

                switch (digit) {
                    case '0': { RequestManager glide = com.bumptech.glide.Glide.with(activity); ((RequestBuilder) ((RequestBuilder) g_2.d(Drawable2.img_0_gray, glide)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(targetView); break; }
                    case '1': { RequestManager glide = com.bumptech.glide.Glide.with(activity); ((RequestBuilder) ((RequestBuilder) g_2.d(Drawable2.img_1_gray, glide)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(targetView); break; }
                    case '2': { RequestManager glide = com.bumptech.glide.Glide.with(activity); ((RequestBuilder) ((RequestBuilder) g_2.d(Drawable2.img_2_gray, glide)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(targetView); break; }
                    case '3': { RequestManager glide = com.bumptech.glide.Glide.with(activity); ((RequestBuilder) ((RequestBuilder) g_2.d(Drawable2.img_3_gray, glide)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(targetView); break; }
                    case '4': { RequestManager glide = com.bumptech.glide.Glide.with(activity); ((RequestBuilder) ((RequestBuilder) g_2.d(Drawable2.img_4_gray, glide)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(targetView); break; }
                    case '5': { RequestManager glide = com.bumptech.glide.Glide.with(activity); ((RequestBuilder) ((RequestBuilder) g_2.d(Drawable2.img_5_gray, glide)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(targetView); break; }
                    case '6': { RequestManager glide = com.bumptech.glide.Glide.with(activity); ((RequestBuilder) ((RequestBuilder) g_2.d(Drawable2.img_6_gray, glide)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(targetView); break; }
                    case '7': { RequestManager glide = com.bumptech.glide.Glide.with(activity); ((RequestBuilder) ((RequestBuilder) g_2.d(Drawable2.img_7_gray, glide)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(targetView); break; }
                    case '8': { RequestManager glide = com.bumptech.glide.Glide.with(activity); ((RequestBuilder) ((RequestBuilder) g_2.d(Drawable2.img_8_gray, glide)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(targetView); break; }
                    case '9': { RequestManager glide = com.bumptech.glide.Glide.with(activity); ((RequestBuilder) ((RequestBuilder) g_2.d(Drawable2.img_9_gray, glide)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(targetView); break; }
                    // Non-digits get the gray horizontal line, matching mode 0's fallback.
                    default: { RequestManager glide = com.bumptech.glide.Glide.with(activity); ((RequestBuilder) ((RequestBuilder) g_2.d(Drawable2.img_h_line_gray, glide)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(targetView); break; }
                }
                return;
            }
        }
    }
}
