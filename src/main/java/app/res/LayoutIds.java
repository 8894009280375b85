/*
 * Maps each layout name to a fixed int through public static fields that other code reads by class
 * name, as in LayoutIds.activity_main. The fields are not final, so every read happens at run
 * time, any code can reassign a value, and none of them can serve as a switch case label, which
 * needs a constant expression. Values rise strictly from top to bottom, 2131492892 through
 * 2131493202, so no two fields share one, while several jumps leave numbers that no field holds.
 * Names mostly follow alphabetical order, and where a name breaks it the values still follow field
 * position.
 */
package app.res;

/**
 * Abstract and without a declared constructor, so new LayoutIds() does not compile; nothing here
 * needs an instance, since every member is static.
 */
public abstract class LayoutIds {
    /**
     * Starts a run of 133 fields where each value is one above the field before it, ending at
     * 2131492892 + 132 = 2131493024 on the last actvitity_ field.
     */
    public static int ac_test = 2131492892;
    public static int ac_test_guide = 2131492893;
    public static int activity_about_sim = 2131492894;
    public static int activity_about_th = 2131492895;
    public static int activity_about_us = 2131492896;
    public static int activity_account_security = 2131492897;
    /**
     * A _v2 name gets its own value, here 2131492898, one above its plain counterpart, so code
     * choosing between the two versions has to pick the field; the two never share a number.
     */
    public static int activity_account_security_v2 = 2131492898;
    public static int activity_activate_account = 2131492899;
    public static int activity_activate_account_v2 = 2131492900;
    public static int activity_ad_hoc = 2131492901;
    public static int activity_announcement = 2131492902;
    public static int activity_announcement_detail = 2131492903;
    public static int activity_apply_account = 2131492904;
    public static int activity_aprs = 2131492905;
    public static int activity_audio_half_single_call = 2131492906;
    public static int activity_audio_to_morse = 2131492907;
    public static int activity_auth_record = 2131492908;
    public static int activity_auth_submit = 2131492909;
    public static int activity_authenticate = 2131492910;
    public static int activity_authenticate_2 = 2131492911;
    public static int activity_batch_build = 2131492912;
    public static int activity_battery = 2131492913;
    public static int activity_ble_type_list = 2131492914;
    public static int activity_bm = 2131492915;
    public static int activity_bt_le = 2131492916;
    public static int activity_bt_spp = 2131492917;
    public static int activity_byte_count = 2131492918;
    public static int activity_cancel_account = 2131492919;
    public static int activity_chain_add = 2131492920;
    public static int activity_chain_edit = 2131492921;
    public static int activity_chain_link_list = 2131492922;
    public static int activity_chain_list = 2131492923;
    public static int activity_chain_list_v2 = 2131492924;
    public static int activity_channel_group = 2131492925;
    public static int activity_channel_list = 2131492926;
    public static int activity_check_version = 2131492927;
    /**
     * The _debug entry follows its base name by one value, 2131492927 then 2131492928, and nothing
     * in this class marks it apart from the other entries.
     */
    public static int activity_check_version_debug = 2131492928;
    public static int activity_confirm_upgrade = 2131492929;
    public static int activity_contact_us = 2131492930;
    public static int activity_country_list = 2131492931;
    public static int activity_data_detail = 2131492932;
    public static int activity_device_info = 2131492933;
    public static int activity_explain = 2131492934;
    public static int activity_external_device = 2131492935;
    public static int activity_frequency_step = 2131492936;
    public static int activity_group_edit = 2131492937;
    public static int activity_group_edit_v2 = 2131492938;
    public static int activity_iccid = 2131492939;
    public static int activity_idt_set = 2131492940;
    /**
     * This name breaks the alphabetical order around it, since by name it would sort after the
     * activity_login group, yet its value 2131492941 is one above the field before it and one
     * below the next, so values track field position, not name.
     */
    public static int activity_zenlelio_web = 2131492941;
    public static int activity_login = 2131492942;
    /**
     * activity_login1 and activity_login2 sort after activity_login because a shorter name that is
     * a prefix comes first, and before activity_login_silent_v2 because '1' and '2' precede '_' in
     * character order; the values follow the same order, 2131492942 to 2131492946.
     */
    public static int activity_login1 = 2131492943;
    public static int activity_login2 = 2131492944;
    public static int activity_login_silent_v2 = 2131492945;
    public static int activity_login_use_ip = 2131492946;
    public static int activity_main = 2131492947;
    public static int activity_main_mini = 2131492948;
    public static int activity_map = 2131492949;
    public static int activity_member_list = 2131492950;
    public static int activity_menu_list = 2131492951;
    public static int activity_menu_of_my_group = 2131492952;
    public static int activity_mini_menu = 2131492953;
    /**
     * The eight my_group add and edit fields take the plain, _mini, _mini_v2 and _v2 forms in that
     * order, since '_mini' sorts before '_v2', giving 2131492954 through 2131492961.
     */
    public static int activity_my_group_add = 2131492954;
    public static int activity_my_group_add_mini = 2131492955;
    public static int activity_my_group_add_mini_v2 = 2131492956;
    public static int activity_my_group_add_v2 = 2131492957;
    public static int activity_my_group_edit = 2131492958;
    public static int activity_my_group_edit_mini = 2131492959;
    public static int activity_my_group_edit_mini_v2 = 2131492960;
    public static int activity_my_group_edit_v2 = 2131492961;
    public static int activity_my_group_list = 2131492962;
    public static int activity_my_group_list_mini = 2131492963;
    public static int activity_not_support = 2131492964;
    public static int activity_pick_continent = 2131492965;
    public static int activity_pick_country = 2131492966;
    public static int activity_pick_ip = 2131492967;
    public static int activity_pick_ptt_tone_down = 2131492968;
    public static int activity_pick_ptt_tone_up = 2131492969;
    public static int activity_privacy = 2131492970;
    public static int activity_qr_code = 2131492971;
    public static int activity_scan_code_result = 2131492972;
    public static int activity_scanner = 2131492973;
    public static int activity_security_center = 2131492974;
    public static int activity_set = 2131492975;
    public static int activity_set_float_ptt_size = 2131492976;
    public static int activity_set_location_share = 2131492977;
    public static int activity_set_log_print = 2131492978;
    public static int activity_set_status = 2131492979;
    public static int activity_set_transmission = 2131492980;
    public static int activity_set_tx_follow = 2131492981;
    public static int activity_set_v2 = 2131492982;
    public static int activity_set_vibrator = 2131492983;
    public static int activity_set_visualize = 2131492984;
    /**
     * activity_setting_ names follow the activity_set_ names because 'set_' sorts before 'sett'
     * ('_' is below 't'), so 2131492984 ends one group and 2131492985 starts the next.
     */
    public static int activity_setting_ble = 2131492985;
    public static int activity_setting_custom = 2131492986;
    public static int activity_setting_font_size = 2131492987;
    public static int activity_setting_gps = 2131492988;
    public static int activity_setting_half_single_call = 2131492989;
    public static int activity_setting_map_pick = 2131492990;
    public static int activity_setting_near_by = 2131492991;
    public static int activity_setting_ptt = 2131492992;
    public static int activity_setting_volume = 2131492993;
    public static int activity_setting_vox = 2131492994;
    public static int activity_setting_vox_custom = 2131492995;
    public static int activity_setting_work_mode = 2131492996;
    public static int activity_share = 2131492997;
    public static int activity_sim_data = 2131492998;
    public static int activity_sort_channel = 2131492999;
    public static int activity_test_2 = 2131493000;
    public static int activity_test_cw = 2131493001;
    public static int activity_text_to_morse = 2131493002;
    public static int activity_tone_adjust_small = 2131493003;
    public static int activity_tot = 2131493004;
    public static int activity_tts = 2131493005;
    public static int activity_update_user = 2131493006;
    public static int activity_user_info = 2131493007;
    /**
     * The _v1, _v2 and _v3 variants take 2131493008 to 2131493010, right after the plain
     * activity_user_info at 2131493007, so a _v4 placed in name order would need 2131493011, which
     * activity_user_modify already holds.
     */
    public static int activity_user_info_v1 = 2131493008;
    public static int activity_user_info_v2 = 2131493009;
    public static int activity_user_info_v3 = 2131493010;
    public static int activity_user_modify = 2131493011;
    public static int activity_version_down_load_detail = 2131493012;
    public static int activity_vham_devices = 2131493013;
    public static int activity_vol_gain_mode = 2131493014;
    public static int activity_vol_num = 2131493015;
    public static int activity_volume = 2131493016;
    public static int activity_vox_group = 2131493017;
    public static int activity_welcome = 2131493018;
    public static int activity_welcome_use = 2131493019;
    public static int activity_wl_card = 2131493020;
    /**
     * The actvitity_ prefix sorts after every activity_ name because 'v' follows 'i' at the fourth
     * letter, which is why these four close the run instead of mixing in with the others.
     */
    public static int actvitity_cw_to_morse = 2131493021;
    public static int actvitity_im = 2131493022;
    public static int actvitity_member_detail = 2131493023;
    public static int actvitity_wkwl = 2131493024;
    /**
     * The run breaks here: 2131493028 is four above 2131493024, leaving 2131493025 through
     * 2131493027 to no field in this class.
     */
    public static int common_layout_ip = 2131493028;
    /**
     * Another jump, of 17, to 2131493045; from here the dialog_ names run unbroken by one to
     * 2131493055.
     */
    public static int dialog_auth_big_screen = 2131493045;
    public static int dialog_auth_small_screen = 2131493046;
    public static int dialog_custom = 2131493047;
    public static int dialog_custom_v2 = 2131493048;
    public static int dialog_delete_group_options = 2131493049;
    public static int dialog_edit_group = 2131493050;
    public static int dialog_loading = 2131493051;
    public static int dialog_privacy = 2131493052;
    public static int dialog_rename_group = 2131493053;
    public static int dialog_reset_to_ori_pwd = 2131493054;
    public static int dialog_update_notice = 2131493055;
    /**
     * Skips 2131493056, then the next run goes by one for 66 fields, from 2131493057 to 2131493057
     * + 65 = 2131493122 on item_wlcard.
     */
    public static int float_ptt_window = 2131493057;
    public static int float_ptt_window_2 = 2131493058;
    public static int float_view_talker_info = 2131493059;
    public static int float_view_volume = 2131493060;
    public static int fragment_auto_bai_du = 2131493061;
    public static int fragment_bai_du_map_v2 = 2131493062;
    public static int fragment_cv = 2131493063;
    public static int fragment_google = 2131493064;
    public static int fragment_group = 2131493065;
    public static int fragment_group_4 = 2131493066;
    public static int fragment_group_mini = 2131493067;
    public static int fragment_group_v3 = 2131493068;
    public static int fragment_guide1 = 2131493069;
    public static int fragment_guide2 = 2131493070;
    public static int fragment_guide3 = 2131493071;
    public static int fragment_map = 2131493072;
    public static int fragment_me = 2131493073;
    public static int fragment_member_list = 2131493074;
    public static int fragment_member_list_2 = 2131493075;
    public static int fragment_morse = 2131493076;
    public static int fragment_morse_generator = 2131493077;
    public static int fragment_speak_log = 2131493078;
    public static int fragment_text_to_morse = 2131493079;
    public static int guide_desc_personal_center = 2131493080;
    public static int image_big = 2131493081;
    public static int item_auth = 2131493082;
    public static int item_ble_bt_device = 2131493083;
    public static int item_bt = 2131493084;
    public static int item_chain_link = 2131493085;
    public static int item_chain_link_v2 = 2131493086;
    public static int item_channel = 2131493087;
    public static int item_channel_2 = 2131493088;
    public static int item_channel_group = 2131493089;
    public static int item_check_v_frequency = 2131493090;
    public static int item_continent = 2131493091;
    public static int item_country = 2131493092;
    public static int item_country_v2 = 2131493093;
    public static int item_drop_down = 2131493094;
    public static int item_function = 2131493095;
    public static int item_function_mini = 2131493096;
    public static int item_gong_gao = 2131493097;
    public static int item_gps_up_interval = 2131493098;
    public static int item_group_member_v3 = 2131493099;
    public static int item_group_v = 2131493100;
    public static int item_location = 2131493101;
    public static int item_location_mode = 2131493102;
    public static int item_member = 2131493103;
    public static int item_member2 = 2131493104;
    public static int item_menu_row = 2131493105;
    public static int item_menu_row_v2 = 2131493106;
    public static int item_my_group = 2131493107;
    public static int item_my_group_mini = 2131493108;
    public static int item_my_group_sort = 2131493109;
    public static int item_pick_ip = 2131493110;
    public static int item_select = 2131493111;
    public static int item_speak_info = 2131493112;
    public static int item_step = 2131493113;
    public static int item_tao_can = 2131493114;
    public static int item_tone_ptt = 2131493115;
    public static int item_tot_time = 2131493116;
    public static int item_user_in_map = 2131493117;
    public static int item_user_info_row = 2131493118;
    public static int item_user_info_row2 = 2131493119;
    public static int item_vibrator = 2131493120;
    public static int item_vox_sensitivity = 2131493121;
    public static int item_wlcard = 2131493122;
    /**
     * Jumps by 10 to 2131493132; the three map_ names then run by one to 2131493134.
     */
    public static int map_info_window = 2131493132;
    public static int map_mark_cluster = 2131493133;
    public static int map_mark_user_position = 2131493134;
    /**
     * The widest jump in this class, 47, from 2131493134 to 2131493181.
     */
    public static int my_widget = 2131493181;
    public static int mysql_test = 2131493182;
    /**
     * After a jump of 7 from 2131493182, the popup_ names run by one through 2131493195, which the
     * comment further down takes as the lower edge of its gap.
     */
    public static int popup_check_version_frequency = 2131493189;
    public static int popup_gps_up_interval = 2131493190;
    public static int popup_latest_voice = 2131493191;
    public static int popup_location_up_mode = 2131493192;
    public static int popup_locations = 2131493193;
    public static int popup_more_of_map = 2131493194;
    public static int popup_multiple_user = 2131493195;
    /**
     * Gap from 2131493195 to 2131493200. activity_menu_for_stage, a layout the app had no number
     * for, is pinned in it.
     */
    public static int activity_menu_for_stage = 2131493196;
    /**
     * Resumes at 2131493200, the upper edge of the gap; 2131493197 through 2131493199 are held by
     * no field in this class.
     */
    public static int text_bubble = 2131493200;
    public static int toolbar_scanner = 2131493201;
    /**
     * The largest value here, 2131493202; every other field in this class holds a smaller one.
     */
    public static int view_toast = 2131493202;
}
