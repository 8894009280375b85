/*
 * Applies lookup results for one speaker to one icon view and ignores results for anyone else.
 * Each message carries key_user_id in its data bundle, and a view changes only when that id equals
 * the userId given at construction. The mode fixed at construction selects which message codes
 * count. Mode 0 sets the icon's drawable: on code 1 it uses key_drawable_id, and on codes 0 and 2
 * it uses a fallback logo. Mode 1 and any other mode only show or hide the icon.
 */
package app.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.widget.AppCompatImageView;

import app.res.Drawable2;
import app.util.CommonUtils;

/**
 * 处理讲者国家图标和认证状态查询结果的消息回调
 */
public final class SpeakLogHandler implements Handler.Callback {

    /**
     * 0 handles drawable results, 1 handles visibility with an auth flag, and other values follow
     * a second visibility scheme. Unknown what codes do nothing in every mode.
     */
    public final int mode;

    public final MiniLastSpeakHelper host;

    public final String userId;

    public final AppCompatImageView icon;

    public SpeakLogHandler(MiniLastSpeakHelper helper, String userId, AppCompatImageView icon, int mode) {
        this.mode = mode;
        this.host = helper;
        this.userId = userId;
        this.icon = icon;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int mode = this.mode;
        MiniLastSpeakHelper helper = this.host;
        // Each comparison calls equals on this id, so it must not be null; a null key_user_id in
        // the bundle simply fails to match.
        String userId1 = this.userId;
        AppCompatImageView icon1 = this.icon;
        switch (mode) {
            case 0:
                switch (msg.what) {
                    case 2:
                    case 0:

                        // Codes 0 and 2 are logged with their bundle before the id check, so
                        // results for other speakers are logged too.
                        Bundle bundle0 = msg.getData();

                                CommonUtils.logError("ham_SpeakLogHelpMini", "showLastSpeakerCountryIcon " +
                                        "超时 或失败 bundle is " + bundle0);

                        if (bundle0 != null) {
                            String failedUserId = bundle0.getString("key_user_id");
                                // Example: a handler built for id A that receives a bundle for B
                                // leaves the icon as it is; only A's result swaps in
                                // Drawable2.ic_logo_ffffff.
                                if (userId1.equals(failedUserId)) {
                                    int icon_not_found = Drawable2.ic_logo_ffffff;
                                    if (helper.activity != null) {
                                        // Drawable changes are posted with runOnUiThread and are
                                        // skipped when the helper has no activity.
                                        helper.activity.runOnUiThread(new SetDrawableRunnable(icon1, icon_not_found, 1));
                                    }
                                }
                        }

                        break;
                    case 1:
                        //查询用户国家图标成功了，在这里显示
                        Bundle bundle1 = msg.getData();

                        CommonUtils.logWarning("ham_SpeakLogHelpMini", "showLastSpeakerCountryIcon " +
                                "成功 bundle is " + bundle1);

                        if (bundle1 != null) {
                            String successUserId = bundle1.getString("key_user_id");
                            // getInt yields 0 when the key is absent, and that 0 is still passed
                            // on as the drawable id.
                            int drawable_id = bundle1.getInt("key_drawable_id");

                            if (userId1.equals(successUserId)) {
                                if (helper.activity != null) {
                                    helper.activity.runOnUiThread(new SetDrawableRunnable(icon1, drawable_id, 1));
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Mode 0 returns false, so the Handler goes on to its own handleMessage; the other
                // modes return true.
                return false;
            case 1:

                switch (msg.what) {
                    // Mode 1: code 4 shows the icon, code 3 hides it, and codes 5 or 6 set it from
                    // key_auth_state, which reads as false when missing.
                    case 4:
                        Bundle bundle4 = msg.getData();
                        if (bundle4 != null) {
                            String s1 = bundle4.getString("key_user_id");
                            if (userId1.equals(s1)) {
                                MiniLastSpeakHelper.setViewVisibleOnUi(helper.activity, icon1, true);
                            }
                        }
                        break;
                    case 3:
                        Bundle bundle3 = msg.getData();
                        if (bundle3 != null) {
                            String s1 = bundle3.getString("key_user_id");
                            if (userId1.equals(s1)) {
                                MiniLastSpeakHelper.setViewVisibleOnUi(helper.activity, icon1, false);
                            }
                        }
                        break;
                    case 5:
                    case 6:
                        Bundle bundle1 = msg.getData();
                        if (bundle1 != null) {
                            String userId2 = bundle1.getString("key_user_id");
                            boolean auth_state = bundle1.getBoolean("key_auth_state");
                            if (userId1.equals(userId2)) {
                                MiniLastSpeakHelper.setViewVisibleOnUi(helper.activity, icon1, auth_state);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;

            default:
                switch (msg.what) {
                    // Default mode: code 4 shows the icon, while codes 2 and 3 hide it.
                    // key_call_sign is read in each case but used only by code 3, in a log line
                    // written before the id check.
                    case 4:
                        Bundle bundle4 = msg.getData();
                        if (bundle4 != null) {
                            String s1 = bundle4.getString("key_user_id");
                            String callSign = bundle4.getString("key_call_sign");
                            if (userId1.equals(s1)) {
                                MiniLastSpeakHelper.setViewVisibleOnUi(helper.activity, icon1, true);
                            }
                        }

                        break;
                    case 2:

                        Bundle bundle2 = msg.getData();
                        if (bundle2 != null) {
                            String s1 = bundle2.getString("key_user_id");
                            String callSign = bundle2.getString("key_call_sign");
                            if (userId1.equals(s1)) {
                                MiniLastSpeakHelper.setViewVisibleOnUi(helper.activity, icon1, false);
                            }
                        }
                        break;
                    case 3:
                        Bundle bundle3 = msg.getData();
                        if (bundle3 != null) {
                            String s1 = bundle3.getString("key_user_id");
                            String callSign = bundle3.getString("key_call_sign");
                            CommonUtils.logError("ham_SpeakLogHelpMini", "查询成功," + s1 + ",呼号" + callSign + "没认证.");
                            if (userId1.equals(s1)) {
                                MiniLastSpeakHelper.setViewVisibleOnUi(helper.activity, icon1, false);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
        }
    }
}
