/*
 * Shows the first welcome-guide page, where the user must accept the privacy terms and can pick
 * one of three server regions before going on. onCreate stores the host WelcomeUseActivity, and
 * onViewCreated later uses it for strings, drawables and the region picker. The agreement checkbox
 * and a custom icon beside it stay in step: each change goes through onCheckedChanged, which saves
 * the "agree_privacy" preference, swaps the icon and asks the activity to update paging. The start
 * button moves to the second page only once the box is checked; otherwise it scrolls to the
 * agreement and makes it blink.
 */
package com.zenlelio.ham.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;

import com.bumptech.glide.PickStore;
import com.zenlelio.ham.activity.PrivacyPolicyActivity;
import com.zenlelio.ham.activity.WelcomeUseActivity;

import app.util.CommonUtils;

import app.callback2.PrivacyPolicyLinkSpan;

import app.login.IpChoiceClickListener;

/**
 * One instance handles clicks on the privacy link, the start button and the agreement icon, and
 * also listens for changes on the agreement checkbox.
 */
public class Guide1Fragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Set from getActivity() in onCreate, which runs before onCreateView and onViewCreated, so
     * later callbacks can use it for resources and page control.
     */
    public WelcomeUseActivity activity;
    public ScrollView scrollView;

    public View agreePrivacyLayout; //同意协议的布局
    public AppCompatImageView agreePrivacyImage; // 同意协议的自定义的checkbox图标
    public AppCompatCheckBox agreePrivacyCheckBox; // 同意协议的checkbox

    /**
     * Loaded in onViewCreated and reused by onCheckedChanged, so the icon can change without
     * loading the drawable again.
     */
    public Drawable uncheckedDrawable;   // 没有选中时候显示的drawable，图标
    public Drawable checkedDrawable;   // 被选中显示的drawable，图标

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = view.findViewById(ViewIds.fragment_guide1_scroll_view);
        agreePrivacyLayout = view.findViewById(ViewIds.fragment_guide1_layout_agree_privacy);
        agreePrivacyImage = view.findViewById(ViewIds.fragment_guide1_image_view_agree_privacy);
        agreePrivacyCheckBox = view.findViewById(ViewIds.fragment_guide1_check_box_agree_privacy);
        // The default of false leaves the box unchecked until the user has agreed at least once.
        boolean agreePrivacy = CommonUtils.getBooleanPref("agree_privacy", false);
        // This runs before the checked-change listener is attached near the end of the method, so
        // restoring the saved state does not save it again or call updatePagingEnabled.
        agreePrivacyCheckBox.setChecked(agreePrivacy);
        String str_privacy = activity.getString(StringResourceIds.str_privacy);
        String str_has_read_and_agree_privacy = activity.getString(StringResourceIds.str_has_read_and_agree_privacy);
        // The label is built in two parts: the plain agreement sentence, then the privacy text
        // with a clickable span added to its end.
        agreePrivacyCheckBox.setText(str_has_read_and_agree_privacy);
        SpannableString spannableString = new SpannableString(str_privacy);
        PrivacyPolicyLinkSpan urlSpan = new PrivacyPolicyLinkSpan(Guide1Fragment.this);
        // The span covers the whole privacy string, from 0 to its length, and the exclusive flags
        // keep it from growing over text added at either edge.
        spannableString.setSpan(urlSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreePrivacyCheckBox.append(spannableString);
        // Without a LinkMovementMethod, touches on the text do not reach the span's click handler.
        agreePrivacyCheckBox.setMovementMethod(LinkMovementMethod.getInstance());

        uncheckedDrawable = ResourcesCompat.getDrawable(activity.getResources(), Drawable2.shape_ring, activity.getTheme());
        checkedDrawable = ResourcesCompat.getDrawable(activity.getResources(), Drawable2.shape_ring_solid, activity.getTheme());
        // The custom icon shows the same state as the checkbox: the solid ring when agreed, the
        // hollow ring when not.
        if (agreePrivacyImage != null) {
            if (agreePrivacy) {
                if (checkedDrawable != null) {
                    agreePrivacyImage.setImageDrawable(checkedDrawable);
                }
            } else {
                if (uncheckedDrawable != null) {
                    agreePrivacyImage.setImageDrawable(uncheckedDrawable);
                }
            }
        }

        AppCompatTextView tvPrivacyLink = view.findViewById(ViewIds.fragment_guide1_tv_privacy_link);
        tvPrivacyLink.setOnClickListener(this);

        AppCompatTextView tvStart = view.findViewById(ViewIds.fragment_guide1_tv_start);
        tvStart.setOnClickListener(this);

        //服务器IP选择控制器
        IpChoiceClickListener IpChoiceClickListener = new IpChoiceClickListener();
        // The region picker gets the IPs, labels and row views it needs to handle clicks later.
        // This fragment only wires it up and sets how it first looks.
        IpChoiceClickListener.activity = activity;
        IpChoiceClickListener.ipMei = "203.0.113.1";
        IpChoiceClickListener.ipYa = "203.0.113.2";
        IpChoiceClickListener.ipDongYa = "203.0.113.3";
        // The order must match rowViews and iconViews (americas, asia, east asia), because the
        // saved-IP loop uses one index i for all three arrays.
        IpChoiceClickListener.ipList = new String[]{"203.0.113.1", "203.0.113.2", "203.0.113.3"};
        // The three labels use different null-check styles, but each gives an empty label when the
        // activity is null and otherwise the localized region name.
        IpChoiceClickListener.ipSpare1 = activity == null ? "" : activity.getString(StringResourceIds.str_americas);
        IpChoiceClickListener.ipSpare2 = IpChoiceClickListener.activity == null
                ? "" : IpChoiceClickListener.activity.getString(StringResourceIds.str_asia);
        IpChoiceClickListener.ipSpare3 = IpChoiceClickListener.activity != null
                ? IpChoiceClickListener.activity.getString(StringResourceIds.str_eastern_asia) : "";
        // The three rows share the same child ids, so each row's left icon, label and check icon
        // are looked up inside that row and not in the whole fragment view.
        IpChoiceClickListener.meiRow = view.findViewById(ViewIds.pick_ip_mei);
        IpChoiceClickListener.yaRow = view.findViewById(ViewIds.pick_ip_ya);
        IpChoiceClickListener.dongYaRow = view.findViewById(ViewIds.pick_ip_dong_ya);
        if (IpChoiceClickListener.meiRow != null) {
            IpChoiceClickListener.meiIconLeft = IpChoiceClickListener.meiRow.findViewById(ViewIds.item_pick_ip_icon_left);
            IpChoiceClickListener.meiLabel = IpChoiceClickListener.meiRow.findViewById(ViewIds.item_pick_ip_tv_name);
            IpChoiceClickListener.meiIconRight = IpChoiceClickListener.meiRow.findViewById(ViewIds.item_pick_ip_check_state);
            // A row is clickable only if it exists in the layout; a missing row leaves its three
            // child fields unset.
            IpChoiceClickListener.meiRow.setOnClickListener(IpChoiceClickListener);
        }
        if (IpChoiceClickListener.yaRow != null) {
            IpChoiceClickListener.yaIconLeft = IpChoiceClickListener.yaRow.findViewById(ViewIds.item_pick_ip_icon_left);
            IpChoiceClickListener.yaLabel = IpChoiceClickListener.yaRow.findViewById(ViewIds.item_pick_ip_tv_name);
            IpChoiceClickListener.yaIconRight = IpChoiceClickListener.yaRow.findViewById(ViewIds.item_pick_ip_check_state);
            IpChoiceClickListener.yaRow.setOnClickListener(IpChoiceClickListener);
        }
        if (IpChoiceClickListener.dongYaRow != null) {
            IpChoiceClickListener.dongYaIconLeft = IpChoiceClickListener.dongYaRow.findViewById(ViewIds.item_pick_ip_icon_left);
            IpChoiceClickListener.dongYaLabel = IpChoiceClickListener.dongYaRow.findViewById(ViewIds.item_pick_ip_tv_name);
            IpChoiceClickListener.dongYaIconRight = IpChoiceClickListener.dongYaRow.findViewById(ViewIds.item_pick_ip_check_state);
            IpChoiceClickListener.dongYaRow.setOnClickListener(IpChoiceClickListener);
        }
        // Both arrays keep the order americas, asia, east asia, and may hold null entries for
        // missing rows or children.
        IpChoiceClickListener.rowViews = new View[]{IpChoiceClickListener.meiRow, IpChoiceClickListener.yaRow, IpChoiceClickListener.dongYaRow};
        IpChoiceClickListener.iconViews = new AppCompatImageView[]{IpChoiceClickListener.meiIconRight, IpChoiceClickListener.yaIconRight, IpChoiceClickListener.dongYaIconRight};

        // The east-asia row reuses the asia icon, so only two region icons are loaded.
        Drawable usaIcon = ResourcesCompat.getDrawable(IpChoiceClickListener.activity.getResources(), Drawable2.ic_ip_usa_ffffff, IpChoiceClickListener.activity.getTheme());
        Drawable asiaIcon = ResourcesCompat.getDrawable(IpChoiceClickListener.activity.getResources(), Drawable2.ic_ip_asia_ffffff, IpChoiceClickListener.activity.getTheme());
        Drawable radioNormal = ResourcesCompat.getDrawable(IpChoiceClickListener.activity.getResources(), Drawable2.shape_radio_normal, IpChoiceClickListener.activity.getTheme());
        Drawable radioChecked = ResourcesCompat.getDrawable(IpChoiceClickListener.activity.getResources(), Drawable2.shape_radio_checked, IpChoiceClickListener.activity.getTheme());
        Drawable ring = ResourcesCompat.getDrawable(IpChoiceClickListener.activity.getResources(), Drawable2.shape_ring, IpChoiceClickListener.activity.getTheme());
        Drawable ringSolid = ResourcesCompat.getDrawable(IpChoiceClickListener.activity.getResources(), Drawable2.shape_ring_solid, IpChoiceClickListener.activity.getTheme());
        // Every row starts unselected with the normal radio background and is made visible. Only
        // the saved IP, if any, is marked after this.
        if (IpChoiceClickListener.rowViews != null) {
            for (View item : IpChoiceClickListener.rowViews) {
                if (item != null) {
                    item.setBackground(radioNormal);
                }
            }
        }
        if (IpChoiceClickListener.rowViews != null) {
            for (View item : IpChoiceClickListener.rowViews) {
                if (item != null) {
                    item.setVisibility(View.VISIBLE);
                }
            }
        }
        if (IpChoiceClickListener.meiIconLeft != null) {
            IpChoiceClickListener.meiIconLeft.setImageDrawable(usaIcon);
        }
        if (IpChoiceClickListener.yaIconLeft != null) {
            IpChoiceClickListener.yaIconLeft.setImageDrawable(asiaIcon);
        }
        if (IpChoiceClickListener.dongYaIconLeft != null) {
            IpChoiceClickListener.dongYaIconLeft.setImageDrawable(asiaIcon);
        }
        if (IpChoiceClickListener.meiLabel != null) {
            IpChoiceClickListener.meiLabel.setText(IpChoiceClickListener.ipSpare1);
        }
        if (IpChoiceClickListener.yaLabel != null) {
            IpChoiceClickListener.yaLabel.setText(IpChoiceClickListener.ipSpare2);
        }
        if (IpChoiceClickListener.dongYaLabel != null) {
            IpChoiceClickListener.dongYaLabel.setText(IpChoiceClickListener.ipSpare3);
        }
        // All check icons start as hollow rings; the matching one is switched to the solid ring
        // below.
        if (IpChoiceClickListener.iconViews != null) {
            for (AppCompatImageView checkIcon : IpChoiceClickListener.iconViews) {
                if (checkIcon != null) {
                    checkIcon.setImageDrawable(ring);
                }
            }
        }
        // 标记已保存的服务器IP
        String savedIp = PickStore.getPickedIp();
        for (int i = 0; i < IpChoiceClickListener.ipList.length; i++) {
            if (IpChoiceClickListener.ipList[i].equalsIgnoreCase(savedIp)) {
                CommonUtils.logInfo("ham_PickIpHelpV2",
                        "\u4fdd\u5b58\u7684ip\u662f" + IpChoiceClickListener.ipList[i] + ",\u5bf9\u5e94\u7684\u4f4d\u7f6e\u662f" + i);
                if (IpChoiceClickListener.rowViews != null) {
                    IpChoiceClickListener.rowViews[i].setBackground(radioChecked);
                }
                if (IpChoiceClickListener.iconViews != null) {
                    IpChoiceClickListener.iconViews[i].setImageDrawable(ringSolid);
                }
                // Stops at the first match, so at most one row is shown as selected.
                break;
            }
        }
        // Listeners are attached last, so the setup above cannot trigger a save or a paging
        // update.
        agreePrivacyCheckBox.setOnCheckedChangeListener(this);
        agreePrivacyImage.setOnClickListener(this);
    }


    /**
     * The view is not attached to the container here; the fragment manager adds it itself.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_guide1, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (WelcomeUseActivity) getActivity();
    }

    /**
     * Stops any blink that is still running on the checkbox when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (agreePrivacyCheckBox != null) {
            agreePrivacyCheckBox.clearAnimation();
        }
    }

    /**
     * Views are told apart by id because this one listener is shared by the link, the start button
     * and the agreement icon.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.fragment_guide1_tv_privacy_link) {
            // 查看隐私协议
            if (activity != null) {
                Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
                activity.startActivity(intent);
            }

        } else if (id == ViewIds.fragment_guide1_tv_start) {
            //开始使用
            if (activity != null) {
                // Uses the checkbox's current state rather than the saved preference, although
                // onCheckedChanged keeps the two in step.
                boolean isChecked = agreePrivacyCheckBox.isChecked();
                if (!isChecked) {
                    if (agreePrivacyLayout != null) {
                        // Scrolls so the top of the agreement layout sits at the top of the scroll
                        // view, making the unchecked box visible.
                        scrollView.smoothScrollTo(0, agreePrivacyLayout.getTop());
                    }

                    if (agreePrivacyCheckBox != null) {
                        // Fades from fully shown to hidden. It runs once and then repeats six
                        // times in reverse, so it runs 7 times at 300 ms, about 2.1 s in total.
                        // Clearing first restarts the blink if the user taps again during it.
                        Animation blink = new AlphaAnimation(1, 0);
                        blink.setDuration(300L);
                        blink.setRepeatMode(Animation.REVERSE);
                        blink.setRepeatCount(6);
                        agreePrivacyCheckBox.clearAnimation();
                        agreePrivacyCheckBox.startAnimation(blink);
                    }
                } else {
                    // Page index 1 is the second guide page. The size check avoids moving to a
                    // page the adapter's list does not hold.
                    if (activity.viewPager != null && activity.fragments.size() >= 2) {
                        activity.viewPager.setCurrentItem(1, true);
                    }
                    if (agreePrivacyCheckBox != null) {
                        agreePrivacyCheckBox.clearAnimation();
                    }
                }
            }
        } else if (id == ViewIds.fragment_guide1_image_view_agree_privacy) {
            // Tapping the custom icon only toggles the checkbox, and onCheckedChanged then does
            // the saving and the icon swap.
            if (agreePrivacyCheckBox != null) {
                boolean isChecked = agreePrivacyCheckBox.isChecked();
                agreePrivacyCheckBox.setChecked(!isChecked);
            }
        }
    }

    /**
     * This is the only place where the agreement state is saved, whether the user taps the
     * checkbox or the icon.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == ViewIds.fragment_guide1_check_box_agree_privacy) {
            CommonUtils.saveBoolean("agree_privacy", isChecked);
            if (agreePrivacyImage != null) {
                if (isChecked) {
                    if (checkedDrawable != null) {
                        agreePrivacyImage.setImageDrawable(checkedDrawable);
                    }
                } else {
                    if (uncheckedDrawable != null) {
                        agreePrivacyImage.setImageDrawable(uncheckedDrawable);
                    }
                }
            }
            if (activity != null) {
                // Agreeing or withdrawing may change whether the user can swipe on to later pages,
                // so the activity checks the paging state again.
                activity.updatePagingEnabled();
            }
        }
    }
}
