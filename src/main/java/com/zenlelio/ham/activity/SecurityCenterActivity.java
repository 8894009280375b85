/*
 * Security center screen: onCreate inflates the layout and sends clicks on the back image and the
 * cancel-account text to onClick, which either closes this screen or opens CancelAccountActivity.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.zenlelio.ham.base.BaseActivity;

public class SecurityCenterActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_security_center);
        AppCompatImageView imageViewBack = findViewById(ViewIds.security_center_image_view_back);
        imageViewBack.setOnClickListener(this);
        AppCompatTextView textViewCancelAccount = findViewById(ViewIds.security_center_text_view_cancel_account);
        textViewCancelAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two checks are separate ifs, not an else chain. A view has one id, so at most one
        // branch runs per click, and a click from any other view does nothing.
        int id = v.getId();
        if (id == ViewIds.security_center_image_view_back) {
            finish();
        }
        if (id == ViewIds.security_center_text_view_cancel_account) {
            Intent intent = new Intent(this, CancelAccountActivity.class);
            startActivity(intent);
        }
    }
}
