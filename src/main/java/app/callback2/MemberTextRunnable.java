/*
 * Updates one text-driven view of the member screen with the string it was built with. Action 0
 * writes a formatted group number into the group number view. Any other action shows or hides the
 * vc view depending on the last two characters of the text.
 */
package app.callback2;

import android.text.TextUtils;
import android.view.View;

import com.zenlelio.ham.fragment.MemberFragment2;

public final class MemberTextRunnable implements Runnable {
    public final int action;
    public final String text;
    public final MemberFragment2 fragment;
    public MemberTextRunnable(MemberFragment2 fragment, String text, int action) {
        this.action = action;
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                MemberFragment2 f1 = fragment;
                if (f1.groupNumView != null) {
                    f1.groupNumView.setText(com.bumptech.glide.GroupDisplayHelper.formatGroupNumber(text));
                }
                break;
            default:
                MemberFragment2 f2 = fragment;
                if (f2.vcView != null) {
                    // An empty or short text never compares equal to "00", so it leaves the view
                    // visible.
                    String null_value = "";
                    String value;
                    if (TextUtils.isEmpty(text)) {
                        value = null_value;
                    } else {
                        final int len = text.length();
                        // Only strings longer than two characters are inspected. For example,
                        // "1200" yields "00" and hides the view, while "00" itself or "7" yields
                        // an empty value and keeps the view visible.
                        if (len <= 2) {
                            value = null_value;
                        } else {
                            value = text.substring(len - 2, len);
                        }
                    }

                    if ("00".equalsIgnoreCase(value)) {
                        // INVISIBLE keeps the view's space in the layout, so hiding it does not
                        // shift neighbouring views.
                        f2.vcView.setVisibility(View.INVISIBLE);
                    } else {
                        f2.vcView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }
}
