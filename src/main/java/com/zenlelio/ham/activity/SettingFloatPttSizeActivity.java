/*
 * Sets the size of the floating PTT button, stored in pixels under float_ptt_view_width and
 * float_ptt_view_height. All sizes derive from the shorter screen side: big 48%, middle 28%, small
 * 13% and the recommended default 17%, each truncated to int. Preset radio buttons, +1/-1 and
 * +5/-5 steps (tap or long press) and a restore-default action all update viewWidth and
 * viewHeight, save both preferences, then call
 * FloatPttButtonRefreshListenersHolder.pool.onMainRefresh. The manual steps clear the preset
 * selection and clamp at smallSize and bigSize.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.data2.FloatPttButtonRefreshListenersHolder;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import util.HamUtils;
import com.zenlelio.ham.base.BaseActivity;

/**
 * 按键浮动功能下，按键大小设置
 */
public class SettingFloatPttSizeActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, RadioGroup.OnCheckedChangeListener {
    public AppCompatTextView subTextView, addTextView;

    /**
     * Current size in pixels, loaded from the preferences in onCreate and saved after every
     * change.
     */
    public int viewWidth, viewHeight;
    /**
     * Preset sizes in pixels, recomputed from the display on each onCreate. Middle has separate
     * width and height fields that hold the same value.
     */
    public int bigSize, middleWidth, middleHeight, smallSize;
    public RadioGroup sizeRadioGroup ;
    //推荐default值
    public int defaultWidth ;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_set_float_ptt_size);//布局
        //返回按钮
        AppCompatImageView backImageView = findViewById(ViewIds.set_float_ptt_image_view_back);
        //大小选择
        sizeRadioGroup = findViewById(ViewIds.set_float_ptt_radio_group);
        //可变窗口 大
        RadioButton bigRadioButton = findViewById(ViewIds.set_float_ptt_radio_button_big);
        //可变窗口 中
        RadioButton middleRadioButton = findViewById(ViewIds.set_float_ptt_radio_button_middle);
        //可变窗口  小
        RadioButton smallRadioButton = findViewById(ViewIds.set_float_ptt_radio_button_small);
        //+
        addTextView = findViewById(ViewIds.set_float_ptt_radio_tv_add);
        //-
        subTextView = findViewById(ViewIds.set_float_ptt_radio_tv_sub);
        //+
        AppCompatTextView addTextView5 = findViewById(ViewIds.set_float_ptt_radio_tv_add_5);
        //-
        AppCompatTextView subTextView5 = findViewById(ViewIds.set_float_ptt_radio_tv_sub_5);
        //恢复default
        AppCompatTextView defaultSizeTextView = findViewById(ViewIds.set_float_ptt_radio_tv_restore_default_size);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //屏幕高和宽
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Example for a 1080x2340 display: the shorter side is 1080, which gives defaultWidth 183,
        // bigSize 518, middle 302 and smallSize 140.
        defaultWidth = (int) (Math.min(screenWidth, screenHeight) * 0.17);
        // Both stored sizes fall back to the same 17% value, so when neither key is saved the
        // button starts square at defaultWidth.
        viewWidth = CommonUtils.getIntPref(defaultWidth,"float_ptt_view_width");
        viewHeight = CommonUtils.getIntPref((int) (Math.min(screenWidth, screenHeight) * 0.17),"float_ptt_view_height");
        bigSize = (int) (Math.min(screenWidth, screenHeight) * 0.48);
        middleWidth = (int) (Math.min(screenWidth, screenHeight) * 0.28);
        middleHeight = (int) (Math.min(screenWidth, screenHeight) * 0.28);
        smallSize = (int) (Math.min(screenWidth, screenHeight) * 0.13);
        // Only the width is compared with the presets. A saved size that matches none of them,
        // such as one reached with +1, leaves no radio button checked.
        if (viewWidth == bigSize) {
            sizeRadioGroup.check(ViewIds.set_float_ptt_radio_button_big);
        } else if (viewWidth == middleWidth) {
            sizeRadioGroup.check(ViewIds.set_float_ptt_radio_button_middle);
        } else if (viewWidth == smallSize) {
            sizeRadioGroup.check(ViewIds.set_float_ptt_radio_button_small);
        } else {
            sizeRadioGroup.clearCheck();
        }

        // The group listener is attached after the initial check, so selecting the saved preset
        // does not save it again or trigger a refresh.
        backImageView.setOnClickListener(this);
        sizeRadioGroup.setOnCheckedChangeListener(this);
        addTextView.setOnClickListener(this);
        subTextView.setOnClickListener(this);
        addTextView5.setOnClickListener(this);
        subTextView5.setOnClickListener(this);
        addTextView.setOnLongClickListener(this);
        subTextView.setOnLongClickListener(this);
        addTextView5.setOnLongClickListener(this);
        subTextView5.setOnLongClickListener(this);
        //恢复默认
        defaultSizeTextView.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.set_float_ptt_image_view_back) {
            finish();
        }
        //变大
        else if (id == ViewIds.set_float_ptt_radio_tv_add) {
            increaseSize(1);
        }
        //变小
        else if (id == ViewIds.set_float_ptt_radio_tv_sub) {
            decreaseSize(1);
        }
        else if (id == ViewIds.set_float_ptt_radio_tv_add_5) {
            increaseSize(5);
        }
        else if (id == ViewIds.set_float_ptt_radio_tv_sub_5) {
            decreaseSize(5);
        }
        //恢复默认
        else if (id == ViewIds.set_float_ptt_radio_tv_restore_default_size) {
            // Restore does nothing if either side already equals defaultWidth. Otherwise it clears
            // the preset selection and makes the button square at defaultWidth.
            if (viewWidth == defaultWidth || viewHeight == defaultWidth) {
                return;
            }
            if (sizeRadioGroup != null) {
                sizeRadioGroup.clearCheck();
            }
            viewWidth = defaultWidth;
            viewHeight = defaultWidth;
            CommonUtils.saveInt(defaultWidth, "float_ptt_view_width");
            CommonUtils.saveInt(viewHeight, "float_ptt_view_height");
            //刷新
            FloatPttButtonRefreshListenersHolder.pool.onMainRefresh();
        }
    }

    /**
     * Returns true to consume the long press, so no click follows it and one long press applies a
     * single step.
     */
    @Override
    public final boolean onLongClick(View v) {
        int id = v.getId();
        if (id == ViewIds.set_float_ptt_radio_tv_add) {
            increaseSize(1);
        }
        //变小
        else if (id == ViewIds.set_float_ptt_radio_tv_sub) {
            decreaseSize(1);
        }
        else if (id == ViewIds.set_float_ptt_radio_tv_add_5) {
            increaseSize(5);
        }
        else if (id == ViewIds.set_float_ptt_radio_tv_sub_5) {
            decreaseSize(5);
        }
        return true;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
       // Reads the group's current selection instead of checkedId. A cleared group reports -1,
       // which matches no branch, so the clearCheck calls in the steps and in restore save nothing
       // here.
       int id = group.getCheckedRadioButtonId();
       if(id == ViewIds.set_float_ptt_radio_button_big){
           viewWidth = bigSize;
           viewHeight = bigSize;
           CommonUtils.saveInt(viewWidth, "float_ptt_view_width");
           CommonUtils.saveInt(viewHeight, "float_ptt_view_height");
           //刷新
           FloatPttButtonRefreshListenersHolder.pool.onMainRefresh();

           // Checks again the button that is already selected, keeping the group on this preset.
           if (sizeRadioGroup != null) {
               sizeRadioGroup.check(ViewIds.set_float_ptt_radio_button_big);
           }
       }
       else if(id == ViewIds.set_float_ptt_radio_button_middle){
           viewWidth = middleWidth;
           viewHeight = middleHeight;
           CommonUtils.saveInt(viewWidth, "float_ptt_view_width");
           CommonUtils.saveInt(viewHeight, "float_ptt_view_height");
           //刷新
           FloatPttButtonRefreshListenersHolder.pool.onMainRefresh();

           if (sizeRadioGroup != null) {
               sizeRadioGroup.check(ViewIds.set_float_ptt_radio_button_middle);
           }
       }
       else if(id == ViewIds.set_float_ptt_radio_button_small){
           viewWidth = smallSize;
           viewHeight = smallSize;
           CommonUtils.saveInt(viewWidth, "float_ptt_view_width");
           CommonUtils.saveInt(viewHeight, "float_ptt_view_height");
           //刷新
           FloatPttButtonRefreshListenersHolder.pool.onMainRefresh();

           if (sizeRadioGroup != null) {
               sizeRadioGroup.check(ViewIds.set_float_ptt_radio_button_small);
           }
       }
    }
    //变大
    public final void increaseSize(int offset) {
        // Once either side has reached bigSize, this shows the max-value toast and stops. Example
        // with bigSize 518: width 515 plus 5 gives 520, which is clamped to 518, and the next
        // press shows the toast.
        if (viewWidth == bigSize || viewHeight == bigSize) {
            HamUtils.showCustomToast(this, getString(StringResourceIds.str_reach_max_value), Toast.LENGTH_SHORT);
            return;
        }
        if (sizeRadioGroup != null) {
            sizeRadioGroup.clearCheck();
        }
        // Width and height grow independently, and each is clamped to bigSize.
        viewWidth += offset;
        if (viewWidth > bigSize) {
            viewWidth = bigSize;
        }
        viewHeight += offset;
        if (viewHeight > bigSize) {
            viewHeight = bigSize;
        }
        CommonUtils.saveInt(viewWidth, "float_ptt_view_width");
        CommonUtils.saveInt(viewHeight, "float_ptt_view_height");
        //刷新
        FloatPttButtonRefreshListenersHolder.pool.onMainRefresh();
    }
    //变小
    public final void decreaseSize(int offset) {
        // Mirror of increaseSize: the min-value toast shows when either side equals smallSize.
        if (viewWidth == smallSize || viewHeight == smallSize) {
            HamUtils.showCustomToast(this, getString(StringResourceIds.str_reach_min_value), Toast.LENGTH_SHORT);
            return;
        }
        if (sizeRadioGroup != null) {
            sizeRadioGroup.clearCheck();
        }
        //宽度按高度计算
        viewWidth = viewHeight - offset;
        if (viewWidth < smallSize) {
            viewWidth = smallSize;
        }
        viewHeight -= offset;
        if (viewHeight < smallSize) {
            viewHeight = smallSize;
        }
        CommonUtils.saveInt(viewWidth, "float_ptt_view_width");
        CommonUtils.saveInt(viewHeight, "float_ptt_view_height");
        //刷新
        FloatPttButtonRefreshListenersHolder.pool.onMainRefresh();
    }
}
