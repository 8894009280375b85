/*
 * Restyles a group of header views for one selection: the mode label and its text, an alternate
 * label, the mode icon, the online-users icon and two more labels. It is a Runnable built with the
 * views and values and run later, usually on the UI thread, since it touches views. The stored
 * color is applied to every text view in both branches. The mode field only chooses between the
 * normal and the 999999 icon drawables. The modeIndex field chooses both the label text and the
 * icon that goes with it.
 */
package app.display;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import app.res.Drawable2;

/**
 * Updates the mode label, mode icon and online users views; mode 0 uses the
 * normal icons, any other mode the gray (999999) ones.
 */
public final class ModeLabelUpdater implements Runnable {

    /**
     * Selects the icon set only: 0 gives the normal drawables and any other value gives the 999999
     * ones; text colours come from color in both cases.
     */
    public final int mode;

    public final com.bumptech.glide.GroupDisplayHelper requestManager;
    /**
     * A colour value, passed straight to setTextColor, so it must be a packed ARGB int and not a
     * resource id.
     */
    public final int color;
    public final AppCompatTextView modeLabel;
    public final AppCompatTextView modeLabelAlt;
    public final AppCompatImageView modeIcon;
    /**
     * 0 means VFO with the frequency icon, 1 means CH with the channel icon, and 2 means LINK with
     * the chain link icon; other values change neither the label text nor the icon.
     */
    public final int modeIndex;
    public final AppCompatImageView onlineIcon;
    public final AppCompatTextView onlineLabel;
    public final AppCompatTextView channelLabel;

    public ModeLabelUpdater(com.bumptech.glide.GroupDisplayHelper requestManager, FragmentActivity activity, int color,
                            AppCompatTextView modeLabel, AppCompatTextView modeLabelAlt,
                            AppCompatImageView modeIcon, int modeIndex,
                            AppCompatImageView onlineIcon,
                            AppCompatTextView onlineLabel, AppCompatTextView channelLabel, int mode) {
        this.mode = mode;
        this.requestManager = requestManager;
        this.color = color;
        this.modeLabel = modeLabel;
        this.modeLabelAlt = modeLabelAlt;
        this.modeIcon = modeIcon;
        this.modeIndex = modeIndex;
        this.onlineIcon = onlineIcon;
        this.onlineLabel = onlineLabel;
        this.channelLabel = channelLabel;
    }

    @Override
    public final void run() {
        // Each view is null-checked on its own, so a caller can pass null for views its layout
        // lacks and the rest are still updated.
        switch (mode) {

            case 0: {
                int color = this.color;

                AppCompatTextView tv = this.modeLabel;
                int index = this.modeIndex;
                // The colour is set before the index is checked, so even an unknown index
                // recolours the label, and only its text is left as it was.
                if (tv != null) {
                    tv.setTextColor(color);
                    // The nested checks form a plain three-way choice; for example, index 1 fails
                    // index != 1 and lands in the "CH" branch.
                    if (index != 0) {
                        if (index != 1) {
                            if (index == 2) {
                                String str = "LINK";
                                tv.setText(str);
                            }
                        } else {
                            String str = "CH";
                            tv.setText(str);
                        }
                    } else {
                        String str = "VFO";
                        tv.setText(str);
                    }
                }

                AppCompatTextView tv2 = this.modeLabelAlt;
                if (tv2 != null) {
                    tv2.setTextColor(color);
                }

                // Uses the same index as the label, so the text and the icon always describe the
                // same mode.
                android.widget.ImageView iv = this.modeIcon;
                if (iv != null) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index == 2) {
                                int id = Drawable2.ic_chain_link;
                                iv.setImageResource(id);
                            }
                        } else {
                            int id = Drawable2.ic_channel_mode;
                            iv.setImageResource(id);
                        }
                    } else {
                        int id = Drawable2.ic_frequency_mode;
                        iv.setImageResource(id);
                    }
                }

                // The online icon does not depend on the index; only mode decides between the
                // ffffff and 999999 versions.
                android.widget.ImageView iv2 = this.onlineIcon;
                if (iv2 != null) {
                    int id = Drawable2.ic_online_users_ffffff;
                    iv2.setImageResource(id);
                }

                // These two labels only take the colour; their text is left to whatever set it
                // before.
                TextView tv3 = this.onlineLabel;
                if (tv3 != null) {
                    tv3.setTextColor(color);
                }

                TextView tv4 = this.channelLabel;
                if (tv4 != null) {
                    tv4.setTextColor(color);
                }

                return;
            }

            // Covers every mode other than 0, including negative values.
            default: {
                int color = this.color;

                AppCompatTextView tv = this.modeLabel;
                int index = this.modeIndex;
                // The text choice matches mode 0 exactly, so only the icons change between the two
                // branches.
                if (tv != null) {
                    tv.setTextColor(color);
                    if (index != 0) {
                        if (index != 1) {
                            if (index == 2) {
                                String str = "LINK";
                                tv.setText(str);
                            }
                        } else {
                            String str = "CH";
                            tv.setText(str);
                        }
                    } else {
                        String str = "VFO";
                        tv.setText(str);
                    }
                }

                AppCompatTextView tv2 = this.modeLabelAlt;
                if (tv2 != null) {
                    tv2.setTextColor(color);
                }

                // For example, modeIndex 2 here shows ic_chain_link_999999 where mode 0 would show
                // ic_chain_link.
                android.widget.ImageView iv = this.modeIcon;
                if (iv != null) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index == 2) {
                                int id = Drawable2.ic_chain_link_999999;
                                iv.setImageResource(id);
                            }
                        } else {
                            int id = Drawable2.ic_channel_mode_999999;
                            iv.setImageResource(id);
                        }
                    } else {
                        int id = Drawable2.ic_frequency_mode_999999;
                        iv.setImageResource(id);
                    }
                }

                // Uses the 999999 online icon.
                android.widget.ImageView iv2 = this.onlineIcon;
                if (iv2 != null) {
                    int id = Drawable2.ic_online_users_999999;
                    iv2.setImageResource(id);
                }

                TextView tv3 = this.onlineLabel;
                if (tv3 != null) {
                    tv3.setTextColor(color);
                }

                TextView tv4 = this.channelLabel;
                if (tv4 != null) {
                    tv4.setTextColor(color);
                }

                return;
            }
        }
    }
}
