/*
 * Routes auth-state messages for one user to MainMiniPage. A message is acted on only when its
 * Bundle's key_user_id equals userId; the resulting boolean goes to postUiUpdateA when kind is 0,
 * or to postUiUpdateB for any other kind. What codes 5 and 6 take the boolean from key_auth_state,
 * 4 always passes true, 3 always passes false, and other codes are ignored. Every message is
 * reported as handled.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class AuthStateCallback implements Handler.Callback {
    /**
     * Chooses which MainMiniPage update method gets the state: 0 selects postUiUpdateA, any other
     * value selects postUiUpdateB.
     */
    public final int kind;
    public final MainMiniPage page;
    public final String userId;
    public final MainV2Activity activity;

    public AuthStateCallback(MainMiniPage mainMiniPage, String str, MainV2Activity mainV2Activity, int i) {
        this.kind = i;
        this.page = mainMiniPage;
        this.userId = str;
        this.activity = mainV2Activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (kind) {
            case 0: {
                int i = message.what;
                MainV2Activity mainV2Activity = this.activity;
                MainMiniPage mainMiniPage = this.page;
                String str = this.userId;
                // Example: what 6 with key_user_id equal to userId and key_auth_state true calls
                // postUiUpdateA(page, activity, true); the same message for another user id is
                // dropped.
                if (i == 5 || i == 6) {
                    Bundle data = message.getData();
                    if (data != null) {
                        String string = data.getString("key_user_id");
                        // getBoolean returns false when the key is absent, so a 5 or 6 message
                        // without key_auth_state reports false.
                        boolean z = data.getBoolean("key_auth_state");
                        // userId is the receiver of equals, so a Bundle without key_user_id simply
                        // fails the match; a null userId would throw here instead.
                        if (str.equals(string)) {
                            MainMiniPage.postUiUpdateA(mainMiniPage, mainV2Activity, z);
                        }
                    }
                } else if (i == 4) {
                    Bundle data2 = message.getData();
                    if (data2 != null && str.equals(data2.getString("key_user_id"))) {
                        MainMiniPage.postUiUpdateA(mainMiniPage, mainV2Activity, true);
                    }
                } else if (i == 3) {
                    Bundle data3 = message.getData();
                    if (data3 != null && str.equals(data3.getString("key_user_id"))) {
                        MainMiniPage.postUiUpdateA(mainMiniPage, mainV2Activity, false);
                    }
                }
                // Returning true marks the message consumed even when it was ignored, so the
                // Handler's own handleMessage is not called.
                return true;
            }
            // Same decision table as kind 0; only the update method called differs.
            default: {
                int i2 = message.what;
                MainV2Activity mainV2Activity2 = this.activity;
                MainMiniPage mainMiniPage2 = this.page;
                String str2 = this.userId;
                if (i2 == 5 || i2 == 6) {
                    Bundle data4 = message.getData();
                    if (data4 != null) {
                        String string2 = data4.getString("key_user_id");
                        boolean z2 = data4.getBoolean("key_auth_state");
                        if (str2.equals(string2)) {
                            MainMiniPage.postUiUpdateB(mainMiniPage2, mainV2Activity2, z2);
                        }
                    }
                } else if (i2 == 4) {
                    Bundle data5 = message.getData();
                    if (data5 != null && str2.equals(data5.getString("key_user_id"))) {
                        MainMiniPage.postUiUpdateB(mainMiniPage2, mainV2Activity2, true);
                    }
                } else if (i2 == 3) {
                    Bundle data6 = message.getData();
                    if (data6 != null && str2.equals(data6.getString("key_user_id"))) {
                        MainMiniPage.postUiUpdateB(mainMiniPage2, mainV2Activity2, false);
                    }
                }
                return true;
            }
        }
    }
}
