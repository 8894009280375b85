/*
 * Handles taps on ShareChooseActivity by type: 0 closes the activity, 1 opens the system share
 * chooser for a fixed plain-text message, and any other type does nothing.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.view.View;

public final class ShareChooseClickListener implements View.OnClickListener {
    public final ShareChooseActivity activity;
    public final int type;


    public ShareChooseClickListener(ShareChooseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ShareChooseActivity a = this.activity;
        switch (this.type){
            case 0: {
                a.finish();
            }
            break;

            case 1: {
                //里面的参数是：分享的文本
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "风生水起");
                intent.setType("text/plain");
                // createChooser shows the app picker each time instead of using a remembered
                // default app.
                a.startActivity(Intent.createChooser(intent, "分享给"));

            }
            break;

            default: {
            }
            break;
        }
    }

}
