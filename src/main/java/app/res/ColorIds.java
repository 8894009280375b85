/*
 * Declares named int fields, all with distinct values, that are grouped only by name: most names
 * share a stem and differ by a state or position suffix such as disable, focused, normal, pressed,
 * start or end. Values ascend with the names in character order, one apart through color_white and
 * then with jumps. The fields are public, static and not final, so they can be read without an
 * instance and reassigned by any code. The class is abstract and has no methods, so its fields are
 * reached statically.
 */
package app.res;

public abstract class ColorIds {
    /**
     * From here through color_white each value is exactly one more than the line above: 156 fields
     * running from 2131099693 to 2131099848, with the names in character order.
     */
    public static int colorAccent = 2131099693;
    public static int colorCircleConnect = 2131099694;
    public static int colorCircleDefault = 2131099695;
    public static int colorExclaimConnect = 2131099696;
    public static int colorExclaimDefault = 2131099697;
    public static int colorPrimary = 2131099698;
    public static int colorPrimaryDark = 2131099699;
    public static int colorTickConnect = 2131099700;
    public static int colorTickDefault = 2131099701;
    public static int colorWhite = 2131099702;
    public static int colorWindowBackground = 2131099703;
    /**
     * colorWindowBackground, 2131099703, ends the camel-case names and color_a_bg takes the next
     * value, 2131099704, because an underscore sorts after every uppercase letter.
     */
    public static int color_a_bg = 2131099704;
    public static int color_bg_auth_flag_auth = 2131099705;
    public static int color_bg_auth_flag_normal = 2131099706;
    public static int color_bg_country_list = 2131099707;
    public static int color_bg_last_speak_info_1 = 2131099708;
    public static int color_bg_last_speak_info_2 = 2131099709;
    public static int color_bg_user_info = 2131099710;
    public static int color_black = 2131099711;
    public static int color_blue = 2131099712;
    /**
     * color_blue_half sorts right after color_blue because a name that is a prefix comes first, so
     * its value is 2131099713, one past color_blue.
     */
    public static int color_blue_half = 2131099713;
    public static int color_control_activated = 2131099714;
    public static int color_control_disable = 2131099715;
    public static int color_control_normal = 2131099716;
    public static int color_dark = 2131099717;
    public static int color_deep_blue = 2131099718;
    /**
     * Six default fields cover the states disable, focused, focused_2, normal, normal_button_solid
     * and pressed, holding 2131099719 through 2131099724.
     */
    public static int color_default_disable = 2131099719;
    public static int color_default_focused = 2131099720;
    public static int color_default_focused_2 = 2131099721;
    public static int color_default_normal = 2131099722;
    public static int color_default_normal_button_solid = 2131099723;
    public static int color_default_pressed = 2131099724;
    public static int color_desc_view = 2131099725;
    /**
     * The end field precedes the start field here because 'e' sorts before 's', so end has
     * 2131099726 and start has 2131099727.
     */
    public static int color_dialog_bg_end = 2131099726;
    public static int color_dialog_bg_start = 2131099727;
    /**
     * Twelve dialog button fields form a grid of two buttons by start and end by focused, normal
     * and pressed, 2 × 2 × 3 = 12, with values 2131099728 to 2131099739.
     */
    public static int color_dialog_button_1_end_focused = 2131099728;
    public static int color_dialog_button_1_end_normal = 2131099729;
    public static int color_dialog_button_1_end_pressed = 2131099730;
    public static int color_dialog_button_1_start_focused = 2131099731;
    public static int color_dialog_button_1_start_normal = 2131099732;
    public static int color_dialog_button_1_start_pressed = 2131099733;
    public static int color_dialog_button_2_end_focused = 2131099734;
    public static int color_dialog_button_2_end_normal = 2131099735;
    public static int color_dialog_button_2_end_pressed = 2131099736;
    public static int color_dialog_button_2_start_focused = 2131099737;
    public static int color_dialog_button_2_start_normal = 2131099738;
    public static int color_dialog_button_2_start_pressed = 2131099739;
    public static int color_divider = 2131099740;
    public static int color_divider_list = 2131099741;
    public static int color_divider_speak_log = 2131099742;
    public static int color_divider_stage_1 = 2131099743;
    public static int color_divider_stage_2 = 2131099744;
    public static int color_divider_view = 2131099745;
    public static int color_ff112c68 = 2131099746;
    public static int color_ff3333333 = 2131099747;
    public static int color_golden = 2131099748;
    public static int color_gray = 2131099749;
    public static int color_gray_1 = 2131099750;
    public static int color_gray_2 = 2131099751;
    public static int color_gray_user_info = 2131099752;
    public static int color_green = 2131099753;
    /**
     * The half_solid set and, further down, the login set each hold the same four states, disable,
     * focused, normal and pressed, at 2131099754 to 2131099757 and 2131099765 to 2131099768.
     */
    public static int color_half_solid_disable = 2131099754;
    public static int color_half_solid_focused = 2131099755;
    public static int color_half_solid_normal = 2131099756;
    public static int color_half_solid_pressed = 2131099757;
    public static int color_item_active = 2131099758;
    public static int color_item_disable = 2131099759;
    public static int color_item_normal = 2131099760;
    public static int color_launcher_background = 2131099761;
    public static int color_light = 2131099762;
    public static int color_light_user_info = 2131099763;
    public static int color_lock_overlay = 2131099764;
    public static int color_login_disable = 2131099765;
    public static int color_login_focused = 2131099766;
    public static int color_login_normal = 2131099767;
    public static int color_login_pressed = 2131099768;
    /**
     * Six marker fields pair solid and stroke with me, off_line and on_line; the three solid
     * values, 2131099769 to 2131099771, come before the three stroke values.
     */
    public static int color_marker_solid_me = 2131099769;
    public static int color_marker_solid_off_line = 2131099770;
    public static int color_marker_solid_on_line = 2131099771;
    public static int color_marker_stroke_me = 2131099772;
    public static int color_marker_stroke_off_line = 2131099773;
    public static int color_marker_stroke_on_line = 2131099774;
    /**
     * Eleven menu fields, 2131099775 to 2131099785, mix plain states with _2 variants, and each _2
     * state splits into end and start.
     */
    public static int color_menu_disable = 2131099775;
    public static int color_menu_disable_2 = 2131099776;
    public static int color_menu_focused = 2131099777;
    public static int color_menu_focused_2_end = 2131099778;
    public static int color_menu_focused_2_start = 2131099779;
    public static int color_menu_normal = 2131099780;
    public static int color_menu_normal_2_end = 2131099781;
    public static int color_menu_normal_2_start = 2131099782;
    public static int color_menu_pressed = 2131099783;
    public static int color_menu_pressed_2_end = 2131099784;
    public static int color_menu_pressed_2_start = 2131099785;
    public static int color_negative = 2131099786;
    public static int color_neutral = 2131099787;
    public static int color_normal = 2131099788;
    public static int color_normal_border = 2131099789;
    public static int color_normal_group = 2131099790;
    public static int color_offline = 2131099791;
    public static int color_online = 2131099792;
    public static int color_pink = 2131099793;
    public static int color_positive = 2131099794;
    /**
     * Fifteen ptt fields, 2131099795 to 2131099809, hold state names with numbered, solid and
     * ad_hoc suffixes.
     */
    public static int color_ptt_down = 2131099795;
    public static int color_ptt_down_solid = 2131099796;
    public static int color_ptt_focused = 2131099797;
    public static int color_ptt_focused_solid = 2131099798;
    public static int color_ptt_normal = 2131099799;
    public static int color_ptt_normal_1 = 2131099800;
    public static int color_ptt_normal_2 = 2131099801;
    public static int color_ptt_normal_ad_hoc = 2131099802;
    public static int color_ptt_normal_solid = 2131099803;
    public static int color_ptt_receive = 2131099804;
    public static int color_ptt_receive_1 = 2131099805;
    public static int color_ptt_receive_2 = 2131099806;
    public static int color_ptt_receive_solid = 2131099807;
    public static int color_ptt_send_1 = 2131099808;
    public static int color_ptt_send_2 = 2131099809;
    public static int color_q_h = 2131099810;
    /**
     * Four radio button fields cross checked and normal with bg and stroke, with values 2131099811
     * to 2131099814.
     */
    public static int color_radio_button_checked_bg = 2131099811;
    public static int color_radio_button_checked_stroke = 2131099812;
    public static int color_radio_button_normal_bg = 2131099813;
    public static int color_radio_button_normal_stroke = 2131099814;
    public static int color_red = 2131099815;
    public static int color_selected = 2131099816;
    public static int color_selected_group = 2131099817;
    public static int color_shadow = 2131099818;
    public static int color_speak_log_back_ground_color = 2131099819;
    public static int color_speak_log_progress_color = 2131099820;
    public static int color_speak_log_secondary_progress_color = 2131099821;
    public static int color_status_bar_back_ground = 2131099822;
    /**
     * Six switch fields cross thumb and track with checked, focused and normal, with values
     * 2131099823 to 2131099828.
     */
    public static int color_switch_thumb_checked = 2131099823;
    public static int color_switch_thumb_focused = 2131099824;
    public static int color_switch_thumb_normal = 2131099825;
    public static int color_switch_track_checked = 2131099826;
    public static int color_switch_track_focused = 2131099827;
    public static int color_switch_track_normal = 2131099828;
    public static int color_text_auth_flag_auth = 2131099829;
    public static int color_text_auth_flag_normal = 2131099830;
    public static int color_text_color_gray = 2131099831;
    public static int color_text_color_half_gray = 2131099832;
    public static int color_toast_back_ground = 2131099833;
    public static int color_tprs_focused = 2131099834;
    public static int color_transparent = 2131099835;
    public static int color_user_auth_bg = 2131099836;
    public static int color_user_auth_stroke = 2131099837;
    public static int color_user_info_bottom_navigation = 2131099838;
    /**
     * Six top status fields cross auth and normal with center, end and start, with values
     * 2131099839 to 2131099844.
     */
    public static int color_user_info_top_status_auth_center = 2131099839;
    public static int color_user_info_top_status_auth_end = 2131099840;
    public static int color_user_info_top_status_auth_start = 2131099841;
    public static int color_user_info_top_status_normal_center = 2131099842;
    public static int color_user_info_top_status_normal_end = 2131099843;
    public static int color_user_info_top_status_normal_start = 2131099844;
    public static int color_user_normal_bg = 2131099845;
    public static int color_user_normal_stroke = 2131099846;
    public static int color_view_normal = 2131099847;
    public static int color_white = 2131099848;
    /**
     * The one-apart run stops here: corner_color, 2131099860, is 12 above color_white's
     * 2131099848.
     */
    public static int corner_color = 2131099860;
    /**
     * laser_color jumps 51 further, to 2131099911.
     */
    public static int laser_color = 2131099911;
    /**
     * The next jump is 625, to 2131100536; music_volume_red_2 then follows at 2131100537.
     */
    public static int music_volume_red_1 = 2131100536;
    public static int music_volume_red_2 = 2131100537;
    /**
     * result_point_color jumps 12, to 2131100549, and result_view comes one after it.
     */
    public static int result_point_color = 2131100549;
    public static int result_view = 2131100550;
    /**
     * The two selector fields jump 7 from result_view, to 2131100557 and 2131100558.
     */
    public static int selector_switch_thumb_color = 2131100557;
    public static int selector_switch_track_color = 2131100558;
    /**
     * The last four fields jump 10 to 2131100568 and then run one apart through wait_light_2 at
     * 2131100571.
     */
    public static int viewfinder_frame = 2131100568;
    public static int viewfinder_mask = 2131100569;
    public static int wait_light_1 = 2131100570;
    public static int wait_light_2 = 2131100571;
}
