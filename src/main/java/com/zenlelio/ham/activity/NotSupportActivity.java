/*
 * Displays a fixed layout and nothing else; the activity keeps no state and reads no extras or
 * listeners.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.res.LayoutIds;

/**
 * 不支持时显示的页面
 */
public class NotSupportActivity extends AppCompatActivity {
    @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(LayoutIds.activity_not_support);
        }
    }
