/*
 * Test screen with a result text view and a detect button, whose clicks go to an
 * ActionClickListener created with 7 and this activity.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlelio.ham.R;

public class TestCwActivity extends AppCompatActivity {

    public static final int defaultValue = 0;

    public TextView resultView;
    public Button detectButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_cw);

        resultView = findViewById(R.id.tv_result);
        detectButton = findViewById(R.id.btn_detect);

        detectButton.setOnClickListener(new ActionClickListener(7, this));
    }
}
