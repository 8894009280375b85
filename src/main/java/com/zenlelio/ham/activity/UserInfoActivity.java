/*
 * Builds the profile screen for a group member passed in the intent as a MemberEntity, and then
 * loads that member's user and device details. It colors the status and navigation bars by the
 * member's authorization, inflates the layout, and copies the member's fields and every row view
 * it finds into a UserInfoViewBinder, which holds all display state and acts as the click
 * listener. The rows in the three cards are wired in the same order of steps: store the row's
 * views, call its icon update with the authorized flag, and set its label text. After refreshView,
 * the viewer's own profile is shown from the shared cached UserAndDevice, with its empty fields
 * filled from LinkV7Manager.userData. Any other account is fetched by a FindUserAndDeviceTask on
 * the shared executor, with a main-looper handler whose callback is given the binder.
 */
package com.zenlelio.ham.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.card.MaterialCardView;
import com.renronor.idtma.jni.aidl.UserData;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.MemberEntity;
import com.zenlelio.ham.bean.UserAndDevice;

import app.LinkV7Manager;
import executor.ExecutorHolder;
import executor.ThreadConfig;
import app.ham.dao.HamUtils;
import app.login.UserDeviceMessageHandler;
import app.login.UserInfoViewBinder;
import app.mapui.UserMarkerView;
import app.res.ColorIds;
import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.ham.task.FindUserAndDeviceTask;
import app.util.CommonUtils;
import app.util.LoadingDialogHelper2;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * Activity whose work all happens in onCreate; by the end of onCreate the binder holds every view
 * reference and value that later callbacks and clicks read.
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * Assigned in onCreate and read in onDestroy, which null-checks it. It is the OnClickListener
     * for the back button and the signal and battery rows, and the fetch callback is given it.
     */
    public UserInfoViewBinder presenter;

    /**
     * The order matters: the binder's view fields are assigned before refreshView runs, and before
     * the fetch whose callback is given the binder.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is missing. Each later use either checks member or falls back: empty
        // id and nickname, normal colors, and an authorized flag left at its default.
        MemberEntity member = (MemberEntity) getIntent().getParcelableExtra("extra_key_member_entity");
        // With no member the screen is treated as unauthorized, so the top bar uses the normal
        // start color.
        boolean authorized = member != null && member.isCallSignHasAuth();
        int normalColor = getResources().getColor(ColorIds.color_user_info_top_status_normal_start);
        int topColor = authorized
                ? getResources().getColor(ColorIds.color_user_info_top_status_auth_start)
                : normalColor;
        int bottomColor = getResources().getColor(ColorIds.color_user_info_bottom_navigation);
        // The status bar color is applied through the UserMarkerView helper before the content is
        // inflated. It uses the auth color only for a member with an authorized call sign.
        new UserMarkerView().applyStatusBarColor(getWindow(), this, topColor);
        Window win = getWindow();
        // setNavigationBarColor exists only from API 21, so older devices keep the default
        // navigation bar. The window is also null-checked first.
        if (win != null && Build.VERSION.SDK_INT >= 21) {
            win.setNavigationBarColor(bottomColor);
        }

        // The layout is inflated with no parent, so the root's own layout_ attributes are not
        // applied. setContentView then places the view as the activity's content.
        View root = getLayoutInflater().inflate(LayoutIds.activity_user_info_v3, null, false);
        setContentView(root);

        // These are empty strings when there is no member. An empty userId later stops the remote
        // fetch, and it also takes part in the own-account comparison.
        String userId = member != null ? member.getAccount() : "";
        String nickname = member != null ? member.getUserName() : "";
        // The value is -1 when the caller passes no position. It is kept on the binder unchanged.
        int pos = getIntent().getIntExtra("extra_key_member_position", -1);

        presenter = new UserInfoViewBinder();
        presenter.activity = this;
        presenter.member = member;
        // These binder fields are set only when a member exists. iconResId keeps its previous
        // value when the member has no country drawable id.
        if (member != null) {
            presenter.avatarLoaded = true;
            Integer countryDrawableId = member.getCountryDrawableId();
            if (countryDrawableId != null) {
                presenter.iconResId = countryDrawableId;
            }
            // Copied once here. Each row's icon update below is passed this flag, so a change to
            // member authorization after this point is not reflected in the icons.
            presenter.authorized = presenter.member.isCallSignHasAuth();
            presenter.countryCode = presenter.member.getCountryCode();
        }
        presenter.userId = userId;
        presenter.nickname = nickname;
        presenter.position = pos;
        presenter.rootView = root;
        // The top background image is looked up on the root view directly, not inside the header.
        presenter.avatarBg = (AppCompatImageView) root.findViewById(ViewIds.user_info_iv_top_bg);

        // Stays null when the header or its back view is missing, and in that case no back click
        // listener is attached.
        View directBack = null;

        final View topHeader = root.findViewById(ViewIds.user_info_top_header);
        presenter.topPanel = topHeader;

        if (topHeader != null) {
            // Searched inside the header rather than the root, so a back view outside the header
            // is not found.
            directBack = (AppCompatImageView) topHeader.findViewById(ViewIds.user_info_iv_back);
        }

        // The name row holds the nickname text and the auth badge. Both stay unset if the row is
        // absent.
        final View idRowRoot = root.findViewById(ViewIds.user_info_layout_user_name_value);
        presenter.nameRow = idRowRoot;
        if (idRowRoot != null) {
            presenter.nicknameText = (AppCompatTextView) idRowRoot.findViewById(ViewIds.user_info_text_view_user_name_value);
            presenter.authBadge = (AppCompatImageView) idRowRoot.findViewById(ViewIds.user_info_image_view_auth_flag);
        }

        // The three cards are looked up once and kept on the binder. A missing card skips all of
        // its row blocks below.
        final MaterialCardView card1 = (MaterialCardView) root.findViewById(ViewIds.user_info_card_personal);
        presenter.cardAbout = card1;
        final MaterialCardView card2 = (MaterialCardView) root.findViewById(ViewIds.user_info_card_device);
        presenter.cardAddress = card2;
        final MaterialCardView card3 = (MaterialCardView) root.findViewById(ViewIds.user_info_card_last_active);
        presenter.cardRegion = card3;

        // Each card1 block finds an included row and stores its container and child views on the
        // binder. It then calls the row's icon update with the authorized flag and sets the label
        // from a string resource. If the container is missing, the child fields stay unset and the
        // label null-check skips setText.
        if (card1 != null) {
            final View regionRoot = card1.findViewById(ViewIds.include_region);
            presenter.countryRow = regionRoot;

            if (regionRoot != null) {
                // The region row uses the row2 item ids, unlike the other rows. Its right-hand
                // icon is stored on the binder as avatarIcon.
                presenter.regionIconView = (AppCompatImageView) regionRoot.findViewById(ViewIds.item_user_info_row2_iv_icon);
                presenter.regionTextView = (AppCompatTextView) regionRoot.findViewById(ViewIds.item_user_info_row2_tv_label);
                presenter.avatarIcon = (AppCompatImageView) regionRoot.findViewById(ViewIds.item_user_info_row2_iv_icon_right);
                presenter.countryText = (AppCompatTextView) regionRoot.findViewById(ViewIds.item_user_info_row2_tv_value);
                View regionDivider = regionRoot.findViewById(ViewIds.item_user_info_row2_divider_line_bottom);
            }

            // The update is called even when the region row was not found, so it receives the flag
            // whatever views were stored.
            presenter.updateRegionIcon(presenter.authorized);
            if(presenter.activity != null && presenter.regionTextView != null) {
                String region = presenter.activity.getString(StringResourceIds.str_region);
                presenter.regionTextView.setText(region);
            }
        }

        if (card1 != null) {
            final View cityRoot = card1.findViewById(ViewIds.include_city);
            presenter.accountPanel = cityRoot;

            if (cityRoot != null) {
                // Each included row reuses the same item ids, so these lookups are scoped to this
                // row's container to pick out its own views.
                presenter.cityIconView = (AppCompatImageView) cityRoot.findViewById(ViewIds.item_user_info_iv_icon);
                presenter.cityTextView = (AppCompatTextView) cityRoot.findViewById(ViewIds.item_user_info_tv_label);
                presenter.cityDetailText = (AppCompatTextView) cityRoot.findViewById(ViewIds.item_user_info_tv_value);
                View cityDivider = cityRoot.findViewById(ViewIds.item_user_info_divider_line_bottom);
            }

            presenter.updateCityIcon(presenter.authorized);
            if(presenter.activity != null && presenter.cityTextView != null) {
                String city = presenter.activity.getString(StringResourceIds.str_city_colon);
                presenter.cityTextView.setText(city);
            }
        }

        if (card1 != null) {
            final View addressRoot = card1.findViewById(ViewIds.include_address);
            presenter.typePanel = addressRoot;

            if (addressRoot != null) {
                presenter.addressIconView = (AppCompatImageView) addressRoot.findViewById(ViewIds.item_user_info_iv_icon);
                presenter.addressTextView = (AppCompatTextView) addressRoot.findViewById(ViewIds.item_user_info_tv_label);
                presenter.addressDetailText = (AppCompatTextView) addressRoot.findViewById(ViewIds.item_user_info_tv_value);
                presenter.addressItemView = addressRoot.findViewById(ViewIds.item_user_info_divider_line_bottom);
            }

            presenter.updateAddressIcon(presenter.authorized);
            if(presenter.activity != null && presenter.addressTextView != null) {
                String address = presenter.activity.getString(StringResourceIds.str_address_colon);
                presenter.addressTextView.setText(address);
            }
        }

        if (card1 != null) {
            final View emailRoot = card1.findViewById(ViewIds.include_email);
            presenter.cityPanel = emailRoot;

            if (emailRoot != null) {
                presenter.genderIconView = (AppCompatImageView) emailRoot.findViewById(ViewIds.item_user_info_iv_icon);
                presenter.genderTextView = (AppCompatTextView) emailRoot.findViewById(ViewIds.item_user_info_tv_label);
                presenter.genderDetailText = (AppCompatTextView) emailRoot.findViewById(ViewIds.item_user_info_tv_value);
                presenter.genderItemView = emailRoot.findViewById(ViewIds.item_user_info_divider_line_bottom);
            }

            // The email row's icon is chosen inline instead of through an update method:
            // ic_email_auth when authorized, otherwise ic_email. A null drawable leaves the
            // current image in place.
            boolean emailAuthorized = presenter.authorized;
            if (presenter.activity != null && presenter.genderIconView != null) {
                Drawable d = emailAuthorized
                        ? AppCompatResources.getDrawable(presenter.activity, Drawable2.ic_email_auth)
                        : AppCompatResources.getDrawable(presenter.activity, Drawable2.ic_email);
                if(d != null) {
                    presenter.genderIconView.setImageDrawable(d);
                }
            }
            if(presenter.activity != null && presenter.genderTextView != null) {
                String email = presenter.activity.getString(StringResourceIds.str_email);
                presenter.genderTextView.setText(email);
            }
        }

        if (card1 != null) {
            final View signatureRoot = card1.findViewById(ViewIds.include_signature);
            presenter.aboutPanel = signatureRoot;

            if (signatureRoot != null) {
                presenter.signatureIconView = (AppCompatImageView) signatureRoot.findViewById(ViewIds.item_user_info_iv_icon);
                presenter.signatureTextView = (AppCompatTextView) signatureRoot.findViewById(ViewIds.item_user_info_tv_label);
                presenter.signatureDetailText = (AppCompatTextView) signatureRoot.findViewById(ViewIds.item_user_info_tv_value);
                presenter.signatureItemView = signatureRoot.findViewById(ViewIds.item_user_info_divider_line_bottom);
            }

            presenter.updateSignatureIcon(presenter.authorized);
            if(presenter.activity != null && presenter.signatureTextView != null) {
                String sig = presenter.activity.getString(StringResourceIds.str_personal_signature_colon);
                presenter.signatureTextView.setText(sig);
            }
        }

        if (card1 != null) {
            final View aboutMeRoot = card1.findViewById(ViewIds.user_info_layout_about_me);
            presenter.addressPanel = aboutMeRoot;

            if (aboutMeRoot != null) {
                presenter.aboutMeIconView = (AppCompatImageView) aboutMeRoot.findViewById(ViewIds.item_user_info_iv_icon);
                presenter.aboutMeTextView = (AppCompatTextView) aboutMeRoot.findViewById(ViewIds.item_user_info_tv_label);
                presenter.aboutMeDetailText = (AppCompatTextView) aboutMeRoot.findViewById(ViewIds.item_user_info_tv_value);
                View aboutMeDivider = aboutMeRoot.findViewById(ViewIds.item_user_info_divider_line_bottom);
                // Unlike most rows, this divider is not kept on the binder. It is hidden here
                // once.
                if (aboutMeDivider != null) aboutMeDivider.setVisibility(View.GONE);
            }

            presenter.updateAboutMeIcon(presenter.authorized);
            if(presenter.activity != null && presenter.aboutMeTextView != null) {
                String about = presenter.activity.getString(StringResourceIds.str_about_me_colon);
                presenter.aboutMeTextView.setText(about);
            }
        }

        if (card1 != null) {
            final View contactRoot = card1.findViewById(ViewIds.include_contact_info);
            presenter.regionPanel = contactRoot;

            if (contactRoot != null) {
                presenter.contactIconView = (AppCompatImageView) contactRoot.findViewById(ViewIds.item_user_info_iv_icon);
                presenter.contactTextView = (AppCompatTextView) contactRoot.findViewById(ViewIds.item_user_info_tv_label);
                presenter.contactDetailText = (AppCompatTextView) contactRoot.findViewById(ViewIds.item_user_info_tv_value);
                presenter.contactItemView = contactRoot.findViewById(ViewIds.item_user_info_divider_line_bottom);
            }

            // The contact row follows the same steps. Its divider, however, is stored on the
            // binder as contactItemView, so the binder can control it later.
            presenter.updateContactIcon(presenter.authorized);
            if(presenter.activity != null && presenter.contactTextView != null) {
                String contact = presenter.activity.getString(StringResourceIds.str_contact_info_colon);
                presenter.contactTextView.setText(contact);
            }
        }

        // The card2 blocks repeat the same steps for the device rows. They run only when the
        // device card exists.
        if (card2 != null) {
            final View brandRoot = card2.findViewById(ViewIds.include_brand);
            presenter.detailPanel = brandRoot;

            if (brandRoot != null) {
                presenter.brandIconView = (AppCompatImageView) brandRoot.findViewById(ViewIds.item_user_info_iv_icon);
                presenter.brandTextView = (AppCompatTextView) brandRoot.findViewById(ViewIds.item_user_info_tv_label);
                presenter.brandDetailText = (AppCompatTextView) brandRoot.findViewById(ViewIds.item_user_info_tv_value);
                presenter.brandPanel = brandRoot.findViewById(ViewIds.item_user_info_divider_line_bottom);
            }

            presenter.updateBrandIcon(presenter.authorized);
            if(presenter.activity != null && presenter.brandTextView != null) {
                String brand = presenter.activity.getString(StringResourceIds.str_device_brand_colon);
                presenter.brandTextView.setText(brand);
            }
        }

        if (card2 != null) {
            final View modelRoot = card2.findViewById(ViewIds.include_model);
            presenter.cardSignature = modelRoot;

            if (modelRoot != null) {
                presenter.modelIconView = (AppCompatImageView) modelRoot.findViewById(ViewIds.item_user_info_iv_icon);
                presenter.modelTextView = (AppCompatTextView) modelRoot.findViewById(ViewIds.item_user_info_tv_label);
                presenter.modelDetailText = (AppCompatTextView) modelRoot.findViewById(ViewIds.item_user_info_tv_value);
                presenter.modelPanelView = modelRoot.findViewById(ViewIds.item_user_info_divider_line_bottom);
            }

            presenter.updateModelIcon(presenter.authorized);
            if(presenter.activity != null && presenter.modelTextView != null) {
                String model = presenter.activity.getString(StringResourceIds.str_device_model_colon);
                presenter.modelTextView.setText(model);
            }
        }

        if (card2 != null) {
            final View typeRoot = card2.findViewById(ViewIds.include_type);
            presenter.userSection = typeRoot;

            if (typeRoot != null) {
                presenter.typeIconView = (AppCompatImageView) typeRoot.findViewById(ViewIds.item_user_info_iv_icon);
                presenter.typeTextView = (AppCompatTextView) typeRoot.findViewById(ViewIds.item_user_info_tv_label);
                presenter.typeDetailText = (AppCompatTextView) typeRoot.findViewById(ViewIds.item_user_info_tv_value);
                presenter.typeItemView = typeRoot.findViewById(ViewIds.item_user_info_divider_line_bottom);
            }

            presenter.updateTypeIcon(presenter.authorized);
            if(presenter.activity != null && presenter.typeTextView != null) {
                String type = presenter.activity.getString(StringResourceIds.str_device_type_colon);
                presenter.typeTextView.setText(type);
            }
        }

        if (card2 != null) {
            final View deviceRoot = card2.findViewById(ViewIds.include_device_account);
            presenter.deviceSection = deviceRoot;

            if (deviceRoot != null) {
                presenter.accountIconView = (AppCompatImageView) deviceRoot.findViewById(ViewIds.item_user_info_iv_icon);
                presenter.accountTextView = (AppCompatTextView) deviceRoot.findViewById(ViewIds.item_user_info_tv_label);
                presenter.userIdText = (AppCompatTextView) deviceRoot.findViewById(ViewIds.item_user_info_tv_value);
                presenter.accountItemView = deviceRoot.findViewById(ViewIds.item_user_info_divider_line_bottom);
            }

            // The value view of the device-account row is stored as userIdText, so the binder
            // writes the account into this row.
            presenter.updateAccountIcon(presenter.authorized);
            if(presenter.activity != null && presenter.accountTextView != null) {
                String device = presenter.activity.getString(StringResourceIds.str_login_account);
                presenter.accountTextView.setText(device);
            }
        }

        if (card2 != null) {
            final View signalRoot = card2.findViewById(ViewIds.include_signal_strength);
            presenter.cityRow = signalRoot;

            if (signalRoot != null) {
                presenter.signalIconView = (AppCompatImageView) signalRoot.findViewById(ViewIds.item_user_info_iv_icon);
                presenter.signalTextView = (AppCompatTextView) signalRoot.findViewById(ViewIds.item_user_info_tv_label);
                presenter.signalDetailText = (AppCompatTextView) signalRoot.findViewById(ViewIds.item_user_info_tv_value);
            }

            // The signal row keeps no divider reference; only its icon, label and value are
            // stored.
            presenter.updateSignalIcon(presenter.authorized);
            if(presenter.activity != null && presenter.signalTextView != null) {
                String signal = presenter.activity.getString(StringResourceIds.str_signal_strength_colon);
                presenter.signalTextView.setText(signal);
            }

            // The signal row container, stored as cityRow, becomes clickable with the binder as
            // listener. Without the null check a missing row would throw here.
            if (presenter.cityRow != null) {
                presenter.cityRow.setOnClickListener(presenter);
            }
        }

        if (card2 != null) {
            final View batteryRoot = card2.findViewById(ViewIds.include_battery);
            presenter.signalPanel = batteryRoot;

            if (batteryRoot != null) {
                presenter.batteryIconView = (AppCompatImageView) batteryRoot.findViewById(ViewIds.item_user_info_iv_icon);
                presenter.batteryTextView = (AppCompatTextView) batteryRoot.findViewById(ViewIds.item_user_info_tv_label);
                presenter.batteryDetailText = (AppCompatTextView) batteryRoot.findViewById(ViewIds.item_user_info_tv_value);
                View batteryDivider = batteryRoot.findViewById(ViewIds.item_user_info_divider_line_bottom);
                // The battery row's divider is hidden rather than stored.
                if (batteryDivider != null) batteryDivider.setVisibility(View.GONE);
            }

            presenter.updateBatteryIcon(presenter.authorized);
            if(presenter.activity != null && presenter.batteryTextView != null) {
                String battery = presenter.activity.getString(StringResourceIds.str_battery_level_colon);
                presenter.batteryTextView.setText(battery);
            }

            // The battery row container, stored as signalPanel, is the second clickable row in the
            // device card.
            if (presenter.signalPanel != null) {
                presenter.signalPanel.setOnClickListener(presenter);
            }
        }

        if (card3 != null) {
            final View activeRoot = card3.findViewById(ViewIds.include_active);
            presenter.signalRow = activeRoot;

            if (activeRoot != null) {
                presenter.lastActiveIconView = (AppCompatImageView) activeRoot.findViewById(ViewIds.item_user_info_iv_icon);
                presenter.lastActiveTextView = (AppCompatTextView) activeRoot.findViewById(ViewIds.item_user_info_tv_label);
                presenter.lastActiveDetailText = (AppCompatTextView) activeRoot.findViewById(ViewIds.item_user_info_tv_value);
                View dv = activeRoot.findViewById(ViewIds.item_user_info_divider_line_bottom);
                // The last-active row is the only row in card3, and its divider is hidden.
                if (dv != null) dv.setVisibility(View.GONE);
            }

            presenter.updateLastActiveIcon(presenter.authorized);
            if(presenter.activity != null && presenter.lastActiveTextView != null) {
                String active = presenter.activity.getString(StringResourceIds.str_last_active_time_colon);
                presenter.lastActiveTextView.setText(active);
            }
        }

        // activity was assigned this earlier in onCreate, so the loading dialog helper is created
        // before either the own-profile path or the fetch path runs.
        if (presenter.activity != null) {
            presenter.tagHolder = new LoadingDialogHelper2(presenter.activity);
        }
        if (directBack != null) {
            directBack.setOnClickListener(presenter);
        }

        // refreshView runs once all view references are stored. At this point the binder has only
        // the member-derived values; fetched or cached user data is applied after it.
        presenter.refreshView();

        // The saved "account" preference defaults to an empty string. For example, with no member
        // extra and no saved account, "" equals "" and the screen takes the own-profile path
        // whenever a cached user exists.
        boolean isSelf = CommonUtils.getStringPref("account", "").equals(presenter.userId);
        // This is a shared static cache. The setters below change this same object, so the
        // filled-in fields stay visible to other readers of it.
        UserAndDevice user = HamUtils.userAndDevice;
        if (isSelf && user != null) {
            // Fill empty fields of the own profile from the logged-in user's data
            UserData userDataAidl = LinkV7Manager.userData;
            if (userDataAidl != null) {
                if (TextUtils.isEmpty(user.getCallsign())) {
                    user.setCallsign(userDataAidl.getUcName());
                }
            }
            if (userDataAidl != null) {
                if (TextUtils.isEmpty(user.getEmail())) {
                    user.setEmail(userDataAidl.getUcOther());
                }
            }
            if (userDataAidl != null) {
                if (TextUtils.isEmpty(user.getContactInfo())) {
                    user.setContactInfo(userDataAidl.getUcTel());
                }
            }
            if (userDataAidl != null) {
                if (TextUtils.isEmpty(user.getCountryCode())) {
                    user.setCountryCode(userDataAidl.getUcTitle());
                }
            }
            // The own profile is shown straight from the cache, so no loading dialog is shown and
            // no task is submitted on this path.
            presenter.showUserAndDevice(user);
        } else {
            UserInfoActivity activity = presenter.activity;
            String account = presenter.userId;

            // With an empty account nothing is fetched and no dialog is shown, so the screen keeps
            // only the member-derived values set so far.
            if (activity != null && !TextUtils.isEmpty(account)) {
                if (presenter.tagHolder != null) {
                    presenter.tagHolder.showLoading();
                }
                // The task gets the account, a server id resolved from that account, and a weak
                // reference to the activity, so the queued task does not keep the activity
                // reachable on its own.
                FindUserAndDeviceTask task = new FindUserAndDeviceTask();
                task.userId = account;
                task.mcSrvId = LinkV7Manager.resolveVersion(account);
                task.contextRef = new WeakReference<>(activity);
                Handler.Callback callback = new UserDeviceMessageHandler(presenter, 1);
                Looper mainLooper = Looper.getMainLooper();
                // The handler is bound to the main looper, so its callback runs on the UI thread,
                // where the binder's views may be touched.
                task.handler = new Handler(mainLooper, callback);
                TimeUnit unit = ThreadConfig.timeUnit;
                // Submitted to the shared executor. The task carries the handler, and the loading
                // dialog shown above stays visible until something dismisses it.
                ExecutorHolder.executor.submit(task);
            }
        }
    }
    /**
     * The presenter is null-checked because the field is only assigned during onCreate.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            if (presenter.tagHolder != null) {
                // The dialog is dismissed so it does not outlive the activity while a fetch is
                // still pending.
                presenter.tagHolder.dismiss();
            }
            // The binder's member reference is dropped once the activity is destroyed.
            presenter.member = null;
        }
    }
}
