package com.zenlelio.ham.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import res.R_layout;

/**
 * 不支持时显示的页面
 */
public class NotSupportActivity extends AppCompatActivity {
    @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R_layout.activity_not_support);
        }
    }
