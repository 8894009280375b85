/*
 * Push-to-talk settings screen: a switch for a floating PTT button that depends on overlay
 * permission, a link to that button's size screen, a dialog that captures a custom PTT key, and
 * removal of the stored key. onCreate combines the "is_show_float_ptt_button" preference with the
 * current overlay permission to set the switch state and decide which rows are visible. onClick
 * either flips the switch when permission exists or opens the system overlay permission screen
 * through overlayPermissionLauncher, whose result goes to resultCallback. The switch listener,
 * dialog button listener and key listener are helper objects built with this activity.
 */
package com.zenlelio.ham.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.ScreenCallback;
import com.zenlelio.ham.R;
import com.zenlelio.ham.app.App;
import com.zenlelio.ham.base.BaseActivity;

import app.util.CommonUtils;
import app.util.HamUtils3;
import app.util.HamUtils2;
import util.HamUtils;

public class SettingPttActivity extends BaseActivity implements View.OnClickListener{

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public View floatPttButton;
    public AppCompatTextView floatPttSizeView;
    public SwitchCompat floatPttSwitch;
    /**
     * Receives the result of the overlay permission screen once registered in onCreate.
     */
    public final ScreenCallback resultCallback = new ScreenCallback(20, this);
    public final ActivityResultContracts.StartActivityForResult startActivityContract = new ActivityResultContracts.StartActivityForResult();
    /**
     * Stays null until onCreate registers it; onClick relies on onCreate having run first.
     */
    public ActivityResultLauncher overlayPermissionLauncher = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_ptt);

        AppCompatImageView back = findViewById(R.id.setting_ptt_image_view_back);
        back.setOnClickListener(this);

        // Registration happens during onCreate because the Activity Result API requires launchers
        // to be registered before the activity is started.
        overlayPermissionLauncher = registerForActivityResult(startActivityContract, resultCallback);

        floatPttButton = findViewById(R.id.setting_ptt_layout_show_float_ptt_button);
        floatPttButton.setOnClickListener(this);

        floatPttSizeView = findViewById(R.id.setting_ptt_tv_set_float_ptt_size);
        floatPttSizeView.setOnClickListener(this);

        AppCompatTextView pttKeyClearView = findViewById(R.id.setting_ptt_tv_set_custom_ptt_key);
        pttKeyClearView.setOnClickListener(this);

        AppCompatTextView removePttKeyView = findViewById(R.id.setting_ptt_tv_remove_custom_ptt_key);
        removePttKeyView.setOnClickListener(this);

        floatPttSwitch = findViewById(R.id.setting_ptt_switch_show_float_ptt_button);
        final boolean isShow = CommonUtils.getBooleanPref("is_show_float_ptt_button",false);

        boolean canDraw = HamUtils.canDrawOverlay(this);

        // The switch shows checked only if the preference is true and overlay permission is held;
        // a saved true with permission revoked shows unchecked.
        final boolean initCheckValue = !canDraw ? false : isShow;
        floatPttSwitch.setChecked( initCheckValue );

        // Without permission the switch is hidden and has no listener, so the row click in onClick
        // is the only way in, and it asks for permission instead of toggling.
        if(canDraw){
            floatPttSwitch.setVisibility(View.VISIBLE);
            floatPttSwitch.setOnCheckedChangeListener(this.switchCheckListener);
        }else{
            floatPttSwitch.setVisibility(View.GONE);
            floatPttSwitch.setOnCheckedChangeListener(null);
        }

        // The size row is visible only while the switch is checked.
        if(floatPttSwitch.isChecked()){
            if(this.floatPttSizeView != null)this.floatPttSizeView.setVisibility(View.VISIBLE);
        }else{
            if(this.floatPttSizeView != null)this.floatPttSizeView.setVisibility(View.GONE);
        }

        View lineAfterFloatButton = findViewById(R.id.setting_line_after_float_ptt_button);
        /**PNC-370单独处理**/
        boolean isSmallScreen = HamUtils3.isSmallScreen(this);

        // On the "PNC 370" model or on small screens, the float button row, size row and divider
        // are hidden whatever the steps above decided.
        if(Build.MODEL.equals("PNC 370") || isSmallScreen){
            floatPttButton.setVisibility(View.GONE);

            if(this.floatPttSizeView != null)this.floatPttSizeView.setVisibility(View.GONE);

            lineAfterFloatButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.setting_ptt_image_view_back) {
            finish();
        }else if(id == R.id.setting_ptt_layout_show_float_ptt_button){
            // Flipping the switch here reaches whatever checked-change listener is set on it, the
            // same as touching the switch.
            if(HamUtils.canDrawOverlay(this)){
                if(floatPttSwitch != null){
                    floatPttSwitch.setChecked(!floatPttSwitch.isChecked());
                }
            }else{
                // The overlay permission settings action exists from API 23 (M); on older versions
                // the click does nothing. A missing settings screen raises
                // ActivityNotFoundException, which is caught and ignored.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    Intent openAlertSettings = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse( "package:" + getPackageName() ));
                    try{
                        overlayPermissionLauncher.launch(openAlertSettings);
                    }catch (ActivityNotFoundException e){
                    }
                }
            }
        }else if(id == R.id.setting_ptt_tv_set_float_ptt_size){
            Intent prompt = new Intent(this, SettingFloatPttSizeActivity.class);
            this.startActivity(prompt);
        }else if(id == R.id.setting_ptt_tv_set_custom_ptt_key){
            // The dialog asks the user to press a key: PttKeyListener receives key events while it
            // is shown, the positive button is handled by DialogClickListener, and the negative
            // button by DismissDialogListener.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            alertDialog.setTitle(getString(R.string.str_hint));
            alertDialog.setMessage(R.string.str_please_try_to_press_any_key_down_as_ptt);
            alertDialog.setIcon(R.drawable.ic_alert_ff0000);
            DialogClickListener listener = new DialogClickListener(5, this);
            alertDialog.setPositiveButton(R.string.str_clear_customize_ptt_key, listener);

            DismissDialogListener listener2 = new DismissDialogListener(9);
            alertDialog.setNegativeButton(R.string.str_cancel, listener2);

            AlertDialog dialog = alertDialog.create();
            HamUtils2.setDialogWindowType(dialog);
            dialog.show();

            HamUtils2.setDialogButtonFocus(dialog);
            PttKeyListener pttKeyListener = new PttKeyListener(this);
            dialog.setOnKeyListener(pttKeyListener);
        }else if(id == R.id.setting_ptt_tv_remove_custom_ptt_key){
            // Removes the stored custom key code from the "ham_share" preferences; apply writes in
            // the background, and the success toast appears whether or not a key was stored.
            App.instance.getSharedPreferences("ham_share", Context.MODE_PRIVATE).edit().remove("custom_ptt_key_code").apply();
            String message = this.getString(R.string.str_remove_success);
            HamUtils.showCustomToast(this, message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * As a field initializer this runs when the activity is constructed, before onCreate, so the
     * listener already exists when onCreate attaches it.
     */
    public final CheckedChangeHandler switchCheckListener = new CheckedChangeHandler(this, 5);

}
