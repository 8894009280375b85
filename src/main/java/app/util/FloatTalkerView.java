/*
 * Shows a floating overlay bar naming the current talker, with the group name and an A/B label.
 * show runs a chain of checks: call screens, top activity, windowManager, preference, overlay
 * permission and a known talker. If all pass, it inflates the view once, builds the window layout
 * params once and adds the view through windowManager; later calls only refresh the text through
 * updateContent. removeView detaches the view and clears floatView, so the next show inflates a
 * fresh one. activity and windowManager must be assigned before show does anything.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;

import app.mapui.ActivityStack;
import app.res.R;
import com.zenlelio.ham.activity.AudioHalfSingleCallActivity;
import com.zenlelio.ham.activity.MainActivity;
import com.zenlelio.ham.activity.MainV2Activity;
import com.zenlelio.ham.activity.VideoCallActivity;
import com.zenlelio.ham.app.App;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.view.DbLineView;
import util.HamUtils;

public final class FloatTalkerView {

    /**
     * Volatile so writes are seen across threads; show returns early while this is null.
     */
    public volatile WindowManager windowManager;
    public BaseActivity activity;

    public volatile View floatView;
    public View linearLayout;
    public TextView tvAorB;
    public TextView groupNameView;
    public TextView userNameView;
    public DbLineView dbLineView;


    /**
     * Created on the first inflation and reused for every later addView.
     */
    public WindowManager.LayoutParams layoutParams;

    public FloatTalkerView() {
    }

    /**
     * Errors from removeViewImmediate are ignored and floatView is cleared either way, so the next
     * show inflates a new view even after a failed removal.
     */
    public final void removeView() {
        if (floatView != null) {
            try {
                if (windowManager != null) {
                    windowManager.removeViewImmediate(floatView);
                }
            } catch (Exception e) {
            }
            floatView = null;
        }
    }

    /**
     * Each failed check returns without showing anything, in this order; only the unknown-talker
     * case also removes a bar that is already shown.
     */
    public final void show(boolean isMainUi, String talkerId, String talkerName, String talkerType, String groupName, boolean isSend) {
        if (activity == null) {
            return;
        }

        //单呼通话或视频通话页面在前台时，不展示悬浮窗
        AppCompatActivity topActivity = ActivityStack.INSTANCE.topActivity();
        if ((topActivity instanceof AudioHalfSingleCallActivity) || (topActivity instanceof VideoCallActivity)) {
            return;
        }

        // While the PickStore flag is off, main-UI events are suppressed when MainActivity or
        // MainV2Activity is on top; when it is on, they show there too.
        if (!com.bumptech.glide.PickStore.limitActivated) {
            topActivity = ActivityStack.INSTANCE.topActivity();
            if (topActivity instanceof MainActivity && isMainUi) {
                return;
            }
            if (topActivity instanceof MainV2Activity && isMainUi) {
                return;
            }
        }

        if (windowManager == null) {
            return;
        }

        if (!CommonUtils.getBooleanPref("is_show_float_talk_info", true)) {
            //设置不显示时，不显示悬浮框
            return;
        }

        if (!HamUtils.canDrawOverlay(activity)) {
            //无权限
            return;
        }

        // An empty talkerId or talkerName counts as unknown; for example, a null name hides any
        // existing bar.
        if (talkerName == null || talkerName.isEmpty() || TextUtils.isEmpty(talkerId)) {
            //未知来电,不弹出悬浮框
            removeView();
            return;
        }

        if (floatView == null) {

            LayoutInflater inflate = LayoutInflater.from(activity);
            floatView = inflate.inflate(R.layout.float_view_talker_info, null);

            linearLayout = floatView.findViewById(R.id.float_view_talker_info_linear_layout);
            tvAorB = floatView.findViewById(R.id.float_view_talker_info_tv_a_or_b);
            dbLineView = floatView.findViewById(R.id.float_view_talker_info_db_line_view);

            groupNameView = floatView.findViewById(R.id.float_view_talker_info_group_name);
            userNameView = floatView.findViewById(R.id.float_view_talker_info_user_name);
            if (layoutParams == null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    layoutParams = new WindowManager.LayoutParams();
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    layoutParams = new WindowManager.LayoutParams();
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
                layoutParams.format = 1;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                // Anchored at the top-left and stretched to full width, so x stays 0 and only y
                // moves the bar below the status bar.
                layoutParams.gravity = Gravity.START | Gravity.TOP;

                layoutParams.x = 0;
                int statusBarHeight1 = 0;
                AppCompatActivity activity = this.activity;
                try {
                    // Reads the status_bar_height dimen ID from the internal resources class by
                    // reflection, then resolves it to pixels; any failure leaves the height at 0.
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(obj).toString());
                    statusBarHeight1 = activity.getResources().getDimensionPixelSize(x);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                int statusBarHeight = statusBarHeight1;//状态栏高度

                layoutParams.y = statusBarHeight;
                // A zero or failed lookup falls back to 24 pixels from the top.
                if (layoutParams.y <= 0) {
                    layoutParams.y = 24;
                }
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }


            updateContent(talkerName, talkerType, groupName, isSend);

            if (floatView.getParent() != null) {//floatView已有父布局时先移除
                CommonUtils.logInfo("ham_FloatSpeak", "talkerView.getParent() != null");
                removeView();
            }
            // A freshly inflated view is added with the shared params; an existing view skips this
            // and only has its text updated.
            windowManager.addView(floatView, layoutParams);
        } else {
            updateContent(talkerName, talkerType, groupName, isSend);
        }

    }

    /**
     * Every widget is null-checked, so this does nothing before a view is inflated. The background
     * shows the direction, using the send or the receive drawable.
     */
    public final void updateContent(String talkerName, String talkerType, String groupName, boolean isSend) {
        //背景区分发送还是接收
        if (isSend) {
            if (linearLayout != null) {
                linearLayout.setBackgroundResource(R.drawable.shape_corner_send);
            }
        } else {
            if (linearLayout != null) {
                linearLayout.setBackgroundResource(R.drawable.shape_corner_receive);
            }
        }

        if (tvAorB != null) {
            // talkerType is compared with StageSession's A and B group numbers; any other value,
            // including null, blanks the label. Strings come from the activity, or from
            // App.instance when activity is null.
            if (com.bumptech.glide.StageSession.groupNumberA.equals(talkerType)) {
                tvAorB.setText(activity != null ? activity.getString(R.string.str_a) : App.instance.getString(R.string.str_a));
            } else if (com.bumptech.glide.StageSession.groupNumberB.equals(talkerType)) {
                tvAorB.setText(activity != null ? activity.getString(R.string.str_b) : App.instance.getString(R.string.str_b));
            } else {
                tvAorB.setText("");
            }
        }

        if (groupNameView != null) {
            groupNameView.setText(groupName);
        }
        if (userNameView != null) {
            // For example, the name "X" gives "X " followed by the localized speaking text.
            String talkerText = talkerName + " " + (activity != null ? activity.getString(R.string.str_speaking) : App.instance.getString(R.string.str_speaking));
            userNameView.setText(talkerText);
        }

    }

}
