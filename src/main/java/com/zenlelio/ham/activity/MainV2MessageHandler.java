/*
 * Turns authorization-state messages about the signed-in user into MainMiniPage UI updates. type
 * selects postUiUpdateA for 0 and postUiUpdateB for any other value. Each message carries a user
 * id under key_user_id in its data bundle and is ignored unless that id equals the page's
 * myAccount. For what 5 and 6 the bundle's key_auth_state flag is passed on, what 4 always passes
 * true, what 3 always passes false, and any other what is ignored. Every message is reported as
 * handled.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class MainV2MessageHandler implements Handler.Callback {

    public final int type;

    /**
     * Supplies myAccount and is the page passed to the static update calls.
     */
    public final MainMiniPage owner;

    public final MainV2Activity activity;

    public MainV2MessageHandler(MainMiniPage groupPresenter, MainV2Activity mainV2Activity, int i) {
        this.type = i;
        this.owner = groupPresenter;
        this.activity = mainV2Activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (this.type) {
            case 0:
                int i = message.what;
                MainV2Activity mainV2Activity = this.activity;
                MainMiniPage groupPresenter = this.owner;
                if (i == 5 || i == 6) {
                    Bundle data = message.getData();
                    if (data != null) {
                        // getBoolean returns false when key_auth_state is absent, so a what 5 or 6
                        // message without it counts as false.
                        String string = data.getString("key_user_id");
                        boolean z = data.getBoolean("key_auth_state");
                        // myAccount is the receiver of equals, so a null or different incoming id
                        // simply fails the match.
                        if (groupPresenter.myAccount.equals(string)) {
                            MainMiniPage.postUiUpdateA(groupPresenter, mainV2Activity, z);
                        }
                    }
                } else if (i == 4) {
                    Bundle data2 = message.getData();
                    if (data2 != null) {
                        String string2 = data2.getString("key_user_id");
                        if (groupPresenter.myAccount.equals(string2)) {
                            MainMiniPage.postUiUpdateA(groupPresenter, mainV2Activity, true);
                        }
                    }
                } else if (i == 3) {
                    Bundle data3 = message.getData();
                    if (data3 != null) {
                        String string3 = data3.getString("key_user_id");
                        if (groupPresenter.myAccount.equals(string3)) {
                            MainMiniPage.postUiUpdateA(groupPresenter, mainV2Activity, false);
                        }
                    }
                }
                return true;
            // Same dispatch as type 0, but sent to postUiUpdateB.
            default:
                int i2 = message.what;
                MainV2Activity mainV2Activity2 = this.activity;
                MainMiniPage groupPresenter2 = this.owner;
                if (i2 == 5 || i2 == 6) {
                    Bundle data4 = message.getData();
                    if (data4 != null) {
                        String string4 = data4.getString("key_user_id");
                        boolean z2 = data4.getBoolean("key_auth_state");
                        if (groupPresenter2.myAccount.equals(string4)) {
                            MainMiniPage.postUiUpdateB(groupPresenter2, mainV2Activity2, z2);
                        }
                    }
                } else if (i2 == 4) {
                    Bundle data5 = message.getData();
                    if (data5 != null) {
                        String string5 = data5.getString("key_user_id");
                        if (groupPresenter2.myAccount.equals(string5)) {
                            MainMiniPage.postUiUpdateB(groupPresenter2, mainV2Activity2, true);
                        }
                    }
                } else if (i2 == 3) {
                    Bundle data6 = message.getData();
                    if (data6 != null) {
                        String string6 = data6.getString("key_user_id");
                        if (groupPresenter2.myAccount.equals(string6)) {
                            MainMiniPage.postUiUpdateB(groupPresenter2, mainV2Activity2, false);
                        }
                    }
                }
                return true;
        }
    }
}
