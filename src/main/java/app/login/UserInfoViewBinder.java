/*
 * Holds the views of the user-info screen and fills them from plain fields. Before refreshView is
 * called, userId, nickname, countryCode, authorized, avatarLoaded and iconResId must be set.
 * refreshView first applies the normal or authorized colour scheme through updateAuthStyle. It
 * then writes the ID, nickname, avatar and country, and sets which rows are visible. Each card's
 * visibility is then read back from one row, so rows are always decided before cards. onClick
 * handles back and the battery and signal detail screens, and showUserAndDevice hands data to the
 * UI thread.
 */
package app.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.card.MaterialCardView;
import com.hbb20.CCPCountry;
import com.zenlelio.ham.activity.DetailBatteryActivity;
import com.zenlelio.ham.activity.DetailSignalActivity;
import com.zenlelio.ham.activity.DispatchRunnable;
import com.zenlelio.ham.activity.UserInfoActivity;
import com.zenlelio.ham.bean.MemberEntity;
import com.zenlelio.ham.bean.UserAndDevice;

import app.res.R;
import app.util.CommonUtils;
import app.util.CountryFinder;
import app.util.LoadingDialogHelper2;

/**
 * 用户信息界面的视图显示与点击处理
 */
public final class UserInfoViewBinder implements View.OnClickListener {
    public int position;
    /**
     * refreshView passes this to updateAuthStyle each time, so a change shows only after the next
     * refresh.
     */
    public boolean authorized = false; // 是否已鉴权
    /**
     * refreshView loads the avatar from iconResId only while this is true; when false, the avatar
     * image is left as it is.
     */
    public boolean avatarLoaded = false; // 是否已加载头像
    /**
     * Must name an existing drawable whenever avatarLoaded is true, because refreshView loads it
     * with no fallback resource.
     */
    public int iconResId = 0; // 图标资源ID
    /**
     * Shown in userIdText, and passed to both detail screens from onClick under a different extra
     * key for each.
     */
    public String userId = "";
    /**
     * An empty or null nickname leaves nicknameText untouched instead of clearing it.
     */
    public String nickname = "";
    /**
     * A country name code that CountryFinder resolves to a display name. An empty value, or "NULL"
     * in any letter case, hides countryRow.
     */
    public String countryCode = "";
    public MemberEntity member; // 成员实体对象
    /**
     * Used as the Context for every drawable and colour lookup. While it is null, icons, avatar
     * and card colours are left unchanged, and the user ID is not written.
     */
    public UserInfoActivity activity; // 主Activity引用
    public View topPanel;
    public View detailPanel;
    public View nameRow;
    public View userSection;
    public View accountPanel; // 账号面板
    public View typePanel;
    public View deviceRow;
    /**
     * The only view that refreshView makes visible; cardAddress follows its visibility.
     */
    public View deviceSection;
    public View modelPanelView; // 设备型号面板
    public View brandPanel; // 设备品牌面板
    public View lastActivePanel; // 最后活跃面板
    public View regionPanel;
    /**
     * Its visibility, derived from countryCode, decides whether cardAbout is shown.
     */
    public View countryRow;
    public View cityRow;
    public View addressPanel;
    public View cityPanel;
    public View aboutPanel;
    public View signatureRow;
    public View cardSignature;
    /**
     * Hidden on every refresh, which in turn makes cardRegion hidden.
     */
    public View signalRow;
    public View signalPanel;
    /**
     * Hidden on every updateAuthStyle call.
     */
    public View bottomCard;
    public View accountItemView;
    public View addressItemView;
    public View genderItemView;
    public View signatureItemView;
    public View contactItemView;
    public View typeItemView;
    public View signalItemView;
    // 头像视图
    public AppCompatImageView avatarIcon = null; // 头像图标
    public AppCompatImageView avatarBg; // 头像背景图
    /**
     * Shown only while updateAuthStyle is called with auth true.
     */
    public AppCompatImageView authBadge; // 认证标签图
    // 昵称
    public AppCompatTextView nicknameText;
    // 国家
    public AppCompatTextView countryText = null; // 国家文本
    // 城市
    public AppCompatTextView cityTextView = null; // 城市文本
    public AppCompatImageView cityIconView = null; // 城市图标
    public AppCompatTextView cityDetailText = null; // 城市详情文本
    // 性别
    public AppCompatImageView genderIconView = null; // 性别图标
    public AppCompatTextView genderTextView = null; // 性别文本
    public AppCompatTextView genderDetailText = null;
    // 地址
    public AppCompatImageView addressIconView = null; // 地址图标
    public AppCompatTextView addressTextView = null; // 地址文本
    public AppCompatTextView addressDetailText = null; // 地址详情文本
    // 关于我
    public AppCompatImageView aboutMeIconView = null; // 关于我图标
    public AppCompatTextView aboutMeTextView = null; // 关于我文本
    public AppCompatTextView aboutMeDetailText = null; // 关于我详情文本
    // 签名
    public AppCompatImageView signatureIconView = null; // 签名图标
    public AppCompatTextView signatureTextView = null; // 签名文本
    public AppCompatTextView signatureDetailText = null; // 签名详情文本
    // 联系
    public AppCompatImageView contactIconView = null; // 联系图标
    public AppCompatTextView contactTextView = null; // 联系文本
    public AppCompatTextView contactDetailText = null; // 联系详情文本
    // 电池
    public AppCompatImageView batteryIconView = null; // 电池图标
    public AppCompatTextView batteryTextView = null; // 电池文本
    public AppCompatTextView batteryDetailText = null; // 电池详情文本
    // 品牌
    public AppCompatImageView brandIconView = null; // 品牌图标
    public AppCompatTextView brandTextView = null; // 品牌文本
    public AppCompatTextView brandDetailText = null; // 品牌详情文本
    // 最后活跃
    public AppCompatImageView lastActiveIconView = null; // 最后活跃图标
    public AppCompatTextView lastActiveTextView = null; // 最后活跃文本
    public AppCompatTextView lastActiveDetailText = null; // 最后活跃详情文本
    // 型号
    public AppCompatImageView modelIconView = null; // 型号图标
    public AppCompatTextView modelTextView = null; // 型号文本
    public AppCompatTextView modelDetailText = null; // 型号详情文本
    // 类型
    public AppCompatImageView typeIconView = null; // 类型图标
    public AppCompatTextView typeTextView = null; // 类型文本
    public AppCompatTextView typeDetailText = null; // 类型详情文本
    // 区域
    public AppCompatImageView regionIconView = null; // 区域图标
    public AppCompatTextView regionTextView = null; // 区域文本
    // 信号
    public AppCompatImageView signalIconView = null; // 信号图标
    public AppCompatTextView signalTextView = null; // 信号文本
    public AppCompatTextView signalDetailText = null; // 信号详情文本
    // 账号
    public AppCompatImageView accountIconView = null; // 账号图标
    public AppCompatTextView accountTextView = null; // 账号文本
    public AppCompatTextView userIdText = null; // 用户代码文本
    // 卡片
    public MaterialCardView cardAbout;
    public MaterialCardView cardAddress;
    public MaterialCardView cardRegion;
    // 标签持有者
    public LoadingDialogHelper2 tagHolder;
    public View rootView;

    /**
     * 设置关于我图标（普通 / 鉴权）
     */
    public final void updateAboutMeIcon(boolean auth) {
        // Does nothing unless both the activity and the icon view are set. A null drawable keeps
        // the current image, so the icon never goes blank. Every update...Icon method below
        // follows this same pattern with its own pair of normal and _auth drawables.
        if (this.activity != null) {
            if (this.aboutMeIconView != null) {
                Drawable drawable;
                if (auth) {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_about_me_auth);
                } else {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_about_me);
                }

                if (drawable != null) {
                    this.aboutMeIconView.setImageDrawable(drawable); // 关于我图标
                }
            }

        }
    }

    /**
     * 设置地址图标（普通 / 鉴权）
     */
    public final void updateAddressIcon(boolean auth) {
        // None of the icon methods is called by refreshView or updateAuthStyle. To keep the icons
        // in step with the card colours, call each one with the same auth value that refreshView
        // uses from authorized.
        if (this.activity != null) {
            if (this.addressIconView != null) {
                Drawable drawable;
                if (auth) {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_address_auth);
                } else {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_address);
                }

                if (drawable != null) {
                    this.addressIconView.setImageDrawable(drawable); // 地址图标
                }
            }

        }
    }

    /**
     * 刷新界面：按鉴权状态设置样式，填充用户代码、昵称与国家，并设置各行与卡片的显隐
     */
    public final void refreshView() {
        // 按鉴权状态设置样式（普通 / 鉴权）
        updateAuthStyle(authorized);

        // The ID is written only while activity is non-null. Unlike the nickname below, it is
        // written even when empty, so an empty userId clears the text.
        String shownUserId;
        if (this.activity != null) {
            shownUserId = this.userId;
            if (this.userIdText != null) {
                this.userIdText.setText(shownUserId); // 用户代码
            }
        }

        if (this.nicknameText != null && !TextUtils.isEmpty(this.nickname)) {
            this.nicknameText.setText(this.nickname); // 昵称
        }

        // The labelled block lets the true case skip the fallback assignment. For example, "cn"
        // gives true, while "", null or "Null" give false.
        boolean hasCountryCode;
        checkCountryCode:
        {
            if (!TextUtils.isEmpty(this.countryCode)) {
                String code = this.countryCode;
                if (!"NULL".equalsIgnoreCase(code)) {
                    hasCountryCode = true;
                    break checkCountryCode;
                }
            }

            hasCountryCode = false;
        }

        // 设置头像
        if (this.activity != null && this.avatarLoaded && this.avatarIcon != null) {
            StringBuilder logText = new StringBuilder();
            logText.append("setImageResource ");
            logText.append(this.iconResId);
            logText.append("");
            CommonUtils.logDebug("ham_UserAndDeviceHelpV3", logText.toString());
            // A null drawable keeps whatever avatar was shown before.
            Drawable avatar = AppCompatResources.getDrawable(this.activity, this.iconResId);
            if (avatar != null) {
                this.avatarIcon.setImageDrawable(avatar); // 头像图标
            }
        }

        // 设置国家名称
        if (this.activity != null && this.countryText != null) {
            // Shows the resolved country name, not the raw code. An empty code, or one
            // CountryFinder cannot resolve, yields "", so stale text is cleared rather than kept.
            String countryName = this.countryCode;
            if (!TextUtils.isEmpty(countryName) && !TextUtils.isEmpty(countryName)) {
                CCPCountry country = CountryFinder.findCountryByNameCode(this.activity, null, countryName);
                if (country != null) {
                    countryName = country.getName();
                } else {
                    countryName = "";
                }
            } else {
                countryName = "";
            }

            this.countryText.setText(countryName); // 国家文本
        }

        // Set before the cards below, because cardAbout reads this row's visibility.
        if (this.countryRow != null) {
            if (hasCountryCode) {
                this.countryRow.setVisibility(View.VISIBLE); // 国家行
            } else {
                this.countryRow.setVisibility(View.GONE); // 国家行
            }
        }

        // These rows and panels are hidden on every refresh, whatever data is held. regionPanel
        // and addressPanel were already hidden by updateAuthStyle.
        if (this.accountPanel != null) {
            this.accountPanel.setVisibility(View.GONE); // 账号面板
        }
        if (this.typePanel != null) {
            this.typePanel.setVisibility(View.GONE);
        }
        if (this.regionPanel != null) {
            this.regionPanel.setVisibility(View.GONE);
        }
        if (this.cardSignature != null) {
            this.cardSignature.setVisibility(View.GONE);
        }

        if (this.userSection != null) {
            this.userSection.setVisibility(View.GONE);
        }
        if (this.addressPanel != null) {
            this.addressPanel.setVisibility(View.GONE);
        }
        if (this.detailPanel != null) {
            this.detailPanel.setVisibility(View.GONE);
        }
        if (this.signatureRow != null) {
            this.signatureRow.setVisibility(View.GONE);
        }
        if (this.aboutPanel != null) {
            this.aboutPanel.setVisibility(View.GONE);
        }

        // This section is forced visible on every refresh, so cardAddress below is shown whenever
        // deviceSection exists.
        if (this.deviceSection != null) {
            this.deviceSection.setVisibility(View.VISIBLE);
        }
        if (this.cityRow != null) {
            this.cityRow.setVisibility(View.GONE);
        }
        if (this.cityPanel != null) {
            this.cityPanel.setVisibility(View.GONE);
        }
        if (this.signalPanel != null) {
            this.signalPanel.setVisibility(View.GONE);
        }
        if (this.accountItemView != null) {
            this.accountItemView.setVisibility(View.GONE);
        }
        if (this.signalRow != null) {
            this.signalRow.setVisibility(View.GONE);
        }

        // 卡片的显隐跟随其中的行
        if (this.cardAbout != null) {
            // Cards are handled last because each one reads a row's visibility set just above. A
            // null countryRow also hides the card. For example, with countryCode "NULL",
            // countryRow is GONE, so cardAbout is GONE.
            boolean hasCountry = this.countryRow != null
                    && this.countryRow.getVisibility() == View.VISIBLE;
            this.cardAbout.setVisibility(hasCountry ? View.VISIBLE : View.GONE);
        }
        if (this.cardAddress != null) {
            // deviceSection was just set VISIBLE, so this card is hidden only when deviceSection
            // is null.
            boolean hasDeviceSection = this.deviceSection != null
                    && this.deviceSection.getVisibility() == View.VISIBLE;
            this.cardAddress.setVisibility(hasDeviceSection ? View.VISIBLE : View.GONE);
        }
        if (this.cardRegion != null) {
            // signalRow was hidden above, so with the current steps cardRegion ends up GONE after
            // every refresh.
            boolean hasSignalRow = this.signalRow != null
                    && this.signalRow.getVisibility() == View.VISIBLE;
            this.cardRegion.setVisibility(hasSignalRow ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * 按鉴权状态设置头像背景、卡片颜色与鉴权标记（普通 / 鉴权）
     */
    public final void updateAuthStyle(boolean auth) {
        // Unlike the icon methods, the background is set even when the lookup returns null, which
        // clears the image.
        if (this.activity != null && this.avatarBg != null) {
            Drawable background;
            if (auth) {
                background = AppCompatResources.getDrawable(this.activity, R.drawable.shape_bg_user_auth);
            } else {
                background = AppCompatResources.getDrawable(this.activity, R.drawable.shape_bg_user_normal);
            }

            this.avatarBg.setImageDrawable(background); // 头像背景
        }

        // When activity is null, backgroundColor becomes -1 and strokeColor -2. The card updates
        // below test for these values and then leave the cards' existing colours in place.
        int color;
        int backgroundColor;
        int strokeColor;
        if (this.activity != null) {
            if (auth) {
                color = this.activity.getResources().getColor(R.color.color_user_auth_bg);
            } else {
                color = this.activity.getResources().getColor(R.color.color_user_normal_bg);
            }

            backgroundColor = color;
        } else {
            backgroundColor = -1;
        }

        int stroke;
        if (this.activity != null) {
            if (auth) {
                stroke = this.activity.getResources().getColor(R.color.color_user_auth_stroke);
            } else {
                stroke = this.activity.getResources().getColor(R.color.color_user_normal_stroke);
            }

            strokeColor = stroke;
        } else {
            strokeColor = -2;
        }

        // All three cards receive the same colour pair, so they always match each other after a
        // call with activity set.
        if (this.cardAbout != null) {
            if (backgroundColor != -1) {
                this.cardAbout.setCardBackgroundColor(backgroundColor); // 卡片背景色
            }

            if (strokeColor != -2) {
                this.cardAbout.setStrokeColor(strokeColor); // 卡片描边色
            }
        }

        if (this.cardAddress != null) {
            if (backgroundColor != -1) {
                this.cardAddress.setCardBackgroundColor(backgroundColor);
            }

            if (strokeColor != -2) {
                this.cardAddress.setStrokeColor(strokeColor);
            }
        }

        if (this.cardRegion != null) {
            if (backgroundColor != -1) {
                this.cardRegion.setCardBackgroundColor(backgroundColor);
            }

            if (strokeColor != -2) {
                this.cardRegion.setStrokeColor(strokeColor);
            }
        }

        // The badge follows auth on every call, even when activity is null, because it needs no
        // resources.
        if (this.authBadge != null) {
            if (auth) {
                this.authBadge.setVisibility(View.VISIBLE); // 鉴权标记
            } else {
                this.authBadge.setVisibility(View.GONE); // 鉴权标记
            }
        }

        // These three views are hidden whatever auth is. refreshView hides regionPanel and
        // addressPanel again afterwards, so their final state is GONE either way.
        if (this.regionPanel != null) {
            this.regionPanel.setVisibility(View.GONE);
        }

        if (this.addressPanel != null) {
            this.addressPanel.setVisibility(View.GONE);
        }

        if (this.bottomCard != null) {
            this.bottomCard.setVisibility(View.GONE);
        }

    }

    /**
     * 设置电量图标（普通 / 鉴权）
     */
    public final void updateBatteryIcon(boolean auth) {
        if (this.activity != null) {
            if (this.batteryIconView != null) {
                Drawable drawable;
                if (auth) {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_battery_auth);
                } else {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_battery);
                }

                if (drawable != null) {
                    this.batteryIconView.setImageDrawable(drawable); // 电池图标
                }
            }

        }
    }

    /**
     * 设置设备品牌图标（普通 / 鉴权）
     */
    public final void updateBrandIcon(boolean auth) {
        // The brand icon follows the same null rules; without an activity, a brand icon set
        // earlier stays as it was.
        if (this.activity != null) {
            if (this.brandIconView != null) {
                Drawable drawable;
                if (auth) {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_device_brand_auth);
                } else {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_device_brand);
                }

                if (drawable != null) {
                    this.brandIconView.setImageDrawable(drawable); // 设备品牌图标
                }
            }

        }
    }

    /**
     * 设置城市图标（普通 / 鉴权）
     */
    public final void updateCityIcon(boolean auth) {
        if (this.activity != null) {
            if (this.cityIconView != null) {
                Drawable drawable;
                if (auth) {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_city_auth);
                } else {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_city);
                }

                if (drawable != null) {
                    this.cityIconView.setImageDrawable(drawable); // 城市图标
                }
            }

        }
    }

    /**
     * 设置联系图标（普通 / 鉴权）
     */
    public final void updateContactIcon(boolean auth) {
        if (this.activity != null) {
            if (this.contactIconView != null) {
                Drawable drawable;
                if (auth) {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_contact_auth);
                } else {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_contact);
                }

                if (drawable != null) {
                    this.contactIconView.setImageDrawable(drawable); // 联系图标
                }
            }

        }
    }

    /**
     * 设置账号图标（普通 / 鉴权）
     */
    public final void updateAccountIcon(boolean auth) {
        if (this.activity != null) {
            if (this.accountIconView != null) {
                Drawable drawable;
                if (auth) {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_device_account_auth);
                } else {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_device_account);
                }

                if (drawable != null) {
                    this.accountIconView.setImageDrawable(drawable); // 账号图标
                }
            }

        }
    }

    /**
     * 设置设备类型图标（普通 / 鉴权）
     */
    public final void updateTypeIcon(boolean auth) {
        if (this.activity != null) {
            if (this.typeIconView != null) {
                Drawable drawable;
                if (auth) {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_device_type_auth);
                } else {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_device_type);
                }

                if (drawable != null) {
                    this.typeIconView.setImageDrawable(drawable); // 设备类型图标
                }
            }

        }
    }

    /**
     * 设置最后活跃图标（普通 / 鉴权）
     */
    public final void updateLastActiveIcon(boolean auth) {
        if (this.activity != null) {
            if (this.lastActiveIconView != null) {
                Drawable drawable;
                if (auth) {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_last_active_auth);
                } else {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_last_active);
                }

                if (drawable != null) {
                    this.lastActiveIconView.setImageDrawable(drawable); // 最后活跃图标
                }
            }

        }
    }

    /**
     * 设置型号图标（普通 / 鉴权）
     */
    public final void updateModelIcon(boolean auth) {
        if (this.activity != null) {
            if (this.modelIconView != null) {
                Drawable drawable;
                if (auth) {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_device_model_auth);
                } else {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_device_model);
                }

                if (drawable != null) {
                    this.modelIconView.setImageDrawable(drawable); // 设备型号图标
                }
            }

        }
    }

    /**
     * 设置签名图标（普通 / 鉴权）
     */
    public final void updateSignatureIcon(boolean auth) {
        if (this.activity != null) {
            if (this.signatureIconView != null) {
                Drawable drawable;
                if (auth) {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_personal_signature_auth);
                } else {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_personal_signature);
                }

                if (drawable != null) {
                    this.signatureIconView.setImageDrawable(drawable); // 签名图标
                }
            }

        }
    }

    /**
     * 设置区域图标（普通 / 鉴权）
     */
    public final void updateRegionIcon(boolean auth) {
        if (this.activity != null) {
            if (this.regionIconView != null) {
                Drawable drawable;
                if (auth) {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_region_auth);
                } else {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_region);
                }

                if (drawable != null) {
                    this.regionIconView.setImageDrawable(drawable); // 区域图标
                }
            }

        }
    }

    /**
     * 设置信号强度图标（普通 / 鉴权）
     */
    public final void updateSignalIcon(boolean auth) {
        if (this.activity != null) {
            if (this.signalIconView != null) {
                Drawable drawable;
                if (auth) {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_signal_strength_auth);
                } else {
                    drawable = AppCompatResources.getDrawable(this.activity, R.drawable.ic_signal_strength);
                }

                if (drawable != null) {
                    this.signalIconView.setImageDrawable(drawable); // 信号图标
                }
            }

        }
    }

    /**
     * 点击事件处理：返回、电池详情、信号详情
     */
    @Override
    public final void onClick(View v) {
        // This one listener serves three views, told apart by view ID; a click on any other view
        // does nothing.
        int id = v.getId();
        if (id == R.id.user_info_iv_back) {
            activity.finish();
        } else if (id == R.id.include_battery) {
            if (activity != null) {
                // Each detail screen reads userId from its own extra key, so the battery and
                // signal keys must stay in step with what those activities read.
                Intent intent = new Intent(activity, DetailBatteryActivity.class);
                // 传递用户id
                intent.putExtra("extra_key_user_id_show_battery", this.userId);
                activity.startActivity(intent);
            }
        } else if (id == R.id.include_signal_strength) {
            if (activity != null) {
                Intent intent = new Intent(activity, DetailSignalActivity.class);
                // 传递用户id
                intent.putExtra("extra_key_user_id_show_signal", this.userId);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 在 UI 线程上显示用户与设备信息
     */
    public final void showUserAndDevice(UserAndDevice userAndDevice) {
        // With no activity the data is dropped without a log. Otherwise the binder and the data
        // are posted to the UI thread, so this may be called from any thread.
        if (null != activity) {
            activity.runOnUiThread(new DispatchRunnable(
                    27,
                    this,
                    userAndDevice));
        }
    }
}
