/*
 * Test screen in which each tap on one text button builds a new GuideView aimed at that button,
 * with a description layout and a shadow background, and adds it to the window's decor view. The
 * guide's direction rotates TOP → RIGHT → BOTTOM → LEFT → TOP on every tap.
 */
package com.zenlelio.ham.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.view.GuideView;

import app.util.CommonUtils;

public class TestActivity extends BaseActivity implements View.OnClickListener {

    public AppCompatTextView tvButton;
    public GuideView guideView;
    /**
     * Holds the direction used by the last guide. It is advanced before use, so the first guide
     * shown uses RIGHT, not TOP.
     */
    public GuideView.Direction direction = GuideView.Direction.TOP;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_test_guide);
        tvButton = findViewById(R.id.test_guide_tv_button);
        tvButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.test_guide_tv_button) {
            View desc = getLayoutInflater().inflate(R.layout.guide_desc_personal_center, null);

            guideView = new GuideView(TestActivity.this);
            guideView.setTargetView(tvButton);
            guideView.setDescView(desc);
            guideView.setKnowView(null);
            guideView.setOffsetX(5);
            guideView.setOffsetY(5);
            // Trace from the initial TOP: the first tap uses RIGHT, the second BOTTOM, the third
            // LEFT, the fourth TOP, and then the cycle repeats.
            if (direction == GuideView.Direction.TOP) {
                direction = GuideView.Direction.RIGHT;
            } else if (direction == GuideView.Direction.RIGHT) {
                direction = GuideView.Direction.BOTTOM;
            } else if (direction == GuideView.Direction.BOTTOM) {
                direction = GuideView.Direction.LEFT;
            } else if (direction == GuideView.Direction.LEFT) {
                direction = GuideView.Direction.TOP;
            }
            guideView.setDirection(direction);
            guideView.setShape(GuideView.MyShape.RECTANGULAR);
            guideView.setRadius(10);
            guideView.setContain(false);
            guideView.setBgColor(getResources().getColor(R.color.color_shadow));
            // Clicks on the guide go to an ActionClickListener created with 6 and this activity.
            guideView.setOnClickListener(new ActionClickListener(6, this));
            // 把引导页加到当前窗口的 DecorView 上显示
            GuideView shownView = guideView;
            // Nothing is added when the target is missing or the guide's context is not an
            // Activity; each case only logs an error.
            if (shownView.targetView == null) {
                CommonUtils.logError("ham_Guide", "Error, targetView is null ,can not show");
            } else {
                Context context = shownView.context;
                if (!(context instanceof Activity)) {
                    CommonUtils.logError("ham_Guide", "Error, context must be instance of Activity !");
                } else {
                    CommonUtils.logInfo("ham_Guide", "hasShown:" + (shownView.targetView == null));
                    View targetView = shownView.targetView;
                    if (targetView != null) {
                        // The guide is registered as a global layout listener on the target's view
                        // tree, so it is called back on that tree's layout passes.
                        targetView.getViewTreeObserver().addOnGlobalLayoutListener(shownView);
                        shownView.setBackgroundResource(R.color.color_transparent);
                        shownView.bringToFront();
                        ((FrameLayout) ((Activity) context).getWindow().getDecorView()).addView(shownView);
                        shownView.restorable = false;
                    }
                }
            }
        }
    }
}
