package com.zenlelio.ham.activity;

import com.zenlelio.ham.base.BaseActivity;

//语音电话
public class AudioCallActivity extends BaseActivity {
}
