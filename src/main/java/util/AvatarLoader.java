package util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.zenlelio.ham.base.BaseActivity;

import app.util.CountryFlagUtil;

/**
 * Shows a talker's country flag (the speaker avatar of the stages) in an image view, through
 * CountryFlagUtil's lookups.
 */
public final class AvatarLoader {
    public final CountryFlagUtil flagUtil = new CountryFlagUtil(1);

    /**
     * This account's own flag.
     */
    public final void loadOwnAvatar(BaseActivity activity, String account, ImageView imageView) {
        if (activity == null) {
            return;
        }
        flagUtil.showMyCountryDrawable(activity, account, new ImageCallback(activity, imageView));
    }

    /**
     * The flag of another member, by number.
     */
    public final void loadAvatar(BaseActivity activity, String number, ImageView imageView) {
        if (activity == null) {
            return;
        }
        flagUtil.showOtherUserCountryDrawable(activity, number, new ImageCallback(activity, imageView));
    }

    /**
     * Message 1 carries the drawable id under "key_drawable_id"; it is set on the UI thread.
     */
    public static final class ImageCallback implements Handler.Callback {
        public final Activity activity;
        public final ImageView imageView;

        public ImageCallback(Activity activity, ImageView imageView) {
            this.activity = activity;
            this.imageView = imageView;
        }

        @Override
        public boolean handleMessage(android.os.Message msg) {
            if (msg.what == 1 && imageView != null) {
                Bundle data = msg.getData();
                if (data != null) {
                    int drawableId = data.getInt("key_drawable_id");
                    activity.runOnUiThread(() -> imageView.setImageResource(drawableId));
                }
            }
            return true;
        }
    }
}
