/*
 * Declares an activity that adds no behavior to BaseActivity.
 */
package com.zenlelio.ham.activity;

import com.zenlelio.ham.base.BaseActivity;

public class MeetingCallActivity extends BaseActivity {
}
