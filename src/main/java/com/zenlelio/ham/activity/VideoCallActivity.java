package com.zenlelio.ham.activity;

import com.zenlelio.ham.base.BaseActivity;

/**
 * Video call screen, opened by HamUtils2.startHalfDuplexCall when the media attribute asks for
 * video. Like AudioCallActivity and MeetingCallActivity it declares nothing of its own; the other
 * screens test for it to stay out of a video call.
 */
public class VideoCallActivity extends BaseActivity {
}
